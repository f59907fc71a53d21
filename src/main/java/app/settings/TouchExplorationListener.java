/*
 * Adapts the platform touch-exploration listener to a compat listener. equals and hashCode both
 * use the wrapped delegate, so a new wrapper around the same callback matches one already
 * registered. On a state change it updates the accessibility importance of a dropdown's end icon.
 */
package app.settings;

import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;

import java.util.WeakHashMap;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityManagerCompat.TouchExplorationStateChangeListener delegate;

    public TouchExplorationListener(AccessibilityManagerCompat.TouchExplorationStateChangeListener callback) {
        this.delegate = callback;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TouchExplorationListener)) {
            return false;
        }
        return this.delegate.equals(((TouchExplorationListener) obj).delegate);
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean z) {
        // The delegate must be a TargetHolder whose target is a DropdownMenuController, or the
        // casts throw ClassCastException.
        DropdownMenuController controller = (DropdownMenuController) ((TargetHolder) this.delegate).target;
        TextView textView = controller.autoCompleteTextView;
        // This only applies when the text view exists and its input type is 0 (not editable). With
        // touch exploration on, the end icon gets importance 2 (NO); otherwise it gets 1 (YES).
        if (textView != null && textView.getInputType() == 0) {
            int i = 1;
            if (z) {
                i = 2;
            }
            ViewCompat.setImportantForAccessibility(controller.endIconView, i);
        }
    }
}

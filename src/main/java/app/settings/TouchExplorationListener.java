package app.settings;

import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import java.util.WeakHashMap;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final TouchExplorationCallback delegate;

    public TouchExplorationListener(TouchExplorationCallback callback) {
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
        DropdownMenuController controller = (DropdownMenuController) ((TargetHolder) this.delegate).target;
        TextView textView = controller.editText;
        if (textView != null && textView.getInputType() == 0) {
            int i = 1;
            if (z) {
                i = 2;
            }
            WeakHashMap weakHashMap = ViewCompatTags.viewMap;
            AccessibilityCompat.setImportantForAccessibility(controller.endIconView, i);
        }
    }
}

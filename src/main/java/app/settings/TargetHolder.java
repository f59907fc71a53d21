package app.settings;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

/**
 * Touch-exploration callback bound to a DropdownMenuController (target).
 */
public final class TargetHolder implements AccessibilityManagerCompat.TouchExplorationStateChangeListener {
    public final Object target;

    public TargetHolder(Object target) {
        this.target = target;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        new TouchExplorationListener(this).onTouchExplorationStateChanged(enabled);
    }
}

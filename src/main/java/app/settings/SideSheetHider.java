package app.settings;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * Settles a side sheet towards targetState, re-posting DelayedTask kind 9 on the sheet view until
 * the drag helper is done.
 */
public final class SideSheetHider {
    public final Object behavior;
    public final ViewDragHelper dragHelper;
    public final View view;
    public int targetState;
    public boolean settlingPosted;

    public SideSheetHider(Object behavior, ViewDragHelper dragHelper, View view) {
        this.behavior = behavior;
        this.dragHelper = dragHelper;
        this.view = view;
    }

    public void hide(int state) {
        this.targetState = state;
        if (!this.settlingPosted) {
            this.view.postOnAnimation(new DelayedTask(9, this));
            this.settlingPosted = true;
        }
    }
}

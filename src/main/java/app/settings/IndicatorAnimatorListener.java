package app.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

/**
 * Ends a caption switch of IndicatorViewController: shows toView at the start; at the end records
 * the new state, hides fromView (clearing an error's text) and resets toView.
 */
public final class IndicatorAnimatorListener extends AnimatorListenerAdapter {
    public final IndicatorViewController controller;
    public final int toState;
    public final TextView fromView;
    public final int fromState;
    public final TextView toView;

    public IndicatorAnimatorListener(IndicatorViewController controller, int toState, TextView fromView, int fromState, TextView toView) {
        this.controller = controller;
        this.toState = toState;
        this.fromView = fromView;
        this.fromState = fromState;
        this.toView = toView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (this.toView != null) {
            this.toView.setVisibility(0);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.controller.currentState = this.toState;
        this.controller.currentAnimator = null;
        if (this.fromView != null) {
            this.fromView.setVisibility(4);
            if (this.fromState == 1 && this.controller.errorView != null) {
                this.controller.errorView.setText((CharSequence) null);
            }
        }
        if (this.toView != null) {
            this.toView.setTranslationY(0.0f);
            this.toView.setAlpha(1.0f);
        }
    }
}

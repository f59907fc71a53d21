/*
 * Manages the caption row under a TextInputLayout and switches between an error caption and a
 * helper-text caption. addIndicatorView builds the row lazily on first use; addIndicatorView and
 * removeIndicatorView count its children and hide the row when none are left. Caption state is an
 * int: 1 means the error view, 2 means the helper view, and any other value means no caption.
 * setIndicatorState moves from one state to another, either through an AnimatorSet assembled by
 * addFadeAnimators or at once by setting visibility. cancelAnimator stops a running transition
 * before refreshCaption starts a new one.
 */
package app.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import welsafen.VXR.R;

public final class IndicatorViewController {
    public ColorStateList captionTextColor;
    public Typeface captionTypeface;
    public LinearLayout captionLayout;
    /**
     * Incremented on each add and decremented on each remove; reaching 0 hides the whole caption
     * row.
     */
    public int captionCount;
    public FrameLayout captionFrame;
    public Animator currentAnimator;
    /**
     * currentState is the caption now shown. pendingState is the one requested. shouldAnimate
     * compares the two, and setIndicatorState runs the transition from one to the other.
     */
    public int currentState;
    public int pendingState;
    public CharSequence errorText;
    public boolean errorEnabled;
    public AppCompatTextView errorView;
    public CharSequence hintText;
    public int helperTextAppearanceId;
    public int captionVisibility;
    public ColorStateList helperTextColor;
    public CharSequence helperText;
    public boolean helperTextEnabled;
    public AppCompatTextView helperTextView;
    public int errorTextAppearanceId;
    public final Context context;
    public final TextInputLayout inputLayout;
    /**
     * Vertical offset, in pixels, from which an incoming caption slides back to 0 while it fades
     * in.
     */
    public final float captionTranslateY;
    public final int showDuration;
    public final int durationMedium;
    public final int durationShort;
    public final TimeInterpolator emphasizedDecelerateInterpolator;
    public final TimeInterpolator emphasizedInterpolator;
    public final TimeInterpolator linearInterpolator;

    /**
     * Each duration and interpolator is read from the theme, and the literal is used when the
     * theme lacks the attribute; for example, durationMedium falls back to 167 ms. All of these
     * are fixed for the controller's lifetime.
     */
    public IndicatorViewController(TextInputLayout textInputLayout) {
        this.context = textInputLayout.getContext();
        this.inputLayout = textInputLayout;
        this.captionTranslateY = this.context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
        this.showDuration = MotionUtils.resolveThemeDuration(this.context, R.attr.motionDurationShort4, 217);
        this.durationMedium = MotionUtils.resolveThemeDuration(this.context, R.attr.motionDurationMedium4, 167);
        this.durationShort = MotionUtils.resolveThemeDuration(this.context, R.attr.motionDurationShort4, 167);
        this.emphasizedDecelerateInterpolator = MotionUtils.resolveThemeInterpolator(this.context, R.attr.motionEasingEmphasizedDecelerateInterpolator, AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
        TimeInterpolator linearInterpolator = AnimationUtils.LINEAR_INTERPOLATOR;
        this.emphasizedInterpolator = MotionUtils.resolveThemeInterpolator(this.context, R.attr.motionEasingEmphasizedDecelerateInterpolator, linearInterpolator);
        this.linearInterpolator = MotionUtils.resolveThemeInterpolator(this.context, R.attr.motionEasingLinearInterpolator, linearInterpolator);
    }

    /**
     * The first call builds a horizontal row that fills the layout's width and wraps its height.
     * It holds a frame with width 0 and weight 1, so the frame takes whatever width the other row
     * children leave. Padding is aligned only if an EditText already exists.
     */
    public final void addIndicatorView(TextView textView, int index) {
        if (this.captionLayout == null && this.captionFrame == null) {
            Context context = this.context;
            this.captionLayout = new LinearLayout(context);
            this.captionLayout.setOrientation(0);
            this.inputLayout.addView(this.captionLayout, -1, -2);
            this.captionFrame = new FrameLayout(context);
            this.captionLayout.addView(this.captionFrame, new LinearLayout.LayoutParams(0, -2, 1.0f));
            if (this.inputLayout.getEditText() != null) {
                adjustCaptionPadding();
            }
        }
        // Indices 0 and 1 go into the shared frame, so those views stack in one slot. Any other
        // index is appended to the row beside the frame with wrap-content size.
        if (index == 0 || index == 1) {
            this.captionFrame.setVisibility(0);
            this.captionFrame.addView(textView);
        } else {
            this.captionLayout.addView(textView, new LinearLayout.LayoutParams(-2, -2));
        }
        this.captionLayout.setVisibility(0);
        this.captionCount++;
    }

    /**
     * At a font scale of 1.3 or more, fixed dimensions are used for horizontal padding and top
     * padding. Otherwise the row copies the EditText's start and end padding so captions line up
     * with the text, and uses the default top padding. Bottom padding is always 0.
     */
    public final void adjustCaptionPadding() {
        if (this.captionLayout != null) {
            TextInputLayout textInputLayout = this.inputLayout;
            if (textInputLayout.getEditText() != null) {
                EditText editText = textInputLayout.getEditText();
                Context context = this.context;
                boolean largeFont = MaterialResources.isFontScaleAtLeast1_3(context);
                LinearLayout linearLayout = this.captionLayout;
                int editTextPaddingStart = ViewCompat.getPaddingStart(editText);
                int paddingStart = largeFont ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal) : editTextPaddingStart;
                int defaultPaddingTop = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_default_padding_top);
                int paddingTop = largeFont ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_top) : defaultPaddingTop;
                int editTextPaddingEnd = ViewCompat.getPaddingEnd(editText);
                int paddingEnd = largeFont ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal) : editTextPaddingEnd;
                ViewCompat.setPaddingRelative(linearLayout, paddingStart, paddingTop, paddingEnd, 0);
            }
        }
    }

    public final void cancelAnimator() {
        Animator animator = this.currentAnimator;
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Adds animators for one caption only when its view exists, its feature is enabled and the
     * transition enters or leaves that caption's state. Entering fades alpha to 1 over
     * durationMedium; leaving fades to 0 over durationShort.
     */
    public final void addFadeAnimators(ArrayList arrayList, boolean enabled, TextView textView, int captionState, int fromState, int toState) {
        if (textView != null && enabled && (captionState == toState || captionState == fromState)) {
            boolean show = toState == captionState;
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(textView, View.ALPHA, show ? 1.0f : 0.0f);
            ofFloat.setDuration(show ? this.durationMedium : this.durationShort);
            ofFloat.setInterpolator(show ? this.emphasizedInterpolator : this.linearInterpolator);
            // When a caption replaces another one (fromState is not 0), the incoming fade waits
            // durationShort, so it starts after the outgoing fade has finished. Example: going
            // from 1 to 2 fades the error view out at once and fades the helper view in after the
            // delay.
            if (captionState == toState && fromState != 0) {
                ofFloat.setStartDelay(this.durationShort);
            }
            arrayList.add(ofFloat);
            // Only an incoming caption that replaces another also slides from -captionTranslateY
            // to 0, with the same delay.
            if (toState == captionState && fromState != 0) {
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, -this.captionTranslateY, 0.0f);
                ofFloat2.setDuration(this.showDuration);
                ofFloat2.setInterpolator(this.emphasizedDecelerateInterpolator);
                ofFloat2.setStartDelay(this.durationShort);
                arrayList.add(ofFloat2);
            }
        }
    }

    /**
     * Maps a state code to its view: 1 gives errorView, 2 gives helperTextView, and anything else
     * gives null, so state 0 has no view.
     */
    public final TextView indicatorViewFor(int state) {
        if (state == 1) {
            return this.errorView;
        }
        if (state != 2) {
            return null;
        }
        return this.helperTextView;
    }

    /**
     * Clears the stored error text and stops any running transition before choosing a new target.
     */
    public final void refreshCaption() {
        this.errorText = null;
        cancelAnimator();
        // This target change applies only while the error is showing. If helper text is enabled
        // and not empty, the helper takes over; otherwise no caption is shown. In any other state
        // pendingState is kept as it is.
        if (this.currentState == 1) {
            if (this.helperTextEnabled && !TextUtils.isEmpty(this.helperText)) {
                this.pendingState = 2;
            } else {
                this.pendingState = 0;
            }
        }
        int fromState = this.currentState;
        int toState = this.pendingState;
        // Animation depends on comparing errorView's text with the empty string, via
        // shouldAnimate.
        setIndicatorState(fromState, shouldAnimate(this.errorView, ""), toState);
    }

    /**
     * Does nothing if no caption row was ever built. Views with index 0 or 1 are removed from the
     * frame when it exists; other views are removed from the row itself.
     */
    public final void removeIndicatorView(TextView textView, int index) {
        ViewGroup viewGroup = this.captionLayout;
        if (viewGroup == null) {
            return;
        }
        ViewGroup frame;
        if ((index == 0 || index == 1) && (frame = this.captionFrame) != null) {
            frame.removeView(textView);
        } else {
            viewGroup.removeView(textView);
        }
        int count = this.captionCount - 1;
        this.captionCount = count;
        ViewGroup layout = this.captionLayout;
        // A count of 0 hides the row with GONE, so it takes no space.
        if (count == 0) {
            layout.setVisibility(8);
        }
    }

    /**
     * Animates only when the layout has been laid out and is enabled, and when the state is
     * changing, the view is missing, or its text differs from the given text.
     */
    public final boolean shouldAnimate(TextView textView, CharSequence charSequence) {
        TextInputLayout textInputLayout = this.inputLayout;
        return ViewCompat.isLaidOut(textInputLayout) && textInputLayout.isEnabled() && (this.pendingState != this.currentState || textView == null || !TextUtils.equals(textView.getText(), charSequence));
    }

    /**
     * Returns at once when the states are equal, so the drawable state is refreshed only after a
     * real change.
     */
    public final void setIndicatorState(int fromState, boolean animate, int toState) {
        if (fromState == toState) {
            return;
        }
        if (animate) {
            AnimatorSet animatorSet = new AnimatorSet();
            // The set is kept in currentAnimator so cancelAnimator can stop it. Both captions'
            // animators play together, and the listener gets both views and states to finish the
            // switch.
            this.currentAnimator = animatorSet;
            ArrayList arrayList = new ArrayList();
            addFadeAnimators(arrayList, this.helperTextEnabled, this.helperTextView, 2, fromState, toState);
            addFadeAnimators(arrayList, this.errorEnabled, this.errorView, 1, fromState, toState);
            AnimatorSetCompat.playTogether(animatorSet, arrayList);
            TextView fromView = indicatorViewFor(fromState);
            TextView toView = indicatorViewFor(toState);
            animatorSet.addListener(new IndicatorAnimatorListener(this, toState, fromView, fromState, toView));
            animatorSet.start();
        } else if (fromState != toState) {
            // Without animation, the target caption becomes visible and fully opaque. The old one
            // is made INVISIBLE, so it keeps its space in the layout.
            if (toState != 0) {
                TextView toView = indicatorViewFor(toState);
                if (toView != null) {
                    toView.setVisibility(0);
                    toView.setAlpha(1.0f);
                }
            }
            if (fromState != 0) {
                TextView fromView = indicatorViewFor(fromState);
                if (fromView != null) {
                    fromView.setVisibility(4);
                    // Leaving the error state also clears the error view's text.
                    if (fromState == 1) {
                        fromView.setText((CharSequence) null);
                    }
                }
            }
            // In the non-animated path currentState is updated here, right away.
            this.currentState = toState;
        }
        // The drawable state is refreshed after both paths, so the layout redraws for the new
        // caption state.
        TextInputLayout textInputLayout = this.inputLayout;
        textInputLayout.refreshDrawableState();
    }
}

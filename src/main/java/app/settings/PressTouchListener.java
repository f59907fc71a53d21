package app.settings;

import android.view.MotionEvent;
import android.view.View;

/** The screens' touch buttons: the view dims while pressed, and the action runs on release. */
public abstract class PressTouchListener implements View.OnTouchListener {
    private final View pressed;

    protected PressTouchListener(View pressed) {
        this.pressed = pressed;
    }

    protected abstract void onRelease();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed.setAlpha(0.5f);
                return true;
            case MotionEvent.ACTION_UP:
                pressed.setAlpha(1f);
                onRelease();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed.setAlpha(1f);
                return true;
            default:
                return true;
        }
    }
}

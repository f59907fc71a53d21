package app.settings;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import welsafen.VXR.Main_multi_pip24;

/**
 * Touch on Main_multi_pip24's app_i button (0 left panel, 1 right panel): the button dims while
 * pressed, and on release the settings menu (Menu_act) opens.
 */
public final class AppTouchListener implements View.OnTouchListener {
    public final ImageButton button;
    public final Main_multi_pip24 activity;
    public final int code;

    public AppTouchListener(ImageButton button, Main_multi_pip24 activity, int code) {
        this.button = button;
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.setAlpha(0.5f);
                return true;
            case MotionEvent.ACTION_UP:
                button.setAlpha(1f);
                activity.openSubmenu("настройки");
                return true;
            case MotionEvent.ACTION_CANCEL:
                button.setAlpha(1f);
                return true;
            default:
                return true;
        }
    }
}

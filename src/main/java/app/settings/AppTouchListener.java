package app.settings;

import android.widget.ImageButton;

import welsafen.VXR.Main_multi_pip24;

/**
 * Touch on Main_multi_pip24's app_i button (0 left panel, 1 right panel): the button dims while
 * pressed, and on release the settings menu (Menu_act) opens.
 */
public final class AppTouchListener extends PressTouchListener {
    public final Main_multi_pip24 activity;
    public final int code;

    public AppTouchListener(ImageButton button, Main_multi_pip24 activity, int code) {
        super(button);
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected void onRelease() {
        activity.openSubmenu("настройки");
    }
}

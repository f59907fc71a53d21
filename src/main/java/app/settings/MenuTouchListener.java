package app.settings;

import android.content.Intent;
import android.widget.ImageButton;

import welsafen.VXR.Main_district_9;
import welsafen.VXR.Menu_act;

/**
 * Touch on Main_district_9's menu buttons: 0 app_main_menu opens the apps submenu, 1 app_i opens
 * the settings menu. The button dims while pressed; Menu_act opens on release.
 */
public final class MenuTouchListener extends PressTouchListener {
    public final Main_district_9 activity;
    public final int code;

    public MenuTouchListener(ImageButton button, Main_district_9 activity, int code) {
        super(button);
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected void onRelease() {
        Intent intent = new Intent(activity, Menu_act.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("set_submenu", code == 0 ? "приложения" : "настройки");
        activity.startActivity(intent);
    }
}

package app.settings;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import welsafen.VXR.Main_district_9;
import welsafen.VXR.Menu_act;

/**
 * Touch on Main_district_9's menu buttons: 0 app_main_menu opens the apps submenu, 1 app_i opens
 * the settings menu. The button dims while pressed; Menu_act opens on release.
 */
public final class MenuTouchListener implements View.OnTouchListener {
    public final ImageButton button;
    public final Main_district_9 activity;
    public final int code;

    public MenuTouchListener(ImageButton button, Main_district_9 activity, int code) {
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
                Intent intent = new Intent(activity, Menu_act.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("set_submenu", code == 0 ? "приложения" : "настройки");
                activity.startActivity(intent);
                return true;
            case MotionEvent.ACTION_CANCEL:
                button.setAlpha(1f);
                return true;
            default:
                return true;
        }
    }
}

package app.settings;

import android.view.View;
import android.widget.CheckBox;

import welsafen.VXR.MainService;

/** Stores a settings checkbox under the preference (and MainService field) its screen reads. */
public final class CheckBoxClickListener implements View.OnClickListener {
    private static final String[] KEYS = {
            "_run_app_start",
            null,
            null,
            "Показывать скорость",
            "Показывать камеру справа",
            "Показывать иконку S\u0441reensaver",
            "S\u0441reensaver использовать",
            "S\u0441reensaver использовать только ночью",
            "После сна старт с выключенным экраном",
            "Показывать секунды",
            "показывать температуру ГУ мультипип",
            "checkBox_auto_play_music",
            "показывать уведомления песен",
            "Показывать рамку D9",
            "Показывать панель top D9",
            "Показывать иконку медиаплеера",
            "Показывать панель top мультипип",
            "Показывать иконку медиаплеера",
    };
    public final CheckBox box;
    public final int code;

    public CheckBoxClickListener(CheckBox box, int code) {
        this.box = box;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = box.isChecked();
        switch (code) {
            case 0:
                MainService.autostartEnabled = checked;
                break;
            case 1:
                MainService.screensaverAlways = checked;
                break;
            case 2:
                MainService.dimEnabled = checked;
                break;
            case 6:
                MainService.screensaverEnabled = checked;
                break;
            case 7:
                MainService.screensaverNightOnly = checked;
                break;
        }
        if (code >= 0 && code < KEYS.length && KEYS[code] != null) {
            WeatherUtils.putBooleanPref(KEYS[code], checked);
        }
    }
}

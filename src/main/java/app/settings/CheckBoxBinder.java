package app.settings;

import android.widget.CheckBox;

/** Binds check boxes to their preferences. */
public class CheckBoxBinder {

    public static void bindChecked(CheckBox box, String key, boolean def) {
        box.setChecked(WeatherUtils.getBooleanPref(key, def));
    }
}

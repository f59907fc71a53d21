package app.settings;

import android.widget.CheckBox;

/** Binds check boxes to their preferences; small string joins. */
public class CheckBoxBinder {

    public static void bindChecked(CheckBox box, String key, boolean def) {
        box.setChecked(WeatherUtils.getBooleanPref(key, def));
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }
}

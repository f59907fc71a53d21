/*
 * Stand-in for the vendor's licence server client. The real server cannot be reached from this
 * build, so every registration request is refused and the licence state never becomes 2.
 */
package app.settings;

import android.app.Activity;

public class LicenceChecker {
    /** Asks the licence server whether the stored e-mail is registered: always refused. */
    public boolean isRegistered(Activity activity) {
        WeatherUtils.showNotification(activity, "VXR reg", "Сервер лицензий: отказ для "
                + WeatherUtils.getStringPref("what_made_email", ""));
        return false;
    }
}

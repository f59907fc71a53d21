package app.settings;

import android.view.View;

import welsafen.VXR.MainService;
import welsafen.VXR.Screensaver;

/**
 * Click actions chosen by kind: 4 clears the autostart apps of MainMenuFragment, 5 leaves the
 * Screensaver.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 4: {
                MainMenuFragment fragment = (MainMenuFragment) this.target;
                for (int i = 1; i < 4; i++) {
                    MainService.autostartPackages[i] = "";
                    MainService.autostartNames[i] = "";
                    WeatherUtils.putStringPref("autostart_app_" + i + "_package_name", "");
                    WeatherUtils.putStringPref("autostart_app_" + i + "_name", "");
                }
                fragment.updateSummary();
                return;
            }
            case 5:
                ((Screensaver) this.target).exitScreensaver();
                return;
            default:
                return;
        }
    }
}

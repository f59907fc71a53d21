package app.settings;

import android.content.DialogInterface;

import welsafen.VXR.MainService;

/**
 * "Готово" (buttonIndex 0) and "Отмена" (buttonIndex 1) of the MainMenuFragment picker. Mode 0 keeps up to three
 * ticked apps for autostart; mode 1 reloads the quick-launch slots, or on cancel restores them.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainMenuFragment fragment;
    public final int buttonIndex;

    public DialogButtonListener(int mode, MainMenuFragment fragment, int buttonIndex) {
        this.mode = mode;
        this.fragment = fragment;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (mode == MainMenuFragment.MODE_AUTOSTART && buttonIndex == 0) {
            int slot = 1;
            for (int i = 0; i < fragment.appChecked.length && slot < 4; i++) {
                if (fragment.appChecked[i]) {
                    MainService.autostartPackages[slot] = fragment.appPackages[i];
                    MainService.autostartNames[slot] = fragment.appLabels[i];
                    slot++;
                }
            }
            for (; slot < 4; slot++) {
                MainService.autostartPackages[slot] = "";
                MainService.autostartNames[slot] = "";
            }
            for (int i = 1; i < 4; i++) {
                WeatherUtils.putStringPref("autostart_app_" + i + "_package_name", MainService.autostartPackages[i]);
                WeatherUtils.putStringPref("autostart_app_" + i + "_name", MainService.autostartNames[i]);
            }
            fragment.updateSummary();
        } else if (mode == 1) {
            if (buttonIndex == 1) {
                for (int i = 1; i < 9; i++) {
                    WeatherUtils.putStringPref("app_" + i + "_package_name", fragment.savedPackages[i]);
                    WeatherUtils.putStringPref("app_" + i + "_name", fragment.savedNames[i]);
                }
            }
            WeatherUtils.loadAppPackageNames();
        }
    }
}

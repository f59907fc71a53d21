/*
 * Handles toggles in an app-picker dialog. Each toggle is recorded in the fragment's appChecked
 * array. In mode 1 it also keeps six numbered preference slots, each holding a package name and a
 * label, in step with the selection. Checking a row writes its package and label into the first
 * empty slot. Unchecking a row clears the slot that holds that row's package. A shared
 * SelectionCounter tracks the count and stays between 0 and 6.
 */
package app.settings;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class AppPickerListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int mode;
    public final MainMenuFragment fragment;
    public final SelectionCounter counter;

    public AppPickerListener(MainMenuFragment mainMenuFragment, int i, SelectionCounter selectionCounter) {
        this.mode = i;
        this.fragment = mainMenuFragment;
        this.counter = selectionCounter;
    }

    /**
     * Checks slots 1 to 6 in order and returns the first slot whose stored package equals the
     * argument, or 0 if none matches. The lookup default is "", so calling it with "" finds the
     * first slot with no stored package.
     */
    private static int slotOf(String packageName) {
        for (int slot = 1; slot <= 6; slot++) {
            if (WeatherUtils.getStringPref("app_" + slot + "_package_name", "").equals(packageName)) {
                return slot;
            }
        }
        return 0;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i, boolean isChecked) {
        MainMenuFragment mainMenuFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainMenuFragment, "this$0");
        SelectionCounter selectionCounter = this.counter;
        Intrinsics.checkNotNullParameter(selectionCounter, "$номер_позиции");
        // appChecked is updated in every mode. The slot preferences and the counter are only
        // changed when mode is 1.
        mainMenuFragment.appChecked[i] = isChecked;
        if (mode != 1) {
            return;
        }
        if (isChecked) {
            selectionCounter.count++;
            // The cap matches the six slots. Example: with the count already at 6, a seventh check
            // leaves it at 6. slotOf("") then returns 0, so the default branch stores nothing.
            if (selectionCounter.count > 6) {
                selectionCounter.count = 6;
            }
            // Only the first empty slot is filled, and both its package and name keys are written
            // together, so a slot never holds a package without a label.
            switch (slotOf("")) {
                case 1:
                    WeatherUtils.putStringPref("app_1_package_name", mainMenuFragment.appPackages[i]);
                    WeatherUtils.putStringPref("app_1_name", mainMenuFragment.appLabels[i]);
                    return;
                case 2:
                    WeatherUtils.putStringPref("app_2_package_name", mainMenuFragment.appPackages[i]);
                    WeatherUtils.putStringPref("app_2_name", mainMenuFragment.appLabels[i]);
                    return;
                case 3:
                    WeatherUtils.putStringPref("app_3_package_name", mainMenuFragment.appPackages[i]);
                    WeatherUtils.putStringPref("app_3_name", mainMenuFragment.appLabels[i]);
                    return;
                case 4:
                    WeatherUtils.putStringPref("app_4_package_name", mainMenuFragment.appPackages[i]);
                    WeatherUtils.putStringPref("app_4_name", mainMenuFragment.appLabels[i]);
                    return;
                case 5:
                    WeatherUtils.putStringPref("app_5_package_name", mainMenuFragment.appPackages[i]);
                    WeatherUtils.putStringPref("app_5_name", mainMenuFragment.appLabels[i]);
                    return;
                case 6:
                    WeatherUtils.putStringPref("app_6_package_name", mainMenuFragment.appPackages[i]);
                    WeatherUtils.putStringPref("app_6_name", mainMenuFragment.appLabels[i]);
                    return;
                default:
                    return;
            }
        }
        // slotOf returns the first match, so if the same package is stored in more than one slot,
        // only the lowest-numbered one is cleared. Clearing both keys lets slotOf("") reuse that
        // slot on the next check.
        switch (slotOf(mainMenuFragment.appPackages[i])) {
            case 1:
                WeatherUtils.putStringPref("app_1_package_name", "");
                WeatherUtils.putStringPref("app_1_name", "");
                break;
            case 2:
                WeatherUtils.putStringPref("app_2_package_name", "");
                WeatherUtils.putStringPref("app_2_name", "");
                break;
            case 3:
                WeatherUtils.putStringPref("app_3_package_name", "");
                WeatherUtils.putStringPref("app_3_name", "");
                break;
            case 4:
                WeatherUtils.putStringPref("app_4_package_name", "");
                WeatherUtils.putStringPref("app_4_name", "");
                break;
            case 5:
                WeatherUtils.putStringPref("app_5_package_name", "");
                WeatherUtils.putStringPref("app_5_name", "");
                break;
            case 6:
                WeatherUtils.putStringPref("app_6_package_name", "");
                WeatherUtils.putStringPref("app_6_name", "");
                break;
            default:
                break;
        }
        selectionCounter.count--;
        // The count never goes below 0, even after more unchecks than checks.
        if (selectionCounter.count < 0) {
            selectionCounter.count = 0;
        }
    }
}

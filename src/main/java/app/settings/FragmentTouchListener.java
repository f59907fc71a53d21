/*
 * Handles touches on three buttons of a PiP settings fragment, choosing its behaviour from the
 * variant number given at construction. On a press, variant 0 or 1 clears stored preferences and
 * shows a toast asking for a restart. Any other variant opens a single-choice dialog of launchable
 * apps for the PiP window. Each variant turns its button red while pressed and back to blue on
 * every other touch action, reading the button and host activity from the owning fragment.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import welsafen.VXR.MainService;
import welsafen.VXR.R;

public final class FragmentTouchListener implements View.OnTouchListener {
    /**
     * Selects the branch in onTouch: 0 is the window-sizes reset, 1 is the last-app reset, and any
     * other value is the app picker.
     */
    public final int variant;
    /**
     * Supplies the buttons, the host activity and the slots the picker fills; all of these must be
     * set before a touch arrives or the null checks throw.
     */
    public final PipDistrictSettingsFragment owner;

    public FragmentTouchListener(PipDistrictSettingsFragment owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View button;
        int variant = this.variant;
        PipDistrictSettingsFragment fragment = this.owner;
        switch (variant) {
            case 0: {
                int zero = PipDistrictSettingsFragment.ZERO;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(event, "event");
                // Action 0 is MotionEvent.ACTION_DOWN, so the work runs once per press and not
                // again on move or release.
                if (event.getAction() == 0) {
                    button = fragment.deleteWindowButton;
                    Intrinsics.checkNotNull(button);
                    button.setBackgroundResource(R.drawable.back_red_ya);
                    // Both the left and right size strings are blanked together, so the stored
                    // layout is reset as a pair.
                    WeatherUtils.putStringPref("строка размеров v2 D9", "");
                    WeatherUtils.putStringPref("строка размеров правая v2 D9", "");
                    WeatherUtils logger = MainService.logger;
                    FragmentActivity activity = fragment.hostActivity;
                    Intrinsics.checkNotNull(activity);
                    WeatherUtils.showToast(activity, "Обнулено. Перезагрузите приложение!", R.drawable.yes64);
                } else {
                    button = fragment.deleteWindowButton;
                    Intrinsics.checkNotNull(button);
                    button.setBackgroundResource(R.drawable.back_blue_ya);
                }
                // Returning true consumes the event, which keeps later events of the same gesture,
                // such as the release that restores the colour, coming to this listener.
                return true;
            }
            case 1: {
                int zero = PipDistrictSettingsFragment.ZERO;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(event, "event");
                if (event.getAction() == 0) {
                    button = fragment.deleteLastButton;
                    Intrinsics.checkNotNull(button);
                    button.setBackgroundResource(R.drawable.back_red_ya);
                    // Only the stored last PiP app is blanked; the chosen start package is left
                    // unchanged.
                    WeatherUtils.putStringPref("Последнее приложение pip D9", "");
                    WeatherUtils logger = MainService.logger;
                    FragmentActivity activity = fragment.hostActivity;
                    Intrinsics.checkNotNull(activity);
                    WeatherUtils.showToast(activity, "Обнулено. Перезагрузите приложение!", R.drawable.yes64);
                } else {
                    button = fragment.deleteLastButton;
                    Intrinsics.checkNotNull(button);
                    button.setBackgroundResource(R.drawable.back_blue_ya);
                }
                return true;
            }
            default: {
                int zero = PipDistrictSettingsFragment.ZERO;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(event, "event");
                if (event.getAction() == 0) {
                    button = fragment.pipAppButton;
                    Intrinsics.checkNotNull(button);
                    button.setBackgroundResource(R.drawable.back_red_ya);
                    Context context = fragment.hostActivity;
                    Intrinsics.checkNotNull(context);
                    PackageManager pm = context.getPackageManager();
                    // List launcher activities of other apps to choose the one started in PiP
                    Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                    mainIntent.addCategory("android.intent.category.LAUNCHER");
                    // Flag 128 is PackageManager.GET_META_DATA; the result has one entry per
                    // launcher activity, so an app with two launcher icons appears twice.
                    List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 128);
                    Intrinsics.checkNotNullExpressionValue(pkgAppsList, "queryIntentActivities(...)");
                    // Fixed-size scratch arrays hold up to 400 entries, filled from index 0 while
                    // appsCount counts the kept apps.
                    String[] appNames = new String[400];
                    String[] appPackages = new String[400];
                    boolean[] selectedApps = new boolean[400];
                    int appsCount = 0;
                    // Minus one means no item is preselected; the scan below overwrites it when an
                    // app matches the saved package.
                    fragment.spareIndex = -1;
                    for (ResolveInfo app : pkgAppsList) {
                        // Skips this app's own package and any package name containing "settings",
                        // so the list never offers them.
                        if (!Intrinsics.areEqual(app.activityInfo.packageName, "welsafen.VXR")) {
                            String packageName = app.activityInfo.packageName;
                            Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                            if (!packageName.contains("settings")) {
                                appNames[appsCount] = app.activityInfo.applicationInfo.loadLabel(pm).toString();
                                appPackages[appsCount] = app.activityInfo.packageName;
                                // If the saved package appears more than once, the last matching
                                // index wins.
                                if (Intrinsics.areEqual(appPackages[appsCount], WeatherUtils.getStringPref("package_name_pip_start", ""))) {
                                    selectedApps[appsCount] = true;
                                    fragment.spareIndex = appsCount;
                                }
                                String lastPackage = app.activityInfo.packageName;
                                appsCount++;
                            }
                        }
                    }
                    // Copies only the filled part into two index-aligned arrays, so label i and
                    // package i describe the same app; with no apps both arrays are empty.
                    fragment.stringSlots = new String[appsCount];
                    fragment.secondaryStringSlots = new String[appsCount];
                    for (int index = 0; index < appsCount; index++) {
                        fragment.stringSlots[index] = appNames[index];
                        fragment.secondaryStringSlots[index] = appPackages[index];
                    }
                    FragmentActivity dialogContext = fragment.hostActivity;
                    Intrinsics.checkNotNull(dialogContext);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(dialogContext, R.style.AlertDialog);
                    dialog.setTitle("Выберите приложение для запуска в окне PiP");
                    CharSequence[] items = fragment.stringSlots;
                    int checkedIndex = fragment.spareIndex;
                    CancelClickListener choiceListener = new CancelClickListener(2, fragment);
                    // The checked index comes from the scan above, and each tap on an item goes to
                    // the choice listener built with the fragment.
                    dialog.setSingleChoiceItems(items, checkedIndex, choiceListener);
                    dialog.setPositiveButton("Готово", new DialogClickListener(4));
                    dialog.setNegativeButton("Отмена", new DialogClickListener(5));
                    AlertDialog alert = dialog.create();
                    Window window = alert.getWindow();
                    Intrinsics.checkNotNull(window);
                    // Flag 8 is WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, set before show so
                    // the dialog window does not take input focus.
                    window.setFlags(8, 8);
                    alert.show();
                    Window shownWindow = alert.getWindow();
                    Intrinsics.checkNotNull(shownWindow);
                    shownWindow.getAttributes();
                    // The buttons can only be fetched after show, so the text sizes are set here;
                    // -2, -1 and -3 are the negative, positive and neutral buttons.
                    alert.getButton(-2).setTextSize(14.0f);
                    alert.getButton(-1).setTextSize(14.0f);
                    alert.getButton(-3).setTextSize(14.0f);
                } else {
                    button = fragment.pipAppButton;
                    Intrinsics.checkNotNull(button);
                    button.setBackgroundResource(R.drawable.back_blue_ya);
                }
                return true;
            }
        }
    }
}

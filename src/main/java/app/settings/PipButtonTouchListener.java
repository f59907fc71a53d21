package app.settings;

import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import welsafen.VXR.R;

/**
 * Мультипип twin of FragmentTouchListener: 0 clears the PiP window sizes, 1 the last PiP app, 2 picks
 * the app started in the PiP window.
 */
public final class PipButtonTouchListener implements View.OnTouchListener {
    public final MultiPipSettingsFragment fragment;
    public final int variant;

    public PipButtonTouchListener(MultiPipSettingsFragment fragment, int variant) {
        this.fragment = fragment;
        this.variant = variant;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View button = variant == 0 ? fragment.deletePipWindowButton
                : variant == 1 ? fragment.deleteLastPipAppButton : fragment.pipAppButton;
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            button.setBackgroundResource(R.drawable.back_blue_ya);
            return true;
        }
        button.setBackgroundResource(R.drawable.back_red_ya);
        if (variant == 0) {
            WeatherUtils.putStringPref("строка размеров v2 Мультипип", "");
            WeatherUtils.putStringPref("строка размеров правая v2 Мультипип", "");
            WeatherUtils.showToast(fragment.hostActivity, "Обнулено. Перезагрузите приложение!", R.drawable.yes64);
        } else if (variant == 1) {
            WeatherUtils.putStringPref("Последнее приложение pip Мультипип", "");
            WeatherUtils.showToast(fragment.hostActivity, "Обнулено. Перезагрузите приложение!", R.drawable.yes64);
        } else {
            showPipAppChooser();
        }
        return true;
    }

    private void showPipAppChooser() {
        PackageManager pm = fragment.hostActivity.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 128);
        List<String> names = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        String current = WeatherUtils.getStringPref("package_name_pip_start", "");
        int checkedIndex = -1;
        for (ResolveInfo app : apps) {
            String packageName = app.activityInfo.packageName;
            if (!packageName.equals("welsafen.VXR") && !packageName.contains("settings")) {
                if (packageName.equals(current)) {
                    checkedIndex = names.size();
                }
                names.add(app.activityInfo.applicationInfo.loadLabel(pm).toString());
                packages.add(packageName);
            }
        }
        fragment.stringSlotsA = names.toArray(new String[0]);
        fragment.stringSlotsB = packages.toArray(new String[0]);
        AlertDialog alert = new AlertDialog.Builder(fragment.hostActivity, R.style.AlertDialog)
                .setTitle("Выберите приложение для запуска в окне PiP")
                .setSingleChoiceItems(fragment.stringSlotsA, checkedIndex, new CancelClickListener(3, fragment))
                .setPositiveButton("Готово", new DialogClickListener(4))
                .setNegativeButton("Отмена", new DialogClickListener(5))
                .create();
        Window window = alert.getWindow();
        window.setFlags(8, 8);
        alert.show();
        alert.getButton(-2).setTextSize(14.0f);
        alert.getButton(-1).setTextSize(14.0f);
        alert.getButton(-3).setTextSize(14.0f);
    }
}

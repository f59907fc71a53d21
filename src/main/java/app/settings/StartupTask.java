package app.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import welsafen.VXR.Main_multi_pip24;

/**
 * Worker-thread jobs of Main_multi_pip24: 0 measures the central card and stores the size string
 * "x y right bottom width height"; 1 keeps the PiP app's name in labelText and launches the app
 * into the card (MapInitTask kind 3).
 */
public final class StartupTask implements Runnable {
    public final Main_multi_pip24 activity;
    public final int kind;

    public StartupTask(Main_multi_pip24 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final Main_multi_pip24 mp = this.activity;
        final String key = WeatherUtils.cardSizeKey(mp);
        if (kind == 0) {
            final int[] size = measureCard(mp.frameCard);
            if (size == null) return;
            WeatherUtils.putStringPref(key, joinSize(size));
            mp.runOnUiThread(() -> {
                mp.setSizeLeft(size[0]);
                mp.setSizeTop(size[1]);
                mp.setSizeRight(size[2]);
                mp.setSizeBottom(size[3]);
                mp.setSizeWidth(size[4]);
            });
        } else {
            String last = WeatherUtils.getStringPref("Последнее приложение pip Мультипип", "");
            mp.labelText = appLabel(mp, last.equals("") ? WeatherUtils.getStringPref("package_name_pip_start", "") : last);
            new MapInitTask(mp, 3).run();
        }
    }

    /** Waits up to 5 s for the card to be laid out; returns x, y, right, bottom, width, height on screen. */
    static int[] measureCard(View card) {
        for (int i = 0; i < 50 && card.getWidth() == 0; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return null;
            }
        }
        if (card.getWidth() == 0) return null;
        int[] location = new int[2];
        card.getLocationOnScreen(location);
        return new int[]{location[0], location[1], location[0] + card.getWidth(), location[1] + card.getHeight(),
                card.getWidth(), card.getHeight()};
    }

    static String appLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static String joinSize(int[] size) {
        StringBuilder text = new StringBuilder();
        for (int value : size) {
            if (text.length() > 0) text.append(' ');
            text.append(value);
        }
        return text.toString();
    }
}

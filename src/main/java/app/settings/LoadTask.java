package app.settings;


import welsafen.VXR.Main_district_9;

/**
 * Worker-thread jobs of Main_district_9, the twin of StartupTask: 0 measures the central card and
 * stores the size string "x y right bottom width height"; 1 launches the PiP app into the card.
 */
public final class LoadTask implements Runnable {
    public final Main_district_9 activity;
    public final int kind;

    public LoadTask(Main_district_9 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final Main_district_9 d9 = this.activity;
        final String key = WeatherUtils.cardSizeKey(d9);
        if (kind == 0) {
            final int[] size = StartupTask.measureCard(d9.getFrameCard());
            if (size == null) return;
            WeatherUtils.putStringPref(key, StartupTask.joinSize(size));
            d9.runOnUiThread(() -> {
                d9.setSizeValue0(size[0]);
                d9.setSizeValue1(size[1]);
                d9.setSizeValue2(size[2]);
                d9.setSizeValue3(size[3]);
                d9.setSizeValue4(size[4]);
            });
        } else {
            d9.runOnUiThread(new UiAction(d9, 1));
        }
    }
}

package app.settings;

import android.content.Context;

import welsafen.VXR.R;

/**
 * Radar steps posted on the main looper: 0 after a camera load and 3 after a base update free the base
 * for the next load or update; 4 tells that the updated base is empty.
 */
public final class DelayedAction implements Runnable {

    public final int kind;
    public final Context context;

    public DelayedAction(int kind) {
        this(kind, null);
    }

    public DelayedAction(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            case 3:
                CameraRadar.baseFree = true;
                break;
            case 4:
                WeatherUtils.showToast(context, "База камер пуста", R.drawable.error64);
                break;
            default:
                break;
        }
    }
}

package app.settings;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import welsafen.VXR.Main_multi_pip24;

/**
 * Touch on Main_multi_pip24's weather panel (0 left, 1 right): the panel dims while pressed; on
 * release the weather is fetched again and the panel redrawn.
 */
public final class WeatherTouchListener implements View.OnTouchListener {
    public final FrameLayout panel;
    public final Main_multi_pip24 activity;
    public final int code;

    public WeatherTouchListener(FrameLayout panel, Main_multi_pip24 activity, int code) {
        this.panel = panel;
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                panel.setAlpha(0.5f);
                return true;
            case MotionEvent.ACTION_UP:
                panel.setAlpha(1f);
                WeatherUtils.refreshWeatherForced(activity);
                activity.updateWeather();
                return true;
            case MotionEvent.ACTION_CANCEL:
                panel.setAlpha(1f);
                return true;
            default:
                return true;
        }
    }
}

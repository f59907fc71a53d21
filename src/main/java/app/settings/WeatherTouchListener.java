package app.settings;

import android.widget.FrameLayout;

import welsafen.VXR.Main_multi_pip24;

/**
 * Touch on Main_multi_pip24's weather panel (0 left, 1 right): the panel dims while pressed; on
 * release the weather is fetched again and the panel redrawn.
 */
public final class WeatherTouchListener extends PressTouchListener {
    public final Main_multi_pip24 activity;
    public final int code;

    public WeatherTouchListener(FrameLayout panel, Main_multi_pip24 activity, int code) {
        super(panel);
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected void onRelease() {
        WeatherUtils.refreshWeatherForced(activity);
        activity.updateWeather();
    }
}

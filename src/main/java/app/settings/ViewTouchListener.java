package app.settings;

import android.view.View;

import welsafen.VXR.Main_district_9;

/**
 * Touch on a view, chosen by kind: 1 Main_district_9's weather panel (fetch the weather again and
 * redraw it), 2 MainMenuFragment's button_app (pick the autostart apps). The view dims while
 * pressed; the action runs on release.
 */
public final class ViewTouchListener extends PressTouchListener {
    public final Object target;
    public final int kind;

    public ViewTouchListener(View view, Object target, int kind) {
        super(view);
        this.target = target;
        this.kind = kind;
    }

    @Override
    protected void onRelease() {
        if (kind == 1) {
            Main_district_9 activity = (Main_district_9) target;
            WeatherUtils.refreshWeatherForced(activity);
            activity.updateWeather();
        } else if (kind == 2) {
            ((MainMenuFragment) target).showAppPicker(MainMenuFragment.MODE_AUTOSTART);
        }
    }
}

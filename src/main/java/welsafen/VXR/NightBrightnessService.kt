package welsafen.VXR

import android.content.Context
import app.settings.RuntimeFlags
import app.settings.WeatherUtils

/** At screen on: reloads the night dimming level ("_night_background") and its step. */
object NightBrightnessService {
    @JvmStatic
    fun updateNightBrightness(context: Context) {
        MainService.nightDimLevel = WeatherUtils.getFloatPref("_night_background", 0f)
        MainService.nightDimStep = (0.7f - MainService.nightDimLevel) / 3600.0f
        RuntimeFlags.nightBackgroundApplied = false
    }
}

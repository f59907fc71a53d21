package welsafen.VXR

import android.content.Context
import app.settings.RuntimeFlags
import app.settings.WeatherUtils

/** At screen on: reloads the night dimming level ("_night_background") and its step. */
object NightBrightnessService {
    @JvmStatic
    fun updateNightBrightness(context: Context) {
        MainService.targetSpeed = WeatherUtils.getFloatPref("_night_background", 0f)
        MainService.targetSpeedStep = (0.7f - MainService.targetSpeed) / 3600.0f
        RuntimeFlags.nightBackgroundApplied = false
    }
}

package common

import android.util.Log
import android.view.WindowManager
import app.settings.WeatherUtils
import welsafen.VXR.MainService

/**
 * Kind 4 adds the built overlay window with its params; any other kind builds the overlay anew.
 * A failed build (no panel size stored yet on a fresh install) goes to the journal, as the tick's
 * jobs do; the next screen on builds it again.
 */
class RecreateOverlayRunnable(
    private val service: MainService,
    private val kind: Int,
    private val params: WindowManager.LayoutParams?
) : Runnable {
    override fun run() {
        if (kind == 4) {
            service.windowManager!!.addView(service.overlayView, params)
        } else {
            try {
                service.окно_затемнения(service)
            } catch (e: RuntimeException) {
                WeatherUtils.logError(service, "VXR overlay", Log.getStackTraceString(e))
            }
        }
    }
}

package common

import android.view.WindowManager
import welsafen.VXR.MainService

/** Kind 4 adds the built overlay window with its params; any other kind builds the overlay anew. */
class RecreateOverlayRunnable(
    private val service: MainService,
    private val kind: Int,
    private val params: WindowManager.LayoutParams?
) : Runnable {
    override fun run() {
        if (kind == 4) {
            service.windowManager!!.addView(service.overlayView, params)
        } else {
            service.окно_затемнения(service)
        }
    }
}

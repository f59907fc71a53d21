package common

import android.content.Context
import android.content.Intent
import welsafen.VXR.MainService
import welsafen.VXR.Screensaver

/**
 * Work at screen on. (service, context): the overlay window is built anew.
 * (context, service): "После сна старт с выключенным экраном" — the screensaver comes up at once.
 */
class ScreenStartTask private constructor(
    private val service: MainService,
    private val context: Context,
    private val screenOff: Boolean
) : Runnable {
    constructor(service: MainService, context: Context) : this(service, context, false)
    constructor(context: Context, service: MainService) : this(service, context, true)

    override fun run() {
        if (screenOff) {
            val intent = Intent(context, Screensaver::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("screen", MainService.mainScreenVisible)
            context.startActivity(intent)
        } else {
            service.mainHandler?.post(RecreateOverlayRunnable(service, 0, null))
        }
    }
}

package common

import android.content.Intent
import app.settings.WeatherUtils
import welsafen.VXR.MainService

/**
 * Kind 0 (each service start): the overlay window is built.
 * Kind 2 (autostart): after "Пауза перед автозапуском" seconds, the apps chosen for autostart in
 * MainMenuFragment are launched in their order.
 */
class StartupTask(private val service: MainService, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> service.mainHandler?.post(RecreateOverlayRunnable(service, 0, null))
            2 -> {
                Thread.sleep(WeatherUtils.getIntPref(5, "Пауза перед автозапуском") * 1000L)
                for (pkg in MainService.autostartPackages) {
                    if (pkg.isEmpty()) continue
                    val launch: Intent = service.packageManager.getLaunchIntentForPackage(pkg) ?: continue
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    service.startActivity(launch)
                }
            }
        }
    }
}

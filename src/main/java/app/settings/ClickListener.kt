package app.settings

import android.app.Activity
import android.view.View
import welsafen.VXR.Main_multi_pip24

/**
 * Clicks on Main_multi_pip24, the twin of ActionClickListener: 0 screensaver toggle, 1 Wi-Fi,
 * 2 open the player, 3 and 4 back to the app (left/right panel), 5 Bluetooth, 6-11 apps 1-6.
 */
class ClickListener(val activity: Activity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val screen = activity as Main_multi_pip24
        when (action) {
            0 -> toggleScreensaver(screen, screen.screensaverIcon)
            1 -> toggleWifi(screen, MapInitTask(screen, 1))
            2 -> openPlayer(screen)
            3, 4 -> {
                WeatherUtils.putStringPref("Последнее приложение pip Мультипип", "")
                screen.backAppText.visibility = View.GONE
                screen.runOnUiThread(MapInitTask(screen, 3))
            }
            5 -> openBluetoothSettings(screen)
            in 6..11 -> screen.launchAppInPip(action - 6)
        }
    }
}

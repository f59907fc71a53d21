/*
 * Turns taps on the settings screen into actions. ActionClickListener maps an integer code fixed
 * at construction either to one of the top-level helpers below or to a picture-in-picture launch
 * on its activity. toggleScreensaver flips and persists the static MainService.screensaverEnabled
 * flag. toggleWifi and openBluetoothSettings either act through system services or fall back to
 * system settings screens.
 */
package app.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import welsafen.VXR.MainService
import welsafen.VXR.Main_district_9
import welsafen.VXR.R

/**
 * action alone selects the branch in onClick. The tapped view is ignored, so the listener behaves
 * the same on whichever view it is attached to.
 */
class ActionClickListener(val activity: Main_district_9, val action: Int) : View.OnClickListener {

    override fun onClick(_v: View) {
        // Codes 5 to 9 map to launchPipApp(action - 5), so 7 gives launchPipApp(2). Every
        // unmatched value, including negative ones, falls to else and launches index 5.
        when (action) {
            0 -> {
                openPlayer(activity)
            }
            1 -> {
                // screensaverButton must already be set on the activity, otherwise !! throws here.
                toggleScreensaver(activity, activity.screensaverButton!!)
            }
            2 -> {
                // The preference is cleared before the text is hidden and UiAction runs, so the
                // cleared value is stored first; backAppText must be non-null or !! throws.
                WeatherUtils.putStringPref("Последнее приложение pip D9", "")
                activity.backAppText!!.visibility = View.GONE
                activity.runOnUiThread(UiAction(activity, 1))
            }
            3 -> {
                openBluetoothSettings(activity)
            }
            4 -> {
                toggleWifi(activity, UiAction(activity, 2))
            }
            5 -> {
                activity.launchPipApp(0)
            }
            6 -> {
                activity.launchPipApp(1)
            }
            7 -> {
                activity.launchPipApp(2)
            }
            8 -> {
                activity.launchPipApp(3)
            }
            9 -> {
                activity.launchPipApp(4)
            }
            else -> {
                activity.launchPipApp(5)
            }
        }
    }
}

// Actions shared by ActionClickListener (Main_district_9) and ClickListener (Main_multi_pip24)
fun openPlayer(activity: Activity) {
    val intent = Intent("welsafen.VestaGP.MEDIA_ACTION")
    intent.putExtra("type", 3);
    // No result comes back, and nothing here checks whether any receiver handled the broadcast.
    activity.sendBroadcast(intent)
}

fun toggleScreensaver(activity: Activity, screensaverButton: ImageButton) {
    // The flag is flipped first so that the persisted value, the toast and the button icon all
    // reflect the new state.
    MainService.screensaverEnabled = !MainService.screensaverEnabled
    WeatherUtils.putBooleanPref("S\u0441reensaver использовать", MainService.screensaverEnabled)
    if (MainService.screensaverEnabled) {
        WeatherUtils.showToast(activity,
                "ScreenSaver включен",
                R.drawable.yes64)
        screensaverButton.setImageResource(R.drawable.screensaver)

    } else {
        WeatherUtils.showToast(activity,
                "ScreenSaver отключен",
                R.drawable.error64)
        screensaverButton.setImageResource(R.drawable.screensaver_off)
    }
}

fun openBluetoothSettings(activity: Activity) {
    // Tries two explicit Settings components in turn, because starting a component that does not
    // exist throws. The last attempt uses the generic Bluetooth settings action and is not
    // guarded, so a failure there reaches the caller.
    try {
        val intent = Intent()
        intent.setComponent(ComponentName("com.android.settings", "com.android.settings.Settings\$ConnectedDeviceDashboardActivity"))
        activity.startActivity(intent)
    } catch (_t1: Throwable) {
        try {
            val intent = Intent()
            intent.setComponent(ComponentName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings"))
            activity.startActivity(intent)
        } catch (_t2: Throwable) {
            run ({
                val intent = Intent()
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS)
                activity.startActivity(intent)
            })
        }
    }
}

fun toggleWifi(activity: Activity, settingsTask: Runnable) {
    // Below Android Q the radio is toggled through WifiManager. From Q on, the Wi-Fi settings
    // screen is opened instead and settingsTask is never used.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        val manager = activity.getSystemService(Context.WIFI_SERVICE) as WifiManager
        try {
            if (!manager.isWifiEnabled) {
                WeatherUtils.showToast(activity,
                        "Включение...", R.drawable.wait64)
                // The toggle runs 3000 ms later on the main looper, after the toast. Exceptions
                // thrown by the task at that point are not caught by this try.
                Handler(Looper.getMainLooper()).postDelayed(WifiToggleTask(manager, 0), 3000)
            } else {
                WeatherUtils.showToast(activity,
                        "Отключение...", R.drawable.wait64)
                Handler(Looper.getMainLooper()).postDelayed(WifiToggleTask(manager, 1), 3000)
            }
        } catch (_ignored: Throwable) {
            WeatherUtils.showToast(activity,
                    "Нет доступа к изменению настроек", R.drawable.error64)
            Handler(Looper.getMainLooper()).postDelayed(settingsTask, 3000)

        }
    } else {
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}

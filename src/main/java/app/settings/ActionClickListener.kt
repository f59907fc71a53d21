package app.settings

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import welsafen.VXR.MainService
import welsafen.VXR.Main_district_9
import welsafen.VXR.R

class ActionClickListener(val activity: Main_district_9, val action: Int) : View.OnClickListener {

    override fun onClick(_v: View) {
        when (action) {
            0 -> {
                val intent = Intent("welsafen.VestaGP.MEDIA_ACTION")
                intent.putExtra("type", 3);
                activity.sendBroadcast(intent)
            }
            1 -> {
                MainService.debugMode = !MainService.debugMode
                WeatherUtils.putBooleanPref("S\u0441reensaver использовать", MainService.debugMode)
                if (MainService.debugMode) {
                    MainService.logger.showToast(activity,
                            "ScreenSaver включен",
                            R.drawable.yes64)
                    activity.screensaverButton!!.setImageResource(R.drawable.screensaver)

                } else {
                    MainService.logger.showToast(activity,
                            "ScreenSaver отключен",
                            R.drawable.error64)
                    activity.screensaverButton!!.setImageResource(R.drawable.screensaver_off)
                }
            }
            2 -> {
                WeatherUtils.putStringPref("Последнее приложение pip D9", "")
                activity.backAppText!!.visibility = View.GONE
                activity.runOnUiThread(ActivityTask(activity, 1))
            }
            3 -> {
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
            4 -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val manager = activity.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    try {
                        if (!manager.isWifiEnabled) {
                            MainService.logger.showToast(activity,
                                    "Включение...", R.drawable.wait64)
                            Handler(Looper.getMainLooper()).postDelayed(WifiToggleTask(manager, 0), 3000)
                        } else {
                            MainService.logger.showToast(activity,
                                    "Отключение...", R.drawable.wait64)
                            Handler(Looper.getMainLooper()).postDelayed(WifiToggleTask(manager, 1), 3000)
                        }
                    } catch (_ignored: Throwable) {
                        MainService.logger.showToast(activity,
                                "Нет доступа к изменению настроек", R.drawable.error64)
                        Handler(Looper.getMainLooper()).postDelayed(ActivityTask(activity, 2), 3000)

                    }
                } else {
                    activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS));
                }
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

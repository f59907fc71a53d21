/*
 * Runs as a foreground service that keeps a screen-time notification up, tracks screen sessions
 * and Bluetooth state from system broadcasts, reads a CPU or ambient temperature, and builds a
 * full-screen overlay window. onCreate checks the package signature and calls startForeground.
 * onStartCommand then loads settings, starts StartupTask, schedules tickTask every 500 ms and
 * registers systemEventReceiver. Most state lives in companion-object statics that other classes
 * read and write. The order of calls matters: notificationBuilder is created in onCreate before
 * updateNotification can use it, and mainHandler is set in onStartCommand before окно_затемнения
 * posts its runnable. onDestroy saves screen time and trip data, then tears everything down.
 */
package welsafen.VXR

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.settings.AppHolder
import app.settings.WeatherUtils
import app.settings.WeatherUtils.connectMediaSession
import app.settings.WeatherUtils.fetchWeatherData
import app.settings.WeatherUtils.getBooleanPref
import app.settings.WeatherUtils.getIntPref
import app.settings.WeatherUtils.getLongPref
import app.settings.WeatherUtils.getStringPref
import app.settings.WeatherUtils.putLongPref
import app.settings.WeatherUtils.saveScreenOnDate
import app.settings.WeatherUtils.showNotification
import app.settings.CameraRadar
import app.settings.RuntimeFlags
import common.ChannelHelper
import common.CrashHandler
import app.settings.DelayedTask
import common.FadeListener
import common.RecreateOverlayRunnable
import common.ScreenStartTask
import common.SensorListener
import common.ShadowLayout
import common.StartupTask
import common.StatisticDbHelper
import common.TempAverager

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

class MainService : Service(), View.OnTouchListener {
    @JvmField val timerIntent = Intent("Timer_main")
    /**
     * Created in onCreate and reused by updateNotification, which dereferences it with !!, so
     * updateNotification must not run before onCreate.
     */
    var notificationBuilder: NotificationCompat.Builder? = null
    @JvmField val calendar: Calendar = Calendar.getInstance()
    var mainHandler: Handler? = null
    /**
     * Assigned only inside onCreate, and only on API 26 and later.
     */
    lateinit var notificationManager: NotificationManager
    /**
     * Root of the overlay inflated by окно_затемнения. It is removed from the window manager and
     * set to null before each rebuild and in onDestroy.
     */
    @JvmField var overlayView: ConstraintLayout? = null
    var windowManager: WindowManager? = null

    /**
     * Screen-on and the two ACC-on actions open a screen session only when none is active, so a
     * repeated or paired broadcast (for example SCREEN_ON followed by ACCON) does nothing.
     * Screen-off and ACC-off close a session only when one is open. The Bluetooth actions map to
     * btState codes and return early. The idle-mode and battery actions, which are also
     * registered, reach no branch and only produce the notification.
     */
    val systemEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Every received action is reported through showNotification before dispatch,
            // including the frequent battery-changed broadcasts.
            showNotification(applicationContext, "MainService", "intent " + intent.action)

            when (intent.action) {
                Intent.ACTION_SCREEN_ON, "com.fyt.boot.ACCON", "com.glsx.boot.ACCON" -> if (!screenOnSession) {
                    screenOnSession = true
                    screenOnDate = Date()

                    NightBrightnessService.updateNightBrightness(context)

                    saveScreenOnDate(context, screenOnDate!!)

                    // dayOfWeek is refreshed here because a screen session can start on a
                    // different day than onStartCommand ran.
                    calendar.time = Date()
                    dayOfWeek = calendar[Calendar.DAY_OF_WEEK]

                    startAutostart()

                    fetchWeatherData(context)

                    // Kotlin picks the ScreenStartTask constructor from the argument order: this
                    // call passes (service, context), while the conditional one below passes
                    // (context, service).
                    Thread(ScreenStartTask(this@MainService, context)).start()

                    // This runs after startAutostart, so it overwrites the true that
                    // startAutostart sets when autostart is off.
                    autostartDisabled = false
                    screenLocked = false

                    if (getBooleanPref("После сна старт с выключенным экраном", false)) {
                        Thread(ScreenStartTask(context, this@MainService)).start()
                    }

                    deleteOldLogs(context)

                    // Screen time is accumulated in ms. The total is reloaded from prefs and the
                    // session start is taken from uptime. For example, a start at 10 000 ms uptime
                    // and a screen-off at 70 000 ms add 60 000 ms.
                    screenOnTotal = getLongPref("Время работы экрана", 0)
                    screenOnStart = SystemClock.uptimeMillis()
                }
                Intent.ACTION_SCREEN_OFF, "com.fyt.boot.ACCOFF", "com.glsx.boot.ACCOFF" -> if (screenOnSession) {
                    // uptimeMillis stops during deep sleep, so time asleep is not counted in the
                    // total.
                    screenOnTotal += SystemClock.uptimeMillis() - screenOnStart
                    putLongPref("Время работы экрана", screenOnTotal)
                    // Writes a row only when tripSaved is false; otherwise this call returns at
                    // once.
                    saveTripStatistics(context)
                    screenOnSession = false
                }

                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing EXTRA_STATE defaults to STATE_OFF. The turning-on and turning-off
                    // states also map to 0, so only STATE_ON yields 1.
                    btState = if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON) 1 else 0
                    return
                }
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    // An ACL link to any device sets state 2, whatever its profile.
                    btState = 2
                    return
                }
                BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED, BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    // A disconnect request already drops the state back to 1, before the link is
                    // actually gone.
                    btState = 1
                    return
                }
            }
        }
    }

    /**
     * Its alpha is set every second by updateNightDimming; окно_затемнения starts it at 0.
     */
    var nightImageView: ImageView? = null
    @JvmField var deathLayout: FrameLayout? = null
    /**
     * Holds the current shell process of readTemperature. It is destroyed in a finally block after
     * each read.
     */
    var tempProcess: Process? = null
    var tempBuilder: StringBuilder? = null
    var tempEnabled = false

    var screenReceiver: ShadowReceiver? = null
    /**
     * Run on scheduler every 500 ms after a 100 ms delay, from onStartCommand.
     */
    val tickTask = DelayedTask(14, this)
    var scheduler: ScheduledExecutorService? = null
    var speedIndex = 0
    /**
     * Holds at most five recent readings; readTemperature drops the oldest before adding a sixth.
     */
    val tempReadings = TempAverager()
    private val uiTimerIntent: Intent = Intent("timer_UI_main")
    @JvmField var lastSpeedTime: Long = 0
    /**
     * The command found by the first probe in readTemperature. Later calls run only this command.
     */
    var tempCommand: StringBuffer? = null
    /**
     * -1: not yet probed. -2: switched to the ambient-temperature sensor, so readTemperature
     * returns at once. 0 or more: position of the chosen command in the probe list.
     */
    var tempCommandIndex = -1
    var tempSensorFound = false

    var tempRetries = 0
    var layoutIndex = 0
    @JvmField var tickCounter = 0
    @JvmField var mediumTicks = 0
    @JvmField var longTicks = 0
    @JvmField var overlayActive = false
    var overlayBlocked = false
    var fadeStarted = false


    companion object {

        @JvmField var warningType = 0
        // Licence state: 0 unregistered or expired, 1 trial, 2 registered
        @JvmField var displayMode = 0
        // Seconds since the stored first start
        @JvmField var trialElapsed = 0L
        // Menu_act depth: 0 returns to SplashMain
        @JvmField var pendingState = 0
        @JvmField var showSpeedLimit = false
        // Night dimming level ("_night_background") and its step
        @JvmField var nightDimLevel = 0f
        @JvmField var nightDimStep = 0f
        @JvmField var dimEnabled = false
        @JvmField var normalAlpha = 1f
        @JvmField var dimAlpha = 0f
        @JvmField var overlayPinned = false
        @JvmField var screensaverAlways = false
        @JvmField var screensaverNightOnly = false
        @JvmField var scheduleStart = 0L
        @JvmField var scheduleEnd = 0L
        @JvmField var speedAlertShown = false
        @JvmField val logger = WeatherUtils(0, 0)

        @JvmField var swipeDistance = 0f
        @JvmField var lastSwipeX = 0f
        @JvmField var lastSwipeY = 0f
        @JvmField var swipeArmed = false

        /**
         * Distance in metres, added to by saveTripStatistics and stored divided by 1000.
         */
        @JvmField var tripMeters = 0f

        @JvmField var tripStartAt = 0L
        @JvmField var tripUpdatedAt = 0L

        /**
         * Default used until onStartCommand reads the pref "Время включения screensaver", whose
         * own default is also 15.
         */
        @JvmField var screensaverDelaySec = 15L

        @JvmField var lastTickTime = 0L

        @JvmField var warnings = false

        @JvmField var uiTickCounter = 0L

        @JvmField var lastEventTime = 0L
        @JvmField var mainScreenIndex = 0

        @JvmField var serviceStarted = false
        @JvmField var isSplash = false

        @JvmField var actionText: String = ""

        @JvmField var gpsReady = false
        // 0: Bluetooth off, 1: on without a connected device, 2: device connected
        @JvmField var btState = 0

        @JvmField var screenAccessible = false
        @JvmField var bearing = 0f
        @JvmField var temperature = 0f
        /**
         * Accumulated screen-on milliseconds, persisted under "Время работы экрана". screenOnStart
         * below is an uptimeMillis value, not wall-clock time.
         */
        @JvmField var screenOnTotal = 0L
        @JvmField var screenOnStart = 0L
        @JvmField var screensaverEnabled = false
        @JvmField var running = false
        @JvmField var lastTouchTime: Long = 0
        @JvmField var autostartDisabled: Boolean = false
        @JvmField var autostartEnabled = false
        @JvmField var lowBatteryMode = false
        @JvmField var powerSaveActive = false
        @JvmField var screenLocked = false

        @JvmField var screenOnSession = false
        @JvmField var pageIndex = 1
        /**
         * A Calendar.DAY_OF_WEEK value, from 1 (Sunday) to 7 (Saturday). It stays null until
         * onStartCommand or a screen-on sets it.
         */
        @JvmField var dayOfWeek: Int? = null
        @JvmField var screenOnDate: Date? = null
        @JvmField var lastTripUpdate: Long = 0

        @JvmField var maxSpeed = 0

        @JvmField var screenOnSince = 0L

        /**
         * These four arrays have a fixed size of nine entries each, all empty at start; slots can
         * be replaced, but the arrays cannot grow.
         */
        @JvmField val quickLaunchPackages = arrayOf("", "", "", "", "", "", "", "", "")
        @JvmField val quickLaunchNames = arrayOf("", "", "", "", "", "", "", "", "")
        @JvmField val autostartPackages = arrayOf("", "", "", "", "", "", "", "", "")
        @JvmField val autostartNames = arrayOf("", "", "", "", "", "", "", "", "")
        @JvmField var tempDelta = 1
        @JvmField var tempSourceIndex = 1
        /**
         * True means no trip row is pending. saveTripStatistics returns while it is true and sets
         * it true before writing.
         */
        @JvmField var tripSaved = true
        @JvmField var tempAutoDetectEnabled = true

        @JvmField var statusMessage = ""
        @JvmField var latitude = 56.25544f
        @JvmField var longitude = 58.58788f
        @JvmField var mainScreenVisible = true
        @JvmField var lastMessage = ""
        @JvmField var speedCameraAlerts = true
        @JvmField var speedThreshold = 14

        @JvmField var logBuffer: StringBuffer? = null
        @JvmField var showZVM = false
        // time of the last camera base update (pref "_date_read_speedcam")
        @JvmField var baseUpdatedAt = 0L

        @JvmStatic
        fun getStoragePath(context: Context): StringBuffer {
            return WeatherUtils.getStoragePath(context)
        }

        @JvmStatic
        fun fadeOutLayout(layout: FrameLayout, service: MainService) {
            if (!service.fadeStarted) {
                service.fadeStarted = true
                val fade = AlphaAnimation(1.0f, 0.0f)
                fade.interpolator = AccelerateInterpolator()
                fade.duration = 1500
                fade.setAnimationListener(FadeListener(layout, service))
                layout.startAnimation(fade)
            }
        }

        @JvmStatic
        fun showNotificationInternal(context: Context, title: String, message: String) {
            showNotification(context, title, message)
        }

        @JvmStatic
        fun sendStatusUpdate(ctx: Context, s: String) {
            val i = Intent("UPDATE_BASE")
            i.putExtra("Статус", s)
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(i)
        }

        @JvmStatic
        fun showToast(context: Context, text: String, iconRes: Int) {
            WeatherUtils.showToast(context, text, iconRes)
        }

        // Deletes the log files that are 3 to 12 days old
        @JvmStatic
        fun deleteOldLogs(ctx: Context) {
            val df = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            // Each pass computes a name of the form "<storage>/Журнал <date>.txt" for one day.
            // Files newer than 3 days or older than 12 days are never touched.
            for (i in 3..12) {
                val today = df.format(Date())
                // Today's formatted date is passed to WeatherUtils.parseDate, and i whole days are
                // subtracted from the result. For example, i = 3 subtracts 259 200 000 ms.
                val todayMs = WeatherUtils.parseDate(today)
                val oldLogName = getStoragePath(ctx)
                    .append("/Журнал ")
                    .append(
                        WeatherUtils.formatDate(
                            todayMs - i.toLong() * 24 * 60 * 60 * 1000
                        )
                    )
                    .append(".txt")
                    .toString()
                val file = File(oldLogName)
                // Missing files are skipped, and the result of delete is ignored.
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Has three modes set by tempCommandIndex. At -2 it returns at once. At -1 it runs the whole
     * probe list to choose a source. Otherwise it runs the chosen command and stores a
     * five-reading average. Every mode calls waitFor, which blocks the calling thread until each
     * cat process exits.
     */
    fun readTemperature() {
        val sensors: Array<String>
        var x: String
        if (tempCommandIndex == -2) {
            return
        }
        if (tempCommandIndex == -1) {
            sensors = arrayOf("cat sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
                "cat sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp",
                "cat sys/class/thermal/thermal_zone0/temp",
                "cat sys/class/i2c-adapter/i2c-4/4-004c/temperature",
                "cat sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature",
                "cat sys/devices/platform/omap/omap_temp_sensor.0/temperature",
                "cat sys/devices/platform/tegra_tmon/temp1_input",
                "cat sys/kernel/debug/tegra_thermal/temp_tj",
                "cat sys/devices/platform/s5p-tmu/temperature",
                "cat sys/class/thermal/thermal_zone/temp",
                "cat sys/devices/virtual/thermal/thermal_zone0/temp",
                "cat sys/class/hwmon/hwmon0/device/temp1_input",
                "cat sys/devices/virtual/thermal/thermal_zone0/temp",
                "cat sys/devices/virtual/thermal/thermal_zone1/temp",
                "cat sys/devices/virtual/thermal/thermal_zone2/temp",
                "cat sys/devices/virtual/thermal/thermal_zone3/temp",
                "cat sys/devices/virtual/thermal/thermal_zone4/temp",
                "cat sys/devices/virtual/thermal/thermal_zone5/temp",
                "cat sys/devices/virtual/thermal/thermal_zone6/temp",
                "cat sys/devices/virtual/thermal/thermal_zone7/temp",
                "cat sys/devices/virtual/thermal/thermal_zone8/temp",
                "cat sys/devices/virtual/thermal/thermal_zone9/temp",
                "cat sys/devices/platform/s5p-tmu/curr_temp",
                "cat sys/class/hwmon/hwmonX/temp1_input",
                "cat sys/rk3368_thermal/temp",
                "cat sys/rockchip_thermal/temp",
                "cat sys/class/thermal/thermal_zone2/temp",
                "cat sys/class/thermal/thermal_zone3/temp",
                "cat sys/devices/platform/s5p-tmu/curr_temp",
                "cat sys/class/thermal/thermal_zone4/temp",
                "cat sys/class/thermal/thermal_zone5/temp",
                "cat sys/class/thermal/thermal_zone6/temp",
                "cat sys/class/thermal/thermal_zone7/temp",
                "cat sys/class/thermal/thermal_zone8/temp",
                "cat sys/class/thermal/thermal_zone9/temp")
            tempSensorFound = false
            // The loop keeps running every remaining command after a source is found; the continue
            // only skips the choice logic, so the extra output is read and discarded.
            for ((index, sensor) in sensors.withIndex()) {
                try {
                    tempProcess = Runtime.getRuntime().exec(sensor)
                    tempProcess!!.waitFor()
                    val reader = BufferedReader(InputStreamReader(tempProcess!!.inputStream))
                    // When cat prints nothing to stdout, readLine returns null and the
                    // StringBuilder constructor throws. The catch below then sets temperature to
                    // 0, and the loop moves on to the next path.
                    tempBuilder = StringBuilder(reader.readLine())

                    if (tempSensorFound) {
                        continue
                    }
                    x = tempBuilder.toString()
                    // The first command whose first line is non-empty becomes the source. An empty
                    // but readable line instead switches to the ambient sensor, and the -2 check
                    // means this happens at most once.
                    if (x != "") {
                        tempCommandIndex = index
                        tempSensorFound = true
                        tempCommand = StringBuffer(sensors[index])
                    } else if (tempCommandIndex != -2) {
                        // No readable file: fall back to the ambient temperature sensor, once
                        temperature = 0f
                        tempCommandIndex = -2
                        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
                        val sensor2 = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE)
                        // On a device without an ambient temperature sensor, nothing is registered
                        // and temperature stays at 0.
                        if (sensor2 != null) {
                            sensorManager.registerListener(
                                SensorListener(this),
                                sensor2,
                                SensorManager.SENSOR_DELAY_NORMAL
                            )
                        }
                    }
                } catch (e: Throwable) {
                    temperature = 0f
                } finally {
                    tempProcess?.destroy()
                }
            }
        } else {
            try {
                // Steady-state path: only the command chosen by the probe is run.
                tempProcess = Runtime.getRuntime().exec(tempCommand.toString())
                tempProcess!!.waitFor()
                val reader2 = BufferedReader(InputStreamReader(tempProcess!!.inputStream))
                tempBuilder = StringBuilder(reader2.readLine())
                var avgTemp = 0f
                x = tempBuilder.toString()
                if (x != "") {
                    // The raw value is divided by 1000, so the line "45000" gives 45.0. A
                    // non-numeric line throws, and the catch sets temperature to 0.
                    val newTemp = tempBuilder.toString().toFloat() / 1000
                    val buffer = tempReadings.values
                    // A sliding window of five readings. For example, [40, 41, 42, 43, 44] plus 45
                    // becomes [41, 42, 43, 44, 45], which TempAverager then averages.
                    if (buffer.size == 5) {
                        buffer.removeAt(0)
                    }
                    buffer.add(newTemp)
                    avgTemp = tempReadings.average()
                }
                // An empty line leaves avgTemp at 0, so temperature becomes 0 without touching the
                // buffer.
                temperature = avgTemp
            } catch (e: Throwable) {
                temperature = 0f
            } finally {
                tempProcess?.destroy()
            }
        }
    }

    /**
     * Rebuilds the foreground notification with the time since screenOnStart, which covers the
     * current session only, not screenOnTotal. For example, 3 725 000 ms is passed to
     * formatDuration as 3725 s. It uses notification id 1, the same id as startForeground, so the
     * ongoing notification is replaced in place.
     */
    fun updateNotification() {
        val intent = Intent(this, Main_multi_pip24::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Tapping the
        // notification brings the existing Main_multi_pip24 to the front.
        val pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE)
        val duration = SystemClock.uptimeMillis() - screenOnStart
        val builder = notificationBuilder!!
        val durationSeconds = duration / 1000
        val formatted = WeatherUtils.formatDuration(durationSeconds)
        builder.setContentTitle("Время работы экрана: $formatted")
        builder.setSmallIcon(R.drawable.ic_baseline_roofing_24)
        builder.setPriority(0)
        builder.setContentIntent(pendingIntent)
        notificationBuilder = builder
        notificationManager.notify(1, notificationBuilder!!.build())
    }

    /**
     * Rebuilds the overlay and does nothing while overlayBlocked is set. The old view is removed
     * first; any failure is swallowed, such as on the first call when windowManager is still null.
     * The window is built only on API 26 and later, because TYPE_APPLICATION_OVERLAY needs it. The
     * view is not added here: RecreateOverlayRunnable is posted to mainHandler instead, so
     * onStartCommand must have set mainHandler already.
     */
    fun окно_затемнения(ctx: MainService) {
        if (overlayBlocked) return
        try {
            windowManager!!.removeView(overlayView)
            overlayView = null
        } catch (e: Throwable) {
        }

        if (Build.VERSION.SDK_INT >= 26) {
            windowManager = ctx.getSystemService(WINDOW_SERVICE) as WindowManager
            val screenW = ctx.resources.displayMetrics.widthPixels
            val screenH = ctx.resources.displayMetrics.heightPixels
            val params =
                WindowManager.LayoutParams(
                    screenW, screenH,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    // not focusable, not touchable, not touch modal, layout in screen,
                    // alt focusable IM, watch outside touch, split touch
                    8782136,
                    PixelFormat.TRANSLUCENT
                )

            val inflater = LayoutInflater.from(ctx)
            // With a non-null root, inflate attaches the layout and returns that root, so the
            // ShadowLayout itself is what gets cast to ConstraintLayout and stored.
            overlayView = inflater.inflate(R.layout.activity_shadow, ShadowLayout(this)) as ConstraintLayout
            (overlayView as ConstraintLayout).setOnTouchListener(this)
            nightImageView = overlayView!!.findViewById<View>(R.id.imageView_night) as ImageView
            nightImageView!!.alpha = 0.0f
            val l1 = overlayView!!.findViewById<View>(R.id.layout_main) as FrameLayout
            l1.visibility = View.GONE
            val l2 = overlayView!!.findViewById<View>(R.id.toast_music) as FrameLayout
            l2.visibility = View.INVISIBLE
            val tT = overlayView!!.findViewById<View>(R.id._toast_text) as TextView
            val tI = overlayView!!.findViewById<View>(R.id.image) as ImageView
            val fs =
                overlayView!!.findViewById<View>(R.id.frame_speed) as FrameLayout
            var fAPanel = ""
            // Main-screen mode 1 or 2 selects the Мультипип or D9 size string. The left-panel pref
            // picks the left or right string. Any other mode leaves fAPanel empty.
            when (getIntPref(1, "Главный экран")) {
                1 -> {
                    fAPanel = if (getBooleanPref(
                            "показывать левую панель мультипип",
                            true
                        )
                    ) getStringPref(
                        "строка размеров v2 Мультипип",
                        ""
                    )
                    else getStringPref(
                        "строка размеров правая v2 Мультипип",
                        ""
                    )
                    // The speed frame is visible only when speed display is on and the
                    // central-window mode (default 2) is not 1.
                    if (getBooleanPref(
                            "Показывать скорость",
                            true
                        ) && getIntPref(
                            2,
                            "Отображение в центральном окне Мультипип"
                        ) != 1
                    ) fs.visibility = View.VISIBLE
                    else fs.visibility = View.INVISIBLE
                }
                2 -> {
                    fAPanel = if (getBooleanPref(
                            "показывать левую панель D9",
                            true
                        )
                    ) getStringPref(
                        "строка размеров v2 D9",
                        ""
                    )
                    else getStringPref(
                        "строка размеров правая v2 D9",
                        ""
                    )
                    if (getBooleanPref(
                            "Показывать скорость",
                            true
                        ) && getIntPref(
                            2,
                            "Отображение в центральном окне D9"
                        ) != 1
                    ) fs.visibility = View.VISIBLE
                    else fs.visibility = View.INVISIBLE
                }
            }
            // Fields: x, y, ..., width, height
            val data = fAPanel.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // The size string must hold at least six space-separated integers. For example, "10 20
            // 0 0 300 200" puts the main panel at margins 10, 20 with size 300 × 200.
            val x1 = data[0].toInt()
            val y1 = data[1].toInt()
            val tW = data[4].toInt()
            val tH = data[5].toInt()
            // The receiver registered below listens only to "Timer_main".
            val filter = IntentFilter()
            filter.addAction("Timer_main")
            val lp = FrameLayout.LayoutParams(tW, tH)
            lp.setMargins(x1, y1, 0, 0)
            lp.gravity = Gravity.TOP or Gravity.START
            l1.layoutParams = lp
            val fCam = overlayView!!.findViewById<View>(R.id.frame_camera) as FrameLayout
            fCam.visibility = View.GONE
            // The camera frame starts hidden either way. The pref only moves it to the right edge,
            // centred vertically, 24 px in from the edge.
            if (getBooleanPref("Показывать камеру справа", false)) {
                val lp2 = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                lp2.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                lp2.setMargins(0, 0, 24, 0)
                fCam.layoutParams = lp2
            }
            val sla =
                overlayView!!.findViewById<View>(R.id.imageView_speed_limit) as ImageView
            val slt =
                overlayView!!.findViewById<View>(R.id.textView_speed_limit) as TextView
            val sld =
                overlayView!!.findViewById<View>(R.id.textView_speed_limit_dist) as TextView
            val scs =
                overlayView!!.findViewById<View>(R.id.imageView_cam_type_svetofor) as ImageView
            val scst =
                overlayView!!.findViewById<View>(R.id.imageView_cam_type_stop) as ImageView
            val scbt =
                overlayView!!.findViewById<View>(R.id.imageView_cam_type_bus) as ImageView
            val my_win_layout1 =
                overlayView!!.findViewById<View>(R.id.textView_speed_limit_in_the_back) as TextView
            deathLayout =
                overlayView!!.findViewById<View>(R.id.death_FL) as FrameLayout
            deathLayout!!.visibility = View.INVISIBLE
            // Exit unless one of the known signatures matches
            val valid1 = AppHolder.verifySignature(ctx, "mSMcWd+OQf7BbtTq42x6gDI94dE=")
            if (!valid1) {
                val valid2 = AppHolder.verifySignature(ctx, "ZGmvR9cw76aC0sO0xzxSGqT6txk=")
                if (!valid2) {
                    System.exit(0)
                }
            }
            val limit =
                overlayView!!.findViewById<View>(R.id.textView_speed_info) as TextView
            val shadow_limit = overlayView!!.findViewById<View>(R.id.line1_limit_speed) as TextView
            shadow_limit.visibility = View.INVISIBLE
            // The previous ShadowReceiver is unregistered before it is replaced, so repeated
            // rebuilds do not stack receivers that point at removed views.
            screenReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
            screenReceiver = ShadowReceiver(
                ctx,
                l1,
                l2,
                fCam,
                tI,
                sla,
                scs,
                scst,
                scbt,
                limit,
                shadow_limit,
                tT,
                slt,
                sld,
                my_win_layout1,
                this
            )
            LocalBroadcastManager.getInstance(this).registerReceiver(screenReceiver!!, filter)
            // The window is added later, on the main thread, with the full-screen params built
            // above.
            val aR = RecreateOverlayRunnable(this, 4, params)
            val handler = mainHandler
            handler!!.post(aR)
        }
    }

    // Every second from the tick: temperature and the screen-time notification
    fun updateTemperatureAndNotification() {
        // On the very first call, this runs the whole probe list of shell commands.
        readTemperature()
        updateNotification()
    }

    // Every second from the tick: night dimming rises from its level towards 0.7, and the
    // night-only screensaver window is tonight 21:00 to 07:00
    fun updateNightDimming() {
        // The night image is fully opaque only when dimming is on and displayMode is not 0;
        // otherwise it is hidden.
        nightImageView?.alpha = if (dimEnabled && displayMode != 0) 1f else 0f
        // The first call after the flag is cleared starts at nightDimLevel. Each later call adds
        // nightDimStep, up to 0.7. For example, level 0.3 with step 0.1 gives 0.3, 0.4, 0.5, 0.6,
        // 0.7 and then stays at 0.7.
        dimAlpha = if (!RuntimeFlags.nightBackgroundApplied) nightDimLevel else minOf(dimAlpha + nightDimStep, 0.7f)
        RuntimeFlags.nightBackgroundApplied = true
        val night = Calendar.getInstance()
        // Before 07:00 the window started yesterday. At 03:00 on the 5th, the start is 21:00 on
        // the 4th and the end is 07:00 on the 5th; at 15:00 the window is tonight 21:00 to 07:00
        // tomorrow.
        if (night[Calendar.HOUR_OF_DAY] < 7) night.add(Calendar.DAY_OF_MONTH, -1)
        night[Calendar.HOUR_OF_DAY] = 21
        night[Calendar.MINUTE] = 0
        night[Calendar.SECOND] = 0
        scheduleStart = night.timeInMillis
        // 10 h is 36 000 000 ms.
        scheduleEnd = scheduleStart + 10 * 3600 * 1000L
    }

    /**
     * Writes one trip row at most until tripSaved is cleared again. tripSaved is set before the
     * insert, so a failed write is not retried.
     */
    fun saveTripStatistics(ctx: Context) {
        if (tripSaved) return
        lastTripUpdate = SystemClock.uptimeMillis()
        tripSaved = true
        // Adds the distance covered since lastSpeedTime at the current speed. Dividing km/h by 3.6
        // gives m/s, and dividing by 1000/elapsed-ms multiplies by the elapsed seconds. For
        // example, 72 km/h for 500 ms gives 20 m/s × 0.5 s = 10 m. With zero elapsed time the
        // divisor is infinite and 0 is added.
        tripMeters += CameraRadar.currentSpeed / 3.6f / (1000.0f / (SystemClock.uptimeMillis() - lastSpeedTime))
        try {
            val dbHelper = StatisticDbHelper(ctx)
            var tDb = dbHelper.writableDatabase
            val cursor = tDb.query("Statistic_base", null, null, null, null, null, null)
            val cv = ContentValues()
            cv.put("mileage", (tripMeters / 1000))
            // The trip's start is recorded as the current wall-clock time minus the span
            // lastTripUpdate − tripStartAt.
            cv.put("date_start", System.currentTimeMillis() - (lastTripUpdate - tripStartAt))
            cv.put("date_stop", System.currentTimeMillis())
            cv.put("max_speed", maxSpeed)
            tDb.insert("Statistic_base", null, cv)
            cursor.close()
            tDb.close()
            dbHelper.close()
            showNotification(
                ctx,
                ctx.javaClass.simpleName,
                "Запись статистики поездки"
            )
        } catch (e: RuntimeException) {
        }
    }

    fun startAutostart() {
        // With the pref on, StartupTask runs in mode 2 on its own thread; otherwise the flag is
        // set and a notification reports autostart as off.
        if (getBooleanPref("_run_app_start", false)) {
            Thread(StartupTask(this, 2)).start()
        } else {
            autostartDisabled = true
            showNotification(baseContext, "Автозапуск", "отключен")
        }
    }

    override fun onCreate() {
        super.onCreate()
        val notificationIntent = Intent(this, Main_multi_pip24::class.java)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val pendingIntent =
            PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        // The signature check runs before startForeground, so the process exits before any
        // notification appears when neither signature matches.
        val valid1 = AppHolder.verifySignature(this, "mSMcWd+OQf7BbtTq42x6gDI94dE=")
        if (!valid1) {
            val valid2 = AppHolder.verifySignature(this, "ZGmvR9cw76aC0sO0xzxSGqT6txk=")
            if (!valid2) exitProcess(0)
        }

        val channelId = if (Build.VERSION.SDK_INT >= 26) {
            ChannelHelper.prepareChannel()
            val ch = ChannelHelper.createChannel()
            notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(ch)
            "my_service"
        } else {
            ""
        }

        notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder?.let { builder ->
            builder.setContentTitle("VXR Service")
            builder.setSmallIcon(R.drawable.ic_baseline_roofing_24)
            builder.setPriority(0)
            builder.setContentIntent(pendingIntent)
            // Id 1 here is the same id that updateNotification later reuses to update this
            // notification.
            startForeground(1, builder.build())
        }
    }

    /**
     * Saves the current session time and any pending trip, then stops the tick. Each teardown step
     * is wrapped in a catch because its object may never have been set up.
     */
    override fun onDestroy() {
        super.onDestroy()
        val duration = SystemClock.uptimeMillis() - screenOnStart
        screenOnTotal += duration
        putLongPref("Время работы экрана", screenOnTotal)
        saveTripStatistics(this)
        // shutdownNow also interrupts a tick that is running at that moment.
        scheduler?.shutdownNow()
        try {
            windowManager!!.removeView(overlayView)
            overlayView = null
        } catch (e: Throwable) {
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(screenReceiver!!)
        } catch (e: Throwable) {
        }
        try {
            unregisterReceiver(systemEventReceiver)
        } catch (e: Throwable) {
        }
    }

    /**
     * Loads settings first, so the pref reads below see stored values. Opening a writable database
     * makes StatisticDbHelper create or upgrade it now. CrashHandler becomes the default handler
     * for uncaught exceptions on every thread. CloseGuard is switched on by reflection, and a
     * failure there is ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        WeatherUtils.loadSettings(applicationContext)
        screensaverEnabled = getBooleanPref("Sсreensaver использовать", false)
        screensaverNightOnly = getBooleanPref("Sсreensaver использовать только ночью", false)
        screensaverDelaySec = getLongPref("Время включения screensaver", 15L)
        val dbHelper = StatisticDbHelper(this)
        dbHelper.writableDatabase.close()
        dbHelper.close()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
        try {
            Class.forName("dalvik.system.CloseGuard").getMethod(
                "setEnabled",
                Boolean::class.javaPrimitiveType
            ).invoke(null, true)
        } catch (e: ReflectiveOperationException) {
        }
        screenOnTotal = getLongPref("Время работы экрана", 0)
        screenOnStart = SystemClock.uptimeMillis()
        calendar.time = Date()
        dayOfWeek = calendar[Calendar.DAY_OF_WEEK]

        // The handler is created once and bound to the main looper, so runnables that
        // окно_затемнения posts run on the UI thread.
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        Thread(StartupTask(this, 0)).start()

        // CameraRadar settings load only when fine location permission has already been granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            try {
                val camera = CameraRadar()
                camera.loadSettings(applicationContext)
            } catch (e: IllegalThreadStateException) {
            }
        }

        // Периодический tick: каждые 500 мс с задержкой 100 мс
        scheduler = Executors.newSingleThreadScheduledExecutor()
        // With a fixed rate, a late run does not overlap the next one. If tickTask throws, the
        // executor cancels all later runs.
        scheduler!!.scheduleAtFixedRate(tickTask, 100, 500, TimeUnit.MILLISECONDS)

        // Регистрация BroadcastReceiver для событий экрана и Bluetooth
        val statusFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED")
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction("com.glsx.boot.ACCON")
            addAction("com.fyt.boot.ACCON")
            addAction("com.glsx.boot.ACCOFF")
            addAction("com.fyt.boot.ACCOFF")
        }
        registerReceiver(systemEventReceiver, statusFilter)

        // Стартуем автозапуск
        startAutostart()

        fetchWeatherData(this)
        connectMediaSession(this)

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // getDefaultAdapter returns null on devices without Bluetooth, which gives state 0.
        btState = if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) 1 else 0

        // Помечаем, что сервис стартовал
        serviceStarted = true

        // START_STICKY lets the system restart the service with a null intent, which this method
        // never reads.
        return Service.START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.i("Test", "Service: onTaskRemoved")
    }

    /**
     * Each touch on the overlay records the time, and the true return consumes every event.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        lastTouchTime = System.currentTimeMillis()
        return true
    }

    /**
     * The service does not support binding; it is used only through start commands.
     */
    override fun onBind(intent: Intent): IBinder?  = null
}

/*
 * Runs a full-screen dashboard activity that shows a clock, the date, weather, media playback,
 * status icons and a central window. The central window's mode (launched app, map, custom image,
 * analog clock or weather picture) comes from an integer preference. onResume rebuilds the screen
 * each time: it binds the left-side or right-side set of views, applies visibility preferences,
 * picks the central mode, and last registers a local broadcast receiver. On "Timer_main" or
 * "timer_UI_main" that receiver calls updateDisplay. updateDisplay reads shared static state in
 * MainService, NotificationService, CameraRadar and WeatherData, and throttles its work into
 * 1-second, 60-second and 10-second sections. onPause unregisters the receiver, so display updates
 * happen only while the activity is in the foreground.
 */
package welsafen.VXR

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.yandex.mapkit.MapKit
import com.yandex.mapkit.directions.driving.DrivingRouter
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.RotationType
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.traffic.TrafficLayer
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import app.settings.ActionListener
import app.settings.AppHolder
import app.settings.AppTouchListener
import app.settings.CameraRadar
import app.settings.ClickListener
import app.settings.DragTouchListener
import app.settings.LongClickListener
import app.settings.MapInitTask
import app.settings.StartupTask
import app.settings.StubClickListener
import app.settings.WeatherData
import app.settings.WeatherTouchListener
import app.settings.WeatherUtils
import app.settings.WeatherUtils.fetchWeatherData
import app.settings.WeatherUtils.getBooleanPref
import app.settings.WeatherUtils.getIntPref
import app.settings.WeatherUtils.getStoragePath
import app.settings.WeatherUtils.getStringPref
import app.settings.WeatherUtils.getWeatherImageFile
import app.settings.WeatherUtils.initMapKit
import app.settings.WeatherUtils.isBlockedPackage
import app.settings.WeatherUtils.isSplashRequired
import app.settings.WeatherUtils.putStringPref
import app.settings.WeatherUtils.refreshWeatherForced
import app.settings.WeatherUtils.setAppIcons
import app.settings.WeatherUtils.showNotification
import app.settings.WeatherUtils.showToast

/**
 * Also acts as the map's user-location listener, so onObjectAdded can style the location marker
 * once the location layer reports it.
 */
class Main_multi_pip24 : AppCompatActivity(), UserLocationObjectListener {

    companion object {
        @JvmField
        val DEFAULT_MODE = 0
    }

    /**
     * Timestamps for updateDisplay's throttled sections. They start at 0, so the first call runs
     * all three sections at once.
     */
    var lastMusicUpdateMs = 0L
    var lastInfoUpdateMs = 0L
    var lastMapUpdateMs = 0L

    lateinit var mainLayout: ConstraintLayout
    /**
     * Always "HH:mm:ss", whatever the user setting. updateDisplay splits its output into exactly
     * three parts to turn the clock hands.
     */
    lateinit var secondsFormat: SimpleDateFormat // формат с секундами для аналоговых часов
    /**
     * Chosen in onResume as "HH:mm:ss" or "HH:mm" from the seconds preference; it only affects the
     * text clock.
     */
    lateinit var timeFormat: SimpleDateFormat // формат текстовых часов
    lateinit var dateFormat: SimpleDateFormat
    /**
     * Read again in onResume for mode 4 from the same preference that decides whether the seconds
     * hand is added. updateDisplay therefore rotates clockHands[3] only when that view exists.
     */
    var showSeconds = true
    @JvmField
    var labelText: String? = null

    lateinit var bluetoothIcon: ImageButton

    lateinit var backAppText: TextView

    lateinit var framePip: ImageView

    lateinit var frameCard: ImageView

    lateinit var rightPanel: LinearLayout

    lateinit var leftPanel: LinearLayout

    lateinit var topPanelLayout: LinearLayout

    lateinit var screensaverIcon: ImageButton

    lateinit var setStartButton: Button
    lateinit var setEndButton: Button

    lateinit var appButton1: ImageButton
    lateinit var appButton2: ImageButton
    lateinit var appButton3: ImageButton
    lateinit var appButton4: ImageButton
    lateinit var appButton5: ImageButton
    lateinit var appButton6: ImageButton
    lateinit var playerIcon: ImageButton
    lateinit var appMenuButton: ImageButton
    lateinit var iconAppLeftLayout: LinearLayout
    lateinit var iconAppRightLayout: LinearLayout
    lateinit var dateText: TextView
    lateinit var timeText: TextView
    lateinit var weatherIcon: ImageView
    lateinit var weatherText: TextView
    lateinit var tempIcon: ImageButton
    lateinit var tempText: TextView
    lateinit var wifiIcon: ImageButton

    lateinit var musicIcon: ImageButton

    lateinit var satellitesText: TextView

    lateinit var musicText: TextView

    lateinit var warningText: TextView
    lateinit var warningText2: TextView
    /**
     * Reset to false on every onResume.
     */
    var resumedFlag: Boolean = false
    /**
     * Overwritten on each analog-clock tick with the split "HH:mm:ss" string.
     */
    var timeParts = arrayOf("", "", "") // Массив для хранения частей времени [часы, минуты, секунды]

    /**
     * Filled in onResume from a space-separated preference string. If parsing fails they keep
     * their previous values (0 at first) and StartupTask(this, 0) is started on a new thread.
     */
    var sizeLeft: Int = 0
    var sizeTop: Int = 0
    var sizeRight: Int = 0
    var sizeBottom: Int = 0
    var sizeWidth: Int = 0

    lateinit var progressBar: ProgressBar

    lateinit var mapView: MapView

    /**
     * Start as null. updateMapOverlays passes routeObjects to CameraRadar, and the 10-second block
     * clears overlayObjects when no camera is nearest.
     */
    @JvmField
    var routeObjects: MapObjectCollection? = null
    @JvmField
    var markerObjects: MapObjectCollection? = null
    @JvmField
    var overlayObjects: MapObjectCollection? = null

    @JvmField
    var mapKit: MapKit? = null
    @JvmField
    var trafficLayer: TrafficLayer? = null
    @JvmField
    var userLocationLayer: UserLocationLayer? = null
    /**
     * Only the value 3 takes part in updateDisplay's night-mode switching.
     */
    @JvmField
    var mapMode: Int = 1
    @JvmField
    var drivingRouter: DrivingRouter? = null

    /**
     * Central-window mode, set in onResume: 1 app launching, 2 map, 3 custom image, 4 analog
     * clock, 5 weather picture; 0 leaves it empty. updateDisplay, launchAppInPip and
     * launchAppIfPip branch on it.
     */
    var displayMode = 0

    /**
     * Package whose icon is shown on playerIcon. Comparing against it avoids reloading the icon
     * every second.
     */
    var currentPackage: String = ""

    var timerReceiver: BroadcastReceiver? = null

    /**
     * Last album-art bitmap drawn. It is compared by reference, so a rounded copy is built only
     * when NotificationService hands over a different object.
     */
    var cachedCover: Bitmap? = null

    /**
     * Last title written to musicText, kept so the text view is set only when the title changes.
     */
    var lastTrackText = StringBuilder("")

    @JvmField
    val actionListener = ActionListener(this, 1)

    /**
     * Main-looper handler. Both onCreate and onResume create it only if it is still uninitialized,
     * so one instance lasts for the activity. The map mode posts its delayed init through it.
     */
    lateinit var mainHandler: Handler

    /**
     * Indexed with dayOfWeek - 1, so MainService.dayOfWeek must be 1..7, with 1 meaning Sunday.
     * Any other value throws outside any try block.
     */
    val weekDayNames = arrayOf(
        "воскресенье",
        "понедельник",
        "вторник",
        "среда",
        "четверг",
        "пятница",
        "суббота"
    ) // Массив с названиями дней недели

    /**
     * The array index also becomes the view's Z value, so layering follows the index, not the
     * order the views were added.
     */
    val clockHands = arrayOfNulls<ImageView>(4) // Слои часов: 0 - циферблат, 1 - часы, 2 - минуты, 3 - секунды
    lateinit var clockLayout: FrameLayout

    /**
     * Called by the timer receiver on the main thread. It sets the text clock on every call and
     * turns the analog hands in mode 4. It then runs three throttled sections: status and media
     * every second, date, weather and map warnings every minute, and camera overlays every 10
     * seconds. MainService.screenOnDate must be non-null, or the first line throws.
     */
    fun updateDisplay() {
        // Обновляем текст времени
        timeText.text = timeFormat.format(MainService.screenOnDate!!)

        // Если отображаем аналоговые часы
        if (displayMode == 4) {
            // Worked example: "14:07:30" splits into ["14", "07", "30"], giving hours 14, minutes
            // 7 and seconds 30.
            val rT_0 = secondsFormat.format(MainService.screenOnDate!!)
            val rT_1 = rT_0.split(":".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            timeParts = rT_1
            val hours = Integer.parseInt(timeParts[0])
            val minutes = Integer.parseInt(timeParts[1])
            val seconds = Integer.parseInt(timeParts[2])

            // A missing hand view makes !! throw. The catch then skips the remaining rotations for
            // that tick, so a failure on the seconds hand also leaves the minute and hour hands
            // unturned.
            try {
                // Each second is 6 degrees: 30 s gives 180. Minutes add 0.1 degree per second for
                // a smooth sweep: 7 min 30 s gives 42 + 3 = 45.
                if (showSeconds) clockHands[3]!!.rotation = (seconds * 6).toFloat()
                clockHands[2]!!.rotation = (minutes * 6) + seconds * 0.1f
                // Hours are folded onto a 12-hour dial at 30 degrees each plus 0.5 per minute:
                // 14:07 gives (14 - 12) * 30 + 3.5 = 63.5 degrees.
                if (hours in 0..11) clockHands[1]!!.rotation = (hours * 30) + (minutes * 0.5f)
                if (hours in 12..23) clockHands[1]!!.rotation = ((hours - 12) * 30) + (minutes * 0.5f)
            } catch (_: Throwable) {
            }
        }

        // --- обновление панели состояния и музыкального плеера каждые 1000 мс ---
        val t1 = System.currentTimeMillis()
        // Strictly greater than 1000 ms, and the timestamp is taken after the work, so each run
        // comes at least one second after the end of the last one.
        if (t1 - lastMusicUpdateMs > 1000) {
            // Only states 0, 1 and 2 change the icon; any other value leaves the previous image.
            when (MainService.btState) {
                0 -> bluetoothIcon.setImageResource(R.drawable.bt_off)
                1 -> bluetoothIcon.setImageResource(R.drawable.bt_on)
                2 -> bluetoothIcon.setImageResource(R.drawable.bt_works)
            }
            satellitesText.text = CameraRadar.satellitesInfo
            // Rounds to whole degrees using the default locale, e.g. 21.6 becomes "22°C".
            tempText.text = String.format("%.0f°C", MainService.temperature)
            wifiIcon.setImageResource(WeatherUtils.getNetworkIconRes(this))

            // Value 3 refreshes position, player icon, progress, text and cover. Value 2 refreshes
            // only the cover. Any other value leaves the media area as it was.
            if (NotificationService.playbackStateValue == 3) {
                val controller = NotificationService.activeController
                if (controller != null) {
                    val playbackState = controller.playbackState
                    // Converts the controller's millisecond position to whole seconds, e.g. 95400
                    // becomes 95. It assumes the active controller reports a playback state.
                    NotificationService.trackPosition = (playbackState!!.position / 1000).toInt()
                }

                // The icon is reloaded only when the controlling package changes. If loading
                // throws, currentPackage is left unchanged and the next second tries again.
                if (currentPackage != NotificationService.activeController?.packageName) {
                    try {
                        val appIcon =
                            packageManager.getApplicationIcon(NotificationService.activeController!!.packageName)
                        playerIcon.setImageDrawable(appIcon)
                        currentPackage = NotificationService.activeController!!.packageName
                    } catch (e: Throwable) {
                    }
                }

                // When the bar's progress differs from the track duration, max is reset to the
                // duration in seconds and progress to the current position.
                if (progressBar.progress.toLong() != NotificationService.durationSeconds) {
                    progressBar.max = NotificationService.durationSeconds.toInt()
                    progressBar.progress = NotificationService.trackPosition
                }

                // Skips text and cover updates while both artist and title are empty.
                if (NotificationService.artist.toString() != "" || NotificationService.title.toString() != "") {
                    // When the title is "MHz", artist and title are shown on two lines and rebuilt
                    // every second. Otherwise only the title is shown, written only when it
                    // differs from lastTrackText.
                    if (NotificationService.title.toString() != "MHz") {
                        if (lastTrackText.toString() != NotificationService.title.toString()) {
                            musicText.text = NotificationService.title
                            lastTrackText = StringBuilder(NotificationService.title.toString())
                        }
                        progressBar.progress = NotificationService.trackPosition
                    } else {
                        musicText.text = StringBuffer(NotificationService.artist).append("\n")
                            .append(NotificationService.title.toString())
                    }

                    // Reference comparison against the cached cover, so a new rounded bitmap is
                    // made only for a new art object, including the change to null.
                    if (NotificationService.albumArt != cachedCover) {
                        if (NotificationService.albumArt != null) {
                            musicIcon.setImageBitmap(
                                NotificationService.settings.createRoundedBitmap(this, 128, 0, NotificationService.albumArt)
                            )
                            // обновляем иконку
                        } else {
                            // With no album art, the call passes a drawable resource instead of 0,
                            // so a default picture is rounded in its place.
                            musicIcon.setImageBitmap(
                                NotificationService.settings.createRoundedBitmap(
                                    this, 128, R.drawable.main_vxr_clear_2024, NotificationService.albumArt
                                )
                            )
                        }
                        cachedCover = NotificationService.albumArt
                    }
                }
            } else if (NotificationService.playbackStateValue == 2) {
                // Cover handling for value 2 works the same as for value 3, without touching text,
                // icon or progress.
                if (NotificationService.albumArt != cachedCover) {
                    if (NotificationService.albumArt != null) {
                        musicIcon.setImageBitmap(
                            NotificationService.settings.createRoundedBitmap(this, 128, 0, NotificationService.albumArt)
                        )
                    } else {
                        musicIcon.setImageBitmap(
                            NotificationService.settings.createRoundedBitmap(
                                this, 128, R.drawable.main_vxr_clear_2024, NotificationService.albumArt
                            )
                        )
                    }
                    cachedCover = NotificationService.albumArt
                }
            }
            lastMusicUpdateMs = System.currentTimeMillis()
        }


        // === 1. Обновление раз в 60 сек ===
        val now11 = System.currentTimeMillis()
        // The first call after onResume runs this block at once, because lastInfoUpdateMs starts
        // at 0.
        if (now11 - lastInfoUpdateMs > 60000) {
            // The "dd.MM.yy" date and the lower-cased weekday name are shown on two lines.
            val dD = dateFormat.format(MainService.screenOnDate!!)
            val dW = weekDayNames[MainService.dayOfWeek!! - 1].lowercase()
            dateText.text = "$dD\n$dW"
            // While the setting37 string is empty, the dialog appears at most once:
            // AppHolder.initialized is set right after it. Any failure is swallowed and the dialog
            // is tried again next minute.
            if ((getStringPref(getString(R.string.setting37), "") == "")) {
                try {
                    if (!AppHolder.initialized) {
                        WeatherUtils.showSendEmailDialog(this)
                        AppHolder.initialized = true
                    }
                } catch (_: Throwable) {
                }
            }

            // Режим карты: предупреждение и ночной режим
            if (displayMode == 2) {
                // In map mode the map is hidden and replaced by the setting32 text when the
                // service reports mode 2 with an empty map key, or mode 0. Once hidden, nothing in
                // this method shows it again.
                if (MainService.displayMode == 2 && AppHolder.mapKey == "") {
                    mapView.visibility = View.INVISIBLE
                    warningText2.visibility = View.VISIBLE
                    warningText2.text = getString(R.string.setting32)
                }
                if (MainService.displayMode == 0) {
                    mapView.visibility = View.INVISIBLE
                    warningText2.visibility = View.VISIBLE
                    warningText2.text = getString(R.string.setting32)
                }
                // With mapMode 3, only pageIndex 4 turns night mode off; 1, 2, 3 and every other
                // value turn it on.
                if (mapMode == 3) {
                    val nightMode = MainService.pageIndex
                    if (nightMode == 1 || nightMode == 2 || nightMode == 3) {
                        mapView.map.isNightModeEnabled = true
                    } else if (nightMode == 4) {
                        mapView.map.isNightModeEnabled = false
                    } else {
                        mapView.map.isNightModeEnabled = true
                    }
                }
            }
            // A NullPointerException while filling the weather views is swallowed, and the minute
            // timestamp still advances.
            try {
                updateWeather()
            } catch (_: NullPointerException) {
            }
            lastInfoUpdateMs = System.currentTimeMillis()
        }

        // === 2. Обновление раз в 10 сек ===
        val now5 = System.currentTimeMillis()
        // lastMapUpdateMs is set inside the try, so if anything throws, the overlay refresh runs
        // again on the next tick instead of waiting 10 seconds.
        if (now5 - lastMapUpdateMs >= 10000) {
            try {
                updateMapOverlays()
                // -1 means no nearest camera. Otherwise idx picks matching entries from
                // CameraRadar's parallel direction, latitude and longitude arrays.
                val idx = CameraRadar.nearestIndex
                if (idx != -1) {
                    CameraRadar.drawCameraDirection(
                        this,
                        idx,
                        CameraRadar.camDirections[idx],
                        CameraRadar.camLatitudes[idx],
                        CameraRadar.camLongitudes[idx],
                        overlayObjects
                    )
                } else {
                    // overlayObjects is still null when the map was never set up; the !! then
                    // throws and the catch swallows it.
                    overlayObjects!!.clear()
                }

                lastMapUpdateMs = System.currentTimeMillis()
            } catch (_: Throwable) {
            }
        }
    }

    // Добавление или удаление слоя часов
    fun toggleClockHand(
        drawableId: Int,
        isAdding: Boolean,
        hand: Int,
        source: Bitmap?,
        isRound: Boolean
    ) {
        if (isAdding) {
            clockHands[hand] = ImageView(this)
            clockHands[hand]!!.adjustViewBounds = true
            clockHands[hand]!!.background = null
            if (isRound) {
                // круглое изображение 600x600 из пользовательского файла
                val rounded = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(rounded)
                // Centre-crops the source to 600 x 600. OPTIONS_RECYCLE_INPUT may recycle the
                // source, so the caller must not use that bitmap afterwards.
                val thumbnail = ThumbnailUtils.extractThumbnail(source, 600, 600, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                val shader = BitmapShader(thumbnail, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                val paint = Paint()
                paint.isAntiAlias = true
                paint.shader = shader
                canvas.drawRoundRect(RectF(0f, 0f, 600f, 600f), 600f, 600f, paint)
                clockHands[hand]!!.setImageBitmap(rounded)
            } else
                clockHands[hand]!!.setImageResource(drawableId)
            // addView below inserts at child index 0, which would put later views underneath. This
            // Z value keeps dial 0, hour 1, minute 2 and seconds 3 stacked in index order.
            clockHands[hand]!!.setZ(hand.toFloat()) // Задаем позицию слоя
            clockHands[hand]!!.visibility = View.VISIBLE

            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            params.setMargins(0, 0, 0, 0)
            params.gravity = Gravity.CENTER

            clockLayout.addView(clockHands[hand], 0, params)
        } else {
            clockLayout.removeView(clockHands[hand])
        }
    }

    /**
     * When a splash screen is required, SplashMain is brought to the front instead of closing this
     * activity. Otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        showNotification(this, "MainMulti24", "onBackPressed")
        if (isSplashRequired(this)) {
            val intent = Intent(this, SplashMain::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        } else {
            super.onBackPressed()
        }
    }

    // Инициализация начального состояния и проверка разрешений
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // MapKit setup runs before setContentView, because the layout that is inflated contains a
        // MapView.
        initMapKit(this)
        setContentView(R.layout.main_multipip_24)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Проверяем, инициализирован ли mainHandler, если нет — создаем его
        if (!::mainHandler.isInitialized) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        dateFormat = SimpleDateFormat("dd.MM.yy", Locale.getDefault())

        refreshWeatherForced(this)

        // requestPermissions returns before the user answers. The toast therefore appears whenever
        // either location permission is missing, and a restart is asked for because nothing here
        // reacts to the result.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {

            // Если нет — запрашиваем
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), 109
            )
            showToast(
                this,
                "Перезагрузите приложение после установки разрешений!",
                R.drawable.wait64
            )
        }

        // Without overlay permission, the system screen for this package is opened with request
        // code 100.
        if (!Settings.canDrawOverlays(application)) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            )
            startActivityForResult(intent, 100)
        }

        // This check still sees the state from before the earlier request, so a missing
        // fine-location permission is requested a second time under code 1.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                1
            )
        }

        // The secure setting holds enabled listeners as flattened component names. A null value
        // (none enabled) or one without NotificationService sends the user to the listener
        // settings screen.
        val componentName = ComponentName(this, NotificationService::class.java)
        val flatPackageNames = Settings.Secure.getString(
            this.contentResolver,
            "enabled_notification_listeners"
        )
        if (flatPackageNames == null || !flatPackageNames.contains(componentName.flattenToString())) {
            this.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
        }
    }

    /**
     * Posts a notification with the key code and returns false without calling super. The same
     * applies to onKeyUp.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        showNotification(this, "onKeyDown", "keyCode $keyCode")
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        showNotification(this, "onKeyUp", "keyCode $keyCode")
        return false
    }

    /**
     * Pairs with the registration at the end of onResume. If the receiver is already null, !!
     * throws, the catch still nulls the field, and the next onResume registers a fresh receiver.
     */
    override fun onPause() {
        super.onPause()
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver!!)
            timerReceiver = null
        } catch (_: Throwable) {
            timerReceiver = null
        }
        MainService.mainScreenVisible = false
    }

    /**
     * Rebuilds the whole screen on every return. It clears old clock hands, binds the left or
     * right view set, sets listeners and visibility, registers the timer receiver, then sets up
     * the central window for the chosen mode. finish() does not return early, so the rest still
     * runs when the screen preference is not 1.
     */
    public override fun onResume() {
        super.onResume()
        if (getIntPref(1, "Главный экран") != 1) finish()
        MainService.isSplash = false

        // Запоминаем текущее время
        MainService.lastTouchTime = System.currentTimeMillis()
        resumedFlag = false
        // Проверяем, инициализирован ли mainHandler, если нет — создаем его
        if (!::mainHandler.isInitialized) {
            mainHandler = Handler(Looper.getMainLooper())
        }

        // These calls remove hands left over from the previous resume. On the first resume
        // clockLayout is still uninitialized, and the exception is swallowed by each try.
        try {
            toggleClockHand(0, false, 0, null, false)
        } catch (_: Throwable) {
        }
        try {
            toggleClockHand(1, false, 1, null, false)
        } catch (_: Throwable) {
        }
        try {
            toggleClockHand(2, false, 2, null, false)
        } catch (_: Throwable) {
        }
        try {
            toggleClockHand(3, false, 3, null, false)
        } catch (_: Throwable) {
        }
        topPanelLayout = findViewById(R.id.layout_icon_dat)
        screensaverIcon = findViewById(R.id.img_screensaver)
        screensaverIcon.setOnClickListener(ClickListener(this, 0))
        if (MainService.screensaverEnabled) screensaverIcon.setImageResource(R.drawable.screensaver) else screensaverIcon.setImageResource(
            R.drawable.screensaver_off
        )
        rightPanel = findViewById(R.id.linearLayout_right)
        leftPanel = findViewById(R.id.linearLayout_left)
        iconAppLeftLayout = findViewById(R.id.linearLayout_icon_app_l)
        iconAppRightLayout = findViewById(R.id.linearLayout_icon_app_r)
        // The two branches bind the same fields to left or right view IDs. They differ in
        // ClickListener codes 3 and 4 and in mode 0 or 1 passed to AppTouchListener and
        // WeatherTouchListener.
        if (getBooleanPref("показывать левую панель мультипип", true)) {
            backAppText = findViewById(R.id.textView_back_app)
            backAppText.visibility = View.GONE
            backAppText.setOnClickListener(ClickListener(this, 3))
            rightPanel.visibility = View.GONE
            leftPanel.visibility = View.VISIBLE
            iconAppRightLayout.visibility = View.GONE
            iconAppLeftLayout.visibility = View.VISIBLE
            val MUSIC_LINE_PANEL = R.id.linearLayout_left_top
            val MUSIC_PANEL = R.id.linearLayout_left_bottom
            val MUSIC_TEXT = R.id.text_music
            val MUSIC_BAR = R.id.progress_bar
            val MUSIC_ICON = R.id.music_icon
            val WEATHER_TEXT = R.id.weather_text
            val WEATHER_ICON = R.id.weather_icon
            val APPLY_ICON = R.id.app_i
            val APP_ICON_1 = R.id.app_1
            val APP_ICON_2 = R.id.app_2
            val APP_ICON_3 = R.id.app_3
            val APP_ICON_4 = R.id.app_4
            val APP_ICON_5 = R.id.app_5
            val APP_ICON_6 = R.id.app_6
            val APP_ICON_7 = R.id.app_menu
            val TIME_TEXT = R.id.textview_time
            val DATE_TEXT = R.id.textview_date
            val PLAYER_ICON = R.id.player_icon
            val ICON_WEATHER = R.id.weather_icon
            val TEXT_WEATHER = R.id.weather_text
            val WEATHER_MAIN_PANEL = R.id.weather_layout

            val imageButton: ImageButton = findViewById(APPLY_ICON)
            imageButton.setOnTouchListener(AppTouchListener(imageButton, this, 0))
            musicText = findViewById(MUSIC_TEXT)
            progressBar = findViewById(MUSIC_BAR)
            musicIcon = findViewById(MUSIC_ICON)
            val tempPanel: LinearLayout = findViewById(MUSIC_LINE_PANEL)
            val musicPanel: FrameLayout = findViewById(MUSIC_PANEL)
            weatherText = findViewById(WEATHER_TEXT)
            weatherIcon = findViewById(WEATHER_ICON)

            val weatherPanel: FrameLayout = findViewById(WEATHER_MAIN_PANEL)
            appButton1 = findViewById(APP_ICON_1)
            appButton2 = findViewById(APP_ICON_2)
            appButton3 = findViewById(APP_ICON_3)
            appButton4 = findViewById(APP_ICON_4)
            appButton5 = findViewById(APP_ICON_5)
            appButton6 = findViewById(APP_ICON_6)
            appMenuButton = findViewById(APP_ICON_7)
            timeText = findViewById(TIME_TEXT)
            dateText = findViewById(DATE_TEXT)
            playerIcon = findViewById(PLAYER_ICON)
            weatherIcon = findViewById(ICON_WEATHER)
            weatherText = findViewById(TEXT_WEATHER)
            val mainPanel: FrameLayout = findViewById(WEATHER_MAIN_PANEL)
            mainPanel.setOnTouchListener(WeatherTouchListener(mainPanel, this, 0))
        } else {
            backAppText = findViewById(R.id.textView_back_app_r)
            backAppText.visibility = View.GONE
            backAppText.setOnClickListener(ClickListener(this, 4))
            rightPanel.visibility = View.VISIBLE
            leftPanel.visibility = View.GONE

            iconAppRightLayout.visibility = View.VISIBLE
            iconAppLeftLayout.visibility = View.GONE

            val MUSIC_LINE_PANEL = R.id.linearLayout_left_top_r
            val MUSIC_PANEL = R.id.linearLayout_left_bottom_r
            val MUSIC_TEXT = R.id.text_music_r
            val MUSIC_ICON = R.id.music_icon_r
            val APPLY_ICON = R.id.app_i_r
            val APP_ICON_1 = R.id.app_1_r
            val APP_ICON_2 = R.id.app_2_r
            val APP_ICON_3 = R.id.app_3_r
            val APP_ICON_4 = R.id.app_4_r
            val APP_ICON_5 = R.id.app_5_r
            val APP_ICON_6 = R.id.app_6_r
            val APP_ICON_7 = R.id.app_menu_r
            val TIME_TEXT = R.id.textview_time_r
            val DATE_TEXT = R.id.textview_date_r
            val PLAYER_ICON = R.id.player_icon_r
            val ICON_WEATHER = R.id.weather_icon_r
            val TEXT_WEATHER = R.id.weather_text_r
            val WEATHER_MAIN_PANEL = R.id.weather_layout_r

            val tempPanel: LinearLayout = findViewById(MUSIC_LINE_PANEL)
            val musicPanel: FrameLayout = findViewById(MUSIC_PANEL)
            musicText = findViewById(MUSIC_TEXT)
            progressBar = findViewById(R.id.progress_bar_r)
            musicIcon = findViewById(MUSIC_ICON)
            val imageButton: ImageButton = findViewById(APPLY_ICON)
            imageButton.setOnTouchListener(AppTouchListener(imageButton, this, 1))
            val mainPanel: FrameLayout = findViewById(WEATHER_MAIN_PANEL)
            mainPanel.setOnTouchListener(WeatherTouchListener(mainPanel, this, 1))
            appButton1 = findViewById(APP_ICON_1)
            appButton2 = findViewById(APP_ICON_2)
            appButton3 = findViewById(APP_ICON_3)
            appButton4 = findViewById(APP_ICON_4)
            appButton5 = findViewById(APP_ICON_5)
            appButton6 = findViewById(APP_ICON_6)
            appMenuButton = findViewById(APP_ICON_7)
            timeText = findViewById(TIME_TEXT)
            dateText = findViewById(DATE_TEXT)
            playerIcon = findViewById(PLAYER_ICON)
            weatherIcon = findViewById(ICON_WEATHER)
            weatherText = findViewById(TEXT_WEATHER)
        }

        // Status-bar views shared by both layouts.
        satellitesText = findViewById(R.id.textView_satellites)
        val satellitesIcon: ImageButton = findViewById(R.id.img_satellites)
        tempText = findViewById(R.id.textView_temp)
        tempIcon = findViewById(R.id.img_temp)
        wifiIcon = findViewById(R.id.img_wifi)
        bluetoothIcon = findViewById(R.id.img_bluetooth)
        bluetoothIcon.setOnClickListener(ClickListener(this, 5))

        // Both buttons are wired to StubClickListener but are always hidden here.
        setStartButton = findViewById(R.id.button_set_start)
        setStartButton.setOnClickListener(StubClickListener(1))
        setEndButton = findViewById(R.id.button_set_end)
        setEndButton.setOnClickListener(StubClickListener(2))
        setStartButton.visibility = View.GONE
        setEndButton.visibility = View.GONE


        wifiIcon.setOnClickListener(ClickListener(this, 1))
        wifiIcon.setOnLongClickListener(LongClickListener(this, 0))

        if (getBooleanPref("показывать температуру ГУ мультипип", true)) {
            tempIcon.visibility = View.VISIBLE
            tempText.visibility = View.VISIBLE
        } else {
            tempIcon.visibility = View.GONE
            tempText.visibility = View.GONE
        }

        // Icons are applied before the listeners. Click codes 6..11 follow buttons 1..6, while
        // long-click codes follow 4, 5, 6, 7, 2, 3.
        setAppIcons(this, arrayOf(appButton1, appButton2, appButton3, appButton4, appButton5, appButton6))

        appButton1.setOnClickListener(ClickListener(this, 6))
        appButton2.setOnClickListener(ClickListener(this, 7))
        appButton3.setOnClickListener(ClickListener(this, 8))
        appButton4.setOnClickListener(ClickListener(this, 9))
        appButton5.setOnClickListener(ClickListener(this, 10))
        appButton6.setOnClickListener(ClickListener(this, 11))

        appButton1.setOnLongClickListener(LongClickListener(this, 4))
        appButton2.setOnLongClickListener(LongClickListener(this, 5))
        appButton3.setOnLongClickListener(LongClickListener(this, 6))
        appButton4.setOnLongClickListener(LongClickListener(this, 7))
        appButton5.setOnLongClickListener(LongClickListener(this, 2))
        appButton6.setOnLongClickListener(LongClickListener(this, 3))

        musicIcon.setOnClickListener(ClickListener(this, 2))
        musicIcon.setOnLongClickListener(LongClickListener(this, 1))

        // Neutral bar until the first playing tick in updateDisplay replaces max with the track
        // duration.
        progressBar.max = 100
        progressBar.progress = 0
        progressBar.rotation = 0F
        appMenuButton.setOnTouchListener(DragTouchListener(2, this))

        mainLayout = findViewById(R.id.Main_MultiPip_24)
        // If the custom background file is missing, the layout's own background stays. Only an
        // exception while reading it falls back to back_0421.
        val backMulti = getBooleanPref("Фоновый рисунок мультипип", false)
        if (backMulti) {
            try {
                val stringBuilder = getStoragePath(this)
                val customImagePath = stringBuilder.append("/background_pip_24.jpg").toString()
                val customImage = File(customImagePath)
                if (customImage.exists()) {
                    val bitmap = BitmapFactory.decodeFile(customImage.absolutePath)
                    val customBackground: Drawable = BitmapDrawable(resources, bitmap)
                    mainLayout.background = customBackground
                }
            } catch (th: Throwable) {
                mainLayout.setBackgroundResource(R.drawable.back_0421)
            }
        } else mainLayout.setBackgroundResource(R.drawable.back_0421)
        // The formats are created here, before the receiver below is registered, so updateDisplay
        // never runs with them uninitialized.
        secondsFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        timeFormat = if (getBooleanPref("Показывать секунды", true)) SimpleDateFormat("HH:mm:ss", Locale.getDefault()) else SimpleDateFormat("HH:mm", Locale.getDefault())

        if (getBooleanPref("Показывать иконку медиаплеера", true)) {
            playerIcon.visibility = View.VISIBLE
        } else {
            playerIcon.visibility = View.GONE
        }
        if (getBooleanPref("Показывать иконку S\u0441reensaver", false)) {
            screensaverIcon.visibility = View.VISIBLE
        } else {
            screensaverIcon.visibility = View.GONE
        }
        if (getBooleanPref("Показывать панель top мультипип", true)) {
            topPanelLayout.visibility = View.VISIBLE
        } else {
            topPanelLayout.visibility = View.GONE
        }


        // Registered only when null. onPause always nulls the field, so exactly one receiver is
        // active per resume. Both actions lead to the same full updateDisplay pass.
        if (timerReceiver == null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("Timer_main")
            intentFilter.addAction("timer_UI_main")
            timerReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    updateDisplay()
                }
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver!!, intentFilter)
        }

        // Default central-window state: picture frame hidden, card frame shown with the hint tint,
        // warnings, map and clock hidden. The mode switch below changes only what its mode needs.
        framePip = findViewById(R.id.imageView_frame_pip)
        framePip.visibility = View.GONE
        frameCard = findViewById(R.id.imageView_frame_card)
        frameCard.visibility = View.VISIBLE
        frameCard.setColorFilter(ContextCompat.getColor(this, R.color.hint))

        warningText = findViewById(R.id.textview_warning)
        warningText2 = findViewById(R.id.textview_warning_2)
        warningText.visibility = View.GONE
        warningText2.visibility = View.GONE

        mapView = findViewById(R.id.mapview)
        mapView.visibility = View.GONE
        // Reset so that a mode value outside 1..5 leaves the central window empty and
        // updateDisplay skips the map and clock paths.
        displayMode = 0

        clockLayout = findViewById(R.id.image_clock)
        clockLayout.visibility = View.GONE

        // Expects six space-separated integers, e.g. "10 20 30 40 500 6" gives left 10, top 20,
        // right 30, bottom 40 and width 500. Reading index 5 only checks that a sixth value
        // exists. Fewer values, an empty string or a non-number throws and starts
        // StartupTask(this, 0).
        try {
            val str = if (getBooleanPref("показывать левую панель мультипип", true))
                getStringPref("строка размеров v2 Мультипип", "")
            else
                getStringPref("строка размеров правая v2 Мультипип", "")
            val str11 = str.split(" ").map { it.toInt() }.toTypedArray()
            sizeLeft = str11[0]
            sizeTop = str11[1]
            sizeRight = str11[2]
            sizeBottom = str11[3]
            sizeWidth = str11[4]
            // строка должна содержать и шестое значение
            str11[5]
        } catch (_: Throwable) {
            Thread(StartupTask(this, 0)).start()
        }

        // Central-window mode, defaulting to 2 (map) when the preference is unset.
        when (getIntPref(2, "Отображение в центральном окне Мультипип")) {
            1 -> {
                displayMode = 1
                Thread(StartupTask(this, 1)).start()
            }
            2 -> {
                displayMode = 2
                mapView.visibility = View.VISIBLE
                // The map is made visible at once, but its setup is posted 2 seconds later on the
                // main handler.
                mainHandler.postDelayed(MapInitTask(this, 0), 2000)
            }
            3 -> {
                displayMode = 3
                // Mode 3 shows back_center_pip_24.jpg from app storage inside a black-tinted
                // frame. If the file is missing, the frame stays visible with whatever image it
                // already had.
                framePip.visibility = View.VISIBLE
                frameCard.setColorFilter(ContextCompat.getColor(this, R.color.black))
                try {
                    val stringBuilder = getStoragePath(this)
                    val customImagePath = stringBuilder.append("/back_center_pip_24.jpg").toString()
                    val customImage = File(customImagePath)
                    if (customImage.exists()) {
                        val bitmap = BitmapFactory.decodeFile(customImage.absolutePath)
                        framePip.setImageBitmap(bitmap)
                    }
                } catch (_: Throwable) {
                }
            }
            4 -> {
                displayMode = 4

                // Mode 4 hides the card frame and shows the layered clock.
                clockLayout.visibility = View.VISIBLE
                frameCard.visibility = View.INVISIBLE

                showSeconds = getBooleanPref("Показывать секунды", true)

                val bitmapPath = getStoragePath(this).append("/" + "center_clock_modern_2" + ".png").toString()
                val imageFile = File(bitmapPath)
                // A user dial from storage is drawn as a circle. Otherwise the built-in dial
                // drawable is used. The hour and minute hands are always added; the seconds hand
                // only when seconds are enabled.
                if (imageFile.exists()) {
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(imageFile.absolutePath)
                    toggleClockHand(0, true, 0, bitmap, true)
                } else toggleClockHand(R.drawable.clock_modern_2, true, 0, null, false)
                toggleClockHand(R.drawable.clock_h_modern_2, true, 1, null, false)
                toggleClockHand(R.drawable.clock_m_modern_2, true, 2, null, false)
                if (getBooleanPref("Показывать секунды", true)) {
                    try {
                        toggleClockHand(R.drawable.clock_s_modern_2, true, 3, null, false)
                    } catch (_: Throwable) {
                    }
                }
                // The optional clock background reuses the mode 3 custom image; without it both
                // frames are hidden.
                if (getBooleanPref("Фон часов в пип мультипип", false)) {
                    framePip.visibility = View.VISIBLE
                    frameCard.visibility = View.VISIBLE
                    frameCard.setColorFilter(ContextCompat.getColor(this, R.color.black))
                    try {
                        val stringBuilder = getStoragePath(this)
                        val customImagePath = stringBuilder.append("/back_center_pip_24.jpg").toString()
                        val customImage = File(customImagePath)
                        if (customImage.exists()) {
                            val bitmap = BitmapFactory.decodeFile(customImage.absolutePath)
                            framePip.setImageBitmap(bitmap)
                        }
                    } catch (_: Throwable) {
                    }
                } else {
                    frameCard.visibility = View.INVISIBLE
                    framePip.visibility = View.INVISIBLE
                }
            }
            5 -> {
                displayMode = 5
                framePip.visibility = View.VISIBLE
                frameCard.setColorFilter(ContextCompat.getColor(this, R.color.black))
                // getWeatherImageFile must return a file, since !! is outside any try. decodeFile
                // returns null for a missing or unreadable file, and then the frame keeps its
                // current image.
                val file = getWeatherImageFile(baseContext, WeatherData.weatherIconName)
                val bitmap = BitmapFactory.decodeFile(file!!.absolutePath)
                if (bitmap != null) {
                    framePip.setImageBitmap(bitmap)
                }
            }
        }

        // Weather is fetched after the central mode is set, and the screen is marked visible for
        // the service last.
        fetchWeatherData(this)
        MainService.mainScreenVisible = true
    }

    override fun onUserLeaveHint() {
        showNotification(this, "onKeyUp", "onUserLeaveHint")
        super.onUserLeaveHint()
    }

    /**
     * Every touch or key refreshes MainService.lastTouchTime, the same value onResume sets.
     */
    public override fun onUserInteraction() {
        MainService.lastTouchTime = System.currentTimeMillis()
    }

    // обновить погоду
    fun updateWeather() {
        if (WeatherData.temperatureValue > 0) {
            weatherText.text = "+" + WeatherData.temperatureValue + "°C\n" + WeatherData.weatherDescription
        } else {
            weatherText.text = "" + WeatherData.temperatureValue + "°C\n" + WeatherData.weatherDescription
        }
        weatherIcon.setImageResource(WeatherUtils.getWeatherIconRes(WeatherData.weatherIconName))
    }

    // запуск приложения из панели, при включенной настройке — в пип
    fun launchAppInPip(pipIndex: Int) {
        if (getBooleanPref("Открывать приложения в пип мультипип", false) && (displayMode == 1)) {

            val packages = MainService.quickLaunchPackages
            if (isBlockedPackage(this, packages[pipIndex + 1])) {
                WeatherUtils.launchApp(this, pipIndex + 1)
            } else if (packages[pipIndex + 1] == "") {
                showToast(this, "Приложение не выбрано", R.drawable.error64)
            } else {
                putStringPref(
                    "Последнее приложение pip Мультипип",
                    packages[pipIndex + 1]
                )
                runOnUiThread(MapInitTask(this, 3))
            }
        } else {
            WeatherUtils.launchApp(this, pipIndex + 1)
        }
    }



    // запуск приложения только в режиме пип
    fun launchAppIfPip(pipIndex: Int) {
        if (displayMode == 1) {
            WeatherUtils.launchApp(this, pipIndex + 1)
        }
    }

    // Открыть подменю
    fun openSubmenu(sub: String) {
        val intent = Intent(this, Menu_act::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("set_submenu", sub)
        startActivity(intent)
    }

    // --- MAP ---
    override fun onObjectAdded(userLocationView: UserLocationView) {
        try {
            userLocationLayer?.let {
                it.setAnchor(
                    PointF(mapView.width * 0.5f, mapView.height * 0.85f),
                    PointF(mapView.width * 0.5f, mapView.height * 0.85f)
                )
            } ?: run {
                val intent = Intent("_show_fragment")
                intent.putExtra("_name_frag", "Home")
                sendBroadcast(intent)
            }
            userLocationView.arrow.setIcon(ImageProvider.fromResource(this, R.drawable.user_arrow))
            val accuracyCircle = userLocationView.accuracyCircle
            // ARGB constant: fully opaque blue.
            accuracyCircle.fillColor = 0xFF0000FF.toInt()
            val pinIcon = userLocationView.pin.useCompositeIcon()
            pinIcon.setIcon(
                "pin",
                ImageProvider.fromResource(this, R.drawable.user_arrow),
                IconStyle()
                    .setAnchor(PointF(0.5f, 0.5f))
                    .setRotationType(RotationType.ROTATE)
                    .setZIndex(1f)
                    .setScale(1f)
            )
        } catch (_: NullPointerException) {
            val intent = Intent("_show_fragment")
            intent.putExtra("_name_frag", "Home")
            sendBroadcast(intent)
        }
    }
    override fun onObjectRemoved(userLocationView: UserLocationView) {}
    override fun onObjectUpdated(userLocationView: UserLocationView, objectEvent: ObjectEvent) {}

    /**
     * Passes whether the map is zoomed out below level 15 to CameraRadar's object builder for
     * routeObjects. Any error, including a map not yet set up, is swallowed, and the 10-second
     * block calls this again later.
     */
    fun updateMapOverlays() {
        try {
            CameraRadar.createMapObjects(
                this,
                routeObjects,
                mapView.map.cameraPosition.zoom < 15.0f
            )
        } catch (_: Throwable) {
        }
    }

}

/*
 * Runs a full-screen dashboard activity that shows a clock, date, weather, media controls, status
 * icons and a configurable central card: an app grid, a Yandex map, a picture, an analog clock or
 * a weather image. onCreate only sets the layout and date format; onResume binds the views,
 * applies the style preferences, picks the card mode and registers a local broadcast receiver
 * whose timer ticks call updateClock. updateClock refreshes the time on every tick and spreads
 * slower work over 1-second, 10-second and 60-second buckets, using timestamp fields on this
 * class. Data is read from static state on MainService, NotificationService, CameraRadar and
 * WeatherData. onResume must run before any tick, because updateClock force-unwraps views and
 * formats that are only set there.
 */
package welsafen.VXR

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.media.ThumbnailUtils
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.yandex.mapkit.MapKit
import com.yandex.mapkit.directions.driving.DrivingRouter
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.CompositeIcon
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

import app.settings.AppHolder
import app.settings.ActionClickListener
import app.settings.ButtonTouchListener
import app.settings.CameraRadar
import app.settings.ClickListener
import app.settings.LoadTask
import app.settings.LongClickListener
import app.settings.MenuTouchListener
import app.settings.UiAction
import app.settings.ViewTouchListener
import app.settings.WeatherData
import app.settings.WeatherUtils

/**
 * Besides being the screen, the activity acts as the map's user-location listener; only
 * onObjectAdded does any work.
 */
class Main_district_9 : AppCompatActivity(), UserLocationObjectListener {

    /**
     * Wall-clock timestamps, in milliseconds, of the last run of each throttled block in
     * updateClock. They start at 0, so the first tick after launch runs every block at once.
     */
    var lastInfoUpdate = 0L
    var lastPanelUpdate = 0L
    var lastSensorUpdate = 0L
    /**
     * The album-art bitmap last drawn, so the rounded copy is rebuilt only when the art object
     * changes.
     */
    var lastIcon: Bitmap? = null
    var showSeconds = true
    var pendingPackage: String? = null
    var lastPackageName = ""
    var pipActive = false
    /**
     * Card mode chosen in onResume (0 none, 1 to 5 per the central-card setting). updateClock,
     * launchPipApp and launchApp branch on it.
     */
    var displayMode = 0
    /**
     * Only the value 3 switches updateClock into per-page map night mode; any other value leaves
     * the map's night mode alone.
     */
    var nightModeSetting = 1
    /**
     * Non-null exactly while a receiver is registered; onPause sets it back to null so the next
     * onResume registers a fresh one.
     */
    var timerReceiver: BroadcastReceiver? = null
    var userLocationLayer: UserLocationLayer? = null
    var drivingRouter: DrivingRouter? = null
    var mapView: MapView? = null
    var mapCollection: MapObjectCollection? = null
    var extraCollection: MapObjectCollection? = null
    var markerCollection: MapObjectCollection? = null
    var mapKit: MapKit? = null
    var trafficLayer: TrafficLayer? = null
    var frameCard: ImageView? = null
    var pipFrame: ImageView? = null
    var satellitesText: TextView? = null
    var clockFrame: FrameLayout? = null
    var weatherText: TextView? = null
    var timeText: TextView? = null
    var dateText: TextView? = null
    var weatherIcon: ImageView? = null
    var musicInfoLayer: LinearLayout? = null
    var leftMusicPanel: LinearLayout? = null
    var progressBar: ProgressBar? = null
    var topPanel: LinearLayout? = null
    var musicBackButton: ImageButton? = null
    var musicForwardButton: ImageButton? = null
    var musicPlayButton: ImageButton? = null
    var musicIcon: ImageButton? = null
    var mediaIcon: ImageButton? = null
    var musicText: TextView? = null
    var tempIcon: ImageButton? = null
    var tempText: TextView? = null
    var wifiButton: ImageButton? = null
    var bluetoothButton: ImageButton? = null
    var screensaverButton: ImageButton? = null
    var warningText: TextView? = null
    var warningText2: TextView? = null
    var backAppText: TextView? = null
    var handler: Handler? = null
    /**
     * Drawable id currently on the play button, so the image is reset only when the playback state
     * flips between playing and paused.
     */
    var playIconRes = 0
    /**
     * The first five numbers of the space-separated panel size string read in onResume.
     */
    var sizeValue0 = 0
    var sizeValue1 = 0
    var sizeValue2 = 0
    var sizeValue3 = 0
    var sizeValue4 = 0
    var dateFormat: SimpleDateFormat? = null
    var timeFormat: SimpleDateFormat? = null
    var timeSecFormat: SimpleDateFormat? = null
    val clickListener = ClickListener(this, 0)
    /**
     * Title last written to musicText, so an unchanged title doesn't reset the text view on every
     * sensor pass.
     */
    var lastText = StringBuilder("")
    /**
     * Indexed by MainService.dayOfWeek minus 1, so a value of 1 selects the first entry
     * (воскресенье) and 7 selects the last; a value outside 1..7 would throw.
     */
    val weekdayNames = arrayOf("воскресенье", "понедельник", "вторник", "среда", "четверг", "пятница", "суббота")
    var appButton1: ImageButton? = null
    var appButton2: ImageButton? = null
    var appButton3: ImageButton? = null
    var appButton4: ImageButton? = null
    var appButton5: ImageButton? = null
    var appButton6: ImageButton? = null
    /**
     * Hour, minute and second strings split from timeSecFormat output on each analog-clock tick.
     */
    var rotationValues = arrayOf("", "", "")
    /**
     * Slots for the analog clock layers: 0 dial, 1 hour hand, 2 minute hand, 3 second hand.
     * updateClockHand fills and removes them.
     */
    val clockHands = arrayOfNulls<ImageView>(4)

    /**
     * Called on every timer broadcast. The time text updates on every call; everything else is
     * gated by elapsed time since the matching last-update field.
     */
    fun updateClock() {
        // Formats MainService.screenOnDate rather than the current time, so the clock shows
        // whatever that shared date was last set to.
        timeText!!.text = timeFormat!!.format(MainService.screenOnDate!!)
        // Hands only move in analog-clock mode; in other modes clockHands may be empty.
        if (displayMode == 4) {
            val h = timeSecFormat!!.format(MainService.screenOnDate!!)
            // For example, "14:30:15" splits into ["14", "30", "15"]. A fixed 24-hour pattern
            // keeps the three fields in that order.
            rotationValues = h.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val hh = rotationValues[0].toInt()
            val mm = rotationValues[1].toInt()
            val ss = rotationValues[2].toInt()

            try {
                // Degrees per unit: seconds 6°, minutes 6° plus 0.1° per second, hours 30° plus
                // 0.5° per minute. At 14:30:15 the second hand sits at 90°, the minute hand at
                // 181.5° and the hour hand at (14-12)*30 + 15 = 75°. The try catches a null hand,
                // for instance when the second hand wasn't created.
                if (showSeconds) clockHands[3]!!.rotation = (ss * 6f)
                clockHands[2]!!.rotation = (mm * 6f) + (ss * 0.1f)
                // The two ranges fold 24-hour input onto the 12-hour dial; an hour outside 0..23
                // leaves the hand where it was.
                if (hh in 0..11) clockHands[1]!!.rotation = (hh * 30f) + (mm * 0.5f)
                if (hh in 12..23) clockHands[1]!!.rotation = ((hh - 12) * 30f) + (mm * 0.5f)
            } catch (ignored: Throwable) { }
        }
        // Roughly once a second: status icons, temperature, network and media info.
        if (System.currentTimeMillis() - lastSensorUpdate > 1000) {
            // Any btState other than 0, 1 or 2 leaves the Bluetooth icon as it is.
            when (MainService.btState) {
                0 -> { bluetoothButton!!.setImageResource(R.drawable.bt_off) }
                1 -> { bluetoothButton!!.setImageResource(R.drawable.bt_on) }
                2 -> { bluetoothButton!!.setImageResource(R.drawable.bt_works) }
            }
            satellitesText!!.text = CameraRadar.satellitesInfo
            // Rounds to whole degrees, so 21.6 shows as "22°C".
            tempText!!.text = String.format("%.0f°C", MainService.temperature.toFloat())
            wifiButton!!.setImageResource(WeatherUtils.getNetworkIconRes(this))
            // Only the playing and paused states update the media panel; any other state leaves it
            // frozen as last drawn.
            val state = NotificationService.playbackStateValue
            if (state == PlaybackState.STATE_PLAYING) {
                if (playIconRes != R.drawable.pause_music_d9) {
                    musicPlayButton!!.setImageResource(R.drawable.pause_music_d9)
                    playIconRes = R.drawable.pause_music_d9
                }
                // The controller position is in milliseconds and is divided down to seconds for
                // the progress bar, so 125400 becomes 125.
                if (NotificationService.activeController != null) {
                    NotificationService.trackPosition = (NotificationService.activeController!!.playbackState!!.position / 1000).toInt()
                }
                // Looks up the player app's icon only when the active package changes; a package
                // that can't be found is swallowed, and lastPackageName keeps its old value so the
                // lookup is retried next second.
                if (lastPackageName != NotificationService.activeController?.packageName) {
                    try {
                        mediaIcon!!.setImageDrawable(packageManager.getApplicationIcon(NotificationService.activeController!!.packageName))
                        lastPackageName = NotificationService.activeController!!.packageName
                    } catch (ignored: Throwable) { }
                }
                // Resets max and progress whenever progress differs from the duration, which holds
                // for almost every tick until the track ends.
                if (progressBar!!.progress != NotificationService.durationSeconds.toInt()) {
                    progressBar!!.max = NotificationService.durationSeconds.toInt()
                    progressBar!!.progress = NotificationService.trackPosition
                }
                // Nothing is written when both artist and title are empty, so the previous track's
                // text stays visible.
                if (NotificationService.artist.toString() != "" || NotificationService.title.toString() != "") {
                    // A title equal to "MHz" gets artist and title on two lines; this branch
                    // rewrites the text every second, unlike the cached branch above.
                    if (NotificationService.title.toString() != "MHz") {
                        if (lastText.toString() != NotificationService.title.toString()) {
                            musicText!!.text = NotificationService.title
                            lastText = StringBuilder(NotificationService.title.toString())
                        }
                        progressBar!!.progress = NotificationService.trackPosition
                    } else {
                        musicText!!.text = StringBuffer(NotificationService.artist).append("\n").append(NotificationService.title.toString())
                    }
                    // A null album art draws the fallback drawable through the same rounding
                    // helper, at 128.
                    if (NotificationService.albumArt != lastIcon) {
                        if (NotificationService.albumArt != null) {
                            musicIcon!!.setImageBitmap(NotificationService.settings.createRoundedBitmap(this, 128, 0, NotificationService.albumArt))
                        } else {
                            musicIcon!!.setImageBitmap(NotificationService.settings.createRoundedBitmap(this, 128, R.drawable.main_vxr_clear_2024, NotificationService.albumArt))
                        }
                        lastIcon = NotificationService.albumArt
                    }
                }
            } else if (state == PlaybackState.STATE_PAUSED) {
                // The paused branch only swaps the play icon and album art; text and progress keep
                // their last values.
                if (playIconRes != R.drawable.play_d9) {
                    musicPlayButton!!.setImageResource(R.drawable.play_d9)
                    playIconRes = R.drawable.play_d9
                }
                if (NotificationService.albumArt != lastIcon) {
                    if (NotificationService.albumArt != null) {
                        musicIcon!!.setImageBitmap(NotificationService.settings.createRoundedBitmap(this, 128, 0, NotificationService.albumArt))
                    } else {
                        musicIcon!!.setImageBitmap(NotificationService.settings.createRoundedBitmap(this, 128, R.drawable.main_vxr_clear_2024, NotificationService.albumArt))
                    }
                    lastIcon = NotificationService.albumArt
                }
            }
            // Stamped after the block, so its own run time isn't counted toward the next
            // one-second gap.
            lastSensorUpdate = System.currentTimeMillis()
        }
        // Roughly once a minute: date, one-time prompt, map warnings, night mode and weather.
        if (System.currentTimeMillis() - lastInfoUpdate > 60000) {
            // The date uses dd.MM.yy from onCreate, then the lowercase weekday on a second line.
            dateText!!.text = dateFormat!!.format(MainService.screenOnDate!!) + "\n" + weekdayNames[MainService.dayOfWeek!! - 1].lowercase(Locale.ROOT)
            // When the setting37 string preference is empty, the email dialog is shown once and
            // AppHolder.initialized stops it from repeating.
            if (WeatherUtils.getStringPref(getString(R.string.setting37), "") == "") {
                try {
                    if (!AppHolder.initialized) {
                        WeatherUtils.showSendEmailDialog(this)
                        AppHolder.initialized = true
                    }
                } catch (ignored: Throwable) { }
            }
            // Map warnings only apply when the card shows the map. Either service condition hides
            // the map and shows the setting32 text instead; neither branch restores the map later.
            if (displayMode == 2) {
                if (MainService.displayMode == 2 && AppHolder.mapKey.isEmpty()) {
                    mapView!!.visibility = View.INVISIBLE
                    warningText2!!.visibility = View.VISIBLE
                    warningText2!!.text = getString(R.string.setting32)
                }
                if (MainService.displayMode == 0) {
                    mapView!!.visibility = View.INVISIBLE
                    warningText2!!.visibility = View.VISIBLE
                    warningText2!!.text = getString(R.string.setting32)
                }
                if (nightModeSetting == 3) {
                    // Night mode stays on for every page except page 4
                    when (MainService.pageIndex) {
                        1 -> mapView!!.map.isNightModeEnabled = true
                        2 -> mapView!!.map.isNightModeEnabled = true
                        3 -> mapView!!.map.isNightModeEnabled = true
                        4 -> mapView!!.map.isNightModeEnabled = false
                        else -> mapView!!.map.isNightModeEnabled = true
                    }
                }
            }
            // A null weather view is swallowed here so the date refresh still counts, because
            // lastInfoUpdate is stamped either way.
            try {
                updateWeather()
            } catch (exception: NullPointerException) {}
            lastInfoUpdate = System.currentTimeMillis()
        }
        // Every 10 seconds or more: speed-camera objects and the direction marker for the nearest
        // camera.
        if (System.currentTimeMillis() - lastPanelUpdate >= 10000) {
            try {
                updateMapObjects()
                // An index of -1 means no nearest camera, and the marker collection is cleared;
                // otherwise the direction, latitude and longitude at that index in the parallel
                // arrays are drawn.
                val nearestCameraIndex = CameraRadar.nearestIndex
                if (nearestCameraIndex != -1) {
                    CameraRadar.drawCameraDirection(this, nearestCameraIndex, CameraRadar.camDirections[nearestCameraIndex], CameraRadar.camLatitudes[nearestCameraIndex], CameraRadar.camLongitudes[nearestCameraIndex], markerCollection)
                } else {
                    markerCollection!!.clear()
                }
                // Stamped only on success, so if anything above throws, the whole block retries on
                // the next tick instead of waiting 10 seconds.
                lastPanelUpdate = System.currentTimeMillis()
            } catch (ignored: Throwable) { }
        }
    }

    /**
     * Adds a layer to clockFrame when visibility is true, otherwise removes the view in that slot.
     * With rect false the layer is the given drawable; with rect true, bitmap must be non-null and
     * is turned into a round dial image.
     */
    fun updateClockHand(iconRes: Int, visibility: Boolean, index: Int, bitmap: Bitmap?, rect: Boolean) {
        if (visibility) {
            // Each call makes a new ImageView and overwrites the slot, so it must be removed
            // before the same index is added again or the old view stays in the frame.
            clockHands[index] = ImageView(this)
            clockHands[index]!!.adjustViewBounds = true
            clockHands[index]!!.background = null
            if (!rect) {
                clockHands[index]!!.setImageResource(iconRes)
            } else {
                // Works on a fixed 600×600 canvas, whatever the source size.
                val sizeImg = 600
                val bitmapImg = Bitmap.createBitmap(sizeImg, sizeImg, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmapImg)
                // Centre-crops the source to a square. OPTIONS_RECYCLE_INPUT recycles the decoded
                // input, so the caller must not reuse it.
                val bitmapCut: Bitmap = ThumbnailUtils.extractThumbnail(bitmap!!, sizeImg, sizeImg, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                val shader = BitmapShader(bitmapCut, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                val paint = Paint()
                paint.isAntiAlias = true
                paint.shader = shader
                val mRectF = RectF(0f, 0f, sizeImg.toFloat(), sizeImg.toFloat())
                // Corner radii equal to the full side round the square off into a circular image
                // filled by the clamped shader.
                canvas.drawRoundRect(mRectF,
                    sizeImg.toFloat(),
                    sizeImg.toFloat(), paint)
                clockHands[index]!!.setImageBitmap(bitmapImg)
            }
            // z equals the slot index, so the dial draws below the hour hand, the hour below the
            // minute and the minute below the second, even though each view is added at child
            // position 0.
            clockHands[index]!!.z = index.toFloat()
            clockHands[index]!!.visibility = View.VISIBLE
            val  params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            params.setMargins(0, 0, 0, 0)
            params.gravity = Gravity.CENTER
            clockFrame!!.addView(clockHands[index], 0, params)
        } else {
            // On the first onResume, clockFrame is still null, so this throws; the callers wrap it
            // in try for that reason.
            clockFrame!!.removeView(clockHands[index])
        }
    }

    /**
     * Only the layout, the keep-screen-on flag and the date format are set here; views are looked
     * up again on each onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MapKit must be initialised before setContentView inflates the layout that contains the
        // MapView.
        WeatherUtils.initMapKit(this)
        setContentView(R.layout.activity_main_district9)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        dateFormat = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
    }

    /**
     * Called by the user-location layer when the location object appears. It positions the user
     * marker and sets its arrow, accuracy circle and pin icons.
     */
    override fun onObjectAdded(userLocationView: UserLocationView) {
        try {
            val layer = userLocationLayer
            if (layer != null) {
                // Puts the user point at the horizontal centre and 85% of the height, for both
                // anchors; on an 800×480 map that is (400, 408), leaving most of the visible road
                // ahead.
                layer.setAnchor(PointF((mapView!!.width * 0.5).toFloat(), (mapView!!.height * 0.85).toFloat()),
                    PointF((mapView!!.width * 0.5).toFloat(), (mapView!!.height * 0.85).toFloat()))
            } else {
                // Without a location layer, or on a null view, it broadcasts "_show_fragment" with
                // the name "Home" instead of finishing setup.
                sendBroadcast(Intent("_show_fragment").putExtra("_name_frag", "Home"))
            }
            userLocationView.arrow.setIcon(ImageProvider.fromResource(this, R.drawable.user_arrow))
            userLocationView.accuracyCircle.fillColor = Color.BLUE
            // The composite pin uses RotationType.ROTATE so it turns with the heading, centred on
            // the anchor and drawn above z-index 0.
            val pinPlacemark: CompositeIcon = userLocationView.pin.useCompositeIcon()
            pinPlacemark.setIcon("pin", ImageProvider.fromResource(this, R.drawable.user_arrow),
                IconStyle().setAnchor(PointF(0.5f, 0.5f))
                    .setRotationType(RotationType.ROTATE)
                    .setZIndex(1f)
                    .setScale(1f))
        } catch (exception: NullPointerException) { sendBroadcast(Intent("_show_fragment").putExtra("_name_frag", "Home")) }
    }
    override fun onObjectRemoved(userLocationView: UserLocationView) {}
    override fun onObjectUpdated(userLocationView: UserLocationView, objectEvent: ObjectEvent) {}

    /**
     * Stops the timer ticks while the screen isn't visible and tells the service the main screen
     * is hidden.
     */
    override fun onPause() {
        super.onPause()
        if (timerReceiver != null) {
            try {
                // Cleared even if unregistering throws, so onResume always registers a fresh
                // receiver afterwards.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver!!)
                timerReceiver = null
            } catch (exception: Throwable) { timerReceiver = null }
        }
        MainService.mainScreenVisible = false
    }

    /**
     * Rebuilds the whole screen on each resume: removes the old clock layers, binds the left or
     * right panel variant, applies styles and the card mode, then starts the timer receiver and
     * draws the weather once.
     */
    public override fun onResume() {
        super.onResume()
        // finish() doesn't return, so the rest of this setup still runs in this call before the
        // activity closes.
        if (WeatherUtils.getIntPref(1, "Главный экран") != 2) {
            finish()
        }
        // One main-thread handler is kept for the activity's life; it is used for the delayed map
        // start below.
        if (handler == null) handler = Handler(Looper.getMainLooper())
        try {
            // Clears clock layers left from a previous resume before mode 4 may add them again.
            // Each call has its own try, so one failed slot doesn't skip the others.
            updateClockHand(0, false, 0, null, false)
        } catch (ignored: Throwable) { }
        try {
            updateClockHand(1, false, 1, null, false)
        } catch (ignored: Throwable) { }
        try {
            updateClockHand(2, false, 2, null, false)
        } catch (ignored: Throwable) { }
        try {
            updateClockHand(3, false, 3, null, false)
        } catch (ignored: Throwable) { }
        // Both branches bind the same set of fields to either the left-hand or the right-hand
        // layout ids and hide the other container, so all later code is unaware of the side.
        if (WeatherUtils.getBooleanPref("показывать левую панель D9", true)) {
            leftMusicPanel = findViewById(R.id.linearLayout_left_music_l)
            findViewById<LinearLayout>(R.id.linearLayout_left_music_r).visibility = View.GONE
            musicInfoLayer = findViewById(R.id.music_info_media)
            musicText = findViewById(R.id.text_music)
            progressBar = findViewById(R.id.progress_bar)
            musicIcon = findViewById(R.id.music_icon)
            musicBackButton = findViewById(R.id.img_music_back)
            musicForwardButton = findViewById(R.id.img_music_forward)
            musicPlayButton = findViewById(R.id.img_music_play)
            topPanel = findViewById(R.id.linearLayout_top)
            backAppText = findViewById(R.id.textView_back_app)
            wifiButton = findViewById(R.id.img_wifi)
            bluetoothButton = findViewById(R.id.img_bluetooth)
            screensaverButton = findViewById(R.id.img_screensaver)
            mediaIcon = findViewById(R.id.img_media)
        } else {
            leftMusicPanel = findViewById(R.id.linearLayout_left_music_r)
            findViewById<LinearLayout>(R.id.linearLayout_left_music_l).visibility = View.GONE
            musicInfoLayer = findViewById(R.id.music_info_media_r)
            musicText = findViewById(R.id.text_music_r)
            progressBar = findViewById(R.id.progress_bar_r)
            musicIcon = findViewById(R.id.music_icon_r)
            musicBackButton = findViewById(R.id.img_music_back_r)
            musicForwardButton = findViewById(R.id.img_music_forward_r)
            musicPlayButton = findViewById(R.id.img_music_play_r)
            topPanel = findViewById(R.id.linearLayout_top_r)
            backAppText = findViewById(R.id.textView_back_app_r)
            wifiButton = findViewById(R.id.img_wifi_r)
            bluetoothButton = findViewById(R.id.img_bluetooth_r)
            screensaverButton = findViewById(R.id.img_screensaver_r)
            mediaIcon = findViewById(R.id.img_media_r)
        }
        // Listener objects receive this activity and an int code; the code is the only thing that
        // tells them which control fired.
        musicIcon!!.setOnClickListener(ActionClickListener(this, 0))
        musicBackButton!!.setOnTouchListener(ButtonTouchListener(this, 0))
        musicForwardButton!!.setOnTouchListener(ButtonTouchListener(this, 1))
        musicPlayButton!!.setOnTouchListener(ButtonTouchListener(this, 2))
        timeText = findViewById(R.id.textview_time)
        dateText = findViewById(R.id.textview_date)
        weatherText = findViewById(R.id.weather_text)
        weatherIcon = findViewById(R.id.weather_icon)
        val weatherLayout: FrameLayout = findViewById(R.id.weather_layout)
        backAppText!!.visibility = View.GONE
        backAppText!!.setOnClickListener(ActionClickListener(this, 2))
        val appMainMenu: ImageButton = findViewById(R.id.app_main_menu)
        appMainMenu.setOnTouchListener(MenuTouchListener(appMainMenu, this, 0))
        appButton1 = findViewById(R.id.app_1)
        appButton2 = findViewById(R.id.app_2)
        appButton3 = findViewById(R.id.app_3)
        appButton4 = findViewById(R.id.app_4)
        appButton5 = findViewById(R.id.app_5)
        appButton6 = findViewById(R.id.app_6)
        val appMenu: ImageButton = findViewById(R.id.app_menu)
        val appInfo: ImageButton = findViewById(R.id.app_i)
        appInfo.setOnTouchListener(MenuTouchListener(appInfo, this, 1))
        // setAppIcons receives the six buttons in display order; all six must exist in the layout
        // or the unwrap throws.
        WeatherUtils.setAppIcons(this, arrayOf(appButton1!!, appButton2!!, appButton3!!, appButton4!!, appButton5!!, appButton6!!))
        appButton1!!.setOnClickListener(ActionClickListener(this, 5))
        appButton2!!.setOnClickListener(ActionClickListener(this, 6))
        appButton3!!.setOnClickListener(ActionClickListener(this, 7))
        appButton4!!.setOnClickListener(ActionClickListener(this, 8))
        appButton5!!.setOnClickListener(ActionClickListener(this, 9))
        appButton6!!.setOnClickListener(ActionClickListener(this, 10))
        appButton1!!.setOnLongClickListener(LongClickListener(this, 4))
        appButton2!!.setOnLongClickListener(LongClickListener(this, 5))
        appButton3!!.setOnLongClickListener(LongClickListener(this, 6))
        appButton4!!.setOnLongClickListener(LongClickListener(this, 1))
        appButton5!!.setOnLongClickListener(LongClickListener(this, 2))
        appButton6!!.setOnLongClickListener(LongClickListener(this, 3))
        val satellitesIcon: ImageButton = findViewById(R.id.img_satellites)
        satellitesText = findViewById(R.id.textView_satellites)
        tempIcon = findViewById(R.id.img_temp)
        tempText = findViewById(R.id.textView_temp)
        bluetoothButton!!.setOnClickListener(ActionClickListener(this, 3))
        wifiButton!!.setOnClickListener(ActionClickListener(this, 4))
        wifiButton!!.setOnLongClickListener(LongClickListener(this, 0))
        // The temperature icon and text are hidden together, though updateClock still writes the
        // text each second.
        if (WeatherUtils.getBooleanPref("Показывать температуру ММС D9", true)) {
            tempIcon!!.visibility = View.VISIBLE
            tempText!!.visibility = View.VISIBLE
        } else {
            tempIcon!!.visibility = View.GONE
            tempText!!.visibility = View.GONE
        }
        val constraintLayout: ConstraintLayout = findViewById(R.id.main_district_9)
        // The user background replaces the stock one only when the file exists; a missing file
        // keeps the layout's own background, and an exception falls back to back_0421.
        if (WeatherUtils.getBooleanPref("Фоновый рисунок D9", false)) {
            try {
                // Built by appending to the storage path builder; the same pattern is used for the
                // picture and clock files below.
                val backgroundImg = File(WeatherUtils.getStoragePath(this).append("/background_D9.jpg").toString())
                if (backgroundImg.exists()) {
                    constraintLayout.background = BitmapDrawable(resources, BitmapFactory.decodeFile(backgroundImg.absolutePath))
                }
            } catch (ignored: Throwable) {
                constraintLayout.setBackgroundResource(R.drawable.back_0421)
            }
        } else {
            constraintLayout.setBackgroundResource(R.drawable.back_0421)
        }
        weatherLayout.setOnTouchListener(ViewTouchListener(weatherLayout, this, 1))
        screensaverButton!!.setOnClickListener(ActionClickListener(this, 1))
        if (MainService.screensaverEnabled) {
            screensaverButton!!.setImageResource(R.drawable.screensaver)
        } else screensaverButton!!.setImageResource(R.drawable.screensaver_off)
        val bottomPanel: LinearLayout = findViewById(R.id.linearLayout_bottom)
        // Bottom panel style 0 removes the background and 1..6 pick a drawable; any other value
        // leaves the current background. The next four panels accept only 0..4.
        when (WeatherUtils.getIntPref(0, "Стиль подложки нижней панели D9")) {
            0 -> bottomPanel.setBackgroundResource(0)
            1 -> bottomPanel.setBackgroundResource(R.drawable.back_white_toast_d9)
            2 -> bottomPanel.setBackgroundResource(R.drawable.back_black_modern2)
            3 -> bottomPanel.setBackgroundResource(R.drawable.back_white_bottom_d9)
            4 -> bottomPanel.setBackgroundResource(R.drawable.back_black_modern_bottom_2)
            5 -> bottomPanel.setBackgroundResource(R.drawable.back_white_bottom_double_d9)
            6 -> bottomPanel.setBackgroundResource(R.drawable.back_black_modern_bottom_double_2)
        }
        val linearLayoutLeft: LinearLayout = findViewById(R.id.linearLayout_bottom_1)
        when (WeatherUtils.getIntPref(0, "Стиль подложки часов нижней панели D9")) {
            0 -> linearLayoutLeft.setBackgroundResource(0)
            1 -> linearLayoutLeft.setBackgroundResource(R.drawable.back_white_toast_d9)
            2 -> linearLayoutLeft.setBackgroundResource(R.drawable.back_black_modern2)
            3 -> linearLayoutLeft.setBackgroundResource(R.drawable.back_white_bottom_d9)
            4 -> linearLayoutLeft.setBackgroundResource(R.drawable.back_black_modern_bottom_2)
        }
        when (WeatherUtils.getIntPref(0, "Стиль подложки погоды нижней панели D9")) {
            0 -> weatherLayout.setBackgroundResource(0)
            1 -> weatherLayout.setBackgroundResource(R.drawable.back_white_toast_d9)
            2 -> weatherLayout.setBackgroundResource(R.drawable.back_black_modern2)
            3 -> weatherLayout.setBackgroundResource(R.drawable.back_white_bottom_d9)
            4 -> weatherLayout.setBackgroundResource(R.drawable.back_black_modern_bottom_2)
        }
        when (WeatherUtils.getIntPref(0, "Стиль подложки медиа D9")) {
            0 -> leftMusicPanel!!.setBackgroundResource(0)
            1 -> leftMusicPanel!!.setBackgroundResource(R.drawable.back_white_toast_d9)
            2 -> leftMusicPanel!!.setBackgroundResource(R.drawable.back_black_modern2)
            3 -> leftMusicPanel!!.setBackgroundResource(R.drawable.back_white_bottom_d9)
            4 -> leftMusicPanel!!.setBackgroundResource(R.drawable.back_black_modern_bottom_2)
        }
        when (WeatherUtils.getIntPref(0, "Стиль подложки информации медиа D9")) {
            0 -> musicInfoLayer!!.setBackgroundResource(0)
            1 -> musicInfoLayer!!.setBackgroundResource(R.drawable.back_white_toast_d9)
            2 -> musicInfoLayer!!.setBackgroundResource(R.drawable.back_black_modern2)
            3 -> musicInfoLayer!!.setBackgroundResource(R.drawable.back_white_bottom_d9)
            4 -> musicInfoLayer!!.setBackgroundResource(R.drawable.back_black_modern_bottom_2)
        }
        // Marks the screen as unlocked and stamps a touch time in the shared service state each
        // time the screen comes back.
        MainService.screenLocked = false
        MainService.lastTouchTime = System.currentTimeMillis()
        pipActive = false
        // Requests fresh weather; this call doesn't wait for it, and the updateWeather call at the
        // end draws whatever WeatherData holds now.
        WeatherUtils.fetchWeatherData(this)
        if (WeatherUtils.getBooleanPref("Показывать панель top D9", true)) {
            topPanel!!.visibility = View.VISIBLE
        } else topPanel!!.visibility = View.GONE
        if (WeatherUtils.getBooleanPref("Показывать иконку медиаплеера", true)) {
            mediaIcon!!.visibility = View.VISIBLE
        } else mediaIcon!!.visibility = View.GONE
        // timeSecFormat always includes seconds because the hand maths needs three fields;
        // timeFormat drops them for the text clock when the setting is off.
        timeSecFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        timeFormat = if (WeatherUtils.getBooleanPref("Показывать секунды", true)) {
            SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        } else SimpleDateFormat("HH:mm", Locale.getDefault())
        pipFrame = findViewById(R.id.imageView_frame_pip)
        pipFrame!!.visibility = View.GONE
        frameCard = findViewById(R.id.imageView_frame_card)
        // INVISIBLE rather than GONE keeps the frame's space in the layout.
        if (WeatherUtils.getBooleanPref("Показывать рамку D9", true)) {
            frameCard!!.visibility = View.VISIBLE
        } else frameCard!!.visibility = View.INVISIBLE
        frameCard!!.setColorFilter(ContextCompat.getColor(this, R.color.hint))
        warningText = findViewById(R.id.textview_warning)
        warningText2 = findViewById(R.id.textview_warning_2)
        warningText!!.visibility = View.GONE
        warningText2!!.visibility = View.GONE
        mapView = findViewById(R.id.mapview)
        // The map, clock and card views all start hidden and displayMode starts at 0; the mode
        // switch below shows only the ones it needs.
        mapView!!.visibility = View.GONE
        displayMode = 0
        clockFrame = findViewById(R.id.image_clock)
        clockFrame!!.visibility = View.GONE
        try {
            if (WeatherUtils.getBooleanPref("показывать левую панель D9", true)) {
                // The string must hold at least six space-separated integers. The default ""
                // splits into [""], toInt throws, and the catch hands the job to LoadTask code 0.
                val panelSize = WeatherUtils.getStringPref("строка размеров v2 D9", "").split(" ").map { it.toInt() }.toTypedArray()
                sizeValue0 = panelSize[0]
                sizeValue1 = panelSize[1]
                sizeValue2 = panelSize[2]
                sizeValue3 = panelSize[3]
                sizeValue4 = panelSize[4]
                val sizeValue5 = panelSize[5]
            } else {
                val panelSize = WeatherUtils.getStringPref("строка размеров правая v2 D9", "").split(" ").map { it.toInt() }.toTypedArray()
                sizeValue0 = panelSize[0]
                sizeValue1 = panelSize[1]
                sizeValue2 = panelSize[2]
                sizeValue3 = panelSize[3]
                sizeValue4 = panelSize[4]
                val sizeValue5 = panelSize[5]
            }
        } catch (exception: Throwable) {
            Thread(LoadTask(this, 0)).start()
        }
        // Content of the central card: 1 apps, 2 map, 3 picture, 4 analog clock, 5 weather image
        when (WeatherUtils.getIntPref(2, getString(R.string.setting57))) {
            1 -> {
                displayMode = 1
                Thread(LoadTask(this, 1)).start()
            }
            // Map mode shows the MapView now and posts UiAction code 0 to run after 2000 ms on the
            // main handler.
            2 -> {
                displayMode = 2
                mapView!!.visibility = View.VISIBLE
                handler!!.postDelayed(UiAction(this, 0), 2000)
            }
            3 -> {
                displayMode = 3
                pipFrame!!.visibility = View.VISIBLE
                frameCard!!.setColorFilter(ContextCompat.getColor(this, R.color.black))
                try {
                    val cameraPIP = File(WeatherUtils.getStoragePath(this).append("/back_center_pip_24.jpg").toString())
                    // The same picture file is used by mode 3 and by the clock background in mode
                    // 4; if it's missing the frame stays empty.
                    if (cameraPIP.exists()) pipFrame!!.setImageBitmap(BitmapFactory.decodeFile(cameraPIP.absolutePath))
                } catch (ignored: Throwable) { }
            }
            4 -> {
                displayMode = 4
                clockFrame!!.visibility = View.VISIBLE
                if (WeatherUtils.getBooleanPref("Показывать рамку D9", true)) {
                    frameCard!!.visibility = View.VISIBLE
                } else frameCard!!.visibility = View.INVISIBLE
                // Read into showSeconds so that updateClock skips the second hand when it wasn't
                // created.
                showSeconds = WeatherUtils.getBooleanPref("Показывать секунды", true)
                val spinClockImg = File(WeatherUtils.getStoragePath(this).append("/center_clock_modern_2.png").toString())
                if (spinClockImg.exists()) {
                    // A dial image in storage is cut into a circle; otherwise the bundled dial
                    // drawable is used. Hands 1 and 2 always use bundled drawables.
                    updateClockHand(0, true, 0, BitmapFactory.decodeFile(spinClockImg.absolutePath), true)
                } else updateClockHand(R.drawable.clock_modern_2, true, 0, null, false)
                updateClockHand(R.drawable.clock_h_modern_2, true, 1, null, false)
                updateClockHand(R.drawable.clock_m_modern_2, true, 2, null, false)
                if (WeatherUtils.getBooleanPref("Показывать секунды", true)) {
                    try {
                        updateClockHand(R.drawable.clock_s_modern_2, true, 3, null, false)
                    } catch (ignored: Throwable) { }
                }
                // With this setting the picture shows behind the clock layers and the frame is
                // tinted black; without it the picture view is hidden.
                if (WeatherUtils.getBooleanPref("Фон часов в пип D9", false)) {
                    pipFrame!!.visibility = View.VISIBLE
                    if (WeatherUtils.getBooleanPref("Показывать рамку D9", true)) {
                        frameCard!!.visibility = View.VISIBLE
                    } else frameCard!!.visibility = View.INVISIBLE
                    frameCard!!.setColorFilter(ContextCompat.getColor(this, R.color.black))
                    try {
                        val backgroundPip = File(WeatherUtils.getStoragePath(this).append("/back_center_pip_24.jpg").toString())
                        if (backgroundPip.exists()) pipFrame!!.setImageBitmap(BitmapFactory.decodeFile(backgroundPip.absolutePath))
                    } catch (ignored: Throwable) { }
                } else {
                    if (WeatherUtils.getBooleanPref("Показывать рамку D9", true)) {
                        frameCard!!.visibility = View.VISIBLE
                    } else frameCard!!.visibility = View.INVISIBLE
                    pipFrame!!.visibility = View.INVISIBLE
                }
            }
            5 -> {
                displayMode = 5
                pipFrame!!.visibility = View.VISIBLE
                frameCard!!.setColorFilter(ContextCompat.getColor(this, R.color.black))
                // Decodes the image file for the current weather icon name; a null decode leaves
                // the frame empty but still visible.
                val weatherIcon = WeatherUtils.getWeatherImageFile(baseContext, WeatherData.weatherIconName)!!
                val temperature = BitmapFactory.decodeFile(weatherIcon.absolutePath)
                if (temperature != null) pipFrame!!.setImageBitmap(temperature)
            }
        }
        // Set before registering the receiver, so the service sees the screen as visible as soon
        // as ticks can arrive.
        MainService.mainScreenVisible = true
        if (timerReceiver == null) {
            // The receiver reacts to both timer actions in the same way; a second resume without a
            // pause keeps the existing receiver.
            val intentFilter = IntentFilter()
            intentFilter.addAction("Timer_main")
            intentFilter.addAction("timer_UI_main")
            // Refreshes the screen on every timer tick
            timerReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    updateClock()
                }
            }
            // Registered with LocalBroadcastManager, so only broadcasts sent through it in this
            // app reach updateClock.
            LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver!!, intentFilter)
        }
        updateWeather()
    }

    /**
     * Draws WeatherData into the weather text and icon; it throws if the views aren't bound yet,
     * which updateClock catches.
     */
    fun updateWeather() {
        // Only values above 0 get a "+", so 5 gives "+5°C", 0 gives "0°C" and -3 gives "-3°C" with
        // its own sign.
        if (WeatherData.temperatureValue > 0) {
            weatherText!!.text = "+" + WeatherData.temperatureValue + "°C\n" + WeatherData.weatherDescription
        } else weatherText!!.text = WeatherData.temperatureValue.toString() + "°C\n" + WeatherData.weatherDescription
        weatherIcon!!.setImageResource(WeatherUtils.getWeatherIconRes(WeatherData.weatherIconName))
    }

    /**
     * index is 0-based while quickLaunchPackages is read at index + 1. The picture-in-picture path
     * is taken only with the setting on and the app grid in the card; otherwise the app opens
     * normally.
     */
    fun launchPipApp(index: Int) {
        if (WeatherUtils.getBooleanPref("Открывать приложения в пип D9", false) && displayMode == 1) {
            // A package rejected by isBlockedPackage is launched the normal way instead of in the
            // card.
            if (WeatherUtils.isBlockedPackage(this, MainService.quickLaunchPackages[index + 1])) {
                WeatherUtils.launchApp(this, index + 1)
            } else if (MainService.quickLaunchPackages[index + 1] == "") {
                WeatherUtils.showToast(this, "Приложение не выбрано", R.drawable.error64)
            } else {
                // The chosen package is saved to a preference before UiAction code 1 runs on the
                // UI thread.
                WeatherUtils.putStringPref("Последнее приложение pip D9", MainService.quickLaunchPackages[index + 1])
                runOnUiThread(UiAction(this, 1))
            }
        } else {
            WeatherUtils.launchApp(this, index + 1)
        }
    }

    /**
     * Launches slot index + 1 only in app-grid mode; in any other mode the call does nothing.
     */
    fun launchApp(index: Int) {
        if (displayMode == 1) {
            WeatherUtils.launchApp(this, index + 1)
        }
    }

    /**
     * Called from the 10-second block. Errors, such as a missing map view, are swallowed so the
     * camera marker step still runs.
     */
    fun updateMapObjects() {
        try {
            // The flag is true when the camera zoom is below 15, so the objects are told whether
            // the map is zoomed out.
            CameraRadar.createMapObjects(this, mapCollection, mapView!!.map.cameraPosition.zoom < 15f)
        } catch (ignored: Throwable) { }
    }
}

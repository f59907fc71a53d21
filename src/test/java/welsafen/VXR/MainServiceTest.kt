package welsafen.VXR

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.settings.CameraRadar
import app.settings.DelayedTask
import app.settings.HistoryFragment
import app.settings.WeatherUtils
import common.StatisticDbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** MainService behind its signature check: the service is taken without onCreate. */
@RunWith(RobolectricTestRunner::class)
class MainServiceTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private lateinit var service: MainService
    private lateinit var tick: DelayedTask

    @Before
    fun fresh() {
        WeatherUtils.loadSettings(ctx)
        service = Robolectric.buildService(MainService::class.java).get()
        tick = DelayedTask(14, service)
        CameraRadar.currentSpeed = 0f
        MainService.tripSaved = true
        MainService.screenOnSession = false
        MainService.mainScreenVisible = true
    }

    @After
    fun screensaverOff() {
        MainService.screensaverEnabled = false
    }

    private fun tickAfter(ms: Long) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
        tick.run()
    }

    @Test
    fun ticksSendTimerMainAndSaveOneTripAfter180sStopped() {
        var timerBroadcasts = 0
        LocalBroadcastManager.getInstance(ctx).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { timerBroadcasts++ }
        }, IntentFilter("Timer_main"))
        CameraRadar.currentSpeed = 72f
        tick.run()
        repeat(20) { tickAfter(500) }
        CameraRadar.currentSpeed = 0f
        tickAfter(175_000)
        assertEquals(0, rows().size)
        tickAfter(6_000)
        assertEquals(listOf(0.2 to 72), rows())
        tickAfter(500)
        assertEquals(1, rows().size)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(24, timerBroadcasts)

        val menu = Robolectric.buildActivity(Menu_act::class.java, Intent(ctx, Menu_act::class.java).putExtra("set_submenu", "")).setup().get()
        menu.findViewById<View>(R.id.linearLayout10).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val history = menu.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HistoryFragment
        assertEquals(listOf(0.2f to 72f), history.rows.map { it.mileage to it.maxSpeed })
    }

    /** onStartCommand as the system calls it; the test then drives the 500 ms tick itself. */
    private fun start() {
        service.overlayBlocked = true
        service.onStartCommand(null, 0, 1)
        service.scheduler!!.shutdownNow()
    }

    private fun rows(): List<Pair<Double, Int>> = StatisticDbHelper(ctx).readableDatabase.use { db ->
        db.rawQuery("SELECT mileage, max_speed FROM Statistic_base", null).use { c ->
            generateSequence { if (c.moveToNext()) Math.round(c.getDouble(0) * 1000) / 1000.0 to c.getInt(1) else null }.toList()
        }
    }

    @Test
    fun screenOffBroadcastAddsTheScreenTime() {
        WeatherUtils.putLongPref("Время работы экрана", 1000L)
        start()
        ctx.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        ctx.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(6000.0, WeatherUtils.getLongPref("Время работы экрана", 0L).toDouble(), 100.0)
        assertEquals(0, rows().size)
    }

    @Test
    fun storedScreensaverStartsAfterTheIdleDelay() {
        WeatherUtils.putBooleanPref("S\u0441reensaver использовать", true)
        WeatherUtils.putLongPref("Время включения screensaver", 10L)
        start()
        MainService.lastTouchTime = System.currentTimeMillis() - 5_000
        repeat(3) { tick.run() }
        assertEquals(null, shadowOf(ctx).nextStartedActivity)
        MainService.lastTouchTime = System.currentTimeMillis() - 11_000
        repeat(3) { tick.run() }
        val started = shadowOf(ctx).nextStartedActivity
        assertEquals(Screensaver::class.java.name, started.component!!.className)
        assertEquals(true, started.getBooleanExtra("screen", false))
    }

    @Test
    fun temperatureIsTheMeanOfTheLastFiveReadings() {
        val file = File.createTempFile("temp", ".txt")
        service.tempCommandIndex = 0
        service.tempCommand = StringBuffer("cat " + file.path)
        for (t in listOf(40000, 42000, 44000, 46000, 48000, 50000)) {
            file.writeText("$t\n")
            service.readTemperature()
        }
        assertEquals(46f, MainService.temperature, 0.001f)
        assertEquals(5, service.tempReadings.values.size)
    }

    /** The overlay's views bound as окно_затемнения binds them, past its signature check, fed by the tick. */
    @Test
    fun overlayShowsTheSignTheCameraKindAndTheBehindNote() {
        val overlay = LayoutInflater.from(service).inflate(R.layout.activity_shadow, FrameLayout(service))
        fun <T : View> v(id: Int): T = overlay.findViewById(id)
        val back = v<TextView>(R.id.textView_speed_limit_in_the_back)
        LocalBroadcastManager.getInstance(service).registerReceiver(ShadowReceiver(service, v(R.id.layout_main),
            v(R.id.toast_music), v(R.id.frame_camera), v(R.id.image), v(R.id.imageView_speed_limit),
            v(R.id.imageView_cam_type_svetofor), v(R.id.imageView_cam_type_stop), v(R.id.imageView_cam_type_bus),
            v(R.id.textView_speed_info), v(R.id.line1_limit_speed), v(R.id._toast_text), v(R.id.textView_speed_limit),
            v(R.id.textView_speed_limit_dist), back, service), IntentFilter("Timer_main"))
        CameraRadar.camSpeeds = intArrayOf(60)
        CameraRadar.camDescriptions = arrayOf("Светофор")
        CameraRadar.nearestIndex = 0
        CameraRadar.nearestDistance = 300f
        CameraRadar.backwards = true
        CameraRadar.currentSpeed = 80f
        tick.run()
        shadowOf(Looper.getMainLooper()).idle()
        CameraRadar.nearestIndex = -1

        assertEquals("60 / 300 м", v<TextView>(R.id.textView_speed_limit).text.toString() + " / " + v<TextView>(R.id.textView_speed_limit_dist).text)
        for ((id, shown) in listOf(R.id.imageView_speed_limit to View.VISIBLE, R.id.imageView_cam_type_svetofor to View.VISIBLE,
                R.id.imageView_cam_type_stop to View.GONE, R.id.imageView_cam_type_bus to View.GONE)) {
            assertEquals(shown, v<ImageView>(id).visibility)
            assertNotNull(v<ImageView>(id).drawable)
        }
        assertEquals(View.VISIBLE, back.visibility)
        assertEquals("Камера сзади", back.text)
    }
}

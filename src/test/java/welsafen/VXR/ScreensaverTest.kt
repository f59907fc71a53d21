package welsafen.VXR

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.settings.WeatherUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ScreensaverTest {

    private fun start(intent: Intent? = null): Screensaver {
        WeatherUtils.loadSettings(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(Screensaver::class.java, intent).setup().get()
    }

    @Test
    fun timerTickShowsTimeWithSeconds() {
        val activity = start()
        assertTrue(MainService.screenLocked)
        MainService.screenOnDate = Date()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("Timer_main"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(MainService.screenOnDate!!),
            activity.findViewById<TextView>(R.id.textview_time).text.toString())
    }

    @Test
    fun leavingByBackReleasesTheTickAndTheLock() {
        WeatherUtils.loadSettings(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(Screensaver::class.java).setup()
        val activity = controller.get()
        val time = activity.findViewById<TextView>(R.id.textview_time).text.toString()
        activity.onBackPressed()
        controller.pause().stop().destroy()
        assertFalse(MainService.screenLocked)
        MainService.screenOnDate = Date()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("Timer_main"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(time, activity.findViewById<TextView>(R.id.textview_time).text.toString())
    }

    @Test
    fun disableButtonReturnsToMainScreen() {
        val activity = start()
        activity.findViewById<android.view.View>(R.id.disable_ss).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(MainService.screenLocked)
        assertEquals(Main_multi_pip24::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun touchWithScreenFalseFinishesWithoutMainScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), Screensaver::class.java).putExtra("screen", false)
        val activity = start(intent)
        val t = SystemClock.uptimeMillis()
        activity.findViewById<android.view.View>(R.id.linearLayout_main)
            .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(activity.isFinishing)
        assertFalse(MainService.screenLocked)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}

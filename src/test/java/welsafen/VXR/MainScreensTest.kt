package welsafen.VXR

import android.app.Activity
import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
class MainScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val time = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 2, 10, 8, 30) }

    @Before
    fun setUp() {
        MainService.serviceStarted = false
        MainService.btState = 0
        MainService.screenOnDate = time.time
        MainService.dayOfWeek = time.get(Calendar.DAY_OF_WEEK)
    }

    /** SplashMain → its DelayedTask (2 s) → the started main screen, built from that intent. */
    private fun startThroughSplash(): Activity {
        val splash = Robolectric.buildActivity(SplashMain::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val intent = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        MainService.screenOnDate = time.time
        return activity
    }

    private fun tick(activity: Activity) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("Timer_main"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun defaultOpensMultiPipAndTickShowsTimeAndBluetooth() {
        val activity = startThroughSplash()
        assertTrue(activity is Main_multi_pip24)
        MainService.btState = 2
        tick(activity)
        assertEquals("10:08:30", activity.findViewById<TextView>(R.id.textview_time).text.toString())
        val bt = activity.findViewById<ImageButton>(R.id.img_bluetooth)
        assertEquals(R.drawable.bt_works, shadowOf(bt.drawable).createdFromResId)
    }

    @Test
    fun mainScreen2OpensDistrict9AndMultiPipFinishes() {
        prefs.edit().putInt("Главный экран", 2).commit()
        val activity = startThroughSplash()
        assertTrue(activity is Main_district_9)
        assertTrue(!activity.isFinishing)
        tick(activity)
        assertEquals("10:08:30", activity.findViewById<TextView>(R.id.textview_time).text.toString())
        assertTrue(Robolectric.buildActivity(Main_multi_pip24::class.java).setup().get().isFinishing)
    }

    private fun addPlayerToSlot1() {
        val player = ComponentName("com.example.player", "com.example.player.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(player)
        shadowOf(app.packageManager).addIntentFilterForActivity(player,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        prefs.edit().putString("app_1_package_name", "com.example.player").commit()
    }

    @Test
    fun appButtonLaunchesSlotAppAndEmptySlotToasts() {
        addPlayerToSlot1()
        val activity = startThroughSplash()
        val shadow = shadowOf(activity)
        while (shadow.nextStartedActivity != null) Unit
        activity.findViewById<View>(R.id.app_1).performClick()
        assertEquals("com.example.player", shadow.nextStartedActivity.component!!.packageName)
        activity.findViewById<View>(R.id.app_2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.showedToast("Приложение не выбрано"))
    }

    @Test
    fun pipSlotAppStartsInTheStoredCardOnEachScreen() {
        addPlayerToSlot1()
        for ((screen, name) in listOf(1 to "Мультипип", 2 to "D9")) {
            prefs.edit().putInt("Главный экран", screen).putInt("Отображение в центральном окне $name", 1)
                .putBoolean("Открывать приложения в пип " + (if (screen == 1) "мультипип" else name), true)
                .putString("строка размеров v2 $name", "226 46 794 418 568 372").commit()
            val activity = startThroughSplash()
            shadowOf(Looper.getMainLooper()).idle()
            while (shadowOf(activity).nextStartedActivity != null) Unit
            activity.findViewById<View>(R.id.app_1).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals("com.example.player", started.intent.`package` ?: started.intent.component!!.packageName)
            assertEquals(Rect(226, 46, 794, 418), ActivityOptions.fromBundle(started.options).launchBounds)
        }
    }

    @Test
    fun centralMode4TurnsClockHands() {
        prefs.edit().putInt("Отображение в центральном окне Мультипип", 4).commit()
        val activity = startThroughSplash() as Main_multi_pip24
        val clock = activity.findViewById<FrameLayout>(R.id.image_clock)
        assertEquals(View.VISIBLE, clock.visibility)
        assertEquals(4, clock.childCount)
        tick(activity)
        assertEquals(304f, activity.clockHands[1]!!.rotation)
        assertEquals(51f, activity.clockHands[2]!!.rotation)
        assertEquals(180f, activity.clockHands[3]!!.rotation)
    }

    @Test
    fun district9MediaButtonsSendSwappedTypes() {
        prefs.edit().putInt("Главный экран", 2).commit()
        val activity = startThroughSplash()
        val types = listOf(R.id.img_music_back, R.id.img_music_forward, R.id.img_music_play).map { id ->
            val now = SystemClock.uptimeMillis()
            activity.findViewById<View>(id)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            shadowOf(app).broadcastIntents.last { it.action == "welsafen.VestaGP.MEDIA_ACTION" }.getIntExtra("type", -1)
        }
        assertEquals(listOf(2, 1, 0), types)
    }
}

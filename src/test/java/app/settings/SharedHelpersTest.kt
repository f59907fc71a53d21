package app.settings

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.content.Context
import android.os.Looper
import welsafen.VXR.MainService
import welsafen.VXR.Menu_act
import welsafen.VXR.R
import welsafen.VXR.Screensaver
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val day = 24 * 3600 * 1000L

    @Before
    fun fresh() {
        MainService.displayMode = 0
        WeatherUtils.loadSettings(context)
    }

    @Test
    fun settingsListenerWritesWhatScreensaverReads() {
        val box = CheckBox(context)
        box.isChecked = false
        CheckBoxClickListener(box, 9).onClick(box)
        val screensaver = Robolectric.buildActivity(Screensaver::class.java).setup().get()
        assertEquals("HH:mm", screensaver.timeFormat!!.toPattern())
    }

    @Test
    fun journalLineIsShownByContactsFragment() {
        WeatherUtils.showNotification(context, "VXR test", "journal line")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ContactsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.journalView.text.contains("journal line")) break
            Thread.sleep(20)
        }
        assertTrue(fragment.journalView.text.toString(), fragment.journalView.text.contains("VXR test: journal line"))
    }

    @Test
    fun datesRoundTripAndOldJournalsAreDeleted() {
        val midnight = WeatherUtils.parseDate("05.03.2024")
        assertEquals("05.03.2024", WeatherUtils.formatDate(midnight))
        assertEquals(midnight, WeatherUtils.parseDate(WeatherUtils.formatDate(midnight + 23 * 3600 * 1000L)))
        assertEquals("1 д. 01:01:01", WeatherUtils.formatDuration(90061))
        val now = System.currentTimeMillis()
        val recent = WeatherUtils.journalFile(context, now - 2 * day).apply { writeText("x") }
        val old = WeatherUtils.journalFile(context, now - 5 * day).apply { writeText("x") }
        MainService.deleteOldLogs(context)
        assertTrue(recent.exists())
        assertFalse(old.exists())
    }

    @Test
    fun trialStateAndRefusalOnExpiry() {
        assertEquals(1, MainService.displayMode)
        assertTrue(MainService.trialElapsed < 5)
        val first = WeatherUtils.getLongPref(WeatherUtils.FIRST_START_KEY, 0)
        WeatherUtils.loadSettings(context)
        assertEquals(first, WeatherUtils.getLongPref(WeatherUtils.FIRST_START_KEY, 0))

        WeatherUtils.putLongPref(WeatherUtils.FIRST_START_KEY, System.currentTimeMillis() - 29 * day)
        WeatherUtils.loadSettings(context)
        assertEquals(0, MainService.displayMode)
        val menu = Robolectric.buildActivity(Menu_act::class.java,
            Intent(context, Menu_act::class.java).putExtra("set_submenu", "")).setup().get()
        menu.findViewById<View>(R.id.linearLayout2).performClick()
        assertEquals(menu.getString(R.string.setting26), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.linearLayout_all).visibility)
    }
}

package welsafen.VXR

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.settings.AboutFragment
import app.settings.ContactsFragment
import app.settings.DelayedTask
import app.settings.HelpFragment
import app.settings.HistoryFragment
import app.settings.MainMenuFragment
import app.settings.MultiPipSettingsFragment
import app.settings.NotesFragment
import app.settings.PipDistrictSettingsFragment
import app.settings.ProfileFragment
import app.settings.ReportFragment
import app.settings.SettingsFragment
import app.settings.WeatherUtils
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
class MenuSettingsTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() {
        WeatherUtils.loadSettings(ctx)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun menu(screen: Int, submenu: String = ""): Menu_act {
        WeatherUtils.putIntPref(screen, "Главный экран")
        return Robolectric.buildActivity(Menu_act::class.java, Intent(ctx, Menu_act::class.java).putExtra("set_submenu", submenu))
            .setup().get().also { idle() }
    }

    private fun Menu_act.open(id: Int): Fragment? {
        findViewById<View>(id).performClick()
        idle()
        return supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    }

    private fun Menu_act.back() {
        onBackPressed()
        idle()
    }

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    private fun latestToastText(): String = ShadowToast.getTextOfLatestToast()

    @Test
    fun menuOpensEveryEntryAndBackWalksToSplash() {
        assertEquals(1, MainService.displayMode)
        val act = menu(2)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.linearLayout12).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.linearLayout1).visibility)
        val entries = listOf(
            R.id.linearLayout1 to MultiPipSettingsFragment::class.java,
            R.id.linearLayout2 to SettingsFragment::class.java,
            R.id.linearLayout3 to MainMenuFragment::class.java,
            R.id.linearLayout5 to ProfileFragment::class.java,
            R.id.linearLayout6 to ContactsFragment::class.java,
            R.id.linearLayout7 to HelpFragment::class.java,
            R.id.linearLayout8 to NotesFragment::class.java,
            R.id.linearLayout9 to AboutFragment::class.java,
            R.id.linearLayout10 to HistoryFragment::class.java,
            R.id.linearLayout11 to ReportFragment::class.java,
            R.id.linearLayout12 to PipDistrictSettingsFragment::class.java,
        )
        for ((id, type) in entries) {
            assertTrue(type.simpleName, type.isInstance(act.open(id)))
            assertEquals(View.GONE, act.findViewById<View>(R.id.linearLayout_all).visibility)
            act.back()
            assertNull(act.supportFragmentManager.findFragmentById(R.id.fragmentContainer))
            assertEquals(View.VISIBLE, act.findViewById<View>(R.id.linearLayout_all).visibility)
        }
        act.findViewById<View>(R.id.linearLayout4).performClick()
        assertEquals("Перезагрузка", latestToastText())
        act.back()
        assertEquals(SplashMain::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
    }

    @Test
    fun journalEntryShowsTodaysJournal() {
        WeatherUtils.showNotification(ctx, "VXR test", "journal line")
        val fragment = menu(1).open(R.id.linearLayout6) as ContactsFragment
        DelayedTask(13, fragment).run()
        idle()
        assertTrue(fragment.journalView.text.contains("VXR test: journal line"))
    }

    @Test
    fun unlicensedMenuRefusesSettingsEntry() {
        MainService.displayMode = 0
        val act = menu(1)
        assertNull(act.open(R.id.linearLayout2))
        assertEquals(ctx.getString(R.string.setting26), latestToastText())
    }

    @Test
    fun reportMainScreenRadioIsStoredAndShownAgain() {
        val act = menu(1)
        act.open(R.id.linearLayout11)!!.click(R.id.radioButton_screen_2)
        assertEquals(2, WeatherUtils.getIntPref(1, "Главный экран"))
        act.back()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.linearLayout12).visibility)
        val again = act.open(R.id.linearLayout11)!!
        assertTrue(again.requireView().findViewById<RadioButton>(R.id.radioButton_screen_2).isChecked)
    }

    private fun installLauncherApp(pkg: String, label: String) {
        val pm = shadowOf(ctx.packageManager)
        val app = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app })
        val component = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(component).apply { applicationInfo = app; nonLocalizedLabel = label }
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun quickLaunchPicker(): Pair<MainMenuFragment, AlertDialog> {
        installLauncherApp("org.alpha", "Alpha")
        installLauncherApp("org.beta", "Beta")
        installLauncherApp("org.gamma", "Gamma")
        val fragment = menu(1, "приложения").supportFragmentManager.findFragmentById(R.id.fragmentContainer) as MainMenuFragment
        val button = fragment.requireView().findViewById<View>(R.id.button_set_app_screen)
        val now = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.listView.isShown)
        return fragment to dialog
    }

    private fun AlertDialog.tick(fragment: MainMenuFragment, label: String) {
        val pos = fragment.appLabels.indexOf(label)
        listView.performItemClick(null, pos, pos.toLong())
    }

    @Test
    fun quickLaunchPickerStoresTickedAppsInOrderForTheMainScreen() {
        val (fragment, dialog) = quickLaunchPicker()
        dialog.tick(fragment, "Beta")
        dialog.tick(fragment, "Alpha")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("org.beta", WeatherUtils.getStringPref("app_1_package_name", ""))
        assertEquals("Alpha", WeatherUtils.getStringPref("app_2_name", ""))
        val mainScreen = Robolectric.buildActivity(Main_multi_pip24::class.java).get()
        mainScreen.launchAppInPip(0)
        assertEquals("org.beta", shadowOf(mainScreen).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun uncheckingAnAppClearsItsOwnSlot() {
        val (fragment, dialog) = quickLaunchPicker()
        dialog.tick(fragment, "Alpha")
        dialog.tick(fragment, "Beta")
        dialog.tick(fragment, "Alpha")
        assertEquals("", WeatherUtils.getStringPref("app_1_package_name", ""))
        assertEquals("org.beta", WeatherUtils.getStringPref("app_2_package_name", ""))
        dialog.tick(fragment, "Gamma")
        assertEquals("org.gamma", WeatherUtils.getStringPref("app_1_package_name", ""))
    }

    @Test
    fun clockImageIsSavedFromThePickerAndDeleted() {
        val fragment = menu(1).open(R.id.linearLayout1) as MultiPipSettingsFragment
        val picked = File(ctx.cacheDir, "picked.png")
        FileOutputStream(picked).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        fragment.onActivityResult(3, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val saved = File(WeatherUtils.getStoragePath(ctx).append("/center_clock_modern_2.png").toString())
        assertTrue(saved.exists())
        fragment.click(R.id.delete_image_clock)
        assertTrue(!saved.exists())
    }

    @Test
    fun multiPipCentralWindowRadiosObeyTheLicence() {
        val act = menu(1)
        val fragment = act.open(R.id.linearLayout1)!!
        val key = ctx.getString(R.string.setting27)
        fragment.click(R.id.radioButton_central_window_4)
        assertEquals(4, WeatherUtils.getIntPref(0, key))
        MainService.displayMode = 0
        fragment.click(R.id.radioButton_central_window_1)
        assertEquals(ctx.getString(R.string.setting26), latestToastText())
        assertEquals(4, WeatherUtils.getIntPref(0, key))
    }
}

package app.settings

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import welsafen.VXR.MainService
import welsafen.VXR.Menu_act
import welsafen.VXR.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
class HistoryFragmentTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun fresh() {
        WeatherUtils.loadSettings(ctx)
        CameraRadar.currentSpeed = 0f
    }

    /** One trip as MainService.saveTripStatistics saves it: [km] long, started [startAgoMs] before now, ending now. */
    private fun trip(service: MainService, km: Float, startAgoMs: Long) {
        MainService.tripMeters = km * 1000
        MainService.maxSpeed = 90
        MainService.tripStartAt = SystemClock.uptimeMillis() - startAgoMs
        MainService.tripSaved = false
        service.saveTripStatistics(ctx)
    }

    private fun open(): HistoryFragment {
        val act = Robolectric.buildActivity(Menu_act::class.java, Intent(ctx, Menu_act::class.java).putExtra("set_submenu", "")).setup().get()
        act.findViewById<View>(R.id.linearLayout10).performClick()
        idle()
        return act.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HistoryFragment
    }

    private fun HistoryFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun tripsGroupByDayThenPerRecordAndDeleteThroughConfirm() {
        val service = Robolectric.buildService(MainService::class.java).get()
        val sinceMidnight = System.currentTimeMillis() - AppHolder.dayStart(0)
        trip(service, 10f, sinceMidnight + 3_600_000)
        trip(service, 5f, 20_000)
        trip(service, 7.5f, 10_000)

        val fragment = open()
        assertEquals(listOf("Записей: 2", "Записей: 1"), fragment.rows.map { it.line2 })
        assertEquals("Дата: " + WeatherUtils.formatDate(System.currentTimeMillis()), fragment.rows[0].line1)
        assertEquals(listOf(12.5f, 10f), fragment.rows.map { it.mileage })
        assertEquals("Всего км\n22.50", fragment.text(R.id.all_mileage))
        assertEquals("Литров:\n0.00", fragment.text(R.id.all_fuel))

        fragment.requireView().findViewById<View>(R.id.button_up).performClick()
        assertEquals(3, fragment.rows.size)
        fragment.rows.forEach {
            assertEquals("Старт:", it.line1.substringBefore(' '))
            assertEquals("Стоп:", it.line2.substringBefore(' '))
        }

        idle()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list_statistika)
        val row = list.getChildAt(0)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(2, fragment.rows.size)
        assertEquals("Всего км\n15.00", fragment.text(R.id.all_mileage))
    }

    @Test
    fun eraseAfterConfirmLeavesEmptyTableShownAsNotAvailable() {
        trip(Robolectric.buildService(MainService::class.java).get(), 5f, 10_000)
        val fragment = open()
        assertEquals(1, fragment.rows.size)
        fragment.requireView().findViewById<View>(R.id.button_erase).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("N/A"), fragment.rows.map { it.line1 })
        assertEquals("Всего км\n-", fragment.text(R.id.all_mileage))
    }

    @Test
    fun periodDialogBindsItsViewsAndLoadsTheChosenPeriod() {
        val fragment = open()
        fragment.requireView().findViewById<View>(R.id.button_diap).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(R.id.range)!!.performClick()
        assertEquals(View.VISIBLE, fragment.rangeStartLayout.visibility)
        dialog.findViewById<View>(R.id.day30)!!.performClick()
        assertEquals(View.GONE, fragment.rangeEndLayout.visibility)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(AppHolder.dayStart(-29), fragment.periodStartMillis)
        assertEquals("Период\n" + WeatherUtils.formatDate(AppHolder.dayStart(-29)), fragment.text(R.id.period).substringBefore(" - "))
    }
}

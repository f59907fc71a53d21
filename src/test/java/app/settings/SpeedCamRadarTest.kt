package app.settings

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yandex.mapkit.map.MapObjectCollection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import speedcam.CameraBaseServer
import welsafen.VXR.MainService
import java.io.File
import java.nio.charset.Charset
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedCamRadarTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val radar = CameraRadar()

    // camera A faces south (towards a car driving north), B faces north, C is a stop-line camera
    private val lat = 55.75
    private val lonA = 37.600
    private val lonB = 37.616
    private val lonC = 37.584
    private val m = 1 / 111_133.0   // one metre of latitude, in degrees

    @Before
    fun fresh() {
        WeatherUtils.loadSettings(ctx)
        WeatherUtils.putStringPref("_source_update_cam", "RUS")
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        CameraRadar.countryCode = "RUS"
        CameraRadar.baseFree = true
        CameraRadar.currentSpeed = 0f
        CameraRadar.nearestIndex = -1
        CameraRadar.lastDistanceInt = 0
    }

    @After
    fun stop() {
        radar.scheduler?.shutdownNow()
    }

    private fun looper() = shadowOf(Looper.getMainLooper())

    private val header = "IDX,X,Y,TYPE,SPEED,DIR_TYPE,DIRECTION,DISTANCE,ANGLE\n"

    private fun storedRows(): List<Triple<Int, Int, String>> {
        val db = SpeedCamDatabase(ctx).readableDatabase
        val c = db.rawQuery("SELECT IDX, Angle, Description FROM speedcam_base ORDER BY IDX", null)
        val rows = generateSequence { if (c.moveToNext()) Triple(c.getInt(0), c.getInt(1), c.getString(2)) else null }.toList()
        c.close()
        db.close()
        return rows
    }

    @Test
    fun oldBaseIsDownloadedFromServerAndImported() {
        val file = File.createTempFile("cams", ".txt")
        file.writeBytes((header +
                "101,$lonA,$lat,1,60,1,180,0,40 // 180 | Стрелка\n" +
                "102,$lonB,$lat,1,60,1,0,0,30 // 0 | Кордон | Нет в списке\n" +
                "104,$lonC,$lat,3,40,1,180,0,20 // 180 | Контроль остановки\n" +
                "105,$lonC,$lat,1,60,1,0,,25 // 0 | Кордон\n").toByteArray(Charset.forName("windows-1251")))
        val statuses = mutableListOf<String>()
        LocalBroadcastManager.getInstance(ctx).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { statuses += i.getStringExtra("Статус")!! }
        }, IntentFilter("UPDATE_BASE"))

        CameraBaseServer(file).use { server ->
            WeatherUtils.putStringPref("_url_update_cam", server.url())
            CameraLoader(radar, ctx).run()   // base never read: the loader starts the update
            val deadline = System.currentTimeMillis() + 20_000
            while (statuses.none { it.startsWith("Текущее обновление") } && System.currentTimeMillis() < deadline) {
                looper().idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            while (!CameraRadar.baseFree && System.currentTimeMillis() < deadline) {   // DelayedAction(3) frees the base
                looper().idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }

        assertTrue(CameraRadar.baseFree)
        assertTrue(Prefs.baseUpdateOk)
        assertTrue(WeatherUtils.getLongPref("_date_read_speedcam", 0L) > 0L)
        assertEquals(4, WeatherUtils.getIntPref(0, "_rec_speedcam"))
        assertTrue(statuses.last(), statuses.last().endsWith("Записей в базе 4"))
        assertEquals(listOf(Triple(101, 40, "Стрелка"), Triple(102, 30, "Кордон"), Triple(104, 20, "Контроль остановки"),
            Triple(105, 25, "Кордон")), storedRows())   // an empty distance is still a camera
    }

    @Test
    fun shortRowIsSkippedAsAnErrorAndAnUnreadableBaseKeepsTheOldOne() {
        val file = File.createTempFile("cams", ".txt")
        CameraBaseServer(file).use { server ->
            fun import(text: String, charset: String): Boolean {
                file.writeBytes(text.toByteArray(Charset.forName(charset)))
                CameraRadar.baseFree = true
                SpeedcamBaseUpdater().apply { context = ctx }.downloadAndImport(server.url() + "/RUS")
                return Prefs.baseUpdateOk
            }
            assertFalse(import(header + "101,$lonA,$lat,1,60,1,180,0,40 // 180 | Стрелка\n103,$lonB,$lat,1\n", "windows-1251"))
            assertEquals(listOf(Triple(101, 40, "Стрелка")), storedRows())
            // a base saved as UTF-8 ("И" holds the byte 0x98, which windows-1251 lacks) cannot be read
            assertFalse(import(header + "102,$lonB,$lat,1,60,1,0,0,30 // 0 | Кордон И\n", "UTF-8"))
        }
        assertEquals(listOf(Triple(101, 40, "Стрелка")), storedRows())
        assertEquals(0L, WeatherUtils.getLongPref("_date_read_speedcam", 0L))
    }

    private fun loadBase() {
        val db = SpeedCamDatabase(ctx).writableDatabase
        listOf(Triple(101, lonA, 180), Triple(102, lonB, 0), Triple(103, lonC, 180)).forEachIndexed { i, (idx, lon, dir) ->
            db.insert("speedcam_base", null, ContentValues().apply {
                put("_id", i + 1); put("IDX", idx); put("Longitude", lon); put("Latitude", lat)
                put("Type", if (idx == 103) 3 else 1); put("Speed", 60); put("Dir_type", 1); put("Direction", dir)
                put("Distance", 0); put("Angle", 40); put("Description", if (idx == 103) "Контроль остановки" else "Стрелка")
            })
        }
        db.close()
        WeatherUtils.putLongPref("_date_read_speedcam", System.currentTimeMillis())
        MainService.latitude = lat.toFloat()
        MainService.longitude = lonA.toFloat()
        CameraLoader(radar, ctx).run()   // fresh base: the loader loads the cameras around the car
    }

    /** A GPS fix at [latitude]/[longitude], driving north at 60 km/h, through the radar's own listener. */
    private fun drive(latitude: Double, longitude: Double): Int {
        looper().idleFor(Duration.ofMillis(1100))   // one fix per second, as requested
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; bearing = 0f; speed = 60 / 3.6f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(ctx.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        looper().idle()
        return CameraRadar.nearestIndex
    }

    @Test
    fun selectNearestPicksOnlyTheCameraAheadFacingTheCar() {
        loadBase()
        assertEquals(3, CameraRadar.camIds.size)

        val ahead = drive(lat - 300 * m, lonA)
        assertEquals(101, CameraRadar.camIds[ahead])
        assertEquals(60f, CameraRadar.currentSpeed, 0.01f)

        assertEquals(-1, drive(lat + 300 * m, lonA))   // camera A behind the car
        assertEquals(-1, drive(lat - 300 * m, lonB))   // camera B ahead but facing away
    }

    @Test
    fun createMapObjectsPutsOnePlacemarkPerCamera() {
        loadBase()
        drive(lat - 300 * m, lonA)   // a camera is selected: the marks are still laid anew, not piled up
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val collection = MapObjectCollection()
        CameraRadar.createMapObjects(activity, collection, false)
        CameraRadar.createMapObjects(activity, collection, false)
        val objects = MapObjectCollection::class.java.getDeclaredField("objects").apply { isAccessible = true }
        assertEquals(3, (objects.get(collection) as List<*>).size)
    }
}

package app.settings

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import org.junit.After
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
import welsafen.VXR.MainService
import welsafen.VXR.Main_district_9
import welsafen.VXR.Main_multi_pip24
import welsafen.VXR.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
class WeatherTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: WeatherServer

    @Before
    fun startServer() {
        val data = File.createTempFile("weather", ".txt", app.cacheDir)
        data.writeText("# lat;lon;temp;description;icon\n55.75;37.62;-5;снег;snow\n59.93;30.33;12;ясно;clear\n")
        server = WeatherServer.start(data)
        WeatherUtils.loadSettings(app)
        WeatherUtils.putStringPref(WeatherUtils.WEATHER_URL_KEY, server.url())
        WeatherUtils.lastWeatherSuccess = 0
        MainService.latitude = 55.76f
        MainService.longitude = 37.6f
    }

    @After
    fun stopServer() = server.stop()

    private fun fetched(activity: Activity, forced: Boolean = false) {
        if (forced) WeatherUtils.refreshWeatherForced(activity) else WeatherUtils.fetchWeatherData(activity)
        WeatherUtils.weatherThread.join(15000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertShows(activity: Activity, text: String, icon: Int) {
        assertEquals(text, activity.findViewById<TextView>(R.id.weather_text).text.toString())
        val drawable = activity.findViewById<ImageView>(R.id.weather_icon).drawable
        assertEquals(icon, shadowOf(drawable).createdFromResId)
    }

    @Test
    fun districtScreenShowsFetchedWeather() {
        val screen = Robolectric.buildActivity(Main_district_9::class.java).setup().get()
        fetched(screen)
        assertShows(screen, "-5°C\nснег", R.drawable.weather_snow)
    }

    @Test
    fun multiPipScreenShowsFetchedWeather() {
        val screen = Robolectric.buildActivity(Main_multi_pip24::class.java).setup().get()
        fetched(screen)
        assertShows(screen, "-5°C\nснег", R.drawable.weather_snow)
    }

    @Test
    fun unreachableServiceKeepsLastWeatherAndWritesJournal() {
        val screen = Robolectric.buildActivity(Main_district_9::class.java).setup().get()
        fetched(screen)
        WeatherUtils.putStringPref(WeatherUtils.WEATHER_URL_KEY, "http://127.0.0.1:1/weather")
        MainService.latitude = 59.9f
        fetched(screen, forced = true)
        screen.updateWeather()
        assertShows(screen, "-5°C\nснег", R.drawable.weather_snow)
        val journal = WeatherUtils.journalFile(app, System.currentTimeMillis()).readText(Charsets.UTF_8)
        assertTrue(journal, journal.contains("ConnectException"))
    }
}

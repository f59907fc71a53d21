package welsafen.VXR

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.os.UserHandle
import android.service.notification.StatusBarNotification
import android.view.KeyEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.settings.WeatherUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = [KeyRecordingController::class])
class MediaPanelTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var keys: List<KeyEvent>
    private lateinit var service: ServiceController<NotificationService>
    private lateinit var controller: MediaController

    @Before
    fun setUp() {
        WeatherUtils.loadSettings(app)
        val session = MediaSession(app, "test")
        controller = session.controller
        keys = (Shadow.extract(controller) as KeyRecordingController).keys
        shadowOf(controller).setPackageName("com.example.player")
        shadowOf(controller).setMetadata(MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_TITLE, "Title")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Artist")
            .putLong(MediaMetadata.METADATA_KEY_DURATION, 215400).build())
        shadowOf(controller).setPlaybackState(PlaybackState.Builder()
            .setState(PlaybackState.STATE_PLAYING, 30000, 1f).build())
        shadowOf(app.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager).addController(controller)
        service = Robolectric.buildService(NotificationService::class.java).create()
    }

    @After
    fun tearDown() {
        service.destroy()
    }

    @Test
    fun panelShowsArtistAndTitleAfterTick() {
        val activity = Robolectric.buildActivity(Main_multi_pip24::class.java).setup().get()
        MainService.screenOnDate = Date()
        MainService.dayOfWeek = 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("Timer_main"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Artist - Title", activity.musicText.text.toString())
    }

    @Test
    fun playButtonDispatchesPlayPauseDownAndUp() {
        val activity = Robolectric.buildActivity(Main_district_9::class.java).setup().get()
        val t = SystemClock.uptimeMillis()
        activity.findViewById<View>(R.id.img_music_play)
            .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(85 to KeyEvent.ACTION_DOWN, 85 to KeyEvent.ACTION_UP),
            keys.map { it.keyCode to it.action })
    }

    @Test
    fun metadataChangeUpdatesTitleAndUnknownArtistIsDropped() {
        shadowOf(controller).executeOnMetadataChanged(MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_TITLE, "Next")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Unknown").build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Next", NotificationService.title.toString())
    }

    @Test
    fun radioLineKeepsOneFrequencyAndNoControllerIsNoCrash() {
        for (screen in listOf(Main_multi_pip24::class.java, Main_district_9::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            NotificationService.activeController = null   // the state still says playing
            NotificationService.artist = StringBuffer("101.7")
            NotificationService.title = StringBuffer("MHz")
            MainService.screenOnDate = Date()
            MainService.dayOfWeek = 1
            repeat(2) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
                LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("Timer_main"))
                shadowOf(Looper.getMainLooper()).idle()
            }
            val text = (activity as? Main_multi_pip24)?.musicText ?: (activity as Main_district_9).musicText!!
            assertEquals("101.7\nMHz", text.text.toString())
        }
    }

    @Test
    fun pausedSessionHoldsOneCallbackUntilTheServiceEnds() {
        shadowOf(controller).setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1f).build())
        NotificationService.isPlaying = false
        val notification = Notification.Builder(app, "x").build()
        repeat(2) {
            service.get().onNotificationPosted(StatusBarNotification("com.example.player", "com.example.player",
                1, null, 0, 0, 0, notification, UserHandle.getUserHandleForUid(0), 0L))
        }
        assertEquals(1, shadowOf(controller).callbacks.size)
        service.destroy()
        assertEquals(0, shadowOf(controller).callbacks.size)
    }

    @Test
    fun nullSessionListClearsController() {
        service.get().sessionsListener.onActiveSessionsChanged(null)
        assertNull(NotificationService.activeController)
    }

    @Test
    fun navigatorNotificationIsRelayed() {
        val notification = Notification.Builder(app, "nav").setContentTitle("Turn right in 300 m").build()
        service.get().onNotificationPosted(StatusBarNotification("ru.yandex.yandexnavi", "ru.yandex.yandexnavi",
            1, null, 0, 0, 0, notification, UserHandle.getUserHandleForUid(0), 0L))
        assertEquals("Turn right in 300 m", NotificationService.notificationTitle)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "NAVI_2_XR" })
    }
}

/** Robolectric's session binder drops media buttons; this records what reaches the controller. */
@Implements(MediaController::class)
class KeyRecordingController : ShadowMediaController() {
    val keys = mutableListOf<KeyEvent>()

    @Implementation
    protected fun dispatchMediaButtonEvent(keyEvent: KeyEvent): Boolean {
        keys += keyEvent
        return true
    }
}

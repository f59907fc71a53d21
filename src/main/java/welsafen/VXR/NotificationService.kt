/*
 * Tracks the media session picked from the active sessions as a notification listener, and keeps
 * its playback state, artwork, title, artist and duration in companion fields that every instance
 * shares. onCreate, onStartCommand and onNotificationPosted each ask the session manager for
 * controllers, choose one through pickActiveController, move controllerCallback onto it and call
 * updateMetadata to refresh the shared fields. The button receiver turns an integer action code
 * from a broadcast into media key presses, an app launch or a service restart. Notifications from
 * two navigation packages are relayed as a NAVI_2_XR broadcast after their title is stored.
 */
package welsafen.VXR

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.preference.PreferenceManager
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.view.KeyEvent

import androidx.core.content.ContextCompat

import java.util.Objects

import app.settings.NotificationBuilder
import common.ChannelHelper
import app.settings.DelayedTask
import common.MediaControllerCallback
import app.settings.MediaSessionsListener
import app.settings.WeatherUtils
import common.SongNotice

class NotificationService : NotificationListenerService() {

    /**
     * Set only on Android O and later in onCreate, and used by onDestroy to cancel notification id
     * 1.
     */
    var notificationManager : NotificationManager? = null
    var channel         : NotificationChannel? = null

    /**
     * Both are reassigned on every session lookup; componentName names this listener, which
     * getActiveSessions takes to check access.
     */
    var sessionManager  : MediaSessionManager? = null
    var componentName   : ComponentName? = null


        /**
         * One callback instance is moved between controllers; each lookup unregisters it from the
         * old controller before registering it on the new one.
         */
        @JvmField val controllerCallback  = MediaControllerCallback(this)
        val sessionsListener    = MediaSessionsListener(this)
        /**
         * Callers copy the controller's metadata here before calling updateMetadata, which returns
         * early when it is null.
         */
        @JvmField var metadata             : MediaMetadata? = null

        companion object {

            @JvmField val settings = WeatherUtils(16, 0)

            /**
             * Package of the last notification posted or removed.
             */
            var postedPackage : String? = null

            @JvmField var activeController : MediaController? = null

            /**
             * Only updateMetadata writes it, and only to true; while it is true,
             * onNotificationPosted skips the session lookup.
             */
            var isPlaying = false

            @JvmField var albumArt : Bitmap? = null

            @JvmField var playbackStateValue = 0

            /**
             * Title extra of the last navigation notification, null when that extra is absent and
             * reset to empty on removal.
             */
            var notificationTitle : String? = ""

            var retryCount = 0

            /**
             * Duration metadata in milliseconds divided by 1000 with truncation, so 215900 ms
             * gives 215.
             */
            @JvmField var durationSeconds = 0L

            @JvmField var trackPosition = 0

            var artist = StringBuffer("")

            /**
             * Replaced by a new buffer on each update; after an update with an artist it holds
             * "artist - title".
             */
            var title = StringBuffer("")

            // Prefers a session that is playing, otherwise the first one
            @JvmStatic
            fun pickActiveController(
                controllers: List<MediaController>?
            ): MediaController? {

                // The loop returns the first controller whose state is playing, and only if none
                // plays does the fallback take index 0: [paused A, playing B] gives B, [paused A,
                // stopped B] gives A, and a null or empty list gives null.
                if (controllers != null) {

                    for (element in controllers) {

                        if (element.playbackState != null
                            && element.playbackState!!.state == PlaybackState.STATE_PLAYING) {

                            return element
                        }
                    }

                }

                return if (controllers != null && controllers.isNotEmpty()) {

                    controllers[0]
                }
                else {

                    null
                }
            }
        }

    // type: 0 play/pause, 1 next, 2 previous, 3 open player app, 4 restart service
    val button : BroadcastReceiver = object : BroadcastReceiver() {

        // A missing type extra reads as -1 and matches no branch; types 0 to 2 are ignored without
        // a controller, while types 3 and 4 run either way.
        override fun onReceive(context: Context, intent: Intent) {

            val actionType : Int = intent.getIntExtra("type", -1)


            if (activeController != null){

                // Each media action sends a key-down then a key-up with the same code, so the
                // session receives one complete press.
                if (actionType == 0){

                    activeController!!.dispatchMediaButtonEvent(
                        KeyEvent(KeyEvent.ACTION_DOWN, 85)
                    )

                    activeController!!.dispatchMediaButtonEvent(
                        KeyEvent(KeyEvent.ACTION_UP, 85)
                    )

                }

                if (actionType == 1){

                    activeController!!.dispatchMediaButtonEvent(
                        KeyEvent(KeyEvent.ACTION_DOWN, 87)
                    )

                    activeController!!.dispatchMediaButtonEvent(
                        KeyEvent(KeyEvent.ACTION_UP, 87)
                    )

                }

                if (actionType == 2){

                    activeController!!.dispatchMediaButtonEvent(
                        KeyEvent(KeyEvent.ACTION_DOWN, 88)
                    )

                    activeController!!.dispatchMediaButtonEvent(
                        KeyEvent(KeyEvent.ACTION_UP, 88)
                    )

                }
            }

            // The launch uses the controller's package when there is one; otherwise it uses the
            // package stored under the appLaunch preference, and does nothing when that preference
            // is empty or absent.
            if (actionType == 3){

                val packageManager = context.packageManager

                if (activeController == null){

                    val sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context)

                    val appLaunch =
                        sharedPreferences.getString("appLaunch", "")

                    if (appLaunch != "") {

                        startActivity(packageManager.getLaunchIntentForPackage(appLaunch!!))
                    }
                }
                else{

                    try {
                        startActivity(packageManager.getLaunchIntentForPackage(
                            activeController!!.packageName
                        ))
                    }
                    catch (npe: NullPointerException){}

                }
            }

            // Stopping and then starting with the same intent makes the system deliver a new
            // start, and onStartCommand repeats the controller lookup.
            if (actionType == 4){

                val serviceIntent = Intent(context, NotificationService::class.java)

                context.stopService(serviceIntent)

                context.startService(serviceIntent)
            }
        }

    }

    /**
     * Copies the controller's playback state and the metadata field into the companion fields,
     * then builds the display title and starts SongNotice when the title changed; with null
     * metadata only the playback state is refreshed.
     */
    fun updateMetadata() {

        Objects.toString(activeController!!.playbackState)

        if (activeController != null && activeController!!.playbackState != null) {

            activeController!!.playbackState!!.state

            playbackStateValue = activeController!!.playbackState!!.state

            if (playbackStateValue == PlaybackState.STATE_PLAYING) {

                isPlaying = true
            }
        }

        if (metadata == null) {

            return
        }

        // Art is cleared first so a track without art does not keep the previous bitmap; the keys
        // are tried in the order ART, ALBUM_ART, DISPLAY_ICON, and the first non-null bitmap wins.
        albumArt = null

        try {

            albumArt =
                metadata!!.getBitmap(MediaMetadata.METADATA_KEY_ART)

            if (albumArt == null) {

                albumArt =
                    metadata!!.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
            }

            if (albumArt == null) {

                albumArt =
                    metadata!!.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON)
            }
        }
        catch (npe: NullPointerException) {

            // When reading art throws, DelayedTask(16, this) is posted on the main thread 500 ms
            // later.
            val handler = Handler(Looper.getMainLooper())

            val r = DelayedTask(16, this)

            handler.postDelayed(r, 500L)

        }

        // The old text is copied before title is replaced, because the change check below compares
        // against it.
        val previousTitle = StringBuilder("" + title)

        val mtpCurrTitle =
            metadata!!.getString(MediaMetadata.METADATA_KEY_TITLE)

        // A missing title or artist key reads as empty.
        title = StringBuffer(mtpCurrTitle ?: "")

        val nvgTitle = "$previousTitle"

        nvgTitle.contains(title)

        // An empty title falls back to the display-title key, which also reads as empty when
        // missing.
        if (title.toString() == "" || title == null) {

            val mtpDispTitle =
                metadata!!.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE)

            title = StringBuffer(mtpDispTitle ?: "")
        }

        if (title.toString() == "" || title == null) {

            title = StringBuffer("")
        }

        // A title equal to this literal string is cleared just like a missing one.
        if (title.toString() == "Неизвестно") {

            title = StringBuffer("")
        }

        durationSeconds =
            metadata!!.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000

        val mtpArtist =
            metadata!!.getString(MediaMetadata.METADATA_KEY_ARTIST)

        artist = StringBuffer(mtpArtist ?: "")

        // Every occurrence is removed, even inside a longer name, so "Unknown" becomes empty and
        // "Unknown Artist" becomes " Artist".
        val replaceUnknown = artist.toString().replace("Unknown", "")

        artist = StringBuffer(replaceUnknown)

        if (title == null){

            title = StringBuffer("")
        }


        // With an artist, artist "A" and title "B" give "A - B"; an empty title gives "A - ", and
        // an empty artist leaves the title alone.
        if (artist.toString() != "") {

            title = StringBuffer("$artist").append(" - ").append(title)
        }

        val nvgTitle2 = "$previousTitle"

        // A notice starts only when the old text does not contain the new one, so a repeated track
        // or a title that is a substring of the old one starts nothing; it runs on its own thread,
        // gated by a boolean preference that defaults to true.
        if (!nvgTitle2.contains(title)) {

            val currentTimeMS = System.currentTimeMillis()

            if (WeatherUtils.getBooleanPref(
                    "показывать уведомления песен", true)){

                Thread(SongNotice).start()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {

        return super.onBind(intent)
    }


    /**
     * When the companion holds no controller, this sets up the receiver, the session listener, the
     * controller and the foreground notification; when one is still held, it only toggles the
     * component and asks for a rebind.
     */
    override fun onCreate() {

        super.onCreate()

        if (activeController == null) {

            val component0 = ComponentName(
                packageName,
                "$packageName.NotificationService"
            )

            // Asks the system to bind this listener again for the component named by the package
            // plus ".NotificationService".
            requestRebind(component0)

            try {
                // The receiver is registered as not exported, so other apps cannot deliver this
                // action to it.
                ContextCompat.registerReceiver(
                    this,
                    button,
                    IntentFilter("welsafen.VestaGP.MEDIA_ACTION"),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
            catch (npe: NullPointerException) {}

            var exception: RuntimeException? = null

            try {

                sessionManager =
                    getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager

                componentName = ComponentName(
                    packageName,
                    packageName + ".NotificationService"
                )

                // This stays registered until onDestroy removes it.
                sessionManager!!.addOnActiveSessionsChangedListener(
                    sessionsListener,
                    componentName
                )

                val controllers =
                    sessionManager!!.getActiveSessions(componentName)

                activeController = pickActiveController(controllers)

                if (activeController != null) {

                    // No earlier registration needs removing here, because this path runs only
                    // when no controller was held.
                    activeController!!.registerCallback(
                        controllerCallback
                    )

                    metadata = activeController!!.metadata

                    try {

                        // Failures in this block are caught, so the foreground setup below still
                        // runs.
                        updateMetadata()
                    }
                    catch (npe: NullPointerException) {

                        exception = npe
                    }

                }

            }
            catch (e: RuntimeException) {

                exception = e

            }


            // On O and later a channel is created and the service enters the foreground with id 1
            // and empty title and text; onDestroy cancels that same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                try {

                    notificationManager =
                        getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                    ChannelHelper.prepareChannel()

                    channel = ChannelHelper.createChannel()

                    notificationManager!!.createNotificationChannel(channel!!)

                    val channelId = channel!!.id

                    val builder = NotificationBuilder(this, channelId)

                    builder.notification.icon =
                        R.drawable.ic_baseline_filter_1_24

                    builder.contentTitle = NotificationBuilder.of("")

                    builder.contentText = NotificationBuilder.of("")

                    startForeground(1, builder.build())

                }
                catch (e: RuntimeException) {}

            }

        }
        else {

            // The component is set disabled and then enabled, each time with DONT_KILL_APP so the
            // process keeps running, before the rebind request.
            val pckgMng = packageManager

            pckgMng.setComponentEnabledSetting(
                ComponentName(this, NotificationService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )

            pckgMng.setComponentEnabledSetting(
                ComponentName(this, NotificationService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )

            val cm = ComponentName(
                this,
                NotificationService::class.java
            )

            val component0 = ComponentName(
                packageName,
                "$packageName.NotificationService"
            )

            requestRebind(component0)
        }

    }

    /**
     * The receiver is absent when registration failed or onCreate took the rebind path; the
     * IllegalArgumentException thrown on unregistering it is swallowed.
     */
    override fun onDestroy() {

        super.onDestroy()

        try {
            unregisterReceiver(button)
        }
        catch (iae: IllegalArgumentException) {}


        activeController?.unregisterCallback(controllerCallback)

        // Clearing the shared controller lets the next onCreate take the full setup path.
        activeController = null

        if (sessionManager != null) {

            sessionManager!!.removeOnActiveSessionsChangedListener(
                sessionsListener
            )
        }

        if (notificationManager != null) {

            notificationManager!!.cancel(1)
        }

        stopSelf()

        stopForeground(true)
    }

    override fun onListenerConnected() {

        super.onListenerConnected()

        try {

            activeNotifications
        }
        catch (se: SecurityException){}

    }

    /**
     * Requests a rebind so the system can connect the listener again after losing it.
     */
    override fun onListenerDisconnected() {

        super.onListenerDisconnected()

        val component1 = ComponentName(
            this,
            NotificationService::class.java
        )
        requestRebind(component1)
    }

    /**
     * Every posted notification records its package; while isPlaying is false, it also repeats the
     * session lookup, so the controller is picked again on each notification until a playing state
     * is seen.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification) {

        postedPackage = sbn.packageName

        if (!isPlaying) {

            var exception: RuntimeException? = null

            try {

                sessionManager =
                    getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager

                componentName = ComponentName(
                    applicationContext.packageName,
                    applicationContext.packageName + ".NotificationService"
                )

                val controllers =
                    sessionManager!!.getActiveSessions(componentName)

                // The callback moves to the newly picked controller instead of piling up.
                activeController?.unregisterCallback(controllerCallback)

                activeController = pickActiveController(controllers)

                if (activeController != null) {

                    activeController!!.registerCallback(controllerCallback)

                    metadata = activeController!!.metadata

                    try {

                        updateMetadata()
                    }
                    catch (npe: NullPointerException) {

                        exception = npe
                    }

                }

            }
            catch (e: RuntimeException) {

                exception = e

            }

        }
        // For these two packages the title extra is stored and NAVI_2_XR is sent whenever the
        // title is not the empty string, which includes a null title.
        if (postedPackage == "ru.yandex.yandexmaps" || postedPackage == "ru.yandex.yandexnavi"){

            val extras: Bundle = sbn.notification.extras

            notificationTitle = extras.getCharSequence("android.title")?.toString()

            try {

                java.lang.String.valueOf(extras.getCharSequence("android.text"))

            }catch (npe: NullPointerException){

            }

            try {

                if (notificationTitle != ""){

                    val broadcastNavi2MP = Intent("NAVI_2_XR")

                    application.sendBroadcast(broadcastNavi2MP)
                }

            }
            catch (npe: NullPointerException){}

        }

    }

    /**
     * When a navigation notification is removed, the stored title is cleared before the same
     * broadcast goes out, so receivers read an empty title.
     */
    override fun onNotificationRemoved(sbn: StatusBarNotification) {

        try {

            if (sbn.packageName != null){

                postedPackage = sbn.packageName

                if (postedPackage == "ru.yandex.yandexmaps" || postedPackage == "ru.yandex.yandexnavi"){

                    notificationTitle = ""

                    val broadcastNavi2MP = Intent("NAVI_2_XR")

                    application.sendBroadcast(broadcastNavi2MP)

                }
            }
        }
        catch (npe: NullPointerException){

        }
    }

    /**
     * Repeats the session lookup on every start and swallows any Throwable, so a failed lookup
     * still returns START_STICKY, which asks the system to recreate the service after it is
     * killed.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {

        try{

            sessionManager =
                getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager

            componentName = ComponentName(
                packageName,
                "$packageName.NotificationService")

            val controllers =
                sessionManager!!.getActiveSessions(componentName)

            activeController?.unregisterCallback(controllerCallback)

            activeController = pickActiveController(controllers)

            if (activeController != null) {

                activeController!!.registerCallback(controllerCallback)

                metadata = activeController!!.metadata

                updateMetadata()

            }

        }
        catch (t: Throwable){}

        return START_STICKY
    }


    /**
     * Leaves the foreground state and removes its notification before the default unbind.
     */
    override fun onUnbind(mIntent: Intent): Boolean {

        stopForeground(true)

        stopSelfResult(1)

        return super.onUnbind(mIntent)
    }

}

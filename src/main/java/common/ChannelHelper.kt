package common

import android.app.NotificationChannel
import android.app.NotificationManager

/** The foreground notification channel "my_service" that both services use. */
object ChannelHelper {
    private var channel: NotificationChannel? = null

    @JvmStatic
    fun prepareChannel() {
        if (channel == null) channel = NotificationChannel("my_service", "VXR", NotificationManager.IMPORTANCE_LOW)
    }

    @JvmStatic
    fun createChannel(): NotificationChannel {
        prepareChannel()
        return channel!!
    }
}

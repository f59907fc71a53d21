package app.settings;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/** Builds the foreground notification of NotificationService. */
public class NotificationBuilder {
    private static final int MAX_LENGTH = 5 * 1024;

    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    private final NotificationCompat.Builder builder;

    public NotificationBuilder(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
    }

    public Notification build() {
        return builder.setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .build();
    }

    /** Limits a notification text to the length the system keeps. */
    public static CharSequence of(CharSequence text) {
        if (text != null && text.length() > MAX_LENGTH) return text.subSequence(0, MAX_LENGTH);
        return text;
    }
}

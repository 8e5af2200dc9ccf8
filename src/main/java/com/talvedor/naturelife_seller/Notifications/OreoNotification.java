/*
 * Wraps a Context to build notifications on a single app channel. The constructor registers that
 * channel on Android O and later, through the lazily fetched NotificationManager.
 * getOreoNotification then returns a builder bound to the same channel id, leaving building and
 * posting to the caller.
 */
package com.talvedor.naturelife_seller.Notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talvedor.naturelife_seller.R;

public class OreoNotification extends ContextWrapper{


    /**
     * Shared by createChannel and every builder. On Android O and later, a notification posted to
     * a channel id that was never created is not shown.
     */
    private static final String CHANNEL_ID = "com.talvedor.naturelife";
    private static final String CHANNEL_NAME = "NatureLife";
    private NotificationManager notificationManager;

    public OreoNotification(Context base) {
        super(base);

        // NotificationChannel exists only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannel();
    }

    private void createChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getManager().createNotificationChannel(notificationChannel);
    }

    /**
     * Caches the system service on first use, so createChannel and callers share one instance.
     */
    public NotificationManager getManager()
    {
        if (notificationManager == null)
        {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;

    }

    /**
     * The body is set both as the collapsed text and as the expanded big text. Auto-cancel removes
     * the notification when it is tapped, which also fires pendingIntent.
     */
    public NotificationCompat.Builder getOreoNotification(String title, String body, PendingIntent pendingIntent,
                                                    Uri soundUri, String icon)
    {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

    }
}

/*
 * Builds and posts the player's status-bar notification as a side effect of construction. The
 * constructor first makes the low-importance channel where the platform needs one. It then posts a
 * notification whose text is the song name read from SongsActivity.Song_Name at that moment.
 */
package com.quavetia.app.Albasedyousif.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quavetia.app.Albasedyousif.R;
import com.quavetia.app.Albasedyousif.activites.SongsActivity;

/**
 * Posts the notification that shows the song now playing.
 */
public class MyNotification {

    public static final String CHANNEL_ID = "player";
    public static final int NOTIFICATION_ID = 1;

    public MyNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on, and re-creating the same channel id on later
            // calls does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The fixed id means each new instance replaces the earlier notification instead of
        // stacking another one.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(SongsActivity.Song_Name)
                .build());
    }
}

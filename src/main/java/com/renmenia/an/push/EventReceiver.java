/*
 * Posts a notification built from the title, content and id extras that EventManager put in the
 * alarm's intent.
 */
package com.renmenia.an.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmenia.an.en4399.R;

/**
 * Shows a local push event scheduled by EventManager when its alarm fires.
 */
public class EventReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels need API 26; creating the same channel id again on each alarm keeps the
        // existing channel and does not reset the user's settings.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_banner)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(true)
                .build();
        // The event id is also the notification id, so a later alarm with the same id replaces the
        // one on screen; a missing extra gives 0.
        manager.notify(intent.getIntExtra("id", 0), notification);
    }
}

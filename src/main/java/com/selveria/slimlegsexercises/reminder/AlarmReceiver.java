/*
 * Posts a notification for each reminder broadcast it receives, using the title and id extras that
 * AlarmAdapter's pending intent carries, and opens SplashActivity when the notification is tapped.
 */
package com.selveria.slimlegsexercises.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.activities.SplashActivity;

/**
 * Posts the reminder's notification when its time comes; tapping it opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "workout_reminder";
        // Runs on every delivery; creating a channel that already exists is allowed, and the
        // notification below needs the channel to exist.
        manager.createNotificationChannel(new NotificationChannel(channelId,
                context.getResources().getString(R.string.reminders), NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(intent.getStringExtra("alarm_title"))
                .setContentText(context.getResources().getString(R.string.reminder_text))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build();
        // Notifications are keyed by reminder id, so a reminder's new notification replaces its
        // previous one while different reminders stack up. A missing id falls back to 0.
        manager.notify(intent.getIntExtra("alarm_id", 0), notification);
    }
}

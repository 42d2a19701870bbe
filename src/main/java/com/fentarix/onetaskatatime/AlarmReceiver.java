/*
 * When a broadcast arrives, this posts a notification showing the last saved task name from the
 * app's shared preferences. Tapping it opens MainActivity.
 */
package com.fentarix.onetaskatatime;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        showNotification(context);
    }

    private void showNotification(Context context) {

        // "None" shows when no task was saved.
        SharedPreferences pref = context.getSharedPreferences(MainActivity.PREF_ONEATATIME_APP, Context.MODE_PRIVATE);

        // Lets create the onclick Intent
        Intent notifIntent = new Intent(context, MainActivity.class);
        // With request code 0 and FLAG_CANCEL_CURRENT, any earlier matching pending intent is
        // cancelled and a fresh one is built on each alarm.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification simple = new NotificationCompat.Builder(context)
                .setContentIntent(contentIntent)
                .setContentTitle("One @ Time")
                .setContentText("Last access: " + pref.getString("LAST_ACTIVE_TASK", "None"))
                .setTicker("Ready for Fun")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification_small)
                .setAutoCancel(true).build();

        simple.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both calls use id 0, so each alarm removes the previous notification and shows one
        // replacement rather than stacking entries.
        notifManager.cancel(0);
        notifManager.notify(0, simple);
    }
}

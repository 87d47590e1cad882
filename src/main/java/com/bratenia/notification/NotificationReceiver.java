/*
 * Shows a daily exercise reminder whenever this receiver gets a broadcast. It builds a
 * notification that opens MainActivity when tapped and closes itself after the tap.
 */
package com.bratenia.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;

/**
 * Baut eine Notification zusammen, die den Nutzer
 * an seine tägliche Bewegung erinnert.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private int getNotificationIcon() {
        // From Lollipop on, the dedicated notification drawable is used; on older versions the
        // launcher icon is used.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification : R.mipmap.ic_launcher;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent myIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, so the tap
        // returns to it.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent localPendingIntent = PendingIntent.getActivity(context, 100, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Icon, Ziel, Text, Titel, automatisch schließen
        Notification n = new NotificationCompat.Builder(context)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(localPendingIntent)
                .setContentText(context.getString(R.string.time_for_daily_exercise))
                .setContentTitle(context.getString(R.string.app_name))
                .setAutoCancel(true).build();

        // The fixed id 100 makes a new reminder replace one that is still shown instead of
        // stacking.
        mNotificationManager.notify(100, n);
    }
}

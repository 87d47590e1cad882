/*
 * Handles two kinds of broadcast for planned workouts. After a device boot it reads all reminders
 * after the current time from HistoryWriter and sets an alarm for each through
 * scheduleNotification. Any other broadcast is treated as a fired reminder. Its extras modus,
 * body_region and ID, the keys that scheduleNotification stores, fill a notification whose tap
 * opens MainActivity with the same workout data.
 */
package com.bratenia.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.database.HistoryWriter;
import com.bratenia.statistiken.workout_planner.PlannedWorkout;

import java.util.GregorianCalendar;
import java.util.List;

public class NotificationReceiverForPlannedWorkouts extends BroadcastReceiver {

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification : R.mipmap.ic_launcher;
    }

    /**
     * Sets an alarm that, at the given wall-clock time, sends a broadcast with the
     * DISPLAY_NOTIFICATION action carrying the workout title, body region and id. UNIQUE_ID is
     * also the PendingIntent request code, so scheduling again with the same id replaces the
     * earlier alarm.
     */
    private void scheduleNotification(Context context, long time, PlannedWorkout p, int UNIQUE_ID){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory("android.intent.category.DEFAULT");
        notificationIntent.putExtra("modus", p.getTitle());
        notificationIntent.putExtra("body_region",p.getBodyRegion());
        notificationIntent.putExtra("ID", UNIQUE_ID);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, UNIQUE_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, AlarmManager.set may deliver late, so setExact is used to fire at the
        // planned time. RTC_WAKEUP wakes the device for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, time, broadcast);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time, broadcast);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())){   // Nach einem Neustart die kommenden Erinnerungen neu setzen
            Log.d("Test", "Equals...");
            HistoryWriter hw = new HistoryWriter(context);
            GregorianCalendar today = new GregorianCalendar();
            // Alarms are cleared by a reboot, so this branch restores them. Only reminders after
            // the current moment are set again.
            List<PlannedWorkout> p = hw.getRemindersAfter(today.getTimeInMillis());
            for(PlannedWorkout w : p){
               // getId serves as the unique id, so two reminders with the same value
               // overwrite each other's alarm and notification.
               scheduleNotification(context, w.getTimeInMillis(), w, w.getId());
            }

        }else {
            // Defaults fill in missing extras. For example, a broadcast without modus shows "7
            // Minutes".
            String modus = intent.getExtras().getString("modus", "7 Minutes");
            String bodyregion = intent.getExtras().getString("body_region", context.getString(R.string.bauch));
            int UNIQUE_ID = intent.getExtras().getInt("ID", 999);    // If Unique_ID = 999 something went wrong

            Intent localIntent = new Intent(context, MainActivity.class);
            localIntent.putExtra("modus", modus);
            localIntent.putExtra("body_region", bodyregion);

            // The task stack puts MainActivity's declared parents below it, so Back from the
            // opened screen follows that hierarchy.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainActivity.class);

            stackBuilder.addNextIntent(localIntent);
            // Using UNIQUE_ID as the request code keeps a separate PendingIntent, with its own
            // extras, for each reminder.
            PendingIntent resultPI = stackBuilder.getPendingIntent(UNIQUE_ID, PendingIntent.FLAG_UPDATE_CURRENT);

            // Titel, Text, Ticker, Icon, automatisch schließen, Ziel
            Notification n = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getString(R.string.bauch_beine_po))
                    .setContentText(context.getString(R.string.you_have_planned) + " " + modus + " (" + bodyregion + ")")
                    .setTicker(context.getString(R.string.workout_reminder))
                    .setSmallIcon(getNotificationIcon())
                    .setAutoCancel(true)
                    .setContentIntent(resultPI).build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // This is the same id as the alarm's, so a reminder's notification only replaces an
            // earlier notification of that same reminder.
            notificationManager.notify(UNIQUE_ID ,n);

        }
    }


}

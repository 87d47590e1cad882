/*
 * Sets a daily reminder for 18:30 through the settings helpers, fires the alarm that this
 * schedules, and checks the notification it posts and the screen its tap opens. The PendingIntent
 * the alarm holds is sent by hand, and the main looper is drained so the broadcast is handled
 * before the notification is read.
 */
package com.bratenia.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.SettingsJobsTest;
import com.bratenia.bikinibody.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {

    @Test
    public void alarmPostsTheReminderWhichOpensMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SettingsJobsTest.setReminder(SettingsJobsTest.openSettings(), 18, 30);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        // Sending the stored PendingIntent stands in for the alarm time being reached.
        alarm.operation.send(); // the alarm goes off
        // The broadcast is delivered on the main looper, so nothing is posted until the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();

        // The reminder is read under notification id 100.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(100);
        assertEquals(app.getString(R.string.time_for_daily_exercise), shadowOf(n).getContentText().toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        // The intent wrapped in the tap's PendingIntent is taken out, so MainActivity can be
        // launched with exactly what a tap would send; it must open on the Start fragment.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals(Start.class, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }
}

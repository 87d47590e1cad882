/*
 * Drives two settings screens: the SettingsActivity reached from the main drawer and the
 * SettingsFragment inside the community drawer. Each test seeds shared preferences or the BMI
 * store first, taps preference rows and confirms the dialogs they open. It then reads the stores
 * back to see exactly which values were reset and which were kept. It also checks the daily
 * reminder alarm through the shadow alarm manager, and the music dialog, whose preview MediaPlayer
 * must be released whenever another choice replaces it.
 */
package com.bratenia.bikinibody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import android.support.design.widget.NavigationView;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.widget.RecyclerView;

import com.bratenia.bmi.BmiCalculator;
import com.bratenia.community.CommunityMainActivity;
import com.bratenia.bmi.BmiDatabase;
import com.bratenia.bmi.Gender;
import com.bratenia.bmi.UnitSystem;
import com.bratenia.notification.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends Flow {

    static ShadowAlarmManager alarms() {
        // Shadow of the application's AlarmManager, which records scheduled alarms instead of
        // firing them.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Settings as the drawer opens it. */
    public static SettingsActivity openSettings() throws Exception {
        // drawer builds a fresh MainActivity and taps Settings; next then builds the activity that
        // tap started.
        return next(drawer(R.id.settings));
    }

    /** Taps the row of the preference with this key. */
    static Preference tap(SettingsActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        // Walks the adapter's rows, which include non-preference items, and clicks the first row
        // whose key matches. If none matches, it fails with the key as the message.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // performItemClick gets the row view, position and id together, as the list would
                // pass them on a real tap.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return (Preference) item;
            }
        }
        throw new AssertionError(key);
    }

    static void confirm() {
        // Always presses the positive button of the most recent dialog, so call it right after the
        // tap that opened one.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    /** Sets the daily reminder to hour:minute in the time picker; returns the first alarm time. */
    public static long setReminder(SettingsActivity settings, int hour, int minute) {
        Preference pref = tap(settings, "set_notification_alarm");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker as the user would; its positive button then runs the app's time-set
        // handler.
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The summary shows the time zero-padded, so 7:05 becomes "07:05".
        assertEquals(String.format("%02d:%02d", hour, minute), pref.getSummary().toString());
        // peek takes the earliest alarm without removing it.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // A repeating alarm with a one-day interval fires once a day at that time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Trigger time in ms since the epoch, for the caller to compare with the clock.
        return alarm.getTriggerAtMs();
    }

    @Test
    public void settingsFromTheDrawer() throws Exception {
        // Three stored values, one for each check below: a counter the Legs row resets, a counter
        // it keeps, and a flag that only the full reset clears.
        prefs().edit().putInt("Beckenlift", 12).putBoolean("Butt", true).putInt("Highknees", 9).commit();
        // One BMI result, so the BMI reset below has something to delete.
        new BmiDatabase(RuntimeEnvironment.getApplication())
                .saveResult(new BmiCalculator(70, 175, 30, Gender.FEMALE, UnitSystem.METRIC));
        SettingsActivity settings = openSettings();

        tap(settings, "Legs");
        confirm();
        // The Legs reset zeroes Highknees only; Beckenlift keeps 12 until the full reset below.
        assertEquals(0, prefs().getInt("Highknees", -1));
        assertEquals(12, prefs().getInt("Beckenlift", -1));
        tap(settings, "delete_all_user_results");
        confirm();
        assertEquals(0, prefs().getInt("Beckenlift", -1));
        // The full reset also turns boolean entries off; reading with default true makes a missing
        // key fail.
        assertFalse(prefs().getBoolean("Butt", true));

        tap(settings, "choose_music_preference");
        Dialog music = ShadowDialog.getLatestDialog();
        MediaPlayer preview = settings.musik_auswahl;
        music.findViewById(R.id.rd_3).performClick();
        // Picking another track releases the previous preview player, and END is a MediaPlayer's
        // state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState()); // replaced, so released
        music.findViewById(R.id.confirm_music).performClick();
        assertFalse(music.isShowing());
        assertEquals(3, prefs().getInt(Settings.music, 0));
        // Reset by hand, so the 3 below can only come from Start reading the store.
        Settings.choosen_music = 1;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, Settings.choosen_music); // the workouts play what Start loaded

        setReminder(settings, 7, 5);
        assertEquals("07:05", prefs().getString(SettingsActivity.reminder_time, ""));
        // Deleting the reminder cancels the alarm and stores an empty time string; the "x" default
        // makes a missing key fail.
        tap(settings, "delete_notification_alarm");
        confirm();
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals("", prefs().getString(SettingsActivity.reminder_time, "x"));

        tap(settings, MainActivity.weight_tracking_activated);
        // Read with default true, so only an explicitly stored false passes.
        assertFalse(prefs().getBoolean(MainActivity.weight_tracking_activated, true));

        tap(settings, "BMI");
        confirm();
        // After the reset, the first value of getBmiLastWeek reads 0.
        assertEquals(0f, (Float) new BmiDatabase(settings).getBmiLastWeek().get(0), 0);
    }

    @Test
    public void reminderStartsAtTheNextTimeOfDay() throws Exception {
        SettingsActivity settings = openSettings();
        Calendar soon = Calendar.getInstance();
        // Wherever the app places the seconds within the picked minute, the trigger lies at most
        // two minutes ahead; 130 s leaves slack for the test's own run time.
        soon.add(Calendar.MINUTE, 1);
        long now = System.currentTimeMillis();
        long first = setReminder(settings, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        // A positive gap proves today's time was used, not tomorrow's.
        assertTrue(first - now > 0 && first - now <= 130_000);

        // soon was now plus 1 minute, so minus 2 h gives about 1 h ago: now 14:30 gives 13:31. The
        // next daily occurrence is then tomorrow, about 23 h ahead, which fits the 22 to 24 h
        // window below.
        soon.add(Calendar.HOUR_OF_DAY, -2); // one hour ago: tomorrow, replacing the first alarm
        first = setReminder(settings, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        assertTrue(first - now > 22 * 3600_000L && first - now <= 24 * 3600_000L);
        // A new time replaces the earlier alarm instead of adding a second one.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void musicConfirmedWithoutChoiceKeepsTheDialog() throws Exception {
        SettingsActivity settings = openSettings();
        tap(settings, "choose_music_preference");
        Dialog music = ShadowDialog.getLatestDialog();
        // Confirming with no track picked leaves the dialog open and writes nothing, so the -1
        // default still comes back.
        music.findViewById(R.id.confirm_music).performClick();
        assertTrue(music.isShowing());
        assertEquals(-1, prefs().getInt(Settings.music, -1));
        music.findViewById(R.id.rd_4).performClick();
        music.findViewById(R.id.confirm_music).performClick();
        // Confirming both stores the choice and updates the static field the workouts read.
        assertEquals(4, Settings.choosen_music);
    }

    /**
     * Native graphics mode lets capture draw real pixels into the screenshot.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsFragmentFromTheCommunityDrawer() throws Exception {
        prefs().edit().putInt("Dips", 15).putInt("Crunch", 8).commit();
        new BmiDatabase(RuntimeEnvironment.getApplication())
                .saveResult(new BmiCalculator(70, 175, 30, Gender.FEMALE, UnitSystem.METRIC));
        CommunityMainActivity community = show(CommunityMainActivity.class, null);
        ((NavigationView) community.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.settings, 0);
        idle();
        capture(community, "settings/community-settings");
        // The fragment's preference list is a RecyclerView, so rows are reached by adapter
        // position and Flow's touch tap rather than by the ListView helper above.
        RecyclerView list = ((SettingsFragment) community.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getListView();
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) list.getAdapter();
        tap(list, adapter.getPreferenceAdapterPosition("Strength"));
        confirm();
        assertEquals(0, prefs().getInt("Dips", -1));
        // The Strength reset zeroes Dips but leaves Crunch at 8.
        assertEquals(8, prefs().getInt("Crunch", -1));
        tap(list, adapter.getPreferenceAdapterPosition("BMI"));
        confirm();
        assertEquals(0f, (Float) new BmiDatabase(community).getBmiLastWeek().get(0), 0);
        tap(list, adapter.getPreferenceAdapterPosition("choose_music_preference"));
        Dialog music = ShadowDialog.getLatestDialog();
        // Track 1 is picked first so a preview player exists; picking track 2 must then release
        // it.
        music.findViewById(R.id.rd_1).performClick();
        MediaPlayer preview = ((SettingsFragment) community.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).musik_auswahl;
        music.findViewById(R.id.rd_2).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
    }
}

/*
 * Builds the app's settings screen on top of PreferenceActivity, using an AppCompatDelegate to
 * show a toolbar as the action bar. onCreate loads the preference XML, then attaches click
 * listeners that reset workout progress in the preferences file named by
 * MainActivity.sharedPrefName, clear BMI data, pick preview music, and set or cancel a daily
 * reminder alarm. Each reset and the reminder cancel go through an AlertDialog and write only when
 * its positive button is pressed. The MediaPlayer field musik_auswahl is created while the
 * listeners are attached, swapped by the music dialog, and released in onDestroy. The reminder
 * time is stored under reminder_time as a zero-padded 24-hour string and mirrored in the
 * set_notification_alarm summary.
 */
package com.bratenia.bikinibody;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bmi.BmiDatabase;
import com.bratenia.notification.NotificationReceiver;
import com.bratenia.personal_coach.ExerciseKeys;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

/**
 * Implements OnPreferenceClickListener so the five per-workout reset entries share one handler,
 * onPreferenceClick, which branches on the clicked preference's key.
 */
public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    /**
     * Key under which the reminder time string is stored; deleteNotificationDialog writes an empty
     * string here after cancelling the alarm, and the set_notification_alarm summary shows
     * whatever is stored.
     */
    static public String reminder_time = "Reminder_Time";

    static public int choosen_music;

    /**
     * Set each time the music dialog opens; the dialog's listeners read these fields later, when
     * the user picks a track or confirms.
     */
    private Dialog dialog;
    private RadioGroup radioGroup;
    private RadioButton rd_1,rd_2,rd_3,rd_4;
    /**
     * Preview player for the music dialog. It first holds R.raw.s20 from setOnClickListeners, is
     * replaced on each track choice, and is released in onDestroy.
     */
    public MediaPlayer musik_auswahl;


    private AppCompatDelegate mDelegate;
    /**
     * Key string for the stored music choice.
     */
    static public String music = "Choosen_Music";
    /**
     * Set in setOnClickListeners, so one screen-view hit is sent per creation of the activity.
     */
    private Tracker tracker;

    /**
     * Creates the delegate on first use and reuses it afterwards, so the toolbar installed in
     * onCreate and the action bar fetched right after belong to the same delegate. A null callback
     * is passed.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.toolbar, since the next lines cast it and install it as the
        // support action bar.
        setContentView(R.layout.settings_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        // Shows the Up arrow; its clicks arrive as android.R.id.home in onOptionsItemSelected.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Preferences are inflated before the listeners are attached, because setOnClickListeners
        // and handleWeightTrackingCheckBox look them up with findPreference, which returns null
        // for preferences not yet added.
        addPreferencesFromResource(R.xml.preferences);

        // This one editor is shared by the weight checkbox and the
        // reminder listeners.
        SharedPreferences prefs = getSharedPreferences(MainActivity.sharedPrefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Also creates musik_auswahl, which onDestroy releases.
        setOnClickListeners(prefs, editor);

        handleWeightTrackingCheckBox(prefs, editor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player the field holds now: the one from setOnClickListeners, or the
        // last one the music dialog created.
        musik_auswahl.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back and leaves this screen.
                super.onBackPressed();
                break;
        }
        // True is returned for every item, so any item counts as handled here.
        return true;
    }

    /**
     * Keeps the checkbox in step with the weight_tracking_activated flag in the app's own
     * preferences file. The initial state comes from that file, defaulting to true when the key is
     * missing, and each change is written back there.
     */
    private void handleWeightTrackingCheckBox(SharedPreferences prefs, final SharedPreferences.Editor editor) {
        // The XML preference key must equal MainActivity.weight_tracking_activated, because the
        // same string is used both to find the checkbox and as the stored flag's key.
        CheckBoxPreference activateWeightCheckbox =  (CheckBoxPreference) findPreference(MainActivity.weight_tracking_activated);
        activateWeightCheckbox.setChecked(prefs.getBoolean(MainActivity.weight_tracking_activated,  true));
        activateWeightCheckbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                Log.d("Settings", "TrackYourWeight-Option was changed to " + newValue);

                // Only Boolean values are stored; any other value is logged and accepted without a
                // write.
                if(newValue instanceof Boolean){
                    boolean newValueAsBoolean = (boolean) newValue;
                    editor.putBoolean(MainActivity.weight_tracking_activated, newValueAsBoolean);
                    // commit writes synchronously, so the flag is stored before the listener
                    // returns.
                    editor.commit();
                }

                // Returning true accepts the change, so the checkbox shows the new state; false
                // would keep the old one.
                return true;
            }
        });
    }

    /**
     * Sends the screen-view hit, creates the preview player and attaches every click listener. The
     * prefs and editor passed in are captured by the reminder listeners, while the reset and music
     * handlers open their own editors from prefs.
     */
    private void setOnClickListeners(final SharedPreferences prefs, final SharedPreferences.Editor editor) {

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The application object must be an AnalyticsApplication, or this cast throws before any
        // listener is attached.
        tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        tracker.setScreenName("Settings Screen ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Starts with the same track as the first radio button; nothing plays until a track is
        // chosen in the music dialog.
        musik_auswahl = MediaPlayer.create(this, R.raw.s20);

        // The BMI entry only opens a confirmation dialog; the data is cleared in
        // deleteBmiAndWeight's positive button.
        findPreference("BMI").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                deleteBmiAndWeight();
                return false;
            }

        });

        // Resets every workout at once, after confirmation, by writing the same keys as all five
        // cases of onPreferenceClick together.
        findPreference(getString(R.string.preference_delete_all_user_results)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle(getString(R.string.reset_all_results));
                builder.setMessage(getString(R.string.reset_all_results_dialog));
                builder.setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // A fresh editor from prefs, shadowing the editor parameter of
                        // setOnClickListeners.
                        SharedPreferences.Editor editor = prefs.edit();

                        // Reset Butt
                        editor.putBoolean("Butt", false);
                        // Each workout has a done flag under its own name, and each exercise an
                        // int counter plus a Boolean key from ExerciseKeys; all are set to 0 or
                        // false. Exercises that belong to several workouts, such as Ausfall or
                        // Bergsteiger, are written again in later groups with the same values.
                        editor.putInt("Beckenlift", 0);
                        editor.putBoolean(ExerciseKeys.beckenliftBoolKey, false);
                        editor.putInt("Kniebeugen", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenBoolKey, false);
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);
                        editor.putInt("Sidestep", 0);
                        editor.putBoolean(ExerciseKeys.sidestepBoolKey, false);
                        editor.putInt("Donkeykick", 0);
                        editor.putBoolean(ExerciseKeys.donkeykickBoolKey, false);
                        editor.putInt("Kniebeugen-Jump", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenJumpBoolKey, false);

                        // Reset Legs
                        editor.putBoolean("Legs", false);
                        editor.putInt("Highknees", 0);
                        editor.putBoolean(ExerciseKeys.highkneesBoolKey, false);
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);
                        editor.putInt("Bergsteiger", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerBoolKey, false);
                        editor.putInt("Wallsit", 0);
                        editor.putBoolean(ExerciseKeys.wallsitBoolKey, false);
                        editor.putInt("StepUp", 0);
                        editor.putBoolean(ExerciseKeys.stepUpBoolKey, false);
                        editor.putInt("Bergsteiger-Jump", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerJumpBoolKey, false);

                        // Reset Belly
                        editor.putBoolean("Belly", false);
                        editor.putInt("Crunch", 0);
                        editor.putBoolean(ExerciseKeys.crunchBoolKey, false);
                        editor.putInt("UA", 0);
                        editor.putBoolean(ExerciseKeys.ua1BoolKey, false);
                        editor.putInt("Seit", 0);
                        editor.putBoolean(ExerciseKeys.seit1BoolKey, false);
                        editor.putInt("Bicycle", 0);
                        editor.putBoolean(ExerciseKeys.bicycleBoolKey, false);
                        editor.putInt("Aquaman", 0);
                        editor.putBoolean(ExerciseKeys.aquamanBoolKey, false);
                        editor.putInt("Beinheben", 0);
                        editor.putBoolean(ExerciseKeys.beinhebenBoolKey, false);
                        editor.putInt("Bergsteiger", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerBoolKey, false);
                        editor.putInt("Russian-Twist", 0);
                        editor.putBoolean(ExerciseKeys.russianTwistBoolKey, false);


                        // Reset Endurance
                        editor.putBoolean("Endurance", false);
                        editor.putInt("Hampelmann", 0);
                        editor.putBoolean(ExerciseKeys.hampelmannBoolKey, false);
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);
                        editor.putInt("Highknees", 0);
                        editor.putBoolean(ExerciseKeys.highkneesBoolKey, false);
                        editor.putInt("Bergsteiger-Jump", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerJumpBoolKey, false);
                        editor.putInt("Burpee", 0);
                        editor.putBoolean(ExerciseKeys.burpeeBoolKey, false);
                        editor.putInt("Kniebeugen-Jump", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenJumpBoolKey, false);

                        // Reset Strength
                        editor.putBoolean("Strength", false);
                        editor.putInt("Burpee", 0);
                        editor.putBoolean(ExerciseKeys.burpeeBoolKey, false);
                        editor.putInt("UA", 0);
                        editor.putBoolean(ExerciseKeys.ua1BoolKey, false);
                        editor.putInt("Liegestütz", 0);
                        editor.putBoolean(ExerciseKeys.liegestuetzBoolKey, false);
                        editor.putInt("Seit", 0);
                        editor.putBoolean(ExerciseKeys.seit1BoolKey, false);
                        editor.putInt("Dips", 0);
                        editor.putBoolean(ExerciseKeys.dipsBoolKey, false);
                        editor.putInt("Liege-Drehung", 0);
                        editor.putBoolean(ExerciseKeys.liegeDrehungBoolKey, false);



                        // One commit stores the whole reset together, synchronously, before the
                        // toast shows.
                        editor.commit();
                        Toast.makeText(SettingsActivity.this, getString(R.string.all_reseted), Toast.LENGTH_SHORT).show();
                    }
                });
                // The No handler is empty; AlertDialog closes itself after any button click, so
                // nothing changes.
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                // Returning false leaves the click unconsumed, so any default handling of the
                // preference still runs.
                return false;
            }

        });

        // The five workout entries share this activity's onPreferenceClick, which tells them apart
        // by key. Their keys must be exactly Butt, Legs, Belly, Endurance and Strength, or the
        // switch there matches nothing.
        findPreference(getString(R.string.pref_butt)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.pref_legs)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.pref_belly)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.pref_endurance)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.pref_strength)).setOnPreferenceClickListener(this);


        // Opens a custom dialog in which each radio choice previews a track and the confirm button
        // stores the choice as a number from 1 to 4.
        findPreference("choose_music_preference").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // A new Dialog and new view lookups are made on every click, replacing the fields
                // from any previous opening.
                dialog = new Dialog(SettingsActivity.this);
                dialog.setContentView(R.layout.dialog_choose_music);
                radioGroup = (RadioGroup) dialog.findViewById(R.id.myRadioGroup);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Choices 1 to 3 map to R.raw.s20, R.raw.music2s20 and R.raw.music3s20 in
                        // that order.
                        if (checkedId == R.id.rd_1) {

                            // Each choice stops and releases the running preview before
                            // musik_auswahl is replaced, so at most one preview plays through this
                            // field.
                            if(musik_auswahl.isPlaying()){
                                musik_auswahl.stop();
                            }
                            // The old player is released and the field reassigned right away,
                            // since a released MediaPlayer can't be started again.
                            musik_auswahl.release();

                            musik_auswahl = MediaPlayer.create(SettingsActivity.this, R.raw.s20);
                            musik_auswahl.start();
                        } else if (checkedId == R.id.rd_2) {

                            if(musik_auswahl.isPlaying()){
                                musik_auswahl.stop();
                            }
                            musik_auswahl.release();

                            musik_auswahl = MediaPlayer.create(SettingsActivity.this, R.raw.music2s20);
                            musik_auswahl.start();
                        } else if (checkedId == R.id.rd_3) {

                            if(musik_auswahl.isPlaying()){
                                musik_auswahl.stop();
                            }
                            musik_auswahl.release();

                            musik_auswahl = MediaPlayer.create(SettingsActivity.this, R.raw.music3s20);
                            musik_auswahl.start();

                        } else if (checkedId == R.id.rd_4) {

                            // The fourth choice stops the current preview and starts no track.
                            if(musik_auswahl.isPlaying()){
                                musik_auswahl.stop();
                            }

                        }
                    }
                });


                dialog.setTitle("Choose your favourite music:");
                // Not cancelable, so Back and outside taps don't close it; it closes only when
                // confirm is pressed with a button checked.
                dialog.setCancelable(false);

                rd_1 = (RadioButton) dialog.findViewById(R.id.rd_1);
                rd_2 = (RadioButton) dialog.findViewById(R.id.rd_2);
                rd_3 = (RadioButton) dialog.findViewById(R.id.rd_3);
                rd_4 = (RadioButton) dialog.findViewById(R.id.rd_4);

                Button dialog_ok_button = (Button) dialog.findViewById(R.id.confirm_music);
                dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = prefs.edit();

                        // This listener is set only on confirm_music, so this case is the one that
                        // runs.
                        switch (v.getId()) {
                            case R.id.confirm_music:
                                // Stops the preview first, so no track keeps playing once the
                                // choice is made.
                                if(musik_auswahl.isPlaying()) {
                                    musik_auswahl.stop();
                                }

                                // Returns -1 when no button is checked; then no branch below
                                // matches, the dialog stays open and nothing is stored.
                                int selectedId = radioGroup.getCheckedRadioButtonId();

                                if (selectedId == rd_1.getId()) {
                                    dialog.dismiss();

                                    // Stores the choice number: 1 for rd_1 up to 4 for rd_4.
                                    editor.putInt(Settings.music, 1);
                                    editor.commit();

                                    // Reading back right after commit yields the value just
                                    // written, here 1; the default 1 would apply only if the key
                                    // were absent.
                                    Settings.choosen_music = prefs.getInt(Settings.music, 1);
                                }

                                else if(selectedId == rd_2.getId()){
                                    dialog.dismiss();

                                    editor.putInt(Settings.music, 2);
                                    editor.commit();

                                    Settings.choosen_music = prefs.getInt(Settings.music, 1);
                                }

                                else if(selectedId == rd_3.getId()){
                                    dialog.dismiss();

                                    editor.putInt(Settings.music, 3);
                                    editor.commit();

                                    Settings.choosen_music = prefs.getInt(Settings.music, 1);
                                }

                                else if(selectedId == rd_4.getId()){
                                    dialog.dismiss();

                                    editor.putInt(Settings.music, 4);
                                    editor.commit();

                                    Settings.choosen_music = prefs.getInt(Settings.music, 1);
                                }
                                break;
                        }
                    }
                });
                dialog.show();

                return false;
            }

        });


        findPreference("delete_notification_alarm").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // The cancel dialog gets the editor created in onCreate, the same one
                // setNewNotification writes through.
                deleteNotificationDialog(prefs, editor);

                return false;
            }

        });

        final Preference setNotification = findPreference("set_notification_alarm");
        // Shows the stored reminder time, or an empty summary when none is stored.
        setNotification.setSummary(prefs.getString(reminder_time, ""));

        setNotification.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // The preference is passed along so onTimeSet can update its summary.
                setNewNotification(setNotification, editor);

                return false;
            }

        });

    }

    /**
     * Asks for confirmation and, on Reset, rebuilds the BMI table through
     * BmiDatabase.recreateTable; No leaves the data untouched. The dialog reuses the reset-all
     * title and message strings.
     */
    private void deleteBmiAndWeight()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(getString(R.string.reset_all_results));
        builder.setMessage(getString(R.string.reset_all_results_dialog));
        builder.setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // A new BmiDatabase is made for each confirmation and not kept in a field.
                BmiDatabase bmiDatabase = new BmiDatabase(SettingsActivity.this);
                bmiDatabase.recreateTable();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Asks whether to turn the reminder off; Yes cancels the alarm, clears reminder_time and
     * refreshes the set_notification_alarm summary to match.
     */
    private void deleteNotificationDialog(final SharedPreferences prefs, final SharedPreferences.Editor innerEditor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(getString(R.string.turn_off_notification));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                Intent ni = new Intent(getApplicationContext(), NotificationReceiver.class);
                // Built with the same receiver class and request code 100 as in
                // setNewNotification, which is what lets AlarmManager.cancel find that alarm.
                PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), 100, ni, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.cancel(pi);

                innerEditor.putString(reminder_time, "");
                // apply writes to disk later but updates the in-memory value at once, so the
                // getString on the next line already sees the empty string.
                innerEditor.apply();

                findPreference("set_notification_alarm").setSummary(prefs.getString(reminder_time, ""));

            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        builder.show();
    }

    /**
     * Opens a time picker preset to the current hour and minute, then schedules a daily repeating
     * alarm at the chosen time, shows it as the summary and stores it.
     */
    private void setNewNotification(final Preference setNotification, final SharedPreferences.Editor innerEditor) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);

        // The picker follows the device's 12 or 24 hour setting, while the stored summary is
        // always 24-hour.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);
                // Seconds are set to 10, while milliseconds keep the value taken from the current
                // time.
                calendar.set(Calendar.SECOND, 10);

                // A time already past today starts tomorrow.
                if(calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    // For example, at 18:00 choosing 07:30 gives 07:30:10 today, which is past, so
                    // the first alarm moves to 07:30:10 tomorrow.
                    calendar.add(Calendar.DATE, 1);
                }

                Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
                // Request code 100 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on
                // each call, so AlarmManager replaces the earlier alarm instead of adding a second
                // one.
                PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP uses wall-clock time and can wake the device; the interval 1000 * 60
                // * 60 * 24 is 86,400,000 ms, one day.
                alarms.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 60 * 24, pending);

                // Zero-padded 24-hour text, e.g. hour 7 and minute 5 become "07:05"; the same
                // string is shown and stored.
                String summary = String.format("%02d:%02d", hourOfDay, minuteOfHour);
                setNotification.setSummary(summary);

                innerEditor.putString(reminder_time, summary);
                // apply on the shared editor stores the time asynchronously.
                innerEditor.apply();
            }
        }, hour, minute, DateFormat.is24HourFormat(this));
        timePickerDialog.show();
    }

    /**
     * Handles the five per-workout reset preferences registered in setOnClickListeners. Each click
     * asks for confirmation before clearing that workout's counters and done flags. It returns
     * false, so the click is not marked as consumed.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The preference key serves both as the dialog title and as the value the switch below
        // branches on.
        final String position = preference.getKey();
        // Fetched again because prefs in onCreate is a local variable and can't be reached from
        // here.
        final SharedPreferences prefs = getSharedPreferences(MainActivity.sharedPrefName, MODE_PRIVATE);

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(position);
        builder.setMessage(getString(R.string.reset_this_workout));
        builder.setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                SharedPreferences.Editor editor = prefs.edit();

                // A key outside the five cases matches nothing: no write happens and no toast
                // appears.
                switch (position) {
                    // Each case clears the workout's done flag, then each exercise's int counter
                    // and its ExerciseKeys Boolean, in one commit. Counters that belong to several
                    // workouts, e.g. Ausfall in Butt, Legs and Endurance, are cleared for those
                    // other workouts as well.
                    case "Butt":
                        editor.putBoolean("Butt", false);
                        editor.putInt("Beckenlift", 0);
                        editor.putBoolean(ExerciseKeys.beckenliftBoolKey, false);
                        editor.putInt("Kniebeugen", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenBoolKey, false);
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);
                        editor.putInt("Sidestep", 0);
                        editor.putBoolean(ExerciseKeys.sidestepBoolKey, false);
                        editor.putInt("Donkeykick", 0);
                        editor.putBoolean(ExerciseKeys.donkeykickBoolKey, false);
                        editor.putInt("Kniebeugen-Jump", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenJumpBoolKey, false);
                        editor.commit();
                        Toast.makeText(SettingsActivity.this, getString(R.string.success_reset_butt), Toast.LENGTH_SHORT).show();
                        break;
                    case "Legs":
                        editor.putBoolean("Legs", false);
                        editor.putInt("Highknees", 0);
                        editor.putBoolean(ExerciseKeys.highkneesBoolKey, false);
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);
                        editor.putInt("Bergsteiger", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerBoolKey, false);
                        editor.putInt("Wallsit", 0);
                        editor.putBoolean(ExerciseKeys.wallsitBoolKey, false);
                        editor.putInt("StepUp", 0);
                        editor.putBoolean(ExerciseKeys.stepUpBoolKey, false);
                        editor.putInt("Bergsteiger-Jump", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerJumpBoolKey, false);
                        editor.commit();
                        Toast.makeText(SettingsActivity.this, getString(R.string.success_reset_legs), Toast.LENGTH_SHORT).show();
                        break;
                    case "Belly":
                        editor.putBoolean("Belly", false);
                        editor.putInt("Crunch", 0);
                        editor.putBoolean(ExerciseKeys.crunchBoolKey, false);
                        editor.putInt("UA", 0);
                        editor.putBoolean(ExerciseKeys.ua1BoolKey, false);
                        editor.putInt("Seit", 0);
                        editor.putBoolean(ExerciseKeys.seit1BoolKey, false);
                        editor.putInt("Bicycle", 0);
                        editor.putBoolean(ExerciseKeys.bicycleBoolKey, false);
                        editor.putInt("Aquaman", 0);
                        editor.putBoolean(ExerciseKeys.aquamanBoolKey, false);
                        editor.putInt("Beinheben", 0);
                        editor.putBoolean(ExerciseKeys.beinhebenBoolKey, false);
                        editor.putInt("Bergsteiger", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerBoolKey, false);
                        editor.putInt("Russian-Twist", 0);
                        editor.putBoolean(ExerciseKeys.russianTwistBoolKey, false);
                        editor.commit();
                        Toast.makeText(SettingsActivity.this, getString(R.string.success_reset_belly), Toast.LENGTH_SHORT).show();
                        break;
                    case "Endurance":
                        editor.putBoolean("Endurance", false);
                        editor.putInt("Hampelmann", 0);
                        editor.putBoolean(ExerciseKeys.hampelmannBoolKey, false);
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);
                        editor.putInt("Highknees", 0);
                        editor.putBoolean(ExerciseKeys.highkneesBoolKey, false);
                        editor.putInt("Bergsteiger-Jump", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerJumpBoolKey, false);
                        editor.putInt("Burpee", 0);
                        editor.putBoolean(ExerciseKeys.burpeeBoolKey, false);
                        editor.putInt("Kniebeugen-Jump", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenJumpBoolKey, false);
                        editor.commit();
                        Toast.makeText(SettingsActivity.this, getString(R.string.success_reset_endurance), Toast.LENGTH_SHORT).show();
                        break;
                    case "Strength":
                        editor.putBoolean("Strength", false);
                        editor.putInt("Burpee", 0);
                        editor.putBoolean(ExerciseKeys.burpeeBoolKey, false);
                        editor.putInt("UA", 0);
                        editor.putBoolean(ExerciseKeys.ua1BoolKey, false);
                        editor.putInt("Liegestütz", 0);
                        editor.putBoolean(ExerciseKeys.liegestuetzBoolKey, false);
                        editor.putInt("Seit", 0);
                        editor.putBoolean(ExerciseKeys.seit1BoolKey, false);
                        editor.putInt("Dips", 0);
                        editor.putBoolean(ExerciseKeys.dipsBoolKey, false);
                        editor.putInt("Liege-Drehung", 0);
                        editor.putBoolean(ExerciseKeys.liegeDrehungBoolKey, false);
                        editor.commit();
                        Toast.makeText(SettingsActivity.this, getString(R.string.success_reset_strength), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
        // Returning false leaves the click unconsumed.
        return false;
    }

}

/*
 * Builds a settings screen that lets the user wipe stored workout progress and pick a background
 * music track. onCreatePreferences loads the preference tree and then wires three kinds of click
 * handling: a confirm dialog that zeroes every workout's counters and flags, per-workout confirm
 * dialogs routed through this fragment's own onPreferenceClick by preference key, and a music
 * dialog. The music dialog previews tracks through the single shared musik_auswahl player. On
 * confirm it stores a choice from 1 to 4 in shared preferences and mirrors it into the static
 * choosen_music. onDestroy releases that player, which was created during setup.
 */
package com.bratenia.bikinibody;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.personal_coach.ExerciseKeys;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Settings extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    /**
     * References to the four radio buttons in the music dialog; they are looked up again, and
     * replaced, each time the dialog is opened.
     */
    private RadioButton rd_1, rd_2, rd_3, rd_4;
    /**
     * Group holding the four music buttons, reassigned per dialog; the confirm handler reads its
     * checked id.
     */
    private RadioGroup radioGroup;
    /**
     * The current music dialog, kept as a field so the confirm handler can dismiss it.
     */
    private Dialog dialog;
    /**
     * Last confirmed track choice, 1 to 4, read back from preferences right after each confirm.
     * This class assigns it only in the confirm handler, so within a process it holds the int
     * default 0 until then.
     */
    public static int choosen_music;

    private Tracker tracker;
    /**
     * Preview player shared by every radio callback and by onDestroy. Each track change releases
     * it and puts a fresh player in its place.
     */
    public MediaPlayer musik_auswahl;
    /**
     * Preference key under which the confirmed track number is stored.
     */
    public static String music = "Choosen_Music";

    private void setOnClickListeners() {

        // Obtain the shared tracker instance.
        final AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();

        // The tracker comes from the application object, so the cast fails unless the app's
        // Application class is AnalyticsApplication.
        tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

        // One screen-view hit is sent each time setup runs, that is once per onCreatePreferences
        // call.
        tracker.setScreenName("Settings Screen ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());


        // Created up front with the first track so the radio callbacks and onDestroy always have a
        // player to stop or release, even before any choice is made.
        musik_auswahl = MediaPlayer.create(getActivity(), R.raw.s20);
        // Same private preferences file that MainActivity names, so the resets below change the
        // data the workouts read.
        final SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);

        // Each findPreference here relies on the XML already being loaded; a missing key returns
        // null and the following listener call would throw.
        Preference dialogPreference = findPreference(getString(R.string.preference_delete_all_user_results));

        dialogPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.reset_all_results));
                builder.setMessage(getString(R.string.reset_all_results_dialog));

                builder.setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the same keys as all five per-workout cases in onPreferenceClick,
                        // but into one editor with a single commit. Keys shared by several
                        // workouts, such as "Ausfall", "Bergsteiger" or "Burpee", are written more
                        // than once with the same 0 or false, so only one value ends up stored.
                        SharedPreferences.Editor editor = prefs.edit();

                        // Each block begins with the workout's own flag, named after the workout,
                        // then pairs each exercise's int counter with its boolean key from
                        // ExerciseKeys.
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

                        // commit writes synchronously, so the toast appears only after the data is
                        // on disk.
                        editor.commit();
                        Toast.makeText(getActivity(), getString(R.string.all_reseted), Toast.LENGTH_SHORT).show();
                    }

                });

                // The empty handler just lets AlertDialog dismiss itself on the button press,
                // leaving the stored results untouched.
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                // Returning false reports the click as not consumed, so the preference framework
                // still runs its default click handling after the dialog is shown.
                return false;
            }
        });

        // All five workout preferences share this fragment's onPreferenceClick, which picks the
        // reset by the clicked preference's key.
        Preference buttWorkout = findPreference(getString(R.string.pref_butt));
        buttWorkout.setOnPreferenceClickListener(this);

        Preference legsWorkout = findPreference(getString(R.string.pref_legs));
        legsWorkout.setOnPreferenceClickListener(this);

        Preference bellyWorkout = findPreference(getString(R.string.pref_belly));
        bellyWorkout.setOnPreferenceClickListener(this);

        Preference enduranceWorkout = findPreference(getString(R.string.pref_endurance));
        enduranceWorkout.setOnPreferenceClickListener(this);

        Preference strengthWorkout = findPreference(getString(R.string.pref_strength));
        strengthWorkout.setOnPreferenceClickListener(this);


        // Found by a literal key rather than a string resource, so the XML must use exactly this
        // key.
        Preference chooseMusic = findPreference("choose_music_preference");
        chooseMusic.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A new dialog is built on every click; the radio, button and dialog fields then
                // point at this newest instance.
                dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_choose_music);

                radioGroup = (RadioGroup) dialog.findViewById(R.id.myRadioGroup);
                // Fires on every change of the checked button, so picking a track starts its
                // preview at once.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override

                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rd_1) {
                            // Stop and release the current preview before replacing the player,
                            // so two tracks never play over each other.
                            if (musik_auswahl.isPlaying()) {
                                musik_auswahl.stop();
                            }
                            musik_auswahl.release();
                            musik_auswahl = MediaPlayer.create(getActivity(), R.raw.s20);
                            musik_auswahl.start();
                        } else if (checkedId == R.id.rd_2) {
                            if (musik_auswahl.isPlaying()) {
                                musik_auswahl.stop();
                            }
                            musik_auswahl.release();
                            musik_auswahl = MediaPlayer.create(getActivity(), R.raw.music2s20);
                            musik_auswahl.start();
                        } else if (checkedId == R.id.rd_3) {
                            if (musik_auswahl.isPlaying()) {
                                musik_auswahl.stop();
                            }
                            musik_auswahl.release();
                            musik_auswahl = MediaPlayer.create(getActivity(), R.raw.music3s20);
                            musik_auswahl.start();
                        } else if (checkedId == R.id.rd_4) {
                            if (musik_auswahl.isPlaying()) {
                                musik_auswahl.stop();
                            }
                        }
                    }
                });
                dialog.setTitle("Choose your favourite music:");
                // With cancel disabled, back presses and outside taps do nothing; the confirm
                // button is the only shown way to close the dialog.
                dialog.setCancelable(false);


                rd_1 = (RadioButton) dialog.findViewById(R.id.rd_1);
                rd_2 = (RadioButton) dialog.findViewById(R.id.rd_2);
                rd_3 = (RadioButton) dialog.findViewById(R.id.rd_3);
                rd_4 = (RadioButton) dialog.findViewById(R.id.rd_4);
                // Confirm stops any preview, then saves the checked option.
                Button confirm_music = (Button) dialog.findViewById(R.id.confirm_music);
                confirm_music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences.Editor editor = prefs.edit();

                        // This listener is set only on confirm_music, so the single case always
                        // matches.
                        switch (view.getId()) {
                            case R.id.confirm_music:
                                if (musik_auswahl.isPlaying()) {
                                    musik_auswahl.stop();
                                }
                                // getCheckedRadioButtonId returns -1 when nothing is checked. No
                                // branch then matches, nothing is saved and the dialog stays open.
                                int selectedIdMusic = radioGroup.getCheckedRadioButtonId();
                                if (selectedIdMusic == rd_1.getId()) {
                                    dialog.dismiss();
                                    editor.putInt(music, 1);
                                    editor.commit();
                                    // Reads the value just committed, so choosing the third button
                                    // gives putInt(music, 3), then commit, then choosen_music = 3.
                                    // The default 1 applies only if the key were absent.
                                    choosen_music = prefs.getInt(music, 1);

                                } else if (selectedIdMusic == rd_2.getId()) {
                                    dialog.dismiss();
                                    editor.putInt(music, 2);
                                    editor.commit();
                                    choosen_music = prefs.getInt(music, 1);

                                } else if (selectedIdMusic == rd_3.getId()) {
                                    dialog.dismiss();
                                    editor.putInt(music, 3);
                                    editor.commit();
                                    choosen_music = prefs.getInt(music, 1);

                                } else if (selectedIdMusic == rd_4.getId()) {
                                    dialog.dismiss();
                                    editor.putInt(music, 4);
                                    editor.commit();
                                    choosen_music = prefs.getInt(music, 1);
                                }

                                break;
                        }
                    }
                });
                dialog.show();
                // As with the reset dialog, false leaves the framework's default click handling in
                // place.
                return false;
            }
        });
    }

    // Load the preferences from an XML resource

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Loading the XML must come before setOnClickListeners, because every findPreference there
        // looks up preferences added here.
        addPreferencesFromResource(R.xml.preferences);
        setOnClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the preview player that was created during setup or after the latest radio change.
        musik_auswahl.release();
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The key serves both as the dialog title and as the switch selector below, so the
        // preference keys must match these literals exactly.
        final String position = preference.getKey();
        final SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(position);
        builder.setMessage(getString(R.string.reset_this_workout));

        // The reset runs only on the positive button. Each case zeroes that workout's counters and
        // clears its flags, then commits and shows its own toast.
        builder.setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prefs.edit();
                // A key matching none of the five cases falls through silently: nothing is written
                // and no toast appears.
                switch (position) {
                    case "Butt":
                        editor.putBoolean("Butt", false);
                        editor.putInt("Beckenlift", 0);
                        editor.putBoolean(ExerciseKeys.beckenliftBoolKey, false);
                        editor.putInt("Kniebeugen", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenBoolKey, false);
                        // "Ausfall" also belongs to Legs and Endurance, so resetting Butt clears
                        // it for those workouts too. Likewise "Kniebeugen-Jump" is shared with
                        // Endurance.
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);
                        editor.putInt("Sidestep", 0);
                        editor.putBoolean(ExerciseKeys.sidestepBoolKey, false);
                        editor.putInt("Donkeykick", 0);
                        editor.putBoolean(ExerciseKeys.donkeykickBoolKey, false);
                        editor.putInt("Kniebeugen-Jump", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenJumpBoolKey, false);
                        editor.commit();
                        Toast.makeText(getActivity(), getString(R.string.success_reset_butt), Toast.LENGTH_SHORT).show();
                        break;
                    case "Legs":
                        editor.putBoolean("Legs", false);
                        editor.putInt("Highknees", 0);
                        editor.putBoolean(ExerciseKeys.highkneesBoolKey, false);
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);
                        // "Bergsteiger" is shared with Belly and "Bergsteiger-Jump" with
                        // Endurance, so this reset affects those workouts' stored values as well.
                        editor.putInt("Bergsteiger", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerBoolKey, false);
                        editor.putInt("Wallsit", 0);
                        editor.putBoolean(ExerciseKeys.wallsitBoolKey, false);
                        editor.putInt("StepUp", 0);
                        editor.putBoolean(ExerciseKeys.stepUpBoolKey, false);
                        editor.putInt("Bergsteiger-Jump", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerJumpBoolKey, false);
                        editor.commit();
                        Toast.makeText(getActivity(), getString(R.string.success_reset_legs), Toast.LENGTH_SHORT).show();
                        break;
                    case "Belly":
                        editor.putBoolean("Belly", false);
                        editor.putInt("Crunch", 0);
                        editor.putBoolean(ExerciseKeys.crunchBoolKey, false);
                        // "UA" and "Seit" are also part of Strength, so resetting Belly zeroes
                        // them there too.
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
                        Toast.makeText(getActivity(), getString(R.string.success_reset_belly), Toast.LENGTH_SHORT).show();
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
                        // "Burpee" is shared with Strength; "Highknees" and "Ausfall" with Legs.
                        editor.putInt("Burpee", 0);
                        editor.putBoolean(ExerciseKeys.burpeeBoolKey, false);
                        editor.putInt("Kniebeugen-Jump", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenJumpBoolKey, false);
                        editor.commit();
                        Toast.makeText(getActivity(), getString(R.string.success_reset_endurance), Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(getActivity(), getString(R.string.success_reset_strength), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The dialog shows asynchronously, so this method returns before the user answers; the
        // reset runs later inside the button callback.
        builder.show();
        return false;
    }
}

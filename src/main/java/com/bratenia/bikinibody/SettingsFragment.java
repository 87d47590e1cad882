/*
 * Builds the settings screen from an XML preference resource and attaches click behaviour to its
 * entries once they are inflated. A full reset asks for confirmation and then zeroes every
 * workout's stored counters and flags in the shared preferences file named by MainActivity. Five
 * per-workout entries are routed to this class's own onPreferenceClick, which chooses the keys to
 * reset from the clicked preference's key. A BMI entry asks before calling recreateTable on
 * BmiDatabase. A music dialog previews tracks through one MediaPlayer field that each selection
 * replaces, and on confirm stores the choice as a number from 1 to 4; that player is created
 * before any dialog can open and released in onDestroy.
 */
package com.bratenia.bikinibody;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bratenia.bmi.BmiDatabase;
import com.bratenia.personal_coach.ExerciseKeys;
import com.google.android.gms.analytics.Tracker;

/**
 * Implements the preference click listener itself so the five workout entries can share one
 * handler that tells them apart by key, while the other entries get their own anonymous listeners.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    /**
     * Cached by getDelegate and created there on first use from the host activity, with no
     * callback.
     */
    private AppCompatDelegate mDelegate;
    public static String music = "Choosen_Music";
    public static int choosen_music;
    /**
     * Preview player for the music dialog. It is created in setOnClickListeners before any dialog
     * can open, so the isPlaying() checks below never see an unassigned field.
     */
    public MediaPlayer musik_auswahl;
    /**
     * The music dialog most recently built; a new one replaces it on every click of the music
     * entry, so the confirm handler dismisses the dialog that is currently showing.
     */
    private Dialog dialog;
    /**
     * Looked up again from each new dialog's layout, so it always refers to the group inside the
     * current dialog.
     */
    private RadioGroup radioGroup;
    /**
     * The confirm handler compares the group's checked id against these buttons' ids to decide
     * which number to store.
     */
    private RadioButton rd_1, rd_2, rd_3, rd_4;
    private Tracker tracker;


    @Override

    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before setOnClickListeners, because findPreference only finds preferences that
        // have already been inflated from the XML.
        addPreferencesFromResource(R.xml.preferences);
        setOnClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the native resources of whichever player the field holds at this point, which
        // after previews is the last one created by the radio listener.
        musik_auswahl.release();
    }

    /**
     * Only the positive button builds a BmiDatabase and calls recreateTable, so dismissing the
     * dialog leaves the database untouched. It reuses the title and message strings of the full
     * results reset.
     */
    private void deleteBmiAndWeight() {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.reset_all_results));
        dialog.setMessage(getString(R.string.reset_all_results_dialog));
        dialog.setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A new database helper is made from the host activity on each confirmation
                // instead of being kept in a field.
                BmiDatabase database = new BmiDatabase(getActivity());
                database.recreateTable();

            }
        });
        // The empty handler still adds a second button; AlertDialog buttons close the dialog after
        // their listener returns, so no dismiss call is needed.
        dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.show();
    }

    /**
     * Creates the delegate on the first call only and returns that same instance on every later
     * call for this fragment.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(getActivity(), null);
        }
        return mDelegate;
    }

    /**
     * Each findPreference result is used without a null check, so a key that is absent from the
     * inflated XML throws a NullPointerException here, during onCreatePreferences.
     */
    private void setOnClickListeners() {
        // Starts with the player for the first track, matching rd_1, so the radio listener, the
        // confirm handler and onDestroy always find a player to stop or release.
        musik_auswahl = MediaPlayer.create(getActivity(), R.raw.s20);


        Preference preferenceBmiDelete = findPreference("BMI");
        preferenceBmiDelete.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                deleteBmiAndWeight();
                // Returning false reports the click as not consumed, so the preference's default
                // click handling still applies; the dialog has already been shown by then.
                return false;
            }
        });
        // Declared final so the anonymous listeners below, including the music confirm handler,
        // write to the same preferences file that onPreferenceClick uses.
        final SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);

        Preference preference = findPreference(getString(R.string.preference_delete_all_user_results));
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Log.d("Settings", "Click1");
                android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
                dialog.setTitle(getString(R.string.reset_all_results));
                dialog.setMessage(getString(R.string.reset_all_results_dialog));
                dialog.setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Every write goes into one editor and reaches storage only at commit, so
                        // this handler stores the whole reset together rather than key by key.
                        SharedPreferences.Editor editor = prefs.edit();
                        // Block by block, each workout's completion flag is cleared, then each of
                        // its exercises gets its count set to 0 and its done flag cleared; the
                        // blocks follow the same keys as the cases in onPreferenceClick.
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
                        // Keys shared by several workouts, such as Ausfall here, are written
                        // again; a repeated put in one editor leaves a single entry with the same
                        // value, so the stored result equals writing it once.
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
                        // commit writes synchronously before the toast appears, so the
                        // confirmation is shown only after the values have been stored.
                        editor.commit();
                        Toast.makeText(getActivity(), getString(R.string.all_reseted), Toast.LENGTH_SHORT).show();

                    }
                });
                dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialog.show();
                // false leaves default preference handling in place; the reset itself runs later,
                // in the positive button's callback.
                return false;
            }
        });
        // These five entries share this fragment's onPreferenceClick, so each entry's key must
        // equal one of its case labels for a reset to happen there.
        Preference preferenceButt = findPreference(getString(R.string.pref_butt));
        preferenceButt.setOnPreferenceClickListener(this);

        Preference preferenceLegs = findPreference(getString(R.string.pref_legs));
        preferenceLegs.setOnPreferenceClickListener(this);

        Preference preferenceBelly = findPreference(getString(R.string.pref_belly));
        preferenceBelly.setOnPreferenceClickListener(this);

        Preference preferenceEndurance = findPreference(getString(R.string.pref_endurance));
        preferenceEndurance.setOnPreferenceClickListener(this);

        Preference preferenceStrength = findPreference(getString(R.string.pref_strength));
        preferenceStrength.setOnPreferenceClickListener(this);


        Preference preferenceChooseMusic = findPreference("choose_music_preference");
        preferenceChooseMusic.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference)
            {

                // A new Dialog is built on every click and stored in a field, so the inner
                // listeners reach the current dialog, group and buttons through fields rather than
                // captured locals.
                dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_choose_music);
                radioGroup = (RadioGroup) dialog.findViewById(R.id.myRadioGroup);


                // Each selection previews a track. The running preview is stopped and released
                // first, because reassigning musik_auswahl would otherwise leave the old player
                // playing, and holding its resources, with no reference to stop it.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                    public void onCheckedChanged(RadioGroup group, int checkedId){
                        // Example for rd_2: a playing preview is stopped, its player released, and
                        // a new player for music2s20 created and started; the release happens even
                        // when nothing was playing.
                        if (checkedId == R.id.rd_1){
                            if (musik_auswahl.isPlaying()){
                                musik_auswahl.stop();
                            }
                            musik_auswahl.release();
                           musik_auswahl = MediaPlayer.create(getActivity(),R.raw.s20);
                            musik_auswahl.start();

                        } else if(checkedId == R.id.rd_2){
                            if (musik_auswahl.isPlaying()){
                                musik_auswahl.stop();
                            }
                            musik_auswahl.release();
                            musik_auswahl = MediaPlayer.create(getActivity(),R.raw.music2s20);
                            musik_auswahl.start();
                        }else if(checkedId == R.id.rd_3){
                            if (musik_auswahl.isPlaying()){
                                musik_auswahl.stop();
                            }
                            musik_auswahl.release();
                            musik_auswahl = MediaPlayer.create(getActivity(),R.raw.music3s20);
                            musik_auswahl.start();
                        } else if(checkedId == R.id.rd_4){
                            // The fourth choice only stops a playing preview and starts no track,
                            // so musik_auswahl keeps the previous player, now stopped.
                            if (musik_auswahl.isPlaying()){
                                musik_auswahl.stop();
                            }

                        }

                    }

                });

                // The title is a literal string, unlike the other dialogs in this class, which
                // take theirs from resources.
                dialog.setTitle("Choose your favourite music:");
                // Back presses and touches outside do not close the dialog; it closes only through
                // the confirm button with an option checked.
                dialog.setCancelable(false);

                // Looked up after setContentView, because findViewById searches the layout that is
                // set on the dialog.
                rd_1 = (RadioButton) dialog.findViewById(R.id.rd_1);
                rd_2 = (RadioButton) dialog.findViewById(R.id.rd_2);
                rd_3 = (RadioButton) dialog.findViewById(R.id.rd_3);
                rd_4 = (RadioButton) dialog.findViewById(R.id.rd_4);

                Button dialogButtonokay = (Button) dialog.findViewById(R.id.confirm_music);
                // Click listener for the confirm button: stores the chosen music
                dialogButtonokay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // This listener is attached only to the confirm button, so its clicks
                        // always match the single case.
                        switch (v.getId()) {
                            case R.id.confirm_music:

                                // Stops the preview before saving so no music keeps playing after
                                // the dialog closes; the player is not released here, that is left
                                // to the next selection or to onDestroy.
                                if (musik_auswahl.isPlaying()){
                                    musik_auswahl.stop();
                                }

                                // Yields -1 when no option is checked; then no branch matches,
                                // nothing is stored and the non-cancelable dialog stays open.
                                int checkedButton = radioGroup.getCheckedRadioButtonId();

                                // Example: with rd_3 checked, the third branch dismisses the
                                // dialog, stores 3 under Settings.music, commits, and reads 3 back
                                // into Settings.choosen_music; the default of 1 would apply only
                                // if the key were missing.
                                if (checkedButton == rd_1.getId()){
                                    dialog.dismiss();
                                    editor.putInt(Settings.music,1);
                                    editor.commit();
                                    Settings.choosen_music = prefs.getInt(Settings.music,1);

                                } else if (checkedButton== rd_2.getId()){
                                    dialog.dismiss();
                                    editor.putInt(Settings.music,2);
                                    editor.commit();
                                    Settings.choosen_music = prefs.getInt(Settings.music,1);

                                }else if (checkedButton== rd_3.getId()){
                                    dialog.dismiss();
                                    editor.putInt(Settings.music,3);
                                    editor.commit();
                                    Settings.choosen_music = prefs.getInt(Settings.music,1);

                                } else if (checkedButton== rd_4.getId()){
                                    dialog.dismiss();
                                    editor.putInt(Settings.music,4);
                                    editor.commit();
                                    Settings.choosen_music = prefs.getInt(Settings.music,1);
                                }

                                break;
                        }
                    }
                });
                dialog.show();

                return false;
            }
        });

    }


    /**
     * Shared reset handler for the five workout entries. It shows a confirmation dialog titled
     * with the clicked preference's key; on confirm, that key picks which workout flag and
     * exercise counters are cleared.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Declared final so the positive button's listener can switch on it after this method has
        // returned.
        final String choosen_reset = preference.getKey();

        // Get access to shared Preferences via MainActivity
        final SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);

        // Dialog to inform user
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
        dialog.setTitle(choosen_reset);
        dialog.setMessage(getString(R.string.reset_this_workout));
        // Nothing is written until this button is pressed; pressing the negative button or
        // dismissing the dialog leaves the preferences as they were.
        dialog.setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prefs.edit();

                // Switch case to distinguish from which workout the user chose the reset function
                switch (choosen_reset) {
                    // A key that matches no case label skips the whole switch: no key is written,
                    // nothing is committed and no toast appears.
                    case "Butt":
                        editor.putBoolean("Butt", false);
                        // reset Beckenlift
                        editor.putInt("Beckenlift", 0);
                        editor.putBoolean(ExerciseKeys.beckenliftBoolKey, false);

                        //reset Kniebeugen

                        editor.putInt("Kniebeugen", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenBoolKey, false);

                        //reset Ausfall
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);

                        //reset Sidestep
                        editor.putInt("Sidestep", 0);
                        editor.putBoolean(ExerciseKeys.sidestepBoolKey, false);

                        //reset Donkeykick
                        editor.putInt("Donkeykick", 0);
                        editor.putBoolean(ExerciseKeys.donkeykickBoolKey, false);

                        //reset Kniebeugen-Jump
                        editor.putInt("Kniebeugen-Jump", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenJumpBoolKey, false);
                        // Each case commits on its own, so its toast is shown only after that
                        // workout's values have been written.
                        editor.commit();
                        Toast.makeText(getActivity(), getString(R.string.success_reset_butt), Toast.LENGTH_SHORT).show();
                        break;
                    // Shares Ausfall, Highknees and Bergsteiger-Jump with other workouts, so
                    // resetting Legs also clears those exercises' progress wherever else they are
                    // counted.
                    case "Legs":
                        editor.putBoolean("Legs", false);
                        // reset Highknees
                        editor.putInt("Highknees", 0);
                        editor.putBoolean(ExerciseKeys.highkneesBoolKey, false);

                        //reset Ausfall
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);

                        //reset Mountain Cimber
                        editor.putInt("Bergsteiger", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerBoolKey, false);

                        //reset Wallsit
                        editor.putInt("Wallsit", 0);
                        editor.putBoolean(ExerciseKeys.wallsitBoolKey, false);

                        //reset Step-Up
                        editor.putInt("StepUp", 0);
                        editor.putBoolean(ExerciseKeys.stepUpBoolKey, false);

                        //reset Mountain Cimber-Jump
                        editor.putInt("Bergsteiger-Jump", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerJumpBoolKey, false);
                        editor.commit();
                        Toast.makeText(getActivity(), getString(R.string.success_reset_legs), Toast.LENGTH_SHORT).show();
                        break;
                    // Bergsteiger is also written by the Legs case, so resetting Belly clears that
                    // exercise's count for Legs as well.
                    case "Belly":
                        editor.putBoolean("Belly", false);
                        // reset Crunches
                        editor.putInt("Crunch", 0);
                        editor.putBoolean(ExerciseKeys.crunchBoolKey, false);

                        //reset UA
                        editor.putInt("UA", 0);
                        editor.putBoolean(ExerciseKeys.ua1BoolKey, false);

                        //reset Side-Plank
                        editor.putInt("Seit", 0);
                        editor.putBoolean(ExerciseKeys.seit1BoolKey, false);

                        //reset Bicycle
                        editor.putInt("Bicycle", 0);
                        editor.putBoolean(ExerciseKeys.bicycleBoolKey, false);

                        //reset Aquaman
                        editor.putInt("Aquaman", 0);
                        editor.putBoolean(ExerciseKeys.aquamanBoolKey, false);

                        //reset Beinheben
                        editor.putInt("Beinheben", 0);
                        editor.putBoolean(ExerciseKeys.beinhebenBoolKey, false);

                        //reset Bergsteiger
                        editor.putInt("Bergsteiger", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerBoolKey, false);

                        //reset Russian-Twist
                        editor.putInt("Russian-Twist", 0);
                        editor.putBoolean(ExerciseKeys.russianTwistBoolKey, false);
                        editor.commit();
                        Toast.makeText(getActivity(), getString(R.string.success_reset_belly), Toast.LENGTH_SHORT).show();
                        break;
                    // Shares keys with Butt, Legs and Strength, so an Endurance reset also zeroes
                    // Ausfall, Highknees, Bergsteiger-Jump, Burpee and Kniebeugen-Jump for them.
                    case "Endurance":
                        editor.putBoolean("Endurance", false);

                        //reset Jumping Jacks
                        editor.putInt("Hampelmann", 0);
                        editor.putBoolean(ExerciseKeys.hampelmannBoolKey, false);

                        //reset Ausfall
                        editor.putInt("Ausfall", 0);
                        editor.putBoolean(ExerciseKeys.ausfallBoolKey, false);

                        //reset Highknees
                        editor.putInt("Highknees", 0);
                        editor.putBoolean(ExerciseKeys.highkneesBoolKey, false);

                        //reset Bergsteiger-Jump
                        editor.putInt("Bergsteiger-Jump", 0);
                        editor.putBoolean(ExerciseKeys.bergsteigerJumpBoolKey, false);

                        //reset Burpee
                        editor.putInt("Burpee", 0);
                        editor.putBoolean(ExerciseKeys.burpeeBoolKey, false);

                        //reset Kniebeugen-Jump
                        editor.putInt("Kniebeugen-Jump", 0);
                        editor.putBoolean(ExerciseKeys.kniebeugenJumpBoolKey, false);
                        editor.commit();
                        Toast.makeText(getActivity(), getString(R.string.success_reset_endurance), Toast.LENGTH_SHORT).show();
                        break;
                    // UA and Seit are shared with Belly and Burpee with Endurance, so those counts
                    // are cleared for those workouts too.
                    case "Strength":
                        editor.putBoolean("Strength", false);

                        //reset Burpee
                        editor.putInt("Burpee", 0);
                        editor.putBoolean(ExerciseKeys.burpeeBoolKey, false);

                        //reset UA
                        editor.putInt("UA", 0);
                        editor.putBoolean(ExerciseKeys.ua1BoolKey, false);

                        //reset LiegeStütz
                        editor.putInt("Liegestütz", 0);
                        editor.putBoolean(ExerciseKeys.liegestuetzBoolKey, false);

                        //reset Side-Plank
                        editor.putInt("Seit", 0);
                        editor.putBoolean(ExerciseKeys.seit1BoolKey, false);

                        //reset Dips
                        editor.putInt("Dips", 0);
                        editor.putBoolean(ExerciseKeys.dipsBoolKey, false);

                        //reset Liege-Drehung
                        editor.putInt("Liege-Drehung", 0);
                        editor.putBoolean(ExerciseKeys.liegeDrehungBoolKey, false);
                        editor.commit();
                        Toast.makeText(getActivity(), getString(R.string.success_reset_strength), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // The empty listener only adds the button; the dialog closes on click and the editor is
        // never created.
        dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.show();

        // false keeps default preference handling in place; this method only shows the dialog, and
        // the reset itself happens later in the button callback.
        return false;
    }
}

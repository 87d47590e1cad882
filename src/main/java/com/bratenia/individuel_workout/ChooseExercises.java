/*
 * Lets the user pick one exercise for each slot of the workout set on the settings screen, then
 * offers to save the selection before the workout starts. onCreate builds one spinner per slot and
 * gives each spinner its slot index as view id, and onClick and saveWorkout later find the
 * spinners again by those ids. The OK button collects the selected names into the shared
 * exerciseNames list, which the exercise and pause screens read by the current exercise index, and
 * then asks whether to save. Both dialog answers that leave this screen open the pause screen, so
 * a workout started here begins with a recovery phase.
 */
package com.bratenia.individuel_workout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bratenia.bikinibody.R;
import com.bratenia.individuel_workout.database.SavedWorkout;
import com.bratenia.individuel_workout.database.SavedWorkoutLoader;

import java.util.ArrayList;

// Die von einem Benutzer eingestellten Einzelübungen
public class ChooseExercises extends BaseWorkoutActivity implements View.OnClickListener {

    ImageButton okayButton;
    private LinearLayout exerciseContainer;
    /**
     * Built by saveWorkout from the selected spinner positions and reset to empty at the start of
     * each save, so a repeated attempt does not append to an earlier code.
     */
    String workoutCode;

    @Override
    public void onCreate(Bundle savedinstanceState) {

        super.onCreate(savedinstanceState);
        setContentView(R.layout.choose_exercises_for_indiv_workout);

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One adapter backed by the exercise string array is shared by all spinners; only
        // positions are read back, so the array order must match the position mapping in
        // getExerciseName.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.uebungen, R.layout.spinner_item_individual_workout);
        exerciseContainer = (LinearLayout)findViewById(R.id.linearLayout);

        // The loop bound is the static count written by the settings screen's OK button; a count
        // of 1 gives a single spinner.
        for (int i = 0; i < IndividualWorkoutSettings.exerciseCount; i++) {

            // Dynamisch die Spinner hinzufügen
            Spinner s = new Spinner(this);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            s.setAdapter(adapter);
            // The id equals the slot index (0, 1, 2 ...), and onClick and saveWorkout look each
            // spinner up with findViewById(i), so changing this id scheme breaks both lookups.
            s.setId(i);
            exerciseContainer.addView(s);

        }

        // OK-Button hinzufügen
        okayButton = (ImageButton) findViewById(R.id.okay_button_welcomescreen);
        okayButton.setOnClickListener(this);

    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            // Klick auf den Zurück-Button in der Toolbar
            case android.R.id.home:
                // Calling finish() before opening the settings screen keeps this screen from
                // staying underneath it.
                finish();
                startActivity(new Intent(getBaseContext(), IndividualWorkoutSettings.class));
                break;
            

        }

        // Returns true for every item, including items the switch does not handle, which marks
        // them as consumed.
        return true;

    }

    // "Zurück"-Taste auf dem Smartphone gedrückt
    public void onBackPressed() {
        // Back navigation matches the toolbar home button and opens the settings screen explicitly
        // instead of relying on the back stack.
        finish();
        Intent intent = new Intent(getBaseContext(), IndividualWorkoutSettings.class);
        startActivity(intent);
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.okay_button_welcomescreen:
                // Eingestellte Übungen in einer Liste speichern
                exerciseNames = new ArrayList<>();
                for (int i = 0; i < IndividualWorkoutSettings.exerciseCount; i++) {
                    Spinner s = (Spinner) findViewById(i);
                    // The selected position becomes an English name here; through the default
                    // branch, any position outside 0..22 gives the same name as position 0.
                    exerciseNames.add(getExerciseName(s.getSelectedItemPosition()));
                }

                // Abspeichern --> Name der Workouts vom User erbitten
                showSaveDialog();


        }

    }

    // Dialog-Fenster erzeugen
    private void showSaveDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.save_workout));
        // Yes opens a second dialog that asks for the workout name instead of saving at once.
        dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Eingabe-Fenster für den Namen des Workouts &
                // Speichern des Workouts

                LayoutInflater inflater = LayoutInflater.from(ChooseExercises.this);
                // Inflated without a parent because the dialog builder attaches the view itself.
                View eingabeFenster = inflater.inflate(R.layout.name_your_individual_workout_for_save, null);

                AlertDialog.Builder eingabeBuilder = new AlertDialog.Builder(ChooseExercises.this);
                eingabeBuilder.setView(eingabeFenster);
                final EditText userInput = (EditText) eingabeFenster.findViewById(R.id.workout_name);
                eingabeBuilder.setCancelable(true);
                eingabeBuilder.setPositiveButton(getString(R.string.save_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (userInput.getText() != null) {

                                    // AlertDialog buttons dismiss their dialog, so after this
                                    // toast the user is back on the selection screen and must
                                    // press OK again to try once more.
                                    if(TextUtils.isEmpty(userInput.getText().toString())) {

                                        // Name des Workouts wurde noch nicht eingegeben
                                        Toast toast = Toast.makeText(getBaseContext(), R.string.insert_workout_name_to_save, Toast.LENGTH_SHORT);
                                        toast.show();

                                    } else {

                                        // Name wurde eingegeben
                                        try {

                                            // finish() and the pause screen are reached only if
                                            // saveWorkout returns normally; a
                                            // SQLiteConstraintException skips both and keeps the
                                            // user on this screen.
                                            saveWorkout(userInput.getText().toString());
                                            finish();
                                            Intent intent = new Intent(ChooseExercises.this, IndivWorkoutPause.class);
                                            startActivity(intent);

                                        } catch (SQLiteConstraintException e) {

                                            // Name existiert schon --> für Benutzer ausgeben, dass er einen anderen
                                            // Namen wählen soll
                                            Toast toast = Toast.makeText(getBaseContext(), R.string.change_workout_name, Toast.LENGTH_SHORT);
                                            toast.show();

                                        }

                                    }

                                }

                            }

                        });
                eingabeBuilder.show();

            }

        });

        // No skips saving but still starts the workout with the same selection.
        dialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                Intent intent = new Intent(ChooseExercises.this, IndivWorkoutPause.class);
                startActivity(intent);

            }
        });


        dialogBuilder.show();

    }

    // Methode um die Workout-Liste in einen String umzuwandeln und abzuspeichern
    private void saveWorkout(String name) {
        workoutCode = "";

            for (int i = 0; i < IndividualWorkoutSettings.exerciseCount; i++) {
                Spinner s = (Spinner) findViewById(i);
                Log.d("SPINNER", getExerciseName(s.getSelectedItemPosition()));
                // Each slot adds indexToCode's string for its selected position, appended in slot
                // order, so three slots give three codes one after another.
                workoutCode += indexToCode(s.getSelectedItemPosition());

            }

    SavedWorkoutLoader savedWorkoutLoader = new SavedWorkoutLoader(this);
        // Workout abspeichern
        savedWorkoutLoader.saveWorkout(new SavedWorkout(name, workoutCode, IndividualWorkoutSettings.exerciseCount,
                IndividualWorkoutSettings.exerciseSeconds, IndividualWorkoutSettings.pauseSeconds));



    }

    /**
     * Maps a spinner position to the name stored in exerciseNames, and the case order must stay in
     * line with the uebungen array; e.g. position 3 gives "Burpees", and any position outside
     * 0..22 falls to the default and gives "Aquaman", like position 0.
     */
    private String getExerciseName(int position) {

        String name;

        switch (position) {

            case 0:
                name = "Aquaman";
                break;

            case 1:
                name = "Bicycle Crunch";
                break;

            case 2:
                name = "Bridge";
                break;

            case 3:
                name = "Burpees";
                break;

            case 4:
                name = "Crunch";
                break;

            case 5:
                name = "Dips";
                break;

            case 6:
                name = "Donkey Kick";
                break;

            case 7:
                name = "Forearm Plank";
                break;

            case 8:
                name = "Forearm Side Plank";
                break;

            case 9:
                name = "High Knees";
                break;

            case 10:
                name = "Jumping Jack";
                break;

            case 11:
                name = "Jumping Mountain Climber";
                break;

            case 12:
                name = "Leg Raise";
                break;

            case 13:
                name = "Lunge";
                break;

            case 14:
                name = "Mountain Climber";
                break;

            case 15:
                name = "Push Up";
                break;

            case 16:
                name = "Push Up with Rotation";
                break;

            case 17:
                name = "Russian Twist";
                break;

            case 18:
                name = "Side-Lunge";
                break;

            case 19:
                name = "Squat";
                break;

            case 20:
                name = "Squat-Jump";
                break;

            case 21:
                name = "Step-Up";
                break;

            case 22:
                name = "Wall Sit";
                break;

            default:
                name = "Aquaman";

        }

        return name;

    }



}

/*
 * Lets the user set the exercise count, exercise seconds and pause seconds with plus and minus
 * buttons, then goes on to exercise selection or to the list of saved workouts. While editing, the
 * values live only in the text views; they are parsed into the public static fields when OK is
 * pressed, and the selection, exercise and pause screens read them from there. The static fields
 * keep their values while the process lives, so reopening this screen shows the last confirmed
 * settings.
 */
package com.bratenia.individuel_workout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;

// Auswahl-Menu für die Einstellungen eines Eigentrainings
public class IndividualWorkoutSettings extends BaseWorkoutActivity implements View.OnClickListener {

    TextView exerciseCountView;
    Button minusCountButton;
    Button plusCountButton;

    TextView exerciseTimeView;
    Button minusExerciseTimeButton;
    Button plusExerciseTimeButton;

    TextView pauseTimeView;
    Button minusPauseTimeButton;
    Button plusPauseTimeButton;

    Button loadButton;

    ImageButton okayButton;

    /**
     * Parses the label, adds diff, and returns the new text only if the result stays above zero,
     * otherwise the old text; e.g. 10 with -5 gives "5", while 5 with -5 would give 0, so "5"
     * stays. The label holds an integer because onCreate and onClick write only numbers into it.
     */
    private String adjustValue(TextView value, int diff) {

        int oldValue = Integer.parseInt(value.getText().toString());
        int newValue = oldValue + diff;
        if(newValue > 0) {
            return newValue + "";
        } else {
            return value.getText().toString();
        }

    }


    // Standard-Einstellungen
    public static int exerciseCount = 1;
    /**
     * Defaults before the first confirmation: one exercise of 30 seconds with a 10-second pause.
     */
    public static int exerciseSeconds = 30;
    public static int pauseSeconds = 10;
    /**
     * Zero-based slot of the running workout; the exercise screen advances it and resets it to 0
     * after the last slot.
     */
    public static int currentExerciseIndex = 0;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_individual_workout);

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        exerciseCountView = (TextView) findViewById(R.id.actualNumberOfExercises);
        exerciseTimeView = (TextView) findViewById(R.id.exerciseTime);
        pauseTimeView = (TextView) findViewById(R.id.pauseTime);

        // Shows the current static values, so settings confirmed earlier appear again.
        exerciseCountView.setText("" + exerciseCount);
        exerciseTimeView.setText("" + exerciseSeconds);
        pauseTimeView.setText("" + pauseSeconds);

        minusCountButton = (Button) findViewById(R.id.minusBtnNumber);
        plusCountButton = (Button) findViewById(R.id.plusBtnNumber);

        minusExerciseTimeButton = (Button) findViewById(R.id.minusBtnExerciseTime);
        plusExerciseTimeButton = (Button) findViewById(R.id.plusBtnExerciseTime);

        minusPauseTimeButton = (Button) findViewById(R.id.minusBtnPauseTime);
        plusPauseTimeButton = (Button) findViewById(R.id.plusBtnPauseTime);

        minusCountButton.setOnClickListener(this);
        plusCountButton.setOnClickListener(this);

        minusExerciseTimeButton.setOnClickListener(this);
        plusExerciseTimeButton.setOnClickListener(this);

        minusPauseTimeButton.setOnClickListener(this);
        plusPauseTimeButton.setOnClickListener(this);

        loadButton = (Button) findViewById(R.id.loadButton);
        loadButton.setOnClickListener(this);

        okayButton = (ImageButton) findViewById(R.id.okay_button_welcomescreen);
        okayButton.setOnClickListener(this);

    }

    public void onClick(View v) {

        switch(v.getId()) {

            case R.id.minusBtnNumber:
                // The count moves in steps of 1 and the times in steps of 5, each held above zero
                // by adjustValue; e.g. a count of 1 cannot drop, and exercise time going down from
                // 30 stops at 5.
                exerciseCountView.setText(adjustValue(exerciseCountView, -1));
                break;
            case R.id.plusBtnNumber:
                exerciseCountView.setText(adjustValue(exerciseCountView, 1));
                break;

            case R.id.minusBtnExerciseTime:
                exerciseTimeView.setText(adjustValue(exerciseTimeView, -5));
                break;
            case R.id.plusBtnExerciseTime:
                exerciseTimeView.setText(adjustValue(exerciseTimeView, 5));
                break;

            case R.id.minusBtnPauseTime:
                pauseTimeView.setText(adjustValue(pauseTimeView, -5));
                break;
            case R.id.plusBtnPauseTime:
                pauseTimeView.setText(adjustValue(pauseTimeView, 5));
                break;

            case R.id.loadButton:

                // Opens the saved workout list without copying the edited values to the statics,
                // so unconfirmed changes are lost.
                finish();
                Intent intent = new Intent(this, ListOfSavedWorkouts.class);
                startActivity(intent);
                break;

            case R.id.okay_button_welcomescreen:

                 // Eingestellte Zahlen werden aktualisiert
                exerciseCount = Integer.parseInt(exerciseCountView.getText().toString());
                exerciseSeconds = Integer.parseInt(exerciseTimeView.getText().toString());
                pauseSeconds = Integer.parseInt(pauseTimeView.getText().toString());

                // Weiter zur View für Auswahl der Übungen
                finish();
                Intent intent1 = new Intent(this, ChooseExercises.class);
                startActivity(intent1);
                break;

            default:
                break;



        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            // Klick auf den Zurück-Button in der Toolbar
            case android.R.id.home:
                // Goes to the main screen explicitly instead of relying on the back stack.
                finish();
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                break;

        }

        // Returns true for every item, handled or not.
        return true;

    }

    // "Zurück"-Taste auf dem Smartphone gedrückt
    public void onBackPressed() {
        finish();
        // The hardware back key leads to the same main screen as the toolbar home button.
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(intent);
    }

}

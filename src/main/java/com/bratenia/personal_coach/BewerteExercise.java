/*
 * Rating screen shown after an exercise block. Each of the three buttons sends an analytics event,
 * saves the repetition value plus an adjustment from computeAdjustment for the chosen rating, and
 * advances the set. It then calls goToNextScreen, which opens the next preview or, at the end,
 * records stats and shows the finished screen. progressOffset and the set counters are not
 * declared here and carry over between these screens.
 */
package com.bratenia.personal_coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Bewertet die Übung und speichert sie zusammen mit der Einschätzung ab. Passt Wiederholungen an.
 */
public class BewerteExercise extends ExerciseKeys implements View.OnClickListener {

    private int numberOfSets;
    public static String screenName = "BewerteExercise";
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bewertungs_screen);

        // A missing extra gives 0 sets. The count is passed on unchanged to the next screen.
        numberOfSets = getIntent().getIntExtra("numberOfSets", 0);          // Anzahl der Sets
        logValue(numberOfSets);

        ImageButton tooEasyButton = (ImageButton) findViewById(R.id.too_easy_button);
        tooEasyButton.setOnClickListener(this);

        ImageButton okayButton = (ImageButton) findViewById(R.id.okay_button);
        okayButton.setOnClickListener(this);

        ImageButton tooHardButton = (ImageButton) findViewById(R.id.too_hard_button);
        tooHardButton.setOnClickListener(this);

        tracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        // Grows by 2 on each rating screen and is reset to 0 once the workout ends in
        // goToNextScreen.
        progressOffset += 2;
    }

    @Override
    public void onClick(View v) {

        // Runs before every branch, ahead of the arithmetic on exerciseValue.
        loadRepetitions();

        // Button wird unterschieden...
        switch (v.getId()) {
            case R.id.too_easy_button:

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(screenName)
                        .setAction("ZuLeicht-Button")
                        .build());

                // The easy and okay ratings pass the adjusted value to saveResult without the
                // positivity check used for the too-hard rating.
                saveResult((int) exerciseValue + computeAdjustment(DifficultyRating.TOO_EASY));
                advanceSet();
                goToNextScreen();
                break;

            case R.id.okay_button:

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(screenName)
                        .setAction("Okay-Button")
                        .build());
                saveResult((int) exerciseValue + computeAdjustment(DifficultyRating.PERFEKT));
                advanceSet();
                goToNextScreen();
                break;

            case R.id.too_hard_button:

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(screenName)
                        .setAction("ZuSchwer-Button")
                        .build());

                int neueWH = (int) exerciseValue + computeAdjustment(DifficultyRating.TOO_HARD);
                // Only a positive result is saved. If the value and the adjustment add up to 0 or
                // less, saveResult is not called for this exercise, but the set still advances.
                if (neueWH > 0) {
                    saveResult(neueWH);
                }
                advanceSet();
                goToNextScreen();
                break;
        }
    }

    /**
     * Entscheidet wohin der Nutzer als nächstes kommen soll.
     */
    private void goToNextScreen(){
        // The rating screen closes first. advanceSet has already run, so currentSet is the count
        // after this set.
        finish();
        // Fewer than 7 sets go on to the next preview. Workout number 5 continues up to 9: with
        // currentSet 7 or 8 it previews again, and at 9 it finishes. Every other workout finishes
        // at 7.
        if (currentSet < 7){
            startExercise(BewerteExercise.this, VorschauExercise.class, numberOfSets);

        } else if(workoutNumber == 5) {
            if (currentSet < 9) {
                startExercise(BewerteExercise.this, VorschauExercise.class, numberOfSets);
            }else {
                // Stats are recorded before the finished screen opens, and progressOffset is reset
                // for the next workout.
                recordWorkoutStats();
                startActivity(new Intent(BewerteExercise.this, WorkoutFinishedScreen.class));
                unlockWorkouts();
                progressOffset = 0;
            }
        }else {
            recordWorkoutStats();
            startActivity(new Intent(BewerteExercise.this, WorkoutFinishedScreen.class));
            unlockWorkouts();
            progressOffset = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // reportActivityStart and reportActivityStop are paired over the visible lifetime of this
        // screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

    }


}

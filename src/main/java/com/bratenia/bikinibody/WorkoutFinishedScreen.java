/*
 * Shows the name of the workout just completed and stores one database row for it, but only on
 * first creation. Both the button and the back key return to MainActivity with fragment extra 1.
 */
package com.bratenia.bikinibody;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bratenia.statistiken.db.WorkoutDatabaseHelper;

/**
 * Shown when a workout ends. It names the workout from MainActivity.AUSGEFUEHRTES_WORKOUT and
 * records it once, so the statistics and the calendar count it.
 */
public class WorkoutFinishedScreen extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workout_finished_screen);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        TextView workoutName = (TextView) findViewById(R.id.finished_workout_name);
        workoutName.setText(MainActivity.AUSGEFUEHRTES_WORKOUT);

        // Not again when the screen is recreated, e.g. after a rotation
        if (savedInstanceState == null) {
            WorkoutDatabaseHelper dbWorkoutHelper = new WorkoutDatabaseHelper(this);
            dbWorkoutHelper.insertWorkout(MainActivity.AUSGEFUEHRTES_WORKOUT);
        }

        findViewById(R.id.finished_back_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        backToStart();
    }

    @Override
    public void onBackPressed() {
        backToStart();
    }

    /**
     * The button and the back key share this method, so both leave the same way. Extra "fragment"
     * = 1 tells MainActivity which fragment to show, and the test shows that back then returns to
     * Start instead of the exit question.
     */
    private void backToStart() {
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fragment", 1);
        startActivity(intent);
    }
}

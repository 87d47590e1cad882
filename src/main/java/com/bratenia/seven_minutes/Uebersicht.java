/*
 * Shows a summary screen for the workout chosen earlier and starts it. The static field
 * MenuChoose7MinWorkout.selectedWorkout picks the title and exercise text. On a start tap,
 * MenuChooseDifficultySeven.selectedDifficulty picks EasyPause, MedPause or HardPause as the next
 * screen. Both the back key and the toolbar up arrow close this screen and reopen
 * MenuChoose7MinWorkout. All state comes from static fields set by other screens, so they must be
 * set before this activity is created.
 */
package com.bratenia.seven_minutes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

/**
 * Registers itself as the click listener, so onClick only has to handle the start button.
 */
public class Uebersicht extends TrainingActivity implements View.OnClickListener {

    TextView exercisesText;
    TextView workoutName;
    ImageButton startButton;

    /**
     * Looks up its own views, so it must run after setContentView. Workout indexes 0 to 6 each map
     * to a title string and an exercise list string; any other index leaves both views with
     * whatever text the layout gives them.
     */
    private void showWorkoutDetails() {
        exercisesText = (TextView) findViewById(R.id.uebersicht_exercises);
        workoutName = (TextView) findViewById(R.id.workout_name);
        // For example, index 3 sets the title to seven_belly and the list to
        // seven_belly_uebersich.
        switch (MenuChoose7MinWorkout.selectedWorkout){
            case 0:
                workoutName.setText(R.string.seven_classical);
                exercisesText.setText(R.string.seven_seven);
                break;
            case 1:
                workoutName.setText(R.string.seven_butt);
                exercisesText.setText(R.string.seven_butt_uebersich);
                break;
            case 2:
                workoutName.setText(R.string.seven_legs);
                exercisesText.setText(R.string.seven_legs_uebersich);
                break;
            case 3:
                workoutName.setText(R.string.seven_belly);
                exercisesText.setText(R.string.seven_belly_uebersich);
                break;
            case 4:
                workoutName.setText(R.string.seven_bikini);
                exercisesText.setText(R.string.seven_bikini_uebersich);
                break;
            case 5:
                workoutName.setText(R.string.seven_strength);
                exercisesText.setText(R.string.seven_strength_uebersich);
                break;
            case 6:
                workoutName.setText(R.string.seven_endurance);
                exercisesText.setText(R.string.seven_endurance_uebersich);
                break;
            default:break;}
    }

    @Override
    public void onBackPressed() {
        // finish() does not return early, so the next lines still run and open the workout menu in
        // place of this closed screen.
        finish();
        Intent intent = new Intent(this, MenuChoose7MinWorkout.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The screen is closed first; the pause activity chosen below replaces it.
        finish();

        //Startbutton
        switch (MenuChoose7MinWorkout.selectedWorkout) {
            // Each workout index uses the same difficulty mapping: 1 opens EasyPause, 2 opens
            // MedPause and 3 opens HardPause.
            case 0:
                // Difficulty is read here at tap time, not when the screen was created.
                switch (MenuChooseDifficultySeven.selectedDifficulty){
                    case 1:startActivity(new Intent(this, EasyPause.class));break;
                    case 2:startActivity(new Intent(this, MedPause.class));break;
                    case 3:startActivity(new Intent(this, HardPause.class));break;
                }break;
            case 1:
                switch (MenuChooseDifficultySeven.selectedDifficulty){
                    case 1:startActivity(new Intent(this, EasyPause.class));break;
                    case 2:startActivity(new Intent(this, MedPause.class));break;
                    case 3:startActivity(new Intent(this, HardPause.class));break;
                }break;
            case 2:
                switch (MenuChooseDifficultySeven.selectedDifficulty){
                    case 1:startActivity(new Intent(this, EasyPause.class));break;
                    case 2:startActivity(new Intent(this, MedPause.class));break;
                    case 3:startActivity(new Intent(this, HardPause.class));break;
                }break;
            case 3:
                switch (MenuChooseDifficultySeven.selectedDifficulty){
                    case 1:startActivity(new Intent(this, EasyPause.class));break;
                    case 2:startActivity(new Intent(this, MedPause.class));break;
                    case 3:startActivity(new Intent(this, HardPause.class));break;
                }break;
            case 4:
                switch (MenuChooseDifficultySeven.selectedDifficulty){
                    case 1:startActivity(new Intent(this, EasyPause.class));break;
                    case 2:startActivity(new Intent(this, MedPause.class));break;
                    case 3:startActivity(new Intent(this, HardPause.class));break;
                }break;
            case 5:
                switch (MenuChooseDifficultySeven.selectedDifficulty){
                    case 1:startActivity(new Intent(this, EasyPause.class));break;
                    case 2:startActivity(new Intent(this, MedPause.class));break;
                    case 3:startActivity(new Intent(this, HardPause.class));break;
                }break;
            case 6:
                switch (MenuChooseDifficultySeven.selectedDifficulty){
                    case 1:startActivity(new Intent(this, EasyPause.class));break;
                    case 2:startActivity(new Intent(this, MedPause.class));break;
                    case 3:startActivity(new Intent(this, HardPause.class));break;
                }break;
            default:break;}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be in place before showWorkoutDetails and the findViewById calls below.
        setContentView(R.layout.uebersicht);
        showWorkoutDetails();
        // toolbar is not declared here, so the inherited field from TrainingActivity or an
        // ancestor is the one being set.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Relies on setSupportActionBar having just run, so that getSupportActionBar returns the
        // toolbar's bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        startButton = (ImageButton) findViewById(R.id.start_workout);
        // The click listener is wired only after the button lookup, so onClick cannot fire before
        // both selections are read.
        startButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow does the same as onBackPressed: close this screen and reopen the
            // workout menu.
            case android.R.id.home:
                finish();
                Intent intent = new Intent(this, MenuChoose7MinWorkout.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Returns true for every item, including the unhandled ones in the default branch.
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the video and text_in_actionbar items on this screen before the menu is shown.
        menu.findItem(R.id.video).setVisible(false);
        menu.findItem(R.id.text_in_actionbar).setVisible(false);
        return true;
    }
}

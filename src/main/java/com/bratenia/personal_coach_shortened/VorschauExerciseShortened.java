/*
 * A screen shown before each exercise of a workout. onCreate loads media and reads the state
 * inherited from ExerciseKeys (workoutNumber, currentSet, blockRound, exerciseValue) to set an
 * instruction text and a progress title. It then waits for the repetition_done button. That button
 * closes this screen and starts ExerciseTimeShortened, ExerciseRepetitionShortened or
 * ExerciseSeitPersonalShortened, picked from a table keyed by workoutNumber and currentSet. Back,
 * Up and the menu items stop a playing video, switch between exercise text and image, or lead to a
 * quit dialog that returns to MainActivity and clears the counters.
 */
package com.bratenia.personal_coach_shortened;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.personal_coach.ExerciseKeys;

/**
 * Acts as its own click listener for the done button and overrides confirmQuit, onBackPressed and
 * the menu handler of ExerciseKeys.
 */
public class VorschauExerciseShortened extends ExerciseKeys implements View.OnClickListener {

    /**
     * Looked up again on each updateInstructionText call rather than being kept from onCreate.
     */
    TextView repetitionText;

    /**
     * Each open method starts its activity with a bare Intent that carries no extras, so nothing
     * about the exercise travels in the Intent itself.
     */
    private void openSideExercise(){
        Intent intent = new Intent(this, ExerciseSeitPersonalShortened.class);
        startActivity(intent);
    }

    private void openTimeExercise(){
        Intent intent = new Intent(this, ExerciseTimeShortened.class);
        startActivity(intent);
    }

    private void openRepetitionExercise(){
        Intent intent = new Intent(this, ExerciseRepetitionShortened.class);
        startActivity(intent);
    }

    /**
     * Reached from Back or Up only when no video is playing, so the user must confirm before a
     * workout is left.
     */
    @Override
    public void confirmQuit(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(getString(R.string.quit_workout));

        alertDialog.setMessage(getString(R.string.quit_workout_dialog));

        alertDialog.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The click handler keeps running after finish(), so the MainActivity
                        // launch and both resets below still happen.
                        finish();
                        Intent intent = new Intent(VorschauExerciseShortened.this, MainActivity.class);
                        startActivity(intent);
                        // Clears blockRound, which onCreate reads to decide whether loadSeconds
                        // runs and to build the progress title. It also clears the static
                        // exerciseStep kept on ExerciseSeitPersonalShortened.
                        blockRound = 0;
                        ExerciseSeitPersonalShortened.exerciseStep = 0;
                    }
                });
        // The No button has an empty listener, so the dialog only closes and the screen stays as
        // it was.
        alertDialog.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }


    /**
     * Picks an instruction from workoutNumber and currentSet. Some slots show a hold-your-position
     * text with spokenValue seconds; others show a repetition count with exerciseValue. A pair
     * that is not listed, such as set 7 of workout 1, leaves the text as it was.
     */
    public void updateInstructionText() {
        getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);

        repetitionText = (TextView)findViewById(R.id.repetitions);

        // Working on a copy means the conversion below never changes exerciseValue, and the
        // repetition texts print exerciseValue unconverted.
        spokenValue = exerciseValue;

        // Values above 500 are milliseconds
        if(spokenValue > 500){

            // For example, an exerciseValue of 30000 becomes 30 seconds, while 45 is not above 500
            // and is shown as 45.
            spokenValue = spokenValue / 1000;
        }

        // Keep this table in step with the one in onClick: a hold slot here opens
        // ExerciseTimeShortened there, and a repetition slot opens ExerciseRepetitionShortened.
        // The two slots that open ExerciseSeitPersonalShortened (workout 2 set 4, workout 5 set 3)
        // show the hold text here.
        switch(workoutNumber) {
            case 1:
                switch (currentSet) {

                    case 1:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 2:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                    case 3:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 4:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 5:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 6:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                }
                break;
            case 2:
                switch (currentSet) {

                    case 1:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                    case 2:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 3:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                    case 4:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 5:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                    case 6:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                }
                break;
            case 3:
                switch (currentSet) {
                    case 1:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 2:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 3:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 4:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 5:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                    case 6:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                }
                break;
            case 4:
                switch (currentSet) {

                    case 1:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 2:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 3:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 4:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 5:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                    case 6:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                }
                break;
            // Workout 5 is the only one with sets 7 and 8, in this table and in onClick.
            case 5:
                switch(currentSet) {

                    case 1:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                    case 2:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 3:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 4:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 5:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 6:
                        repetitionText.setText(getString(R.string.do_repetitions) + " " + exerciseValue + " " + getString(R.string.repetitions));
                        break;
                    case 7:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                    case 8:
                        repetitionText.setText(getString(R.string.hold_your_position) + spokenValue + " " + getString(R.string.second));
                        break;
                }
                break;
        }
    }

    /**
     * Back never calls super, so this screen closes only through the quit dialog or the done
     * button. A press while a video is playing only stops the video.
     */
    @Override
    public void onBackPressed() {

        videoView = (VideoView)findViewById(R.id.videoView);

        if (videoView.isPlaying()) {

            videoView = (VideoView)findViewById(R.id.videoView);
            // Hiding and stopping the video while the image turns visible puts the still view back
            // in place of the video.
            videoView.setVisibility(View.GONE);
            exerciseImage.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
        }else {
            confirmQuit();
        }

    }

    /**
     * Only the done button is handled; any other view id falls through and nothing happens.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.repetition_done:
                // finish() runs before the next screen is chosen, so this screen closes even when
                // no case matches and no exercise starts.
                finish();
                // Same workoutNumber and currentSet keys as updateInstructionText. For example,
                // workout 3 set 5 shows the repetition text there and opens
                // ExerciseRepetitionShortened here.
                switch(workoutNumber) {

                    case 1:
                        switch (currentSet) {
                            case 1:
                                openTimeExercise();
                                break;
                            case 2:
                                openRepetitionExercise();
                                break;
                            case 3:
                                openTimeExercise();
                                break;
                            case 4:
                                openTimeExercise();
                                break;
                            case 5:
                                openTimeExercise();
                                break;
                            case 6:
                                openRepetitionExercise();
                                break;
                        }
                        break;

                    case 2:
                        switch (currentSet){
                            case 1:
                                openRepetitionExercise();
                                break;
                            case 2:
                                openTimeExercise();
                                break;
                            case 3:
                                openRepetitionExercise();
                                break;
                            case 4:
                                openSideExercise();
                                break;
                            case 5:
                                openRepetitionExercise();
                                break;
                            case 6:
                                openRepetitionExercise();
                                break;
                        }
                        break;

                    case 3:
                        switch (currentSet) {
                            case 1:
                                openTimeExercise();
                                break;
                            case 2:
                                openTimeExercise();
                                break;
                            case 3:
                                openTimeExercise();
                                break;
                            case 4:
                                openTimeExercise();
                                break;
                            case 5:
                                openRepetitionExercise();
                                break;
                            case 6:
                                openTimeExercise();
                                break;
                        }
                        break;

                    case 4:
                        switch (currentSet){
                            case 1:
                                openTimeExercise();
                                break;
                            case 2:
                                openTimeExercise();
                                break;
                            case 3:
                                openTimeExercise();
                                break;
                            case 4:
                                openTimeExercise();
                                break;
                            case 5:
                                openRepetitionExercise();
                                break;
                            case 6:
                                openRepetitionExercise();
                                break;
                        }
                        break;

                    case 5:
                        switch (currentSet) {
                            case 1:
                                openRepetitionExercise();
                                break;
                            case 2:
                                openTimeExercise();
                                break;
                            case 3:
                                openSideExercise();
                                break;
                            case 4:
                                openTimeExercise();
                                break;
                            case 5:
                                openTimeExercise();
                                break;
                            case 6:
                                openRepetitionExercise();
                                break;
                            case 7:
                                openTimeExercise();
                                break;
                            case 8:
                                openTimeExercise();
                                break;
                        }
                        break;
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call here or in the helpers below.
        setContentView(R.layout.personal_coach_vorschau);

        ImageButton repetitionDone = (ImageButton)findViewById(R.id.repetition_done);
        // The listener must be registered here; without it the done button does nothing and the
        // user can leave only through quit.
        repetitionDone.setOnClickListener(this);

        // updateInstructionText and playExerciseSound run after these loads, so any values the
        // loads set are the ones shown and played.
        loadExerciseMedia();

        // Seconds are loaded only while blockRound is 0.
        if(blockRound == 0){
            loadSeconds();
        }

        updateInstructionText();
        playExerciseSound();

        // progressOffset is set to 0 only on the first set; on later sets it keeps whatever value
        // it already holds.
        if(currentSet == 1){
            progressOffset = 0;
        }

        // Progress is currentSet + blockRound + progressOffset. Workout 5 counts out of 12 and all
        // others out of 9. For example, set 3 with both extras at 0 shows "3/9".
        if(workoutNumber == 5){
            // For example, workout 5 at set 6 with blockRound 3 and progressOffset 0 shows 6 + 3 +
            // 0 = 9, as "9/12" after the erholungsphase string.
            getSupportActionBar().setTitle(getString(R.string.erholungsphase)+ " " + (currentSet + blockRound + progressOffset) + "/12");
        }else{
            getSupportActionBar().setTitle(getString(R.string.erholungsphase)+ " " + (currentSet + blockRound + progressOffset) + "/9");
        }
    }



    /**
     * The null check covers a screen where no speech engine was created. Otherwise speech is
     * stopped and the engine shut down before the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            Log.d("+++++++++++++++", "TTS Destroyed");
        }
        super.onDestroy();
    }

    /**
     * Returns true for every item, including ids not listed, so no menu event reaches the
     * superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            case android.R.id.home:

                // Up behaves like Back: it stops a playing video first and asks to quit only when
                // none is playing.
                videoView = (VideoView)findViewById(R.id.videoView);

                if (videoView.isPlaying()) {

                    videoView = (VideoView)findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    exerciseImage.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                }else {
                    confirmQuit();
                }

                break;

            case R.id.video :

                // Video setup is left to the inherited setupVideo; this handler only undoes
                // playback through Up, Back or the text toggle.
                setupVideo();

                break;

            case R.id.text_in_actionbar:

                // The views are looked up fresh because this branch may run before exerciseImage
                // has been set elsewhere.
                videoView = (VideoView)findViewById(R.id.videoView);

                exerciseImage = (ImageView) findViewById(R.id.imageView1);

                TextView exerciseText = (TextView) findViewById(R.id.uebungstext);

                // While a video plays, the toggle only stops it, and the text and icon stay as
                // they were.
                if(videoView.isPlaying()){

                    videoView = (VideoView)findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    exerciseImage.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                }else{

                    // Exercise text and image take turns in the same spot, so exactly one is made
                    // visible on each tap.
                    if(exerciseText.getVisibility() == View.VISIBLE){

                        // The icon switches between indiv_text_button and indiv_image_button on
                        // each tap, so it follows which view is showing.
                        item.setIcon(R.drawable.indiv_text_button);
                        exerciseText.setVisibility(View.GONE);
                        exerciseImage.setVisibility(View.VISIBLE);

                    }else{
                        item.setIcon(R.drawable.indiv_image_button);
                        exerciseText.setVisibility(View.VISIBLE);
                        exerciseImage.setVisibility(View.GONE);
                    }
                }

                break;

        }
        // Returning true marks the item as handled in every case, including when only a video was
        // stopped.
        return true;
    }
}

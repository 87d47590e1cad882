/*
 * Runs one numbered step of a twelve-step workout. A static counter, together with the workout and
 * difficulty chosen on other screens, picks an Exercise object; its sound resource and video URL
 * go into static fields that the playback methods then read. Because those fields and the views
 * are filled by loadExercise, it has to run after onCreate sets the layout and before playVideo or
 * playExerciseSound. Around each step the class also sets toolbar titles of the form n/12, plays
 * sounds, adds the finished workout to preference counters and the history store, and opens the
 * next screen based on the current step number.
 */
package com.bratenia.seven_minutes;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.database.HistoryEntry;
import com.bratenia.database.HistoryWriter;
import com.bratenia.exercise.AquamanExercise;
import com.bratenia.exercise.ArmPushUp2Exercise;
import com.bratenia.exercise.ArmPushUp3Exercise;
import com.bratenia.exercise.ArmPushUpExercise;
import com.bratenia.exercise.BicycleCrunchExercise;
import com.bratenia.exercise.BridgeExercise;
import com.bratenia.exercise.Bridge2Exercise;
import com.bratenia.exercise.BurpeeExercise;
import com.bratenia.exercise.CrunchExercise;
import com.bratenia.exercise.DipsExercise;
import com.bratenia.exercise.DonkeyKickExercise;
import com.bratenia.exercise.Exercise;
import com.bratenia.exercise.FemaleLieExercise;
import com.bratenia.exercise.HighKneesExercise;
import com.bratenia.exercise.JumpingJackExercise;
import com.bratenia.exercise.JumpingMountainClimberExercise;
import com.bratenia.exercise.LegRaiseExercise;
import com.bratenia.exercise.LegScissorExercise;
import com.bratenia.exercise.LungeExercise;
import com.bratenia.exercise.MountainClimberExercise;
import com.bratenia.exercise.PushUpExercise;
import com.bratenia.exercise.PushUpRotationExercise;
import com.bratenia.exercise.RussianTwistExercise;
import com.bratenia.exercise.SidePlank2Exercise;
import com.bratenia.exercise.SidePlank3Exercise;
import com.bratenia.exercise.SidePlankExercise;
import com.bratenia.exercise.SideStepExercise;
import com.bratenia.exercise.SitUpExercise;
import com.bratenia.exercise.SquatExercise;
import com.bratenia.exercise.SquatJumpExercise;
import com.bratenia.exercise.StepUpExercise;
import com.bratenia.exercise.WallSitExercise;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TrainingActivity extends AppCompatActivity {

    /**
     * One-based index of the current step, from 1 to 12. Being static, it is shared by every
     * instance of this screen and lasts as long as the process, so each new screen continues the
     * count. Only resetExerciseNumber brings it back to 1.
     */
    private static int exerciseNumber = 1;
    /**
     * Set by loadExercise from the chosen exercise and read by playExerciseSound. It stays static
     * so its value is still there after the screen is recreated.
     */
    public static int soundResId;
    /**
     * Set by loadExercise and parsed by playVideo. Until loadExercise has run, it still holds the
     * value from the previous step, or null on the first step.
     */
    public static String videoUrl;
    public static Uri bellUri = Uri.parse("android.resource://com.example.minutesworkout/raw/klingel");

    /**
     * Static, so if saveWorkoutStats meets a workout index outside 0 to 6, the name from the last
     * saved workout is kept, or "Default" if none was saved.
     */
    private static String workoutName="Default";

    ImageView imageView;
    Toolbar toolbar;
    TextView exerciseText;
    VideoView videoView;
    ProgressDialog loadingDialog;
    /** The screen's timer display thread, interrupted when the screen is destroyed. */
    Thread timerThread;

    // The argument is ignored; the counter always advances by one
    public static void advanceExercise(int amount) {
        // Nothing limits the counter here. Once it passes 12, loadExercise matches no step case
        // and keeps its squat default.
        exerciseNumber++;
    }

    public static int getExerciseNumber() {
        return exerciseNumber;
    }

    /**
     * Called when the user leaves through the home button, so the next workout begins again at
     * step 1 and not at the step where this one stopped.
     */
    public static void resetExerciseNumber() {
        exerciseNumber = 1;
    }

    /**
     * Shows the video view, opens a cancelable loading dialog, then points the view at videoUrl.
     * When the player is ready it starts, the image and text are hidden, and when playback ends
     * the image comes back. It uses imageView and exerciseText, so loadExercise must have assigned
     * them before this runs.
     */
    public void playVideo(){
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVisibility(View.VISIBLE);
        // The dialog stays up until onPrepared or a user cancel dismisses it. There is no timeout,
        // so a video that never prepares leaves it open until the user cancels.
        loadingDialog = new ProgressDialog(TrainingActivity.this);
        loadingDialog.setTitle("Video is loading...");
        loadingDialog.setMessage("loading...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(true);
        // Cancelling goes back to the still image. It does not stop the load already given to the
        // video view, so onPrepared can still fire later and start playback.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog) {
                loadingDialog.dismiss();
                videoView = (VideoView) findViewById(R.id.videoView);
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        });
        loadingDialog.show();
        // Any exception from building the controller or parsing the URI is only logged. The steps
        // below still run, so the dialog stays up until the user cancels it.
        try{
            final MediaController mediacontroller = new MediaController(TrainingActivity.this);
            mediacontroller.setAnchorView(videoView);
            final Uri video = Uri.parse(videoUrl);
            videoView.setMediaController(mediacontroller);
            videoView.setVideoURI(video);
        }catch(Exception e){
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        // The prepared listener is added after setVideoURI. It is safe here because preparation
        // finishes asynchronously and reports back through this listener.
        videoView.requestFocus();
        // Dismisses the dialog first so it is not left over the playing video. It hides the
        // exercise text as well as the image, so the text is gone for the rest of the step.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.start();
                imageView.setVisibility(View.GONE);
                exerciseText.setVisibility(View.GONE);
                // The completion listener is added only once playback has started. On completion
                // only the image comes back; the exercise text stays hidden.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        videoView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);

                    }
                });

            }

        });


    }

    /**
     * Binds the toolbar again and adds the R.string.erholungsphase text before the counter. For
     * example, at step 4 the title reads that text followed by " 4/12".
     */
    public void setRestPhaseTitle(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.erholungsphase) + " " + getExerciseNumber() + "/12");
    }

    /**
     * Same toolbar binding as setRestPhaseTitle, with a plain counter title: step 7 shows "7/12".
     * The total of 12 is fixed and does not come from the workout.
     */
    public void setCountTitle(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getExerciseNumber() + "/12");
    }

    /**
     * Picks the exercise for the current step from three inputs:
     * MenuChoose7MinWorkout.selectedWorkout (0 to 6), exerciseNumber (1 to 12), and, for some
     * steps, MenuChooseDifficultySeven.selectedDifficulty (1 to 3). Each Exercise is given the
     * image and text views, so creating it is what fills them. For example, workout 3, step 2,
     * difficulty 2 builds ArmPushUp2Exercise.
     */
    public void loadExercise() {
        imageView = (ImageView) findViewById(R.id.imageView1);
        exerciseText = (TextView) findViewById(R.id.uebungstext);
        // Squat is the fallback. It is what remains whenever no case matches, such as a workout
        // index outside 0 to 6, a step above 12, or a difficulty outside 1 to 3 on a step that
        // depends on difficulty. It is built, and so fills the views, before the real choice
        // replaces it.
        Exercise test = new SquatExercise(imageView, exerciseText);

        // Keeps the display on for the exercise. Because the flag is added on every call and never
        // cleared here, it holds for as long as this window exists.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The outer switch is the workout and the inner one is the step number. Where a third
        // switch appears, the difficulty picks among variants of the same movement.
        switch (MenuChoose7MinWorkout.selectedWorkout) {

            // Workout 0 ignores difficulty and has twelve fixed steps.
            case 0:
                switch (exerciseNumber) {
                    case 1:
                        test = new JumpingJackExercise(imageView, exerciseText);
                        break;

                    case 2:
                        test = new WallSitExercise(imageView, exerciseText);
                        break;

                    case 3:
                        test = new PushUpExercise(imageView, exerciseText);
                        break;

                    case 4:
                        test = new CrunchExercise(imageView, exerciseText);
                        break;

                    case 5:
                        test = new StepUpExercise(imageView, exerciseText);
                        break;

                    case 6:
                        test = new SquatExercise(imageView, exerciseText);
                        break;

                    case 7:
                        test = new DipsExercise(imageView, exerciseText);
                        break;

                    case 8:
                        test = new ArmPushUpExercise(imageView, exerciseText);
                        break;

                    case 9:
                        test = new HighKneesExercise(imageView, exerciseText);
                        break;

                    case 10:
                        test = new LungeExercise(imageView, exerciseText);
                        break;

                    case 11:
                        test = new PushUpRotationExercise(imageView, exerciseText);
                        break;

                    case 12:
                        test = new SidePlankExercise(imageView, exerciseText);
                        break;

                }
                break;

            // In workout 1, steps 1, 6 and 12 depend on difficulty: levels 1 and 2 share one
            // variant, and level 3 switches to the harder one. Step 7 always uses the basic
            // bridge, even though step 1 at level 3 uses Bridge2.
            case 1:
                switch (exerciseNumber) {
                    case 1:
                        // Levels 1 and 2 build the same exercise here, so only level 3 changes
                        // what step 1 shows.
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new BridgeExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new BridgeExercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new Bridge2Exercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 2:
                        test = new SquatExercise(imageView, exerciseText);
                        break;

                    case 3:
                        test = new LungeExercise(imageView, exerciseText);
                        break;

                    case 4:
                        test = new SideStepExercise(imageView, exerciseText);
                        break;

                    case 5:
                        test = new DonkeyKickExercise(imageView, exerciseText);
                        break;

                    case 6:
                        switch (MenuChooseDifficultySeven.selectedDifficulty){
                            case 1:
                                test = new LegScissorExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new LegScissorExercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new SquatJumpExercise(imageView, exerciseText);
                                break;
                        }
                        break;

                    case 7:
                        test = new BridgeExercise(imageView, exerciseText);
                        break;

                    case 8:
                        test = new SquatExercise(imageView, exerciseText);
                        break;

                    case 9:
                        test = new LungeExercise(imageView, exerciseText);
                        break;

                    case 10:
                        test = new SideStepExercise(imageView, exerciseText);
                        break;

                    case 11:
                        test = new DonkeyKickExercise(imageView, exerciseText);
                        break;

                    case 12:
                        switch (MenuChooseDifficultySeven.selectedDifficulty){
                            case 1:
                                test = new LegScissorExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new LegScissorExercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new SquatJumpExercise(imageView, exerciseText);
                                break;
                        }
                        break;

                }
                break;

            // Workout 2 does not use difficulty, and each step n from 1 to 6 builds the same
            // exercise as step n+6. For example, steps 3 and 9 are both MountainClimber.
            case 2:
                switch (exerciseNumber) {
                    case 1:
                        test = new HighKneesExercise(imageView, exerciseText);
                        break;

                    case 2:
                        test = new LungeExercise(imageView, exerciseText);
                        break;

                    case 3:
                        test = new MountainClimberExercise(imageView, exerciseText);
                        break;

                    case 4:
                        test = new WallSitExercise(imageView, exerciseText);
                        break;

                    case 5:
                        test = new StepUpExercise(imageView, exerciseText);
                        break;

                    case 6:
                        test = new JumpingMountainClimberExercise(imageView, exerciseText);
                        break;

                    case 7:
                        test = new HighKneesExercise(imageView, exerciseText);
                        break;

                    case 8:
                        test = new LungeExercise(imageView, exerciseText);
                        break;

                    case 9:
                        test = new MountainClimberExercise(imageView, exerciseText);
                        break;

                    case 10:
                        test = new WallSitExercise(imageView, exerciseText);
                        break;

                    case 11:
                        test = new StepUpExercise(imageView, exerciseText);
                        break;

                    case 12:
                        test = new JumpingMountainClimberExercise(imageView, exerciseText);
                        break;
                }
                break;

            // In workout 3, the crunch steps (1 and 8) switch to SitUp only at level 3. The arm
            // push-up steps (2 and 9) and step 12 have a separate variant for each of the three
            // levels.
            case 3:
                switch (exerciseNumber) {
                    case 1:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new CrunchExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new CrunchExercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new SitUpExercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 2:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new ArmPushUpExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new ArmPushUp2Exercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new ArmPushUp3Exercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 3:
                        test = new RussianTwistExercise(imageView, exerciseText);
                        break;

                    case 4:
                        test = new LegRaiseExercise(imageView, exerciseText);
                        break;

                    case 5:
                        test = new AquamanExercise(imageView, exerciseText);
                        break;

                    case 6:
                        test = new BicycleCrunchExercise(imageView, exerciseText);
                        break;

                    case 7:
                        test = new MountainClimberExercise(imageView, exerciseText);
                        break;

                    case 8:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new CrunchExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new CrunchExercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new SitUpExercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 9:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new ArmPushUpExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new ArmPushUp2Exercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new ArmPushUp3Exercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 10:
                        test = new RussianTwistExercise(imageView, exerciseText);
                        break;

                    case 11:
                        test = new LegRaiseExercise(imageView, exerciseText);
                        break;

                    case 12:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new SidePlankExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new SidePlank2Exercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new SidePlank3Exercise(imageView, exerciseText);
                                break;

                        }
                        break;
                }
                break;

            // In workout 4, step 1 uses Bridge2 from level 2 upward, while step 10 keeps
            // LegScissor until level 3. Steps 3 and 12 have three variants each.
            case 4:
                switch (exerciseNumber) {
                    case 1:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new BridgeExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new Bridge2Exercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new Bridge2Exercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 2:
                        test = new SideStepExercise(imageView, exerciseText);
                        break;

                    case 3:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new ArmPushUpExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new ArmPushUp2Exercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new ArmPushUp3Exercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 4:
                        test = new HighKneesExercise(imageView, exerciseText);
                        break;

                    case 5:
                        test = new LungeExercise(imageView, exerciseText);
                        break;

                    case 6:
                        test = new JumpingMountainClimberExercise(imageView, exerciseText);
                        break;

                    case 7:
                        test = new SquatExercise(imageView, exerciseText);
                        break;

                    case 8:
                        test = new WallSitExercise(imageView, exerciseText);
                        break;

                    case 9:
                        test = new StepUpExercise(imageView, exerciseText);
                        break;

                    case 10:
                        switch (MenuChooseDifficultySeven.selectedDifficulty){
                            case 1:
                                test = new LegScissorExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new LegScissorExercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new SquatJumpExercise(imageView, exerciseText);
                                break;
                        }
                        break;

                    case 11:
                        test = new DonkeyKickExercise(imageView, exerciseText);
                        break;

                    case 12:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new SidePlankExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new SidePlank2Exercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new SidePlank3Exercise(imageView, exerciseText);
                                break;

                        }
                        break;

                }
                break;

            // Workout 5 repeats its first six steps as steps 7 to 12, with the same difficulty
            // rules. For example, steps 4 and 10 both give SidePlank, SidePlank2 or SidePlank3 by
            // level.
            case 5:
                switch (exerciseNumber) {
                    case 1:
                        test = new BurpeeExercise(imageView, exerciseText);
                        break;

                    case 2:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new ArmPushUpExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new ArmPushUp2Exercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new ArmPushUp3Exercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 3:
                        test = new PushUpExercise(imageView, exerciseText);
                        break;

                    case 4:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new SidePlankExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new SidePlank2Exercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new SidePlank3Exercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 5:
                        test = new DipsExercise(imageView, exerciseText);
                        break;

                    case 6:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new FemaleLieExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new FemaleLieExercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new PushUpRotationExercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 7:
                        test = new BurpeeExercise(imageView, exerciseText);
                        break;

                    case 8:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new ArmPushUpExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new ArmPushUp2Exercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new ArmPushUp3Exercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 9:
                        test = new PushUpExercise(imageView, exerciseText);
                        break;

                    case 10:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new SidePlankExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new SidePlank2Exercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new SidePlank3Exercise(imageView, exerciseText);
                                break;

                        }
                        break;

                    case 11:
                        test = new DipsExercise(imageView, exerciseText);
                        break;

                    case 12:
                        switch (MenuChooseDifficultySeven.selectedDifficulty) {
                            case 1:
                                test = new FemaleLieExercise(imageView, exerciseText);
                                break;

                            case 2:
                                test = new FemaleLieExercise(imageView, exerciseText);
                                break;

                            case 3:
                                test = new PushUpRotationExercise(imageView, exerciseText);
                                break;

                        }
                        break;

                }
                break;

            // Workout 6 ignores difficulty, and step n builds the same exercise as step n+6.
            case 6:
                switch (exerciseNumber) {
                    case 1:
                        test = new JumpingJackExercise(imageView, exerciseText);
                        break;

                    case 2:
                        test = new LungeExercise(imageView, exerciseText);
                        break;

                    case 3:
                        test = new HighKneesExercise(imageView, exerciseText);
                        break;

                    case 4:
                        test = new JumpingMountainClimberExercise(imageView, exerciseText);
                        break;

                    case 5:
                        test = new BurpeeExercise(imageView, exerciseText);
                        break;

                    case 6:
                        test = new SquatJumpExercise(imageView, exerciseText);
                        break;

                    case 7:
                        test = new JumpingJackExercise(imageView, exerciseText);
                        break;

                    case 8:
                        test = new LungeExercise(imageView, exerciseText);
                        break;

                    case 9:
                        test = new HighKneesExercise(imageView, exerciseText);
                        break;

                    case 10:
                        test = new JumpingMountainClimberExercise(imageView, exerciseText);
                        break;

                    case 11:
                        test = new BurpeeExercise(imageView, exerciseText);
                        break;

                    case 12:
                        test = new SquatJumpExercise(imageView, exerciseText);
                        break;

                }
                break;
        }

        // These static fields pass the chosen exercise's media on to playExerciseSound and
        // playVideo. Calling those before this line would use the previous step's values.
        soundResId = test.getSoundResId();
        videoUrl = test.getVideoUrl();
    }

    /**
     * Every call creates a new player for R.raw.klingel and releases it when playback ends.
     * Overlapping calls therefore play at the same time, each with its own player.
     */
    public void playBellSound(){

        final MediaPlayer bell = MediaPlayer.create(getBaseContext(), R.raw.klingel);
        bell.start();
        bell.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                bell.release();
            }
        });
    }

    /**
     * Plays the soundResId chosen by the latest loadExercise. Like the bell, each call owns its
     * player and releases it in the completion callback.
     */
    public void playExerciseSound(){

        final MediaPlayer mediaPlayer = MediaPlayer.create(getBaseContext(), soundResId);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();
            }
        });

    }

    /**
     * Records one finished workout in three places: shared preferences (the last save date, a
     * per-weekday counter and a per-day counter), the HistoryWriter store, and
     * MainActivity.AUSGEFUEHRTES_WORKOUT. Each counter is read, incremented and committed, so
     * calling this twice counts two workouts.
     */
    public void saveWorkoutStats() {
        final SharedPreferences preference = getSharedPreferences(MainActivity.sharedPrefName, MODE_PRIVATE);
        final SharedPreferences.Editor editor = preference.edit();

        final Calendar kalender = Calendar.getInstance(TimeZone.getDefault());
        // The format is day then month, so the fifth of March gives "0503", which parseInt turns
        // into 503. The year is dropped, and so is the leading zero for days 1 to 9.
        final SimpleDateFormat sdf = new SimpleDateFormat("ddMM");
        final String currentDatum = sdf.format(new Date());
        final int currentDatumInt = Integer.parseInt(currentDatum);
        editor.putInt("letztesGespeichertesDatum", currentDatumInt);
        editor.commit();

        // Nimm den heutigen Tag
        final int tag = kalender.get(Calendar.DAY_OF_WEEK);

        // Gib diesen Tag an SharedPreferences weiter
        if (tag == 1) {
            // Calendar.DAY_OF_WEEK starts at 1 for Sunday and ends at 7 for Saturday, so each
            // branch updates exactly one of the seven weekday keys. A key not stored yet reads as
            // 0, so the first workout on that weekday stores 1.
            final int value = preference.getInt("Workouts_Sonntag", 0) + 1;
            editor.putInt("Workouts_Sonntag", value);
            editor.commit();
        } else if (tag == 2) {
            final int value = preference.getInt("Workouts_Montag", 0) + 1;
            editor.putInt("Workouts_Montag", value);
            editor.commit();
        } else if (tag == 3) {
            final int value = preference.getInt("Workouts_Dienstag", 0) + 1;
            editor.putInt("Workouts_Dienstag", value);
            editor.commit();
        } else if (tag == 4) {
            final int value = preference.getInt("Workouts_Mittwoch", 0) + 1;
            editor.putInt("Workouts_Mittwoch", value);
            editor.commit();
        } else if (tag == 5) {
            final int value = preference.getInt("Workouts_Donnerstag", 0) + 1;
            editor.putInt("Workouts_Donnerstag", value);
            editor.commit();
        } else if (tag == 6) {
            final int value = preference.getInt("Workouts_Freitag", 0) + 1;
            editor.putInt("Workouts_Freitag", value);
            editor.commit();
        } else if (tag == 7) {
            final int value = preference.getInt("Workouts_Samstag", 0) + 1;
            editor.putInt("Workouts_Samstag", value);
            editor.commit();
        }

        // The key is the day, month and year without zero padding. Calendar.MONTH starts at 0,
        // hence the +1: the fifth of March gives "5.3." followed by the year. This key format
        // differs from the "ddMM" value stored above.
        final Calendar today = Calendar.getInstance(TimeZone.getDefault());
        today.setTime(new Date());
        String datum = today.get(Calendar.DAY_OF_MONTH) + "." + (today.get(Calendar.MONTH)+1) + "." + today.get(Calendar.YEAR);
        // Counts workouts per calendar day. The first workout on a date reads the default 0 and
        // stores 1.
        int wert = preference.getInt(datum,  0)+1;
        editor.putInt(datum, wert);
        editor.commit();

        // The history entry uses a third date form, zero-padded day/month/year, separate from both
        // preference keys.
        final String df = "dd/MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(df);
        Calendar date = Calendar.getInstance();
        String cdate = simpleDateFormat.format(date.getTime());

        HistoryWriter hw = new HistoryWriter(this);

        // Maps the workout index to its localized name for the history entry, using the same 0 to
        // 6 numbering as loadExercise.
        switch (MenuChoose7MinWorkout.selectedWorkout) {
            case 0:
                workoutName = getString(R.string.db_7_classical);
                break;
            case 1:
                workoutName = getString(R.string.db_7_butt);
                break;
            case 2:
                workoutName = getString(R.string.db_7_legs);
                break;
            case 3:
                workoutName = getString(R.string.db_7_belly);
                break;
            case 4:
                workoutName = getString(R.string.db_7_bikini);
                break;
            case 5:
                workoutName = getString(R.string.db_7_strength);
                break;
            case 6:
                workoutName = getString(R.string.db_7_endurance);
                break;
        }

        // The history entry is written after all preference commits, so the counters are already
        // updated when the entry is added.
        hw.addWorkout(new HistoryEntry(workoutName, cdate));

        // Sets a shared static marker on MainActivity naming the kind of workout just done.
        MainActivity.AUSGEFUEHRTES_WORKOUT = "7 Minutes";
    }

    /**
     * Opens the next screen for the current step. By default it is the exercise screen for the
     * chosen difficulty, but for certain step numbers in each workout it is SeitSeven. The step
     * number is read as it is; nothing in this method advances it.
     */
    public void startNextActivity() {
        Intent exerciseIntent = null;

        // Only difficulties 1, 2 and 3 set exerciseIntent. Any other value leaves it null.
        switch (MenuChooseDifficultySeven.selectedDifficulty){
            case 1:
                exerciseIntent = new Intent(this, EasyExercise.class);
                break;

            case 2:
                exerciseIntent = new Intent(this, MedExercise.class);
                break;

            case 3:
                exerciseIntent = new Intent(this, HardExercise.class);
                break;
        }

        // Each case lists the step numbers after which SeitSeven opens. Those steps match steps
        // that loadExercise treats specially, such as the last step or the side-plank and push-up
        // steps.
        switch (MenuChoose7MinWorkout.selectedWorkout) {
            case 0:
                // In workout 0, only step 12 goes to SeitSeven; steps 1 to 11 go to the
                // difficulty's exercise screen.
                if(getExerciseNumber() == 12) {
                    startActivity(new Intent(this, SeitSeven.class));
                } else {
                    startActivity(exerciseIntent);
                }
                break;

            case 1:
                // In workout 1, SeitSeven opens only at step 1 on difficulty 3, the one case where
                // step 1 builds Bridge2.
                if(getExerciseNumber() == 1 && MenuChooseDifficultySeven.selectedDifficulty == 3) {
                    startActivity(new Intent(this, SeitSeven.class));
                } else {
                    startActivity(exerciseIntent);
                }
                break;

            case 2:
                // Workout 2 never goes to SeitSeven, whatever the step.
                startActivity(exerciseIntent);
                break;

            case 3:
                // Workout 3 goes to SeitSeven at steps 2, 9 and 12, the arm push-up and side-plank
                // steps that loadExercise picks by difficulty.
                if(getExerciseNumber() == 2 || getExerciseNumber() == 9 || getExerciseNumber() == 12) {
                    startActivity(new Intent(this, SeitSeven.class));
                } else {
                    startActivity(exerciseIntent);
                }
                break;

            case 4:
                // Workout 4 goes to SeitSeven at steps 1, 3 and 12. For example, step 3 at any
                // difficulty opens SeitSeven, while step 4 opens the exercise screen.
                if(getExerciseNumber() == 1 || getExerciseNumber() == 3 || getExerciseNumber() == 12) {
                    startActivity(new Intent(this, SeitSeven.class));
                } else {
                    startActivity(exerciseIntent);
                }
                break;

            case 5:
                // Workout 5 goes to SeitSeven at steps 2, 4, 8 and 10, the arm push-up and
                // side-plank steps in both halves of its repeated sequence.
                if(getExerciseNumber() == 2 || getExerciseNumber() == 4 || getExerciseNumber() == 8 || getExerciseNumber() == 10) {
                    startActivity(new Intent(this, SeitSeven.class));
                } else {
                    startActivity(exerciseIntent);
                }
                break;

            case 6:
                // Workout 6, like workout 2, always continues to the difficulty's exercise screen.
                startActivity(exerciseIntent);
                break;
        }
    }

    /**
     * Sets only the layout and the toolbar's up arrow. The exercise is not chosen here, so
     * loadExercise and the title methods need to be called once this has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose video and text items onPrepareOptionsMenu expects. If those ids
        // were missing from the layout, findItem there would return null.
        getMenuInflater().inflate(R.menu.exercise_toolbar_with_videobtn_textbtn, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up/home item is handled. Any other item falls through, and true is still
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                // The counter is reset before MainActivity starts, so a workout begun from there
                // starts at step 1. finish closes this screen so it is not left on the back stack.
                TrainingActivity.resetExerciseNumber();
                finish();
                startActivity(new Intent(this, MainActivity.class));

                break;
        }

        // Returning true for every item reports all of them as handled, including the video and
        // text items, which this method does nothing with.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icons are set again each time the menu is prepared, replacing whatever icons the
        // inflated menu declared.
        menu.findItem(R.id.video).setIcon(R.drawable.indiv_video_button);
        menu.findItem(R.id.text_in_actionbar).setIcon(R.drawable.indiv_text_button);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uebersicht starts no timer display thread.
        if (timerThread != null) {
            // Interrupting only sends a signal. The thread has to check for it or be blocked in a
            // call that can be interrupted in order to stop.
            timerThread.interrupt();
        }
    }
}

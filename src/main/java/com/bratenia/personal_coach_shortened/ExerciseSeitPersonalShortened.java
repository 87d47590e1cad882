/*
 * Runs one timed exercise screen of the shortened workout. It plays looping background music
 * chosen in Settings, counts down exerciseValue milliseconds with an IntervalActivity timer that a
 * background thread polls, and lets the user pause, switch between text and image, or watch the
 * exercise video. When the countdown reaches zero, finishExercise stops the music and advances the
 * static exerciseStep and the inherited blockRound. It may also shorten exerciseValue through
 * adjustTimeValue, then opens the preview screen for the next step or, after the sixth step, the
 * rating screen. Pausing, video loading, the lifecycle methods and the quit dialog each stop or
 * resume the timer and the music together.
 */
package com.bratenia.personal_coach_shortened;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.personal_coach.ExerciseKeys;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

/**
 * Extends ExerciseKeys, whose inherited fields (exerciseValue, blockRound, videoView,
 * exerciseImage and others) hold the workout state this screen reads and changes.
 */
public class ExerciseSeitPersonalShortened extends ExerciseKeys implements
        OnClickListener {

    /**
     * Built in the constructor and started in onCreate. The pause, video, lifecycle and finish
     * paths stop, resume or reset it.
     */
    IntervalActivity timer;
    /**
     * Points at whichever countdown view was written last, because the polling runnable switches
     * it between timer and timer20.
     */
    TextView timerText;
    ImageButton pauseButton;
    /**
     * Background music. It stays null when Settings.choosen_music is not 1 to 4 and is set to null
     * after release, which is why every use checks for null first.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Static, so the step count carries over from one instance of this screen to the next. It runs
     * from 0 to 5 and goes back to 0 on the sixth finish or on quitting.
     */
    public static int exerciseStep = 0;

    public ExerciseSeitPersonalShortened() {
        // The countdown length comes from exerciseValue as it stands when this object is created,
        // so a value lowered by adjustTimeValue only takes effect in the next instance.
        timer = new IntervalActivityImpl(1000, exerciseValue);
    }

    /**
     * Asks before leaving the workout. Only Yes acts: it closes this screen, opens the main
     * screen, and resets the timer, exerciseStep, blockRound and the music so the next workout
     * starts from zero.
     */
    @Override
    public void confirmQuit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.quit_workout));
        builder.setMessage(getString(R.string.quit_workout_dialog));
        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        finish();
                        Intent intent = new Intent(ExerciseSeitPersonalShortened.this,
                                MainActivity.class);
                        startActivity(intent);

                        timer.reset();
                        exerciseStep = 0;
                        blockRound = 0;
                        // The player is stopped only if it is playing but released whenever it
                        // exists, and nulling the field keeps later null checks away from a
                        // released player.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = null;
                    }
                });
        builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.show();
    }

    /**
     * Called by the polling runnable once the countdown reaches zero. It tears down this screen
     * and its music and chooses which screen comes next.
     */
    public void finishExercise() {
        finish();

        timer.reset();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;

        // Worked: finishes that bring exerciseStep to 1 through 5 go to the preview screen. The
        // sixth finish makes it 6, which resets it and blockRound to 0 and opens the rating
        // screen.
        exerciseStep = exerciseStep + 1;

        if (exerciseStep > 5) {
            exerciseStep = 0;
            blockRound = 0;

            Intent intent = new Intent(ExerciseSeitPersonalShortened.this, BewerteExerciseShortened.class);
            startActivity(intent);
        } else {
            // Only steps 2 and 4 advance blockRound and shorten the time, so blockRound moves on
            // once per pair of steps.
            if (exerciseStep == 2 || exerciseStep == 4) {
                blockRound = blockRound + 1;
            }
            // adjustTimeValue runs after blockRound has moved on and before the preview screen is
            // requested, so the lowered exerciseValue is already in place when the next instance
            // is constructed.
            if (exerciseStep == 2 || exerciseStep == 4)
                adjustTimeValue();
            Intent intent = new Intent(ExerciseSeitPersonalShortened.this, VorschauExerciseShortened.class);
            startActivity(intent);
        }
    }

    /**
     * Shortens exerciseValue by a step that depends on its size in seconds. spokenValue is first
     * converted to seconds when it exceeds 201, and every range tests that unchanged spokenValue,
     * so at most one subtraction runs. Worked: 30000 gives 30, which lies in 25 to 49, so it
     * becomes 25000; 20000 gives 20 and becomes 18000; 60000 gives 60 and becomes 50000; 5000
     * gives 5, which matches no range and is left as is.
     */
    @Override
    public void adjustTimeValue() {

        spokenValue = exerciseValue;

        if (spokenValue > 201)
            spokenValue = spokenValue / 1000;
        if (spokenValue < 10 && spokenValue > 5) {
            exerciseValue = exerciseValue - 1000;
        }
        if (spokenValue < 25 && spokenValue >= 10) {
            exerciseValue = exerciseValue - 2000;
        }
        if (spokenValue < 50 && spokenValue >= 25) {
            exerciseValue = exerciseValue - 5000;

        }
        if (spokenValue >= 50) {
            exerciseValue = exerciseValue - 10000;

        }

    }

    /**
     * Switches the screen to the exercise video. The countdown and music are held while the video
     * loads, and they resume when it is ready or when the user cancels the loading dialog.
     */
    @Override
    public void setupVideo() {

        exerciseText = (TextView) findViewById(R.id.uebungstext);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVisibility(View.VISIBLE);

        loadingDialog = new ProgressDialog(ExerciseSeitPersonalShortened.this);
        loadingDialog.setTitle("Video is loading...");
        loadingDialog.setMessage("loading...");
        loadingDialog.setIndeterminate(false);
        // Cancelable, so pressing back while the video loads goes to the cancel listener below,
        // which brings the image back and restarts the countdown and music.
        loadingDialog.setCancelable(true);

        loadingDialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                loadingDialog.dismiss();

                videoView = (VideoView) findViewById(R.id.videoView);
                videoView.setVisibility(View.GONE);
                exerciseImage.setVisibility(View.VISIBLE);

                timer.resume();

                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });
        loadingDialog.show();
        // The stop is skipped when the timer is already stopped, but both the cancel and the
        // prepared listeners resume it either way.
        if (timer.isRunning()) {
            timer.stop();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // A failure while attaching the controller or parsing videoUri is only logged, and the
        // method still goes on to register the prepared listener.
        try {
            MediaController mediaController = new MediaController(
                    ExerciseSeitPersonalShortened.this);
            mediaController.setAnchorView(videoView);
            Uri video = Uri.parse(videoUri);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {

                loadingDialog.dismiss();
                videoView.start();
                // The countdown runs again as soon as the video starts, so watching the video uses
                // up exercise time.
                timer.resume();
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }

                // Workout 5 shows a progress total of 12, and every other workout shows 9.
                if (workoutNumber == 5)
                    getSupportActionBar().setTitle(currentSet + blockRound
                            + progressOffset + "/12");
                else
                    getSupportActionBar().setTitle(currentSet + blockRound
                            + progressOffset + "/9");

                exerciseImage.setVisibility(View.GONE);
                exerciseText.setVisibility(View.GONE);

                // When the video ends the image takes its place, and the text stays hidden until
                // the action-bar toggle shows it.
                videoView
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                videoView.setVisibility(View.GONE);
                                exerciseImage.setVisibility(View.VISIBLE);
                            }
                        });
            }
        });

    }

    /**
     * A playing video is closed first. Quitting is offered only when no video is playing.
     */
    @Override
    public void onBackPressed() {
        videoView = (VideoView) findViewById(R.id.videoView);
        if (videoView.isPlaying() == true) {

            videoView = (VideoView) findViewById(R.id.videoView);
            videoView.setVisibility(View.GONE);
            exerciseImage.setVisibility(View.VISIBLE);
            videoView.stopPlayback();

        } else {
            confirmQuit();
        }

    }

    /**
     * Toggles pause, with the timer's running state deciding the direction. The play/pause icon
     * and the title follow that state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pauseButton:

                ImageView playPause = ((ImageView) findViewById(R.id.play_pause_button));

                if (timer.isRunning()) {
                    timer.stop();
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    // The title reads Pause while stopped and goes back to the progress count on
                    // resume.
                    getSupportActionBar().setTitle("Pause");
                    playPause.setImageResource(R.drawable.four_play);
                } else {

                    timer.resume();

                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    playPause.setImageResource(R.drawable.four_pause);
                    if (workoutNumber == 5)
                        getSupportActionBar().setTitle(currentSet + blockRound
                                + progressOffset + "/12");
                    else
                        getSupportActionBar().setTitle(currentSet + blockRound
                                + progressOffset + "/9");
                }

                break;

            default:
                break;
        }

    }

    /**
     * Builds the screen, starts the music and the countdown, and starts the thread that drives the
     * countdown display and the end of the exercise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_coach_exercise);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Any value other than 1 to 4 starts no music and leaves mediaPlayer null.
        switch (Settings.choosen_music) {
            case 1:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.music1);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 2:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.music2);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 3:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.music3);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 4:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.stille30s);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
        }

        pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);

        timerText = (TextView) findViewById(R.id.timer20);
        // exerciseValue is in milliseconds, so 30000 shows as 30 before the first poll.
        timerText.setText(exerciseValue / 1000 + "");
        timer.start();

        if (timer.isRunning()) {
            // Polls the countdown every 100 ms and updates the timer views on the UI thread
            timerThread = new Thread() {

                @SuppressLint("CutPasteId")
                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            Thread.sleep(100);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Integer division floors the remaining time to whole seconds.
                                    // For example, 9999 ms shows 9, and anything under 1000 ms
                                    // shows 0, which ends the exercise.
                                    Integer time = ((int) timer
                                            .getRemainingMillis()) / 1000;
                                    String value = time.toString();
                                    // Below 10 seconds the number moves from the timer20 view to
                                    // the timer view, and timer20 is blanked.
                                    if (time < 10) {
                                        timerText = (TextView) findViewById(R.id.timer);
                                        timerText.setText(value);
                                        timerText = (TextView) findViewById(R.id.timer20);
                                        timerText.setText("");
                                        if (time <= 0) {
                                            // finishExercise runs before playBell, so the bell
                                            // sounds after this screen has asked to finish and
                                            // released its music.
                                            finishExercise();
                                            playBell();
                                        }
                                    } else {
                                        timerText = (TextView) findViewById(R.id.timer20);
                                        timerText.setText(value);
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                    }
                }
            };

            timerThread.start();
        }
        loadExerciseMedia();

        if (workoutNumber == 5)
            getSupportActionBar().setTitle(currentSet + blockRound
                    + progressOffset + "/12");
        else
            getSupportActionBar().setTitle(currentSet + blockRound
                    + progressOffset + "/9");

    }

    /**
     * Handles the action-bar items, and every path returns true to mark the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.text_in_actionbar:
                videoView = (VideoView) findViewById(R.id.videoView);
                exerciseImage = (ImageView) findViewById(R.id.imageView1);
                TextView exerciseText = (TextView) findViewById(R.id.uebungstext);
                // The text/image toggle works only when no video is playing. While a video plays,
                // the same item closes it instead.
                if (videoView.isPlaying() == false) {
                    if (exerciseText.getVisibility() == View.VISIBLE) {
                        item.setIcon(R.drawable.indiv_text_button);
                        exerciseText.setVisibility(View.GONE);
                        exerciseImage.setVisibility(View.VISIBLE);
                    } else {
                        item.setIcon(R.drawable.indiv_image_button);
                        exerciseText.setVisibility(View.VISIBLE);
                        exerciseImage.setVisibility(View.GONE);
                    }

                } else {
                    videoView = (VideoView) findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    exerciseImage.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                }
                break;

            case R.id.video:
                setupVideo();
                break;
            // The home button behaves the same as back.
            case android.R.id.home:
                videoView = (VideoView) findViewById(R.id.videoView);
                if (videoView.isPlaying() == true) {

                    videoView = (VideoView) findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    exerciseImage.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                } else {

                    confirmQuit();
                }
                break;
        }
        return true;
    }

    /**
     * Stops the countdown and pauses the music whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        timer.stop();
    }

    /**
     * Resumes the timer and the music each time the screen returns to the foreground, even if the
     * pause button had stopped them.
     */
    @Override
    public void onResume() {
        super.onResume();
        timer.resume();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

}

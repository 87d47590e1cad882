/*
 * Runs one rest interval between Tabata exercise rounds: a 20-second countdown is shown while the
 * pause20 sound plays. The end of that sound, not the countdown, finishes this screen and starts
 * LeichtUebung. onCreate starts the player and workoutTimer together, and the pause button,
 * onPause, onResume and loadVideo each stop or resume both, so the shown seconds and the audio
 * stay paired. A background thread polls the timer every 100 ms and posts the digits to the UI
 * thread. Back and the toolbar arrow first close a playing video and otherwise ask before quitting
 * to the main menu.
 */
package com.bratenia.tabata;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

public class LeichtPause extends TabataSuperClass implements MediaPlayer.OnCompletionListener,
        View.OnClickListener {

    /**
     * Set to null once onCompletion has released it; each later use checks for null so a released
     * player is not touched.
     */
    public MediaPlayer player;
    TextView timerText;
    /**
     * Stopped and resumed alongside player, so holding the rest sound also freezes the countdown
     * the thread reads.
     */
    IntervalActivity workoutTimer = new IntervalActivityImpl(1000, 20000);
    /**
     * Assigned only in loadVideo and in the text toggle of onOptionsItemSelected, so code that
     * shows it again relies on one of those having run.
     */
    ImageView imageView;

    public void showQuitDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(getString(R.string.quit_workout));

        alertDialog.setMessage(getString(R.string.quit_workout_dialog));


        /** Auf Yes wird diese Activity geschlossen und das Hauptmenü geöffnet */
        alertDialog.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset before leaving so the round count of a later workout starts again
                        // at 1/8.
                        roundIndex = 0;
                        finish();
                        Intent intent = new Intent(LeichtPause.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
        );

    /** No, dialog closes */
        alertDialog.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    // Nothing is stopped or resumed here, so the rest interval carries on as
                    // before the dialog.
                    public void onClick(DialogInterface dialog, int which) {

                    }

                }
        );

        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_4);

        setupExercise();

        // Capture button clicks
        ImageButton pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);

        // play the change sound from the second round on in workout 12
        if (ChooseWorkoutTabata.selectedIndex == 12 && roundIndex > 0) {
            // Uses its own local player so it can sound over the pause20 clip; it releases itself
            // on completion because no field keeps a reference to it.
            final MediaPlayer wechselmusic = MediaPlayer.create(getBaseContext(), R.raw.wechsel);
            wechselmusic.start();
            wechselmusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    wechselmusic.release();

                }
            });
        }

        // The length of this clip sets how long the rest lasts, since onCompletion, registered
        // next, is what moves on to LeichtUebung.
        player = MediaPlayer.create(this, R.raw.pause20);
        player.setOnCompletionListener(this);
        player.start();

        // The flag added below keeps the display from turning off while this window is visible.
        final Window window = getWindow();
        // turn on the FLAG
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        timerText = (TextView) findViewById(R.id.timer20);
        timerText.setText("20");
        workoutTimer.start();
        // The thread is started only if the timer reports running right after start().
        if (workoutTimer.isRunning()) {
            timerThread = new Thread() {

                @Override
                public void run() {
                    try {
                        // Loops until the thread is interrupted; an interrupt during sleep throws
                        // InterruptedException, which is caught below and ends the thread.
                        while (!isInterrupted()) {
                            Thread.sleep(100);
                            // Views may only be changed on the UI thread, so each tick posts the
                            // update instead of writing timerText from this thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast binds before the division, so the remaining
                                    // milliseconds become an int and integer division truncates to
                                    // whole seconds: 9400 ms gives 9, 15800 ms gives 15.
                                    Integer countdown = (int) workoutTimer.getRemainingMillis() / 1000;
                                    String countdownText = countdown.toString();
                                    // Below ten seconds the digits move from timer20 to the timer
                                    // view and timer20 is blanked; a value of 10 still shows in
                                    // timer20.
                                    if (countdown < 10) {
                                        // Views are looked up again on every tick rather than
                                        // cached, so timerText ends each tick pointing at timer20.
                                        timerText = (TextView) findViewById(R.id.timer);
                                        timerText.setText(countdownText);
                                        timerText = (TextView) findViewById(R.id.timer20);
                                        timerText.setText("");
                                    } else {
                                        timerText = (TextView) findViewById(R.id.timer20);
                                        timerText.setText(countdownText);
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        Log.e("LeichtPause", "ErrorLeichtPause");
                    }
                }
            };
            timerThread.start();
        }


        // Show back button & Show Uebungsname on title bar
        getSupportActionBar().setTitle(getString(R.string.erholungsphase) + " " + (roundIndex + 1) + "/8");
        //add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        playStartSound();

    }

    @Override
    public void onBackPressed() {
        // In this class the video only starts from loadVideo, which assigns imageView first, so
        // imageView is set when the first branch runs.
        videoView = (VideoView) findViewById(R.id.videoView);
        if (videoView.isPlaying()) {
            videoView = (VideoView) findViewById(R.id.videoView);
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
        } else {
            showQuitDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true below, so none is passed on to default menu handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                videoView = (VideoView) findViewById(R.id.videoView);
                if (videoView.isPlaying()) {
                    videoView = (VideoView) findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                } else {
                    showQuitDialog();
                }
                break;

            case R.id.video:
                loadVideo();

                break;

            // Three-way behaviour: a playing video is closed first; otherwise each press swaps
            // between exercise text and image, and the icon changes to offer the view that is now
            // hidden.
            case R.id.text_in_actionbar:
                videoView = (VideoView) findViewById(R.id.videoView);
                imageView = (ImageView) findViewById(R.id.imageView1);
                TextView textUebung = (TextView) findViewById(R.id.uebungstext);

                if (videoView.isPlaying()) {
                    videoView = (VideoView) findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                } else {
                    if (textUebung.getVisibility() == View.VISIBLE) {
                        item.setIcon(R.drawable.indiv_text_button);
                        textUebung.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        item.setIcon(R.drawable.indiv_image_button);
                        textUebung.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }
                }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Capture button clicks in action bar
            case R.id.pauseButton:

                // Play or pause is chosen from the player's state, not the timer's; once player is
                // null after completion a press takes the resume branch, where the null check
                // skips it.
                ImageView buttonShow = (ImageView) findViewById(R.id.play_pause_button);

                // pause
                if (player != null && player.isPlaying()) {
                    workoutTimer.stop();
                    player.pause();
                    getSupportActionBar().setTitle("Pause");
                    buttonShow.setImageResource(R.drawable.four_play);

                } else {
                    buttonShow.setImageResource(R.drawable.four_pause);
                    workoutTimer.resume();
                    if (player != null)
                        player.start();
                    getSupportActionBar().setTitle(
                            getString(R.string.erholungsphase) + " "
                                    + (roundIndex + 1) + "/8");
                }
                break;
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Released and nulled before finish(), because finish() leads to onPause, whose null check
        // then skips the released player.
        if (player != null) {
            player.release();
        }
        player = null;

        finish();

        // Starts the next exercise; roundIndex is counted up there when its own music ends, not
        // here.
        Intent exercise = new Intent(this, LeichtUebung.class);
        startActivity(exercise);
    }

    @Override
    public void loadVideo() {
        imageView = (ImageView) findViewById(R.id.imageView1);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVisibility(View.VISIBLE);

        // The dialog can be cancelled; its cancel listener hides the video again and resumes the
        // timer and the rest sound.
        loadingDialog = new ProgressDialog(LeichtPause.this);
        loadingDialog.setTitle("Video is loading...");
        loadingDialog.setMessage("loading...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(true);

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                loadingDialog.dismiss();
                videoView = (VideoView) findViewById(R.id.videoView);
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                workoutTimer.resume();
                if (player != null) {
                    player.start();
                }
            }
        });
        loadingDialog.show();


        // While the video loads, the countdown and sound are held only if the timer was running;
        // onPrepared or a cancel resumes both.
        if (workoutTimer.isRunning()) {
            workoutTimer.stop();
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }

        try {
            MediaController videoController = new MediaController(LeichtPause.this);
            videoController.setAnchorView(videoView);
            // Any exception while parsing videoUrl or setting the source is only logged, and the
            // method still goes on to register the prepared listener.
            Uri video = Uri.parse(videoUrl);
            videoView.setMediaController(videoController);
            videoView.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();

        // When the stream is ready the video plays with timer and sound resumed, the title drops
        // the round count, and image and exercise text are hidden; the video's end brings only the
        // image back.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.start();
                workoutTimer.resume();
                if (player != null) {
                    player.start();
                }
                getSupportActionBar().setTitle(getString(R.string.erholungsphase));
                imageView.setVisibility(View.GONE);
                exerciseText.setVisibility(View.GONE);

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also runs on the onPause that follows finish(), which is why onCompletion nulls the
        // player first.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        workoutTimer.stop();
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so resume() follows the start() made there and
        // player.start() is called on a player already playing.
        workoutTimer.resume();
        if (player != null)
            player.start();
    }

}

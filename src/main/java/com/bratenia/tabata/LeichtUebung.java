/*
 * Runs one 20-second exercise round of a Tabata workout: the music clip chosen in Settings plays
 * next to a countdown. The end of that clip, not the countdown, advances the workout. onCompletion
 * counts up roundIndex, rings a bell and either opens LeichtPause for the next rest or, after the
 * eighth round, records the workout and opens WorkoutFinishedScreen. The pause button, onPause,
 * onResume and loadVideo stop or resume workoutTimer and player together, while a background
 * thread polls the timer every 100 ms and posts the digits to the UI thread.
 */
package com.bratenia.tabata;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.bratenia.bikinibody.Settings;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

public class LeichtUebung extends TabataSuperClass implements
        MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * Stays null when Settings.choosen_music is not 1 to 4, and is nulled after onCompletion
     * releases it; each use checks for null.
     */
    public MediaPlayer player;
    TextView timerText;
    /**
     * Stopped and resumed together with player, so pausing the music also freezes the countdown.
     */
    IntervalActivity workoutTimer = new IntervalActivityImpl(1000, 20000);
    /**
     * Assigned only in loadVideo and the text toggle, so the branches that show it again rely on
     * one of those having run.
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
                        // Reset so a later workout starts at round 1/8 instead of continuing this
                        // count.
                        roundIndex = 0;
                        finish();
                        Intent intent = new Intent(LeichtUebung.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
        );

    /** Auf No, dialog closes */
        alertDialog.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    // Nothing is stopped or resumed, so the round continues unchanged after the
                    // dialog closes.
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

        // music chosen in the settings
        switch (Settings.choosen_music) {
            // Each case picks one of four clips, and the clip's length is the round's length
            // because onCompletion moves on; any other value creates no player, leaving player
            // null.
            case 1:
                player = MediaPlayer.create(this, R.raw.s20);
                player.setOnCompletionListener(this);
                player.start();
                break;
            case 2:
                player = MediaPlayer.create(this, R.raw.music2s20);
                player.setOnCompletionListener(this);
                player.start();
                break;
            case 3:
                player = MediaPlayer.create(this, R.raw.music3s20);
                player.setOnCompletionListener(this);
                player.start();
                break;
            case 4:
                player = MediaPlayer.create(this, R.raw.stille20s);
                player.setOnCompletionListener(this);
                player.start();
                break;
            default:
                break;
        }

        timerText = (TextView) findViewById(R.id.timer20);
        timerText.setText("20");
        workoutTimer.start();
        // The thread is started only if the timer reports running right after start().
        if (workoutTimer.isRunning()) {
            timerThread = new Thread() {

                @Override
                public void run() {
                    try {
                        // Loops until interrupted; an interrupt during sleep throws
                        // InterruptedException, and the empty handler lets the thread end.
                        while (!isInterrupted()) {
                            Thread.sleep(100);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast binds before the division, so integer division
                                    // truncates to whole seconds: 19999 ms gives 19, 9001 ms gives
                                    // 9.
                                    Integer countdown = (int) workoutTimer.getRemainingMillis() / 1000;
                                    String countdownText = countdown.toString();
                                    // Below ten seconds the digits move to the timer view and
                                    // timer20 is blanked; at 10 they still show in timer20.
                                    if (countdown < 10) {
                                        // Looked up again on every tick, so after
                                        // onConfigurationChanged swaps the layout the countdown
                                        // writes into the new views, as long as they carry these
                                        // ids.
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

                    }
                }
            };
            timerThread.start();
        }

        // Capture button clicks
        ImageButton pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);

        setupExercise();

        // Shows the round as roundIndex + 1 of 8; roundIndex 3 gives "4/8".
        getSupportActionBar().setTitle((roundIndex + 1) + "/8");
        //add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Window window = getWindow();
        // turn on the FLAG
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        // The video only starts from loadVideo, which assigns imageView first, so imageView is set
        // in the first branch.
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

            // A playing video is closed first; otherwise each press swaps between exercise text
            // and image and changes the icon to offer the hidden view.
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

        // Returns true for every item, so none reaches default menu handling.
        return true;
    }

    @Override
    public void loadVideo() {
        imageView = (ImageView) findViewById(R.id.imageView1);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVisibility(View.VISIBLE);


        loadingDialog = new ProgressDialog(LeichtUebung.this);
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

        // Timer and music are held during loading only if the timer was running; onPrepared or a
        // cancel resumes both.
        if (workoutTimer.isRunning()) {
            workoutTimer.stop();
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }

        try {
            MediaController videoController = new MediaController(LeichtUebung.this);
            videoController.setAnchorView(videoView);
            // A failure in parsing or setting the source is only logged; the prepared listener is
            // still registered after it.
            Uri video = Uri.parse(videoUrl);
            videoView.setMediaController(videoController);
            videoView.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();

        // Once ready, the video plays with timer and music resumed, the round title is set again,
        // and image and exercise text are hidden; the video's end restores only the image.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.start();
                workoutTimer.resume();
                if (player != null) {
                    player.start();
                }
                getSupportActionBar().setTitle((roundIndex + 1) + "/8");
                imageView.setVisibility(View.GONE);
                exerciseText.setVisibility(View.GONE);

                videoView
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                videoView.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }
                        });
            }
        });
    }

    /**
     * Runs only for configuration changes the activity handles itself; the layout becomes training
     * instead of training_4, so setupExercise runs again and the pause button listener is rebound
     * on the new view, while player and timer keep running.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.training);
        setupExercise();

        // Capture button clicks
        ImageButton pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Capture button clicks in action bar
            case R.id.pauseButton:

                ImageView buttonShow = (ImageView) findViewById(R.id.play_pause_button);

                // pause
                if (player != null && player.isPlaying()) {
                    // Whether this pauses or resumes is decided by the player's state; with player
                    // null the resume branch runs and its null check skips the player.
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
                            (roundIndex + 1) + "/8");
                }
                break;
        }

    }

    // Notification that music has finished
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Counted before the branch below: the first round moves 0 to 1, so the next rest shows
        // "2/8"; the eighth moves 7 to 8 and ends the workout.
        roundIndex = roundIndex + 1;
        // The bell has its own player, so releasing the round's player below does not cut it off.
        playBell();
        // Released and nulled before finish(), because the onPause that follows checks player for
        // null and then skips it.
        if (player != null) {
            player.release();
        }
        player = null;
        finish();

        // Any count other than 8 leads to a rest screen; exactly 8 records the workout, shows the
        // finish screen and resets roundIndex so the next workout starts at 1/8.
        if (roundIndex != 8) {
            Intent pause = new Intent(LeichtUebung.this, LeichtPause.class);
            startActivity(pause);
        } else if (roundIndex == 8) {
            recordWorkout();
            startActivity(new Intent(this,
                    WorkoutFinishedScreen.class));
            roundIndex = 0;
        }
    }

    @Override
    public void playBell() {
        // Local player released in its own completion listener, since no field keeps a reference
        // to it.
        final MediaPlayer player_klingel = MediaPlayer.create(getBaseContext(), R.raw.klingel);
        player_klingel.start();
        player_klingel.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                player_klingel.release();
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
        // Also runs right after onCreate, so resume() follows the start() made there and
        // player.start() hits a player already playing.
        workoutTimer.resume();
        if (player != null)
            player.start();
    }

}

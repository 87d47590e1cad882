/*
 * Runs one exercise round of an eight-round workout. onCreate starts a track chosen by
 * Settings.choosen_music together with a countdown. When that track ends, onCompletion advances
 * roundIndex and opens MittelPause, or WorkoutFinishedScreen after the eighth round. A background
 * thread polls the timer every 100 ms and shows whole seconds in one of two text views. The pause
 * button, the lifecycle callbacks and loadVideo pause or resume timer and music together, and the
 * title shows the round as roundIndex + 1 out of 8.
 */
package com.bratenia.tabata;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

/**
 * Training Class for Mittel
 */
public class MittelUebung extends TabataSuperClass implements OnCompletionListener,
        android.view.View.OnClickListener {

    /**
     * Holds whichever countdown view was written last, since the polling loop reassigns it on
     * every tick.
     */
    TextView timerText;
    /**
     * Polled for its remaining milliseconds; its stop and resume calls stay paired with pausing
     * and starting musicPlayer.
     */
    IntervalActivity timer = new IntervalActivityImpl(1000L, 20000L);
    ImageView imageView;
    /**
     * The exercise track, whose completion ends the round. It stays null when no music case
     * matches and is set to null after release, hence the null checks.
     */
    public MediaPlayer musicPlayer;


    /**
     * Yes resets roundIndex to 0, finishes this activity and opens MainActivity, abandoning the
     * rounds done so far; No just closes the dialog.
     */
    public void showQuitDialog() {

        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
        quitDialog.setTitle(getString(R.string.quit_workout));
        quitDialog.setMessage(getString(R.string.quit_workout_dialog));

        quitDialog.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        roundIndex = 0;
                        finish();
                        Intent intent = new Intent(MittelUebung.this,
                                MainActivity.class);
                        startActivity(intent);

                    }
                });

        quitDialog.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        quitDialog.show();
    }

    /**
     * Overlays the exercise video. While it loads, a cancelable dialog shows and a running timer
     * and the music are paused; cancelling or the video becoming ready resumes both.
     */
    @Override
    public void loadVideo() {

        imageView = (ImageView) findViewById(R.id.imageView1);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVisibility(View.VISIBLE);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Video is loading..."); // Setting Title
        loadingDialog.setMessage("loading..."); // Setting loading Message
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(true); // Progress Dialog can be Cancelled
        // Cancelling hides the video, shows the image again and restarts countdown and music.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                loadingDialog.dismiss();
                videoView = (VideoView) findViewById(R.id.videoView);
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                timer.resume();
                if (musicPlayer != null) {
                    musicPlayer.start();
                }
            }
        });
        loadingDialog.show();
        // Only a running timer causes a pause here, but both callbacks resume unconditionally, so
        // opening a video while paused ends the pause once loading finishes or is cancelled.
        if (timer.isRunning()) {
            timer.stop();
            if (musicPlayer != null) {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                }
            }
        }

        // Errors while setting up the controller or URI are only logged; the prepared listener is
        // still attached afterwards.
        try {
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            Uri video = Uri.parse(videoUrl);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        // When the video is ready the dialog closes, video, countdown and music run together, and
        // the title is set back to the round count.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            // Close the progress bar and play the video
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.start();
                timer.resume();
                if (musicPlayer != null) {
                    musicPlayer.start();
                }
                getSupportActionBar().setTitle((roundIndex + 1) + "/8");
                imageView.setVisibility(View.GONE);
                exerciseText.setVisibility(View.GONE);



                // At the end of the video only the image is shown again; exerciseText stays
                // hidden.
                videoView
                        .setOnCompletionListener(new OnCompletionListener() {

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
     * Back first closes a playing video. Only when none plays does it offer to quit.
     */
    @Override
    public void onBackPressed() {
        // Closing the video leaves countdown and music running, as onPrepared had resumed them.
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
    public void onClick(View v) {
        // Toggles on whether music is playing: if so the timer stops, music pauses and the title
        // reads Pause; otherwise both resume and the title shows the round again. A null
        // musicPlayer always leads to the resume branch.
        switch (v.getId()) {
            case R.id.pauseButton:

                ImageView playPauseButton = (ImageView) findViewById(R.id.play_pause_button);

                if ((musicPlayer != null) && musicPlayer.isPlaying()) {
                    timer.stop();

                    musicPlayer.pause();
                    getSupportActionBar().setTitle("Pause");


                    playPauseButton.setImageResource(R.drawable.four_play);

                } else {
                    playPauseButton.setImageResource(R.drawable.four_pause);
                    timer.resume();
                    if (musicPlayer != null) {

                        musicPlayer.start();
                    }
                    // For example roundIndex 0 shows 1/8.
                    getSupportActionBar().setTitle(roundIndex + 1 + "/8");
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Called when the exercise track ends. roundIndex counts completed rounds, so it is raised
     * before the check. The player is released and set to null, and the activity finishes before
     * the next screen opens.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        roundIndex++;
        playBell();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        musicPlayer = null;
        finish();

        // Example: in the eighth round roundIndex starts at 7, becomes 8, and the workout is
        // recorded and the finish screen opened; at 3 it becomes 4 and a rest follows. The counter
        // is reset to 0 only after the finish screen starts.
        if (roundIndex != 8) {
            Intent intent = new Intent(this, MittelPause.class);
            this.startActivity(intent);
        } else if (roundIndex == 8) {
            recordWorkout();

            Intent intent = new Intent(this, WorkoutFinishedScreen.class);
            this.startActivity(intent);
            roundIndex = 0;

        }
    }

    /**
     * The music is started just before timer.start so the round audio and countdown begin
     * together; setupExercise comes only after the timer and button are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_4);

        // SetMusictype

        switch (Settings.choosen_music) {
            // Each of cases 1 to 4 creates a track, sets this activity as its completion listener
            // and starts it. For any other value no player is made and musicPlayer stays null,
            // which the null checks in the other methods allow for.
            case 1:
                musicPlayer = MediaPlayer.create(this, R.raw.s20);
                musicPlayer.setOnCompletionListener(this);
                musicPlayer.start();
                break;
            case 2:
                musicPlayer = MediaPlayer.create(this, R.raw.music2s20);
                musicPlayer.setOnCompletionListener(this);
                musicPlayer.start();
                break;
            case 3:
                musicPlayer = MediaPlayer.create(this, R.raw.music3s20);
                musicPlayer.setOnCompletionListener(this);
                musicPlayer.start();
                break;
            case 4:
                musicPlayer = MediaPlayer.create(this, R.raw.stille20s);
                musicPlayer.setOnCompletionListener(this);
                musicPlayer.start();
                break;
            default:
                break;
        }



        // Keeps the display on so the countdown stays visible during the round.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // init timer
        timerText = (TextView) findViewById(R.id.timer20);

        // Seeds the two-digit view until the first poll 100 ms later.
        timerText.setText("20");
        timer.start();

        if (timer.isRunning()) {
            // Loops until interrupted, posting each read to the UI thread. The int cast comes
            // before the division, so 15,800 ms remaining shows 15 in timer20 and 4,200 ms shows 4
            // in timer while timer20 is blanked.
            timerThread = new Thread() {
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            Thread.sleep(100);
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Integer time = (int) timer.getRemainingMillis() / 1000;
                                    String number = time.toString();

                                    // Wenn eine Sekunde angezeigt werden soll
                                    if (time < 10) {
                                        timerText = (TextView) findViewById(R.id.timer);
                                        timerText.setText(number);
                                        timerText = (TextView) findViewById(R.id.timer20);
                                        timerText.setText("");

                                    } else {
                                        timerText = (TextView) findViewById(R.id.timer20);
                                        timerText.setText(number);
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

        // pauseButton
        ImageButton pauseButton = (ImageButton) findViewById(R.id.pauseButton);

        // This activity handles the click itself through onClick.
        pauseButton.setOnClickListener(this);
        setupExercise();
        // Same round title that onClick and onPrepared restore after a pause or video.
        getSupportActionBar().setTitle(roundIndex + 1 + "/8");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns true for every item. Home closes a playing video or asks to quit, video loads it,
     * and the text item swaps text and image and flips its icon unless a video is playing, which
     * it then closes.
     */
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
            case R.id.text_in_actionbar:

                videoView = (VideoView) findViewById(R.id.videoView);
                imageView = (ImageView) findViewById(R.id.imageView1);
                TextView text = (TextView) findViewById(R.id.uebungstext);
                if (videoView.isPlaying()) {
                    videoView = (VideoView) findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                } else {
                    if (text.getVisibility() == View.VISIBLE) {
                        item.setIcon(R.drawable.indiv_text_button);
                        text.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        item.setIcon(R.drawable.indiv_image_button);
                        text.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }
                }
                break;

        }
        return true;

    }

    /**
     * Pauses music and stops the countdown whenever the screen is hidden, so the round does not
     * end unseen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
        }
        timer.stop();

    }

    /**
     * Resumes both unconditionally, so returning also clears a pause set with the pause button.
     */
    @Override
    public void onResume() {
        super.onResume();
        timer.resume();
        if (musicPlayer != null) {
            musicPlayer.start();
        }

    }

}

package com.bratenia.seven_minutes;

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

/**
 * Erholungsphase zwischen den Übungen: spielt 15 Sekunden Pausenton mit Countdown und startet danach
 * die nächste Activity.
 * Entspricht dem Layout training.xml
 */
public class MedPause extends TrainingActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener {


    /**
     * The countdown spans 16000 ms while the display starts at "15"; the seconds shown are
     * getRemainingMillis() divided by 1000.
     */
    IntervalActivity timer = new IntervalActivityImpl(1000L, 16000L);
    public MediaPlayer player;
    ImageButton pauseButton;
    TextView timerText;

    /**
     * Always the same pause track, with no choice by setting. Its end calls onCompletion, which
     * opens the next screen.
     */
    public void startMusic(){
            player= MediaPlayer.create(this, R.raw.pause15);
            player.setOnCompletionListener(this); // Dieser Listener wird aufgerufen, wenn audio fertig ist
            player.start();
        // The screen stays on for the whole rest phase.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showQuitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.quit_workout));
        builder.setMessage(getString(R.string.quit_workout_dialog));

        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish() only schedules closing, so the startActivity below still runs, and this
                // pause screen is not left on the back stack.
                TrainingActivity.resetExerciseNumber();
                finish();
                Intent intent = new Intent(MedPause.this, MainActivity.class);
                startActivity(intent);
            }
        });

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //nix
            }
        });

        builder.show();
    }

    /**
     * Shows the exercise video in place of the image. Timer and music are halted while it loads
     * and resume when the video is prepared or when loading is cancelled.
     */
    @Override
    public void playVideo(){
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVisibility(View.VISIBLE);
        exerciseText = (TextView) findViewById(R.id.uebungstext); // Die Übung wird in Text ausgewiesen
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Video is loading...");
        loadingDialog.setMessage("loading...");
        loadingDialog.setIndeterminate(false);
        // Cancelable so back can leave the loading dialog; the cancel listener then brings back
        // the image and the countdown.
        loadingDialog.setCancelable(true);


        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadingDialog.dismiss();
                videoView = (VideoView) findViewById(R.id.videoView);
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                timer.resume();
                player.start();

            }
        });
        loadingDialog.show();

        //Kein Ton!
        if(timer.isRunning())
        {
            // Halted only while running, so a stopped timer is not stopped again.
            timer.stop();
            if (player!=null)
            {
                if (player.isPlaying())
                {
                    player.pause();
                }
            }
        }

        try {

            //set the media controller buttons
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);

            //specify the location of media file
            Uri uri = Uri.parse(videoUrl);

            //Setting MediaController and URI
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        // Video, timer and music start only once the stream is prepared, so loading time does not
        // count against the rest phase.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the video
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.start();
                timer.resume();
                player.start();
                getSupportActionBar().setTitle(getString(R.string.erholungsphase));
                // Das Bild und der Übungstext werden versteckt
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

    /**
     * Back stops a playing video first. Only when none plays does it ask whether to quit.
     */
    @Override
    public void onBackPressed(){
        videoView= (VideoView) findViewById(R.id.videoView);
        // If the video is playing, back press means we stop the video and show the training activity again
        if (videoView.isPlaying()){
            videoView = (VideoView) findViewById(R.id.videoView);
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
        }
        else{
            showQuitDialog();
        }
    }

    /**
     * Pausiert oder startet den Timer und die Musik
     */
    @Override
    public void onClick(View v) {
        ImageView pauseImage;

        switch (v.getId()) {
            case R.id.pauseButton:
                pauseImage= (ImageView) findViewById(R.id.play_pause_button);
                // Toggle: a running timer is stopped and the music paused. Otherwise both resume.
                if (timer.isRunning()) {
                    timer.stop();
                    if(player!=null)
                    {
                        if(player.isPlaying())
                        {
                            player.pause();
                        }
                    }
                    pauseImage.setImageResource(R.drawable.four_play);
                    getSupportActionBar().setTitle("Pause");
                } else {
                    pauseImage.setImageResource(R.drawable.four_pause);
                    timer.resume();
                    player.start();
                    // After resuming, the title adds the exercise number out of 12 to the
                    // rest-phase name.
                    getSupportActionBar().setTitle(getString(R.string.erholungsphase) + " " + TrainingActivity.getExerciseNumber() + "/12");
                }
                break;
        }
    }

    // Nach Ende der Audiodatei wird die nächste Activity gestartet.
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.player!=null)
        {
            // Released and set to null so that onPause and onResume skip the finished player.
            this.player.release();
        }
        this.player=null;
        finish();

        // Unlike MedExercise, no bell plays and no counter is changed here; startNextActivity
        // decides what follows.
        startNextActivity();
    }

    /**
     * Erzeugt alles beim Start dieser Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training);

        // find the pause button
        pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);

        // Mediaplayer wird gestartet
        startMusic();

        // timer20 holds two-digit values and timer single digits; the start value is shown before
        // the first tick.
        timerText = (TextView) findViewById(R.id.timer20);
        timerText.setText("15");

        timer.start();
        if(timer.isRunning())
        {
            // Hintergrundthread, der die Timeranzeige alle 100 ms im UI-Thread aktualisiert
            timerThread = new Thread() {
                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            // Polls every 100 ms, so a new second appears within a tenth of a
                            // second.
                            Thread.sleep(100L);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast applies before the division, which truncates: 14600
                                    // ms gives 14, 9800 ms gives 9.
                                    Integer remainingSeconds = (int) timer.getRemainingMillis() / 1000;
                                    String remainingSecondsText =remainingSeconds.toString() ;
                                    // From 9 down the value moves to the timer view and timer20 is
                                    // cleared.
                                    if (remainingSeconds< 10)
                                    {
                                        timerText = (TextView) findViewById(R.id.timer);
                                        timerText.setText(remainingSecondsText);
                                        timerText = (TextView) findViewById(R.id.timer20);
                                        timerText.setText("");

                                    }
                                    else
                                    {
                                        timerText = (TextView) findViewById(R.id.timer20);
                                        timerText.setText(remainingSecondsText);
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
        setRestPhaseTitle();


        loadExercise();

        // The exercise sound plays after loadExercise, while the pause track is already running.
        playExerciseSound();

    }

    /*
     * When an Item in the Menu is selected, we do stuff. The video item starts the video, which stops the timer
     * and the music.
     * The text_in_actionbar item sets the text or the image invisible, depending on which is shown
     * We also change the icons depending on which is shown
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, handled or not, is reported as consumed by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                videoView = (VideoView) findViewById(R.id.videoView);
                // If the video is playing, back press means we stop the video and show the training activity again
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
                playVideo();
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

    // Wenn keine Aktivität im Vordergrund ist, Pausiert die App
    @Override
    protected void onPause() {
        // The countdown halts together with the music so the rest phase does not run on in the
        // background.
        super.onPause();
        if(player!=null)
        {
            if(player.isPlaying())
            {
                player.pause();
            }
        }
        timer.stop();
    }

    //Beim Zurückkommen in die App wird alles wieder fortgesetzt
    @Override
    public void onResume(){
        // Also runs right after onCreate, when timer and music have just been started.
        super.onResume();
        timer.resume();
        if(player!=null)
            player.start();


    }

}

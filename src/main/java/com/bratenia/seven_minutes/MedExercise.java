/*
 * Runs one exercise phase of the workout and hands over to the next screen when the phase's audio
 * track finishes. onCreate starts the track, starts the interval timer and launches a background
 * thread that redraws the countdown from the timer every 100 ms. Only the player's completion
 * callback moves the workout on: it advances the exercise counter shared through TrainingActivity
 * and opens either MedPause or the finished screen. The pause button, the video option and the
 * lifecycle callbacks stop and resume the timer and the player together so the countdown stays in
 * step with the music.
 */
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
import com.bratenia.bikinibody.Settings;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

/**
 * Übungsphase des Trainings: spielt 30 Sekunden Musik mit Countdown und startet danach die Pause
 * oder nach der letzten Übung den Abschlussbildschirm.
 * Entspricht dem Layout training.xml
 */
public class MedExercise extends TrainingActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener {



    /**
     * Shared by the display thread, the pause button, the video flow and the lifecycle callbacks.
     * start() is called once in onCreate, and stop() and resume() are used for every later pause
     * and continue.
     */
    IntervalActivity timer = new IntervalActivityImpl(1000L, 31000L);
    /**
     * Null until startMusic runs and again after onCompletion releases it. It also stays null if
     * Settings.choosen_music matches none of the four cases, so every later use checks for null
     * first.
     */
    public MediaPlayer player;
    ImageButton pauseButton;
    TextView timerText;

    public void startMusic(){
        // Each case creates its player, registers this activity as the completion listener and
        // starts playback. That listener is what ends the phase, so a new case must also register
        // it.
        switch(Settings.choosen_music){
            case 1:
                player = MediaPlayer.create(this, R.raw.s30);
                player.setOnCompletionListener(this);
                player.start();
                break;
            case 2:
                player = MediaPlayer.create(this, R.raw.music2s30);
                player.setOnCompletionListener(this);
                player.start();
                break;
            case 3:
                player = MediaPlayer.create(this, R.raw.music3s30);
                player.setOnCompletionListener(this);
                player.start();
                break;
            case 4:
                player = MediaPlayer.create(this, R.raw.stille30s);
                player.setOnCompletionListener(this); // Dieser Listener wird aufgerufen, wenn audio fertig ist
                player.start();
                break;
        }
        // Set after the switch, whichever track was chosen, so the screen stays on while this
        // window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public void showQuitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.quit_workout));
        builder.setMessage(getString(R.string.quit_workout_dialog));

        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The shared counter is cleared before leaving. finish() removes this activity so
                // that Back from MainActivity does not return to an abandoned exercise.
                TrainingActivity.resetExerciseNumber();
                finish();
                Intent intent = new Intent(MedExercise.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // No only closes the dialog. Nothing here paused the timer or the music, so both keep
        // running.
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //nix
            }
        });

        builder.show();
    }

    /**
     * Shows the video view behind a cancellable loading dialog and pauses the countdown and music
     * while the stream loads. onPrepared then starts the video and resumes both, so the phase
     * keeps counting down during the video.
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
        loadingDialog.setCancelable(true);


        // Cancelling a slow load restores the exercise image and resumes the timer and music, so
        // the phase does not stay frozen without a video.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadingDialog.dismiss();
                videoView = (VideoView) findViewById(R.id.videoView);
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                timer.resume();
                if (player != null)player.start();

            }
        });
        loadingDialog.show();

        //Kein Ton!
        if(timer.isRunning())
        {
            // The pause happens only if the timer is running. The player is paused only when it is
            // actually playing, because it may be null or already paused.
            timer.stop();
            if (player!=null)
            {
                if (player.isPlaying())
                {
                    player.pause();
                }
            }
        }

        // A bad or unparsable videoUrl is only logged here. The method carries on to register the
        // prepared listener.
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
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the video
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.start();
                timer.resume();
                if (player!=null)player.start();
                // The title is restored because the pause button may have left it at "Pause". For
                // exercise 3 the title reads "3/12".
                getSupportActionBar().setTitle(TrainingActivity.getExerciseNumber() + "/12");
                // Das Bild und der Übungstext werden versteckt
                imageView.setVisibility(View.GONE);
                exerciseText.setVisibility(View.GONE);

                // When the video ends, the image comes back, but the exercise text stays hidden as
                // onPrepared left it.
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
            // This only ends the video. The timer and music were resumed in onPrepared and keep
            // running.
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
                // The timer's running state alone decides the toggle. While paused, the button
                // shows the play icon and the title shows "Pause".
                if (timer.isRunning()) {
                    timer.stop();
                    if(player!=null)
                    {
                        if(player.isPlaying())
                        {
                            player.pause();
                        }
                    }
                    getSupportActionBar().setTitle("Pause");
                    pauseImage.setImageResource(R.drawable.four_play);
                } else {
                    pauseImage.setImageResource(R.drawable.four_pause);
                    timer.resume();
                    if(player!=null)
                        player.start();
                    getSupportActionBar().setTitle(TrainingActivity.getExerciseNumber() + "/12");
                }
                break;
        }
    }

    // Dieser Listener startet MedPause (oder nach der letzten Übung den Abschlussbildschirm), nachdem die Audiodatei fertig ist.
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The bell rings first, then the player is released and nulled. Nulling it makes the
        // onPause that follows finish() skip the released player.
        playBellSound();
        if (this.player!=null)
        {
            this.player.release();

        }
        this.player=null;
        finish();
        // After advanceExercise(0), a counter value of 13 ends the workout, which is one past the
        // 12 in the "n/12" titles. Stats are saved and the counter is reset before the finished
        // screen opens; any other value leads to MedPause.
        TrainingActivity.advanceExercise(0);
        if (TrainingActivity.getExerciseNumber()==13){
            saveWorkoutStats();
            TrainingActivity.resetExerciseNumber();
            startActivity(new Intent(this, WorkoutFinishedScreen.class));
        }
        else{
            startActivity(new Intent(this, MedPause.class));
        }

    }

    /**
     * Erzeugt alles beim Start dieser Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout must be set before any findViewById call. startMusic runs just before
        // timer.start() so the music and the countdown begin together.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training);

        // find the pause button
        pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);

        // Mediaplayer wird gestartet
        startMusic();

        timerText = (TextView) findViewById(R.id.timer20);
        // The timer20 view shows the starting value until the display thread's first update, about
        // 100 ms later.
        timerText.setText("30");

        timer.start();
        // The display thread is created only when the timer reports running right after start().
        if(timer.isRunning())
        {
            // Hintergrundthread, der die Timeranzeige alle 100 ms im UI-Thread aktualisiert
            timerThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // The loop runs until the thread is interrupted. An interrupt during sleep
                        // throws InterruptedException, which the empty catch turns into a quiet
                        // exit.
                        while (!isInterrupted()) {
                            Thread.sleep(100L);
                            // Views may only be changed on the UI thread, so each tick posts its
                            // update there instead of touching timerText from this thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast applies before the division, and integer division
                                    // truncates. For example, 9,500 ms left gives 9, which goes
                                    // into R.id.timer while timer20 is cleared; 15,200 ms gives
                                    // 15, which goes into timer20.
                                    Integer remainingSeconds = (int) timer.getRemainingMillis() / 1000;
                                    String remainingSecondsText =remainingSeconds.toString() ;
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

        // Called after the views and timer are set up, so the inherited title and exercise content
        // load onto the finished layout.
        setCountTitle();
        loadExercise();

    }

    /*
     * When an Item in the Menu is selected, we do stuff. The video item starts the video, which stops the timer
     * and the music.
     * The text_in_actionbar item sets the text or the image invisible, depending on which is shown
     * We also change the icons depending on which is shown
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Mirrors onBackPressed: a playing video is stopped, otherwise the quit dialog
            // appears.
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
            // While a video plays, this only stops the video. Otherwise it swaps between the text
            // and the image and sets the icon for the view that is now hidden.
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
        // True is returned for every item, including unmatched ones, so each selection counts as
        // handled.
        return true;
    }

    // Wenn keine Aktivität im Vordergrund ist, Pausiert die App
    @Override
    protected void onPause() {
        // Pausing the player and stopping the timer together keeps them aligned while the app is
        // in the background. onResume restarts both.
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
        super.onResume();
        // This also runs right after onCreate, when the timer was just started and the music is
        // already playing.
        timer.resume();
        if(player!=null)
            player.start();


    }

}

/*
 * Runs the recovery phase before each exercise slot, showing the coming exercise and counting down
 * the configured pause seconds. It works like the exercise screen: an interval timer plus a 100 ms
 * polling thread that updates the labels on the UI thread. In the last ten seconds it may start a
 * short pause cue through backgroundPlayer, and at zero startExercise releases that player and
 * opens the exercise screen for the same index. The static exercise index is not changed here;
 * only the exercise screen advances it.
 */
package com.bratenia.individuel_workout;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.interval.IntervalActivityImpl;

public class IndivWorkoutPause extends IndividualWorkoutSuperclass implements View.OnClickListener{

    /**
     * Updated by each countdown tick and read by onClick; the starting 30 matters only if the
     * button is pressed before the first update, and then it takes the branch for ten seconds or
     * more.
     */
    Integer remainingSeconds = 30;
    ImageButton pauseButton;
    TextView timerLabel;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_coach_exercise);

        // Toolbar erzeugen
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The duration is pauseSeconds in milliseconds, e.g. 10 seconds gives 10000.
        timer = new IntervalActivityImpl(1000L, IndividualWorkoutSettings.pauseSeconds * 1000);

        // Damit Bildschirm wegen langer Inaktivität nicht schwarz wird
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);

        // Countdown-Label auf variable Zahl setzen
        timerLabel = (TextView) findViewById(R.id.timer20);
        timerLabel.setText("" + IndividualWorkoutSettings.pauseSeconds);

        timer.start();

        if(timer.isRunning()) {

            timerThread = new Thread() { //Erzeuge Thread für Countdown
                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            Thread.sleep(100);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Truncating division: for a 10-second pause, 10000 ms shows
                                    // 10 in timer20, and 9999 ms shows 9 in the large label.
                                    remainingSeconds = (int)timer.getRemainingMillis() / 1000;
                                    String displayString = remainingSeconds.toString();

                                    // Each update below ten seconds calls playPauseCue, which
                                    // creates a player only while backgroundPlayer is null, so
                                    // later updates do not create more players.
                                    if(remainingSeconds < 10) {

                                        // pause10 abspielen
                                        playPauseCue();

                                        // Große Zahl
                                        timerLabel = (TextView) findViewById(R.id.timer);
                                        timerLabel.setText(displayString);
                                        timerLabel = (TextView) findViewById(R.id.timer20);
                                        timerLabel.setText("");

                                        // At zero, startExercise runs first and playBell after it.
                                        if(remainingSeconds <= 0) {

                                            startExercise();
                                            playBell();

                                        }

                                    } else {

                                        timerLabel = (TextView) findViewById(R.id.timer20);
                                        timerLabel.setText(displayString);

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


        // The parentheses make the +1 a numeric addition rather than string concatenation, e.g.
        // index 0 of 4 gives the recovery label followed by "1/4".
        getSupportActionBar().setTitle(getString(R.string.erholungsphase) + " " + (IndividualWorkoutSettings.currentExerciseIndex + 1) + "/" + IndividualWorkoutSettings.exerciseCount);

        // Bild anzeigen für derzeitige Übung
        String currentExerciseDescription = ChooseExercises.exerciseNames.get(IndividualWorkoutSettings.currentExerciseIndex);
        // The index still points at the exercise that follows this pause, so its picture is shown
        // in advance.
        showExercise(currentExerciseDescription);

        prepareAudio();

    }

    public void onClick(View v) {

        switch(v.getId()) {

            case R.id.pauseButton:

                ImageView playPauseButton = (ImageView) findViewById(R.id.play_pause_button);

                if (timer.isRunning()) {
                    timer.stop();

                    // The player is paused only in the last ten seconds.
                    if (remainingSeconds < 10  && backgroundPlayer != null) {
                        if(backgroundPlayer != null) {
                            if (backgroundPlayer.isPlaying()) {
                                backgroundPlayer.pause();
                            }
                        }
                    }

                    getSupportActionBar().setTitle("Pause");
                    playPauseButton.setImageResource(R.drawable.four_play);

                } else {

                    timer.resume();

                    // Resume calls start() on any player that is not null.
                    if(backgroundPlayer != null) {
                        backgroundPlayer.start();
                    }

                    playPauseButton.setImageResource(R.drawable.four_pause);
                    getSupportActionBar().setTitle(getString(R.string.erholungsphase) + " " + (IndividualWorkoutSettings.currentExerciseIndex + 1) + "/" + IndividualWorkoutSettings.exerciseCount);

                }

                break;

            default:
                break;

        }

    }

    public void startExercise() {

        // finish() and the new activity only schedule lifecycle changes, so the player release
        // below still runs in this call.
        finish();
        timer.reset();
        Intent intent = new Intent(IndivWorkoutPause.this, IndivWorkoutExercise.class);
        startActivity(intent);


        // Laufenden Sound stoppen und freigeben
        if (backgroundPlayer != null) {
            if (backgroundPlayer != null) {
                if (backgroundPlayer.isPlaying()) {
                    backgroundPlayer.stop();
                    Log.e("++++++RELEASE++++++", "RELEASE!");
                }
            }

        }

        if(backgroundPlayer != null) {
            // Released and then set to null so that the null checks skip the freed player.
            backgroundPlayer.release();
        }

        backgroundPlayer = null;

    }

    /**
     * Starts the pause cue only when no player exists and the pause is longer than 5 seconds, e.g.
     * a 10-second pause plays it and a 5-second pause does not; the player is kept in
     * backgroundPlayer, which blocks a second creation and lets onClick and startExercise act on
     * it.
     */
    public void playPauseCue() {

        // Sound für Pause einfügen, wenn Pause lange genug war
        if(backgroundPlayer == null) { // Grundbedingung: Es wird nichts anderes abgespielt
            if (IndividualWorkoutSettings.pauseSeconds > 5) {
                backgroundPlayer = MediaPlayer.create(this, R.raw.pause10);
                backgroundPlayer.start();
            }

        }

    }


}

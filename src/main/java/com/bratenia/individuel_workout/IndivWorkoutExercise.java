/*
 * Runs one timed exercise slot of the individual workout, then hands over to the next pause or to
 * the finish screen. onCreate starts the background music chosen in the app settings, an interval
 * timer for the configured exercise seconds, and a thread that every 100 ms posts a UI update
 * based on the timer's remaining time. When the remaining whole seconds reach zero, finishExercise
 * releases the music, advances the shared static exercise index and opens the pause screen; after
 * the last slot it resets the index and opens the finish screen instead. The pause button stops
 * the timer and music and resumes them on the next press.
 */
package com.bratenia.individuel_workout;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.interval.IntervalActivityImpl;

public class IndivWorkoutExercise extends IndividualWorkoutSuperclass implements View.OnClickListener {

    TextView timerLabel;
    ImageButton pauseButton;

    public void onCreate(Bundle savedIntanceState) {

        super.onCreate(savedIntanceState);
        setContentView(R.layout.personal_coach_exercise);

        // Toolbar erzeugen
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The duration is exerciseSeconds in milliseconds, e.g. 30 seconds gives 30000.
        timer = new IntervalActivityImpl(1000L, IndividualWorkoutSettings.exerciseSeconds * 1000);

        // Damit Bildschirm wegen langer Inaktivität nicht schwarz wird
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Für Hintergrundmusik sorgen:
        switch (Settings.choosen_music) {
            // Values 1 to 4 start a looping track; any other value starts no music here, and later
            // uses of backgroundPlayer check it for null.
            case 1:
                backgroundPlayer = MediaPlayer.create(IndivWorkoutExercise.this, R.raw.music1);
                backgroundPlayer.setLooping(true);
                backgroundPlayer.start();
                break;

            case 2:
                backgroundPlayer = MediaPlayer.create(IndivWorkoutExercise.this, R.raw.music2);
                backgroundPlayer.setLooping(true);
                backgroundPlayer.start();
                break;

            case 3:
                backgroundPlayer = MediaPlayer.create(IndivWorkoutExercise.this, R.raw.music3);
                backgroundPlayer.setLooping(true);
                backgroundPlayer.start();
                break;

            case 4:
                backgroundPlayer = MediaPlayer.create(IndivWorkoutExercise.this, R.raw.stille30s);
                backgroundPlayer.setLooping(true);
                backgroundPlayer.start();
                break;

            default:
                break;


        }


        pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);

        // Countdown-Label auf variable Zahl setzen
        timerLabel = (TextView) findViewById(R.id.timer20);
        // Shows the full configured seconds until the thread's first update replaces them.
        timerLabel.setText("" + IndividualWorkoutSettings.exerciseSeconds);

        timer.start();

        // The countdown thread is created only if the timer reports running right after start().
        if(timer.isRunning()) {

            timerThread = new Thread() { // Countdown-Threat erzeugen
                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            // Polling every 100 ms keeps the shown second close to the timer; the
                            // view changes are posted with runOnUiThread because views may only be
                            // changed on the main thread.
                            Thread.sleep(100);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The division truncates the remaining milliseconds, e.g. 9999
                                    // ms shows 9 and 999 ms shows 0, so the slot ends once less
                                    // than one second remains.
                                    Integer verbleibendeSekunden = (int) timer.getRemainingMillis() / 1000;
                                    String anzeigeString = verbleibendeSekunden.toString();

                                    // Below 10 seconds the number moves from the small timer20
                                    // label to the large timer label, and timer20 is cleared so
                                    // only one number is visible.
                                    if (verbleibendeSekunden < 10) {

                                        // Große Zahl
                                        timerLabel = (TextView) findViewById(R.id.timer);
                                        timerLabel.setText(anzeigeString);


                                        timerLabel = (TextView) findViewById(R.id.timer20);
                                        timerLabel.setText("");


                                        // At zero, finishExercise runs first and playBell after
                                        // it.
                                        if (verbleibendeSekunden <= 0) {

                                            // Umschalten auf die nächste Übung
                                            finishExercise();
                                            playBell();

                                        }

                                    } else {

                                        timerLabel = (TextView) findViewById(R.id.timer20);
                                        timerLabel.setText(anzeigeString);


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

        // Aktuelle Nummer der Übung über die ActionBar ausgeben
        getSupportActionBar().setTitle(IndividualWorkoutSettings.currentExerciseIndex + 1 + "/" + IndividualWorkoutSettings.exerciseCount);

        // Name der Übung anzeigen
        showExercise(ChooseExercises.exerciseNames.get(IndividualWorkoutSettings.currentExerciseIndex));

    }


    public void onClick(View v) {

        switch(v.getId()) {

            case R.id.pauseButton:

                // The icon changes on a separate image view, not on the clicked button.
                ImageView playPauseButton = (ImageView) findViewById(R.id.play_pause_button);

                // The timer's running state serves as the pause flag, so the next press takes the
                // resume branch.
                if (timer.isRunning()) {
                    timer.stop();

                    if(backgroundPlayer != null) {
                        if (backgroundPlayer.isPlaying()) {
                            backgroundPlayer.pause();
                        }
                    }
                    getSupportActionBar().setTitle("Pause");
                    playPauseButton.setImageResource(R.drawable.four_play);

                } else {

                    timer.resume();

                    if(backgroundPlayer != null) {
                        backgroundPlayer.start();
                    }

                    playPauseButton.setImageResource(R.drawable.four_pause);
                    // Restores the slot title that "Pause" replaced; currentExerciseIndex + 1 is
                    // added as integers before the string joins, e.g. index 2 of 5 gives "3/5".
                    getSupportActionBar().setTitle(IndividualWorkoutSettings.currentExerciseIndex + 1 + "/" + IndividualWorkoutSettings.exerciseCount);

                }

                break;

            default:
                break;

        }

    }

    public void finishExercise() {


        // finish() only asks for the activity to close; the rest of this method still runs, which
        // is where the next screen is started.
        finish();
        timer.reset();

        // Musik stoppen und freigeben
        if(backgroundPlayer != null) {
            if (backgroundPlayer.isPlaying()) {
                backgroundPlayer.stop();
            }
        }

        if(backgroundPlayer != null) {
            // The player is released after stopping and then set to null, so the null checks
            // elsewhere skip it.
            backgroundPlayer.release();
        }

        backgroundPlayer = null;

        // nächste Übung oder Ende
        if (IndividualWorkoutSettings.currentExerciseIndex + 1 < IndividualWorkoutSettings.exerciseCount) {
            // weitere Übungen vorhanden
            IndividualWorkoutSettings.currentExerciseIndex++;
            // Reached while index + 1 < exerciseCount; e.g. with 3 exercises the indices 0 and 1
            // are raised to 1 and 2 here, and index 2 takes the finish branch.
            Intent intent = new Intent(IndivWorkoutExercise.this, IndivWorkoutPause.class);
            startActivity(intent);

        } else {
            // keine weitere Übungen vorhanden --> Ende
            MainActivity.AUSGEFUEHRTES_WORKOUT = getString(R.string.indiv_workout);
            Intent intent = new Intent(IndivWorkoutExercise.this, WorkoutFinishedScreen.class);
            startActivity(intent);
            // Resetting the index after the last slot lets the next workout begin at the first
            // exercise.
            IndividualWorkoutSettings.currentExerciseIndex = 0;

        }


    }
}

/*
 * Screen for an exercise done by repetitions in the personal coach. onCreate starts looping
 * background music picked in Settings, loads the exercise media, and shows the repetition count
 * and progress. Pressing done calls finishRepetition, which releases the music and, using the
 * shared blockRound counter, opens either the next preview or the rating screen. Back, the home
 * button and the action bar items first stop a playing video and otherwise ask before leaving. The
 * music follows pause and resume.
 */
package com.bratenia.personal_coach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Klasse für die Durchführung einer Wiederholung im Pesonal-Coach.
 */
public class ExerciseRepetition extends ExerciseKeys implements View.OnClickListener {

    TextView repetitionsView;
    ImageButton doneButton;
    private int numberOfSets;
    private Tracker tracker;
    public static String screenName = "PC-Exercise-Repetition";
    /**
     * Owned by this screen. It is null when no track was chosen, and it is set to null again after
     * release so the lifecycle methods skip it.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_coach_repetition);

        numberOfSets = getIntent().getIntExtra("numberOfSets", 0);          // Anzahl der Sets
        logValue  (numberOfSets);
        tracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   // Bildschirm bleibt an

        // Values 1 to 4 pick a looping track. Any other value leaves mediaPlayer null, which is
        // why every later use checks for null.
        switch (Settings.choosen_music) {
            case 1:
                mediaPlayer = MediaPlayer.create(this, R.raw.music1);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 2:
                mediaPlayer = MediaPlayer.create(this, R.raw.music2);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 3:
                mediaPlayer = MediaPlayer.create(this, R.raw.music3);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 4:
                mediaPlayer = MediaPlayer.create(this, R.raw.stille30s);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;

        }


        loadExerciseMedia();

        // Wenn sie erste Übung ist...
        if (blockRound == 0) {
            // blockRound is reset to 0 when moving to the rating or quitting, so this runs once
            // per exercise.
            loadSeconds();
        }

        repetitionsView = (TextView) findViewById(R.id.repetitions);
        // exerciseValue is shown in front of the repetitions label, for example 12 followed by the
        // localized word.
        repetitionsView.setText(exerciseValue + " " + getString(R.string.repetitions));


        doneButton = (ImageButton) findViewById(R.id.repetition_done);
        doneButton.setOnClickListener(this);

        updateProgress(numberOfSets, false);
    }

    /**
     * Wird ausgeführt, wenn eine Wiederholung abgeschlossen ist.
     */
    public void finishRepetition() {

        // incrementPreview is called before the screen closes and before the next screen is
        // started.
        incrementPreview();
        finish();

        // Only a playing player is stopped, but any existing one is released. The reference is
        // then dropped so onPause and onResume no longer touch it.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
        if (mediaPlayer != null)
            mediaPlayer.release();

        mediaPlayer = null;


        // blockRound counts finished rounds of this exercise, and the preview repeats while it is
        // at most 2 and at most numberOfSets. With 3 sets, rounds 1 and 2 go to the preview and
        // round 3 goes to the rating. With 1 set, round 1 previews and round 2 rates. With 0 sets,
        // the first round rates at once.
        blockRound++;
        if (blockRound <= 2 && blockRound <= numberOfSets) {               // Weiter zur Vorschau, sonst zur Bewertung der Übung
            startExercise(ExerciseRepetition.this, VorschauExercise.class, numberOfSets);
            // adjustTimeValue runs only on the preview path, after the next screen has been
            // started.
            adjustTimeValue();
        } else {
            startExercise(ExerciseRepetition.this, BewerteExercise.class, numberOfSets);
            blockRound = 0;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.repetition_done:
                finishRepetition();
            default:
                break;
        }
    }

    /**
     * Zeigt eine Dialogbox an, bevor man das Workout vollständig verlässt.
     */
    @Override
    public void confirmQuit() {

        // Asks before leaving. Yes resets blockRound, returns to MainActivity and releases the
        // music; no just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.quit_workout));
        builder.setMessage(getString(R.string.quit_workout_dialog));

        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                blockRound = 0;
                finish();
                Intent intent = new Intent(ExerciseRepetition.this, MainActivity.class);
                startActivity(intent);

                if (mediaPlayer != null && mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                if (mediaPlayer != null)
                    mediaPlayer.release();

                mediaPlayer = null;
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.show();

    }

    @Override
    public void onBackPressed() {
        // Back first stops a playing video and shows the still image again. Only when no video
        // plays does it ask to quit.
        videoView = (VideoView) findViewById(R.id.videoView);

        if (videoView.isPlaying()) {
            videoView = (VideoView) findViewById(R.id.videoView);
            videoView.setVisibility(View.GONE);
            exerciseImage.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
        } else {
            confirmQuit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Welcher Button wurde gedrückt?
        switch (item.getItemId()) {
            // The home arrow behaves the same as Back.
            case android.R.id.home:
                videoView = (VideoView) findViewById(R.id.videoView);
                if (videoView.isPlaying()) {
                    videoView = (VideoView) findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    exerciseImage.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();

                } else {
                    confirmQuit();
                }
                break;
            case R.id.video:
                // Each action bar button sends its own analytics event before acting.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(screenName)
                        .setAction("Video-Button")
                        .build());

                setupVideo();
                break;
            case R.id.text_in_actionbar:

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(screenName)
                        .setAction("Erklärung-Button")
                        .build());

                videoView = (VideoView) findViewById(R.id.videoView);
                exerciseImage = (ImageView) findViewById(R.id.imageView1);
                TextView text = (TextView) findViewById(R.id.uebungstext);

                // The text button cycles through states. A playing video is stopped first.
                // Otherwise visible text is hidden and the image shown, or the image is hidden and
                // the text shown, and the icon switches to offer the other view next time.
                if (videoView.isPlaying()) {
                    videoView = (VideoView) findViewById(R.id.videoView);
                    videoView.setVisibility(View.GONE);
                    exerciseImage.setVisibility(View.VISIBLE);
                    videoView.stopPlayback();
                } else if (text.getVisibility() == View.VISIBLE) {
                    item.setIcon(R.drawable.indiv_text_button);
                    text.setVisibility(View.GONE);
                    exerciseImage.setVisibility(View.VISIBLE);
                } else {
                    item.setIcon(R.drawable.indiv_image_button);
                    text.setVisibility(View.VISIBLE);
                    exerciseImage.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        // Returning true marks every item as handled, including unknown ones.
        return true;
    }


    @Override
    protected void onPause() {

        super.onPause();
        // Music pauses only while playing and restarts in onResume. A released player is null, so
        // it stays silent.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (mediaPlayer != null)
            mediaPlayer.start();
    }

}

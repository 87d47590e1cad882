/*
 * Drives the individual workout with Robolectric, from the settings screen through exercise
 * choice, rest and exercise screens, and checks the rules each step keeps. The checks cover
 * counter limits, settings that survive only confirmation, refused duplicate names, the rest cue,
 * a video that holds the timer, pausing and quitting. The screens share their state through static
 * fields such as IndividualWorkoutSettings.exerciseSeconds, pauseSeconds and currentExerciseIndex,
 * and several assertions read those fields directly. Each test reaches a screen by acting on the
 * one before it, because every screen relies on the statics set earlier.
 */
package com.bratenia.individuel_workout;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.individuel_workout.database.SavedWorkout;
import com.bratenia.individuel_workout.database.SavedWorkoutLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the individual workout rests on: setting limits, names, the rest cue, pausing, the video and quitting. */
@RunWith(RobolectricTestRunner.class)
public class IndividualWorkoutRulesTest extends IndividualWorkoutFlow {

    @Test
    public void settingsNeverDropToZeroAndOnlyOkKeepsThem() throws Exception {
        // Fresh settings start at a 10 s rest (checked again below) and a 30 s exercise. One minus
        // on the count leaves 1. Two minus presses on the rest go 10 → 5 and then stay at 5, so
        // the step is 5 and the floor is 5. One plus on the exercise goes 30 → 35.
        IndividualWorkoutSettings settings = openSettings();
        settings.findViewById(R.id.minusBtnNumber).performClick();
        settings.findViewById(R.id.minusBtnPauseTime).performClick();
        settings.findViewById(R.id.minusBtnPauseTime).performClick();
        settings.findViewById(R.id.plusBtnExerciseTime).performClick();
        assertEquals("1", text(settings, R.id.actualNumberOfExercises));
        assertEquals("5", text(settings, R.id.pauseTime));
        assertEquals("35", text(settings, R.id.exerciseTime));
        // Back leaves without confirming, so the 35 shown on screen never reaches the static,
        // which still holds 30.
        settings.onBackPressed();
        assertTrue(next(settings) instanceof MainActivity);
        assertEquals(30, IndividualWorkoutSettings.exerciseSeconds);

        // A new settings screen shows the default rest again, so the earlier edits were not kept
        // anywhere.
        settings = openSettings();
        assertEquals("10", text(settings, R.id.pauseTime));
        settings.findViewById(R.id.plusBtnPauseTime).performClick();
        settings.findViewById(R.id.plusBtnNumber).performClick();
        // Two exercises were set, so the choose screen builds one row per exercise in its
        // linearLayout. Going on is what stores the 15 s rest (10 + 5) into pauseSeconds.
        assertEquals(2, ((LinearLayout) choose(settings).findViewById(R.id.linearLayout)).getChildCount());
        assertEquals(15, IndividualWorkoutSettings.pauseSeconds);
    }

    @Test
    public void takenNameIsRefusedAndNoRunsWithoutSaving() throws Exception {
        // Stores a workout named "Abs" beforehand, so that saving under the same name collides.
        SavedWorkoutLoader store = new SavedWorkoutLoader(RuntimeEnvironment.getApplication());
        store.saveWorkout(new SavedWorkout("Abs", "Cr", 1, 30, 10));
        ChooseExercises choose = choose(openSettings(), 17);
        saveAs("Abs");
        // The taken name only raises the change-name toast: no screen starts and the stored
        // workout is not replaced.
        assertEquals(str(R.string.change_workout_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).peekNextStartedActivity());
        choose.findViewById(R.id.okay_button_welcomescreen).performClick();
        // The negative button runs the workout without saving it; the chosen exercise still
        // reaches exerciseNames.
        press(dialog(), BUTTON_NEGATIVE);
        assertTrue(next(choose) instanceof IndivWorkoutPause);
        assertEquals("Russian Twist", BaseWorkoutActivity.exerciseNames.get(0));
        // Still one stored workout, and its exercises are the original "Cr", so the refused save
        // wrote nothing.
        assertEquals(1, store.loadAllWorkouts().size());
        assertEquals("Cr", store.loadWorkout("Abs").getExercises());
    }

    @Test
    public void restsLongerThanFiveSecondsPlayTheRestCue() throws Exception {
        ChooseExercises choose = choose(openSettings(), 4);
        press(dialog(), BUTTON_NEGATIVE);
        IndivWorkoutPause rest = next(choose);
        // The rest screen fills backgroundPlayer only after real time has passed. The loop sleeps
        // and drains the main looper up to 30 times (about 3 s) before the check.
        for (int i = 0; i < 30 && rest.backgroundPlayer == null; i++) {
            Thread.sleep(100);
            idle(0);
        }
        // The default rest is 10 s, which is longer than five, so the pause10 cue plays.
        assertTrue(plays(rest.backgroundPlayer, R.raw.pause10));
    }

    @Test
    public void videoHoldsTheCountdownWhileItLoads() throws Exception {
        ChooseExercises choose = choose(openSettings(), 4);
        press(dialog(), BUTTON_NEGATIVE);
        IndivWorkoutPause rest = next(choose);
        // Opening the video shows the video view and stops the rest countdown while the progress
        // dialog is up.
        shadowOf(rest).clickMenuItem(R.id.video);
        assertEquals(View.VISIBLE, rest.findViewById(R.id.videoView).getVisibility());
        assertFalse(rest.timer.isRunning());
        // Cancelling the loading dialog restarts the countdown and hides the video again.
        ShadowProgressDialog.getLatestDialog().cancel();
        idle(0);
        assertTrue(rest.timer.isRunning());
        assertEquals(View.GONE, rest.findViewById(R.id.videoView).getVisibility());
    }

    @Test
    public void pausingHoldsTimeAndMusicAndQuittingStartsOverAtTheFirstExercise() throws Exception {
        IndividualWorkoutSettings settings = openSettings();
        // Two exercises and a shorter exercise phase keep the run quick. The single minus on the
        // rest brings it to 5 s, not longer than five, so no rest cue player is created (checked
        // below).
        settings.findViewById(R.id.plusBtnNumber).performClick();
        for (int i = 0; i < 5; i++) settings.findViewById(R.id.minusBtnExerciseTime).performClick();
        settings.findViewById(R.id.minusBtnPauseTime).performClick();
        ChooseExercises choose = choose(settings, 0, 10);
        press(dialog(), BUTTON_NEGATIVE);
        IndivWorkoutPause rest = next(choose);
        IndivWorkoutExercise aquaman = afterCountdown(rest);
        assertNull(rest.backgroundPlayer);

        // The first click pauses: the title reads "Pause" and the music stops.
        aquaman.findViewById(R.id.pauseButton).performClick();
        assertEquals("Pause", aquaman.getSupportActionBar().getTitle());
        assertFalse(aquaman.backgroundPlayer.isPlaying());
        // Real time passes for 1.5 s, yet the remaining millis stay the same, so the paused timer
        // does not count down.
        long left = aquaman.timer.getRemainingMillis();
        Thread.sleep(1500);
        assertEquals(left, aquaman.timer.getRemainingMillis());
        // The second click resumes: the title goes back to "1/2" (exercise 1 of 2) and music1
        // plays again.
        aquaman.findViewById(R.id.pauseButton).performClick();
        assertEquals("1/2", aquaman.getSupportActionBar().getTitle());
        assertTrue(plays(aquaman.backgroundPlayer, R.raw.music1));

        // After the first exercise ends, the rest before the second one is shown and the static
        // index has moved to 1.
        rest = afterCountdown(aquaman);
        assertEquals(1, IndividualWorkoutSettings.currentExerciseIndex);
        rest.onBackPressed();
        // The negative answer to the quit dialog keeps the workout running.
        press(dialog(), BUTTON_NEGATIVE);
        assertFalse(rest.isFinishing());
        rest.onBackPressed();
        // The positive answer returns to the main screen and sets the index back to 0, so a later
        // workout starts at its first exercise.
        press(dialog(), BUTTON_POSITIVE);
        assertTrue(next(rest) instanceof MainActivity);
        assertEquals(0, IndividualWorkoutSettings.currentExerciseIndex);
        // Neither screen class may leave a timer thread running after the quit.
        noThreadsLeft(IndivWorkoutPause.class, IndivWorkoutExercise.class);
    }
}

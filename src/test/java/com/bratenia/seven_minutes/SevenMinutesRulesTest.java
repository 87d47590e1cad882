/*
 * Checks the rules under the 7-minute workout by jumping straight into a slot instead of playing
 * through. startAt writes the static workout and difficulty choices and the static exercise
 * counter, then opens the overview and presses start. Because those statics outlive a test,
 * startAt resets the counter before advancing it. The tests cover locked rows in the workout list,
 * rest lengths per difficulty, a two-sided slot after quitting, and the pause, text and video
 * controls of an exercise screen.
 */
package com.bratenia.seven_minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.android.vending.billing.InAppBillingService;
import com.bratenia.bikinibody.R;
import com.bratenia.database.HistoryWriter;
import com.bratenia.iap.IapChecker;
import com.bratenia.individuel_workout.IndividualWorkoutSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the 7-minute workout rests on: locks, phase lengths by difficulty, side slots, quitting, controls. */
@RunWith(RobolectricTestRunner.class)
public class SevenMinutesRulesTest extends SevenMinutesFlow {

    /**
     * Reads the next start recorded for from; the shadow removes it from its queue, so each call
     * sees a new start.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The workout list reached through the hard difficulty button.
     */
    private static MenuChoose7MinWorkout list() throws Exception {
        return click(click(start(), R.id.start_seven_minutes), R.id.button_seven_hard);
    }

    /** The overview of a workout at a difficulty, its start pressed with the counter at this slot. */
    private static Activity startAt(int workout, int difficulty, int slot) throws Exception {
        MenuChoose7MinWorkout.selectedWorkout = workout;
        MenuChooseDifficultySeven.selectedDifficulty = difficulty;
        // Resetting first keeps a counter left over from an earlier test from overshooting slot;
        // the counter is then stepped one at a time until it reaches slot.
        TrainingActivity.resetExerciseNumber();
        while (TrainingActivity.getExerciseNumber() < slot) TrainingActivity.advanceExercise(1);
        return click(show(Uebersicht.class, null), R.id.start_workout);
    }

    @Test
    public void strengthAndEnduranceStayLockedUntilEverythingIsBought() throws Exception {
        MenuChoose7MinWorkout list = list();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Before buying, rows 6 to 9 each start IapChecker instead of a workout.
        for (int row : new int[]{6, 7, 8, 9}) {
            tap(rows, row);
            assertEquals(IapChecker.class.getName(), started(list));
        }
        tap(rows, 6);
        IapChecker shop = next(list);
        // The product is marked as purchased before item 3 of the shop list is clicked, and the
        // click ends with adsRemoved set.
        InAppBillingService.setPurchased("com.example.bikini2016.all");
        shadowOf((ListView) shop.findViewById(R.id.listView)).performItemClick(3);
        assertTrue(IapChecker.adsRemoved);

        // A fresh list picks up the purchase: row 8 now opens IndividualWorkoutSettings and row 5
        // opens the strength overview.
        list = list();
        rows = list.findViewById(R.id.recycler_view);
        tap(rows, 8);
        assertEquals(IndividualWorkoutSettings.class.getName(), started(list));
        tap(rows, 5);
        Activity overview = next(list);
        assertEquals(str(R.string.seven_strength), text(overview, R.id.workout_name));
        assertEquals(str(R.string.seven_strength_uebersich), text(overview, R.id.uebersicht_exercises));
    }

    @Test
    public void restLastsTwentyFifteenOrTenSecondsByDifficultyAndTheLastExerciseFinishes() throws Exception {
        Class<?>[] rests = {EasyPause.class, MedPause.class, HardPause.class};
        Class<?>[] exercises = {EasyExercise.class, MedExercise.class, HardExercise.class};
        // Each difficulty starts the last slot of workout 2. Rest is 25 - 5 × difficulty seconds,
        // so 20, 15 and 10 for easy, medium and hard, while the exercise stays at 30 seconds.
        for (int difficulty = 1; difficulty <= 3; difficulty++) {
            Activity rest = startAt(2, difficulty, 12);
            assertEquals(rests[difficulty - 1], rest.getClass());
            assertEquals(str(R.string.erholungsphase) + " 12/12", title(rest));
            assertEquals(str(R.string.bergsteiger_jumping), text(rest, R.id.uebungstext));
            lasts(rest, 25 - 5 * difficulty);
            Activity exercise = next(rest);
            assertEquals(exercises[difficulty - 1], exercise.getClass());
            lasts(exercise, 30);
            // Finishing slot 12 leads to the finished screen.
            assertEquals("7 Minutes", text(next(exercise), R.id.finished_workout_name));
        }
        noThreadsLeft(rests);
        noThreadsLeft(exercises);
        // One history row per difficulty, three in all under the legs name.
        assertEquals(3, new HistoryWriter(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM HISTORY WHERE WORKOUT_NAME = ?", new String[]{str(R.string.db_7_legs)}).getCount());
        // Finishing leaves the counter at 1 for the next workout.
        assertEquals(1, TrainingActivity.getExerciseNumber());
    }

    @Test
    public void aSideSlotRunsBothSidesAgainAfterAWorkoutWasQuitOnItsSecondSide() throws Exception {
        // Medium, slot 1: the screen after the 15-second rest, once quit, is a MedExercise.
        Activity rest = startAt(1, 2, 1);
        lasts(rest, 15);
        assertTrue(quit(next(rest)) instanceof MedExercise);

        // Hard, slot 1: the first side lasts 16 seconds, then the SeitSeven screen for the second
        // side is quit.
        rest = startAt(1, 3, 1);
        lasts(rest, 10);
        Activity side = next(rest);
        lasts(side, 16);
        side = next(side);
        assertTrue(side instanceof SeitSeven);
        quit(side);
        noThreadsLeft(HardPause.class, SeitSeven.class);

        // Started again at slot 1, the rest still reads 1/12 and both sides run again: beckenlift2
        // for 16 seconds, then SeitSeven for 15, before the 2/12 rest.
        rest = startAt(1, 3, 1);
        assertEquals(str(R.string.erholungsphase) + " 1/12", title(rest));
        lasts(rest, 10);
        side = next(rest);
        assertEquals(str(R.string.beckenlift2), text(side, R.id.uebungstext));
        lasts(side, 16);
        side = next(side);
        assertTrue(side instanceof SeitSeven);
        lasts(side, 15);
        assertEquals(str(R.string.erholungsphase) + " 2/12", title(quit(next(side))));
    }

    @Test
    public void pauseTextAndVideoHoldOrSwitchTheExerciseScreen() throws Exception {
        // Workout 2, easy, slot 3: a 20-second rest, then the exercise runs 10 seconds before it
        // is paused.
        Activity rest = startAt(2, 1, 3);
        lasts(rest, 20);
        EasyExercise exercise = next(rest);
        idle(10000);
        exercise.findViewById(R.id.pauseButton).performClick();
        assertEquals("Pause", title(exercise));
        assertFalse(playing(R.raw.s30));
        // A minute spent paused is not counted; after resuming, the title is back at 3/12 and the
        // countdown sound plays again.
        idle(60000);
        exercise.findViewById(R.id.pauseButton).performClick();
        assertEquals("3/12", title(exercise));
        assertTrue(playing(R.raw.s30));

        View image = exercise.findViewById(R.id.imageView1), text = exercise.findViewById(R.id.uebungstext);
        // The text menu item toggles between the exercise text and the picture.
        shadowOf(exercise).clickMenuItem(R.id.text_in_actionbar);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        shadowOf(exercise).clickMenuItem(R.id.text_in_actionbar);
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());

        VideoView video = exercise.findViewById(R.id.videoView);
        // Opening the video shows a progress dialog and stops the countdown sound; cancelling it
        // hides the video and resumes the sound.
        shadowOf(exercise).clickMenuItem(R.id.video);
        assertTrue(dialog() instanceof ProgressDialog && dialog().isShowing());
        assertFalse(playing(R.raw.s30));
        dialog().cancel();
        idle(0);
        assertEquals(View.GONE, video.getVisibility());
        assertTrue(playing(R.raw.s30));
        shadowOf(exercise).clickMenuItem(R.id.video);
        // Once prepared, the video plays alongside the sound and the picture is hidden.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying() && playing(R.raw.s30));
        assertEquals(View.GONE, image.getVisibility());
        // Back hides the video, and the dialog shown is still the progress one.
        exercise.onBackPressed();
        assertEquals(View.GONE, video.getVisibility());
        assertTrue(dialog() instanceof ProgressDialog);
        // 10 seconds ran before the pause, so 20 of the 30 remain; the 4/12 rest comes after.
        lasts(exercise, 20);
        assertEquals(str(R.string.erholungsphase) + " 4/12", title(quit(next(exercise))));
    }
}

/*
 * Checks the single rules that the coach's jobs depend on, each by opening one screen directly
 * with the static counters in ExerciseKeys and the other screens set by hand. The rules cover
 * default set counts, shrinking repetition targets, rating steps and unlocks, limits on test
 * input, the endurance purchase lock, and quitting that clears block and side counters. Opening a
 * screen in the middle of a workout needs the statics set first, because the screens read their
 * position from them.
 */
package com.bratenia.personal_coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.iap.IapChecker;
import com.bratenia.personal_coach_shortened.BewerteExerciseShortened;
import com.bratenia.personal_coach_shortened.ExerciseSeitPersonalShortened;
import com.bratenia.personal_coach_shortened.VorschauExerciseShortened;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the coach's jobs rest on: rounds, ratings, input checks, locks and quitting. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCoachRulesTest extends CoachFlow {

    /**
     * Opens a screen directly with the numberOfSets extra the coach screens pass along, skipping
     * the screens before it.
     */
    private static <T extends Activity> T open(Class<T> cls, int numberOfSets) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("numberOfSets", numberOfSets);
        return show(cls, intent);
    }

    @Test
    public void roundsDialogsSendTheShownChoiceWhenOkIsLeftUntouched() throws Exception {
        // Negative (full workout) opens the sets dialog with item 2 already checked; confirming
        // without touching it sends 2 sets.
        TestOverScreen over = open(TestOverScreen.class, 0);
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, dialog().getListView().getCheckedItemPosition());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, next(over).getIntent().getIntExtra("numberOfSets", -1));

        // The same default applies when a tested workout is picked from the list.
        tested("Beckenlift", 20, "Kniebeugen", 10, "Ausfall", 20, "Sidestep", 20, "Donkeykick", 20, "Kniebeugen-Jump", 10);
        PCChoseAnotherWorkoutList list = click(startCoach(), R.id.other_workout_button);
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, next(list).getIntent().getIntExtra("numberOfSets", -1));

        over = open(TestOverScreen.class, 0);
        // Neutral (exit) goes back to the main screen.
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(next(over) instanceof MainActivity);
    }

    @Test
    public void repetitionRoundsShrinkTheTargetUntilTheRating() throws Exception {
        tested("Kniebeugen", 12);
        // With set 2 the screens work on Kniebeugen, seeded at 12.
        ExerciseKeys.currentSet = 2;
        Activity screen = open(VorschauExercise.class, 2);
        StringBuilder shown = new StringBuilder();
        while (!(screen instanceof BewerteExercise)) {
            shown.append(text(screen, R.id.repetitions).split(" ")[0]).append(' ');
            screen = click(screen, R.id.repetition_done);
        }
        // Each target shows twice, on the preview and on the repetition screen. It falls by 2 per
        // round over three rounds (12, 10, 8) before the rating screen, and numberOfSets is
        // carried through.
        assertEquals("12 12 10 10 8 8 ", shown.toString());
        assertEquals(2, screen.getIntent().getIntExtra("numberOfSets", -1));
    }

    @Test
    public void ratingStepGrowsWithTheValueAndTheLastRatingUnlocksTheNextFreeWorkout() throws Exception {
        // In workout 3 the three rating screens fall on Highknees, Ausfall and Bergsteiger in
        // turn, and each leads on to the next preview.
        tested("Highknees", 35, "Ausfall", 60, "Bergsteiger", 3, "Bergsteiger-Jump", 10);
        ExerciseKeys.workoutNumber = 3;
        int[] buttons = {R.id.too_easy_button, R.id.too_hard_button, R.id.too_hard_button};
        for (int button : buttons) {
            assertTrue(click(open(BewerteExercise.class, 0), button) instanceof VorschauExercise);
        }
        // The step grows with the value: 35 + 5 = 40 and 60 − 10 = 50, while 3 is not lowered by
        // too hard.
        assertEquals(40, prefs().getInt("Highknees", 0));
        assertEquals(50, prefs().getInt("Ausfall", 0));
        assertEquals(3, prefs().getInt("Bergsteiger", 0));

        // Set 6 is the last rating. Okay raises Bergsteiger-Jump from 10 to 12, sets the Legs flag
        // and moves Workout_Number on to 5.
        ExerciseKeys.currentSet = 6;
        assertTrue(click(open(BewerteExercise.class, 0), R.id.okay_button) instanceof WorkoutFinishedScreen);
        assertEquals(12, prefs().getInt("Bergsteiger-Jump", 0));
        assertTrue(prefs().getBoolean("Legs", false));
        assertEquals(5, prefs().getInt("Workout_Number", 0));
    }

    @Test
    public void shortenedRatingHasFixedStepsAndBellyHasAFourthExercise() throws Exception {
        tested("Seit", 30, "Bicycle", 2, "Ausfall", 10);
        ExerciseKeys.workoutNumber = 5;
        ExerciseKeys.currentSet = 3;
        // In workout 5 a rating at set 3 leads to one more preview, and only the next rating
        // finishes. Seit gains a fixed 4 (30 → 34); Bicycle at 2 is not lowered.
        assertTrue(click(open(BewerteExerciseShortened.class, 0), R.id.too_easy_button) instanceof VorschauExerciseShortened);
        assertTrue(click(open(BewerteExerciseShortened.class, 0), R.id.too_hard_button) instanceof WorkoutFinishedScreen);
        assertEquals(34, prefs().getInt("Seit", 0));
        assertEquals(2, prefs().getInt("Bicycle", 0));

        ExerciseKeys.workoutNumber = 1;
        ExerciseKeys.currentSet = 3;
        // In workout 1 the rating at set 3 already finishes; okay raises Ausfall from 10 to 12.
        assertTrue(click(open(BewerteExerciseShortened.class, 0), R.id.okay_button) instanceof WorkoutFinishedScreen);
        assertEquals(12, prefs().getInt("Ausfall", 0));
    }

    @Test
    public void testInputsOutsideTheirRangeAreRejectedOrRaised() throws Exception {
        ExerciseKeys.currentSet = 2;
        TestRepetition count = open(TestRepetition.class, 0);
        EditText input = count.findViewById(R.id.repetition_input);
        // 1000 repetitions are refused with a toast and no screen starts, while 200 is stored for
        // Kniebeugen.
        input.setText("1000");
        count.findViewById(R.id.confirm_button).performClick();
        assertEquals(str(R.string.insert_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(count).getNextStartedActivity());
        input.setText("200");
        assertTrue(click(count, R.id.confirm_button) instanceof VorschauTest);
        assertEquals(200, prefs().getInt("Kniebeugen", 0));

        ExerciseKeys.currentSet = 1;
        // Restart and then the negative answer open a new timed screen.
        TestTime time = click(open(TestTime.class, 0), R.id.restart_test);
        time.findViewById(R.id.stop_test).performClick();
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        time = next(time);
        // Only 0.8 s is measured, yet 2 is stored, so a short time is raised rather than refused.
        idle(800);
        time.findViewById(R.id.stop_test).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(next(time) instanceof VorschauTest);
        assertEquals(2, prefs().getInt("Beckenlift", 0));
    }

    @Test
    public void enduranceStaysLockedUntilBought() throws Exception {
        PCChoseAnotherWorkoutList list = click(startCoach(), R.id.other_workout_button);
        // A locked row opens the shop and leaves Workout_Number at 0.
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(3);
        IapChecker shop = next(list);
        assertEquals(0, prefs().getInt("Workout_Number", 0));
        ListView items = shop.findViewById(R.id.listView);
        // Without a purchase, the shop's endurance item leaves the unlock off.
        shadowOf(items).performItemClick(1);
        assertFalse(IapChecker.ausdauerUnlocked);

        // After the purchase is recorded, the same item unlocks endurance. Row 3 then shows its
        // plain title and opens the test, storing workout 4.
        InAppBillingService.setPurchased("com.example.bikini2016.ausdauer");
        shadowOf(items).performItemClick(1);
        list = click(startCoach(), R.id.other_workout_button);
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(str(R.string.seven_endurance), rows.getItemAtPosition(3));
        shadowOf(rows).performItemClick(3);
        assertTrue(next(list) instanceof PCWelcomeTestScreen);
        assertEquals(4, prefs().getInt("Workout_Number", 0));
    }

    @Test
    public void quittingAShortenedWorkoutLetsTheNextOneStartAtItsFirstPass() throws Exception {
        // Sets a position in the middle of a shortened workout's side exercise, then quits it.
        tested("Crunch", 12, "Seit", 3);
        ExerciseKeys.workoutNumber = 5;
        ExerciseKeys.currentSet = 3;
        ExerciseKeys.blockRound = 1;
        ExerciseSeitPersonalShortened.exerciseStep = 3;
        ExerciseKeys.exerciseValue = 3000;
        ExerciseSeitPersonalShortened side = open(ExerciseSeitPersonalShortened.class, 0);
        side.onBackPressed();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(next(side) instanceof MainActivity);
        noThreadsLeft(ExerciseSeitPersonalShortened.class);

        ExerciseKeys.currentSet = 1;
        VorschauExerciseShortened preview = open(VorschauExerciseShortened.class, 0);
        // The next shortened workout opens at rest 1/12 with Crunch's 12, and the side step is
        // back at 0.
        assertEquals(str(R.string.erholungsphase) + " 1/12", title(preview));
        assertTrue(text(preview, R.id.repetitions).endsWith(" 12 " + str(R.string.repetitions)));
        assertEquals(0, ExerciseSeitPersonalShortened.exerciseStep);

        // Quitting from a preview clears blockRound too.
        ExerciseKeys.blockRound = 2;
        preview.onBackPressed();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, ExerciseKeys.blockRound);
    }

    @Test
    public void quittingAFullWorkoutMidBlockLetsTheNextSideBlockStartAtItsFirstRound() throws Exception {
        ExerciseSeitPersonal.round = 3;
        ExerciseKeys.exerciseValue = 30000;
        ExerciseSeitPersonal side = open(ExerciseSeitPersonal.class, 2);
        // The action bar's home item asks the same quit question as Back; yes returns to the main
        // screen and resets the side round to 0.
        shadowOf(side).clickMenuItem(android.R.id.home);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(next(side) instanceof MainActivity);
        assertEquals(0, ExerciseSeitPersonal.round);
        noThreadsLeft(ExerciseSeitPersonal.class);

        ExerciseSeitPersonal.round = 1;
        ExerciseKeys.blockRound = 1;
        VorschauExercise preview = open(VorschauExercise.class, 2);
        preview.onBackPressed();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Quitting a preview mid-block clears both the side round and blockRound.
        assertEquals(0, ExerciseSeitPersonal.round + ExerciseKeys.blockRound);
    }
}

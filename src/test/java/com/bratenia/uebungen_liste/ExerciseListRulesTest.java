/*
 * Checks the rules under the exercise list's screens one at a time. These cover the range a
 * repetition test accepts, where test results are stored, how ratings change a value, the
 * stopwatch minimum and restart, and the quit dialog of a run. They also cover which screen each
 * row opens once ads are bought and how the slide screen picks its next step. Most tests open a
 * screen directly for a chosen exercise index instead of going through the list, and seed the
 * preferences with a value and its tested flag.
 */
package com.bratenia.uebungen_liste;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;
import com.bratenia.bikinibody.R;
import com.bratenia.iap.IapChecker;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ExerciseSlideFragment;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ScreenSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the exercise list's jobs rest on: input checks, ratings, short tests, quitting, rows and variants. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseListRulesTest extends ListFlow {

    /**
     * Sets the static exercise index before the activity is built, then runs it through
     * Robolectric's create, start and resume, skipping the list.
     */
    private static <T extends Activity> T open(Class<T> cls, int exercise) {
        ExercisesListActivity.selectedExercise = exercise;
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Stores a value together with its bool_ flag, the pair a tested exercise has. commit writes
     * at once, so a screen opened right after sees both.
     */
    private static void stored(String key, int value) {
        prefs().edit().putInt(key, value).putBoolean("bool_" + key, true).commit();
    }

    @Test
    public void repetitionTestTakesOneTo200AndClearsAnythingElse() throws Exception {
        TestListRepetition test = open(TestListRepetition.class, 19);
        // Empty, 0 and 201 fall outside 1 to 200. Each shows the insert-number toast and empties
        // the field, and none starts a screen.
        for (String wrong : new String[] {"", "0", "201"}) {
            // Cleared so that the latest toast is the one this input caused.
            ShadowToast.reset();
            enter(test, wrong);
            assertEquals(str(R.string.insert_number), ShadowToast.getTextOfLatestToast());
            assertEquals("", text(test, R.id.repetition_input));
        }
        assertNull(shadowOf(test).peekNextStartedActivity());
        enter(test, "200");
        assertEquals("200 " + str(R.string.repetitions), text(next(test), R.id.repetitions));
    }

    @Test
    public void repetitionExercisesShowTheCountTheirTestStored() throws Exception {
        enter(open(TestListRepetition.class, 23), "15");
        // Exercise 23 stores its tested count under FrauenLiege, which its exercise screen then
        // shows.
        assertEquals(15, prefs().getInt("FrauenLiege", 0));
        assertEquals("15 " + str(R.string.repetitions), text(open(ZeigeUebung.class, 23), R.id.repetitions));
        ZeigeUebung sitUp = open(ZeigeUebung.class, 25);
        sitUp.findViewById(R.id.repetition_done).performClick();
        press(dialog(), BUTTON_POSITIVE);
        enter(next(sitUp), "30");
        assertEquals("30 " + str(R.string.repetitions), text(open(ZeigeUebung.class, 25), R.id.repetitions));
    }

    @Test
    public void tooHardLowersByTwoButKeepsTheLastPositiveValue() throws Exception {
        stored("Crunch", 3);
        open(BewerteExerciseFormList.class, 4).findViewById(R.id.too_hard_button).performClick();
        // Too hard lowers 3 by 2 to 1. A second time, 1 − 2 = −1 is not positive, so 1 stays, and
        // okay leaves the value as it is.
        assertEquals(1, prefs().getInt("Crunch", 0));
        open(BewerteExerciseFormList.class, 4).findViewById(R.id.too_hard_button).performClick();
        assertEquals(1, prefs().getInt("Crunch", 0));
        open(BewerteExerciseFormList.class, 4).findViewById(R.id.okay_button).performClick();
        assertEquals(1, prefs().getInt("Crunch", 0));
    }

    @Test
    public void stopwatchUnderTwoSecondsSavesTwoAndRestartBeginsAgain() throws Exception {
        TestListTime test = open(TestListTime.class, 22);
        // Restart finishes this screen, and next follows the fresh stopwatch screen it starts.
        test.findViewById(R.id.restart_test).performClick();
        assertTrue(test.isFinishing());
        test = next(test);
        idle(1500);
        test.findViewById(R.id.stop_test).performClick();
        press(dialog(), BUTTON_POSITIVE);
        // 1.5 s on the stopwatch is under two seconds, so 2 is saved and the exercise is marked
        // tested.
        assertEquals(2, prefs().getInt("Wallsit", 0));
        assertTrue(prefs().getBoolean("bool_Wallsit", false));
    }

    @Test
    public void leavingARunAsksFirstAndStopsTheMusic() throws Exception {
        stored("Crunch", 10);
        ExerciseListRepetition run = open(ExerciseListRepetition.class, 4);
        run.onBackPressed();
        press(dialog(), BUTTON_NEGATIVE);
        // No keeps the run open; Yes returns to the list and leaves the player null.
        assertFalse(run.isFinishing());
        run.onBackPressed();
        press(dialog(), BUTTON_POSITIVE);
        assertTrue(next(run) instanceof ExercisesListActivity);
        assertNull(run.player);
    }

    @Test
    public void withoutAdsEachRowIsItsExerciseAndTheLastUnlocksAll() throws Exception {
        IapChecker shop = next(drawer(R.id.in_app_purchase));
        InAppBillingService.setPurchased("com.example.bikini2016.werbung");
        // After the ad-free item is bought, a row's position equals its exercise index: row 4
        // opens exercise 4, where it was a locked row with ads. Row 26 still leads to the shop.
        shadowOf((ListView) shop.findViewById(R.id.listView)).performItemClick(2);
        assertTrue(tapRow(openList(), 2) instanceof ScreenSlideActivity);
        assertEquals(2, ScreenSlideActivity.pageCount);
        assertTrue(tapRow(openList(), 4) instanceof ZeigeUebung);
        assertEquals(4, ExercisesListActivity.selectedExercise);
        assertTrue(tapRow(openList(), 26) instanceof IapChecker);
    }

    @Test
    public void doneOnASlideUsesTheShownVariantsTestedFlag() throws Exception {
        stored("Beckenlift", 20);
        ScreenSlideActivity bridge = tapRow(openList(), 3);
        page(bridge, 0).getView().findViewById(R.id.repetition_done).performClick();
        ZeigeUebung run = next(bridge);
        // Beckenlift's flag is set, so done on the shown page skips the test prompt and opens a
        // timed run showing the stored 20 s.
        assertTrue(run instanceof ExerciseListTime);
        assertEquals("20 " + str(R.string.seconds), text(run, R.id.repetitions));
    }

    @Test
    public void slidePromptAsksForATimeEvenAfterARepetitionExercise() throws Exception {
        // Opening the crunch, a repetition exercise, first shows that a prompt from the slide
        // still asks for a time test rather than a repetition test.
        tapRow(openList(), 5);
        ExerciseSlideFragment easy = (ExerciseSlideFragment) page(tapRow(openList(), 9), 0);
        easy.getView().findViewById(R.id.repetition_done).performClick();
        // The prompt sound may start late, so this waits up to 100 steps of 100 ms for it.
        for (int i = 0; i < 100 && !plays(easy.mediaPlayer, R.raw.test_exercise_time); i++) idle(100);
        assertTrue(plays(easy.mediaPlayer, R.raw.test_exercise_time));
        press(dialog(), BUTTON_POSITIVE);
        assertTrue(next(easy.getActivity()) instanceof TestListTime);
    }
}

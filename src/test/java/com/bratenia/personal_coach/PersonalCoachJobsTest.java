/*
 * Runs the four jobs of the personal coach end to end with Robolectric: the welcome choices, the
 * fitness test, the full workout and the shortened workout. Each job opens the coach from the main
 * screen, moves from screen to screen the way a user does, and checks what is left in shared
 * preferences. Those preferences hold the measured value per exercise, the bool_ "tested" flags, a
 * per-workout done flag, Workout_Number and a count keyed by today's date.
 */
package com.bratenia.personal_coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.iap.IapChecker;
import com.bratenia.personal_coach_shortened.BewerteExerciseShortened;
import com.bratenia.personal_coach_shortened.ExerciseRepetitionShortened;
import com.bratenia.personal_coach_shortened.ExerciseTimeShortened;
import com.bratenia.personal_coach_shortened.VorschauExerciseShortened;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The four jobs of the personal coach, each from the Start screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCoachJobsTest extends CoachFlow {

    /**
     * The three rating buttons in the order too easy, okay, too hard; the loops pick from them by
     * how many ratings have been given.
     */
    private static final int[] RATINGS = {R.id.too_easy_button, R.id.okay_button, R.id.too_hard_button};

    @Test
    public void welcomeOffersTodaysWorkoutTheTestOrTheListOfWorkouts() throws Exception {
        PersonalCoachWelcome welcome = startCoach();
        // With nothing tested, the welcome names the po workout, and its okay button leads to the
        // test rather than to a workout.
        assertEquals(str(R.string.workout_for_today) + " " + str(R.string.po), text(welcome, R.id.welcome_ueberschrift));
        assertTrue(click(welcome, R.id.okay_button_welcomescreen) instanceof PCWelcomeTestScreen);

        PCChoseAnotherWorkoutList list = click(startCoach(), R.id.other_workout_button);
        ListView rows = list.findViewById(R.id.listView);
        // Six workouts; rows 3 and 4 carry the not-unlocked mark.
        assertEquals(6, rows.getCount());
        assertTrue(rows.getItemAtPosition(3).toString().contains(str(R.string.not_unlocked)));
        assertTrue(rows.getItemAtPosition(4).toString().contains(str(R.string.not_unlocked)));
        shadowOf(rows).performItemClick(5);
        // Row 5 opens the shop.
        assertTrue(next(list) instanceof IapChecker);
        shadowOf(rows).performItemClick(2);
        // Row 2 opens the test screen and stores 5 as the chosen Workout_Number.
        assertTrue(next(list) instanceof PCWelcomeTestScreen);
        assertEquals(5, prefs().getInt("Workout_Number", 0));

        // Seeding every belly exercise as tested turns the welcome headline to the bauch workout,
        // and okay now asks for the number of sets.
        tested("Crunch", 12, "UA", 20, "Seit", 15, "Bicycle", 20, "Aquaman", 20, "Beinheben", 10, "Bergsteiger", 20, "Russian-Twist", 20);
        welcome = startCoach();
        assertEquals(str(R.string.workout_for_today) + " " + str(R.string.bauch), text(welcome, R.id.welcome_ueberschrift));
        welcome.findViewById(R.id.okay_button_welcomescreen).performClick();
        // Confirming without touching the list sends the preselected 2 sets.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        VorschauExercise preview = next(welcome);
        assertEquals(2, preview.getIntent().getIntExtra("numberOfSets", -1));
        // The first preview shows Crunch's stored 12 as its target.
        assertEquals("12 " + str(R.string.repetitions), text(preview, R.id.repetitions));
    }

    @Test
    public void testMeasuresEachExerciseThenUnlocksTheWorkout() throws Exception {
        // Two okay taps go from the coach welcome through the test welcome to the first test
        // preview.
        Activity screen = click(click(startCoach(), R.id.okay_button_welcomescreen), R.id.okay_button_welcomescreen);
        VorschauTest first = (VorschauTest) screen;
        // The picture shows first. The text menu item swaps it for the exercise text, and the
        // video item shows the video view.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageView1).getVisibility());
        shadowOf(first).clickMenuItem(R.id.text_in_actionbar);
        assertEquals(View.VISIBLE, first.findViewById(R.id.uebungstext).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.imageView1).getVisibility());
        shadowOf(first).clickMenuItem(R.id.video);
        assertEquals(View.VISIBLE, first.findViewById(R.id.videoView).getVisibility());
        idle(0);
        assertTrue(first.player.isPlaying());
        // testPlayer appears only after the clock moves, so the clock is advanced up to 50 times
        // by 100 ms (5 s) before the check.
        for (int i = 0; i < 50 && first.testPlayer == null; i++) idle(100);
        assertTrue(first.testPlayer.isPlaying());

        // Values fed to the test screens in the order they come: four timed results, then two
        // counted ones, indexed by timed and counted.
        int[] seconds = {25, 30, 20, 15};
        int[] reps = {14, 9};
        int timed = 0, counted = 0;
        // Each preview's stop_test opens either a timed screen or a counting screen. Timed screens
        // run for the given seconds and are then stopped and confirmed; counting screens take the
        // next count.
        while (!(screen instanceof TestOverScreen)) {
            screen = click(screen, R.id.stop_test);
            if (screen instanceof TestTime) {
                idle(seconds[timed++] * 1000L);
                screen.findViewById(R.id.stop_test).performClick();
                press(dialog(), AlertDialog.BUTTON_POSITIVE);
            } else {
                EditText count = screen.findViewById(R.id.repetition_input);
                // On the first count, 0 is refused: a toast shows, the field is cleared, and the
                // screen stays open.
                if (counted == 0) {
                    count.setText("0");
                    screen.findViewById(R.id.confirm_button).performClick();
                    assertEquals(str(R.string.insert_number), ShadowToast.getTextOfLatestToast());
                    assertEquals("", count.getText().toString());
                    assertFalse(screen.isFinishing());
                }
                count.setText("" + reps[counted++]);
                screen.findViewById(R.id.confirm_button).performClick();
            }
            screen = next(screen);
        }
        assertEquals(4, timed);
        // The values land per exercise in the order the screens came: Beckenlift holds the first
        // time (25) and Donkeykick the last (15); Kniebeugen holds the first count (14) and
        // Kniebeugen-Jump the second (9).
        assertEquals(25, prefs().getInt("Beckenlift", 0));
        assertEquals(14, prefs().getInt("Kniebeugen", 0));
        assertEquals(15, prefs().getInt("Donkeykick", 0));
        assertEquals(9, prefs().getInt("Kniebeugen-Jump", 0));
        // The done flag for the tested workout.
        assertTrue(prefs().getBoolean("Butt", false));
        // The test's end screen offers the shortened workout on positive, the full workout on
        // negative and exit on neutral.
        AlertDialog offer = dialog();
        assertTrue(offer.isShowing());
        assertEquals(str(R.string.shortened_workout), offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(str(R.string.full_workout), offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(str(R.string.exit), offer.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void fullWorkoutRunsEachExerciseRatesItAndFinishes() throws Exception {
        // Small targets keep the full run short. Workout 5 is the belly workout, as the welcome
        // check shows.
        tested("Crunch", 12, "UA", 2, "Seit", 2, "Bicycle", 2, "Aquaman", 2, "Beinheben", 10, "Bergsteiger", 2, "Russian-Twist", 2);
        prefs().edit().putInt("Workout_Number", 5).commit();
        PersonalCoachWelcome welcome = startCoach();
        welcome.findViewById(R.id.okay_button_welcomescreen).performClick();
        AlertDialog sets = dialog();
        // Picks the first item of the sets dialog before confirming.
        shadowOf(sets).clickOnItem(0);
        press(sets, AlertDialog.BUTTON_POSITIVE);
        Activity screen = next(welcome);
        int sides = 0, rated = 0;
        StringBuilder targets = new StringBuilder();
        // Previews and repetition screens end on repetition_done, a rating screen takes the next
        // button from RATINGS in turn, and any other screen is timed and ends through
        // afterCountdown.
        while (!(screen instanceof WorkoutFinishedScreen)) {
            if (screen instanceof VorschauExercise) {
                assertTrue(((VorschauExercise) screen).player.isPlaying());
                // Keeps each preview's target number, so the order and values of the exercises can
                // be compared below.
                targets.append(text(screen, R.id.repetitions).split(" ")[0]).append(' ');
                screen = click(screen, R.id.repetition_done);
            } else if (screen instanceof ExerciseRepetition) {
                screen = click(screen, R.id.repetition_done);
            } else if (screen instanceof BewerteExercise) {
                screen = click(screen, RATINGS[rated++ % 3]);
            } else {
                if (screen instanceof ExerciseSeitPersonal) sides++;
                screen = afterCountdown(screen);
            }
        }
        // Nine previews against eight ratings; the side exercise's 2 shows twice, and two side
        // screens were counted.
        assertEquals("12 2 2 2 2 2 10 2 2 ", targets.toString());
        noThreadsLeft(ExerciseTime.class, ExerciseSeitPersonal.class);
        assertEquals(8, rated);
        assertEquals(2, sides);
        assertEquals(str(R.string.personal_coach), text(screen, R.id.finished_workout_name));
        // Ratings cycle too easy, okay, too hard. Crunch (too easy) goes from 12 to 15, UA (okay)
        // from 2 to 4, Seit (too hard) stays at 2, and Beinheben (the sixth rating, too hard)
        // falls from 10 to 7.
        assertEquals(15, prefs().getInt("Crunch", 0));
        assertEquals(4, prefs().getInt("UA", 0));
        assertEquals(2, prefs().getInt("Seit", 0));
        assertEquals(7, prefs().getInt("Beinheben", 0));
        // Finishing sets Workout_Number from 5 to 1, and today's date key counts one finished
        // workout.
        assertEquals(1, prefs().getInt("Workout_Number", 0));
        assertEquals(1, prefs().getInt(new SimpleDateFormat("d.M.yyyy").format(new Date()), 0));
    }

    @Test
    public void shortenedWorkoutDoesTheFirstThreeExercisesThreeTimes() throws Exception {
        // Every Butt test except Kniebeugen-Jump is seeded, so the test runs only up to that
        // count.
        tested("Beckenlift", 2, "Kniebeugen", 10, "Ausfall", 2, "Sidestep", 20, "Donkeykick", 20);
        Activity screen = click(click(startCoach(), R.id.okay_button_welcomescreen), R.id.okay_button_welcomescreen);
        while (!(screen instanceof TestRepetition)) screen = screen.isFinishing() ? next(screen) : click(screen, R.id.stop_test);
        ((EditText) screen.findViewById(R.id.repetition_input)).setText("8");
        // Entering 8 for the last exercise ends the test, and the positive button picks the
        // shortened workout.
        TestOverScreen over = click(screen, R.id.confirm_button);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        screen = next(over);
        int previews = 0, rated = 0;
        StringBuilder counts = new StringBuilder();
        // rated is used without a modulo, so it can only stay in bounds while there are at most
        // three ratings.
        while (!(screen instanceof WorkoutFinishedScreen)) {
            if (screen instanceof VorschauExerciseShortened) {
                previews++;
                screen = click(screen, R.id.repetition_done);
            } else if (screen instanceof ExerciseRepetitionShortened) {
                counts.append(text(screen, R.id.repetitions).split(" ")[0]).append(' ');
                screen = click(screen, R.id.repetition_done);
            } else if (screen instanceof BewerteExerciseShortened) {
                screen = click(screen, RATINGS[rated++]);
            } else {
                screen = afterCountdown(screen);
            }
        }
        // Nine previews means three exercises done three times each.
        assertEquals(9, previews);
        // Only Kniebeugen uses the repetition screen, and its target shrinks from pass to pass:
        // 10, 8, 7.
        assertEquals("10 8 7 ", counts.toString());
        noThreadsLeft(ExerciseTimeShortened.class);
        // With fixed steps, Beckenlift (too easy) goes 2 → 6, Kniebeugen (okay) goes 10 → 12, and
        // Ausfall (too hard) stays at 2.
        assertEquals(6, prefs().getInt("Beckenlift", 0));
        assertEquals(12, prefs().getInt("Kniebeugen", 0));
        assertEquals(2, prefs().getInt("Ausfall", 0));
        assertTrue(prefs().getBoolean("Butt", false));
        assertEquals(3, prefs().getInt("Workout_Number", 0));
    }
}

/*
 * Follows three jobs a user starts from the drawer's exercise list. The first tests, runs and
 * rates a repetition exercise; the second does the same for a timed exercise measured by
 * stopwatch. The third uses the easy/medium/hard slide screen, where each difficulty keeps its own
 * stored value and tested flag. Screens are reached by tapping rows and buttons and followed with
 * next, and capture saves screenshots along the way. Ratings move the stored value by 2 either
 * way, which the tests read back when the list's row is opened again.
 */
package com.bratenia.uebungen_liste;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.iap.IapChecker;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ExerciseSlideFragment;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ScreenSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The exercise list's jobs from the drawer: a repetition exercise, a timed one and the difficulty slides. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExerciseListJobsTest extends ListFlow {

    /**
     * Suffixes that the English resources give the count line, used as "12" + REPS for "12
     * repetitions".
     */
    private static final String REPS = " repetitions", SECONDS = " seconds";

    @Test
    public void repetitionExerciseIsTestedThenRunAndRated() throws Exception {
        ExercisesListActivity list = openList();
        capture(list, "exercises/list");
        // With ads, row 4 is a locked entry whose text is the not-unlocked string between dashes,
        // and tapping it opens the shop. The crunch therefore sits at row 5.
        assertEquals("---" + str(R.string.not_unlocked) + "---", rowText(list, 4));
        assertTrue(tapRow(list, 4) instanceof IapChecker);
        ZeigeUebung crunch = tapRow(list, 5);
        capture(crunch, "exercises/exercise");
        assertEquals("0" + REPS, text(crunch, R.id.repetitions));
        ImageView image = crunch.findViewById(R.id.imageView1);
        assertEquals(R.drawable.crunch, shadowOf(image.getDrawable()).getCreatedFromResId());
        shadowOf(crunch).clickMenuItem(R.id.text_in_actionbar);
        assertEquals(View.VISIBLE, crunch.findViewById(R.id.uebungstext).getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        shadowOf(crunch).clickMenuItem(R.id.video);
        assertEquals(View.VISIBLE, crunch.findViewById(R.id.videoView).getVisibility());

        // An untested exercise asks first: the done button plays the never-done sound and opens a
        // dialog whose Yes starts the repetition test.
        crunch.findViewById(R.id.repetition_done).performClick();
        assertTrue(plays(crunch.testPlayer, R.raw.never_done_this_exercise));
        press(dialog(), BUTTON_POSITIVE);
        TestListRepetition test = next(crunch);
        capture(test, "exercises/repetition-test");
        assertTrue(plays(test.mediaPlayer, R.raw.music1));
        enter(test, "12");
        crunch = next(test);
        assertEquals("12" + REPS, text(crunch, R.id.repetitions));

        ExerciseListRepetition run = click(crunch, R.id.repetition_done);
        capture(run, "exercises/repetition-run");
        assertEquals("12" + REPS, text(run, R.id.repetitions));
        assertTrue(plays(run.player, R.raw.music1));
        BewerteExerciseFormList rating = click(run, R.id.repetition_done);
        capture(rating, "exercises/rating");
        list = click(rating, R.id.too_easy_button);
        // Too easy raises the stored count by 2, so 12 becomes 14 when the row is opened again.
        assertEquals("14" + REPS, text(tapRow(list, 5), R.id.repetitions));
    }

    @Test
    public void timedExerciseIsMeasuredByStopwatchThenCountedDown() throws Exception {
        ZeigeUebung aquaman = tapRow(openList(), 0);
        assertEquals("0" + SECONDS, text(aquaman, R.id.repetitions));
        aquaman.findViewById(R.id.repetition_done).performClick();
        press(dialog(), BUTTON_POSITIVE);
        TestListTime test = next(aquaman);
        // Six seconds pass on the stopwatch. The save dialog shows them as 00:06 and the exercise
        // screen as 6 seconds.
        idle(6000);
        capture(test, "exercises/time-test");
        test.findViewById(R.id.stop_test).performClick();
        idle(0);
        assertEquals(str(R.string.save) + " 00:06", shadowOf(dialog()).getTitle().toString());
        press(dialog(), BUTTON_POSITIVE);
        aquaman = next(test);
        assertEquals("6" + SECONDS, text(aquaman, R.id.repetitions));

        ExerciseListTime run = click(aquaman, R.id.repetition_done);
        assertTrue(plays(run.mediaPlayer, R.raw.music1));
        idle(1500);
        capture(run, "exercises/time-run");
        BewerteExerciseFormList rating = afterCountdown(run);
        noThreadsLeft(ExerciseListTime.class);
        ExercisesListActivity list = click(rating, R.id.too_hard_button);
        // Too hard lowers the value by 2, so 6 seconds become 4.
        assertEquals("4" + SECONDS, text(tapRow(list, 0), R.id.repetitions));
    }

    @Test
    public void eachDifficultyKeepsItsOwnValueAndTestedFlag() throws Exception {
        ScreenSlideActivity bridge = tapRow(openList(), 3);
        TabLayout tabs = bridge.findViewById(R.id.tab_layout);
        // The bridge has two difficulty tabs and the plank three, so the tab count follows the
        // exercise.
        assertEquals("Hard", tabs.getTabAt(1).getText());
        assertEquals(2, tabs.getTabCount());

        ScreenSlideActivity plank = tapRow(openList(), 8);
        assertEquals(3, ((TabLayout) plank.findViewById(R.id.tab_layout)).getTabCount());
        Fragment hard = page(plank, 2);
        capture(plank, "exercises/slides");
        hard.getView().findViewById(R.id.repetition_done).performClick();
        assertTrue(plays(((ExerciseSlideFragment) hard).mediaPlayer, R.raw.never_done_this_exercise));
        press(dialog(), BUTTON_POSITIVE);
        TestListTime test = next(plank);
        idle(3000);
        test.findViewById(R.id.stop_test).performClick();
        press(dialog(), BUTTON_POSITIVE);
        ZeigeUebung shown = next(test);
        assertEquals("3" + SECONDS, text(shown, R.id.repetitions));
        shown.onBackPressed();

        ZeigeUebung aquaman = tapRow(this.<ExercisesListActivity>next(shown), 0); // its 0 s are not the plank's
        aquaman.onBackPressed();
        plank = tapRow(this.<ExercisesListActivity>next(aquaman), 8);
        // The easy page still shows 0 s, so the 3 s stored through the hard tab belong to that
        // variant only.
        assertEquals("0" + SECONDS, ((TextView) page(plank, 0).getView().findViewById(R.id.repetitions)).getText().toString());
        // The hard variant is now tested, so done starts the timed run at once, without the
        // prompt.
        page(plank, 2).getView().findViewById(R.id.repetition_done).performClick();
        ExerciseListTime run = next(plank);
        capture(run, "exercises/slide-hard-run");
        assertEquals("3" + SECONDS, text(run, R.id.repetitions));
        long start = System.currentTimeMillis();
        BewerteExerciseFormList rating = afterCountdown(run); // the last second shows 0 and ends it
        long lasted = System.currentTimeMillis() - start;
        // Measured in wall time, a 3 s run must end after more than 1.5 s and before 3.5 s.
        assertTrue(lasted + " ms", lasted > 1500 && lasted < 3500);
        click(rating, R.id.too_easy_button);
        // Too easy writes 3 + 2 = 5 under UA3, while the tested flag under the plain UA key stays
        // unset.
        assertEquals(5, prefs().getInt("UA3", 0));
        assertFalse(prefs().getBoolean("bool_UA", false));
    }
}

/*
 * Runs the individual workout's jobs end to end with the helpers of IndividualWorkoutFlow. The
 * first test shows that the shop stays in front until the purchase is made. It then sets up two
 * exercises, checks that an empty name is refused, saves and runs each pause and exercise screen
 * to the finished screen, checking titles, images, audio and that no timer threads are left. The
 * second test stores two workouts directly, opens them through the load screen and checks that
 * tapping one sets the workout statics before the first pause starts.
 */
package com.bratenia.individuel_workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.iap.IapChecker;
import com.bratenia.individuel_workout.database.SavedWorkout;
import com.bratenia.individuel_workout.database.SavedWorkoutLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The individual workout's jobs from the drawer, behind its purchase check: set up, save and run; load and run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndividualWorkoutJobsTest extends IndividualWorkoutFlow {

    private static int image(Activity screen) {
        // The drawable's resource id, as Robolectric recorded it when the image was set.
        return shadowOf(((ImageView) screen.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void boughtWorkoutIsSetUpSavedAndRunToTheEnd() throws Exception {
        IapChecker shop = next(drawer(R.id.individual_workout));
        // Tapping the third row without a purchase leaves the drawer opening the shop again.
        shadowOf((ListView) shop.findViewById(R.id.listView)).performItemClick(2);
        assertTrue(next(drawer(R.id.individual_workout)) instanceof IapChecker);
        IndividualWorkoutSettings settings = openSettings();
        // One plus press makes two exercises, which the titles 1/2 and 2/2 then confirm.
        settings.findViewById(R.id.plusBtnNumber).performClick();
        for (int i = 0; i < 5; i++) settings.findViewById(R.id.minusBtnExerciseTime).performClick();
        settings.findViewById(R.id.minusBtnPauseTime).performClick();
        capture(settings, "exercises/settings");
        // Spinner positions 19 and 2 give the squat and the bridge, as the images of the two
        // pauses show.
        ChooseExercises choose = choose(settings, 19, 2);
        capture(choose, "exercises/choose");
        // An empty name is refused with a toast and no screen starts; pressing OK again asks to
        // save once more.
        saveAs("");
        assertEquals(str(R.string.insert_workout_name_to_save), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).peekNextStartedActivity());
        choose.findViewById(R.id.okay_button_welcomescreen).performClick();
        saveAs("Legs day");

        IndivWorkoutPause rest = next(choose);
        capture(rest, "exercises/rest");
        // The pause screen titles itself with the rest-phase text plus the number of the coming
        // exercise out of the total.
        assertEquals(str(R.string.erholungsphase) + " 1/2", rest.getSupportActionBar().getTitle());
        assertEquals(R.drawable.kniebeugen, image(rest));
        assertTrue(plays(rest.audioPlayer, R.raw.uebung_kniebeugen));
        // The menu item reveals the exercise name, which is hidden until then.
        shadowOf(rest).clickMenuItem(R.id.text_in_actionbar);
        assertEquals(str(R.string.kniebeugen), text(rest, R.id.uebungstext));
        assertEquals(View.VISIBLE, rest.findViewById(R.id.uebungstext).getVisibility());

        IndivWorkoutExercise squat = afterCountdown(rest);
        capture(squat, "exercises/exercise");
        assertEquals("1/2", squat.getSupportActionBar().getTitle());
        assertTrue(plays(squat.backgroundPlayer, R.raw.music1));
        rest = afterCountdown(squat);
        assertEquals(str(R.string.erholungsphase) + " 2/2", rest.getSupportActionBar().getTitle());
        assertEquals(R.drawable.beckenlift, image(rest));
        IndivWorkoutExercise bridge = afterCountdown(rest);
        assertEquals("2/2", bridge.getSupportActionBar().getTitle());
        // After the last exercise the finished screen shows the individual workout's name, and the
        // exercise index is back at 0.
        WorkoutFinishedScreen finished = afterCountdown(bridge);
        capture(finished, "exercises/finished");
        assertEquals(str(R.string.indiv_workout), text(finished, R.id.finished_workout_name));
        assertEquals(0, IndividualWorkoutSettings.currentExerciseIndex);
        // Neither screen's countdown may leave a thread running.
        noThreadsLeft(IndivWorkoutPause.class, IndivWorkoutExercise.class);
    }

    @Test
    public void loadListsTheSavedWorkoutsAndRunsTheOneTapped() throws Exception {
        // Both workouts are saved straight to the store, so the load screen lists two rows.
        SavedWorkoutLoader store = new SavedWorkoutLoader(RuntimeEnvironment.getApplication());
        store.saveWorkout(new SavedWorkout("Core", "CrRuLe", 3, 20, 15));
        store.saveWorkout(new SavedWorkout("Arms", "Pu", 1, 40, 10));
        ListOfSavedWorkouts list = click(openSettings(), R.id.loadButton);
        capture(list, "exercises/load");
        ListView rows = list.findViewById(R.id.listview);
        assertEquals(2, rows.getCount());
        // The second row holds "Core".
        View core = rows.getChildAt(1);
        assertEquals("Core", text(core, R.id.title));
        assertEquals("20 s", text(core, R.id.exerciseTime));
        assertEquals("15 s", text(core, R.id.pauseTime));
        // Each exercise name is followed by a comma and a space, the last one too.
        assertEquals(str(R.string.uebung_crunch) + ", " + str(R.string.uebung_russiantwist) + ", "
                + str(R.string.uebung_beinheben) + ", ", text(core, R.id.exercises));

        shadowOf(rows).performItemClick(1);
        IndivWorkoutPause rest = next(list);
        assertEquals(str(R.string.erholungsphase) + " 1/3", rest.getSupportActionBar().getTitle());
        assertEquals(R.drawable.crunch, image(rest));
        // Tapping the row copies the saved exercise and pause times into the settings statics
        // before the first pause starts.
        assertEquals(20, IndividualWorkoutSettings.exerciseSeconds);
        assertEquals(15, IndividualWorkoutSettings.pauseSeconds);
    }
}

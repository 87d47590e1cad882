/*
 * Shared base for the 7-minute and Tabata workout tests. Before each test it sets the selection
 * and progress statics back to their starting values and starts recording every media player the
 * app creates. The helpers time a workout phase, tap list rows, read the exercise picture, answer
 * dialogs, ask whether a given track is playing, quit a workout and open the main screen.
 */
package com.bratenia.seven_minutes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.bratenia.bikinibody.Flow;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.tabata.ChooseWorkoutTabata;
import com.bratenia.tabata.MenuChooseDifficultyTabata;
import com.bratenia.tabata.TabataSuperClass;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Test helpers for the 7-minute and Tabata workouts: statics reset, screens followed as the app starts them. */
public abstract class SevenMinutesFlow extends Flow {

    /** Every media player the app creates, in order (the host's sound output). */
    protected static final List<ShadowMediaPlayer> players = new ArrayList<>();

    @org.junit.Before
    public void resetWorkouts() throws Exception {
        // The list is static, so it is emptied before each test, and the listener is installed
        // again because it adds each newly created player's shadow.
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        TrainingActivity.resetExerciseNumber();
        MenuChooseDifficultySeven.selectedDifficulty = 0;
        MenuChoose7MinWorkout.selectedWorkout = 0;
        TabataSuperClass.roundIndex = 0;
        MenuChooseDifficultyTabata.selectedDifficulty = 0;
        ChooseWorkoutTabata.selectedIndex = 0;
    }

    /** Advances the clock by this phase's length: the screen starts the next one at its end (give or take 0.3 s). */
    public static void lasts(Activity screen, double seconds) {
        // For a 30 s phase: after 29.7 s no next screen may have started, and after 30.3 s one
        // must have.
        idle((long) (seconds * 1000) - 300);
        assertNull("too short: " + screen.getClass().getSimpleName(), shadowOf(screen).peekNextStartedActivity());
        idle(600);
        assertNotNull("too long: " + screen.getClass().getSimpleName(), shadowOf(screen).peekNextStartedActivity());
    }

    /** A finger tap on a row of the activity's list, scrolled into view first. */
    public static void tapRow(Activity activity, int row) {
        ListView list = activity.findViewById(android.R.id.list);
        // Scrolls the row into view and lets layout run. Children are indexed from the first
        // visible row, so row 12 with row 9 at the top is child 3.
        list.setSelection(row);
        idle(100);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
    }

    /** The drawable resource the exercise picture was loaded from. */
    public static int picture(Activity activity) {
        // Reads the resource id the drawable was created from, so tests compare pictures by id.
        return shadowOf(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    public static void press(int which) {
        dialog().getButton(which).performClick();
        // Runs what the click posted to the main looper before the caller checks the result.
        idle(0);
    }

    /** Whether a player of this raw track is playing now. */
    public static boolean playing(int raw) {
        // Builds the android.resource URI from the package and the raw id. A player counts only if
        // it is in the STARTED state with that exact data source.
        DataSource track = DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED && track.equals(player.getDataSource())) return true;
        }
        return false;
    }

    /** Quits the workout from this screen with Back and Yes: the main screen follows and this one closes (one left open keeps its timer thread into later tests). Returns it. */
    public static <T extends Activity> T quit(T screen) throws Exception {
        screen.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(next(screen) instanceof MainActivity);
        return screen;
    }

    public static MainActivity start() {
        // Opens the main screen with no intent.
        return show(MainActivity.class, null);
    }
}

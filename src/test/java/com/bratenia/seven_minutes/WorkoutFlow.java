package com.bratenia.seven_minutes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;
import com.bratenia.bikinibody.Flow;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.bikinibody.Tracks;
import com.bratenia.iap.IapChecker;
import com.bratenia.tabata.ChooseWorkoutTabata;
import com.bratenia.tabata.MenuChooseDifficultyTabata;
import com.bratenia.tabata.TabataSuperClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test helpers for the 7-minute and Tabata workouts: statics reset, screens followed as the app starts them. */
public abstract class WorkoutFlow extends Flow {

    /** Every media player the app creates, in order (the host's sound output). */
    protected static final List<ShadowMediaPlayer> players = new ArrayList<>();
    private static final Map<Activity, ActivityController<?>> shown = new HashMap<>();

    @org.junit.Before
    public void resetWorkouts() throws Exception {
        Tracks.useFileDurations();
        players.clear();
        shown.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Settings.choosen_music = 1;
        TrainingActivity.resetExerciseNumber();
        MenuChooseDifficultySeven.selectedDifficulty = 0;
        MenuChoose7MinWorkout.selectedWorkout = 0;
        TabataSuperClass.roundIndex = 0;
        MenuChooseDifficultyTabata.selectedDifficulty = 0;
        ChooseWorkoutTabata.selectedIndex = 0;
        MainActivity.AUSGEFUEHRTES_WORKOUT = "";
        InAppBillingService.clearPurchases();
        new IapChecker(RuntimeEnvironment.getApplication());
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.sharedPrefName, 0);
    }

    public static String title(Activity activity) {
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** Builds and resumes an activity as the system would. */
    public static <T extends Activity> T show(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shown.put(controller.get(), controller);
        return controller.get();
    }

    /** Opens the activity this one started last; a finishing one is first paused, stopped and destroyed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started by " + from.getClass().getSimpleName(), intent);
        ActivityController<?> controller = shown.remove(from);
        if (from.isFinishing() && controller != null) controller.pause().stop().destroy();
        return show((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Advances the clock by this phase's length: the screen starts the next one at its end (give or take 0.3 s). */
    public static void lasts(Activity screen, double seconds) {
        idle((long) (seconds * 1000) - 300);
        assertNull("too short: " + screen.getClass().getSimpleName(), shadowOf(screen).peekNextStartedActivity());
        idle(600);
        assertNotNull("too long: " + screen.getClass().getSimpleName(), shadowOf(screen).peekNextStartedActivity());
    }

    public static <T extends Activity> T click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    /** A finger tap on a list row (down and up at its centre). */
    public static void tap(RecyclerView list, int row) {
        list.scrollToPosition(row);
        idle(0);
        View child = list.getLayoutManager().findViewByPosition(row);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger tap on a row of the activity's list, scrolled into view first. */
    public static void tapRow(Activity activity, int row) {
        ListView list = activity.findViewById(android.R.id.list);
        list.setSelection(row);
        idle(100);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
    }

    /** The drawable resource the exercise picture was loaded from. */
    public static int picture(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    public static void press(int which) {
        dialog().getButton(which).performClick();
        idle(0);
    }

    /** Whether a player of this raw track is playing now. */
    public static boolean playing(int raw) {
        DataSource track = DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED && track.equals(player.getDataSource())) return true;
        }
        return false;
    }

    public static MainActivity start() {
        return show(MainActivity.class, null);
    }
}

package com.bratenia.individuel_workout;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Screens;
import com.bratenia.bikinibody.Settings;
import com.bratenia.bikinibody.Tracks;
import com.bratenia.iap.IapChecker;
import com.bratenia.uebungen_liste.ExercisesListActivity;
import com.bratenia.uebungen_liste.ZeigeUebung;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ExerciseSlideFragment;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ScreenSlideActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

/** Test helpers for the individual workout and the exercise list: statics reset, screens followed as the app starts them. */
public abstract class WorkoutFlow {

    @Before
    public void resetStatics() throws Exception {
        Tracks.useFileDurations();
        IndividualWorkoutSettings.exerciseCount = 1;
        IndividualWorkoutSettings.exerciseSeconds = 30;
        IndividualWorkoutSettings.pauseSeconds = 10;
        IndividualWorkoutSettings.currentExerciseIndex = 0;
        BaseWorkoutActivity.exerciseNames = null;
        ExercisesListActivity.selectedExercise = 0;
        ExerciseSlideFragment.variantIndex = 0;
        ZeigeUebung.isRepetitionBased = false;
        ScreenSlideActivity.pageCount = 2;
        MainActivity.AUSGEFUEHRTES_WORKOUT = "";
        Settings.choosen_music = 1;
        InAppBillingService.clearPurchases();
        new IapChecker(RuntimeEnvironment.getApplication());
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.sharedPrefName, 0);
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the drawer of a new MainActivity and taps an item, as the user does. */
    public static MainActivity drawer(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle(0);
        return main;
    }

    /** Builds the activity that from started last, as the system would, and resumes it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started by " + from.getClass().getSimpleName(), intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    /** A countdown screen counts in real time; waits until it starts the next screen. */
    public static <T extends Activity> T afterCountdown(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next(from);
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(0);
    }

    public static void capture(Activity activity, String name) throws Exception {
        Screens.capture(activity, new File("target/screenshots/job9/" + name + ".png"));
    }
}

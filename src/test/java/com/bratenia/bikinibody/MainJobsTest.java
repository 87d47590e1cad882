/*
 * Walks the main drawer of MainActivity through every item, checking which items start another
 * activity, which swap the fragment in the container, and what the back key does. Started
 * activities are read from the shadow's queue of started intents instead of being launched, so the
 * one MainActivity instance stays in use throughout until the exercises item finishes it.
 */
package com.bratenia.bikinibody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.bratenia.bmi.BmiInputFragment;
import com.bratenia.iap.IapChecker;
import com.bratenia.statistiken.StatisticsFragment;
import com.bratenia.statistiken.workout_planner.WorkoutPlannerActivity;
import com.bratenia.uebungen_liste.ExercisesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends Flow {

    /** Opens the drawer and taps one of its items, as the user does. */
    private static void drawer(MainActivity main, int item) {
        // Unlike Flow.drawer, this reuses the given activity and waits out the closing slide.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // 40 frames of 16 ms give 640 ms of looper time. computeScroll moves the drawer on each
        // frame, and the assert below checks that it really closed.
        for (int frame = 0; frame < 40; frame++) { // the closing slide runs frame by frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private static String opened(MainActivity main, int item) {
        drawer(main, item);
        // Consumes that intent, so the next call sees only what the following tap started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass();
    }

    @Test
    public void drawerOpensEachScreenAndBackAsksToExit() throws Exception {
        // Built directly rather than through show, so Flow.next is never used here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Start.class, shown(main));

        assertEquals(SettingsActivity.class.getName(), opened(main, R.id.settings));
        assertEquals(IapChecker.class.getName(), opened(main, R.id.in_app_purchase));
        // unpaid: individual workout opens the purchase screen instead
        assertEquals(IapChecker.class.getName(), opened(main, R.id.individual_workout));
        assertEquals(WorkoutPlannerActivity.class.getName(), opened(main, R.id.workout_planer));
        drawer(main, R.id.share_on_fb);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text has to carry a store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/"));

        drawer(main, R.id.statistiken);
        assertEquals(StatisticsFragment.class, shown(main));
        drawer(main, R.id.bmi_calculator);
        assertEquals(BmiInputFragment.class, shown(main));
        // The BMI screen opens with a dialog; confirming it dismisses it before the next drawer
        // tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drawer(main, R.id.impressum);
        assertEquals(Impressum.class, shown(main));

        // From a drawer fragment, back returns to Start; from Start, back asks whether to exit.
        main.onBackPressed();
        idle();
        assertEquals(Start.class, shown(main));
        main.onBackPressed();
        idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.exit_app), shadowOf(exit).getTitle().toString());
        // The negative answer keeps the app open on Start.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(Start.class, shown(main));

        assertEquals(ExercisesListActivity.class.getName(), opened(main, R.id.uebungen));
        // The exercises list is the item that finishes MainActivity as it leaves.
        assertTrue(main.isFinishing());
    }
}

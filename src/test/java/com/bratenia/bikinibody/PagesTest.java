/*
 * Checks two screens on their own, without Flow's fresh-install reset. The finished screen stores
 * one history entry across a recreate and returns to MainActivity with the fragment extra. The
 * community drawer swaps its privacy and imprint fragments in the same container.
 */
package com.bratenia.bikinibody;

import static com.bratenia.bikinibody.Flow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.bratenia.community.CommunityMainActivity;
import com.bratenia.statistiken.db.WorkoutDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void finishedScreenRecordsTheWorkoutOnceAndLeadsHome() {
        // Set directly because this class does not extend Flow, whose @Before would otherwise set
        // it.
        MainActivity.AUSGEFUEHRTES_WORKOUT = "4 Minutes";
        ActivityController<WorkoutFinishedScreen> controller = Robolectric.buildActivity(WorkoutFinishedScreen.class).setup();
        WorkoutFinishedScreen finished = controller.get();
        assertEquals("4 Minutes", ((TextView) finished.findViewById(R.id.finished_workout_name)).getText().toString());
        // recreate passes a saved state bundle, so onCreate skips the insert and the first value
        // of getLastSevenDaysCounts stays 1, not 2.
        finished = controller.recreate().get(); // turned: not counted again
        assertEquals(1f, (Float) new WorkoutDatabaseHelper(finished).getLastSevenDaysCounts().get(0), 0);

        finished.findViewById(R.id.finished_back_home).performClick();
        assertTrue(finished.isFinishing());
        Intent home = shadowOf(finished).getNextStartedActivity();
        // Reads with default 0, so a missing extra fails the assertion.
        assertEquals(1, home.getIntExtra("fragment", 0));
        // Built with the very intent the finished screen sent, so MainActivity sees fragment 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        main.onBackPressed(); // back goes to Start, not to the exit question
        idle();
        // No dialog at all means back did not reach the exit question.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Start.class, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }

    @Test
    public void communityDrawerShowsPrivacyAndImpressum() {
        CommunityMainActivity community = Robolectric.buildActivity(CommunityMainActivity.class).setup().get();
        NavigationView nav = community.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // drawer first.
        nav.getMenu().performIdentifierAction(R.id.privacy, 0);
        idle();
        assertEquals(PrivacyPolicy.class, community.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        nav.getMenu().performIdentifierAction(R.id.impressum, 0);
        idle();
        assertEquals(Impressum.class, community.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }
}

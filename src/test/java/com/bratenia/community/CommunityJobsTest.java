/*
 * Runs the community features against the local server. It covers sign-in with first-time
 * registration, profile, sign-out and account deletion, and the workout list with its six sorted
 * tabs, overview, timer and rating. It also covers creating, testing and sharing a workout, the
 * ranking tabs with the drawer, and the sign-in demo screen. Each test seeds users, workouts and
 * ratings through the base class's post helpers. It then drives the screens and checks both what
 * they show and what the server holds afterwards; screens are captured under community/ names at
 * several steps.
 */
package com.bratenia.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.view.View;
import java.util.Arrays;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import android.widget.ListView;
import android.widget.RatingBar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.bratenia.bikinibody.Impressum;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.PrivacyPolicy;
import com.bratenia.bikinibody.SettingsFragment;
import com.bratenia.bmi.BmiInputFragment;
import com.android.volley.RequestQueue;
import com.bratenia.community.callbacks.RequestManager;
import com.bratenia.community.crypto.RankingItem;
import com.bratenia.community.crypto.WorkoutData;

import com.bratenia.bikinibody.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The community's jobs, each from the Start screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityJobsTest extends CommunityFlow {

    @Test
    public void signInRegistersAnUnknownUserThenShowsPointsSignsOutAndDeletes() throws Exception {
        CommunityMainActivity community = startCommunity();
        capture(community, "community/login");
        signIn(community, "g-101", "ada@mail.test", "Ada Lovelace");
        // An account the server does not know gets the profile dialog; the wait ends once that
        // dialog holds the username field.
        await(() -> dialog() != null && dialog().findViewById(R.id.editTextUsername) != null);
        AlertDialog profile = dialog();
        assertEquals("Signed in as: Ada Lovelace", text(community, R.id.status));
        ((EditText) profile.findViewById(R.id.editTextUsername)).setText("Ada");
        profile.findViewById(R.id.community_radio_male).performClick();
        profile.findViewById(R.id.editTextBirthday).performClick();
        idle();
        DialogFragment picker = (DialogFragment) community.getSupportFragmentManager().findFragmentByTag("MyDatePicker");
        ((DatePicker) picker.getDialog().findViewById(R.id.dialog_date_datePicker)).updateDate(1990, 4, 17);
        capture(profile, "community/profile");
        capture(picker.getDialog(), "community/birthday");
        press((AlertDialog) picker.getDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("17.5.1990", ((EditText) profile.findViewById(R.id.editTextBirthday)).getText().toString());
        press(profile, AlertDialog.BUTTON_POSITIVE);
        await(() -> shown(community) instanceof ThreeButtonsMenuFragment);
        // A new user starts with points {0, 0} on the server.
        assertArrayEquals(new int[]{0, 0}, server.points("g-101"));
        capture(community, "community/menu");

        drawer(community, R.id.profil);
        // The profil item opens a separate CommunityMainActivity showing the points; its total of
        // 0 matches the {0, 0} above.
        CommunityMainActivity profileScreen = next(community);
        await(() -> visible(profileScreen, R.id.login_information));
        capture(profileScreen, "community/points");
        assertEquals("Ada", text(profileScreen, R.id.title_text));
        assertEquals(str(R.string.total_points_heading) + " 0", text(profileScreen, R.id.detail));
        // Sign-out works within the same screen: it hides the login information and brings back
        // the sign-in button.
        profileScreen.findViewById(R.id.sign_out_button).performClick();
        idle();
        assertTrue(visible(profileScreen, R.id.sign_in_button));
        assertFalse(visible(profileScreen, R.id.login_information));

        signIn(profileScreen, "g-101", "ada@mail.test", "Ada Lovelace");
        await(() -> visible(profileScreen, R.id.login_information));
        // Disconnect asks for confirmation. After the positive answer the user is deleted on the
        // server (points become null), and the screen finishes once it has launched another
        // activity.
        profileScreen.findViewById(R.id.disconnect_button).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        await(() -> shadowOf(profileScreen).peekNextStartedActivity() != null);
        assertNull(server.points("g-101"));
        assertTrue(profileScreen.isFinishing());
    }

    @Test
    public void listTabsOverviewTimerAndRatingGivePoints() throws Exception {
        // Bea shares Leg Day (2 exercises, 65) and Core Blast (2 exercises, 13). Cid rates Leg Day
        // 2 twice and Core Blast 5 once. Ada's own Ada Abs (1 exercise, 40) gets three ratings of
        // 1 after Ada signs in.
        register("g-201", "Bea");
        share("g-201", "Leg Day", "24-18", "20-25", "10-10", 65);
        share("g-201", "Core Blast", "5-20", "3-2", "6-2", 13);
        register("g-301", "Cid");
        rate("g-301", "Leg Day", 2);
        rate("g-301", "Leg Day", 2);
        rate("g-301", "Core Blast", 5);
        CommunityMainActivity community = signedIn("g-101", "Ada");
        share("g-101", "Ada Abs", "1", "30", "10", 40);
        for (int i = 0; i < 3; i++) rate("g-301", "Ada Abs", 1);
        community.findViewById(R.id.firstBtn).performClick();
        idle();
        ListView list = community.findViewById(R.id.my_listview);
        TabLayout tabs = community.findViewById(R.id.tabs);
        // The orders line up with the seeded data. Tab 0 follows the ratings 5, 2, 1 and tab 1 the
        // rating counts 3, 2, 1. Tab 2 puts the newest share first, and tab 3 holds only Ada Abs,
        // the one workout shared under g-101. Tabs 4 and 5 follow the durations 65, 40, 13 and 13,
        // 40, 65.
        String[][] expected = {{"Core Blast", "Leg Day", "Ada Abs"}, {"Ada Abs", "Leg Day", "Core Blast"},
                {"Ada Abs", "Core Blast", "Leg Day"}, {"Ada Abs"}, {"Leg Day", "Ada Abs", "Core Blast"}, {"Core Blast", "Ada Abs", "Leg Day"}};
        for (int tab = 0; tab < 6; tab++) {
            tabs.getTabAt(tab).select();
            String[] names = expected[tab];
            // Each tab loads from the server, so the test waits until the list shows exactly the
            // expected names.
            await(() -> Arrays.equals(names, names(list)));
        }
        capture(community, "community/list");
        shadowOf(list).performItemClick(0);
        idle();
        // Counts the requests queued from here on. Going back from the overview to the list must
        // queue exactly one, and the rebuilt list keeps tab 5, the last one selected.
        int[] queued = {0};
        RequestManager.getInstance(community).getRequestQueue().addRequestEventListener((request, event) -> queued[0] += event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1 : 0);
        community.onBackPressed();
        idle();
        ListView rebuilt = community.findViewById(R.id.my_listview);
        await(() -> Arrays.equals(expected[5], names(rebuilt)));
        assertEquals(1, queued[0]);
        shadowOf(rebuilt).performItemClick(0);
        idle();
        capture(community, "community/overview");
        // Core Blast is first in tab 5; its overview shows Bea as author and four rows.
        assertEquals("Core Blast", text(community, R.id.header_workout_name));
        assertEquals("Bea", text(community, R.id.author_textview));
        assertEquals(4, ((ListView) community.findViewById(R.id.my_listview)).getCount());

        community.findViewById(R.id.start_workout).performClick();
        idle();
        WorkoutTimerFragment timer = (WorkoutTimerFragment) shown(community);
        // The timer opens with the erholungsphase title for 1 of the workout's 2 exercises, with
        // the intro player running.
        assertEquals(str(R.string.erholungsphase) + " 1/2", String.valueOf(community.getSupportActionBar().getTitle()));
        assertTrue(timer.introPlayer.isPlaying());
        // pausePlayer is set by the timer later, so the test waits for it before going on.
        await(() -> timer.pausePlayer != null);
        capture(community, "community/timer");
        shadowOf(community).clickMenuItem(R.id.video);
        assertTrue(visible(community, R.id.videoView));
        // Cancelling the video progress dialog hides the video and shows the image again. The text
        // menu item then swaps the image for the exercise text.
        timer.videoProgressDialog.cancel();
        idle();
        assertFalse(visible(community, R.id.videoView));
        assertTrue(visible(community, R.id.imageView1));
        shadowOf(community).clickMenuItem(R.id.text_in_actionbar);
        assertTrue(visible(community, R.id.uebungstext));
        assertFalse(visible(community, R.id.imageView1));
        // Once the exercise phase starts, the title drops the phase name and music plays. The
        // first player is kept so its state can be checked at the end.
        await(() -> timer.exercising);
        assertEquals("1/2", String.valueOf(community.getSupportActionBar().getTitle()));
        assertTrue(timer.musicPlayer.isPlaying());
        MediaPlayer first = timer.musicPlayer;
        community.findViewById(R.id.pauseButton).performClick();
        assertEquals(str(R.string.pause), String.valueOf(community.getSupportActionBar().getTitle()));
        assertFalse(timer.musicPlayer.isPlaying());
        // Back asks whether to leave, and the negative answer stays in the timer. The second pause
        // press lets the workout run on to the rating screen.
        community.onBackPressed();
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        community.findViewById(R.id.pauseButton).performClick();
        await(() -> shown(community) instanceof WorkoutRatingFragment);
        // By then the first music player has reached END and the timer's field is null.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNull(timer.musicPlayer);
        capture(community, "community/rating");

        community.findViewById(R.id.community_radio_hard).performClick();
        community.findViewById(R.id.difficulty_btn).performClick();
        ((RatingBar) community.findViewById(R.id.ratingBar2)).setRating(5);
        // Rating 5 stars with the hard difficulty gives g-101 {1, 4}, shown on the profile as the
        // total 1 + 4 = 5. It also writes one workout to history and gives the author g-201 {0,
        // 16}.
        community.findViewById(R.id.rate_workoutBtn).performClick();
        await(() -> shadowOf(community).peekNextStartedActivity() != null);
        assertArrayEquals(new int[]{1, 4}, server.points("g-101"));
        assertEquals(1, history());
        assertArrayEquals(new int[]{0, 16}, server.points("g-201"));
        CommunityMainActivity again = next(community);
        await(() -> visible(again, R.id.login_information));
        assertEquals(str(R.string.total_points_heading) + " 5", text(again, R.id.detail));
    }

    @Test
    public void createTestAndShareAWorkout() throws Exception {
        register("g-201", "Bea");
        // Leg Day already exists on the server, for the duplicate-name check below.
        share("g-201", "Leg Day", "24", "30", "10", 40);
        CommunityMainActivity community = signedIn("g-101", "Ada");
        community.findViewById(R.id.centerBtn).performClick();
        idle();
        // Adds a second row, so the workout has two exercises.
        community.findViewById(R.id.plusBtnNumber).performClick();
        idle();
        ListView rows = community.findViewById(R.id.my_listview);
        View first = rows.getChildAt(0);
        // The first row gets two exercise-time plus clicks and the pause clicks +, -, -, +.
        // Together with spinner position 5 and grid item 20 on the second row, they give indices
        // 5-20, times 20-10 and pauses 15-10.
        first.findViewById(R.id.plusBtnExerciseTime).performClick();
        first.findViewById(R.id.plusBtnExerciseTime).performClick();
        first.findViewById(R.id.plusBtnPauseTime).performClick();
        first.findViewById(R.id.minusBtnPauseTime).performClick();
        first.findViewById(R.id.minusBtnPauseTime).performClick();
        first.findViewById(R.id.plusBtnPauseTime).performClick();
        ((Spinner) first.findViewById(R.id.exercisesSpinner)).setSelection(5);
        rows.getChildAt(1).findViewById(R.id.chooseExerciseBtn).performClick();
        GridView grid = community.findViewById(R.id.gridView1);
        assertTrue(grid.isShown());
        grid.performItemClick(null, 20, 0);
        idle();
        assertFalse(grid.isShown());
        capture(community, "community/create");
        EditText name = community.findViewById(R.id.workoutName);
        name.setText("Leg Day");
        community.findViewById(R.id.create_btn).performClick();
        // A taken name is refused with a toast only after the server answers, so the test waits
        // for that toast.
        await(() -> "This workout name already exists".equals(ShadowToast.getTextOfLatestToast()));
        name.setText("Ada Fit");
        community.findViewById(R.id.create_btn).performClick();
        await(() -> shown(community) instanceof TestOrShareFragment);
        WorkoutData made = community.getSelectedItem();
        assertEquals("5-20", made.getExerciseIndices());
        assertEquals("20-10", made.getExerciseDurations());
        assertEquals("15-10", made.getPauseDurations());

        // Back from the test-or-share screen, once confirmed, returns to the editor with the name
        // and the second row's 10 and 10 still filled in.
        community.onBackPressed();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Ada Fit", text(community, R.id.workoutName));
        View second = ((ListView) community.findViewById(R.id.my_listview)).getChildAt(1);
        assertEquals("10", ((TextView) second.findViewById(R.id.textViewPauseCount)).getText().toString());
        assertEquals("10", ((TextView) second.findViewById(R.id.textViewTimeCount)).getText().toString());
        community.findViewById(R.id.create_btn).performClick();
        await(() -> shown(community) instanceof TestOrShareFragment);
        capture(community, "community/testOrShare");

        // Test mode runs the timer. Leaving it with the positive answer goes back to test-or-share
        // and writes nothing to history.
        community.findViewById(R.id.testBtn).performClick();
        idle();
        assertTrue(community.isTestMode());
        assertTrue(shown(community) instanceof WorkoutTimerFragment);
        community.onBackPressed();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(shown(community) instanceof TestOrShareFragment);
        assertEquals(0, history());

        // Sharing stores Ada Fit on the server and shows a dialog titled with the success string.
        // Its negative button leaves test mode and starts the timer for real.
        community.findViewById(R.id.shareBtn).performClick();
        await(() -> str(R.string.success).equals(String.valueOf(shadowOf(dialog()).getTitle())));
        assertTrue(server.hasWorkout("Ada Fit"));
        capture(dialog(), "community/shared");
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(community.isTestMode());
        assertTrue(shown(community) instanceof WorkoutTimerFragment);
        community.onBackPressed();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(shown(community) instanceof ThreeButtonsMenuFragment);
        community.findViewById(R.id.firstBtn).performClick();
        idle();
        ((TabLayout) community.findViewById(R.id.tabs)).getTabAt(2).select();
        ListView list = community.findViewById(R.id.my_listview);
        // Tab 2 now holds Leg Day and Ada Fit, newest first. The total time 55 is 20 + 10 + 15 +
        // 10 from the times and pauses above.
        await(() -> list.getCount() == 2 && "Ada Fit".equals(((WorkoutData) list.getItemAtPosition(0)).getSessionName()));
        assertEquals(55, ((WorkoutData) list.getItemAtPosition(0)).getTotalTime());
    }

    @Test
    public void rankingTabsAndTheDrawer() throws Exception {
        register("g-201", "Bea");
        register("g-301", "Cid");
        // Cid rates Leg Day 4 and 5, and Ada rates it 2 after signing in.
        share("g-201", "Leg Day", "24", "30", "10", 40);
        rate("g-301", "Leg Day", 4);
        rate("g-301", "Leg Day", 5);
        CommunityMainActivity community = signedIn("g-101", "Ada");
        rate("g-101", "Leg Day", 2);
        community.findViewById(R.id.thirdBtn).performClick();
        idle();
        assertEquals("TOP-USER", String.valueOf(community.getSupportActionBar().getTitle()));
        ListView list = community.findViewById(R.id.my_listview);
        TabLayout tabs = community.findViewById(R.id.tabs);
        // Tab 0 matches the number of ratings each user gave: Cid 2, Ada 1, Bea 0. Tab 2 is the
        // sum of tabs 0 and 1 for each user: Bea 0 + 9, Cid 2 + 0, Ada 1 + 0.
        String[][] expected = {{"Cid 2", "Ada 1", "Bea 0"}, {"Bea 9", "Cid 0", "Ada 0"}, {"Bea 9", "Cid 2", "Ada 1"}};
        for (int tab = 0; tab < 3; tab++) {
            tabs.getTabAt(tab).select();
            String[] rows = expected[tab];
            // Waits until exactly three rows show the expected name-and-points pairs built by
            // row().
            await(() -> list.getCount() == 3 && rows[0].equals(row(list, 0)) && rows[1].equals(row(list, 1)) && rows[2].equals(row(list, 2)));
        }
        capture(community, "community/ranking");
        // The top row's country is the English given at registration.
        assertEquals("English", ((RankingItem) list.getItemAtPosition(0)).getCountry());

        ((DrawerLayout) community.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        capture(community, "community/drawer");
        // Each drawer item replaces the fragment in the same activity, except share_on_fb, which
        // starts a send intent, and profil, which starts a new activity.
        drawer(community, R.id.impressum);
        assertTrue(shown(community) instanceof Impressum);
        drawer(community, R.id.privacy);
        assertTrue(shown(community) instanceof PrivacyPolicy);
        drawer(community, R.id.settings);
        assertTrue(shown(community) instanceof SettingsFragment);
        drawer(community, R.id.bmi_calculator);
        assertTrue(shown(community) instanceof BmiInputFragment);
        capture(community, "community/bmi");
        drawer(community, R.id.share_on_fb);
        assertEquals(Intent.ACTION_SEND, shadowOf(community).getNextStartedActivity().getAction());
        // Log out shows the login fragment and leaves no log-out request pending.
        drawer(community, R.id.log_out);
        assertTrue(shown(community) instanceof LoginFragment);
        assertTrue(visible(community, R.id.sign_in_button));
        assertFalse(community.isLogOutRequested());
        drawer(community, R.id.profil);
        // The new activity starts signed out; back finishes it and launches MainActivity.
        CommunityMainActivity restarted = next(community);
        assertTrue(restarted.findViewById(R.id.sign_in_button).isShown());
        restarted.onBackPressed();
        assertTrue(restarted.isFinishing());
        assertTrue(next(restarted) instanceof MainActivity);
    }

    @Test
    public void signInDemoScreenFollowsTheAccount() throws Exception {
        // TestClass reads the sign-in state when it is built. A second instance shows the account,
        // and a third one, built after disconnect, shows the AUSGELOGGT status again.
        TestClass demo = Robolectric.buildActivity(TestClass.class).setup().get();
        assertEquals("AUSGELOGGT", text(demo, R.id.status));
        signIn(demo, "g-401", "dee@mail.test", "Dee");
        assertEquals(str(R.string.signed_in_format, "Dee"), text(demo, R.id.status));
        assertFalse(visible(demo, R.id.sign_in_button));
        capture(demo, "community/demo");
        assertTrue(demo.findViewById(R.id.sign_out_button).isShown());
        demo.findViewById(R.id.sign_out_button).performClick();
        // Sign-out updates the status straight after the click.
        assertEquals("AUSGELOGGT", text(demo, R.id.status));
        signIn(demo, "g-401", "dee@mail.test", "Dee");
        TestClass again = Robolectric.buildActivity(TestClass.class).setup().get();
        assertEquals(str(R.string.signed_in_format, "Dee"), text(again, R.id.status));
        again.findViewById(R.id.disconnect_button).performClick();
        // Disconnect hides the sign-out-and-disconnect group.
        assertFalse(visible(again, R.id.sign_out_and_disconnect));
        assertEquals("AUSGELOGGT", text(Robolectric.buildActivity(TestClass.class).setup().get(), R.id.status));
    }

    /**
     * Session names of the list's items in order, for comparing with the expected tab orders.
     */
    private static String[] names(ListView list) {
        String[] names = new String[list.getCount()];
        for (int i = 0; i < names.length; i++) names[i] = ((WorkoutData) list.getItemAtPosition(i)).getSessionName();
        return names;
    }

    /**
     * A ranking row as user name, a space and the points, e.g. Bea 9.
     */
    private static String row(ListView list, int i) {
        RankingItem item = (RankingItem) list.getItemAtPosition(i);
        return item.getUserName() + " " + item.getPoints();
    }
}

/*
 * Checks the community screens' rules and error paths against a local community server, using the
 * sign-in, share and navigation helpers of CommunityFlow. Each test sets up users and workouts on
 * the server, drives the app through clicks, dialogs and Robolectric shadows, and then asserts on
 * toasts, the fragment shown and the points the server holds. Some tests stop the server, or stop
 * Volley's shared request queue, to check what happens when answers never come or come late. Tests
 * that stop the server start it again on port 8080 before they end, because the shared server
 * field is used afterwards.
 */
package com.bratenia.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bratenia.bikinibody.R;
import com.bratenia.community.callbacks.RequestManager;
import com.bratenia.community.create.CreateWorkoutFragment;
import com.bratenia.community.crypto.AesCipher;
import com.bratenia.community.crypto.PayloadDecoder;
import com.bratenia.community.crypto.WorkoutData;
import com.bratenia.community.workouts.WorkoutListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths that the community's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest extends CommunityFlow {

    @Test
    public void profileDialogStaysOpenOnAMissingBirthdayAShortNameAndATakenName() throws Exception {
        // Bea already holds "Bea", so Eve can later try a name that is taken.
        register("g-201", "Bea");
        CommunityMainActivity community = startCommunity();
        signIn(community, "g-102", "eve@mail.test", "Eve");
        await(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.editTextUsername) != null);
        AlertDialog profile = dialog();
        // The first answer has a name but no birthday yet, so the dialog must refuse it and stay
        // open.
        answer(profile, "Eve");
        assertEquals("You have to choose a username AND a birthday!", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isShowing());
        // Tapping the birthday field opens the date picker fragment tagged "MyDatePicker", and its
        // positive button accepts the picker's current date.
        profile.findViewById(R.id.editTextBirthday).performClick();
        idle();
        press((AlertDialog) ((DialogFragment) community.getSupportFragmentManager().findFragmentByTag("MyDatePicker")).getDialog(),
                AlertDialog.BUTTON_POSITIVE);
        ShadowToast.reset();
        // With a birthday set, a one-letter name gives the same toast, so the short name is what
        // is refused here.
        answer(profile, "E");
        assertEquals("You have to choose a username AND a birthday!", ShadowToast.getTextOfLatestToast());
        // A taken name sends a request whose progress dialog (the latest dialog) closes, while the
        // profile dialog stays open and the server records no points for g-102.
        answer(profile, "Bea");
        await(() -> !dialog().isShowing());
        assertTrue(profile.isShowing());
        assertFalse(community.isFinishing());
        assertNull(server.points("g-102"));
        // A free name closes the profile, shows the menu and creates the user with points {0, 0}.
        answer(profile, "Eve");
        await(() -> shown(community) instanceof ThreeButtonsMenuFragment);
        assertFalse(profile.isShowing());
        assertArrayEquals(new int[]{0, 0}, server.points("g-102"));
    }

    /**
     * Types the name into the profile dialog and presses its positive button in one step.
     */
    private static void answer(AlertDialog profile, String name) {
        ((EditText) profile.findViewById(R.id.editTextUsername)).setText(name);
        press(profile, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void anUnreachableServerIsReported() throws Exception {
        // With the server stopped before sign-in, the login request fails and the login
        // information stays hidden.
        server.stop();
        CommunityMainActivity community = startCommunity();
        signIn(community, "g-103", "fay@mail.test", "Fay");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please check your internet!"));
        assertFalse(visible(community, R.id.login_information));
        // Starts the server again so that the shared server field points to a running one.
        server = communityserver.CommunityServer.start(8080);
    }

    @Test
    public void aServerThatStopsAnsweringIsReportedOnEachScreen() throws Exception {
        register("g-201", "Bea");
        // Bea shares the "Mini" workout, which openMini expects to be the only one in the list.
        share("g-201", "Mini", "15", "2", "2", 4);
        CommunityMainActivity community = signedIn("g-101", "Ada");
        openMini(community);
        runMini(community);
        // The server stops only after the workout has run, so the failure reaches the rating step.
        server.stop();
        community.findViewById(R.id.community_radio_easy).performClick();
        community.findViewById(R.id.difficulty_btn).performClick();
        ((RatingBar) community.findViewById(R.id.ratingBar2)).setRating(3);
        community.findViewById(R.id.rate_workoutBtn).performClick();
        reported();

        // A fresh sign-in, then each screen that sends a request is tried with the server down:
        // the third menu button, the workout list, the fourth tab and the delete-user
        // confirmation.
        server = communityserver.CommunityServer.start(8080);
        CommunityMainActivity again = signedIn("g-101", "Ada");
        server.stop();
        again.findViewById(R.id.thirdBtn).performClick();
        reported();
        again.onBackPressed();
        idle();
        again.findViewById(R.id.firstBtn).performClick();
        reported();
        ((TabLayout) again.findViewById(R.id.tabs)).getTabAt(3).select();
        reported();
        drawer(again, R.id.delete_user);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        reported();
        server = communityserver.CommunityServer.start(8080);
    }

    /** The request's progress dialog closes and the user is told that the server was not reached. */
    private static void reported() throws Exception {
        // Idling first lets the click show its progress dialog, so dialog() returns that dialog
        // and not an older one.
        idle();
        AlertDialog progress = dialog();
        await(() -> !progress.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please check your internet!"));
        // Resetting the toast keeps a later call from passing on this toast.
        ShadowToast.reset();
    }

    @Test
    public void aDecryptedMessageKeepsNoPadding() throws Exception {
        // A random IV encrypts "7::Ada::2", and decoding with the same IV must give exactly the
        // three parts, with no padding bytes left on the last one.
        String iv = AesCipher.generateRandomHex();
        assertArrayEquals(new String[]{"7", "Ada", "2"}, new PayloadDecoder(new AesCipher(iv).encryptToBase64("7::Ada::2"), iv).decryptParts());
    }

    @Test
    public void createRefusesBlankLongAndShortWorkoutsAndKeepsRowsAndTimesInRange() throws Exception {
        CommunityMainActivity community = signedIn("g-101", "Ada");
        community.findViewById(R.id.centerBtn).performClick();
        idle();
        community.findViewById(R.id.minusBtnNumber).performClick();
        // The count is capped: one minus press and 40 plus presses still end at 32.
        for (int i = 0; i < 40; i++) community.findViewById(R.id.plusBtnNumber).performClick();
        idle();
        assertEquals("32", text(community, R.id.actualNumberOfExercises));
        // 31 minus presses from 32 reach the floor of 1, leaving one exercise row.
        for (int i = 0; i < 31; i++) community.findViewById(R.id.minusBtnNumber).performClick();
        idle();
        assertEquals("1", text(community, R.id.actualNumberOfExercises));
        ListView rows = community.findViewById(R.id.my_listview);
        TextView time = rows.getChildAt(0).findViewById(R.id.textViewTimeCount);
        // The first row's time is clamped to 10..990, whatever the number of presses.
        for (int i = 0; i < 200; i++) rows.getChildAt(0).findViewById(R.id.plusBtnExerciseTime).performClick();
        assertEquals("990", time.getText().toString());
        for (int i = 0; i < 200; i++) rows.getChildAt(0).findViewById(R.id.minusBtnExerciseTime).performClick();
        assertEquals("10", time.getText().toString());
        // Three plus presses from 10 give 25 seconds, which the test expects to be refused as too
        // short.
        for (int i = 0; i < 3; i++) rows.getChildAt(0).findViewById(R.id.plusBtnExerciseTime).performClick();

        EditText name = community.findViewById(R.id.workoutName);
        // A name of spaces only counts as blank.
        name.setText("   ");
        community.findViewById(R.id.create_btn).performClick();
        assertEquals(str(R.string.insert_workout_name_to_save), ShadowToast.getTextOfLatestToast());
        // 27 characters is refused as too long, and 26 characters is accepted by the length check.
        name.setText("Twenty-seven characters!!!!");
        community.findViewById(R.id.create_btn).performClick();
        assertEquals(str(R.string.insert_workout_name_too_long), ShadowToast.getTextOfLatestToast());
        name.setText("Twenty-six characters!!!!!");
        community.findViewById(R.id.create_btn).performClick();
        await(() -> str(R.string.too_short).equals(ShadowToast.getTextOfLatestToast()));
        // Counting Volley threads before and after the successful create checks that creating
        // starts no new request queue.
        long threads = volleyThreads();
        // One more press gives 30 seconds, the value the selected workout then stores as its
        // durations.
        rows.getChildAt(0).findViewById(R.id.plusBtnExerciseTime).performClick();
        community.findViewById(R.id.create_btn).performClick();
        await(() -> shown(community) instanceof TestOrShareFragment);
        assertEquals(threads, volleyThreads());
        assertEquals("30", community.getSelectedItem().getExerciseDurations());

        // A two-second exercise keeps the timer, which runs in real time, short.
        community.setSelectedItem(new WorkoutData("Ada Test", 1, "15", "2", "2"));
        community.findViewById(R.id.testBtn).performClick();
        idle();
        await(() -> shown(community) instanceof TestOrShareFragment);
        // Testing a workout runs it without adding to the history or uploading it to the server.
        assertEquals(0, history());
        assertFalse(server.hasWorkout("Ada Test"));

        // The user leaves while the upload is held in the queue; its answer comes after.
        RequestQueue queue = RequestManager.getInstance(community).getRequestQueue();
        // Stopping the queue holds the share request, so the user can leave before any answer
        // arrives.
        queue.stop();
        community.findViewById(R.id.shareBtn).performClick();
        AlertDialog progress = dialog();
        community.onBackPressed();
        queue.start();
        // Once the queue runs again, the progress dialog closes and the upload still lands, but
        // the late answer does not move the app off the create screen.
        await(() -> !progress.isShowing());
        assertTrue(server.hasWorkout("Ada Test"));
        assertTrue(shown(community) instanceof CreateWorkoutFragment);
    }

    /** Live threads of Volley's request queues. */
    private static long volleyThreads() {
        // Volley threads are told apart by their class's package name, and only live threads are
        // counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void ratingNeedsDifficultyAndStarsAndAWorkoutIsRatedOnlyOnce() throws Exception {
        register("g-201", "Bea");
        share("g-201", "Mini", "15", "2", "2", 4);
        CommunityMainActivity community = signedIn("g-101", "Ada");
        openMini(community);
        // The user quits the workout and leaves the list while their requests are held; the answers come after.
        RequestQueue queue = RequestManager.getInstance(community).getRequestQueue();
        // With the queue held, starting the workout and quitting it both send requests that only
        // finish after the user has left the list.
        queue.stop();
        community.findViewById(R.id.start_workout).performClick();
        idle();
        community.onBackPressed();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(shown(community) instanceof WorkoutListFragment);
        community.onBackPressed();
        int[] done = {0};
        // The listener counts finished requests so the test waits until both held requests have
        // completed before opening the workout again.
        queue.addRequestFinishedListener(request -> done[0]++);
        queue.start();
        await(() -> done[0] == 2);
        openMini(community);

        runMini(community);
        // Difficulty is required before its button does anything.
        community.findViewById(R.id.difficulty_btn).performClick();
        assertEquals("You have to rate this workout!", ShadowToast.getTextOfLatestToast());
        community.findViewById(R.id.community_radio_easy).performClick();
        community.findViewById(R.id.difficulty_btn).performClick();
        ShadowToast.reset();
        // After the difficulty has been chosen, rating without stars is refused.
        community.findViewById(R.id.rate_workoutBtn).performClick();
        assertEquals("You have to rate this workout!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Back is also refused, and the rating screen stays shown until the stars are given.
        community.onBackPressed();
        assertEquals("You have to rate this workout!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(community) instanceof WorkoutRatingFragment);
        ((RatingBar) community.findViewById(R.id.ratingBar2)).setRating(3);
        community.findViewById(R.id.rate_workoutBtn).performClick();
        // Rating ends by starting the activity again; the assertion expects Bea's points to be {0,
        // 4} at that point.
        CommunityMainActivity again = restarted(community);
        assertArrayEquals(new int[]{0, 4}, server.points("g-201"));

        again.findViewById(R.id.okay_button_welcomescreen).performClick();
        idle();
        openMini(again);
        runMini(again);
        // On the second run only the difficulty is asked for, because the workout has already been
        // rated; pressing it restarts the activity without the rating step.
        again.findViewById(R.id.community_radio_hard).performClick();
        again.findViewById(R.id.difficulty_btn).performClick();
        restarted(again);
        // After the second run the server holds {2, 0} for Ada and {0, 5} for Bea, and two runs
        // are in the history.
        assertArrayEquals(new int[]{2, 0}, server.points("g-101"));
        assertArrayEquals(new int[]{0, 5}, server.points("g-201"));
        assertEquals(2, history());
    }

    /** Menu → workout list → the overview of its only workout. */
    private static ListView openMini(CommunityMainActivity community) throws Exception {
        community.findViewById(R.id.firstBtn).performClick();
        idle();
        ListView list = community.findViewById(R.id.my_listview);
        // Waits for the list request to fill the list before clicking its only row.
        await(() -> list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        idle();
        return list;
    }

    /** Starts the workout shown in the overview and waits for the rating screen. */
    private static void runMini(CommunityMainActivity community) throws Exception {
        community.findViewById(R.id.start_workout).performClick();
        await(() -> shown(community) instanceof WorkoutRatingFragment);
    }

    /**
     * Waits for the activity the current one starts, then until the new one shows its login
     * information.
     */
    private static CommunityMainActivity restarted(CommunityMainActivity community) throws Exception {
        await(() -> shadowOf(community).peekNextStartedActivity() != null);
        CommunityMainActivity again = next(community);
        await(() -> visible(again, R.id.login_information));
        return again;
    }
}

/*
 * Shared base for the community tests. Before each test it signs out, clears two static fields and
 * starts a local community server on port 8080, and after each test it stops that server. Tests
 * seed the server through post() and its wrappers, which send the same encrypted payload and hash
 * the app sends. They then drive the app's screens, calling await() wherever an answer arrives
 * from another thread. signedIn registers the user before signing in, so the server already knows
 * the account.
 */
package com.bratenia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratenia.bikinibody.Flow;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.community.callbacks.RequestManager;
import com.bratenia.community.crypto.EncryptedPayload;
import com.bratenia.community.workouts.WorkoutListFragment;
import com.bratenia.database.HistoryWriter;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import communityserver.CommunityServer;

/** Test helpers for the community: the server started per test, screens followed as the app opens them. */
abstract class CommunityFlow extends Flow {
    CommunityServer server;

    @Before
    public void startServer() throws Exception {
        // Signs out first, so no account from an earlier test is still signed in when a screen
        // opens.
        Auth.GoogleSignInApi.signOut(null);
        // These statics outlive a single test. The selected list tab goes back to 0 and the
        // request manager's instance back to none.
        reset(WorkoutListFragment.class, "selectedTab", 0);
        reset(RequestManager.class, "instance", null);
        server = CommunityServer.start(8080);
    }

    /**
     * Writes a static field through reflection; the field may be private, hence setAccessible.
     */
    private static void reset(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (Volley and the timer run on real threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for at most 20 seconds; a condition still false after the deadline
        // fails the test with "timed out". Each round idles the main looper, so callbacks posted
        // from the other threads run before the condition is checked again.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static CommunityMainActivity startCommunity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start_community).performClick();
        // Returns the community activity that the start_community click launched.
        return next(main);
    }

    /** Taps the sign-in button and answers the account chooser with this account. */
    static void signIn(Activity activity, String id, String email, String name) throws Exception {
        activity.findViewById(R.id.sign_in_button).performClick();
        // The one launch shows up in both of the shadow's records. The for-result entry gives the
        // intent to answer, and the plain entry is checked for the sign-in action.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInAccount.ACTION_SIGN_IN, shadowOf(activity).getNextStartedActivity().getAction());
        // Answers the chooser with RESULT_OK and an account result built from id, email and name.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                GoogleSignInAccount.toResultIntent(id, email, name, null));
        idle();
    }

    static Fragment shown(CommunityMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the drawer item as the user does. */
    static void drawer(CommunityMainActivity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Sends one request as the app does (its payload and hash), for setting up the server's data. */
    static void post(String endpoint, String... fields) throws Exception {
        // The fields are sent in the given order. fields[2] is also sent as the timestamp, so
        // register, share and rate, which all put "1" third, send timestamp 1.
        EncryptedPayload payload = new EncryptedPayload(new ArrayList<>(Arrays.asList(fields)));
        HttpURLConnection c = (HttpURLConnection) new URL(str(R.string.community_server_url) + endpoint + ".php").openConnection();
        c.setDoOutput(true);
        // data and hash are URL-encoded; iv is sent exactly as getNonce() returns it.
        String body = "data=" + URLEncoder.encode(payload.getPayload(), "UTF-8") + "&hash=" + URLEncoder.encode(payload.getSignature(), "UTF-8")
                + "&iv=" + payload.getNonce() + "&timestamp=" + fields[2];
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, so a failed setup request shows up at
        // this point rather than later in the screens.
        assertEquals(200, c.getResponseCode());
    }

    static void register(String id, String username) throws Exception {
        post("registerUser", "x", username, "1", id + "@mail.test", "Name " + id, "null", id, "English", "F", "1990-2-3");
    }

    static void share(String userId, String name, String exercises, String times, String pauses, int duration) throws Exception {
        // The exercise count comes from the dash-separated indices: "24-18" splits into 2.
        post("saveWorkoutToDB", name, "" + exercises.split("-").length, "1", exercises, times, pauses, "" + duration, userId);
    }

    static void rate(String userId, String workout, int stars) throws Exception {
        post("rateWorkoutAndReturnUserpoints", "x", userId, "1", workout, "" + stars, userId, "false", "2");
    }

    /** A registered user signs in and goes on to the three-buttons menu. */
    static CommunityMainActivity signedIn(String id, String username) throws Exception {
        register(id, username);
        CommunityMainActivity community = startCommunity();
        signIn(community, id, id + "@mail.test", "Name " + id);
        // The sign-in answer comes back over the network. The test waits until the login
        // information is shown before closing the welcome screen with its okay button.
        await(() -> visible(community, R.id.login_information));
        community.findViewById(R.id.okay_button_welcomescreen).performClick();
        idle();
        return community;
    }

    /** Workouts in the app's history. */
    static long history() {
        // Counts the rows of the HISTORY table; try-with-resources closes the writer afterwards.
        try (HistoryWriter db = new HistoryWriter(RuntimeEnvironment.getApplication())) {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "HISTORY");
        }
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}

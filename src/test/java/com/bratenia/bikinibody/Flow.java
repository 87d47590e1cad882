/*
 * Base class for Robolectric tests that drive screens the way a user moves through the app. show
 * remembers every activity it builds, with its controller, in a static map. next then takes the
 * intent the last screen started, tears a finishing screen down through its lifecycle, and builds
 * the started screen. The @Before step clears that map and resets static fields and the billing
 * stub, while @After interrupts leftover app threads. Other helpers click, tap rows, run the main
 * looper, and read texts, strings and chart bars, and capture screenshots.
 */
package com.bratenia.bikinibody;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.bratenia.iap.IapChecker;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Test helpers shared by the job tests: screens followed as the app starts them, the drawer, taps, dialogs, texts, charts, the clock. */
public abstract class Flow {

    /**
     * Keyed by activity instance; next removes the entry of the screen it leaves, so only screens
     * still open stay here.
     */
    private static final Map<Activity, ActivityController<?>> shown = new HashMap<>();

    /** What the app keeps in statics and in the store between tests, as on a fresh install: track lengths, music 1, unpaid. */
    @Before
    public void freshInstall() throws Exception {
        shown.clear();
        Tracks.useFileDurations();
        Settings.choosen_music = 1;
        MainActivity.AUSGEFUEHRTES_WORKOUT = "";
        InAppBillingService.clearPurchases();
        new IapChecker(RuntimeEnvironment.getApplication());
    }

    /** Polling threads of screens still open when a test ends run on (tests share one sandbox); end them as the app's process would end, so they post nothing into later tests. */
    @After
    public void endCountdownThreads() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matches by thread class name, so only Thread subclasses declared in the app's
            // packages are interrupted; framework and test threads keep running.
            if (thread.getClass().getName().startsWith("com.bratenia.")) thread.interrupt();
        }
    }

    /** Builds and resumes an activity as the system would. */
    public static <T extends Activity> T show(Class<T> cls, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // fully on screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shown.put(controller.get(), controller);
        return controller.get();
    }

    /** Opens the activity that this one started last; a finishing one is first paused, stopped and destroyed, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second next for
        // one start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started by " + from.getClass().getSimpleName(), intent);
        ActivityController<?> controller = shown.remove(from);
        // Only a finishing screen is torn down; a screen that stays open just leaves the map and
        // keeps its state.
        if (from.isFinishing() && controller != null) controller.pause().stop().destroy();
        // The class is loaded by the name in the intent's component, so only explicit intents can
        // be followed.
        return show((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    public static <T extends Activity> T click(Activity activity, int id) throws Exception {
        // Clicks and then expects that click to have started another screen, failing otherwise.
        activity.findViewById(id).performClick();
        return next(activity);
    }

    /** Clicks a view of the screen and lets it answer on that screen. */
    public static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    public static void idle() {
        // Zero time still runs every task already due on the main looper.
        idle(0);
    }

    public static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs whatever becomes due, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A countdown screen counts in real time; waits until it starts the next screen. */
    public static <T extends Activity> T afterCountdown(Activity from) throws Exception {
        // Waits at most 15 s of real time; if the screen starts nothing by then, next fails with
        // its "nothing started" message.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // peek leaves the intent in place for next to take. Sleeping lets the screen's own
            // timing thread advance in real time, and idle runs what that thread posted to the
            // main thread.
            Thread.sleep(50);
            idle();
        }
        return next(from);
    }

    public static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same store and name the app reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.sharedPrefName, 0);
    }

    /** Opens the drawer of a new MainActivity and taps an item, as the user does. */
    public static MainActivity drawer(int item) {
        MainActivity main = show(MainActivity.class, null);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        return main;
    }

    /** A finger tap on a list row (down and up at its centre), scrolled into view first. */
    public static void tap(RecyclerView list, int row) {
        list.scrollToPosition(row);
        idle();
        View child = list.getLayoutManager().findViewByPosition(row);
        // Centre of the row in the list's own coordinates, because getX and getY are relative to
        // the parent.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time and the up comes 50 ms later, so this is a short tap
        // rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    public static String title(Activity activity) {
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** The bar values by x index, as the chart shows them left to right. */
    public static float[] bars(BarChart chart) {
        BarDataSet set = chart.getData().getDataSetByIndex(0);
        float[] values = new float[set.getEntryCount()];
        // Entries are placed by x index, not by data set order; for example, entries with x 2 then
        // 0 fill values[2] and values[0]. This needs x indexes from 0 to count-1 with one entry
        // each.
        for (int i = 0; i < values.length; i++) values[set.getEntryForIndex(i).getXIndex()] = set.getEntryForIndex(i).getVal();
        return values;
    }

    /** Fails if a thread that one of these screens started still runs: each screen's own threads end with it. */
    public static void noThreadsLeft(Class<?>... screens) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // getEnclosingClass is non-null only for nested or anonymous Thread subclasses, so
            // threads of plain Thread or of other classes are skipped.
            if (!Arrays.asList(screens).contains(thread.getClass().getEnclosingClass())) continue;
            // Gives each thread up to one second to end after its screen closed before calling it
            // still running.
            thread.join(1000);
            assertFalse(thread.getClass().getName() + " still runs", thread.isAlive());
        }
    }

    /** Draws the screen into target/screenshots/{name}.png, to be looked at. */
    public static void capture(Activity activity, String name) throws Exception {
        // The path is relative to the working directory of the test run, and name may contain
        // subfolders, as in "settings/community-settings".
        Screens.capture(activity.getWindow().getDecorView(), new File("target/screenshots/" + name + ".png"));
    }

    public static void capture(Dialog dialog, String name) throws Exception {
        Screens.capture(dialog.getWindow().getDecorView(), new File("target/screenshots/" + name + ".png"));
    }
}

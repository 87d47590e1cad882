/*
 * Checks the in-app purchase screen that the drawer opens: its four rows, what tapping them does
 * with and without a purchase, and how unlock flags in the preferences are filled. The billing
 * service is driven through its static setPurchased call, and the exercise labels from IapChecker
 * show whether a purchase has unlocked its exercises. Rows are read by asking the list adapter for
 * a new view, so they can be checked without scrolling.
 */
package com.bratenia.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.bratenia.bikinibody.Flow;
import com.bratenia.bikinibody.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseScreenTest extends Flow {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The label a locked exercise gets: the not-unlocked text between three dashes on each side.
     */
    private final String locked = "---" + app.getString(R.string.not_unlocked) + "---";

    /** The purchase screen as the drawer opens it. */
    private static IapChecker open() throws Exception {
        return next(drawer(R.id.in_app_purchase));
    }

    /**
     * Builds a fresh row view from the adapter and reads the text view with the given id.
     */
    private static String rowText(ListView list, int row, int id) {
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static void tap(IapChecker iap, int row) {
        ListView list = iap.findViewById(R.id.listView);
        // Clicks the row with a freshly built view, using the row as both position and id, then
        // lets the click's work run.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    @Test
    public void unpaidTapsLeaveAllLockedAndAPaidOneUnlocksItsRow() throws Exception {
        IapChecker iap = open();
        ListView list = iap.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.staerke), rowText(list, 0, R.id.list_item));
        assertEquals(app.getString(R.string.iap_contains_these_contents), rowText(list, 1, R.id.sub_item_list));
        assertEquals("", rowText(list, 2, R.id.sub_item_list));
        assertEquals(app.getString(R.string.savings), rowText(list, 3, R.id.sub_item_saving));
        // Tapping every row while nothing is bought must set none of the four purchase keys.
        for (int row = 0; row < 4; row++) tap(iap, row);
        assertFalse(prefs().getBoolean(IapChecker.armeIapKey, false) || prefs().getBoolean(IapChecker.allIapKey, false)
                || prefs().getBoolean(IapChecker.adsIapKey, false) || prefs().getBoolean(IapChecker.ausdauerIapKey, false));
        assertEquals(locked, new IapChecker(app).getDipsLabel(app));
        assertEquals(locked, new IapChecker(app).getJumpingJackLabel(app));

        // Once the store reports this purchase, tapping the first row unlocks the arm exercises
        // only, and a new purchase screen shows that row as already bought.
        InAppBillingService.setPurchased("com.example.bikini2016.arme");
        tap(iap, 0);
        assertTrue(IapChecker.armeUnlocked);
        assertEquals(app.getString(R.string.uebung_dips), new IapChecker(app).getDipsLabel(app));
        assertEquals(locked, new IapChecker(app).getJumpingJackLabel(app));
        assertEquals(app.getString(R.string.iap_already_bought), rowText((ListView) open().findViewById(R.id.listView), 0, R.id.sub_item_list));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPurchaseWhoseFlagsAreGoneIsRestoredFromTheStore() throws Exception {
        // The store knows the purchase while the preferences hold nothing, so the label is still
        // locked until the screen is opened.
        InAppBillingService.setPurchased("com.example.bikini2016.ausdauer");
        assertEquals(locked, new IapChecker(app).getJumpingJackLabel(app)); // nothing stored yet
        IapChecker iap = open();
        // Opening the screen restores the endurance key from the store and unlocks the
        // jumping-jack label, but sets no other key.
        capture(iap, "iap/restored");
        ListView list = iap.findViewById(R.id.listView);
        assertTrue(prefs().getBoolean(IapChecker.ausdauerIapKey, false));
        assertEquals(app.getString(R.string.iap_already_bought), rowText(list, 1, R.id.sub_item_list));
        assertEquals(app.getString(R.string.uebung_jumpingjack), new IapChecker(app).getJumpingJackLabel(app));
        assertFalse(prefs().getBoolean(IapChecker.armeIapKey, false) || prefs().getBoolean(IapChecker.allIapKey, false));
    }
}

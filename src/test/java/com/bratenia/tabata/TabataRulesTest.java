/*
 * Checks the rules behind the Tabata screens: which list rows stay locked until a purchase, how
 * long rests last at each difficulty, when the side-plank switch sound plays, and what quitting
 * does to the round counter. Each test opens a difficulty list from the Start screen and taps
 * rows. Some tests set the static TabataSuperClass.roundIndex directly to start at a later round.
 */
package com.bratenia.tabata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.iap.IapChecker;
import com.bratenia.seven_minutes.SevenMinutesFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules Tabata rests on: locks, phase lengths by difficulty, the side-plank switch, quitting. */
@RunWith(RobolectricTestRunner.class)
public class TabataRulesTest extends SevenMinutesFlow {

    private static ChooseWorkoutTabata list(int button) throws Exception {
        return click(click(start(), R.id.start_tabata), button);
    }

    /**
     * Taps a row and returns the class name from the intent at the head of Robolectric's queue of
     * started activities. The list stays the current screen, so it can be tapped again.
     */
    private static String tapped(ChooseWorkoutTabata list, int row) {
        tapRow(list, row);
        return shadowOf(list).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void enduranceAndStrengthItemsStayLockedUntilBought() throws Exception {
        ChooseWorkoutTabata list = list(R.id.button_tabata_hard);
        ListView rows = list.findViewById(android.R.id.list);
        assertEquals(str(R.string.tabata_header1), rows.getItemAtPosition(0));
        tapRow(list, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        // Each of these rows lacks its purchase, so it starts the shop screen rather than a
        // workout.
        for (int row : new int[]{4, 5, 8, 13, 14, 17, 19, 20}) {
            assertEquals(IapChecker.class.getName(), tapped(list, row));
        }
        assertFalse(list.isFinishing());

        tapRow(list, 4);
        IapChecker shop = next(list);
        // Marking the endurance item bought and clicking its shop row unlocks row 4 only; row 5
        // still leads to the shop afterwards.
        InAppBillingService.setPurchased("com.example.bikini2016.ausdauer");
        shadowOf((ListView) shop.findViewById(R.id.listView)).performItemClick(1);
        list = list(R.id.button_tabata_hard);
        assertEquals(str(R.string.seven_endurance), ((ListView) list.findViewById(android.R.id.list)).getItemAtPosition(4));
        assertEquals(IapChecker.class.getName(), tapped(list, 5));
        assertEquals(Pause.class.getName(), tapped(list, 4));
        assertEquals(4, ChooseWorkoutTabata.selectedIndex);
    }

    @Test
    public void restLastsFifteenOrTenSecondsAtMediumAndHardAndSidePlankSwitchesFromRoundTwo() throws Exception {
        ChooseWorkoutTabata list = list(R.id.button_tabata_med);
        tapRow(list, 12);
        Activity rest = next(list);
        assertTrue(rest instanceof MittelPause);
        assertEquals(str(R.string.seitstuetz), text(rest, R.id.uebungstext));
        // The side-switch sound is absent in round 1. From round 2 on it plays together with the
        // side-plank announcement.
        assertFalse(playing(R.raw.wechsel));
        lasts(rest, 15);
        Activity exercise = next(rest);
        assertTrue(exercise instanceof MittelUebung);
        lasts(exercise, 20);
        rest = next(exercise);
        assertEquals(str(R.string.erholungsphase) + " 2/8", title(rest));
        assertTrue(playing(R.raw.wechsel) && playing(R.raw.uebung_seit));
        quit(rest);

        list = list(R.id.button_tabata_hard);
        tapRow(list, 18);
        // Set between the tap and next(list), before the rest screen opens. roundIndex counts from
        // 0, so 7 gives the title 8/8 and makes this pair the last.
        TabataSuperClass.roundIndex = 7;
        rest = next(list);
        assertEquals(str(R.string.erholungsphase) + " 8/8", title(rest));
        lasts(rest, 10);
        exercise = next(rest);
        assertTrue(exercise instanceof Uebung);
        lasts(exercise, 20);
        assertEquals("4 Minutes", text(next(exercise), R.id.finished_workout_name));
        // Finishing the workout puts the counter back to 0 for the next one.
        assertEquals(0, TabataSuperClass.roundIndex);
        noThreadsLeft(MittelPause.class, MittelUebung.class, Pause.class, Uebung.class);
    }

    @Test
    public void noGoesOnWithTheSameRoundAndYesStartsTheNextWorkoutAtRoundOne() throws Exception {
        ChooseWorkoutTabata list = list(R.id.button_tabata_med);
        tapRow(list, 16);
        TabataSuperClass.roundIndex = 2;
        Activity rest = next(list);
        lasts(rest, 15);
        Activity exercise = next(rest);
        exercise.onBackPressed();
        press(AlertDialog.BUTTON_NEGATIVE);
        // Answering No leaves the exercise running in the same round: roundIndex 2 shows 3/8, and
        // the following rest shows 4/8.
        assertEquals("3/8", title(exercise));
        lasts(exercise, 20);
        rest = next(exercise);
        assertEquals(str(R.string.erholungsphase) + " 4/8", title(rest));
        shadowOf(rest).clickMenuItem(android.R.id.home);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(next(rest) instanceof MainActivity);

        list = list(R.id.button_tabata_easy);
        tapRow(list, 16);
        // Quitting with Yes reset the counter, so a new workout's first rest is 1/8 rather than
        // carrying on from round 4.
        assertEquals(str(R.string.erholungsphase) + " 1/8", title(quit(next(list))));
    }
}

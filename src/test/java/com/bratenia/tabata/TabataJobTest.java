/*
 * Drives one easy Tabata workout from the Start screen, through row 1 of the easy list, to the
 * finished screen. On the way it checks each rest and exercise screen's title, text, sounds and
 * length. One round counter, raised on each rest screen, ties each rest to the exercise after it.
 * The test ends by checking the weekday and day counts in the preferences and the single history
 * row that finishing writes.
 */
package com.bratenia.tabata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;

import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.database.HistoryWriter;
import com.bratenia.seven_minutes.SevenMinutesFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The Tabata workout from the Start screen to the finished screen. */
@RunWith(RobolectricTestRunner.class)
public class TabataJobTest extends SevenMinutesFlow {

    @Test
    public void buttEasyAlternatesSquatAndBridgeForEightRoundsThenSavesTheWorkout() throws Exception {
        Activity list = click(click(start(), R.id.start_tabata), R.id.button_tabata_easy);
        tapRow(list, 1);
        Activity screen = next(list);

        int round = 0;
        while (!(screen instanceof WorkoutFinishedScreen)) {
            idle(0);
            // The count rises on rest screens only, so the exercise after the rest of round r is
            // checked against the same r. The first screen is a rest, which makes the first title
            // 1/8.
            if (screen instanceof LeichtPause) round++;
            // Odd rounds are squats and even rounds are bridges: round 1 gives kniebeugen, round 2
            // gives beckenlift.
            int text = round % 2 == 1 ? R.string.kniebeugen : R.string.beckenlift;
            if (screen instanceof LeichtPause) {
                assertEquals(str(R.string.erholungsphase) + " " + round + "/8", title(screen));
                assertEquals(str(text), text(screen, R.id.uebungstext));
                assertTrue(playing(round % 2 == 1 ? R.raw.uebung_kniebeugen : R.raw.uebung_bridge) && playing(R.raw.pause20));
                assertFalse(playing(R.raw.wechsel));
                // In round 3 the back button is pressed 5 s into the rest and the quit dialog is
                // answered No. The rest must then end 15 s later, 20 s in all, as in the other
                // rounds.
                if (round == 3) {
                    idle(5000);
                    screen.onBackPressed();
                    press(AlertDialog.BUTTON_NEGATIVE);
                    lasts(screen, 15);
                } else {
                    lasts(screen, 20);
                }
            } else {
                assertEquals(round + "/8", title(screen));
                assertEquals(str(text), text(screen, R.id.uebungstext));
                assertTrue(playing(R.raw.s20));
                lasts(screen, 20);
            }
            screen = next(screen);
        }
        assertEquals(8, round);
        // No timer threads of the easy rest and exercise screens may outlive the workout.
        noThreadsLeft(LeichtPause.class, LeichtUebung.class);
        assertEquals("4 Minutes", text(screen, R.id.finished_workout_name));
        // The weekday key always uses German day names, whatever the device locale, while the date
        // key below uses the default locale.
        assertEquals(1, prefs().getInt("Workouts_" + new SimpleDateFormat("EEEE", Locale.GERMAN).format(new Date()), 0));
        assertEquals(1, prefs().getInt(new SimpleDateFormat("d.M.yyyy").format(new Date()), 0));
        Cursor history = new HistoryWriter(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT WORKOUT_NAME, DATE FROM HISTORY", null);
        // Exactly one history row must exist, so finishing writes once.
        assertTrue(history.moveToFirst());
        assertEquals(str(R.string.db_4_butt), history.getString(0));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), history.getString(1));
        assertFalse(history.moveToNext());
    }
}

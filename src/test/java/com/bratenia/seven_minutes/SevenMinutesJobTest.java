/*
 * Drives the easy classical 7-minute workout end to end: the overview is opened from the start
 * screen's list, then the loop follows next through every rest and exercise screen until the
 * finished screen appears. Each rest screen bumps a slot counter, and the exercise screens after
 * it reuse that counter for their title, text and sound checks. Side exercises bump a second
 * counter. After the loop the test checks the day counters in preferences and the single row
 * written to the history table.
 */
package com.bratenia.seven_minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;

import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.database.HistoryWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The 7-minute workout from the Start screen to the finished screen. */
@RunWith(RobolectricTestRunner.class)
public class SevenMinutesJobTest extends SevenMinutesFlow {

    /**
     * Exercise names in slot order; slot n's rest and exercise screens both show TEXTS[n - 1].
     */
    private static final int[] TEXTS = {R.string.jumping_jacks, R.string.wandsitz, R.string.liegestuetzen, R.string.crunch,
            R.string.stepup, R.string.kniebeugen, R.string.dips, R.string.unterarmliegestuetz, R.string.high_knees,
            R.string.ausfallschritt, R.string.liege_mit_drehung, R.string.seitstuetz};
    /**
     * Announcement sounds in the same slot order as TEXTS.
     */
    private static final int[] SOUNDS = {R.raw.uebung_jumpingjack, R.raw.uebung_wallsit, R.raw.uebung_liegestuetzen,
            R.raw.uebung_crunch, R.raw.uebung_step_up, R.raw.uebung_kniebeugen, R.raw.uebung_dips, R.raw.uebung_ua,
            R.raw.uebung_highknees, R.raw.uebung_ausfall, R.raw.uebung_liege_mit_drehung, R.raw.uebung_seit};

    @Test
    public void classicalEasyRunsTwelveSlotsThenSavesTheWorkout() throws Exception {
        Activity screen = click(click(start(), R.id.start_seven_minutes), R.id.button_seven_easy);
        tap(screen.findViewById(R.id.recycler_view), 0);
        screen = next(screen);
        assertEquals(str(R.string.seven_classical), text(screen, R.id.workout_name));
        assertEquals(str(R.string.seven_seven), text(screen, R.id.uebersicht_exercises));
        screen = click(screen, R.id.start_workout);

        // slot counts rest screens seen, so it runs from 1 to 12; sides counts SeitSeven screens.
        int slot = 0, sides = 0;
        while (!(screen instanceof WorkoutFinishedScreen)) {
            idle(0);
            if (screen instanceof EasyPause) {
                // The pre-increment happens here, so the first rest reads 1/12 and TEXTS[slot - 1]
                // is then TEXTS[0].
                assertEquals(str(R.string.erholungsphase) + " " + ++slot + "/12", title(screen));
                assertEquals(str(TEXTS[slot - 1]), text(screen, R.id.uebungstext));
                assertTrue(playing(SOUNDS[slot - 1]) && playing(R.raw.pause20));
                if (slot == 1 || slot == 12) assertEquals(slot == 1 ? R.drawable.jumping_jack : R.drawable.seit, picture(screen));
                // At slot 5, four seconds pass, back is pressed and the dialog is answered with
                // its negative button. The rest keeps running, so 20 - 4 = 16 seconds remain.
                if (slot == 5) {
                    idle(4000);
                    screen.onBackPressed();
                    press(AlertDialog.BUTTON_NEGATIVE);
                    lasts(screen, 16);
                    screen = next(screen);
                    // next was already taken just above, so the shared next at the end of the loop
                    // is skipped.
                    continue;
                }
                lasts(screen, 20);
            } else {
                // Exercise screens reuse the slot of the rest before them, without the rest
                // prefix.
                assertEquals(slot + "/12", title(screen));
                assertEquals(str(TEXTS[slot - 1]), text(screen, R.id.uebungstext));
                if (screen instanceof SeitSeven) {
                    assertTrue(playing(R.raw.s15));
                    // Only the first SeitSeven screen waits 15.5 s for the switch sound, which
                    // leaves 0.5 s of its 16; the second side runs a plain 15 s.
                    if (sides++ == 0) {
                        idle(15500);
                        assertTrue(playing(R.raw.wechsel));
                    }
                    lasts(screen, sides == 1 ? 0.5 : 15);
                } else {
                    assertTrue(playing(R.raw.s30));
                    lasts(screen, 30);
                }
            }
            screen = next(screen);
        }
        // Twelve rests and two side screens, one per side.
        assertEquals(12, slot);
        assertEquals(2, sides);
        noThreadsLeft(EasyPause.class, EasyExercise.class, SeitSeven.class);
        assertEquals("7 Minutes", text(screen, R.id.finished_workout_name));
        // The weekday counter key uses the German weekday name, while the day counter key is the
        // unpadded d.M.yyyy date.
        assertEquals(1, prefs().getInt("Workouts_" + new SimpleDateFormat("EEEE", Locale.GERMAN).format(new Date()), 0));
        assertEquals(1, prefs().getInt(new SimpleDateFormat("d.M.yyyy").format(new Date()), 0));
        // Exactly one history row, holding the classical name and today as dd/MM/yyyy.
        Cursor history = new HistoryWriter(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT WORKOUT_NAME, DATE FROM HISTORY", null);
        assertTrue(history.moveToFirst());
        assertEquals(str(R.string.db_7_classical), history.getString(0));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), history.getString(1));
        assertFalse(history.moveToNext());
    }
}

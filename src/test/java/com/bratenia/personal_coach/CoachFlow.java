/*
 * Base class for the personal coach tests. It sets the coach's shared static progress counters
 * back to their starting values before each test, seeds stored results as if a test had been
 * taken, and opens the coach from the main screen. The screens pass their position in a workout
 * through these statics, so a value left over from another test would start a screen in the wrong
 * place.
 */
package com.bratenia.personal_coach;

import android.content.SharedPreferences;

import com.bratenia.bikinibody.Flow;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.personal_coach_shortened.ExerciseSeitPersonalShortened;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Test helpers for the personal coach: the app's statics reset, screens followed as the app starts them. */
abstract class CoachFlow extends Flow {

    @Before
    public void resetCoach() throws Exception {
        // Static fields keep their values from one test to the next, so every counter the coach
        // screens read is set back here before each test.
        ExerciseKeys.currentSet = 1;
        ExerciseKeys.blockRound = 0;
        ExerciseKeys.progressOffset = 0;
        ExerciseKeys.exerciseValue = 0;
        ExerciseKeys.workoutNumber = 1;
        VorschauExercise.workoutRound = 1;
        VorschauTest.relaunching = false;
        ExerciseSeitPersonal.round = 0;
        ExerciseSeitPersonalShortened.exerciseStep = 0;
    }

    /** Stored results (name, value pairs) and their "tested" flags, as a finished test leaves them. */
    static void tested(Object... nameValue) {
        // Takes name/value pairs: tested("Crunch", 12) stores Crunch = 12 and bool_Crunch = true.
        // An odd count of arguments throws ArrayIndexOutOfBoundsException, and a name that is not
        // a String or a value that is not an Integer throws ClassCastException.
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < nameValue.length; i += 2) {
            editor.putInt((String) nameValue[i], (Integer) nameValue[i + 1]).putBoolean("bool_" + nameValue[i], true);
        }
        // commit writes at once, so a screen opened right after this reads the seeded values.
        editor.commit();
    }

    /**
     * Builds a fresh main screen each time and taps the coach button, returning the welcome screen
     * that opens.
     */
    static PersonalCoachWelcome startCoach() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return click(main, R.id.start_personal_coach);
    }
}

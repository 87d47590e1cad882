package com.bratenia.personal_coach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.bratenia.bikinibody.Flow;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.bikinibody.Tracks;
import com.bratenia.iap.IapChecker;
import com.bratenia.personal_coach_shortened.ExerciseSeitPersonalShortened;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers for the personal coach: the app's statics reset, screens followed as the app starts them. */
abstract class CoachFlow extends Flow {

    @Before
    public void resetCoach() throws Exception {
        Tracks.useFileDurations();
        ExerciseKeys.currentSet = 1;
        ExerciseKeys.unusedIndex = 0;
        ExerciseKeys.unusedCounter = 0;
        ExerciseKeys.exerciseValue = 0;
        ExerciseKeys.workoutNumber = 1;
        VorschauExercise.defaultState = 1;
        VorschauTest.relaunching = false;
        ExerciseSeitPersonal.round = 0;
        ExerciseSeitPersonalShortened.exerciseStep = 0;
        Settings.choosen_music = 1;
        InAppBillingService.clearPurchases();
        new IapChecker(RuntimeEnvironment.getApplication());
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.sharedPrefName, 0);
    }

    /** Stored results (name, value pairs) and their "tested" flags, as a finished test leaves them. */
    static void tested(Object... nameValue) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < nameValue.length; i += 2) {
            editor.putInt((String) nameValue[i], (Integer) nameValue[i + 1]).putBoolean("bool_" + nameValue[i], true);
        }
        editor.commit();
    }

    static String title(Activity activity) {
        return String.valueOf(((ExerciseKeys) activity).getSupportActionBar().getTitle());
    }

    /** A countdown screen counts in real time; waits until it starts the next screen. */
    static <T extends Activity> T afterCountdown(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next(from);
    }

    static PersonalCoachWelcome startCoach() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return click(main, R.id.start_personal_coach);
    }
}

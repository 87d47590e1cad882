/*
 * Gives the individual-workout tests a common setup and shared helpers. Before each test it puts
 * the static state of the workout and exercise-list classes back to fixed values, because those
 * fields are not cleared between tests. The helpers follow the app's own path: the drawer opens
 * the shop or the settings, the settings lead to exercise selection, selection asks to save and
 * then names the workout, and plays checks which raw track a media player has loaded.
 */
package com.bratenia.individuel_workout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.bratenia.bikinibody.Flow;
import com.bratenia.bikinibody.R;
import com.bratenia.iap.IapChecker;
import com.bratenia.uebungen_liste.ExercisesListActivity;
import com.bratenia.uebungen_liste.ZeigeUebung;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ExerciseSlideFragment;
import com.bratenia.uebungen_liste.slide_between_easy_mid_hard_version_of_exercise.ScreenSlideActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

/** Test helpers for the individual workout and the exercise list: statics reset, screens followed as the app starts them. */
public abstract class IndividualWorkoutFlow extends Flow {

    @Before
    public void resetStatics() throws Exception {
        // One exercise of 30 seconds with a 10-second pause, starting from the first exercise.
        IndividualWorkoutSettings.exerciseCount = 1;
        IndividualWorkoutSettings.exerciseSeconds = 30;
        IndividualWorkoutSettings.pauseSeconds = 10;
        IndividualWorkoutSettings.currentExerciseIndex = 0;
        BaseWorkoutActivity.exerciseNames = null;
        ExercisesListActivity.selectedExercise = 0;
        ExerciseSlideFragment.variantIndex = 0;
        ZeigeUebung.isRepetitionBased = false;
        ScreenSlideActivity.pageCount = 2;
    }

    /**
     * Reads the text of a TextView found under any view, such as a list row.
     */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The drawer opens the shop until the ad-free purchase (set by the test alone) is bought there; then the workout settings. */
    static IndividualWorkoutSettings openSettings() throws Exception {
        Activity opened = next(drawer(R.id.individual_workout));
        if (opened instanceof IapChecker) {
            // The drawer only reaches the settings after this purchase, so the store is told it is
            // bought and the shop's third row is tapped before the drawer is opened again.
            InAppBillingService.setPurchased("com.example.bikini2016.werbung");
            shadowOf((ListView) opened.findViewById(R.id.listView)).performItemClick(2);
            opened = next(drawer(R.id.individual_workout));
        }
        return (IndividualWorkoutSettings) opened;
    }

    /** Confirms the settings, picks one exercise (spinner position) per spinner and presses OK, which asks to save. */
    static ChooseExercises choose(IndividualWorkoutSettings settings, int... positions) throws Exception {
        ChooseExercises choose = click(settings, R.id.okay_button_welcomescreen);
        // The spinners on this screen have ids 0, 1, 2… in order, so position i goes to the
        // spinner whose id is i.
        for (int i = 0; i < positions.length; i++) ((Spinner) choose.findViewById(i)).setSelection(positions[i]);
        choose.findViewById(R.id.okay_button_welcomescreen).performClick();
        // idle(0) runs what the click posted, including the "save?" dialog that saveAs then
        // answers.
        idle(0);
        return choose;
    }

    /** Answers "save?" with yes and saves under the name. */
    static void saveAs(String name) {
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Yes opens a second dialog that asks for the name.
        AlertDialog naming = dialog();
        ((EditText) naming.findViewById(R.id.workout_name)).setText(name);
        press(naming, AlertDialog.BUTTON_POSITIVE);
    }

    /** Whether the player holds this raw track and plays it (after the posted "prepared" call has run). */
    public static boolean plays(MediaPlayer player, int raw) {
        idle(0);
        // Builds the same resource URI that the player's data source holds, from the app's package
        // and the raw id.
        DataSource track = DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
        return player != null && player.isPlaying() && track.equals(shadowOf(player).getDataSource());
    }
}

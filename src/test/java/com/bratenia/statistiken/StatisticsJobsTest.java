/*
 * Fills the workout, exercise and BMI stores, either directly or through the app's own screens. It
 * then opens the statistics from the drawer and reads the bar heights of each chart, with capture
 * saving screenshots along the way. doneWorkout writes finished workouts the way the app stores
 * them, and monthsBack gives the month bucket a row falls in, so the monthly expectations follow
 * today's date. Static chart choices and a spinner system property are set before each test, and
 * the property is cleared after it.
 */
package com.bratenia.statistiken;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bratenia.bikinibody.Flow;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bmi.BmiCalculator;
import com.bratenia.bmi.BmiDatabase;
import com.bratenia.bmi.BmiInputFragment;
import com.bratenia.bmi.Gender;
import com.bratenia.bmi.UnitSystem;
import com.bratenia.bmichart.ChartFragment;
import com.bratenia.uebungen_liste.ExerciseListRepetition;
import com.bratenia.uebungen_liste.ExercisesListActivity;
import com.bratenia.statistiken.db.WorkoutDatabaseHelper;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.Locale;

/** Statistics from the drawer: workouts chart, single-exercise chart, BMI and weight charts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsJobsTest extends Flow {

    @Before
    public void reset() {
        // A device reports a spinner's selection after layout, not inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Static fields survive between tests, so the chosen exercise and the BMI-versus-weight
        // switch are put back to their starting values.
        StatistikenIndivUebung.exerciseName = null;
        ChartFragment.showBmi = true;
    }

    @After
    public void restore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Grows with every row doneWorkout writes and is never reset.
     */
    private static int serial;

    /** A finished workout as the app stores it (day.month.year unpadded, long month name), the given days back. */
    static void doneWorkout(int daysAgo, String name) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        ContentValues v = new ContentValues();
        v.put("DATE", c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR));
        // Adding 1 plus the serial keeps rows for the same daysAgo distinct, for example c + 1 and
        // c + 2.
        v.put("TIMESTAMP", String.valueOf(c.getTimeInMillis() + 1 + serial++));
        v.put("MONTH", c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
        v.put("YEAR", "" + c.get(Calendar.YEAR));
        v.put("WORKOUT_NAME", name);
        new WorkoutDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("DONE_WORKOUTS", null, v);
    }

    /**
     * Calendar months between now and daysAgo days back, with year changes counted as 12. 40 days
     * back can be 1 or 2 months depending on today's day of the month, which is why the monthly
     * test computes its expectation.
     */
    static int monthsBack(int daysAgo) {
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return (now.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - then.get(Calendar.MONTH);
    }

    @Test
    public void workoutsChartCountsFinishedWorkoutsPerDayWeekAndMonth() throws Exception {
        // Tabata is added today through the helper, plus five raw rows at 0, 3, 10, 40 and 400
        // days back.
        new WorkoutDatabaseHelper(RuntimeEnvironment.getApplication()).insertWorkout("Tabata");
        int[] daysAgo = {0, 3, 10, 40, 400};
        for (int d : daysAgo) doneWorkout(d, "7 Minutes");
        MainActivity main = drawer(R.id.statistiken);
        capture(main, "statistics/1-statistics");
        main.findViewById(R.id.calendar_button).performClick();
        idle();
        BarChart chart = main.findViewById(R.id.chart);
        capture(main, "statistics/2-workouts-week");
        // Seven daily bars ending today. Today holds Tabata and the 0-day row, so 2; the 3-day row
        // sits three bars to the left.
        assertArrayEquals(new float[]{0, 0, 0, 1, 0, 0, 2}, bars(chart), 0);

        main.getSpinner().setSelection(1);
        idle();
        // Five weekly bars ending with the current one. The last bar holds Tabata and the 0- and
        // 3-day rows, so 3, and the bar before it holds the 10-day row.
        assertArrayEquals(new float[]{0, 0, 0, 1, 3}, bars(chart), 0);
        assertEquals(5, chart.getData().getXVals().size());

        main.getSpinner().setSelection(2);
        idle();
        capture(main, "statistics/3-workouts-months");
        // Twelve monthly bars ending with this month. Tabata starts the last bar at 1, and each
        // raw row within 12 months adds to bar 11 - monthsBack; the row 400 days back falls
        // outside.
        float[] months = new float[12];
        months[11] = 1;
        for (int d : daysAgo) if (monthsBack(d) < 12) months[11 - monthsBack(d)]++;
        assertArrayEquals(months, bars(chart), 0);
    }

    @Test
    public void anExerciseRunFromTheListShowsInThatExercisesChart() throws Exception {
        prefs().edit().putInt("Crunch", 12).putBoolean("bool_Crunch", true).commit(); // as its test leaves it
        ExercisesListActivity exerciseList = next(drawer(R.id.uebungen));
        // Row 5 of the exercise list is run through two repetition-done presses and the okay
        // button.
        tap((RecyclerView) exerciseList.findViewById(R.id.recycler_view), 5);
        ExerciseListRepetition run = click(next(exerciseList), R.id.repetition_done);
        click(click(run, R.id.repetition_done), R.id.okay_button);

        ChooseExerciseForStatsScreen list = click(drawer(R.id.statistiken), R.id.stats_einzelne);
        capture(list, "statistics/4-exercise-list");
        // There are 23 exercises to choose from; item 4 opens its chart, whose bar for today shows
        // 12.
        assertEquals(23, list.getListView().getCount());
        shadowOf(list.getListView()).performItemClick(4);
        StatistikenIndivUebung chart = next(list);
        idle();
        capture(chart, "statistics/5-exercise-week");
        assertArrayEquals(new float[]{0, 0, 0, 0, 0, 0, 12}, bars((BarChart) chart.findViewById(R.id.chart)), 0);

        // Back from the chart returns to the chooser. Back from the chooser finishes it and starts
        // MainActivity with exactly the clear-top and single-top flags.
        chart.onBackPressed();
        ChooseExerciseForStatsScreen again = next(chart);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        Intent back = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
    }

    @Test
    public void bmiAndWeightChartsShowTheSavedResultsAndAddOpensTheCalculator() throws Exception {
        BmiDatabase db = new BmiDatabase(RuntimeEnvironment.getApplication());
        // 70 kg and 72 kg at 175 cm give BMIs of 70 / 1.75² ≈ 22.86 and 72 / 1.75² ≈ 23.51.
        db.saveResult(new BmiCalculator(70, 175, 30, Gender.FEMALE, UnitSystem.METRIC));
        // The short sleep keeps the two saves at different milliseconds.
        Thread.sleep(2);
        db.saveResult(new BmiCalculator(72, 175, 30, Gender.FEMALE, UnitSystem.METRIC));
        MainActivity main = drawer(R.id.statistiken);
        main.findViewById(R.id.bmiBtn).performClick();
        idle();
        capture(main, "statistics/6-bmi-week");
        BarChart chart = main.findViewById(R.id.chart);
        // Today's daily bar shows the later result, 23.51, not an average.
        assertEquals(23.51f, bars(chart)[6], 0.01f);
        main.getSpinner().setSelection(2);
        idle();
        // The monthly bar averages both: (22.86 + 23.51) / 2 ≈ 23.19.
        assertEquals((22.86f + 23.51f) / 2, bars(chart)[11], 0.01f);

        // Back leaves the BMI chart before the weight chart is opened.
        main.onBackPressed();
        idle();
        main.findViewById(R.id.weightBtn).performClick();
        idle();
        chart = main.findViewById(R.id.chart);
        main.getSpinner().setSelection(1);
        idle();
        capture(main, "statistics/7-weight-weeks");
        // Weekly weight bars: the current week shows the later weight, 72.
        assertArrayEquals(new float[]{0, 0, 0, 0, 72}, bars(chart), 0);

        // The add button swaps in the BMI input fragment.
        main.getAddBtn().performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BmiInputFragment);
    }
}

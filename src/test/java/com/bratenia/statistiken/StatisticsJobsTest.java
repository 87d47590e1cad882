package com.bratenia.statistiken;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Screens;
import com.bratenia.bmi.BmiCalculator;
import com.bratenia.bmi.BmiDatabase;
import com.bratenia.bmi.BmiInputFragment;
import com.bratenia.bmi.Gender;
import com.bratenia.bmi.UnitSystem;
import com.bratenia.bmichart.ChartFragment;
import com.bratenia.statistiken.db.ExerciseDatabaseHelper;
import com.bratenia.statistiken.db.WorkoutDatabaseHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/** Statistics from the drawer: workouts chart, single-exercise chart, BMI and weight charts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsJobsTest {

    @Before
    public void reset() {
        // A device reports a spinner's selection after layout, not inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        StatistikenIndivUebung.exerciseName = null;
        ChartFragment.showBmi = true;
    }

    @After
    public void restore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void shot(android.app.Activity a, String name) throws Exception {
        Screens.capture(a, new File("target/screenshots/statistics/" + name + ".png"));
    }

    private static int serial;

    /** A row as the app stores it (day.month.year unpadded, long month name), for the given day back; its own timestamp. */
    static ContentValues row(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        ContentValues v = new ContentValues();
        v.put("DATE", c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR));
        v.put("TIMESTAMP", String.valueOf(c.getTimeInMillis() + 1 + serial++));
        v.put("MONTH", c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
        v.put("YEAR", "" + c.get(Calendar.YEAR));
        return v;
    }

    static void doneWorkout(int daysAgo, String name) {
        ContentValues v = row(daysAgo);
        v.put("WORKOUT_NAME", name);
        new WorkoutDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("DONE_WORKOUTS", null, v);
    }

    static MainActivity statistics() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.statistiken, 0);
        idle();
        return main;
    }

    /** The bar values by x index, as the chart shows them left to right. */
    static float[] bars(BarChart chart) {
        BarDataSet set = chart.getData().getDataSetByIndex(0);
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) values[set.getEntryForIndex(i).getXIndex()] = set.getEntryForIndex(i).getVal();
        return values;
    }

    static int monthsBack(int daysAgo) {
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return (now.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - then.get(Calendar.MONTH);
    }

    @Test
    public void workoutsChartCountsFinishedWorkoutsPerDayWeekAndMonth() throws Exception {
        new WorkoutDatabaseHelper(RuntimeEnvironment.getApplication()).insertWorkout("Tabata");
        int[] daysAgo = {0, 3, 10, 40, 400};
        for (int d : daysAgo) doneWorkout(d, "7 Minutes");
        MainActivity main = statistics();
        shot(main, "1-statistics");
        main.findViewById(R.id.calendar_button).performClick();
        idle();
        BarChart chart = main.findViewById(R.id.chart);
        shot(main, "2-workouts-week");
        assertArrayEquals(new float[]{0, 0, 0, 1, 0, 0, 2}, bars(chart), 0);

        main.getSpinner().setSelection(1);
        idle();
        assertArrayEquals(new float[]{0, 0, 0, 1, 3}, bars(chart), 0);
        assertEquals(5, chart.getData().getXVals().size());

        main.getSpinner().setSelection(2);
        idle();
        shot(main, "3-workouts-months");
        float[] months = new float[12];
        months[11] = 1;
        for (int d : daysAgo) if (monthsBack(d) < 12) months[11 - monthsBack(d)]++;
        assertArrayEquals(months, bars(chart), 0);
    }

    @Test
    public void exerciseListOpensTheChartOfTheTappedExercise() throws Exception {
        ExerciseDatabaseHelper exercises = new ExerciseDatabaseHelper(RuntimeEnvironment.getApplication());
        Object[] rows = {"Crunch", 0, 15, "Crunch", 2, 20, "Dips", 0, 30, "Crunch", 20, 12};
        for (int i = 0; i < rows.length; i += 3) {
            ContentValues v = row((Integer) rows[i + 1]);
            v.put("EXERCISE_NAME", (String) rows[i]);
            v.put("ANZAHL_WIEDERHOLUNGEN", (Integer) rows[i + 2]);
            exercises.getWritableDatabase().insert("INDIV_EXERCISE", null, v);
        }
        MainActivity main = statistics();
        main.findViewById(R.id.stats_einzelne).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        ChooseExerciseForStatsScreen list = Robolectric.buildActivity(ChooseExerciseForStatsScreen.class, toList).setup().get();
        shot(list, "4-exercise-list");
        ListView rowsView = list.getListView();
        assertEquals(23, rowsView.getCount());
        shadowOf(rowsView).performItemClick(4);
        assertEquals("Crunch", StatistikenIndivUebung.exerciseName);
        StatistikenIndivUebung chart = Robolectric.buildActivity(StatistikenIndivUebung.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        shot(chart, "5-exercise-week");
        assertArrayEquals(new float[]{0, 0, 0, 0, 20, 0, 15}, bars((BarChart) chart.findViewById(R.id.chart)), 0);
        chart.getActionBar().setSelectedNavigationItem(1);
        idle();
        assertArrayEquals(new float[]{0, 0, 12, 0, 35}, bars((BarChart) chart.findViewById(R.id.chart)), 0);

        chart.onBackPressed();
        ChooseExerciseForStatsScreen again = Robolectric.buildActivity(ChooseExerciseForStatsScreen.class,
                shadowOf(chart).getNextStartedActivity()).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void bmiAndWeightChartsShowTheSavedResultsAndAddOpensTheCalculator() throws Exception {
        BmiDatabase db = new BmiDatabase(RuntimeEnvironment.getApplication());
        db.saveResult(new BmiCalculator(70, 175, 30, Gender.FEMALE, UnitSystem.METRIC));
        Thread.sleep(2);
        db.saveResult(new BmiCalculator(72, 175, 30, Gender.FEMALE, UnitSystem.METRIC));
        MainActivity main = statistics();
        main.findViewById(R.id.bmiBtn).performClick();
        idle();
        shot(main, "6-bmi-week");
        BarChart chart = main.findViewById(R.id.chart);
        assertEquals(23.51f, bars(chart)[6], 0.01f);
        main.getSpinner().setSelection(2);
        idle();
        assertEquals((22.86f + 23.51f) / 2, bars(chart)[11], 0.01f);

        main.onBackPressed();
        idle();
        main.findViewById(R.id.weightBtn).performClick();
        idle();
        chart = main.findViewById(R.id.chart);
        main.getSpinner().setSelection(1);
        idle();
        shot(main, "7-weight-weeks");
        assertArrayEquals(new float[]{0, 0, 0, 0, 72}, bars(chart), 0);

        main.getAddBtn().performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BmiInputFragment);
    }
}

/*
 * Shows a bar chart of one exercise's repetitions over the last week, five weeks or twelve months.
 * The exercise name comes from the static exerciseName that ChooseExerciseForStatsScreen sets
 * before starting this activity. onCreate styles the axes, then setupNavigation installs an action
 * bar drop-down with the three ranges. Selecting a range calls one loader, which reads the amounts
 * from ExerciseDatabaseHelper, builds bar entries and x-axis labels, and replaces the chart data.
 * Back and the home button both return to a new chooser screen.
 */
package com.bratenia.statistiken;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.db.ExerciseDatabaseHelper;
import com.bratenia.statistiken.db.IntegerValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class StatistikenIndivUebung extends Activity implements ActionBar.OnNavigationListener {

	/**
	 * Written by ChooseExerciseForStatsScreen just before this activity starts; every loader
	 * passes it to the database helper.
	 */
	public static String exerciseName;

	private BarChart chart; // das Diagramm

	/**
	 * Both lists are rebuilt from scratch by whichever loader runs last.
	 */
	private ArrayList<String> labels;
	private ArrayList<BarEntry> entries;

	/**
	 * The chooser finished itself when it opened this screen, so it is started again here rather
	 * than resumed.
	 */
	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, ChooseExerciseForStatsScreen.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistik);

		chart = (BarChart) findViewById(R.id.chart); // Balken -> Diagramm

		// Achsen
		XAxis xAxis = chart.getXAxis();
		// A skip count of 0 puts a label under every bar.
		xAxis.setLabelsToSkip(0);
		xAxis.setDrawGridLines(false); // Gitterlinien in Diagramm
		xAxis.setDrawAxisLine(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setDrawAxisLine(false);
		// The right axis draws no line or labels; values can be read only from the left axis.
		rightAxis.setDrawLabels(false);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawGridLines(false); // Gitterlinien in Diagramm
		chart.setDescription("");

		setupNavigation();
	}

	/**
	 * Home leads back to the chooser like the back button; true is returned for every item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			startActivity(new Intent(this, ChooseExerciseForStatsScreen.class));
			break;
		}

		return true;
	}

	private void setupNavigation() {
		ActionBar ab = getActionBar();

		ab.setDisplayShowTitleEnabled(false);
		// onCreate calls no loader itself; the chart gets data only through
		// onNavigationItemSelected from this list.
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		ArrayList<String> list = new ArrayList<>();
		list.add(getResources().getString(R.string.your_week));
		list.add(getResources().getString(R.string.last_five_weeks));
		list.add(getResources().getString(R.string.last_months));

		// create the adapter. This is where you tell the ActionBar what your
		// list items will look like.
		ArrayAdapter<String> navAdapter = new ArrayAdapter<>(this,
				R.layout.statistiken_actionbar_list_item,
				android.R.id.text1, list);
		// The order of the three strings above has to match the case positions in
		// onNavigationItemSelected.
		ab.setListNavigationCallbacks(navAdapter, this);

	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		// Positions follow the order of the strings added in setupNavigation.
		switch (position) {
		case 0: // Woche (7 Tage)
			loadWeekData();
			break;

		case 1: // 5 Wochen
			loadFiveWeekData();
			break;

		case 2: // 12 Monate
			loadMonthData();
			break;
		}

		return false;
	}

	// Daten der letzten 7 Tage
	private void loadWeekData() {

		ExerciseDatabaseHelper exDbHelper = new ExerciseDatabaseHelper(this);
		// Expects at least seven values; index 0 is drawn as the rightmost bar, under today's
		// label.
		ArrayList<Float> amounts = exDbHelper.getLastSevenDaysReps(exerciseName);

		// Balkendiagrammdaten
		labels = new ArrayList<>();
		entries = new ArrayList<>();
		// Entries map list index i to x = 6 - i, e.g. amounts.get(0) is drawn at x 6 (today) and
		// amounts.get(6) at x 0 (six days ago).
		entries.add(new BarEntry(amounts.get(0), 6));
		entries.add(new BarEntry(amounts.get(1), 5));
		entries.add(new BarEntry(amounts.get(2), 4));
		entries.add(new BarEntry(amounts.get(3), 3));
		entries.add(new BarEntry(amounts.get(4), 2));
		entries.add(new BarEntry(amounts.get(5), 1));
		entries.add(new BarEntry(amounts.get(6), 0));

		BarDataSet dataset = new BarDataSet(entries, "# of Calls");

		// Wochentage auf der X-Achse
		Calendar cal = Calendar.getInstance();

		// cal starts at now, so day6 is today's weekday; each step back one day fills the next
		// name, and day ends up six days before today.
		String day6 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
				Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);

		String day5 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
				Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);

		String day4 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
				Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);

		String day3 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
				Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);

		String day2 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
				Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);

		String day1 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
				Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);

		String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
				Locale.getDefault());

		// Added oldest first, so label position equals the x index used by the entries; if today
		// is Wednesday the labels read Thu to Wed.
		labels.add(day);
		labels.add(day1);
		labels.add(day2);
		labels.add(day3);
		labels.add(day4);
		labels.add(day5);
		labels.add(day6);

		BarData data = new BarData(labels, dataset);
		data.setValueFormatter(new IntegerValueFormatter());

		chart.setData(data);
		// The chart recomputes its ranges for the new data before invalidate redraws it.
		chart.notifyDataSetChanged();
		chart.invalidate();

	}

	// Daten der letzten 5 Wochen

	private void loadFiveWeekData() {
		ExerciseDatabaseHelper exDbHelper = new ExerciseDatabaseHelper(this);
		// Expects at least five values; index 0 goes to x 4, the rightmost bar, labelled with the
		// week ending today.
		ArrayList<Float> amounts = exDbHelper.getWeeklyReps(exerciseName);

		// BalkendiagrammDaten
		entries = new ArrayList<>();
		entries.add(new BarEntry(amounts.get(0), 4));
		entries.add(new BarEntry(amounts.get(1), 3));
		entries.add(new BarEntry(amounts.get(2), 2));
		entries.add(new BarEntry(amounts.get(3), 1));
		entries.add(new BarEntry(amounts.get(4), 0));

		BarDataSet dataset = new BarDataSet(entries, "# of Calls");

		// labels (Wochen auf der X-Achse)
		Calendar cal = Calendar.getInstance();

		// Woche 5
		String dateEndWeek5 = cal.get(Calendar.DAY_OF_MONTH) + "."
				+ (cal.get(Calendar.MONTH) + 1);
		// Each week spans seven days, end and start inclusive; e.g. on 15.3 week 5 is 9.3 - 15.3,
		// then one day back gives week 4 as 2.3 - 8.3. The month is printed plus one because
		// Calendar months count from 0.
		cal.add(Calendar.DAY_OF_YEAR, -6);

		String dateStartWeek5 = cal.get(Calendar.DAY_OF_MONTH)
				+ "."
				+ (cal.get(Calendar.MONTH) + 1);

		// Woche 4
		cal.add(Calendar.DAY_OF_YEAR, -1);
		String dateEndWeek4 = cal.get(Calendar.DAY_OF_MONTH) + "."
				+ (cal.get(Calendar.MONTH) + 1);
		cal.add(Calendar.DAY_OF_YEAR, -6);

		String dateStartWeek4 = cal.get(Calendar.DAY_OF_MONTH)
				+ "."
				+ (cal.get(Calendar.MONTH) + 1);

		// Woche 3
		cal.add(Calendar.DAY_OF_YEAR, -1);
		String dateEndWeek3 = cal.get(Calendar.DAY_OF_MONTH) + "."
				+ (cal.get(Calendar.MONTH) + 1);
		cal.add(Calendar.DAY_OF_YEAR, -6);

		String dateStartWeek3 = cal.get(Calendar.DAY_OF_MONTH)
				+ "."
				+ (cal.get(Calendar.MONTH) + 1);

		// Woche 2
		cal.add(Calendar.DAY_OF_YEAR, -1);
		String dateEndWeek2 = cal.get(Calendar.DAY_OF_MONTH) + "."
				+ (cal.get(Calendar.MONTH) + 1);
		cal.add(Calendar.DAY_OF_YEAR, -6);

		String dateStartWeek2 = cal.get(Calendar.DAY_OF_MONTH)
				+ "."
				+ (cal.get(Calendar.MONTH) + 1);

		// Woche 1
		cal.add(Calendar.DAY_OF_YEAR, -1);
		String dateEndWeek1 = cal.get(Calendar.DAY_OF_MONTH) + "."
				+ (cal.get(Calendar.MONTH) + 1);
		cal.add(Calendar.DAY_OF_YEAR, -6);

		String dateStartWeek1 = cal.get(Calendar.DAY_OF_MONTH)
				+ "."
				+ (cal.get(Calendar.MONTH) + 1);

		// The end variables are reused to hold the full "start - end" label.
		dateEndWeek5 = dateStartWeek5 + " - " + dateEndWeek5;
		dateEndWeek4 = dateStartWeek4 + " - " + dateEndWeek4;
		dateEndWeek3 = dateStartWeek3 + " - " + dateEndWeek3;
		dateEndWeek2 = dateStartWeek2 + " - " + dateEndWeek2;
		dateEndWeek1 = dateStartWeek1 + " - " + dateEndWeek1;

		labels = new ArrayList<>();

		// Oldest week first so the label at position 0 lines up with the entry at x 0.
		labels.add(dateEndWeek1);
		labels.add(dateEndWeek2);
		labels.add(dateEndWeek3);
		labels.add(dateEndWeek4);
		labels.add(dateEndWeek5);

		BarData data = new BarData(labels, dataset);
		data.setValueFormatter(new IntegerValueFormatter());

		chart.setData(data);
		chart.notifyDataSetChanged();
		chart.invalidate();
	}

	// Daten der letzten 12 Monate

	private void loadMonthData() {
		ExerciseDatabaseHelper exDbHelper = new ExerciseDatabaseHelper(this);
		// Expects at least twelve values; index 0 goes to x 11, the current month.
		ArrayList<Float> amounts = exDbHelper.getMonthlyReps(exerciseName);

		// Balkendiagrammdaten
		entries = new ArrayList<>();
		entries.add(new BarEntry(amounts.get(0), 11));
		entries.add(new BarEntry(amounts.get(1), 10));
		entries.add(new BarEntry(amounts.get(2), 9));
		entries.add(new BarEntry(amounts.get(3), 8));
		entries.add(new BarEntry(amounts.get(4), 7));
		entries.add(new BarEntry(amounts.get(5), 6));
		entries.add(new BarEntry(amounts.get(6), 5));
		entries.add(new BarEntry(amounts.get(7), 4));
		entries.add(new BarEntry(amounts.get(8), 3));
		entries.add(new BarEntry(amounts.get(9), 2));
		entries.add(new BarEntry(amounts.get(10), 1));
		entries.add(new BarEntry(amounts.get(11), 0));

		BarDataSet dataset = new BarDataSet(entries, "# of Calls");

		// Monate auf der X-Achse
		labels = new ArrayList<>();
		Calendar cal = Calendar.getInstance();

		// 12 Monate, beginnend vor 11 Monaten
		cal.add(Calendar.MONTH, -11);
		for (int i = 0; i < 12; i++) {
			String month = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT,
					Locale.getDefault());
			cal.add(Calendar.MONTH, +1);
			Log.d("Monat: ", month);
			labels.add(month);
		}

		BarData data = new BarData(labels, dataset);
		data.setValueFormatter(new IntegerValueFormatter());

		chart.setData(data);
		chart.notifyDataSetChanged();
		chart.invalidate();
	}
}

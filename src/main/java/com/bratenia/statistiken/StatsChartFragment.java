/*
 * Shows a bar chart of workout counts for the last week, five weeks or twelve months inside
 * MainActivity's fragment container. The range is picked through MainActivity's shared toolbar
 * spinner: setupToolbarAndSpinner clears the title, shows the spinner, gives it the three range
 * names and registers this fragment as its listener. onItemSelected then calls one show method,
 * which reads counts from WorkoutDatabaseHelper, builds entries and date labels, colours bars and
 * axis text, and replaces the chart data. The host must be a MainActivity, since the cast in
 * setupToolbarAndSpinner has no check.
 */
package com.bratenia.statistiken;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.db.IntegerValueFormatter;
import com.bratenia.statistiken.db.WorkoutDatabaseHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

//Statistik mit allen Workouts
public class StatsChartFragment extends Fragment implements AdapterView.OnItemSelectedListener {
	private BarChart chart; // das Diagramm
	private ArrayList<String> labels;
	private ArrayList<BarEntry> entries;
	private Spinner spinner;
	private ArrayAdapter<CharSequence> spinnerAdapter;
	View rootView;
	/**
	 * Filled in setupToolbarAndSpinner before the spinner listener is attached, so every show
	 * method has it for the legend text.
	 */
	String workoutsLabel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the same statistik layout as StatistikenIndivUebung; only the chart inside it is
		// used here.
		rootView = inflater.inflate(R.layout.statistik, container, false);
		chart = (BarChart) rootView.findViewById(R.id.chart); // Balken-Diagramm
		// Achsen
		XAxis xAxis = chart.getXAxis();
		xAxis.setLabelsToSkip(0);
		xAxis.setDrawGridLines(false); // Gitterlinien in Diagramm
		xAxis.setDrawAxisLine(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawLabels(false);
		
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawGridLines(false); // Gitterlinien in Diagramm
		chart.setDescription("");
		chart.setBackgroundResource(R.color.hintergrund_grau);
		// Must run after chart is assigned, because it styles the chart's legend.
		setupToolbarAndSpinner();
		return rootView;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of the strings added in setupToolbarAndSpinner.
		switch (position) {
			case 0: // Woche (7 Tage)
				showWeekChart();
				Log.i("Position", position + "");
				break;
			
			case 1: // 5 Wochen
				showFiveWeekChart();
				Log.i("Position", position + "");
				break;
			
			case 2: // 12 Monate
				showMonthChart();
				Log.i("Position", position + "");
				break;
		}
	}
	
	/**
	 * Nothing to do; the chart keeps the last data it was given.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	private void setupToolbarAndSpinner() {
		// Unchecked cast: a host other than MainActivity throws ClassCastException here.
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.getToolbar().setTitle("");
		workoutsLabel = getString(R.string.anzahl_workouts);
		
		ArrayList<CharSequence> list = new ArrayList<>();
		list.add(getResources().getString(R.string.your_week));
		list.add(getResources().getString(R.string.last_five_weeks));
		list.add(getResources().getString(R.string.last_months));
		
		// The spinner belongs to MainActivity and is shared; this fragment makes it visible, while
		// StatisticsFragment calls hideSpinnerAndAddBtn when its own view is created.
		spinner = mainActivity.getSpinner();
		spinner.setVisibility(View.VISIBLE);
		// The same item layout is used for the closed spinner and its drop-down rows.
		spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, list);
		spinnerAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		// Replaces any earlier listener, so only the most recently created StatsChartFragment
		// receives selections.
		spinner.setOnItemSelectedListener(this);
		
		Legend legend = chart.getLegend();
		// The legend shows workoutsLabel in large white text above the chart, against the grey
		// background set in onCreateView.
		legend.setTextSize(30f);
		legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
		legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
	}
	
	// Daten der letzten 7 Tage
	private void showWeekChart() {
		WorkoutDatabaseHelper workoutDbHelper = new WorkoutDatabaseHelper(getActivity());
		// Expects at least seven counts; index 0 is today and ends up at x 6.
		ArrayList<Float> amounts = workoutDbHelper.getLastSevenDaysCounts();
		
		// Entries: Indices devine at which point of xaxis chart should look for value
		entries = new ArrayList<>();
		// E.g. amounts.get(0) at x 6 is drawn above today's label, amounts.get(6) at x 0 above the
		// label six days back.
		entries.add(new BarEntry(amounts.get(0), 6));
		entries.add(new BarEntry(amounts.get(1), 5));
		entries.add(new BarEntry(amounts.get(2), 4));
		entries.add(new BarEntry(amounts.get(3), 3));
		entries.add(new BarEntry(amounts.get(4), 2));
		entries.add(new BarEntry(amounts.get(5), 1));
		entries.add(new BarEntry(amounts.get(6), 0));
		
		BarDataSet dataset = new BarDataSet(entries, workoutsLabel);
		// Two colours are given, so the bars alternate between blue and pink.
		dataset.setColors(new int[]{ getResources().getColor(R.color.blue), getResources().getColor(R.color.pink) });
		dataset.setValueTextColor(getResources().getColor(R.color.white));
		// Wochentage auf der X-Achse
		Calendar cal = Calendar.getInstance();
		
		// cal starts at now: day6 is today and each step back one day fills the next name, ending
		// six days ago.
		String day6 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);
		
		String day5 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);
		
		String day4 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);
		
		String day3 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);
		
		String day2 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);
		
		String day1 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
		cal.add(Calendar.DAY_OF_YEAR, -1);

		String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());

		// Oldest day first, so label position matches the x index of each entry.
		labels = new ArrayList<>();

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
		// Axis text is set to white each time data is shown, matching the white bar values on the
		// grey background.
		chart.getXAxis().setTextColor(getResources().getColor(R.color.white));
		chart.getAxisLeft().setTextColor(getResources().getColor(R.color.white));
		chart.notifyDataSetChanged();
		chart.invalidate();
	}

	// Daten der letzten 5 Wochen

	private void showFiveWeekChart() {
		WorkoutDatabaseHelper workoutDbHelper = new WorkoutDatabaseHelper(getActivity());
		// Expects at least five counts; index 0 is the week ending today and goes to x 4.
		ArrayList<Float> amounts = workoutDbHelper.getWeeklyCounts();

		entries = new ArrayList<>();
		entries.add(new BarEntry(amounts.get(0), 4));
		entries.add(new BarEntry(amounts.get(1), 3));
		entries.add(new BarEntry(amounts.get(2), 2));
		entries.add(new BarEntry(amounts.get(3), 1));
		entries.add(new BarEntry(amounts.get(4), 0));

		BarDataSet dataset = new BarDataSet(entries, workoutsLabel);
		dataset.setColors(new int[]{ getResources().getColor(R.color.blue), getResources().getColor(R.color.pink) });
		dataset.setValueTextColor(getResources().getColor(R.color.white));
		// labels (Wochen auf der X-Achse)
		Calendar cal = Calendar.getInstance();

		// Woche 5
		String dateEndWeek5 = cal.get(Calendar.DAY_OF_MONTH) + "."
				+ (cal.get(Calendar.MONTH) + 1);
		// A week covers seven days, end and start inclusive; e.g. on 3.1 week 5 is 28.12 - 3.1, as
		// adding negative days also rolls the year back. The month is printed plus one because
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


		// The end variables now hold the full "start - end" label for each week.
		dateEndWeek5 = dateStartWeek5 + " - " + dateEndWeek5;
		dateEndWeek4 = dateStartWeek4 + " - " + dateEndWeek4;
		dateEndWeek3 = dateStartWeek3 + " - " + dateEndWeek3;
		dateEndWeek2 = dateStartWeek2 + " - " + dateEndWeek2;
		dateEndWeek1 = dateStartWeek1 + " - " + dateEndWeek1;


		labels = new ArrayList<>();

		// Oldest week first so position 0 lines up with the entry at x 0.
		labels.add(dateEndWeek1);
		labels.add(dateEndWeek2);
		labels.add(dateEndWeek3);
		labels.add(dateEndWeek4);
		labels.add(dateEndWeek5);

		BarData data = new BarData(labels, dataset);
		data.setValueFormatter(new IntegerValueFormatter());

		chart.setData(data);
		chart.getXAxis().setTextColor(getResources().getColor(R.color.white));
		chart.getAxisLeft().setTextColor(getResources().getColor(R.color.white));
		chart.notifyDataSetChanged();
		chart.invalidate();
	}

	// Daten der letzten 12 Monate

	private void showMonthChart() {
		WorkoutDatabaseHelper workoutDbHelper = new WorkoutDatabaseHelper(getActivity());
		// Expects at least twelve counts; index 0 is the current month at x 11 and index 11 the
		// month eleven back at x 0.
		ArrayList<Float> amounts = workoutDbHelper.getMonthlyCounts();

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

		BarDataSet dataset = new BarDataSet(entries, workoutsLabel);
		dataset.setColors(new int[]{ getResources().getColor(R.color.blue), getResources().getColor(R.color.pink) });
		dataset.setValueTextColor(getResources().getColor(R.color.white));
		// Monate auf der X-Achse
		labels = new ArrayList<>();
		Calendar cal = Calendar.getInstance();

		// 12 Monate, beginnend vor 11 Monaten
		cal.add(Calendar.MONTH, -11);
		for (int i = 0; i < 12; i++) {
			String month = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
			cal.add(Calendar.MONTH, +1);
			labels.add(month);
		}

		BarData data = new BarData(labels, dataset);
		data.setValueFormatter(new IntegerValueFormatter());

		chart.setData(data);
		chart.getXAxis().setTextColor(getResources().getColor(R.color.white));
		chart.getAxisLeft().setTextColor(getResources().getColor(R.color.white));
		chart.notifyDataSetChanged();
		chart.invalidate();
	}


}

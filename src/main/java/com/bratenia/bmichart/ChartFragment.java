/*
 * onCreateView styles the chart. setupPeriodSpinner then picks the label from the static showBmi
 * flag and either draws the week chart at once or fills MainActivity's spinner, whose selection in
 * onItemSelected chooses one of three builders. Each builder reads a fixed number of values from
 * BmiDatabase, puts value 0 on the rightmost bar, builds date labels from the current Calendar
 * oldest first, and replaces the chart data. Because showBmi is static, one setting covers every
 * instance. The add button swaps in BmiInputFragment.
 */
package com.bratenia.bmichart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.bratenia.bmi.BmiDatabase;
import com.bratenia.bmi.BmiInputFragment;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.db.IntegerValueFormatter;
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

/**
 * Bar chart of the stored BMI or weight history for a period picked in the activity's toolbar
 * spinner. Under another host there is no spinner or add button, and the week chart is shown.
 */
public class ChartFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Legend text for the data set; setupPeriodSpinner sets it from showBmi before any builder
     * runs.
     */
    String chartLabel;
    private BarChart chart;
    private ArrayList<BarEntry> entries;
    private ArrayList<String> labels;
    View rootView;
    private Spinner periodSpinner;
    private ArrayAdapter<CharSequence> periodAdapter;
    /**
     * Static, so all instances share it for the life of the process; true charts BMI, false charts
     * weight.
     */
    public static boolean showBmi = true;

    /**
     * Must run after chart is assigned, because a host other than MainActivity gets showWeekChart
     * straight away.
     */
    private void setupPeriodSpinner() {
        if (showBmi) {
            chartLabel = getString(R.string.BMI);
        } else {
            chartLabel = getString(R.string.weight);
        }
        // Only MainActivity has the period spinner; another host gets the week chart.
        if (!(getActivity() instanceof MainActivity)) {
            showWeekChart();
            return;
        }
        ((MainActivity) getActivity()).getToolbar().setTitle("");

        // Spinner-Auswahl
        ArrayList<CharSequence> periods = new ArrayList<>();
        // Spinner positions 0, 1 and 2 follow the order of these entries and match the cases in
        // onItemSelected.
        periods.add(getResources().getString(R.string.your_week));
        periods.add(getResources().getString(R.string.last_five_weeks));
        periods.add(getResources().getString(R.string.last_months));
        periodSpinner = ((MainActivity) getActivity()).getSpinner();
        periodSpinner.setVisibility(View.VISIBLE);
        periodAdapter = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, periods);
        periodAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);
        // No chart is drawn here directly; the spinner reports its initial position 0 to this
        // listener once laid out, which draws the week chart.
        periodSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Wenn Gewicht gegraphed wird
     */
    private void applyValueFormatter(BarData barData) {
        // Applied only when weight is charted; BMI bars keep the chart's default value text.
        barData.setValueFormatter(new IntegerValueFormatter());
    }

    /**
     * Erstellt Graph mit Wochenwerten
     */
    private void showWeekChart() {
        BmiDatabase db = new BmiDatabase(getActivity());
        ArrayList<Float> datas;
        if (showBmi) {
            datas = db.getBmiLastWeek();
        } else {
            datas = db.getWeightLastWeek();
        }

        entries = new ArrayList<>();
        // Needs at least seven values, or get throws IndexOutOfBoundsException. Index 0 goes to
        // x-position 6, the rightmost bar, so the list is read newest first.
        entries.add(new BarEntry(datas.get(0), 6));
        entries.add(new BarEntry(datas.get(1), 5));
        entries.add(new BarEntry(datas.get(2), 4));
        entries.add(new BarEntry(datas.get(3), 3));
        entries.add(new BarEntry(datas.get(4), 2));
        entries.add(new BarEntry(datas.get(5), 1));
        entries.add(new BarEntry(datas.get(6), 0));

        BarDataSet barDataSet = new BarDataSet(entries, chartLabel);
        // Colors cycle across the bars, so consecutive bars alternate blue and pink.
        barDataSet.setColors(new int[]{getResources().getColor(R.color.blue), getResources().getColor(R.color.pink)});
        barDataSet.setValueTextColor(getResources().getColor(R.color.white));

        // day1 is today and each add steps back one day, so day7 is six days ago.
        Calendar cal = Calendar.getInstance();
        String day1 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String day2 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String day3 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String day4 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String day5 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String day6 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String day7 = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());

        labels = new ArrayList<>();
        // Labels run oldest first so position 6 is today and matches datas.get(0); on a Wednesday
        // in an English locale they read Thu, Fri, Sat, Sun, Mon, Tue, Wed.
        labels.add(day7);
        labels.add(day6);
        labels.add(day5);
        labels.add(day4);
        labels.add(day3);
        labels.add(day2);
        labels.add(day1);

        // Each entry's x-index points into labels, so a bar's caption is labels.get(xIndex).
        BarData data = new BarData(labels, barDataSet);
        if (!showBmi) {
            applyValueFormatter(data);
        }
        chart.setData(data);

        chart.getXAxis().setTextColor(getResources().getColor(R.color.white));
        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.white));

        // notifyDataSetChanged recomputes ranges for the new data; invalidate then redraws the
        // view.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Erstellt Graph mit den letzten 5 Wochen
     */
    private void showFiveWeeksChart() {
        BmiDatabase db = new BmiDatabase(getActivity());
        ArrayList<Float> datas;
        if (showBmi) {
            datas = db.getBmiWeeklyAverages();
        } else {
            datas = db.getWeightWeeklyAverages();
        }
        entries = new ArrayList<>();
        // Needs at least five averages; index 0 is the newest week and lands at x-position 4, the
        // rightmost bar.
        entries.add(new BarEntry(datas.get(0), 4));
        entries.add(new BarEntry(datas.get(1), 3));
        entries.add(new BarEntry(datas.get(2), 2));
        entries.add(new BarEntry(datas.get(3), 1));
        entries.add(new BarEntry(datas.get(4), 0));

        BarDataSet barDataSet = new BarDataSet(entries, chartLabel);
        barDataSet.setColors(new int[]{getResources().getColor(R.color.blue), getResources().getColor(R.color.pink)});
        barDataSet.setValueTextColor(getResources().getColor(R.color.white));

        Calendar cal = Calendar.getInstance();
        // Labels are day.month, with the zero-based Calendar month plus one. Each week steps back
        // 6 days to its start, then 1 more to the end of the previous week.
        String week1 = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1);
        cal.add(Calendar.DAY_OF_YEAR, -6);
        String week1_2 = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String week2 = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1);
        cal.add(Calendar.DAY_OF_YEAR, -6);
        String week2_2 = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String week3 = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1);
        cal.add(Calendar.DAY_OF_YEAR, -6);
        String week3_2 = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String week4 = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1);
        cal.add(Calendar.DAY_OF_YEAR, -6);
        String week4_2 = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String week5 = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1);
        cal.add(Calendar.DAY_OF_YEAR, -6);
        String week5_2 = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1);

        // Today being 20.3 gives week1 "14.3 - 20.3" and week2 "7.3 - 13.3"; no year is shown.
        week1 = week1_2 + " - " + week1;
        week2 = week2_2 + " - " + week2;
        week3 = week3_2 + " - " + week3;
        week4 = week4_2 + " - " + week4;
        week5 = week5_2 + " - " + week5;

        labels = new ArrayList<>();
        // Oldest week first, so week1 sits at x-position 4 beside datas.get(0).
        labels.add(week5);
        labels.add(week4);
        labels.add(week3);
        labels.add(week2);
        labels.add(week1);

        BarData data = new BarData(labels, barDataSet);
        if (!showBmi) {
            applyValueFormatter(data);
        }
        chart.setData(data);

        chart.getXAxis().setTextColor(getResources().getColor(R.color.white));
        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.white));

        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Erstellt Graph mit den letzten 12 Monaten
     */
    private void showMonthsChart() {
        BmiDatabase db = new BmiDatabase(getActivity());
        ArrayList<Float> datas;
        if (showBmi) {
            datas = db.getBmiByMonth();
        } else {
            datas = db.getWeightByMonth();
        }
        entries = new ArrayList<>();
        // Needs at least twelve values; index 0 goes to x-position 11, the current month.
        entries.add(new BarEntry(datas.get(0), 11));
        entries.add(new BarEntry(datas.get(1), 10));
        entries.add(new BarEntry(datas.get(2), 9));
        entries.add(new BarEntry(datas.get(3), 8));
        entries.add(new BarEntry(datas.get(4), 7));
        entries.add(new BarEntry(datas.get(5), 6));
        entries.add(new BarEntry(datas.get(6), 5));
        entries.add(new BarEntry(datas.get(7), 4));
        entries.add(new BarEntry(datas.get(8), 3));
        entries.add(new BarEntry(datas.get(9), 2));
        entries.add(new BarEntry(datas.get(10), 1));
        entries.add(new BarEntry(datas.get(11), 0));

        BarDataSet barDataSet = new BarDataSet(entries, chartLabel);
        barDataSet.setColors(new int[]{getResources().getColor(R.color.blue), getResources().getColor(R.color.pink)});
        barDataSet.setValueTextColor(getResources().getColor(R.color.white));

        labels = new ArrayList<>();

        String month;
        Calendar cal = Calendar.getInstance();
        // Starts eleven months back so the loop's twelve labels end at the current month; in March
        // with an English locale they run Apr through Mar.
        cal.add(Calendar.MONTH, -11);
        for (int i = 0; i < 12; i++) {
            month = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
            cal.add(Calendar.MONTH, 1);
            labels.add(month);
        }
        BarData data = new BarData(labels, barDataSet);
        if (!showBmi) {
            applyValueFormatter(data);
        }
        chart.setData(data);

        chart.getXAxis().setTextColor(getResources().getColor(R.color.white));
        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.white));

        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    @Override
    public void onClick(View view) {
        // The cast holds because onCreateView attaches this listener only when the host is
        // MainActivity.
        ImageButton addBtn = ((MainActivity) getActivity()).getAddBtn();
        int addBtnId = addBtn.getId();
        switch (view.getId()) {
            case R.id.addBtn:
                // The transaction is not added to the back stack, so the input fragment replaces
                // the chart outright.
                BmiInputFragment bmiInputFragment = new BmiInputFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, bmiInputFragment);
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.statistik, container, false);

        chart = (BarChart) rootView.findViewById(R.id.chart);
        XAxis x = chart.getXAxis();
        // A skip count of 0 draws every x-label, so each of the seven, five or twelve bars gets a
        // caption.
        x.setLabelsToSkip(0);
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);

        chart.setDescription("");

        chart.setBackgroundResource(R.color.hintergrund_grau);
        // Runs after chart is assigned, since for a non-MainActivity host it draws the week chart
        // immediately.
        setupPeriodSpinner();

        Legend legend = chart.getLegend();
        legend.setTextSize(30);
        legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);

        // Only MainActivity has the add button; this fragment shows it and handles its clicks,
        // while Impressum and PrivacyPolicy hide it again.
        if (getActivity() instanceof MainActivity) {
            ImageButton addBtn = ((MainActivity) getActivity()).getAddBtn();
            addBtn.setVisibility(View.VISIBLE);
            addBtn.setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Any position other than 0, 1 or 2 leaves the chart unchanged.
        switch (position) {
            case 0:
                showWeekChart();
                Log.i("Position", "" + position);
                break;
            case 1:
                showFiveWeeksChart();
                Log.i("Position", "" + position);
                break;
            case 2:
                showMonthsChart();
                Log.i("Position", "" + position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

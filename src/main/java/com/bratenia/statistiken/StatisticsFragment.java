/*
 * Statistics home screen with four buttons, each wired to onClick in onCreateView. One button
 * starts ChooseExerciseForStatsScreen as a separate activity. The other three replace
 * fragment_container with a chart fragment and add the change to the back stack. Two static flags
 * are shared with other classes: isCalendarMode marks whether the all-workouts chart was opened,
 * and ChartFragment.showBmi picks between the BMI and weight charts. When the view is created, a
 * MainActivity host is told to hide its spinner and add button.
 */
package com.bratenia.statistiken;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bmichart.ChartFragment;

// Hauptfenster der Statistik (Auswahl zw. Letzte Trainings, Einzelner Übung, BMI, Gewicht)
public class StatisticsFragment extends Fragment implements View.OnClickListener {
	public ImageButton calendarButton;
	public ImageButton statsListButton;
	/**
	 * Set to true when the workouts chart is opened and false when the exercise list is opened;
	 * the BMI and weight buttons leave it as it was.
	 */
	public static boolean isCalendarMode = false;
	public ImageButton bmiButton;
	public ImageButton weightButton;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.stats_einzelne:
				// ChooseExerciseForStatsScreen opens as its own activity, not in fragment_container,
				// so no fragment transaction is involved.
				startActivity(new Intent(getActivity(), ChooseExerciseForStatsScreen.class));
				StatisticsFragment.isCalendarMode = false;
				break;
				
			case R.id.calendar_button:
				//statistiken Diagramm
				StatsChartFragment calendarFragment = new StatsChartFragment();
				android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.addToBackStack(null); //pressing back takes u back to stats-screen
				transaction.replace(R.id.fragment_container, calendarFragment);
				transaction.commit();
				StatisticsFragment.isCalendarMode = true;
				break;
				
			case R.id.bmiBtn:
				// The chart type is passed through a static flag, not fragment arguments, so it is
				// set before the new ChartFragment is created and committed.
				ChartFragment.showBmi = true;
				// "true" = bmi Diagramm
				ChartFragment bmiFragment = new ChartFragment();
				android.support.v4.app.FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
				transaction2.addToBackStack(null); //pressing back takes u back to stats-screen
				transaction2.replace(R.id.fragment_container, bmiFragment);
				transaction2.commit();
				break;
				
			case R.id.weightBtn:
				// Same transaction as the BMI case; only the flag value differs.
				ChartFragment.showBmi = false;
				// "false" = Gewichts Diagramm
				ChartFragment weightFragment = new ChartFragment();
				android.support.v4.app.FragmentTransaction transaction3 = getFragmentManager().beginTransaction();
				transaction3.addToBackStack(null); //pressing back takes u back to stats-screen
				transaction3.replace(R.id.fragment_container, weightFragment);
				transaction3.commit();
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.history_points, container, false);
		
		calendarButton = (ImageButton) v.findViewById(R.id.calendar_button);
		calendarButton.setOnClickListener(this);
		
		statsListButton = (ImageButton) v.findViewById(R.id.stats_einzelne);
		statsListButton.setOnClickListener(this);
		
		bmiButton = (ImageButton) v.findViewById(R.id.bmiBtn);
		bmiButton.setOnClickListener(this);
		
		weightButton = (ImageButton) v.findViewById(R.id.weightBtn);
		weightButton.setOnClickListener(this);
		
		// Checked with instanceof, so this fragment can also sit in another activity without a
		// cast failure; in that case nothing is hidden.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).hideSpinnerAndAddBtn();
		}
		
		return v;
	}
}

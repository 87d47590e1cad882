/*
 * Shows the exercise names from a string-array resource as a tappable list and opens the
 * per-exercise chart for the one picked. A tap stores the name in StatistikenIndivUebung's static
 * field, finishes this screen and starts that activity. Back and the action bar home button both
 * finish this screen and bring the existing MainActivity forward.
 */
package com.bratenia.statistiken;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;

public class ChooseExerciseForStatsScreen extends ListActivity implements AdapterView.OnItemClickListener {

	private ArrayAdapter<String> adapter;

	private String[] exerciseNames;

	/**
	 * Back finishes this one and opens the statistics screen, a fragment of the MainActivity below:
	 * the flags bring that MainActivity forward instead of starting a second one.
	 */
	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercises_list);

		// The same array backs the adapter, so a list position indexes exerciseNames directly.
		exerciseNames = getResources().getStringArray(R.array.uebungen);
		adapter = new ArrayAdapter<>(this, R.layout.list_center_item, exerciseNames);
		
		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
	}

	/**
	 * Returns true for every item, including ones it does not handle, so no other handler sees
	 * them.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		}

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// The name travels in a static field, not an intent extra, so it must be set before
		// startActivity; the chart activity reads it in each of its data loaders.
		StatistikenIndivUebung.exerciseName = exerciseNames[pos];
		finish();
		startActivity(new Intent(v.getContext(), StatistikenIndivUebung.class));

	}
}

package com.bratenia.uebungen_liste;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.bratenia.bikinibody.R;
import com.bratenia.statistiken.db.ExerciseDatabaseHelper;

/**
 * Rating screen after a repetition set. It adjusts the saved repetition count by two, or leaves it
 * unchanged.
 */
public class BewerteExerciseFormList extends ZeigeUebung implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bewertungs_screen);

		// The run has ended: its count goes to the exercise's statistics, under the name that the
		// statistics list (R.array.uebungen, in this list's order) gives it. That list has no
		// entry for the last exercises of this one. Not again when the screen is recreated.
		String[] statisticsNames = getResources().getStringArray(R.array.uebungen);
		if (savedInstanceState == null && ExercisesListActivity.selectedExercise < statisticsNames.length) {
			new ExerciseDatabaseHelper(this).insertExercise(
					statisticsNames[ExercisesListActivity.selectedExercise], (int) savedValue);
		}

		ImageButton tooEasyButton = (ImageButton) findViewById(R.id.too_easy_button);
		tooEasyButton.setImageResource(R.drawable.button_pink_indiv_small);
		tooEasyButton.setOnClickListener(this);

		ImageButton okayButton = (ImageButton) findViewById(R.id.okay_button);
		okayButton.setImageResource(R.drawable.button_pink_indiv_small);
		okayButton.setOnClickListener(this);

		ImageButton tooHardButton = (ImageButton) findViewById(R.id.too_hard_button);
		tooHardButton.setImageResource(R.drawable.button_pink_indiv_small);
		tooHardButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The exercise list opens on every click, before any branch finishes this screen.
		this.startActivity(new Intent(this,ExercisesListActivity.class));
		switch (v.getId()) {
		// repetitions were underestimated --> raise the current repetition by
		// two
		case R.id.too_easy_button:
			this.finish();
			// A saved 10 becomes 12.
			saveResult2((int) savedValue + 2);
			break;

		// got the right number of repetitions --> do nothing
		case R.id.okay_button:
			this.finish();
			break;

		// too much repetitions were estimated --> lower the current
		// repetitions by two
		case R.id.too_hard_button:
			this.finish();
			// A saved 3 becomes 1 and is kept, while a saved 2 would give 0 and nothing is saved.
			int value = (int) savedValue - 2;
			if (value > 0) // only keep positive values
				saveResult2(value);
			break;
		}

	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, ExercisesListActivity.class));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			startActivity(new Intent(this, ExercisesListActivity.class));

			break;

		}

		return true;
	}

}

/*
 * Rating screen shown after each three-round block of the shortened coach. Each of the three
 * buttons loads the stored repetitions, writes back a new value derived from exerciseValue,
 * advances the set and routes onward through goToNext. Creating the screen adds 2 to
 * progressOffset, which the exercise screens add to their progress title. goToNext opens the next
 * preview, or at the end records stats, shows WorkoutFinishedScreen, unlocks workouts and resets
 * progressOffset.
 */
package com.bratenia.personal_coach_shortened;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.personal_coach.ExerciseKeys;

public class BewerteExerciseShortened extends ExerciseKeys implements
		View.OnClickListener {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bewertungs_screen);

		ImageButton eleicht_button = (ImageButton) findViewById(R.id.too_easy_button);
		eleicht_button.setOnClickListener(this);

		ImageButton okay_button = (ImageButton) findViewById(R.id.okay_button);
		okay_button.setOnClickListener(this);

		ImageButton schwer_button = (ImageButton) findViewById(R.id.too_hard_button);
		schwer_button.setOnClickListener(this);
		
		// Each completed block adds 2, so that the title's currentSet plus blockRound plus
		// progressOffset keeps counting up across blocks.
		progressOffset=progressOffset+2;
	}

	/**
	 * Reads currentSet as advanceSet left it. Below 4 it continues; workout 5 also continues at 4.
	 * For example, workout 2 at 4 ends the workout, while workout 5 at 4 gets one more block and
	 * finishes at 5.
	 */
	private void goToNext() {
		finish();

		if (currentSet < 4) {

			Intent intent = new Intent(BewerteExerciseShortened.this,
					VorschauExerciseShortened.class);
			startActivity(intent);
		} else if (workoutNumber == 5) {
			if (currentSet < 5) {
				Intent intent = new Intent(BewerteExerciseShortened.this,
						VorschauExerciseShortened.class);
				startActivity(intent);
			} else {
				recordWorkoutStats();
				Intent finishedIntent = new Intent(BewerteExerciseShortened.this,
						WorkoutFinishedScreen.class);
				startActivity(finishedIntent);
				unlockWorkouts();
				// Resetting the offset lets the next workout's progress counter start from its set
				// and round alone.
				progressOffset=0;
			}
		} else {
			recordWorkoutStats();
			Intent finishedIntent = new Intent(BewerteExerciseShortened.this,
					WorkoutFinishedScreen.class);
			startActivity(finishedIntent);
			unlockWorkouts();
			progressOffset=0;
		}
	}

	@Override
	public void onClick(View view) {
		// Loads the stored value into exerciseValue, so each adjustment below starts from it.
		loadRepetitions();
		int id = view.getId();
		switch (id) {
		case R.id.too_easy_button:
			// Converted to int, then adjusted: with a value of 10, too easy saves 14, okay saves
			// 12 and too hard saves 8.
			saveResult((int) exerciseValue + 4);
			advanceSet();
			goToNext();
			break;
		case R.id.okay_button:
			saveResult((int) exerciseValue + 2);
			advanceSet();
			goToNext();
			break;
		case R.id.too_hard_button:
			// The harder step is saved only if the result stays above zero. For example, a value
			// of 2 would give 0, so nothing is saved and the stored value remains.
			if (((int) exerciseValue - 2) > 0) {
				saveResult((int) exerciseValue - 2);
			}
			advanceSet();
			goToNext();
			break;
		}
	}
}

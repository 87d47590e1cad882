/*
 * Lists every saved workout and starts the chosen one. onCreate loads all workouts once and hands
 * that same list to WorkoutListAdapter. A tap passes the tapped workout's name to the inherited
 * loadWorkout, which fills the shared names and timing settings, and then IndivWorkoutPause is
 * started. Back and the toolbar home button both return to IndividualWorkoutSettings.
 */
package com.bratenia.individuel_workout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratenia.bikinibody.R;
import com.bratenia.individuel_workout.database.SavedWorkout;
import com.bratenia.individuel_workout.database.SavedWorkoutLoader;

import java.util.List;

public class ListOfSavedWorkouts extends BaseWorkoutActivity {
	
	@Override
	public void onBackPressed(){
		finish();
		startActivity(new Intent(getBaseContext(), 
				IndividualWorkoutSettings.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_history_list);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);		
		
		final List<SavedWorkout> savedWorkouts =
				new SavedWorkoutLoader(this).loadAllWorkouts();

		ListView listView = (ListView) findViewById(R.id.listview);


		listView.setAdapter(new WorkoutListAdapter(this, savedWorkouts));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				// Runs before the next screen starts, so the static names and settings are already
				// filled. The position indexes the same list the adapter shows.
				loadWorkout(savedWorkouts.get(position).getName());
				ListOfSavedWorkouts.this.finish();
	    		Intent intent = new Intent(ListOfSavedWorkouts.this, IndivWorkoutPause.class);
	    		startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			
			// Basically the same as on backPressed.
			finish();
			startActivity(new Intent(getBaseContext(), 
					IndividualWorkoutSettings.class));
			break;
		}
		
		// Returns true for every item, whether handled or not.
		return true;
	}
}

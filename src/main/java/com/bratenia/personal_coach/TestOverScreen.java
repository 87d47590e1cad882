/*
 * Runs after a test: plays the test-over sound and offers three choices in a dialog. The shortened
 * button opens VorschauExerciseShortened. The full button opens the sets dialog that leads to
 * VorschauExercise. Exit returns to MainActivity. The first two buttons reset currentSet to 1 and
 * write back the workout number captured when the dialog was built. unlockWorkouts runs on every
 * creation, right after the dialog is built.
 */
package com.bratenia.personal_coach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TestOverScreen extends ExerciseKeys
{

	private Tracker tracker;
	public static  String screenName ="Test-Over";
	private AlertDialog dialog;
	
	
	private void showSetsDialog() 
	{

		final int[] selectedSets = new int[1]; // just to store the result
		selectedSets[0] = 2;
		final String options[] = getResources().getStringArray(R.array.exercise_options);
				
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.how_often_each_exercise));
		builder.setSingleChoiceItems(options,2, new android.content.DialogInterface.OnClickListener() 
		{
		
					        @Override
					        public void onClick(DialogInterface dialog, int which) 
					        	{
							       selectedSets[0] = which;
					        	}
						});
				

				builder.setPositiveButton(getString(R.string.okay), new android.content.DialogInterface.OnClickListener() 
				{

						       @Override
						       public void onClick(DialogInterface dialog, int which) 
						       {
						    	   finish();
						    	   Intent myIntent = new Intent(TestOverScreen.this, VorschauExercise.class);
										myIntent.putExtra("numberOfSets", selectedSets[0]);
						    	   startActivity(myIntent);
						       }
						});

				this.dialog = builder.create();
				this.dialog.show();
				this.dialog.setCancelable(false);
			}
	
	
	
	/**
	 * testedWorkout is workoutNumber as it was in onCreate. Because the buttons write it back, any
	 * change to workoutNumber between building the dialog and a tap is undone.
	 */
	private void showTestOverDialog(final int testedWorkout)
	{
		playTestOver();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.test_finished));
		builder.setMessage(getString(R.string.test_over));
		builder.setPositiveButton(getString(R.string.shortened_workout), new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) 
		{
		   
			currentSet = 1;
			workoutNumber = testedWorkout;
				tracker.send(new HitBuilders.EventBuilder().setCategory(screenName).setAction("Halbes-Workout-Button").build());
				finish();
		    	Intent myIntent = new Intent(TestOverScreen.this.getBaseContext(), com.bratenia.personal_coach_shortened.VorschauExerciseShortened.class);
		    	startActivity(myIntent);
		}
		});
		
		builder.setNegativeButton(getString(R.string.full_workout), new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) 
		{
			currentSet = 1;
			workoutNumber = testedWorkout;
			
		   
		    tracker.send(new HitBuilders.EventBuilder().setCategory(screenName).setAction("Ganzes-Workout-Button").build());
		    
			// This path does not finish the activity; the sets dialog's OK button does.
			showSetsDialog();
		}
		});
		
		builder.setNeutralButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) 
		{
			finish();
		    Intent myIntent = new Intent(TestOverScreen.this.getBaseContext(), MainActivity.class);
		    startActivity(myIntent);
			tracker.send(new HitBuilders.EventBuilder().setCategory(screenName).setAction("Kein Workout nach Test").build());
		}
		});
		
		
		// Unlike the sets dialog, this dialog keeps the default cancelable setting.
		builder.show();
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_over_screen);
		setupToolbar();
		
		// The dialog is built before the tracker is assigned. This works because its listeners
		// read the tracker only on a tap, after onCreate has returned.
		showTestOverDialog(workoutNumber);
		unlockWorkouts();
		//Google Analytics
		AnalyticsApplication application = (AnalyticsApplication) getApplication(); 
		tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName(screenName);
		// A screen-view hit is sent once per onCreate, separate from the button events.
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	
	
	
	
}

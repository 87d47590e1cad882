/*
 * Greets the user with a sound and names today's recommended workout, read from the stored
 * "Workout_Number" (default 1). The okay button checks that workout's preference flag. A false
 * flag leads to the test screen; a true flag leads to a sets dialog that starts VorschauExercise
 * with the chosen option index. The other button opens the workout list. Back and home stop the
 * player and return to MainActivity, and the test path stops or releases it, all relying on the
 * player that onCreate creates.
 */
package com.bratenia.personal_coach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PersonalCoachWelcome extends ExerciseKeys implements View.OnClickListener {

	
	private boolean unlocked;
	private TextView headlineView;
	private TextView bodyView;
	private ImageButton okayButton;
	private Button otherWorkoutButton;
	/**
	 * Static, so the value outlives a single instance of this screen, as resolveWorkoutName's note
	 * describes.
	 */
	private static String todaysWorkoutName;
	private Tracker tracker;
	public static  String screenName ="PersonalCoachWelcome";
	
	AlertDialog setsDialog;

	/**
	 * Option index 2 starts selected and the tap listener overwrites it. OK closes this screen and
	 * passes the index as numberOfSets.
	 */
	private void showSetsChoice() {

		final int[] selectedSets = new int[1]; // just to store the result
		selectedSets[0] = 2;
		final String options[] = getResources().getStringArray(
				R.array.exercise_options);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.how_often_each_exercise));
		builder.setSingleChoiceItems(options, 2,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedSets[0] = which;
					}
				});

		builder.setPositiveButton(getString(R.string.okay),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						Intent myIntent = new Intent(
								PersonalCoachWelcome.this, VorschauExercise.class);
						myIntent.putExtra("numberOfSets", selectedSets[0]);
						startActivity(myIntent);
					}
				});

		this.setsDialog = builder.create();
		this.setsDialog.show();
		// Not cancelable, so OK is the only way to leave the dialog.
		this.setsDialog.setCancelable(false);
	}


/**
 * Stops the sound if it is playing, then resets and releases the player whenever it exists, before
 * opening the test introduction.
 */
public void openTestScreen()
{
	finish();
	if (welcomeplayer != null){
	if (welcomeplayer.isPlaying()){
						welcomeplayer.stop();
			}
			}
			if (welcomeplayer != null){
			welcomeplayer.reset();
			welcomeplayer.release();
			
			}
			Intent myIntent = new Intent(this, PCWelcomeTestScreen.class);
			startActivity(myIntent);
}



/**
 * Numbers 1–5 map to the names. Any other value leaves todaysWorkoutName as it was; it is static, so
 * that may be a previous screen's value, or null, which concatenates as "null".
 */
public void resolveWorkoutName()
{
	switch(workoutNumber)
	{
	case 1: todaysWorkoutName = getString(R.string.po);
	break;
	case 2: todaysWorkoutName = getString(R.string.staerke);
	break;
	case 3: todaysWorkoutName = getString(R.string.beine);
	break;
	case 4: todaysWorkoutName = getString(R.string.ausdauer);
	break;
	case 5: todaysWorkoutName = getString(R.string.bauch);
	break;
	}

}



public void startRecommendedWorkout()
{
	showSetsChoice();
}





@Override
public void onBackPressed(){
    if (welcomeplayer.isPlaying()){
		welcomeplayer.stop();
		}
	welcomeplayer.release();
	finish();
	Intent intent = new Intent(PersonalCoachWelcome.this, MainActivity.class);
	// Sends fragment=1 to MainActivity, the same extra the home button sends.
	intent.putExtra("fragment", 1);
	startActivity(intent);
}

	@Override
		public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (welcomeplayer.isPlaying()){
				welcomeplayer.stop();
				}
			welcomeplayer.release();
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragment", 1);
			startActivity(intent);
		}
		// Returns true for every item, including items not handled by the switch.
		return true;
	}
	
public void onClick(View view)
{


	// Uses the same flag keys as the workout list. A missing key reads as false and sends the user
	// to the test first.
	SharedPreferences prefs = getSharedPreferences(MainActivity.sharedPrefName, MODE_PRIVATE);
	
	switch(view.getId()) 
		{
				case R.id.okay_button_welcomescreen:
				//Google Analytics
					tracker.send(new HitBuilders.EventBuilder().setCategory(screenName).setAction("PC: Empfohlenes Workout wird gestartet").build());
					
					// Workout numbers map to flags as follows: 1 "Butt", 2 "Strength", 3 "Legs", 4
					// "Endurance", 5 "Belly". Any other number does nothing after the analytics
					// event.
					switch(workoutNumber)
						{
						case 1: 
  	    						unlocked = prefs.getBoolean("Butt", false);
  	    						if (unlocked == false){
  	    							openTestScreen();
  	    						}else {
  	    							startRecommendedWorkout();
  	    							}
						break;
						case 2: 
  	    						unlocked = prefs.getBoolean("Strength", false);
  	    						if (unlocked == false){
  	    							openTestScreen();
  	    						}else {
  	    							startRecommendedWorkout();
  	    							}
						break;
						case 3:
  	    						unlocked = prefs.getBoolean("Legs", false);
  	    						if (unlocked == false){
  	    							openTestScreen();
  	    						}else {
  	    							startRecommendedWorkout();
  	    							}
						break;
						case 4: 
  	    						unlocked = prefs.getBoolean("Endurance", false);
  	    						if (unlocked == false){
  	    							openTestScreen();
  	    						}else {
  	    							startRecommendedWorkout();
  	    							}
						break;
						case 5: 
  	    						unlocked = prefs.getBoolean("Belly", false);
  	    						if (unlocked == false){
  	    							openTestScreen();
  	    						}else {
  	    							startRecommendedWorkout();
  	    							}
						break;
						}
					break;
				case R.id.other_workout_button:
					//Google Analytics
					tracker.send(new HitBuilders.EventBuilder().setCategory(screenName).setAction("PC: Anderes Workout aus Liste ausw\u00e4hlen!").build());
					finish();
					Intent listIntent = new Intent(this, PCChoseAnotherWorkoutList.class);
				    startActivity(listIntent); 
				   break;
				    
		}
	
	
}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_pc_screen);
		setupToolbar();
		updateBadgeStatus();
		// Resets the inherited set counter to 1 before any workout can be started from this
		// screen.
		currentSet = 1;
		// The player must exist before it is started and before any of the release
		// paths above run.
		welcomeplayer = MediaPlayer.create(getBaseContext(), R.raw.welcome_to_personal_training);
		welcomeplayer.start();
		SharedPreferences settings = getSharedPreferences(MainActivity.sharedPrefName, 0);
		// With no stored number the default 1 applies, so resolveWorkoutName picks the po string.
		workoutNumber = settings.getInt("Workout_Number", 1);
		resolveWorkoutName();
		
		headlineView = (TextView) findViewById(R.id.welcome_ueberschrift);
		// The name is appended after a space. For example, a stored 3 gives the workout_for_today
		// text followed by the beine string.
		headlineView.setText(getString(R.string.workout_for_today) + " " + todaysWorkoutName);

		bodyView = (TextView) findViewById(R.id.welcome_text);
		bodyView.setText(getString(R.string.workout_for_today_dialog) + " " + todaysWorkoutName);
		
		okayButton = (ImageButton) findViewById(R.id.okay_button_welcomescreen);
		okayButton.setOnClickListener(this);
		
		otherWorkoutButton = (Button) findViewById(R.id.other_workout_button);
		otherWorkoutButton.setOnClickListener(this);
		
		//Google Analytics
				AnalyticsApplication application = (AnalyticsApplication) getApplication(); 
				tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
				
		resolveWorkoutName();
	}
	

	

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) 
	   {
				menu.findItem(R.id.video).setVisible(false);
				
				menu.findItem(R.id.text_in_actionbar).setVisible(false);
				return true;
	   }
	
	//Eine Activity muss sog. startstop melden, damit google analytics arbeitet.
		
		@Override
	    public void onStart() {
	        super.onStart();
	        GoogleAnalytics.getInstance(this).reportActivityStart(this);
	    }

	    @Override
	    public void onStop() {
	        super.onStop();
	        GoogleAnalytics.getInstance(this).reportActivityStop(this);
	    }

	
}

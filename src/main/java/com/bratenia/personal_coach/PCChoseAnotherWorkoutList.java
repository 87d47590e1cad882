/*
 * Lists six entries and routes a tap on one of them. Each of the first five rows stores a workout
 * number through the inherited saveWorkoutNumber. If the matching preference flag is false, the
 * user goes to the test screen; otherwise a sets dialog opens whose OK button starts
 * VorschauExercise. The fourth and fifth rows first need the static IapChecker flags, and the last
 * row always opens IapChecker. Each workout tap is logged to the tracker that onCreate obtains, so
 * onCreate must run before any tap is handled.
 */
package com.bratenia.personal_coach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.iap.IapChecker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PCChoseAnotherWorkoutList extends ExerciseKeys implements AdapterView.OnItemClickListener
{

	private boolean isUnlocked;
	private TextView headerText;
	private Tracker tracker;
	/**
	 * Serves as the analytics event category for every workout tap handled on this screen.
	 */
	public static  String screenName ="PC: W\u00e4hle anderes Workout";
	private AlertDialog dialog;
	
	/**
	 * Builds a single-choice dialog over R.array.exercise_options with the third option (index 2)
	 * already selected. The one-element array lets the anonymous listeners write the choice back,
	 * because a local captured by an inner class must be final.
	 */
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
						    	   Intent myIntent = new Intent(PCChoseAnotherWorkoutList.this, VorschauExercise.class);
										// The extra carries the zero-based index of the chosen
										// option, not its text. If the user taps no option, 2 is
										// sent.
										myIntent.putExtra("numberOfSets", selectedSets[0]);
						    	   startActivity(myIntent);
						       }
						});

				this.dialog = builder.create();
				this.dialog.show();
				// With cancelling turned off, back and outside taps do not dismiss the dialog, so
				// OK is the only way out of it.
				this.dialog.setCancelable(false);
			}
	
	public void openTestScreen()
	{
		finish();
		Intent myIntent = new Intent(this, PCWelcomeTestScreen.class);
		startActivity(myIntent);
	}
	

		
	public void startSelectedWorkout()
	{
		showSetsDialog();
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_choose_another_workout);
		setupToolbar();
	
		headerText = (TextView) findViewById(R.id.ueberschrift);
		headerText.setText(getString(R.string.choose_workout));
		
		// Hier kommen die Strings für die 5 Workout-Buttons an
		IapChecker iap = new IapChecker(this);
		
		// Five labels come from IapChecker and the sixth is the unlock text. This order must match
		// the positions handled in onItemClick, where position 5 is the unlock row.
		final String Po = iap.getSevenButtLabel(this); 
		final String Beine = iap.getSevenLegsLabel(this);
		final String Bauch = iap.getSevenBellyLabel(this);
		final String Ausdauer = iap.getSevenEnduranceLabel(this);
		final String Arme = iap.getSevenStrengthLabel(this);
		final String moreWorkouts = getString(R.string.unlock_all_sections);
		String[] values = {Po, Beine, Bauch, Ausdauer, Arme, moreWorkouts};
		final String[] mWorkoutslist = getResources().getStringArray(R.array.personal_coach_workouts);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_center_item_personal_coach_liste, values);				
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		//Google Analytics
			AnalyticsApplication application = (AnalyticsApplication) getApplication(); 
			tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
				
	}

	@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) 
		{
					
		// A flag in this preferences file decides, per workout, whether the test or the workout
		// comes next. A missing key reads as false, so a workout that was never marked sends the
		// user to the test.
		SharedPreferences prefs = getSharedPreferences(MainActivity.sharedPrefName, MODE_PRIVATE);

		// Positions map to workout numbers out of order: 0→1, 1→3, 2→5, 3→4, 4→2. For example,
		// tapping the second row stores 3 and checks the "Legs" flag.
		switch(position) {
		      case 0:
		    	  //Google Analytics
		    	  tracker.send(new HitBuilders.EventBuilder().setCategory(screenName).setAction("Po").build());
		    	  workoutNumber = 1;
		    	  // The number is saved before the branch, so the test path and the workout path
		    	  // both see the same selection.
		    	  saveWorkoutNumber();
		    	  isUnlocked = prefs.getBoolean("Butt", false);
  	    			if (isUnlocked == false){
  	    				openTestScreen();
  	    			}else {
		    	  startSelectedWorkout();
  	    			}
			      break;
		      case 1:
		    	//Google Analytics
		    	  tracker.send(new HitBuilders.EventBuilder().setCategory(screenName).setAction("Beine").build());
		    	  workoutNumber = 3;
		    	  saveWorkoutNumber();
		    	  isUnlocked = prefs.getBoolean("Legs", false);
  	    			if (isUnlocked == false){
  	    				openTestScreen();
  	    			}else {
		    	  startSelectedWorkout();
  	    			}
			      break;
		      case 2:
		    	  //Google Analytics
		    	  tracker.send(new HitBuilders.EventBuilder().setCategory(screenName).setAction("Beine").build());
		    	  workoutNumber = 5;
		    	  saveWorkoutNumber();
		    	  isUnlocked = prefs.getBoolean("Belly", false);
  	    			if (isUnlocked == false){
  	    				openTestScreen();
  	    			}else {
		    	  startSelectedWorkout();
  	    			}
			      break;
		      // When the static flag is false, nothing is logged or saved and IapChecker opens
		      // instead. The same holds for case 4 with armeUnlocked.
		      case 3:
		    	if (IapChecker.ausdauerUnlocked == true)	  
		    	{
		    	//Google Analytics
		    	  tracker.send(new HitBuilders.EventBuilder().setCategory(screenName).setAction("Ausdauer").build());
		    	  workoutNumber = 4;
		    	  saveWorkoutNumber();
		    	  isUnlocked = prefs.getBoolean("Endurance", false);
  	    			if (isUnlocked == false){
  	    				openTestScreen();
  	    			}else {
		    	  startSelectedWorkout();
  	    			}
		    	}else {
		    			
		    			Intent myIntent = new Intent(this, IapChecker.class);
	    				startActivity(myIntent);
		    			
		    		  }
			      break;
		      case 4:
		    	  if (IapChecker.armeUnlocked == true)
		    	  {
		    	//Google Analytics
		    	  tracker.send(new HitBuilders.EventBuilder().setCategory(screenName).setAction("Arms").build());
		    	  workoutNumber = 2;
		    	  saveWorkoutNumber();
		    	  isUnlocked = prefs.getBoolean("Strength", false);
  	    			if (isUnlocked == false){
  	    				openTestScreen();
  	    			}else {
		    	  startSelectedWorkout();
  	    			}
		    	  }
		    	  else
		    	  {
		    		  	Intent myIntent = new Intent(this, IapChecker.class);
	    				startActivity(myIntent);
		    	  }
			      break;
		      // The sixth row, the unlock label, goes straight to IapChecker without touching
		      // workoutNumber.
		      case 5: 
		    	  Intent myIntent = new Intent(this, IapChecker.class);
  				startActivity(myIntent); 
		    	  break;
		      default:
			      break;
		    }
			
			
			
		}	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	   {
				// Both items are hidden on this screen. Returning true keeps the rest of the menu
				// displayed.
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

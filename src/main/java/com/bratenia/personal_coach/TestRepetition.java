/*
 * Shows one test step in which the user types in how many repetitions they managed. A valid count
 * is saved through the inherited saveResult, the set counter is moved on with advanceSet, and the
 * screen then opens either the next VorschauTest preview or TestOverScreen. onCreate wires the
 * confirm button, starts looping background music picked by Settings.choosen_music and loads the
 * exercise media. The shared mediaPlayer is paused in onPause and started again in onResume.
 * Before each exit it is released and set to null, so those lifecycle hooks skip it. Back and home
 * close a playing video first and only otherwise ask whether to quit.
 */
package com.bratenia.personal_coach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TestRepetition extends ExerciseKeys implements View.OnClickListener {

	 /**
	  * Used as the name of the screen-view hit and as the category of every event this screen
	  * sends.
	  */
	 public static String trackerScreenName = "Test-Repetition";
	 private Tracker tracker;
	 /**
	  * Stays null when Settings.choosen_music is not 1 to 4, and becomes null again after release,
	  * which is why each use checks for null first.
	  */
	 public MediaPlayer mediaPlayer;
	 
	 
	/**
	 * Checks the typed count, reports it to analytics, stops the music and routes to the next
	 * screen; invalid input only shows a toast and empties the field.
	 */
	View.OnClickListener confirmClickListener = new View.OnClickListener() {
    	
	    @Override
		public void onClick(View confirmView) {
	    	EditText edittext = (EditText)findViewById(R.id.repetition_input);
			String inputString = edittext.getText().toString();
			// The three-character limit keeps the number small enough to parse: "1000" is rejected
			// here, while "250" passes this check but fails the range check below.
			if(!inputString.isEmpty() && inputString.length() < 4) {
				int inputNumber = Integer.valueOf(edittext.getText().toString());
				// Accepts counts from 1 to 200 inclusive.
				if(inputNumber > 0 && inputNumber < 201) {

			 		tracker.send(new HitBuilders.EventBuilder()
					.setCategory(trackerScreenName)
					.setAction("Anzahl Wiederholungen: " + inputNumber)
		            .build());

					getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);
	    			
	    			//Wenn Audio läuft, stoppe dies
	    			if(mediaPlayer != null && mediaPlayer.isPlaying()) {
	    				mediaPlayer.stop();
	    			}
	    			// Releasing and nulling before finish means onPause, which still runs as the
	    			// activity closes, sees null and skips the player instead of touching a
	    			// released one.
	    			if(mediaPlayer != null) { mediaPlayer.release(); }
	    			mediaPlayer = null;
	    			
	    			// The routing below reads currentSet only after advanceSet has run, so the
	    			// destination depends on the counter's value after this call.
	    			saveResult(inputNumber);
	    			advanceSet();
	    			System.out.println(currentSet);
	    			// Below 7, the next preview always follows. Workout 5 continues to a preview
	    			// through set 8, and every other case ends at TestOverScreen. For example,
	    			// currentSet 8 opens a preview in workout 5 but TestOverScreen in workout 2.
	    			if(currentSet < 7) {
	    				finish();
		    			Intent i = new Intent(TestRepetition.this, VorschauTest.class);
		    			startActivity(i);
	    			} 
	    			else if(workoutNumber == 5) {
	    				//Nachschauen, ob Satz noch im Training oder im anschliessenden Test ist
	    				if(currentSet < 9) {
	    					finish();
			    			Intent i = new Intent(TestRepetition.this, VorschauTest.class);
			    			startActivity(i);
	    				} else {
	    					finish();
			    			Intent i = new Intent(TestRepetition.this, TestOverScreen.class);
			    			startActivity(i);
	    				}
	    			} else {
						finish();
		    			Intent i = new Intent(TestRepetition.this, TestOverScreen.class);
		    			startActivity(i);
	    			}
	    		} else {
		    		Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.insert_number), Toast.LENGTH_SHORT);
		    		toast.show();
					edittext.getText().clear();
				}
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.insert_number), Toast.LENGTH_SHORT);
	    		toast.show();
				edittext.getText().clear();
			}
		} 
	};
	    
	
	@Override
    public void confirmQuit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        builder.setTitle(getString(R.string.quit_workout)); 
        builder.setMessage(getString(R.string.quit_workout_dialog));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	//Wenn Audio läuft, stoppe dies
    			if(mediaPlayer != null && mediaPlayer.isPlaying()) {
    				mediaPlayer.stop();
    			}
    			if(mediaPlayer != null) { mediaPlayer.release(); }
    			mediaPlayer = null;
            	finish();
    			Intent i = new Intent(TestRepetition.this, MainActivity.class);
    			startActivity(i);
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

	@Override
    public void onBackPressed() {
    	videoView = (VideoView)findViewById(R.id.videoView);
    	
    	if(videoView.isPlaying()){
    		videoView = (VideoView)findViewById(R.id.videoView);
    		videoView.setVisibility(View.GONE);
    		
    		exerciseImage.setVisibility(View.VISIBLE);
    		
    		videoView.stopPlayback();
    	} else {
    		confirmQuit();
    	}
	}
	
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the views below are looked up, since findViewById needs it.
        setContentView(R.layout.test_repetition);
        
        tracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
		// Get the Analytics tracker
		// Send a screen view
		tracker.setScreenName(trackerScreenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
        
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//play background music
		switch(Settings.choosen_music) {
			case 1: 
				mediaPlayer = MediaPlayer.create(this,R.raw.music1);
		        mediaPlayer.setLooping(true);
		        mediaPlayer.start();
				break;
			case 2:
				mediaPlayer = MediaPlayer.create(this,R.raw.music2);
		        mediaPlayer.setLooping(true);
		        mediaPlayer.start();
				break;
			case 3:
				mediaPlayer = MediaPlayer.create(this,R.raw.music3);
		        mediaPlayer.setLooping(true);
		        mediaPlayer.start();
				break;
			case 4:
				mediaPlayer = MediaPlayer.create(this,R.raw.stille30s);
		        mediaPlayer.setLooping(true);
		        mediaPlayer.start();
				break;
			}
		
    	ImageButton confirmButton = (ImageButton) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(confirmClickListener);
		
		TextView anweisung = (TextView) findViewById(R.id.repetition_anweisung);
		anweisung.setVisibility(View.VISIBLE);
		
		loadExerciseMedia();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	videoView = (VideoView)findViewById(R.id.videoView);
        	if(videoView.isPlaying()){
        		videoView = (VideoView)findViewById(R.id.videoView);
        		videoView.setVisibility(View.GONE);
        		
        		exerciseImage.setVisibility(View.VISIBLE);
        		
        		videoView.stopPlayback();
        	} else {
        		confirmQuit();
        	}
            break;
        case R.id.video:
        	setupVideo();
			/**
			 * Analytics
			 */
	 		tracker.send(new HitBuilders.EventBuilder()
			.setCategory(trackerScreenName)
			.setAction("Video-Button")
            .build());
            break;
        case R.id.text_in_actionbar:
        	/**
			 * Analytics
			 */
	 		tracker.send(new HitBuilders.EventBuilder()
			.setCategory(trackerScreenName)
			.setAction("Erkl\u00e4rung-Button")
            .build());
        	
        	videoView = (VideoView)findViewById(R.id.videoView);
        	exerciseImage = (ImageView)findViewById(R.id.imageView1);
        	TextView description = (TextView) findViewById(R.id.uebungstext);
        	// If a video is playing, the text button only stops it. Otherwise it swaps between the
        	// description and the exercise image, and the icon changes to match the view that a
        	// second tap would bring back.
        	if(videoView.isPlaying()) {
        		videoView = (VideoView)findViewById(R.id.videoView);
        		videoView.setVisibility(View.GONE);
        		
        		exerciseImage.setVisibility(View.VISIBLE);
        		videoView.stopPlayback();
        	} else {
        		if(description.getVisibility() == View.VISIBLE) {
            		item.setIcon(R.drawable.indiv_text_button);
            		description.setVisibility(View.GONE);
            		exerciseImage.setVisibility(View.VISIBLE);
            	} else {
            		item.setIcon(R.drawable.indiv_image_button);
            		description.setVisibility(View.VISIBLE);
            		exerciseImage.setVisibility(View.GONE);
            	}
        	}
        	break;
    	default:
    		break;
        }
        return true;
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		//stop music if activity is out of focus
		if(mediaPlayer != null && mediaPlayer.isPlaying()) {
	    	mediaPlayer.pause();
	    }
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		if(mediaPlayer != null) {
            mediaPlayer.start();
        }
	}    
}

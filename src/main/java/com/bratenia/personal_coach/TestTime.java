/*
 * Times one test exercise. A chronometer starts when the screen opens and runs until the user
 * presses stop. A dialog that cannot be cancelled then either saves the elapsed whole seconds and
 * routes to the next preview or the end screen, or relaunches this activity to restart the test.
 * Paused time is left out through elapsedOffset: onPause and setupVideo store the base minus the
 * current time, and onResume and the video callbacks rebuild the base from it. Looping background
 * music chosen in Settings follows the same lifecycle. It is released and set to null before the
 * save, restart and quit exits.
 */
package com.bratenia.personal_coach;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TestTime extends ExerciseKeys {
	
	 public static String trackerScreenName = "Test-Time";
	 private Tracker tracker;
	 /**
	  * Null when no music is chosen (a value outside 1 to 4) or after release; every use checks
	  * for null first.
	  */
	 public MediaPlayer mediaPlayer;
	
	Chronometer chronometer;
	/**
	 * Holds the chronometer base relative to now, which is zero or negative. For example, at 00:12
	 * shown it is -12,000, and resuming sets the base to now minus 12,000 so the display continues
	 * at 00:12.
	 */
	long elapsedOffset = 0;
	
	/**
	 * Freezes the chronometer and asks whether to save the shown time or restart the test.
	 */
	View.OnClickListener stopClickListener = new View.OnClickListener() {
    	
	    @Override
		public void onClick(View stopView) {
	    	//Time of Chronometer
	    	chronometer.stop();
			// Measured from the base, which onResume and the video callbacks shift forward by any
			// paused time, so that time is not counted.
			final long elapsedMillis = SystemClock.elapsedRealtime() - chronometer
	                .getBase();
	        
		    AlertDialog.Builder builder = new AlertDialog.Builder(TestTime.this); 
		    builder.setTitle(getString(R.string.save) + " " + chronometer.getText()); 
		    // The dialog cannot be cancelled, so the user must pick save or restart while the
		    // chronometer stays stopped.
		    builder.setCancelable(false);
		    builder.setPositiveButton(getString(R.string.save_button), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		
					// The long is cast to int before dividing, and the integer division truncates:
					// 59,999 ms gives 59, and anything under 1,000 ms gives 0.
					int result = (int) elapsedMillis/1000;
				 		    					
			  		tracker.send(new HitBuilders.EventBuilder()
					.setCategory(trackerScreenName)
					.setAction("Ergebnis TestTime: " + result)
		            .build());
			  		
	 				/**
					 * if Time is at most 1 second, result will be saved as 2 seconds
					 */
					if(result <= 1) {
						saveResult(2);
					} else {
						saveResult(result);
					}
					// The routing below reads currentSet after advanceSet, so the result is saved
					// first and the destination follows the advanced counter.
					advanceSet();
					
					//Wenn Audio läuft, stoppe dies
	    			if(mediaPlayer != null && mediaPlayer.isPlaying()) {
	    				mediaPlayer.stop();
	    			}
	    			if(mediaPlayer != null) { 
	    				// The player is reset and then released, and the null that follows makes
	    				// onPause skip it as the activity finishes.
	    				mediaPlayer.reset();
	    				mediaPlayer.release(); 
	    			}
	    			mediaPlayer = null;
	    			
	    			// Below 7, the next preview follows. Workout 5 keeps going to a preview
	    			// through set 8, and everything else ends at TestOverScreen. For example, set
	    			// 9 in workout 5 ends the test.
	    			if(currentSet < 7) {
	    				finish();
		    			Intent i = new Intent(TestTime.this, VorschauTest.class);
		    			startActivity(i);
	    			}
	    			else if(workoutNumber == 5) {
	    				//Nachschauen, ob Satz noch im Training oder im anschliessenden Test ist
	    				if(currentSet < 9) {
	    					finish();
			    			Intent i = new Intent(TestTime.this, VorschauTest.class);
			    			startActivity(i);
	    				} else {
	    					finish();
			    			Intent i = new Intent(TestTime.this, TestOverScreen.class);
			    			startActivity(i);
	    				}
	    			} else {
    					finish();
		    			Intent i = new Intent(TestTime.this, TestOverScreen.class);
		    			startActivity(i);
    				}
	    			
	    		}
		    });
		    
		    /**
			 * Restart Test
			 */
		    builder.setNegativeButton(getString(R.string.restart_button), new DialogInterface.OnClickListener() {
		        // Releases the music before the new instance starts, because that instance's
		        // onCreate creates and starts its own player; the new activity is launched before
		        // this one finishes.
		        public void onClick(DialogInterface dialog, int which) {
		    			//Wenn Audio läuft, stoppe dies
		    			if(mediaPlayer != null && mediaPlayer.isPlaying()) {
		    				mediaPlayer.stop();
		    			}
		    			if(mediaPlayer != null) { mediaPlayer.release(); }
		    			mediaPlayer = null;
					/**
					 * Analytics
					 */
			 		tracker.send(new HitBuilders.EventBuilder()
					.setCategory(trackerScreenName)
					.setAction("Restart-Button")
		            .build());
					
	    			Intent i = new Intent(TestTime.this, TestTime.class);
	    			startActivity(i);
	    			finish();
		        }
		    });
		    
		    builder.show();
		    
		}
	};
	
	//restarts the test
	View.OnClickListener restartClickListener = new View.OnClickListener() {  
		  
	    // Runs the same release, report and relaunch steps as the dialog's restart button, but
	    // without stopping the chronometer first.
	    @Override
		public void onClick(View confirmView) {
	    	//Wenn Audio läuft, stoppe dies
			if(mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			if(mediaPlayer != null) { mediaPlayer.release(); }
			mediaPlayer = null;
			/**
			 * Analytics
			 */
	 		tracker.send(new HitBuilders.EventBuilder()
			.setCategory(trackerScreenName)
			.setAction("Restart-Button")
            .build());
			
			Intent i = new Intent(TestTime.this, TestTime.class);
			startActivity(i);
			finish();
				 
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
    			Intent i = new Intent(TestTime.this, MainActivity.class);
    			startActivity(i);
            }
        });
        builder.setNegativeButton(getString(R.string.restart), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	finish();
				Intent i = new Intent(TestTime.this, TestTime.class);
				startActivity(i);
            }
        });
        builder.show();
    }

	@Override
    public void setupVideo() {
		
		// Taken before stop so the shown time can be restored exactly, as in the elapsedOffset
		// example.
		elapsedOffset = chronometer.getBase() - SystemClock.elapsedRealtime();

		chronometer.stop();
		
		exerciseText = (TextView) findViewById(R.id.uebungstext);
		videoView = (VideoView)findViewById(R.id.videoView);
		videoView.setVisibility(View.VISIBLE);
	
		loadingDialog = new ProgressDialog(this); 
	    loadingDialog.setTitle("Video is loading...");
	    loadingDialog.setMessage("loading...");
	    loadingDialog.setIndeterminate(false);
	    loadingDialog.setCancelable(true);
	    // Cancelling the loading dialog hides the video, restores the image and restarts the
	    // chronometer from the saved offset.
	    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	@Override
	        public void onCancel(DialogInterface dialog) {
	            loadingDialog.dismiss();
	            videoView = (VideoView)findViewById(R.id.videoView);
	    		videoView.setVisibility(View.GONE);
	    		
	    		exerciseImage.setVisibility(View.VISIBLE);
	    		
	    		// resume chronometer
    	        chronometer.setBase(SystemClock.elapsedRealtime() + elapsedOffset);
    	        chronometer.start();
	        }
	    });
	    loadingDialog.show();
		
	    // Any exception from building the controller or setting the URI is logged, and the method
	    // goes on to register the listeners.
	    try {
		    MediaController mediaController = new MediaController(this);
		    mediaController.setAnchorView(videoView);
		    Uri video = Uri.parse(videoUri);
		    
		    videoView.setMediaController(mediaController);
		    videoView.setVideoURI(video);
	    } catch (Exception e) {
	            Log.e("Error", e.getMessage());
	            e.printStackTrace();
	    }

	    videoView.requestFocus();

	    // The completion listener is registered only after the video is prepared, and it brings
	    // the image back when playback ends.
	    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	        // Close the progress bar and play the video
	        public void onPrepared(MediaPlayer mp) {
	            loadingDialog.dismiss();
	            videoView.start();
	            
	            // resume chronometer
    	        chronometer.setBase(SystemClock.elapsedRealtime() + elapsedOffset);
    	        chronometer.start();
    	        
    	        exerciseImage.setVisibility(View.GONE);
	    		exerciseText.setVisibility(View.GONE);
	    		
	    		//If Video is finish Imageview comes back
	    		videoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {

     	            @Override
     	            public void onCompletion(MediaPlayer mp) {
     	            	videoView.setVisibility(View.GONE);
     	        		
     	        		exerciseImage.setVisibility(View.VISIBLE);
     	            }

     	        }); 
	        }
	    });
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
      //start choosen background music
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
    	
        setContentView(R.layout.test_time);
         
        chronometer = (Chronometer)findViewById(R.id.chronometer);
        chronometer.start();
        
        tracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
		// Get the Analytics tracker
		// Send a screen view
		tracker.setScreenName(trackerScreenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
        
    	ImageButton stopButton = (ImageButton) findViewById(R.id.stop_test);
		stopButton.setOnClickListener(stopClickListener);
		
		Button restartButton = (Button) findViewById(R.id.restart_test);
		restartButton.setOnClickListener(restartClickListener);
		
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
        	/**
			 * Analytics
			 */
	 		tracker.send(new HitBuilders.EventBuilder()
			.setCategory(trackerScreenName)
			.setAction("Video-Button")
            .build());
			
			setupVideo();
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
        	// While a video plays, the text button only stops it. Otherwise it toggles between the
        	// description and the exercise image, swapping the icon to match.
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
		
		//Audio pausieren, falls Nutzer die App verlässt
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
        	mediaPlayer.pause();
        }
        
        elapsedOffset = chronometer.getBase() - SystemClock.elapsedRealtime();
        chronometer.stop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// resume chronometer
        chronometer.setBase(SystemClock.elapsedRealtime() + elapsedOffset);
        chronometer.start();
        
        //Audio fortsetzen
		if(mediaPlayer != null) {
            mediaPlayer.start();
        }
	}
	
}

/*
 * Drives the screen for one exercise and keeps three things in step: the video view, the timer and
 * the background music. showExercise chooses the picture, text, voice clip and video address for a
 * named exercise. prepareAudio and playBell play short sounds on their own players. While
 * playVideo loads a stream behind a cancelable dialog, a running timer is stopped and the music
 * paused. Both are set going again once the video is prepared or the dialog is cancelled. The back
 * key and the home item close a playing video first, and only when nothing plays do they ask
 * whether to quit.
 */
package com.bratenia.individuel_workout;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.interval.IntervalActivity;

/**
 * Base screen for one exercise of an individual workout. It shows the image, text and video for
 * the exercise. It also pauses and resumes the timer and the background music
 * around video playback, quitting and activity pauses. timer is never assigned here, so it
 * must be set before onResume, playVideo or confirmQuit run.
 */
public class IndividualWorkoutSuperclass extends AppCompatActivity
{
    /**
     * Stopped in onPause and while a video loads. Resumed in onResume and when the video is ready
     * or its dialog is cancelled. Reset when the user confirms quitting.
     */
    protected IntervalActivity timer;
    /**
     * May be null. Every use here checks for null, and confirmQuit releases the player and clears
     * the field.
     */
    protected MediaPlayer backgroundPlayer; //Hintergrundmusik
    protected Thread timerThread; // countdown thread, ended in onDestroy

	/**
	 * A new dialog is created on each playVideo call. It is dismissed when the video is prepared
	 * or the user cancels it.
	 */
	public ProgressDialog loadingDialog;
    /**
     * Holds the player from the most recent prepareAudio call. Once its clip finishes, the object
     * it refers to has been reset and released.
     */
    public MediaPlayer audioPlayer;
    /**
     * Assigned by showExercise and by the text menu item. onBackPressed, the home item and the
     * video listeners use it without looking it up, so one of those two must have run first.
     */
    public ImageView exerciseImage;
    /**
     * Assigned only in playVideo, whose prepared listener hides this view while the video shows.
     */
    public TextView exerciseText;
    public VideoView videoView; 
    /**
     * videoUrl and soundResId are static, so they hold the last exercise given to showExercise for
     * every instance; playVideo and prepareAudio read whatever was set last.
     */
    public static String videoUrl;
    public static int soundResId; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Only inflates the exercise layout. Nothing in this class assigns timer, backgroundPlayer
        // or timerThread.
        setContentView(R.layout.personal_coach_exercise);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);    
    }
    
    
    /**
     * Runs every time the menu is prepared. It puts the text item back to the text icon, so the
     * icon toggled in onOptionsItemSelected is overwritten on each preparation.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
        menu.findItem(R.id.video)
		.setIcon(R.drawable.ic_action_slideshow);
        
        menu.findItem(R.id.text_in_actionbar)
        .setIcon(R.drawable.indiv_text_button);
       
        return true;
    }

    


    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Always returns true, so every item is reported as handled, including ids not listed
        // here.
        switch(item.getItemId())
        {
	    	/**
	    	 * play video of current exercise
	    	 */
	    	case R.id.video:
	        	playVideo();
	    	break;
	    	
	    	/**
	    	 * Button for textview of current exercise
	    	 */
	    	case R.id.text_in_actionbar:
	    		// Views are looked up fresh, so this item works even if showExercise never ran.
	    		exerciseImage = (ImageView) findViewById(R.id.imageView1);
	    		TextView niceText = (TextView) findViewById(R.id.uebungstext);
	    		videoView = (VideoView) findViewById(R.id.videoView);
	    				    		
		    	// A playing video takes priority. Pressing the text button then only stops and
		    	// hides the video, and leaves the text view and the icon unchanged.
		    	if(videoView.isPlaying())
		    	{
		    		videoView = (VideoView) findViewById(R.id.videoView);
		        	videoView.setVisibility(View.GONE);
		        	exerciseImage.setVisibility(View.VISIBLE);
		        	videoView.stopPlayback();		        	
		    	}
		    	else 
		    	{
	    			// Toggles between text and picture. The icon shows what the next press will
	    			// reveal. Example: with the text visible, a press hides the text, shows the
	    			// picture and sets the text icon again.
	    			if(niceText.getVisibility() == View.VISIBLE)
	    			{
	    				item.setIcon(R.drawable.indiv_text_button);
	    				niceText.setVisibility(View.GONE);
	    				exerciseImage.setVisibility(View.VISIBLE);
	    			}
	    			else 
	    			{
	    				item.setIcon(R.drawable.indiv_image_button);
	    				niceText.setVisibility(View.VISIBLE);
	    				exerciseImage.setVisibility(View.GONE);	    			
	    			}	    			
		    	}  		
	    	break;
	    	
	    	/**
	    	 * back-button on upper left corner
	    	 */
	    	case android.R.id.home:
	    		
	    		// Same rule as onBackPressed: a playing video is closed first. A later press, with
	    		// nothing playing, opens the quit dialog.
	    		videoView = (VideoView) findViewById(R.id.videoView);
	        	if(videoView.isPlaying())
		    	{
		    		videoView = (VideoView) findViewById(R.id.videoView);
		        	videoView.setVisibility(View.GONE);
		        	exerciseImage.setVisibility(View.VISIBLE);
		        	videoView.stopPlayback();		        	
		    	}	        	
		    	else 
		    	{
		    		confirmQuit();		    		
		    	}
	    	break;
	    }
		return true;    
    }
    
    /**
     * Set imageView and TextView to current exercise.
     * Set path for retrieving video
     */
    public void showExercise(String ex)
    {
    	// Looks the views up on each call, so it only needs the layout set in onCreate.
    	exerciseImage = (ImageView) findViewById(R.id.imageView1);
		TextView niceText = (TextView) findViewById(R.id.uebungstext);
    	
	    // Cases must match the names built in BaseWorkoutActivity.loadWorkout exactly, including
	    // case and hyphens. An unknown name changes nothing, so image, text, soundResId and
	    // videoUrl stay from the previous exercise. A null name throws NullPointerException in the
	    // switch.
	    switch (ex)
	    {
	    	case "Aquaman":
				exerciseImage.setImageResource(R.drawable.aquaman);
				niceText.setText(R.string.aquaman);
				soundResId = R.raw.uebung_aqaman;
				videoUrl = "http://videos.example//wp-content/video/aquaman.mp4";
	    	break;
	    	
	    	case"Bicycle Crunch":
	    		exerciseImage.setImageResource(R.drawable.bicyclecrunch);
	            niceText.setText(R.string.bicycle_crunch);
	            soundResId = R.raw.uebung_bicycle;
	            videoUrl = "http://videos.example//wp-content/video/bicycle_crunch.mp4";
	        break;
	        
	    	case "Bridge":
	            soundResId = R.raw.uebung_bridge;
	            exerciseImage.setImageResource(R.drawable.beckenlift);
	            niceText.setText(R.string.beckenlift);
	            videoUrl = "http://videos.example//wp-content/video/beckenlift.mp4";
	        break;
	    	
	        case "Burpees":	        	
	        	exerciseImage.setImageResource(R.drawable.burpee);
	            niceText.setText(R.string.burpees);
	            soundResId = R.raw.uebung_burpee;
	            videoUrl = "http://videos.example//wp-content/video/burpee.mp4";
	        break;
	        
	        case "Crunch":
	        	exerciseImage.setImageResource(R.drawable.crunch);
	            niceText.setText(R.string.crunch);
	            soundResId = R.raw.uebung_crunch;
	            videoUrl = "http://videos.example//wp-content/video/crunch.mp4";
	        break;
	        
	        case "Dips":
	        	exerciseImage.setImageResource(R.drawable.dips);        	 	
	            niceText.setText(R.string.dips);
	            soundResId = R.raw.uebung_dips;
	            videoUrl = "http://videos.example//wp-content/video/dips.mp4";
	        break;
	        
	        case "Donkey Kick":
	        	exerciseImage.setImageResource(R.drawable.donkeykick);      	 	
	            niceText.setText(R.string.donkey_kick);
	            soundResId = R.raw.uebung_donkeykick;
	            videoUrl = "http://videos.example//wp-content/video/donkeykick.mp4";
	        break;
	        
	        case "Forearm Plank":
	        	exerciseImage.setImageResource(R.drawable.ua);      	 	
	        	niceText.setText(R.string.unterarmliegestuetz);
	        	soundResId = R.raw.uebung_ua;
	        	videoUrl = "http://videos.example//wp-content/video/ua.mp4";
	        break;
	        
	        case "Forearm Side Plank":
	        	exerciseImage.setImageResource(R.drawable.seit);
	            niceText.setText(R.string.seitstuetz);
	            soundResId = R.raw.uebung_seit;
	            videoUrl = "http://videos.example//wp-content/video/seit.mp4";
	        break;
	        
	        case "High Knees":
	        	exerciseImage.setImageResource(R.drawable.highknees);      	 	
	            niceText.setText(R.string.high_knees);
	            soundResId = R.raw.uebung_highknees;
	            videoUrl = "http://videos.example//wp-content/video/highknees.mp4";
	        break;
	        
	        case "Jumping Jack":
	        	exerciseImage.setImageResource(R.drawable.jumping_jack);      	 	
	        	niceText.setText(R.string.jumping_jacks);
	            soundResId = R.raw.uebung_jumpingjack;
	            videoUrl = "http://videos.example//wp-content/video/jumping_jack.mp4";
	        break;
	        
	        case "Jumping Mountain Climber":
	        	exerciseImage.setImageResource(R.drawable.bergsteiger_jumping);      	 	
	        	niceText.setText(R.string.bergsteiger_jumping);
	            soundResId = R.raw.uebung_jumping_mountain_climber;
	            videoUrl = "http://videos.example//wp-content/video/bergsteiger_jumping.mp4";
	        break;
	        
	        case "Leg Raise":
	        	exerciseImage.setImageResource(R.drawable.beinheben);      	 	
	            niceText.setText(R.string.beinheben);
	            soundResId = R.raw.uebung_beinheben;
	            videoUrl = "http://videos.example//wp-content/video/beinheben.mp4";
	        break;
	        
	        case "Lunge":
	        	exerciseImage.setImageResource(R.drawable.ausfall);      	 	
	            niceText.setText(R.string.ausfallschritt);
	            soundResId = R.raw.uebung_ausfall;
	            videoUrl = "http://videos.example//wp-content/video/ausfall.mp4";
	        break;
	        
	        case "Mountain Climber":
	        	exerciseImage.setImageResource(R.drawable.bergsteiger);      	 	
	            niceText.setText(R.string.bergsteiger);
	            soundResId = R.raw.uebung_bergsteiger;
	            videoUrl = "http://videos.example//wp-content/video/bergsteiger.mp4";
	        break;
	        
	        case "Push Up":
	        	exerciseImage.setImageResource(R.drawable.liege);      	 	
	            niceText.setText(R.string.liegestuetzen);
	            soundResId = R.raw.uebung_liegestuetzen;
	            videoUrl = "http://videos.example//wp-content/video/liege.mp4";
	        break;
	        
	        case "Push Up with Rotation":
	        	exerciseImage.setImageResource(R.drawable.liege_mit_drehung);      	 	
	        	niceText.setText(R.string.liege_mit_drehung);
	            soundResId = R.raw.uebung_liege_mit_drehung;
	            videoUrl = "http://videos.example//wp-content/video/liege_mit_drehung.mp4";
	        break;
	        
	    	case "Russian Twist":
	    		exerciseImage.setImageResource(R.drawable.russiantwist);
	    		niceText.setText(R.string.russiantwist);
	    		soundResId = R.raw.uebung_russiantwist;
	    		videoUrl = "http://videos.example//wp-content/video/russiantwist.mp4";
	        break;
	        
	        case "Side-Lunge":
	        	exerciseImage.setImageResource(R.drawable.sidestep);      	 	
	            niceText.setText(R.string.side_step);
	            soundResId = R.raw.uebung_seitlicher_ausfall;
	            videoUrl = "http://videos.example//wp-content/video/sidestep.mp4";
	        break;
	        
	        case "Squat":
	        	soundResId = R.raw.uebung_kniebeugen;
	        	exerciseImage.setImageResource(R.drawable.kniebeugen);      	 	
	        	niceText.setText(R.string.kniebeugen);
	            videoUrl = "http://videos.example//wp-content/video/kniebeugen.mp4";
	        break;
	        
	        case "Squat-Jump":
	        	exerciseImage.setImageResource(R.drawable.squat_jump);      	 	
	        	niceText.setText(R.string.squat_jump);
	            soundResId = R.raw.uebung_kniebeugen_mit_sprung;
	            videoUrl = "http://videos.example//wp-content/video/squat_jump.mp4";
	        break;
	    	
	        case "Step-Up":
	        	exerciseImage.setImageResource(R.drawable.stepup);      	 	
	        	niceText.setText(R.string.stepup);
	            soundResId = R.raw.uebung_step_up;
	            videoUrl = "http://videos.example//wp-content/video/stepup.mp4";
	        break;
	        
	        case "Wall Sit":
	        	exerciseImage.setImageResource(R.drawable.wallsit);      	 	
	        	niceText.setText(R.string.wandsitz);
	            soundResId = R.raw.uebung_wallsit;
	            videoUrl = "http://videos.example//wp-content/video/wallsit.mp4";
	        break;
	    }
    }
   
    public void prepareAudio()
    {
    	// Uses the clip chosen by the last showExercise call. MediaPlayer.create returns null when
    	// the clip cannot be loaded, and the next line would then throw.
    	audioPlayer = MediaPlayer.create(getBaseContext(), soundResId);
	    //Wenn Audio geladen ist, dann starten
	    audioPlayer.setOnPreparedListener(new OnPreparedListener() 
	    {
			@Override
			public void onPrepared(MediaPlayer mp) 
			{
				audioPlayer.start();
			}
	    });

	    //Nach Ende des Audios bereinigen
	    audioPlayer.setOnCompletionListener(new OnCompletionListener() 
	    {
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				// Reset and release free the player's resources as soon as the clip has ended.
				if(audioPlayer != null)
				{
					audioPlayer.reset();
					audioPlayer.release();
				}
			}
		});
    }
    
    /**
     * Plays a single ring
     */
    public void playBell()
    {
    	// Each call makes its own local player. Overlapping rings play side by side and each one
    	// releases itself, separate from audioPlayer.
    	final MediaPlayer bell = MediaPlayer.create(getBaseContext(), 
    			R.raw.klingel);
    	bell.start();
    	bell.setOnCompletionListener(new OnCompletionListener() 
	    {
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				if(bell != null)
				{
					bell.reset();
					bell.release();
				}
			}
		});
    }

    /**
     * Setup up the UI for video and load video url.
     * See also onResume().
     */
    public void playVideo()
    {   	
    	//reference of current exercise textView
    	exerciseText = ((TextView) findViewById(R.id.uebungstext)); 
    	
    	// Shown before loading starts. The exercise picture stays visible until the prepared
    	// listener hides it.
    	videoView = (VideoView) findViewById(R.id.videoView);
    	videoView.setVisibility(View.VISIBLE);
    	loadingDialog = new ProgressDialog(this);
    	loadingDialog.setTitle("Video is loading...");
        loadingDialog.setMessage("loading...");
        loadingDialog.setIndeterminate(false);
        // Cancelable, so pressing back during the load runs the listener below. That listener
        // hides the video again and sets timer and music going.
        loadingDialog.setCancelable(true);
    	loadingDialog.setOnCancelListener(new OnCancelListener() 
        {
			public void onCancel(DialogInterface dialog) 
			{
				loadingDialog.dismiss();
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
				// Called whether or not playVideo actually stopped the timer.
				timer.resume(); // resume timers
				
				if(!(backgroundPlayer==null))  // resume background music
					backgroundPlayer.start();
			}         
        });
    	
    	// Shown before the timer is stopped, so the dialog covers the whole load.
    	loadingDialog.show();
  
    	// pause timers and background music before loading video
    	if(timer.isRunning())
		{   		
			timer.stop();
			
			if(backgroundPlayer!=null && backgroundPlayer.isPlaying())
				backgroundPlayer.pause();
		}   
    	  
    	
    	// Anything thrown while parsing the address or setting the source is logged and not
    	// rethrown. The method then goes on to register the prepared listener.
    	try 
		{
			MediaController mediaController = new MediaController(this);
		    mediaController.setAnchorView(videoView);			    
		    // Reads the static videoUrl, that is, the address set by the most recent showExercise
		    // call on any instance.
		    Uri video = Uri.parse(videoUrl);
		    videoView.setMediaController(mediaController);
			videoView.setVideoURI(video);
		} 
		catch (Exception e) 
		{
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

    	videoView.requestFocus();
    	
    	// play video, if videoView is ready
		videoView.setOnPreparedListener(new OnPreparedListener() 
		{
			// Runs once the stream is ready. It closes the dialog, starts playback and sets timer
			// and music going, so the workout keeps counting while the video plays.
			public void onPrepared(MediaPlayer vc) {
				loadingDialog.dismiss(); // dismiss the progress dialog on start
				videoView.start();
				timer.resume(); // resume timers
				
				if(!(backgroundPlayer==null))
				{ // resume background music
					backgroundPlayer.start();
				}
				exerciseImage.setVisibility(View.GONE);
				
				// hide textView of current exercise
				exerciseText.setVisibility(View.GONE);
				
				/**
				 * hide videoview on completion of video
				 */
				videoView.setOnCompletionListener(new OnCompletionListener() 
				{					
					@Override
					public void onCompletion(MediaPlayer mp) 
					{
						videoView.setVisibility(View.GONE);
						exerciseImage.setVisibility(View.VISIBLE);
					}
				});
			}	
    	});
    }
    
    public void confirmQuit()
    {
    	// whether the user really wants to cancel the current workout
		Builder quitDialog = new AlertDialog.Builder(this);
		quitDialog.setTitle(getString(R.string.quit_workout));
		quitDialog.setMessage(getString(R.string.quit_workout_dialog));
		
		quitDialog.setPositiveButton(getString(R.string.yes), 
				new DialogInterface.OnClickListener() 
		{
	    public void onClick(DialogInterface dialog, int id) 
	    {
	    	// finish does not end this handler. The main screen is still started, the timer reset,
	    	// and the music stopped and released.
	    	finish();		
	    	
	    	/**
	    	 * parent activity simulation
	    	 */
	    	Intent intent = new Intent(getBaseContext(), MainActivity.class);
	    	startActivity(intent);
	    	timer.reset();
			
			if(backgroundPlayer!=null && backgroundPlayer.isPlaying())
				backgroundPlayer.stop();
			if(backgroundPlayer!=null)
			    backgroundPlayer.release();
			// Cleared so that onResume and onPause skip the released player. The exercise index is
			// then set back to 0, so the next workout starts at its first exercise.
			backgroundPlayer = null;
			
			/**
			 * Reset exercise count
			 */
			IndividualWorkoutSettings.currentExerciseIndex = 0;
	    }
		});
		
		quitDialog.setNegativeButton(getString(R.string.no), 
				new DialogInterface.OnClickListener() 
		{
	    // Choosing No only closes the dialog. Timer and music keep their current state.
	    public void onClick(DialogInterface dialog, int id) 
	    {
	        //User clicked Cancel Button
	    }
		});
		
		quitDialog.show();
    }

    @Override
  	public void onBackPressed() 
  	{
  		videoView = (VideoView) findViewById(R.id.videoView);
  		// The default back behaviour is never invoked. A playing video is stopped and hidden;
  		// otherwise confirmQuit decides whether the screen closes.
  		if(videoView.isPlaying())
    	{
    		videoView = (VideoView) findViewById(R.id.videoView);
        	videoView.setVisibility(View.GONE);
        	exerciseImage.setVisibility(View.VISIBLE);
        	videoView.stopPlayback();		        	
    	}
    	else
    		confirmQuit();    	
  	}
    
    @Override
    public void onResume() 
    {
    	// Runs after every onCreate too, so timer must already be set. Music is started
    	// whenever a player exists, even if it was not playing before the pause.
    	super.onResume();
    	 
    	// resume timer when getting back to personal coach view
    	timer.resume();
    	
    	// resume background music when getting back to individual workout
    	if(backgroundPlayer!=null)
    	{
    		backgroundPlayer.start();
    	}
    }
    
    /**
     * Stops the timer without checking whether it runs, also while a video is loading. The
     * matching resume happens in onResume.
     */
    @Override
	protected void onPause() 
    {
		super.onPause();
		
		// pause background music and stop timer
		if(backgroundPlayer!=null && backgroundPlayer.isPlaying())
		{
			backgroundPlayer.pause();
		}
		timer.stop();
	}

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// timerThread must be set before the screen is destroyed, since it is interrupted here
    	// without a null check.
    	timerThread.interrupt();
    }
}

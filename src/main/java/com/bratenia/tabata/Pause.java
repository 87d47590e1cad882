/*
 * Runs the rest phase between tabata rounds: onCreate loads the current exercise through
 * setupExercise, plays the pause10 sound, and starts the countdown plus a background thread that
 * redraws the remaining seconds every 100 ms. The rest ends when that sound finishes, not when the
 * countdown reaches zero: onCompletion releases the player and replaces this screen with Uebung.
 * onPause, onResume, the play/pause button and loadVideo stop and resume the countdown and the
 * sound together, so the two stay in step. Back and the home button either close a playing video
 * or ask whether to quit, which resets the shared roundIndex.
 */
package com.bratenia.tabata;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

public class Pause extends TabataSuperClass implements MediaPlayer.OnCompletionListener, View.OnClickListener {

	/**
	 * Holds the rest sound; onCompletion releases it and sets the field to null, which is why
	 * every other use checks for null first.
	 */
	public MediaPlayer mediaPlayer;
	TextView timerText;
	/**
	 * Built with the arguments 1000 and 11000; this class only calls start, stop, resume,
	 * isRunning and getRemainingMillis on it.
	 */
	IntervalActivity countdownTimer = new IntervalActivityImpl(1000,11000);
	ImageView pictureView;

@Override
public void onCreate(Bundle savedInstanceState) { // Start countdown 
	super.onCreate(savedInstanceState);
	setContentView(R.layout.training_4);
	setupExercise();
	
	// set listener for play/stop button
    ImageButton pauseButton = (ImageButton) findViewById(R.id.pauseButton);
    pauseButton.setOnClickListener(this);
    
 // play transition-sound if user didn't just activate this activity
 	if(ChooseWorkoutTabata.selectedIndex == 12 && TabataSuperClass.roundIndex > 0) {
 		final MediaPlayer transitionPlayer = MediaPlayer.create(getBaseContext(), R.raw.wechsel);
 		
 		// start media player when created:
 		transitionPlayer.start();
 				
 		// The player is local to onCreate, so its own completion callback is the only place it is
 		// freed.
 		transitionPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
 			@Override
 			public void onCompletion(MediaPlayer mp) {
 				transitionPlayer.release();
 			}
 		});
 	}
 	
	// setup and start mediaplayer
	mediaPlayer = MediaPlayer.create(this, R.raw.pause10);
	// This activity is the listener, so the end of this sound calls onCompletion below and with it
	// the switch to the exercise screen.
	mediaPlayer.setOnCompletionListener(this);
	mediaPlayer.start();
	
	// prevent the screen from going dark:
	Window window = getWindow();
	window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
	// start countdown:
	timerText = (TextView) findViewById(R.id.timer20);
	// The start value goes into timer20; the thread's first tick, about 100 ms later, blanks this
	// view and writes into timer instead.
	timerText.setText("10");
	countdownTimer.start();
	
	if(countdownTimer.isRunning())
	{
	// Stored in the inherited timerThread field so onDestroy can interrupt it; an interrupt ends
	// the loop either through the isInterrupted check or through the InterruptedException thrown
	// by sleep.
	timerThread = new Thread() {
	    public void run() {
	        try {
	            while (!isInterrupted()) {
	                Thread.sleep(100);
	                
	                // Views may only be changed on the UI thread, so the background loop posts
	                // each refresh instead of setting the text itself.
	                runOnUiThread(new Runnable() { // Output in the TextView
	                    @Override
	                    public void run() {
	                        // The cast binds before the division, so the milliseconds become an
	                        // int and integer division drops the remainder: 9950 ms shows as 9.
	                        String text = Integer.valueOf((int) countdownTimer.getRemainingMillis()/1000).toString(); 
	                        timerText = (TextView) findViewById(R.id.timer);
	                        timerText.setText(text); // set the number from the current view
     	                   timerText = (TextView) findViewById(R.id.timer20);
    	                   timerText.setText(""); //set the other view to blank
	                    }
	                });
	            }
	        } catch (InterruptedException e) {
	        }
	    };
	};
	timerThread.start();
	}
	
	// The headline counts rounds from one, so roundIndex 2 shows "3/8".
	getSupportActionBar().setTitle(getString(R.string.erholungsphase)+" "+(roundIndex+1)+"/8"); // Headline
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	// setupExercise at the top of onCreate has already filled soundResId, which playStartSound
	// plays.
	playStartSound();
}

@Override
protected void onPause() {
	super.onPause();
	if(mediaPlayer != null && mediaPlayer.isPlaying())
        mediaPlayer.pause();
	// Stopping here and resuming in onResume keeps the displayed seconds frozen while the activity
	// is hidden.
	countdownTimer.stop();
}

@Override
public void onResume() {
    super.onResume();
    countdownTimer.resume();
	if(mediaPlayer != null)
		mediaPlayer.start();
}

@Override
public void onClick(View v) {
	
	switch (v.getId()) {
	// When user presses "pause"
	case R.id.pauseButton:
		ImageView button =(ImageView)findViewById(R.id.play_pause_button);
		
		// Whether the sound is playing decides the direction of the toggle: if it plays, countdown
		// and sound are halted and the play icon is shown; otherwise both continue and the round
		// headline returns.
		if (mediaPlayer != null && mediaPlayer.isPlaying()){
			countdownTimer.stop();
			mediaPlayer.pause(); // pause mediaplayer
			getSupportActionBar().setTitle("Pause");
			button.setImageResource(R.drawable.four_play);
		} else {
			button.setImageResource(R.drawable.four_pause);
			countdownTimer.resume();
			
			if(mediaPlayer != null)
				mediaPlayer.start(); // continue mediaplayer
			getSupportActionBar().setTitle(getString(R.string.erholungsphase)+" "+(roundIndex+1)+"/8"); // Headline
		}	
		break;

	default: break;
	}

}

// when the pause sound is finished
@Override
public void onCompletion(MediaPlayer mp) {
	// countdown is done
	
	if (mediaPlayer!= null) {
		mediaPlayer.release();
		}
		// The null tells onPause, onResume, onClick and the video callbacks that no player is left
		// to touch.
		mediaPlayer = null;
	
	// switch to the exercise screen
	Intent intent20seconds = new Intent(this,Uebung.class);
	this.startActivity(intent20seconds);
	// Finishing removes this rest screen, so the exercise screen replaces it rather than stacking
	// on top.
	finish();
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
		
    	// In this class a video only starts from loadVideo, which also assigns pictureView, so
    	// pictureView is set whenever this branch finds a playing video.
    	videoView = (VideoView)findViewById(R.id.videoView);
		
		if (videoView.isPlaying()){
			videoView = (VideoView)findViewById(R.id.videoView);
	        videoView.setVisibility(View.GONE);
	        pictureView.setVisibility(View.VISIBLE);
	        videoView.stopPlayback();
	        return true;
		}
		else {
			showQuitDialog();
			return true;
		}
		
    // While a video plays, this button only closes it; otherwise it swaps the picture for the
    // exercise text and back, and the icon shows the mode the next press switches to.
    case R.id.text_in_actionbar:
    	
    	videoView = (VideoView)findViewById(R.id.videoView);
    	pictureView = (ImageView)findViewById(R.id.imageView1);
    	TextView uebungstext = (TextView)findViewById(R.id.uebungstext);
		
		if (videoView.isPlaying()){
			videoView = (VideoView)findViewById(R.id.videoView);
	        videoView.setVisibility(View.GONE);
	        pictureView.setVisibility(View.VISIBLE);
	        videoView.stopPlayback();
	        
	        return true;
		}
		
		if (uebungstext.getVisibility() == View.VISIBLE){
		item.setIcon(R.drawable.indiv_text_button);
		uebungstext.setVisibility(View.GONE);        
        pictureView.setVisibility(View.VISIBLE);
		}
		else{
			item.setIcon(R.drawable.indiv_image_button);
		uebungstext.setVisibility(View.VISIBLE);
        pictureView.setVisibility(View.GONE);
		}
       
       return true;
		
	case R.id.video:
		loadVideo();
		return true;
    }
    
    // Items not handled above are also reported as consumed.
    return true;
}

@Override
public void onBackPressed() {
	
	videoView = (VideoView)findViewById(R.id.videoView);
		
		// Back first closes a running video and only asks to quit when none is playing.
		if (videoView.isPlaying()){
			videoView = (VideoView)findViewById(R.id.videoView);
	        videoView.setVisibility(View.GONE);
	        pictureView.setVisibility(View.VISIBLE);
	        videoView.stopPlayback();
		}
		else {
			showQuitDialog();	
			}
}

// Dialog to quit workout
public void showQuitDialog() {
	AlertDialog.Builder quitWorkoutDialogBuilder = new AlertDialog.Builder(this);
	quitWorkoutDialogBuilder.setTitle(getString(R.string.quit_workout));
	quitWorkoutDialogBuilder.setMessage(getString(R.string.quit_workout_dialog));
	quitWorkoutDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() { 
		@Override
		public void onClick(DialogInterface dialog, int which) {
				// roundIndex is static and shared by all tabata screens, so resetting it makes the
				// next workout begin at round one.
				roundIndex = 0; // reset workout
				finish();
				Intent intentGoToMenu = new Intent(Pause.this,MainActivity.class);
				startActivity(intentGoToMenu);

		}});
	// The negative button has an empty listener: the dialog closes and nothing else changes.
	quitWorkoutDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
		@Override
			public void onClick(DialogInterface dialog, int which) {
				}});
	quitWorkoutDialogBuilder.show();
}


/**
 * Unlike the base version, this halts the countdown and the rest sound while the video loads and
 * resumes both when loading is cancelled or the video is prepared, so the video then plays while
 * the rest keeps running.
 */
@Override
public void loadVideo(){

pictureView = (ImageView)findViewById(R.id.imageView1);
	videoView = (VideoView)findViewById(R.id.videoView);
	videoView.setVisibility(View.VISIBLE);
	
	loadingDialog = new ProgressDialog(this);
	loadingDialog.setTitle("Video is loading...");
	loadingDialog.setMessage("loading...");
	loadingDialog.setIndeterminate(false);
	loadingDialog.setCancelable(true);
	loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			loadingDialog.dismiss();
			
			videoView = (VideoView)findViewById(R.id.videoView);
			videoView.setVisibility(View.GONE);
			pictureView.setVisibility(View.VISIBLE);
			
			// start countdown again:
			countdownTimer.resume();
			
			// continue music
			if (mediaPlayer != null) { //when user pressed pause and then the video
				mediaPlayer.start();	
			}
		}
		
	});
	loadingDialog.show();
	
	// The sound is paused only when the countdown was running, so a rest the user already paused
	// is left as it is.
	if(countdownTimer.isRunning()){
		countdownTimer.stop();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();	
		}
	}
	
	try {

		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);

		Uri video = Uri.parse(videoUrl);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(video);

	} catch (Exception e) {
		Log.e("Error", e.getMessage());
		e.printStackTrace();
	}

	videoView.requestFocus();
	videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		// Close the progress bar and play the video
		public void onPrepared(MediaPlayer mp) {
			loadingDialog.dismiss();
			videoView.start();
			
			// continue countdown
			countdownTimer.resume();
			
			// continue music
			if (mediaPlayer != null) { //when user pressed pause and then the video
				mediaPlayer.start();	
			}
			
			// The headline drops the round counter while the video is shown.
			getSupportActionBar().setTitle(getString(R.string.erholungsphase)); // Change Headline
		    pictureView.setVisibility(View.GONE);
			exerciseText.setVisibility(View.GONE);

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {			
				@Override
				public void onCompletion(MediaPlayer mp) {
					videoView.setVisibility(View.GONE);
			        pictureView.setVisibility(View.VISIBLE);
				}
			});
		}
		});
	}

}

/*
 * Runs one timed exercise of a workout block. It counts down from exerciseValue while a looping
 * background track chosen in Settings plays, then closes itself and opens the next screen.
 * onCreate starts the countdown and a polling thread that refreshes the timer text every 100 ms
 * and calls finishExercise and playBell once the remaining whole seconds reach 0. finishExercise
 * counts exercises in the static round, which later instances share. Together with blockRound and
 * adjustTimeValue, it decides between VorschauExercise and BewerteExercise and how long the next
 * exercise lasts. The pause button, lifecycle callbacks, video overlay and quit dialog all act on
 * the same countdown and media player.
 */
package com.bratenia.personal_coach;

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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ExerciseSeitPersonal extends ExerciseKeys implements View.OnClickListener  {
	/**
	 * The countdown gets the exerciseValue current when this activity object is constructed, so a
	 * later change made by adjustTimeValue does not alter the argument this instance already
	 * passed.
	 */
	IntervalActivity countdown = new IntervalActivityImpl(1000, exerciseValue);
	ImageButton pauseButton;

	/**
	 * Read from the launching intent, 0 when the extra is absent; it sets after how many rounds
	 * the block ends and is handed on to the next exercise screen.
	 */
	private int numberOfSets;
	public static String screenName = "PC-Exercise-Seit";
	private Tracker tracker;
	
	/**
	 * Static, so the count carries from one instance to the next; finishExercise resets it to 0
	 * when a block ends, and quitting resets it too.
	 */
	public static int round = 0; // Rundenzähler pro Block
	TextView countdownText;
	/**
	 * Null when Settings.choosen_music is outside 1 to 4, and again after finishExercise or a
	 * confirmed quit releases it, which is why every later use checks for null first.
	 */
	public MediaPlayer mediaPlayer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_coach_exercise);
		
		numberOfSets = getIntent().getIntExtra("numberOfSets", 0);
		logValue(numberOfSets);

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
		// A screen view is reported under screenName each time this activity is created.
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keeps screen on
		
		// Any other value creates no player, so the exercise runs without music.
		switch (Settings.choosen_music) {
		case 1: mediaPlayer = MediaPlayer.create(this, R.raw.music1);
				mediaPlayer.setLooping(true); // Set looping
				mediaPlayer.start();
				break;
		case 2: mediaPlayer = MediaPlayer.create(this, R.raw.music2);
				mediaPlayer.setLooping(true); // Set looping
				mediaPlayer.start();
				break;
		case 3: mediaPlayer = MediaPlayer.create(this, R.raw.music3);
				mediaPlayer.setLooping(true); // Set looping
				mediaPlayer.start();
				break;
		case 4: mediaPlayer = MediaPlayer.create(this, R.raw.stille30s);
				mediaPlayer.setLooping(true); // Set looping
				mediaPlayer.start();
				break;
		}
		
		pauseButton = (ImageButton) findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(this);

		countdownText = (TextView) findViewById(R.id.timer20);
		// The starting value is shown in whole seconds, e.g. an exerciseValue of 30000 shows "30".
		countdownText.setText("" + (exerciseValue / 1000));
		countdown.start();
		
		if (countdown.isRunning()) {

			// The thread only sleeps and schedules work; every view change happens in the Runnable
			// posted to the UI thread, since Android views may only be touched there. An interrupt
			// ends the loop, and the exception is swallowed so the thread simply stops.
			timerThread = new Thread () {

				public void run (){

					try {

						while (!isInterrupted()) {

							Thread.sleep (100);

							ExerciseSeitPersonal.this.runOnUiThread (new Runnable(){
								// The cast applies to the millisecond value before the division,
								// and integer division truncates: 9999 ms gives 9, which moves the
								// display, and 999 ms gives 0, which ends the exercise.
								public void run() {

									// change text including timer Wert

									Integer timerSeconds = (int) countdown.getRemainingMillis()/1000;

									String timerValue = timerSeconds.toString();

									// From 9 seconds down the number moves to the timer view and
									// timer20 is blanked; above that only timer20 shows it.
									if (timerSeconds < 10) {
										countdownText = (TextView) findViewById(R.id.timer);
										countdownText.setText(timerValue);
										countdownText = (TextView) findViewById(R.id.timer20);
										countdownText.setText("");
										// The exercise ends as soon as fewer than 1000 ms remain,
										// and the bell sounds after finishExercise has already
										// started the next screen.
										if (timerSeconds <= 0) {

											// hier References zu nachsten Actionen einfügen
											finishExercise();
											// Logs blockRound after finishExercise has already
											// updated it.
											Log.d("1","1: "+ blockRound);
											playBell();
										}
									}
									else {
										countdownText = (TextView) findViewById(R.id.timer20);
										countdownText.setText(timerValue);
									}

								}
							});
						}
					} catch (InterruptedException e) {}
				}
			};

			timerThread.start();										
		}

		loadExerciseMedia ();

		updateProgress(numberOfSets, false);
	}
	
	/**
	 * Called from the UI-thread timer tick; finish() only schedules the close, so the cleanup and
	 * navigation below still run in this instance.
	 */
	public void finishExercise (){
		finish();
		countdown.reset();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
		// Nulling the field after release makes the null checks in onPause, onResume and the
		// dialogs skip the released player.
		if (mediaPlayer != null) mediaPlayer.release();
		mediaPlayer = null;
		
		round++;
		// Example: numberOfSets 0 ends the block at round 2, numberOfSets 1 at round 4, and any
		// value of 2 or more at round 6 through round > 5; rounds 1, 3 and 5 go straight to
		// VorschauExercise with no counter change.
		if (round > 5 || round == (numberOfSets +1) * 2) {
			round = 0;
			// Both counters are cleared before BewerteExercise starts, so the following block
			// begins again from its first round.
			blockRound = 0;
			incrementPreview ();
			startExercise(this, BewerteExercise.class, numberOfSets);
		} else {
			// Rounds 2 and 4 close a pair: blockRound and the preview advance and exerciseValue
			// is shortened, so this method leaves both exercises of a pair with the same time.
			if(round == 2 || round == 4) {
				blockRound++;
				incrementPreview ();
			}
			startExercise(this, VorschauExercise.class, numberOfSets);
			if (round == 2 || round == 4) {
				adjustTimeValue ();
			}
		}
	}
	
	/**
	 * Shortens exerciseValue by a step that grows with its length: 6 to 9 s lose 1 s, 10 to 24 s
	 * lose 2 s, 25 to 49 s lose 5 s, 50 s and more lose 10 s, and 5 s or less stay. Only one
	 * branch applies because all tests read the single spokenValue computed first. Example: 30000
	 * becomes 25000, then 20000, then 18000.
	 */
	@Override
	public void adjustTimeValue () { // stellt sicher, dass Satz-Zeiten nicht ständig wachsen
		spokenValue = exerciseValue;
		// Values above 201 are taken as milliseconds and truncated to whole seconds (9500 becomes
		// 9); values of 201 or less are compared as they stand.
		if(spokenValue > 201) spokenValue /= 1000;
		
		if (spokenValue < 10 && spokenValue > 5) {
			exerciseValue -= (1 * 1000);
		}
		if (spokenValue < 25 && spokenValue >= 10) {
			exerciseValue -= (2 * 1000);
		}
		if (spokenValue < 50 && spokenValue >= 25) {
			exerciseValue -= (5 * 1000);
		}
		if (spokenValue >= 50) {
			exerciseValue -= (10 * 1000);
		}
	}
	
	/**
	 * Pauses countdown and music while a video loads into the VideoView. Both run again once the
	 * video is prepared or the loading dialog is cancelled, so the video then plays while the
	 * exercise keeps counting.
	 */
	@Override
	public void setupVideo () {
		exerciseText = (TextView) findViewById(R.id.uebungstext);
		
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVisibility(View.VISIBLE);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("Video is loading...");
		loadingDialog.setMessage("loading...");
		loadingDialog.setIndeterminate(false);
		// Cancelling is the way out if the video never loads; the cancel listener hides the video
		// and undoes the pause made below.
		loadingDialog.setCancelable(true);

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				loadingDialog.dismiss();
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
				countdown.resume();
				if (mediaPlayer != null) mediaPlayer.start(); //Start playing the audio

			}		
		});

		loadingDialog.show();

		if (countdown.isRunning()) {
			countdown.stop();
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			}
		}

		// A failure building the controller or parsing videoUri is logged and not rethrown; the
		// method goes on and still attaches the prepared listener.
		try{
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(videoView);
			Uri video = Uri.parse(videoUri);
			videoView.setMediaController(mediaController);
			videoView.setVideoURI(video);

		} catch (Exception e){
			Log.e("Error",e.getMessage());
			e.printStackTrace();
		}


		videoView.requestFocus();

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener (){ // Easy way to know when the Network Video is ready to start
			public void onPrepared(MediaPlayer mp) {
				// The title shows progress out of 24 when workoutNumber is 5 and out of 18
				// otherwise, built from currentSet, blockRound and progressOffset.
				loadingDialog.dismiss();
				videoView.start(); // Start the video
				countdown.resume();
				if (mediaPlayer != null) mediaPlayer.start(); //Start playing the audio
				// Nice way to show the video and hide the loading dialog
				if (workoutNumber == 5) {
					getSupportActionBar().setTitle(currentSet+blockRound+progressOffset+"/24");
				} else
					getSupportActionBar().setTitle(currentSet+blockRound+progressOffset+"/18");
				exerciseImage.setVisibility(View.GONE);
				exerciseText.setVisibility(View.GONE);
				// Attached only once the video is prepared; when playback ends the image returns,
				// but the exercise text hidden above stays hidden.
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener (){

					public void onCompletion(MediaPlayer mp) {
						videoView.setVisibility(View.GONE);
						exerciseImage.setVisibility(View.VISIBLE);
					}
				});
			}
		});

	}
	
	/**
	 * Back first closes a playing video; only when none is playing does it ask whether to quit the
	 * workout.
	 */
	@Override
	  public void onBackPressed() {
		videoView = (VideoView) findViewById(R.id.videoView);
		
		if (videoView.isPlaying()) {
			videoView = (VideoView) findViewById(R.id.videoView);
			videoView.setVisibility(View.GONE);
			exerciseImage.setVisibility(View.VISIBLE);
			videoView.stopPlayback();
		} else {
			confirmQuit();
		}
	  }
	
	 @Override
	    public void onClick(View v) {
		 	// This local shadows the pauseButton field: the click comes from the ImageButton, but
		 	// the icon swapped between four_play and four_pause belongs to the play_pause_button
		 	// image.
		 	ImageView pauseButton;
	        switch (v.getId()) {
	        case R.id.pauseButton:
	        	pauseButton = (ImageView) findViewById(R.id.play_pause_button);
	           
	        	// The countdown's running state serves as the pause flag. A tap while running
	        	// stops timer and music and sets the "Pause" title. A tap while stopped resumes
	        	// both and calls updateProgress again.
	        	if (countdown.isRunning()) {
	        		countdown.stop();
	        		if (mediaPlayer != null) {
	        			if (mediaPlayer.isPlaying()) {
	        				mediaPlayer.pause();
	        			}
	        		}
	        		getSupportActionBar().setTitle("Pause");
	        		pauseButton.setImageResource(R.drawable.four_play);
	        	} else {
	        		countdown.resume();
	        		if (mediaPlayer != null) mediaPlayer.start();
		        	pauseButton.setImageResource(R.drawable.four_pause);
	        		updateProgress(numberOfSets, false);
	        	}
	        	break;
	        }
	    }
	 	
	 /**
	  * Home behaves like back; the video item logs an analytics event and opens setupVideo; the
	  * explanation item logs an event and then either closes a playing video or flips between text
	  * and image. Every item, handled or not, returns true.
	  */
	 @Override
	    public boolean onOptionsItemSelected (MenuItem item) {
	       		 
	        switch (item.getItemId()) {
	        
	        case android.R.id.home:
	        	videoView = (VideoView) findViewById(R.id.videoView);
				
				if (videoView.isPlaying()) {
					videoView = (VideoView) findViewById(R.id.videoView);
					videoView.setVisibility(View.GONE);
					exerciseImage.setVisibility(View.VISIBLE);
					videoView.stopPlayback();
				} else {
					confirmQuit();
				}
	        	break;
	        
	        case R.id.video:
	        	
	        	tracker.send(new HitBuilders.EventBuilder()
				  .setCategory(screenName)
				  .setAction("Video-Button")
				  .build());
				
	        	setupVideo();	        	
	        	
	        	break;
	      
	        case R.id.text_in_actionbar:
	        	tracker.send(new HitBuilders.EventBuilder()
				  .setCategory(screenName)
				  .setAction("Erkl\u00e4rung-Button")
				  .build());
				
	        	videoView = (VideoView) findViewById(R.id.videoView);
				exerciseImage =(ImageView) findViewById(R.id.imageView1);
				TextView exerciseText = (TextView) findViewById(R.id.uebungstext);
				
				if (videoView.isPlaying()) {
					videoView = (VideoView) findViewById(R.id.videoView);
					videoView.setVisibility(View.GONE);
					exerciseImage.setVisibility(View.VISIBLE);
					videoView.stopPlayback();
				} else if (exerciseText.getVisibility() == View.VISIBLE) {
					item.setIcon(R.drawable.indiv_text_button);
					exerciseText.setVisibility(View.GONE);
					exerciseImage.setVisibility(View.VISIBLE);
				} else {
					item.setIcon(R.drawable.indiv_image_button);
					exerciseText.setVisibility(View.VISIBLE);
					exerciseImage.setVisibility(View.GONE);
				}
	        }
	        return true;
	    }
	
	/**
	 * Leaving the foreground halts timer and music so the exercise does not run on unseen;
	 * onResume restarts both and also runs right after onCreate.
	 */
	@Override
	protected void onPause() {
	    super.onPause();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		countdown.stop();
	}
	    
	@Override
	public void onResume() {
		super.onResume();
		countdown.resume();
		if (mediaPlayer != null) mediaPlayer.start();
	}
	
	/**
	 * On yes this screen closes, MainActivity starts, blockRound and round go back to 0 and the
	 * music is released; on no nothing changes.
	 */
	@Override
	public void confirmQuit () {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
 
			// set dialog message
			alertDialogBuilder.setTitle(getString(R.string.quit_workout));
			alertDialogBuilder
				.setMessage(getString(R.string.quit_workout_dialog))
				.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// closes activity
						finish();
						
						Intent intent = new Intent(ExerciseSeitPersonal.this, MainActivity.class);
				        startActivity(intent);
				        
				        // resets counter
				        blockRound = 0;
				        // round is static, so without this reset the next workout would begin
				        // mid-block with the old count.
				        round = 0;
						
						// The countdown is reset and the player released so nothing keeps running
						// after the screen closes.
						countdown.reset();
						
						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							}
						}
						if (mediaPlayer != null) mediaPlayer.release();
						mediaPlayer = null;						
					}
				  })
				.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
					}
				});
 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
 
				// show it
				alertDialog.show();	
	}

}

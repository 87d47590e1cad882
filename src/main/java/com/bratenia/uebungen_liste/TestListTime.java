/*
 * Runs a timed exercise screen: a Chronometer starts on creation, optional looping background
 * music plays, and the stop button freezes the clock and offers to save the elapsed seconds or
 * restart a fresh instance of this screen. Pausing the activity and loading a video both freeze
 * the clock and later restore it through the shared elapsedOffset field, so the shown time leaves
 * out those gaps. Stop, restart and quit-to-list release the music player and set it to null, and
 * the pause and resume hooks skip music whenever that field is null. Video, back-key and
 * action-bar handling use views and helpers inherited from ZeigeUebung.
 */
package com.bratenia.uebungen_liste;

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
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;

public class TestListTime extends ZeigeUebung implements View.OnClickListener {

	Chronometer workoutTimer;
	public MediaPlayer musicPlayer;
	/**
	 * Holds the Chronometer base minus elapsedRealtime at the moment the clock was frozen, which
	 * is the negative of the time it showed; adding it to a later elapsedRealtime gives a new base
	 * that continues the count. Example: base 10000, frozen at 25000 gives -15000; resuming at
	 * 40000 sets base 25000, so the display reads 15 seconds again.
	 */
	long elapsedOffset = 0;

	View.OnClickListener stopClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clock is stopped and the music released before the dialog opens, so neither runs
			// while the user decides.
			workoutTimer.stop();
			if (musicPlayer != null) {
				if (musicPlayer.isPlaying()) {
					musicPlayer.stop();
				}
			}
			if (musicPlayer != null) {
				musicPlayer.release();
			}
			musicPlayer = null;

			// Milliseconds since the base, taken after stop so the value matches the text shown in
			// the dialog title.
			final long elapsed = SystemClock.elapsedRealtime()
					- workoutTimer.getBase();

			AlertDialog.Builder builder = new AlertDialog.Builder(TestListTime.this);
			builder.setTitle(getString(R.string.save) + " "
					+ workoutTimer.getText());
			builder.setCancelable(false);

			builder.setPositiveButton(getString(R.string.save_button), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					Intent back = new Intent(TestListTime.this,
							ZeigeUebung.class);
					startActivity(back);
					// The cast applies to elapsed before the division, giving whole seconds
					// rounded down; any result of one second or less is saved as 2. Example: 1500
					// ms gives 1 and is saved as 2, while 42300 ms saves 42.
					int rep = (int) elapsed / 1000;
				    if (rep <= 1){
				    	rep = 2;
				    	saveResult2(rep);
				    }
				    else {
				    	saveResult2((int)elapsed/1000);
				    }
					initViews();

				}
			});
			// Restart here needs no music cleanup because the player was already released and
			// nulled above.
			builder.setNegativeButton(getString(R.string.restart_button),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent neustart = new Intent(TestListTime.this, TestListTime.class);
							 startActivity(neustart);
							finish();
						}
					});

			builder.show();

		}

	};

	View.OnClickListener restartClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A new instance of this same activity replaces the current one, which resets the
			// clock to zero; the music is then released so it does not keep playing after this
			// instance finishes.
			Intent restart = new Intent(TestListTime.this, TestListTime.class);
			 startActivity(restart);
			  finish();
			if (musicPlayer != null) {
				if (musicPlayer.isPlaying()) {
					musicPlayer.stop();
				}
			}
			if (musicPlayer != null) {
				musicPlayer.release();
			}
			musicPlayer = null;
		}

	};

	@Override
	public void confirmQuit() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.quit_workout));
		dialog.setMessage(getString(R.string.quit_workout_dialog));
		dialog.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (musicPlayer != null) {
							if (musicPlayer.isPlaying()) {
								musicPlayer.stop();
							}
						}
						if (musicPlayer != null) {
							musicPlayer.release();
						}
						musicPlayer = null;

						finish();
						Intent intent = new Intent(TestListTime.this,
								ExercisesListActivity.class);
						startActivity(intent);

					}
				});
		// This restart starts a new instance without touching musicPlayer, unlike the positive
		// button.
		dialog.setNegativeButton(getString(R.string.restart),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						Intent neustart = new Intent(TestListTime.this, TestListTime.class);
						 startActivity(neustart);
						
					}
				});

		dialog.show();
	}

	@Override
	public void setupVideo() {
		// Timer stoppen
		elapsedOffset = workoutTimer.getBase()
				- SystemClock.elapsedRealtime();
		// The offset taken just above lets onPrepared or onCancel restart the clock later without
		// counting the video loading time.
		workoutTimer.stop();
		
		videoView2 = (VideoView) findViewById(R.id.videoView);
		videoView2.setVisibility(View.VISIBLE);

		loadingDialog2 = new ProgressDialog(this);
		loadingDialog2.setTitle("Video is loading...");
		loadingDialog2.setMessage("loading...");
		loadingDialog2.setIndeterminate(false);
		loadingDialog2.setCancelable(true);
		loadingDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				loadingDialog2.dismiss();
				videoView2 = (VideoView) findViewById(R.id.videoView);
				videoView2.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				
				// Cancelling the loading dialog hides the video, shows the image again and resumes
				// the clock from the saved offset.
				workoutTimer.setBase(SystemClock.elapsedRealtime() + elapsedOffset);
				workoutTimer.start();

			}
		});

		loadingDialog2.show();

		try {
			MediaController mediaController = new MediaController(TestListTime.this);
			mediaController.setAnchorView(videoView2);

			Uri video = Uri.parse(videoUrl);

			videoView2.setMediaController(mediaController);
			videoView2.setVideoURI(video);

		} catch (Exception e) {
			// A failure while setting the URI is only logged; the loading dialog stays open until
			// cancelled.
			Log.e("Error", e.getMessage());
			e.printStackTrace();

		}

		videoView2.requestFocus();

		// The clock resumes here only once the video is ready; the completion listener is attached
		// at this point because it only concerns a video that has started.
		videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				loadingDialog2.dismiss();
				videoView2.start();
				
				workoutTimer.setBase(SystemClock.elapsedRealtime() + elapsedOffset);
				workoutTimer.start();
				imageView.setVisibility(View.GONE);
				exerciseText7.setVisibility(View.GONE);
		
				// When the video ends, only the views are swapped back; the clock keeps running.
				videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						videoView2.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}

				});
			}
		});
	}
	
	
	public void onBackPressed() {
    videoView2 = (VideoView) findViewById(R.id.videoView);
		
		// While a video plays, back only closes the video; otherwise it asks whether to quit.
		if (videoView2.isPlaying()) {

			videoView2 = (VideoView) findViewById(R.id.videoView);
			videoView2.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			videoView2.stopPlayback();

		} else {

			confirmQuit();
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.individual_test_time);

		workoutTimer = (Chronometer) findViewById(R.id.chronometer);

		 workoutTimer.start();

		ImageButton stop = (ImageButton) findViewById(R.id.stop_test);
		stop.setOnClickListener(this.stopClickListener);

		Button restart = (Button) findViewById(R.id.restart_test);
		restart.setOnClickListener(this.restartClickListener);
		
		initViews();
		
		 // Values 1 to 4 each pick a looping track; any other value leaves musicPlayer null, so no
		 // music plays.
		 if (Settings.choosen_music == 1){
			 musicPlayer = MediaPlayer.create(TestListTime.this, R.raw.music1);
			 musicPlayer.setLooping(true);
			 musicPlayer.start();
		 }

		 else if (Settings.choosen_music == 2){
			 musicPlayer = MediaPlayer.create(TestListTime.this, R.raw.music2);
			 musicPlayer.setLooping(true);
			 musicPlayer.start(); 
			 }
		 else if (Settings.choosen_music == 3){
			 musicPlayer = MediaPlayer.create(TestListTime.this, R.raw.music3);
			 musicPlayer.setLooping(true);
			 musicPlayer.start(); 
			 }
		 else if (Settings.choosen_music == 4){
			 musicPlayer = MediaPlayer.create(TestListTime.this, R.raw.stille30s);
			 musicPlayer.setLooping(true);
			 musicPlayer.start(); 
		 }
		

	}

	// Options
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home button behaves like back; the text item swaps between exercise text and image
		// unless a video is playing, in which case it closes the video first.
		switch (item.getItemId()) {

		case android.R.id.home:
			videoView2 = (VideoView) findViewById(R.id.videoView);
			
			if (videoView2.isPlaying()) {

				videoView2 = (VideoView) findViewById(R.id.videoView);
				videoView2.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				videoView2.stopPlayback();

			} else {

				confirmQuit();
			}

			break;
		case R.id.video:

			setupVideo();
			break;

		case R.id.text_in_actionbar:

			
			videoView2 = (VideoView) findViewById(R.id.videoView);
			imageView = (ImageView) findViewById(R.id.imageView1);
			TextView uebungsText = (TextView) findViewById(R.id.uebungstext);

			if (videoView2.isPlaying()) {

				videoView2 = (VideoView) findViewById(R.id.videoView);
				videoView2.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				videoView2.stopPlayback();

			} else {

				// The icon is set to the opposite mode, showing which view the next tap will bring
				// up.
				if (uebungsText.getVisibility() == View.VISIBLE) {

					item.setIcon(R.drawable.indiv_text_button);
					uebungsText.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);

				} else {

					item.setIcon(R.drawable.indiv_image_button);
					uebungsText.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);

				}

			}
		}
		// True is returned for every item, including ids not handled above.
		return true;
	}
	
	@Override
	  protected void onPause() {
		super.onPause();
		if (musicPlayer != null) {
			if (musicPlayer.isPlaying()) {
				musicPlayer.pause();
			}
		}
		
		// The offset is stored before stopping so onResume can rebuild the base and the time spent
		// paused is not counted.
		elapsedOffset = workoutTimer.getBase()
				- SystemClock.elapsedRealtime();
		workoutTimer.stop();
	  }

	  @Override
	  public void onResume() {
	    super.onResume();
	    // Wiederherstellen der Systemzeit
	    workoutTimer.setBase(SystemClock.elapsedRealtime() + elapsedOffset);
	    workoutTimer.start();
	    if (musicPlayer != null) {
			// Music restarts whenever a player exists, even if it was not playing before the
			// pause.
			musicPlayer.start();
		}
	  }


}

/*
 * Runs one timed round of an eight-round interval workout. onCreate starts the selected music
 * clip, a countdown and a background thread that refreshes the seconds display every 100 ms. The
 * music clip ending, not the countdown, ends the round through onCompletion, which opens the pause
 * screen or, after round eight, records the workout and opens the finish screen. Lifecycle
 * callbacks, the pause button and video loading stop and resume the countdown and music together.
 * The back or home key closes a playing video before offering the quit dialog.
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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

public class Uebung extends TabataSuperClass implements MediaPlayer.OnCompletionListener, View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.training_4);
		this.setupExercise();
		// Values 1 to 4 pick the clip; any other value leaves player null, which is why each later
		// use of player checks for null.
		switch (Settings.choosen_music) {

		case 1:
			player = MediaPlayer.create(this, R.raw.s20);
			player.setOnCompletionListener(this);
			player.start();
			break;
		case 2:
			player = MediaPlayer.create(this, R.raw.music2s20);
			player.setOnCompletionListener(this);
			player.start();
			break;
		case 3:
			player = MediaPlayer.create(this, R.raw.music3s20);
			player.setOnCompletionListener(this);
			player.start();
			break;
		case 4:
			player = MediaPlayer.create(this, R.raw.stille20s);
			player.setOnCompletionListener(this);
			player.start();
			break;
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.timerText = (TextView) this.findViewById(R.id.timer20);
		this.timerText.setText("20");

		this.countdown.start();

		if (this.countdown.isRunning()) {
			timerThread = new Thread() {
				public void run() {
					try {
						// Runs until interrupted; each tick reads the remaining time on the UI
						// thread, since views may only be touched there.
						while (!isInterrupted()) {
							Thread.sleep(100);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Integer time = ((int) countdown
											.getRemainingMillis()) / 1000;
									String sec = time.toString();
									// Under ten seconds the number moves to R.id.timer and
									// R.id.timer20 is blanked; e.g. 9600 ms gives 9 in R.id.timer,
									// while 12300 ms gives 12 in R.id.timer20.
									if (time < 10) {
										timerText = (TextView) findViewById(R.id.timer);
										timerText.setText(sec);
										timerText = (TextView) findViewById(R.id.timer20);
										timerText.setText("");
									} else {
										timerText = (TextView) findViewById(R.id.timer20);
										timerText.setText(sec);
									}
								}
							});
						}
					} catch (InterruptedException e) {
					}
				}
			};
			timerThread.start();
		}
		// The round is shown 1-based, e.g. a roundIndex of 0 shows "1/8".
		this.getSupportActionBar().setTitle(
				(roundIndex + 1) + "/8");
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		ImageButton pauseButton = (ImageButton) this.findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (this.player != null && this.player.isPlaying())
			this.player.pause();
		// Freezes the round's remaining time while the screen is away; onResume resumes both, and
		// it also runs right after onCreate, so it resumes what onCreate just started.
		this.countdown.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.countdown.resume();
		if (this.player != null)
			this.player.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// roundIndex counts finished rounds; after the eighth (value 8) the workout is recorded
		// and the index reset to 0 so the next workout starts at round one.
		this.roundIndex++;
		playBell();
		// Nulling the released player keeps onPause, which still runs after finish, from touching
		// it.
		if (this.player != null)
			this.player.release();
		this.player = null;
		this.finish();

		if (roundIndex != 8)
			startActivity(new Intent(this, Pause.class));

		if (roundIndex == 8) {
			recordWorkout();
			startActivity(new Intent(this, WorkoutFinishedScreen.class));
			roundIndex = 0;
		}

	}

	@Override
	public void loadVideo() {
		this.imageView = (ImageView) findViewById(R.id.imageView1);
		this.videoView = (VideoView) findViewById(R.id.videoView);
		this.videoView.setVisibility(View.VISIBLE);
		// The dialog stays up until the video is prepared or the user cancels it; meanwhile the
		// round's countdown and music are held.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("Video is loading...");
		loadingDialog.setMessage("loading...");
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(true);
		// Cancelling gives up the video and restores the exercise image while resuming the round.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				loadingDialog.dismiss();
				// on cancel, hide the video and continue the workout
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				countdown.resume();
				if (player != null) {
					player.start();
				}
			}
		});
		loadingDialog.show();
		// Held only if running; the prepare and cancel handlers below resume the countdown and
		// music either way.
		if (this.countdown.isRunning()) {
			this.countdown.stop();
			if (this.player != null && this.player.isPlaying())
				this.player.pause();

		}
		// A failure while parsing or setting the video URI is only logged, and the dialog stays up
		// until cancelled.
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
		videoView
				.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
					// Close the progress bar and play the video
					public void onPrepared(MediaPlayer mp) {
						loadingDialog.dismiss();
						videoView.start();
						countdown.resume();
						if (player != null)
							player.start();

						getSupportActionBar().setTitle(
								roundIndex
										+ 1 + "/8");
						imageView.setVisibility(View.GONE);
						exerciseText.setVisibility(View.GONE);

						// When the video ends by itself the image comes back, while the round
						// keeps running.
						videoView
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										videoView.setVisibility(View.GONE);
										imageView.setVisibility(View.VISIBLE);
									}
								});

					}
				});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.video:

			loadVideo();
			break;

		case android.R.id.home:

			// While a video plays, home just closes it. Otherwise the quit dialog opens.
			videoView = (VideoView) findViewById(R.id.videoView);
			if (videoView.isPlaying()) {
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				videoView.stopPlayback();

			} else {
				showQuitDialog();
			}

			break;

		case R.id.text_in_actionbar:
			videoView = (VideoView) findViewById(R.id.videoView);
			imageView = (ImageView) findViewById(R.id.imageView1);
			TextView exercise_manual = (TextView) findViewById(R.id.uebungstext);

			// A playing video is closed first; otherwise the written instructions and the image
			// swap places and the item icon changes with them.
			if (videoView.isPlaying()) {
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
			}

			else if (exercise_manual.getVisibility() == View.VISIBLE) {
				item.setIcon(R.drawable.indiv_text_button);
				exercise_manual.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}

			else {
				item.setIcon(R.drawable.indiv_image_button);

				exercise_manual.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}

			break;
		}

		// Every item, handled or not, reports the selection as consumed.
		return true;
	}

	public MediaPlayer player;

	/**
	 * Built with 1000 and 20000; getRemainingMillis is read in milliseconds and shown as whole
	 * seconds.
	 */
	IntervalActivity countdown = new IntervalActivityImpl(1000, 20000);
	ImageView imageView; // exercise image
	TextView timerText;

	/**
	 * Back behaves like home: a playing video is closed, otherwise the quit dialog opens.
	 */
	public void onBackPressed() {
		this.videoView = (VideoView) findViewById(R.id.videoView);
		if (videoView.isPlaying()) {
			this.videoView = (VideoView) findViewById(R.id.videoView);
			videoView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			videoView.stopPlayback();
		} else {
			showQuitDialog();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pauseButton:
		/**
		 * Switches between pause/play and the pause button icon. Stops and resumes the timer.
		 */
			ImageView pause_play_button = (ImageView) findViewById(R.id.play_pause_button);
			// Whether the music is playing decides between pausing and resuming; with no player
			// (unknown music choice) the button only ever resumes.
			if (this.player != null && this.player.isPlaying()) {
				this.countdown.stop();
				this.player.pause();
				this.getSupportActionBar().setTitle("Pause");
				pause_play_button.setImageResource(R.drawable.four_play);
			} else {
				pause_play_button.setImageResource(R.drawable.four_pause);
				this.countdown.resume();
				if (this.player != null)
					this.player.start();
				this.getSupportActionBar().setTitle(
						roundIndex
								+ 1 + "/8");
			}
			break;
		}
	}

	public void showQuitDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.quit_workout));
		alert.setMessage(getString(R.string.quit_workout_dialog));

		alert.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Resetting roundIndex lets the next workout begin at round one.
						roundIndex = 0;
						finish();
						Intent main = new Intent(Uebung.this,
								MainActivity.class);
						startActivity(main);
					}
				});

		alert.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Do nothing
					}
				});
		alert.show();
	}
}

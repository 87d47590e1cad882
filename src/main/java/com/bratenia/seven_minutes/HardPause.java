/*
 * Runs the rest phase between exercises. It plays the pause sound, shows a countdown and loads the
 * next exercise with its sound. The end of the pause sound, not the timer, ends the phase:
 * onCompletion releases the player, finishes the activity and calls startNextActivity. The
 * countdown timer and the player are halted and restarted together by the pause button, the video
 * loading dialog and the onPause and onResume callbacks.
 */
package com.bratenia.seven_minutes;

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
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

public class HardPause extends TrainingActivity implements MediaPlayer.OnCompletionListener,
		View.OnClickListener {

	IntervalActivity countdownTimer = new IntervalActivityImpl(1000, 11000);
	/**
	 * Set to null once released in onCompletion, so onPause and onResume check for null before
	 * using it.
	 */
	public MediaPlayer mediaPlayer;
	ImageButton pauseButton;
	TextView timerText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training);

		// Pause Button erzeugen
		pauseButton = (ImageButton) findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(this);

		// den Pausensong abspielen
		playPauseMusic();

		// The large field shows "10" only until the first tick about 100 ms later. From then on
		// the loop moves every value to the timer field and clears this one.
		timerText = (TextView) findViewById(R.id.timer20);
		timerText.setText("10");

		// Countdown starten
		countdownTimer.start();

		// The display thread is created only when the countdown reports that it started running.
		if (countdownTimer.isRunning()) {
			timerThread = new Thread() {

				public void run() {
					try {
						// Polls every 100 ms until the thread is interrupted. An interrupt during
						// sleep throws InterruptedException, which quietly ends run.
						while (!isInterrupted()) {
							Thread.sleep(100);
							// Views may only be changed on the UI thread, so each update is posted
							// there.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {

									String timerTimeText;
									// The cast applies to the remaining milliseconds before the
									// integer division, so 9500 ms becomes 9500 / 1000 = 9 and
									// 10999 ms shows 10.
									Integer timerTime = (int) countdownTimer
											.getRemainingMillis() / 1000;
									timerTimeText = timerTime.toString();
									// Unlike the exercise screen, which switches fields below 10
									// seconds, the rest screen always uses the small timer field.
									timerText = (TextView) findViewById(R.id.timer);
									timerText.setText(timerTimeText);
									timerText = (TextView) findViewById(R.id.timer20);
									timerText.setText("");

								}
							});
						}
					} catch (InterruptedException e) {
					}
				}
			};
			timerThread.start();
		}

		setRestPhaseTitle();

		// die nächste Übung wird eingelesen
		loadExercise();
		// der Übungssound wird gespielt
		playExerciseSound();
	}

	// das Soundfile für die Pause abspielen
	public void playPauseMusic() {

		mediaPlayer = MediaPlayer.create(this, R.raw.pause10);
		// Registering this activity as the completion listener is what ends the rest phase when
		// the sound runs out.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.start();

		// Bildschirmabschaltung unterdrücken
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	// Methode zum abbrechen des Workouts
	public void showQuitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// beinhaltet Titel und Inhalt des Dialogs
		builder.setTitle(getString(R.string.quit_workout));
		builder.setMessage(getString(R.string.quit_workout_dialog));
		// wenn "Ja" Button gedrückt wird
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

					// führt zum verlassen der aktuellen Activity und Wechsel
					// zum Hauptmenu
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The exercise counter is reset before leaving, so the main menu starts a
						// workout from the beginning.
						resetExerciseNumber();
						finish();
						Intent openMainActivity = new Intent(HardPause.this,
								MainActivity.class);
						startActivity(openMainActivity);
					}
				});
		// Wenn "Nein" Button gedrückt wird
		builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

					// schließt den Dialog
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// zeigt den Dialog an
		builder.show();
	}

	@Override
	public void playVideo() {

		videoView = (VideoView) this.findViewById(R.id.videoView);
		videoView.setVisibility(View.VISIBLE);
		exerciseText = (TextView) this.findViewById(R.id.uebungstext);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("Video is loading...");
		loadingDialog.setMessage("loading...");
		loadingDialog.setIndeterminate(false);

		// Cancelling restarts the timer and the sound just as onPrepared does. The phase therefore
		// goes on whether or not the video ever loads.
		loadingDialog.setCancelable(true);
		loadingDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						loadingDialog.dismiss();
						videoView = (VideoView) findViewById(R.id.videoView);
						videoView.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
						countdownTimer.resume();
						mediaPlayer.start();
					}
				});
		loadingDialog.show();

		// Halts the countdown and the sound while the video loads. If the pause button had already
		// stopped them, nothing changes here.
		if (countdownTimer.isRunning()) {
			countdownTimer.stop();
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			}
		}

		// A failure while parsing or setting the URI is only logged. The prepared listener below
		// is still attached.
		try {
			MediaController mc = new MediaController(this);
			mc.setAnchorView(videoView);

			Uri video = Uri.parse(videoUrl);

			videoView.setMediaController(mc);
			videoView.setVideoURI(video);

		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				loadingDialog.dismiss();
				videoView.start();
				// Timer and sound restart even if the user had paused with the button, so the
				// phase runs while the video plays. The title is reset because the pause button
				// may have set it to "Pause".
				countdownTimer.resume();
				mediaPlayer.start();
				getSupportActionBar()
						.setTitle(getString(R.string.erholungsphase));
				imageView.setVisibility(View.GONE);
				exerciseText.setVisibility(View.GONE);

				// das video verschwindet wieder nach dem beenden
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// Only the image comes back when the video ends. The exercise text stays
						// hidden.
						videoView.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}

	// wenn videoview geöffnet ist und der Nutzer die Übung ohne das video
	// anzuschauen fortführen will
	@Override
	public void onBackPressed() {
		videoView = (VideoView) this.findViewById(R.id.videoView);
		// While a video plays, Back only closes it. Otherwise the quit dialog is shown.
		if (videoView.isPlaying()) {
			videoView = (VideoView) this.findViewById(R.id.videoView);
			videoView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			videoView.stopPlayback();
		} else {
			showQuitDialog();
		}
	}

	@Override
	public void onClick(View source) {

		switch (source.getId()) {
		case R.id.pauseButton:
			// für den ImageView pause/play zum wechseln
			ImageView image = (ImageView) findViewById(R.id.play_pause_button);

			// Whether the timer is running decides if a press pauses the phase or resumes it.
			if (countdownTimer.isRunning()) {
				countdownTimer.stop();

				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				}

				image.setImageResource(R.drawable.four_play);
				getSupportActionBar().setTitle("Pause");

			} else {
				image.setImageResource(R.drawable.four_pause);

				// Fortführen des Countdowns
				countdownTimer.resume();
				mediaPlayer.start();
				// On resume the title also carries the exercise number as "n/12", while onPrepared
				// sets only the phase name.
				getSupportActionBar()
						.setTitle(getString(R.string.erholungsphase)
								+ " "
								+ TrainingActivity
										.getExerciseNumber() + "/12");
			}
			break;
		}

	}

	// Wenn der Pausensound fertig ist
	@Override
	public void onCompletion(MediaPlayer player) {

		if (null != mediaPlayer) {
			mediaPlayer.release();
		}
		// Clearing the field after release makes the null checks in onPause and onResume skip the
		// player.
		mediaPlayer = null;
		finish();
		startNextActivity();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Acts like Back: a playing video is closed, otherwise the quit dialog is shown.
		case android.R.id.home:
			videoView = (VideoView) this.findViewById(R.id.videoView);
			if (videoView.isPlaying()) {
				videoView = (VideoView) this.findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
				break;
			}
			showQuitDialog();
			break;

		case R.id.video:
			playVideo();
			break;

		// A tap first stops a playing video. Otherwise it swaps between the exercise text and the
		// image and changes the item's icon.
		case R.id.text_in_actionbar: {
			videoView = (VideoView) this.findViewById(R.id.videoView);
			imageView = (ImageView) this.findViewById(R.id.imageView1);
			TextView exerciseText = (TextView) this.findViewById(R.id.uebungstext);
			// läuft das Video, wird es beendet
			if (videoView.isPlaying()) {
				videoView = (VideoView) this.findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
				break;
			}
			// sonst zwischen Übungstext und Übungsbild wechseln
			if (exerciseText.getVisibility() == View.VISIBLE) {
				item.setIcon(R.drawable.indiv_text_button);
				exerciseText.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				break;
			}
			item.setIcon(R.drawable.indiv_image_button);
			exerciseText.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			break;
		}
		}
		// Returns true for every item, including unmatched ones, so none of them reaches the base
		// class.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		// Stop runs here and resume runs in onResume whatever the timer state was. A phase paused
		// with the button therefore continues when the activity returns.
		countdownTimer.stop();

	}

	@Override
	public void onResume() {
		super.onResume();
		countdownTimer.resume();
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

}

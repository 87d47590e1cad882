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
import com.bratenia.bikinibody.Settings;
import com.bratenia.bikinibody.WorkoutFinishedScreen;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

public class HardExercise extends TrainingActivity implements MediaPlayer.OnCompletionListener,
		View.OnClickListener {

	IntervalActivity countdownTimer = new IntervalActivityImpl(1000, 31000);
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

		// den aktuellen Trainigssong abspielen
		playMusic();

		// Anzeige der Übungszeit und Starten des Countdowns
		timerText = (TextView) findViewById(R.id.timer20);
		// This value stays until the first refresh, about 100 ms later.
		timerText.setText("30");
		countdownTimer.start();

		// The display thread starts only if the timer reports running straight after start().
		if (countdownTimer.isRunning()) {
			timerThread = new Thread() {

				public void run() {
					try {
						// The display refreshes every 100 ms, so a new second appears within a
						// tenth of a second. The loop ends only when the thread is interrupted.
						while (!isInterrupted()) {
							Thread.sleep(100);
							// Views may only be changed on the UI thread, so each refresh is
							// posted there.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {

									// Zeigt den verbleibenden Countdown an
									Integer timerTime = (int) countdownTimer
											.getRemainingMillis() / 1000;
									// The cast and the integer division truncate: 9,999 ms
									// remaining shows 9, and 10,000 ms shows 10.
									String timerTimeText = timerTime.toString();
									// unter 10 Sekunden wird die Zahl im
									// anderen Textfeld angezeigt

									if (timerTime < 10) {
										// From 9 downward the number moves to R.id.timer and
										// timer20 is blanked. At 10 and above only timer20 is
										// written.
										timerText = (TextView) findViewById(R.id.timer);
										timerText.setText(timerTimeText);
										timerText = (TextView) findViewById(R.id.timer20);
										timerText.setText("");
									} else {
										timerText = (TextView) findViewById(R.id.timer20);
										timerText.setText(timerTimeText);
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

		// Setzt Workout-zahl in der Aktionsleiste der Übungsaktivität
		setCountTitle();

		// Übungsbild laden
		loadExercise();

	}

	// spielt die soundversion aus den Einstellungen ab
	public void playMusic() {

		// Values 1 to 4 pick the exercise track. Any other value creates no player, and
		// mediaPlayer stays null.
		switch (Settings.choosen_music) {
		case 1:
			mediaPlayer = MediaPlayer.create(this, R.raw.s30);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.start();
			break;

		case 2:
			mediaPlayer = MediaPlayer.create(this, R.raw.music2s30);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.start();
			break;

		case 3:
			mediaPlayer = MediaPlayer.create(this, R.raw.music3s30);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.start();
			break;

		case 4:
			mediaPlayer = MediaPlayer.create(this, R.raw.stille30s);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.start();
			break;

		}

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
						resetExerciseNumber();
						finish();
						Intent openMainActivity = new Intent(
								HardExercise.this, MainActivity.class);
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

		// Timer and music are held while the video loads. They are resumed in onPrepared or when
		// the loading dialog is cancelled.
		if (countdownTimer.isRunning()) {
			countdownTimer.stop();
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			}
		}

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
				countdownTimer.resume();
				mediaPlayer.start();
				// For exercise 3 this passes "3/12".
				getSupportActionBar().setTitle(
						TrainingActivity.getExerciseNumber()
								+ "/12");
				imageView.setVisibility(View.GONE);
				exerciseText.setVisibility(View.GONE);

				// das video verschwindet wieder nach dem beenden
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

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
		// The timer's running state decides whether a tap pauses or resumes, and timer and music
		// are switched together.
		switch (source.getId()) {

		case R.id.pauseButton:

			// setzt die Variable image auf das ImageView dass angezeigt wird
			// wenn auf "Pause" geklickt wurde
			ImageView image = (ImageView) findViewById(R.id.play_pause_button);

			// wenn der Countdown läuft also auf "Pause" geklickt wurde
			if (countdownTimer.isRunning()) {
				// stoppe den Timer
				countdownTimer.stop();

				// stoppe die Musik an der gleichen pause-Stelle
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				}

				// setze den neuen ImageView
				getSupportActionBar().setTitle("Pause");
				image.setImageResource(R.drawable.four_play);

			} else {
				// setze den neuen ImageView
				image.setImageResource(R.drawable.four_pause);

				// Fortführen des Countdowns
				countdownTimer.resume();
				mediaPlayer.start();
				getSupportActionBar().setTitle(
						TrainingActivity.getExerciseNumber()
								+ "/12");
			}
			break;
		}

	}

	// Wenn die Übungssound fertig ist
	@Override
	public void onCompletion(MediaPlayer player) {

		// The end of the exercise track, not the countdown, ends the exercise. The bell is started
		// before the player is released.
		playBellSound();

		if (null != mediaPlayer) {
			mediaPlayer.release();
		}
		// Clearing the field lets the null checks in onPause and onResume skip the released
		// player.
		mediaPlayer = null;
		// finish() removes this exercise from the back stack, so Back on the next screen does not
		// return to it.
		finish();

		// getExerciseNumber() is read after advanceExercise, so the check sees the next exercise's
		// number. Finishing exercise 12 gives 13 and ends the workout, while 1 to 11 lead to the
		// rest screen.
		advanceExercise(0);
		// Wenn nun Übung 13 ansteht, dann ist das Workout beendet
		// und es wird zum Bildschirm "Workout beendet" gewechselt
		if (getExerciseNumber() == 13) {
			// Stats are saved before the counter is reset to 1.
			saveWorkoutStats();
			resetExerciseNumber();
			startActivity(new Intent(this, WorkoutFinishedScreen.class));

			// sonst wird nun zum Ausruhe-Screen gewechselt
		} else {
			startActivity(new Intent(this, HardPause.class));

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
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
				// Each tap swaps between text and image and changes the icon to match.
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
		// true is returned for every item, including ones not listed above.
		return true;
	}

	// bei Pause
	@Override
	protected void onPause() {
		super.onPause();
		// Track and timer are paused together when the screen leaves the foreground. onResume
		// starts both again, which also happens on first start right after onCreate.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		countdownTimer.stop();

	}

	// bei Resume
	@Override
	public void onResume() {
		super.onResume();
		countdownTimer.resume();
		// mediaPlayer is null once the track has completed and been released.
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}

	}

}

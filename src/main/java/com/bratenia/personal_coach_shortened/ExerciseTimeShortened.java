/*
 * Runs one timed exercise of the shortened workout with looping music picked in Settings, an
 * IntervalActivity countdown polled from a background thread, a pause button and an optional
 * exercise video. At zero, finishExercise releases the music, advances blockRound, and opens
 * either the preview screen with a shortened exerciseValue or the rating screen. The pause button,
 * video loading, the quit dialog and the lifecycle methods stop or resume the timer and the music
 * together.
 */
package com.bratenia.personal_coach_shortened;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.personal_coach.ExerciseKeys;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

/**
 * Countdown exercise screen like ExerciseSeitPersonalShortened, except that it counts finished
 * rounds in blockRound alone.
 */
public class ExerciseTimeShortened extends ExerciseKeys implements
		OnClickListener {

	/**
	 * Built in the constructor from exerciseValue and started in onCreate. The pause, video,
	 * lifecycle and finish paths stop, resume or reset it.
	 */
	IntervalActivity timer;
	TextView timerText;
	ImageButton pauseButton;
	/**
	 * Null when onCreate matched no music case, and again after release, so each use checks for
	 * null.
	 */
	public MediaPlayer mediaPlayer;

	public ExerciseTimeShortened() {
		// exerciseValue is read when the object is constructed, so a value lowered by
		// adjustTimeValue takes effect in the next instance.
		timer = new IntervalActivityImpl(1000, exerciseValue);
	}

	/**
	 * Only Yes acts: it closes this screen, opens the main screen, resets the timer and
	 * blockRound, and releases the music.
	 */
	@Override
	public void confirmQuit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.quit_workout));
		builder.setMessage(getString(R.string.quit_workout_dialog));
		builder.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						finish();
						Intent intent = new Intent(ExerciseTimeShortened.this,
								MainActivity.class);
						startActivity(intent);

						timer.reset();
						blockRound = 0;
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						mediaPlayer = null;
					}
				});
		builder.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		builder.show();
	}

	/**
	 * Called by the polling runnable when the countdown reaches zero.
	 */
	public void finishExercise() {
		finish();

		timer.reset();

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;

		// Worked: blockRound going from 0 to 1 and from 1 to 2 leads to the preview screen with a
		// shortened time. Going from 2 to 3 resets it to 0 and opens the rating screen, so three
		// rounds make one pass.
		blockRound = blockRound + 1;

		if (blockRound > 2) {
			blockRound = 0;
			Intent intent = new Intent(ExerciseTimeShortened.this, BewerteExerciseShortened.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(ExerciseTimeShortened.this, VorschauExerciseShortened.class);
			startActivity(intent);
			// exerciseValue is lowered on both non-final rounds, here after the preview screen has
			// been requested. Worked: 30000 becomes 25000 after the first round and 20000 after
			// the second, because 25 still falls in the 25 to 49 range.
			adjustTimeValue();
		}
	}

	/**
	 * Every range tests spokenValue, which keeps its seconds value, so at most one subtraction
	 * runs. Worked: 12000 gives 12 and becomes 10000; 8000 gives 8 and becomes 7000; 50000 gives
	 * 50 and becomes 40000.
	 */
	@Override
	public void adjustTimeValue() {

		spokenValue = exerciseValue;

		if (spokenValue > 201)
			spokenValue = spokenValue / 1000;
		if (spokenValue < 10 && spokenValue > 5) {
			exerciseValue = exerciseValue - 1000;
		}
		if (spokenValue < 25 && spokenValue >= 10) {
			exerciseValue = exerciseValue - 2000;
		}
		if (spokenValue < 50 && spokenValue >= 25) {
			exerciseValue = exerciseValue - 5000;

		}
		if (spokenValue >= 50) {
			exerciseValue = exerciseValue - 10000;

		}

	}

	/**
	 * Holds the countdown and music while the video loads, and the cancel and prepared listeners
	 * restart both.
	 */
	@Override
	public void setupVideo() {

		exerciseText = (TextView) findViewById(R.id.uebungstext);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVisibility(View.VISIBLE);

		loadingDialog = new ProgressDialog(ExerciseTimeShortened.this);
		loadingDialog.setTitle("Video is loading...");
		loadingDialog.setMessage("loading...");
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(true);

		loadingDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				loadingDialog.dismiss();

				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);

				timer.resume();

				if (mediaPlayer != null) {
					mediaPlayer.start();
				}
			}
		});
		loadingDialog.show();

		if (timer.isRunning()) {
			timer.stop();
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		try {
			MediaController mediaController = new MediaController(
					ExerciseTimeShortened.this);
			mediaController.setAnchorView(videoView);
			Uri video = Uri.parse(videoUri);
			videoView.setMediaController(mediaController);
			videoView.setVideoURI(video);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

		videoView.requestFocus();
		videoView.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {

				loadingDialog.dismiss();
				videoView.start();
				// The countdown resumes once the video is ready, so the video plays within the
				// exercise time.
				timer.resume();
				if (mediaPlayer != null) {
					mediaPlayer.start();
				}

                // The progress total is 12 for workout 5 and 9 otherwise.
                if (workoutNumber == 5)
                    getSupportActionBar().setTitle(currentSet + blockRound
                            + progressOffset + "/12");
                else
                    getSupportActionBar().setTitle(currentSet + blockRound
                            + progressOffset + "/9");

				exerciseImage.setVisibility(View.GONE);
				exerciseText.setVisibility(View.GONE);

				videoView
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								videoView.setVisibility(View.GONE);
								exerciseImage.setVisibility(View.VISIBLE);
							}
						});
			}
		});

	}

	/**
	 * A playing video is closed first, and quitting is offered only when none is playing.
	 */
	@Override
	public void onBackPressed() {
		videoView = (VideoView) findViewById(R.id.videoView);
		if (videoView.isPlaying() == true) {

			videoView = (VideoView) findViewById(R.id.videoView);
			videoView.setVisibility(View.GONE);
			exerciseImage.setVisibility(View.VISIBLE);
			videoView.stopPlayback();

		} else {
			confirmQuit();
		}

	}

	/**
	 * The timer's running state picks the direction of the toggle, and the icon and title follow
	 * it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pauseButton:

			ImageView playPause = ((ImageView) findViewById(R.id.play_pause_button));

			if (timer.isRunning()) {
				timer.stop();
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
				getSupportActionBar().setTitle("Pause");
				playPause.setImageResource(R.drawable.four_play);
			} else {

				timer.resume();

				if (mediaPlayer != null) {
					mediaPlayer.start();
				}
				playPause.setImageResource(R.drawable.four_pause);
                if (workoutNumber == 5)
                    getSupportActionBar().setTitle(currentSet + blockRound
                            + progressOffset + "/12");
                else
                    getSupportActionBar().setTitle(currentSet + blockRound
                            + progressOffset + "/9");
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_coach_exercise);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Any other value plays no music and leaves mediaPlayer null.
        switch (Settings.choosen_music) {
            case 1:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.music1);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 2:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.music2);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 3:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.music3);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 4:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.stille30s);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
        }

		pauseButton = (ImageButton) findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(this);

		timerText = (TextView) findViewById(R.id.timer20);
		timerText.setText(exerciseValue / 1000 + "");
		timer.start();

		if (timer.isRunning()) {
			// Polls the countdown every 100 ms and updates the timer views on the UI thread
			timerThread = new Thread() {

				@SuppressLint("CutPasteId")
				@Override
				public void run() {
					try {
						while (!isInterrupted()) {
							Thread.sleep(100);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Remaining milliseconds are floored to whole seconds, so 999
									// ms gives 0, which triggers finishExercise and then the bell.
									Integer time = ((int) timer
											.getRemainingMillis()) / 1000;
									String value = time.toString();
									// From 9 seconds down, the count moves to the timer view and
									// timer20 is blanked.
									if (time < 10) {
										timerText = (TextView) findViewById(R.id.timer);
										timerText.setText(value);
										timerText = (TextView) findViewById(R.id.timer20);
										timerText.setText("");
										if (time <= 0) {
											finishExercise();
											playBell();
										}
									} else {
										timerText = (TextView) findViewById(R.id.timer20);
										timerText.setText(value);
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
		loadExerciseMedia();

        if (workoutNumber == 5)
            getSupportActionBar().setTitle(currentSet + blockRound
                    + progressOffset + "/12");
        else
            getSupportActionBar().setTitle(currentSet + blockRound
                    + progressOffset + "/9");

	}

	/**
	 * Every branch is treated as handled, and the method returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.text_in_actionbar:
			videoView = (VideoView) findViewById(R.id.videoView);
			exerciseImage = (ImageView) findViewById(R.id.imageView1);
			TextView exerciseText = (TextView) findViewById(R.id.uebungstext);
			if (videoView.isPlaying() == false) {
				if (exerciseText.getVisibility() == View.VISIBLE) {
					item.setIcon(R.drawable.indiv_text_button);
					exerciseText.setVisibility(View.GONE);
					exerciseImage.setVisibility(View.VISIBLE);
				} else {
					item.setIcon(R.drawable.indiv_image_button);
					exerciseText.setVisibility(View.VISIBLE);
					exerciseImage.setVisibility(View.GONE);
				}

			} else {
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
			}
			break;

		case R.id.video:
			setupVideo();
			break;
		case android.R.id.home:
			videoView = (VideoView) findViewById(R.id.videoView);
			if (videoView.isPlaying() == true) {

				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
			} else {

				confirmQuit();
			}
			break;
		}
		return true;
	}

	/**
	 * Pauses the timer and the music whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		timer.stop();
	}

	/**
	 * Restarts both on every return to the foreground, even after the pause button stopped them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		timer.resume();
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

}

/*
 * Repetition-exercise screen of the shortened coach, used for one round of a three-round block.
 * onCreate keeps the screen on, starts looping background music chosen by Settings.choosen_music,
 * and shows exerciseValue repetitions plus a progress title. The done button releases the music,
 * raises blockRound and opens either the rating screen, after the third round, or the next
 * preview. Music is paused and resumed with the activity, and quitting through the dialog releases
 * it and resets blockRound.
 */
package com.bratenia.personal_coach_shortened;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.personal_coach.ExerciseKeys;

public class ExerciseRepetitionShortened extends ExerciseKeys implements
		View.OnClickListener {

	/**
	 * Stays null when Settings.choosen_music is outside 1 to 4, so every use below checks it for
	 * null first.
	 */
	public MediaPlayer player;

	ImageButton doneButton;
	TextView repetitionsView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_coach_repetition);

		// im eigenen Handydesign sollte der Screen nie ausgehen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// choose which music to play for background
		switch (Settings.choosen_music) {
		// Each switch has a single case, so only the one matching setting creates and starts a
		// looping player.
		case 1:
			player = MediaPlayer
					.create(ExerciseRepetitionShortened.this, R.raw.music1);
			player.setLooping(true);
			player.start();
		}
		// music
		switch (Settings.choosen_music) {
		case 2:
			player = MediaPlayer
					.create(ExerciseRepetitionShortened.this, R.raw.music2);
			player.setLooping(true);
			player.start();
		}
		// music
		switch (Settings.choosen_music) {
		case 3:
			player = MediaPlayer
					.create(ExerciseRepetitionShortened.this, R.raw.music3);
			player.setLooping(true);
			player.start();
		}
		// silent music
		switch (Settings.choosen_music) {
		case 4:
			player = MediaPlayer.create(ExerciseRepetitionShortened.this, R.raw.stille30s);
			player.setLooping(true);
			player.start();
		}

		loadExerciseMedia();
		// Only the first round of a block calls loadSeconds; rounds 1 and 2 show the value already
		// held, which finishExercise passes through adjustTimeValue.
		if(blockRound==0){
			loadSeconds();
		}
		// Repetitions text
		repetitionsView = (TextView) findViewById(R.id.repetitions);
		repetitionsView.setText(exerciseValue + " "
				+ getString(R.string.repetitions));

		// doneButton
		doneButton = (ImageButton) findViewById(R.id.repetition_done);
		doneButton.setOnClickListener(this);

		// Set the action bar depending on number of exercise
		if(workoutNumber==5){
			// The title counts the current step of the workout: 12 steps for workout 5, 9 for the
			// others. For example, currentSet 2, blockRound 0 and progressOffset 2 show 4/9.
			getSupportActionBar().setTitle((currentSet+blockRound+progressOffset)+"/12");
		}
		else{
			getSupportActionBar().setTitle((currentSet+blockRound+progressOffset)+"/9");
		}
		

	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		switch (id) {
		case R.id.repetition_done:
			finishExercise();
			break;
		}
	}

	public void finishExercise() {
		// The player is released and nulled here because onPause runs after finish, and its null
		// check keeps it from calling isPlaying on a released MediaPlayer.
		finish();
		if (player != null && player.isPlaying()) {
			player.stop();

		}
		// stop music after finishing exercise
		if (player != null) {
			player.release();
		}
		player = null;
		
		blockRound++;

		// blockRound counts finished rounds. When it goes from 2 to 3 the block is complete: the
		// rating screen opens and the counter returns to 0 for the next block.
		if (blockRound > 2) {
			Intent ratingIntent = new Intent(ExerciseRepetitionShortened.this,
					BewerteExerciseShortened.class);
			startActivity(ratingIntent);
			blockRound=0;
		} else {
			Intent previewIntent = new Intent(ExerciseRepetitionShortened.this,
					VorschauExerciseShortened.class);
			startActivity(previewIntent);
			// Called only when another round of the same block follows, not after the third round.
			adjustTimeValue();

		}
	}

	// ***********************OPTIONMENU********************************************
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:

			videoView = (VideoView) findViewById(R.id.videoView);

			// Home behaves like back: a playing video is closed and the image restored; only
			// otherwise is the quit dialog shown.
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
			setupVideo();
			break;
		case R.id.text_in_actionbar:

			videoView = (VideoView) findViewById(R.id.videoView);
			exerciseImage = (ImageView) findViewById(R.id.imageView1);
			TextView Uebungstext = (TextView) findViewById(R.id.uebungstext);

			// A playing video is closed first; otherwise the click swaps the explanation text and
			// the exercise image.
			if (videoView.isPlaying()) {
				videoView = (VideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
				videoView.stopPlayback();
			} else if (Uebungstext.getVisibility() == View.VISIBLE) {
				// The icon shows the mode the next click switches to.
				item.setIcon(R.drawable.indiv_text_button);

				Uebungstext.setVisibility(View.GONE);
				exerciseImage.setVisibility(View.VISIBLE);
			} else {
				item.setIcon(R.drawable.indiv_image_button);
				Uebungstext.setVisibility(View.VISIBLE);
				exerciseImage.setVisibility(View.GONE);
			}
			break;
		}
		return true;
	}

	
	@Override
	public void onBackPressed() {
		// do whats quit does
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
	protected void onPause() {
		super.onPause();

		// music
		if (player != null && player.isPlaying()) {
			// Only a playing player is paused; onResume later restarts it.
			player.pause();

		}
	}
	@Override
	public void onResume() {
		super.onResume();

		// music
		if (player != null) {
			// Restarts the paused music. It also runs after onCreate, when the player has already
			// started.
			player.start();
		}
	}

	@Override
	public void confirmQuit() {
		// Quit and return to mainscreen at click on back arrow in actionbar
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.quit_workout));

		builder.setMessage(getString(R.string.quit_workout_dialog));

		builder.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						finish();
						Intent intent = new Intent(ExerciseRepetitionShortened.this,
								MainActivity.class);
						startActivity(intent);
						// Resetting blockRound means a later workout starts its first block at
						// round 0 again.
						blockRound = 0;
						// The player is stopped, released and nulled so the music does not outlive
						// the screen.
						if (player != null && player.isPlaying()) {
							player.stop();
						}
						if (player != null) {
							player.release();
						}
						player = null;
					}
				});
		// Second button -> just close the dialog
				builder.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});

		builder.show();
	}
	
	
}

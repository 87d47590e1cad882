/*
 * Screen for a repetition-based exercise chosen from the exercise list. It loops the chosen music
 * and shows the saved repetition count along with the exercise image, text or video. Pressing Done
 * stops and releases the music and opens the rating screen, which stores that count and can raise
 * or lower it by two. Quitting through back or home asks first, then returns to the exercise list
 * and also releases the music.
 */
package com.bratenia.uebungen_liste;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;

public class ExerciseListRepetition extends ZeigeUebung implements
		View.OnClickListener {

	TextView repetitionsText;

	public MediaPlayer player;

	ImageButton doneButton;

	/**
	 * Finishing first keeps this screen off the back stack; the player is stopped, released and
	 * nulled so that onPause, which still runs after finish, skips it.
	 */
	private void finishExercise() {
		finish();
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		if (player != null)
			player.release();
		player = null;

		this.startActivity(new Intent(this, BewerteExerciseFormList.class));
	}

	@Override
	public void confirmQuit() {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				this);
		alert.setTitle(getString(R.string.quit_workout));
		alert.setMessage(getString(R.string.quit_workout_dialog));

		alert.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// Mirrors finishExercise but returns to the exercise list without going
						// through the rating screen.
						finish();
						Intent uebung = new Intent(
								ExerciseListRepetition.this,
								ExercisesListActivity.class);
						startActivity(uebung);

						if (player != null && player.isPlaying()) {
							player.stop();
						}
						if (player != null)
							player.release();
						player = null;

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

	@Override
	public void onBackPressed() {
		this.videoView2 = (VideoView) findViewById(R.id.videoView);
		// A playing video is closed on back instead of leaving; only otherwise is quitting
		// confirmed.
		if (videoView2.isPlaying()) {
			this.videoView2 = (VideoView) findViewById(R.id.videoView);
			videoView2.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			videoView2.stopPlayback();
		} else
			confirmQuit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repetition_done:
			this.finishExercise();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_repetition);

		// Looped, so the music runs for as long as the user takes; values other than 1 to 4 leave
		// player null, which each later use checks.
		switch (Settings.choosen_music) {

		case 1:
			this.player = MediaPlayer.create(this, R.raw.music1);
			this.player.setLooping(true);
			this.player.start();
			break;
		case 2:
			this.player = MediaPlayer.create(this, R.raw.music2);
			this.player.setLooping(true);
			this.player.start();
			break;
		case 3:
			this.player = MediaPlayer.create(this, R.raw.music3);
			this.player.setLooping(true);
			this.player.start();
			break;
		case 4:
			this.player = MediaPlayer.create(this, R.raw.stille30s);
			this.player.setLooping(true);
			this.player.start();
			break;
		}

		this.initViews();

		repetitionsText = (TextView) findViewById(R.id.repetitions);
		// The count is printed as stored, followed by the localized repetitions string.
		repetitionsText.setText(this.savedValue + " "
				+ getString(R.string.repetitions));

		doneButton = (ImageButton) findViewById(R.id.repetition_done);
		doneButton.setOnClickListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.video:

			setupVideo();
			break;

		case android.R.id.home:

			videoView2 = (VideoView) findViewById(R.id.videoView);
			if (videoView2.isPlaying()) {
				videoView2 = (VideoView) findViewById(R.id.videoView);
				videoView2.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				videoView2.stopPlayback();

			} else
				confirmQuit();

			break;

		case R.id.text_in_actionbar:
			videoView2 = (VideoView) findViewById(R.id.videoView);
			imageView = (ImageView) findViewById(R.id.imageView1);
			TextView exercise_manual = (TextView) findViewById(R.id.uebungstext);

			// A playing video is closed first; otherwise the written instructions and the image
			// swap places and the item icon changes with them.
			if (videoView2.isPlaying()) {
				videoView2 = (VideoView) findViewById(R.id.videoView);
				videoView2.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				videoView2.stopPlayback();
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

		// All items report the selection as handled.
		return true;
	}

	protected void onPause() {
		super.onPause();

		// Only paused here, not released; onResume restarts it, and onResume also runs right after
		// onCreate.
		if (this.player != null && this.player.isPlaying())
			this.player.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.player != null)
			this.player.start();
	}

}

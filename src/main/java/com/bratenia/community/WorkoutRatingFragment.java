/*
 * Shows a screen after the workout that plays a closing sound and asks for a difficulty choice.
 * Then, unless the host activity reports the workout as own or already rated, it asks for a star
 * rating before handing both values to sendRating. onCreateView routes both image buttons to
 * onClick and copies the star value into the rating field through a RatingBar listener, and
 * onClick reads that field and the checked radio button. The fragment registers as the activity's
 * back listener, so a back press here only shows a toast.
 */
package com.bratenia.community;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import com.bratenia.bikinibody.R;
import com.bratenia.community.base.ExerciseFragment;

public class WorkoutRatingFragment extends ExerciseFragment implements View.OnClickListener,
		CommunityMainActivity.BackNavigationListener {

	View				layout;
	int					rating;
	RadioGroup	difficultyGroup;
	int					difficulty;

	private ProgressDialog	progressDialog;

	private void playCompletionSound() {

		// No reference to the player is kept; the completion listener releases it once the sound
		// has played.
		final MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.training_beendet);

		mp.start();

		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) {

				mp.release();

			}
		});

	}
	
	private void showRatingLayout() {

		this.layout.findViewById(R.id.workout_difficulty_layout).setVisibility(View.GONE);
		this.layout.findViewById(R.id.workout_rating_layout).setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onBack() {

		Toast.makeText(this.getActivity(), "You have to rate this workout!", Toast.LENGTH_SHORT)
				.show();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// If the difficulty button is clicked
		case R.id.difficulty_btn:

			int checked = difficultyGroup.getCheckedRadioButtonId();

			// getCheckedRadioButtonId returns -1 when no button is selected, so the toast asks for
			// a choice instead of a difficulty being stored.
			if (checked != -1) {

				Log.d("Check", "" + difficultyGroup.indexOfChild(layout.findViewById(checked)));

				// The checked button's position in the group plus one gives the difficulty, e.g.
				// the third button yields 3.
				this.difficulty = difficultyGroup.indexOfChild(layout.findViewById(checked)) + 1;

				if (((CommunityMainActivity)getActivity()).isOwnOrAlreadyRated()) {
					
					// For own or already rated workouts the star step is skipped and 0 is passed
					// as the rating.
					sendRating(0, this.difficulty);
					
				} else {
					
					showRatingLayout();
					
				}

			} else {

				Toast.makeText(this.getActivity(), "You have to rate this workout!",
						Toast.LENGTH_SHORT).show();

			}

			break;

		case R.id.rate_workoutBtn:
			// The rating stays 0 until the bar reports a value, and the int cast truncates, so a
			// half star (0.5) still counts as unrated.
			if (this.rating == 0) {
				Toast.makeText(this.getActivity(), "You have to rate this workout!",
						Toast.LENGTH_SHORT).show();
			} else {
				sendRating(this.rating, this.difficulty);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.layout = inflater.inflate(R.layout.community_workout_rating, container, false);

		this.progressDialog = new ProgressDialog(this.getActivity());
		this.progressDialog.setMessage("Please wait...");

		layout.setBackgroundColor(0x92000000);

		playCompletionSound();

		this.difficultyGroup = (RadioGroup) layout.findViewById(R.id.radioGroup1);
		ImageButton difficulty_btn = (ImageButton) layout.findViewById(R.id.difficulty_btn);
		difficulty_btn.setOnClickListener(this);

		ImageButton rate_workout_btn = (ImageButton) layout.findViewById(R.id.rate_workoutBtn);
		rate_workout_btn.setOnClickListener(this);

		RatingBar rBar = (RatingBar) this.layout.findViewById(R.id.ratingBar2);
		rBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar rBar, float rating, boolean fromUser) {

				WorkoutRatingFragment.this.rating = (int) rBar.getRating();

			}
		});
		
		((CommunityMainActivity)getActivity()).setNavigationState(3);
		
		((CommunityMainActivity)getActivity()).setBackNavigationListener(this);

		return this.layout;

	}

}

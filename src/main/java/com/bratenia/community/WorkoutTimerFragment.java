/*
 * Runs a timed workout that steps through getWorkoutItem().getInterleavedDurations(), starting
 * with a rest phase at index 0 and treating odd indexes as exercises. startPhase creates a fresh
 * interval timer for each phase, and a background thread polls it every 100 ms and posts countdown
 * updates to the UI thread. When a phase reaches zero, the update advances exerciseIndex and calls
 * startPhase again, or calls finishWorkout after the last entry. The exercising flag, roundNumber
 * and the media players are shared by these callbacks, the pause button and the quit dialog, and
 * both exit paths go through releasePlayers.
 */
package com.bratenia.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratenia.bikinibody.R;
import com.bratenia.bikinibody.Settings;
import com.bratenia.community.base.ExerciseFragment;
import com.bratenia.interval.IntervalActivity;
import com.bratenia.interval.IntervalActivityImpl;

public class WorkoutTimerFragment extends ExerciseFragment implements View.OnClickListener,
		CommunityMainActivity.BackNavigationListener {

	/**
	 * Index of the running phase within the interleaved duration list.
	 */
	private int	exerciseIndex;
	/**
	 * Round shown in the toolbar as roundNumber/exerciseCount; it is incremented after each
	 * bindExercise, so it stays one ahead of the index that was bound.
	 */
	private int	roundNumber;
	TextView	timerView;
	TextView	secondaryTimerView;
	/**
	 * True during an exercise phase; it decides which music plays, which title is shown and which
	 * player pause and resume act on.
	 */
	boolean		exercising	= false;

	IntervalActivity	timer;

	View				layout;
	MediaPlayer			musicPlayer;
	ImageButton			pauseButton;

	public static String	LOG_TAG	= "LOGGER_COMMUNITY";

	private void setupViews(final View rootView) {

		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.interactionListener.setToolbarState(this.getActivity(), false);

		this.pauseButton = (ImageButton) rootView.findViewById(R.id.pauseButton);
		this.pauseButton.setOnClickListener(this);

		this.secondaryTimerView = (TextView) rootView.findViewById(R.id.timer20);

	}

	private void startPhase(final View view, final int seconds) {

		// Music from the previous phase is paused before the new phase decides whether to play
		// any.
		pauseMusic();

		// Ticks every 1000 ms for the length of the phase, e.g. a 30 second phase gives 30000 ms.
		this.timer = new IntervalActivityImpl(1000L, seconds * 1000);

		if (this.exercising) {

			// The last exercise's player is released before a new one replaces it.
			if (this.musicPlayer != null) {
				this.musicPlayer.release();
				this.musicPlayer = null;
			}

			// Values 1 to 4 each start a looping track; any other value leaves musicPlayer null,
			// and the later null checks then skip music.
			switch (Settings.choosen_music) {
				case 1:
					this.musicPlayer = MediaPlayer.create(getActivity(), R.raw.music1);
					this.musicPlayer.setLooping(true);
					this.musicPlayer.start();
					break;
				case 2:
					this.musicPlayer = MediaPlayer.create(getActivity(), R.raw.music2);
					this.musicPlayer.setLooping(true);
					this.musicPlayer.start();
					break;
				case 3:
					this.musicPlayer = MediaPlayer.create(getActivity(), R.raw.music3);
					this.musicPlayer.setLooping(true);
					this.musicPlayer.start();
					break;
				case 4:
					this.musicPlayer = MediaPlayer.create(getActivity(), R.raw.stille30s);
					this.musicPlayer.setLooping(true);
					this.musicPlayer.start();

					break;
				default:
					break;
			}

			((CommunityMainActivity) getActivity())
					.setToolbarTitle(this.roundNumber + "/" + getWorkoutItem().getExerciseCount());

		}
		else {

			((CommunityMainActivity) getActivity())
					.setToolbarTitle(getString(R.string.erholungsphase) + " " + this.roundNumber + "/"
							+ getWorkoutItem().getExerciseCount());

			prepareIntroSound();

		}

		// The full length shows in the secondary view until the countdown drops below 11.
		this.secondaryTimerView.setText("" + seconds);

		this.timer.start();

		// The polling thread only starts if the timer reports running right after start.
		if (this.timer.isRunning()) {

			// Polls the timer and updates the countdown on the UI thread
			Thread t = new Thread() {

				@Override
				public void run() {

					try {

						// The loop ends only when the fragment no longer has an activity or the
						// thread is interrupted.
						while (!isInterrupted()) {

							Thread.sleep(100);

							if (getActivity() == null) return;

							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {

									// The division truncates, e.g. 10999 ms remaining shows as 10.
									Integer i = (int) (WorkoutTimerFragment.this.timer.getRemainingMillis()) / 1000;

									String time = i.toString();

									// Below 11 seconds the main timer view takes over the
									// countdown and the secondary view is cleared.
									if (i < 11) {
										if (!WorkoutTimerFragment.this.exercising) {
											// During rest, only when the count is exactly 5;
											// pauseReady is cleared first, so later ticks at 5 do
											// not prepare the pause sound again.
											if (i < 6 && i > 4) {
												if (pauseReady) {
													pauseReady = false;
													preparePauseSound();
												}
											}
										}

										WorkoutTimerFragment.this.timerView = (TextView) view.findViewById(R.id.timer);
										WorkoutTimerFragment.this.timerView.setText(time);
										WorkoutTimerFragment.this.secondaryTimerView = (TextView) view.findViewById(R.id.timer20);
										WorkoutTimerFragment.this.secondaryTimerView.setText("");

									}
									else {

										WorkoutTimerFragment.this.secondaryTimerView = (TextView) view.findViewById(R.id.timer20);
										WorkoutTimerFragment.this.secondaryTimerView.setText(time);

									}

									if (i <= 0) {

										WorkoutTimerFragment.this.exerciseIndex++;

										// For example, with 5 durations the indexes run from 0 to
										// 4; the increment after index 4 gives 5, and
										// finishWorkout runs.
										if (getWorkoutItem().getInterleavedDurations().size() > WorkoutTimerFragment.this.exerciseIndex) {

											// Even phases are rest phases, odd phases are exercises
											if (WorkoutTimerFragment.this.exerciseIndex % 2 == 0) {

												WorkoutTimerFragment.this.exercising = false;

												playBell();

												// The next exercise is bound with the current round
												// before roundNumber moves on.
												bindExercise(view, getWorkoutItem(), WorkoutTimerFragment.this.roundNumber);
												WorkoutTimerFragment.this.roundNumber++;
											}
											else {
												// seconds is the length of the rest that just ended,
												// so the bell sounds on entering an exercise only
												// after a rest of 5 seconds or less.
												if (seconds <= 5) {
													playBell();
												}
												WorkoutTimerFragment.this.exercising = true;
											}

											WorkoutTimerFragment.this.timerView.setText("");

											// The next phase is started from inside this UI
											// runnable with the new index's duration.
											startPhase(view, getWorkoutItem().getInterleavedDurations().get(WorkoutTimerFragment.this.exerciseIndex));

										}
										else {

											finishWorkout();

										}

									}

								}

							});

						}

					}
					catch (InterruptedException e) {
					}

				}
			};

			t.start();

		}

	}

	private void finishWorkout() {

		releasePlayers();

		this.timer.reset();

		((CommunityMainActivity) getActivity())
				.setNavigationState(0);

		interactionListener.setToolbarState(getActivity(), true);

		// In test mode the back stack is popped, without saving history or showing the rating
		// screen.
		if (((CommunityMainActivity) getActivity()).isTestMode()) {

			getFragmentManager().popBackStack();

		}
		else {

			saveWorkoutHistory(getWorkoutItem().getSessionName());

			WorkoutRatingFragment workoutFinishedFragment = new WorkoutRatingFragment();

			FragmentTransaction transaction = getFragmentManager().beginTransaction();

			// The rating fragment replaces this one without a back stack entry.
			transaction.replace(R.id.fragment_container, workoutFinishedFragment);
			transaction.commit();

		}

	}

	private void pauseMusic() {

		if (musicPlayer != null && musicPlayer.isPlaying()) {

			musicPlayer.pause();

		}

	}

	private void pauseBackgroundMusic() {

		// The pause sound is only paused during rest and while pauseReady is false, matching the
		// resume condition in onClick.
		if (this.pausePlayer != null && !this.exercising && !pauseReady) {

			this.pausePlayer.pause();

		}

	}

	private void releasePlayers() {

		// Clearing pauseReady keeps the polling thread from preparing the pause sound after the
		// workout has ended.
		this.pauseReady = false;

		timer.stop();
		timer.reset();

		try {

			if (musicPlayer != null && musicPlayer.isPlaying()) {

				musicPlayer.stop();

			}

			if (musicPlayer != null) {

				musicPlayer.release();
				musicPlayer = null;

			}

			// The pause and intro players are stopped and released only while they are playing.
			if (this.pausePlayer != null && this.pausePlayer.isPlaying()) {

				this.pausePlayer.stop();
				this.pausePlayer.release();
				this.pausePlayer = null;

			}

			if (this.introPlayer != null && this.introPlayer.isPlaying()) {

				this.introPlayer.stop();
				this.introPlayer.release();
				this.introPlayer = null;

			}

		}
		catch (Exception e) {

			// Any exception from the players is logged, so the caller's navigation still runs.
			Log.e("Mediaplayer-Exception", e.toString());

		}

	}

	@Override
	public void onBack() {

		// The current navigation state becomes backTarget and decides how many back stack entries
		// the quit dialog pops.
		showQuitDialog(((CommunityMainActivity) getActivity()).getNavigationState());

	}

	public void showQuitDialog(final int backTarget) {

		final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());

		adb.setTitle(getString(R.string.quit_workout));

		adb.setMessage(getString(R.string.quit_workout_dialog));

		adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int wich) {

				((CommunityMainActivity) getActivity()).setNavigationState(0);

				((CommunityMainActivity) getActivity()).getToolbar().setTitle("");

				releasePlayers();

				setDrawerLocked(false);
				interactionListener.setToolbarState(getActivity(), true);

				clearSubtitle();

				// Navigation state 1 needs one more back stack entry popped
				if (backTarget == 1) {

					getFragmentManager().popBackStack();
					getFragmentManager().popBackStack();

				}
				else {

					getFragmentManager().popBackStack();

				}

			}

		});

		// Choosing no only closes the dialog; onBack does not stop the timer, so the phase keeps
		// counting.
		adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int wich) {

			}

		});

		adb.show();

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.pauseButton:
				ImageView playPauseButton = (ImageView) this.layout.findViewById(R.id.play_pause_button);

				// One button toggles between pause and resume, based on whether the timer is
				// running.
				if (this.timer.isRunning()) {

					this.timer.stop();

					pauseMusic();

					pauseBackgroundMusic();

					this.interactionListener.setToolbarTitle(getString(R.string.pause));

					playPauseButton.setImageResource(R.drawable.four_play);

				}
				else {

					playPauseButton.setImageResource(R.drawable.four_pause);

					this.timer.resume();

					// On resume, music restarts only during an exercise, and the pause sound only
					// during rest while pauseReady is false.
					if (this.musicPlayer != null && this.exercising) {

						this.musicPlayer.start();

					}

					if (this.pausePlayer != null && !this.exercising && !pauseReady) {

						this.pausePlayer.start();

					}

					// Restores the phase title that the pause label replaced.
					if (this.exercising) {

						((CommunityMainActivity) getActivity())
								.setToolbarTitle(this.roundNumber + "/" + getWorkoutItem().getExerciseCount());

					}
					else {

						((CommunityMainActivity) getActivity())
								.setToolbarTitle(getString(R.string.erholungsphase) + " " + this.roundNumber + "/"
										+ getWorkoutItem().getExerciseCount());

					}

				}
				break;
			default:
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inherited video handling works on the view that super inflates, so that view is shown.
		this.layout = super.onCreateView(inflater, container, savedInstanceState);

		// Both counters are reset, so every new view starts at the first rest phase.
		this.exerciseIndex = 0;

		this.roundNumber = 0;

		setupViews(this.layout);

		checkAlreadyRated(getWorkoutItem().getSessionName());
		
		// The first exercise is bound with round 0, rest phase 0 starts, and roundNumber then
		// becomes 1. The title below therefore shows rest 1/N and overwrites the round 0 title
		// that startPhase set.
		bindExercise(this.layout, getWorkoutItem(), this.roundNumber);

		startPhase(this.layout, getWorkoutItem().getInterleavedDurations().get(this.exerciseIndex));

		this.roundNumber++;

		((CommunityMainActivity) getActivity()).setToolbarTitle(getString(R.string.erholungsphase)
				+ " " + this.roundNumber + "/" + getWorkoutItem().getExerciseCount());

		setHasOptionsMenu(true);

		((CommunityMainActivity) getActivity()).setBackNavigationListener(this);

		setDrawerLocked(true);

		return this.layout;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;

		// videoView is looked up on every call, so the home case can check whether it is playing.
		this.videoView = (VideoView) this.layout.findViewById(R.id.videoView);

		Log.d("LOGGER", "OnOptionsSelected");

		switch (item.getItemId()) {

			case R.id.text_in_actionbar:

				this.videoView = (VideoView) this.layout.findViewById(R.id.videoView);
				this.imageView = (ImageView) this.layout.findViewById(R.id.imageView1);
				TextView textView = (TextView) this.layout.findViewById(R.id.uebungstext);

				// While a video plays, this item stops it and shows the image. Otherwise it
				// switches between the exercise text and the image and swaps the icon to match.
				if (this.videoView.isPlaying()) {

					this.videoView = (VideoView) this.layout.findViewById(R.id.videoView);

					this.videoView.setVisibility(View.GONE);
					this.imageView.setVisibility(View.VISIBLE);

					this.videoView.stopPlayback();

				}
				else if (textView.getVisibility() == View.VISIBLE) {

					item.setIcon(R.drawable.indiv_text_button);
					textView.setVisibility(View.GONE);
					this.imageView.setVisibility(View.VISIBLE);

				}
				else {

					item.setIcon(R.drawable.indiv_image_button);
					textView.setVisibility(View.VISIBLE);
					this.imageView.setVisibility(View.GONE);

				}

				handled = true;

				break;

			case R.id.video:

				startVideo();

				handled = true;
				break;

			case android.R.id.home:

				// Home first closes a running video and asks to quit the workout only if no video
				// is playing.
				if (this.videoView.isPlaying()) {

					this.videoView = (VideoView) this.layout.findViewById(R.id.videoView);

					this.videoView.setVisibility(View.GONE);
					this.imageView.setVisibility(View.VISIBLE);

					this.videoView.stopPlayback();

				}
				else {

					showQuitDialog(((CommunityMainActivity) getActivity()).getNavigationState());

				}

				handled = true;
				break;

			default:
				break;
		}

		return handled;

	}

	@Override
	public void onPause() {

		super.onPause();

		// Only the music is paused here; the timer is not stopped.
		if (this.musicPlayer != null && this.musicPlayer.isPlaying()) {

			this.musicPlayer.pause();

		}

	}

}

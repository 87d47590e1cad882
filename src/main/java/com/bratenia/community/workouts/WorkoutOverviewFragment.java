/*
 * Shows the details of the workout picked in the community list and starts it on request.
 * onCreateView reads the chosen item from the activity by its stored index, fills the header,
 * lists the steps, wires the start button and hands a new WorkoutTimerFragment to the host through
 * FragmentNavigator. Pressing start then passes that same fragment to the host's replaceFragment
 * or addFragment.
 */
package com.bratenia.community.workouts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.community.CommunityMainActivity;
import com.bratenia.community.WorkoutTimerFragment;
import com.bratenia.community.base.ExerciseFragment;
import com.bratenia.community.listeners.FragmentNavigator;
import com.bratenia.community.crypto.TrainingStep;
import com.bratenia.community.crypto.WorkoutData;
import com.bratenia.iap.IapChecker;

public class WorkoutOverviewFragment extends ExerciseFragment implements View.OnClickListener
{
	private WorkoutOverviewAdapter exerciseAdapter;
	ListView exerciseList;
	WorkoutData workout;
	FragmentNavigator listener;
	String fragmentTag;
	Fragment fragment;

	public WorkoutOverviewFragment()
	{
	}

	private void setupStartButton(View v)
	{
		ImageButton startButton = (ImageButton) v.findViewById(R.id.start_workout);
		startButton.setOnClickListener(this);
		((CommunityMainActivity) getActivity()).setTestMode(false);
	}

	private void setupExerciseList(View v)
	{
		exerciseList = (ListView) v.findViewById(R.id.my_listview);
		String[] exercises = workout.splitExerciseIndices();
		TrainingStep[] segments = workout.buildSteps(getActivity());
		exerciseAdapter = new WorkoutOverviewAdapter(getActivity(), segments, exercises);
		exerciseList.setAdapter(exerciseAdapter);
	}

	private void bindWorkoutHeader(View v)
	{
		// The index was stored by the list fragment when the row was tapped; it must still be
		// valid for the activity's current item list.
		int menuIndex = ((CommunityMainActivity) getActivity()).getMenuIndex();

		workout = ((CommunityMainActivity) getActivity()).getItems().get(menuIndex);

		TextView workoutName = (TextView) v.findViewById(R.id.header_workout_name);
		RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
		TextView hitsTextview = (TextView) v.findViewById(R.id.hits_textview);
		TextView dateTextview = (TextView) v.findViewById(R.id.date_textview);
		TextView authorTextview = (TextView) v.findViewById(R.id.author_textview);
		TextView countOfExercises = (TextView) v.findViewById(R.id.count_of_exercises);

		workoutName.setText(workout.getSessionName());
		ratingBar.setRating((float) workout.getRating());
		hitsTextview.setText("" + workout.getHits());
		dateTextview.setText(workout.getDate());
		authorTextview.setText(workout.getAuthor());
		countOfExercises.setText("" + workout.getExerciseCount());
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		try
		{
			// The host activity must implement FragmentNavigator; any other host fails here at
			// attach time with a ClassCastException.
			listener = (FragmentNavigator) context;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(context.toString() + " must implement MyInterface");
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.start_workout :
				((CommunityMainActivity) getActivity()).setNavigationState(1);

				// An IapChecker is created for the activity before the static adsRemoved flag is
				// read.
				new IapChecker(getActivity());

				// Without removed ads replaceFragment is used, otherwise addFragment, both with
				// the timer fragment and tag made in onCreateView.
				if (!IapChecker.adsRemoved) {
					listener.replaceFragment(fragment, fragmentTag);
				} else {
					listener.addFragment(fragment, fragmentTag);
				}
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.community_overview_workout, container, false);

		view.setBackgroundColor(0x92000000);

		// The header step sets workout, which setupExerciseList needs, so this order must hold.
		bindWorkoutHeader(view);
		setupExerciseList(view);
		setupStartButton(view);
		// The timer fragment and its tag are kept in fields so onClick can pass the same instance
		// to the host later.
		fragment = new WorkoutTimerFragment();
		fragmentTag = "TrainingFragment";
		listener.showFragment(fragment, fragmentTag);
		return view;
	}
}

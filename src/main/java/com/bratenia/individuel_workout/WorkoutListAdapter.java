/*
 * Adapts a list of saved workouts to a ListView, one row per workout. The adapter keeps the
 * caller's list itself. getView reuses recycled rows through a ViewHolder stored as each row's
 * tag. It then fills in the name, the exercise and pause times with an " s" suffix, the exercise
 * count, and the exercise codes expanded into localized names. expandCodes uses the same code set
 * and fallback as BaseWorkoutActivity.loadWorkout, but reads the names from string resources.
 */
package com.bratenia.individuel_workout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.individuel_workout.database.SavedWorkout;

import java.util.List;

public class WorkoutListAdapter extends BaseAdapter 
{
	/**
	 * Kept as the same list object the caller passed in. getCount, getItem and getView read it on
	 * every call.
	 */
	private List<SavedWorkout> workouts;
	private LayoutInflater inflater;
	/**
	 * Used only by expandCodes to look up the exercise name strings.
	 */
	Context context;


	public WorkoutListAdapter(Context context,
			List<SavedWorkout> workouts) 
	{
		this.context = context;
		this.workouts = workouts;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() 
	{
		return workouts.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return workouts.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A ViewHolder keeps references to children views to avoid
		// unneccessary calls to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly,
		// there is no need to reinflate it.
		if (convertView == null) 
		{
			// Inflated with a null parent, so the ListView does not supply layout parameters for
			// the row's root.
			convertView = inflater.inflate(R.layout.load_workout_list_item,null);

			// Creates a ViewHolder and store references to the children views
			holder = new ViewHolder();
			holder.titleView = 
					(TextView) convertView.findViewById(R.id.title);
			holder.exerciseTimeView = 
					(TextView) convertView.findViewById(R.id.exerciseTime);
			holder.pauseTimeView = 
					(TextView) convertView.findViewById(R.id.pauseTime);
			holder.exerciseCountView =
					(TextView) convertView.findViewById(R.id.exerciseNumber);
			holder.exercisesView = 
					(TextView) convertView.findViewById(R.id.exercises);


			// Stored as the tag so that a recycled row skips the five findViewById lookups.
			convertView.setTag(holder);
		} 
		else 
		{
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.

		holder.titleView.setText(workouts.get(position).getName());
		// Example: an exercise time of 30 is shown as "30 s".
		holder.exerciseTimeView.setText(workouts.get(position).getExerciseTime() + " s");
		holder.pauseTimeView.setText(workouts.get(position).getPauseTime() + " s");
		// The count is followed by a space, so 12 is shown as "12 ".
		holder.exerciseCountView.setText(workouts.get(position).getNumberOfExercises() + " ");
		holder.exercisesView.setText(expandCodes(workouts.get(position).getExercises()));

		return convertView;
	}

	/**
	 * Static nested class, so it holds no reference to the adapter. One instance is created per
	 * inflated row.
	 */
	static class ViewHolder
	{
		TextView titleView;
		TextView exerciseTimeView;
		TextView pauseTimeView;
		TextView exerciseCountView;
		TextView exercisesView;
	}

	/**
	 * Walks the string two characters at a time and appends one localized name per code, each
	 * followed by ", ", including the last. Example: "SqWa" gives the squat name, ", ", the wall
	 * sit name and a final ", ". An odd length makes charAt(i+1) throw on the final character.
	 */
	private String expandCodes(String exercises)
	{
		String result = "";
		String code;

		for(int i=0; i<exercises.length(); i=i+2)
		{
			code = "" + exercises.charAt(i) + exercises.charAt(i+1);

			switch (code) 
			{
				case "Aq":
					result = result + context.getResources()
							.getString(R.string.uebung_aqaman) + ", ";
					break;

				case "Bi":
					result = result + context.getResources()
							.getString(R.string.uebung_bicycle)+ ", ";
					break;

				case "Br":
					result = result + context.getResources()
							.getString(R.string.uebung_bridge) + ", ";
					break;

				case "Bu":
					result = result + context.getResources()
							.getString(R.string.uebung_burpee) + ", ";
					break;

				case "Cr":
					result = result + context.getResources()
							.getString(R.string.uebung_crunch) + ", ";
					break;

				case "Di":
					result = result + context.getResources()
							.getString(R.string.uebung_dips) + ", ";
					break;

				case "Do":
					result = result + context.getResources()
							.getString(R.string.uebung_donkeykick) + ", ";
					break;

				case "Fo":
					result = result + context.getResources()
							.getString(R.string.uebung_ua) + ", ";
					break;

				case "Si":
					result = result + context.getResources()
							.getString(R.string.uebung_seit)+ ", ";
					break;

				case "Hi":
					result = result + context.getResources()
							.getString(R.string.uebung_highknees)+ ", ";
					break;

				case "Ja":
					result = result + context.getResources()
							.getString(R.string.uebung_jumpingjack)+ ", ";
					break;

				case "Ju":
					result = result + context.getResources()
							.getString(R.string.uebung_jumping_mountain_climber) + ", ";
					break;

				case "Le":
					result = result + context.getResources()
							.getString(R.string.uebung_beinheben)+ ", ";
					break;

				case "Lu":
					result = result + context.getResources()
							.getString(R.string.uebung_ausfall) + ", ";
					break;

				case "Mo":
					result = result + context.getResources()
							.getString(R.string.uebung_bergsteiger)+ ", ";
					break;

				case "Pu":
					result = result + context.getResources()
							.getString(R.string.uebung_liegestuetzen) + ", ";
					break;

				case "Ro":
					result = result + context.getResources()
							.getString(R.string.uebung_liege_mit_drehung)+ ", ";
					break;

				case "Ru":
					result = result + context.getResources()
							.getString(R.string.uebung_russiantwist)+ ", ";
					break;

				case "SL":
					result = result + context.getResources()
							.getString(R.string.uebung_seitlicher_ausfall)+ ", ";
					break;

				case "Sq":
					result = result + context.getResources()
							.getString(R.string.uebung_kniebeugen)+ ", ";
					break;

				case "SJ":
					result = result + context.getResources()
							.getString(R.string.uebung_kniebeugen_mit_sprung)+ ", ";
					break;

				case "St":
					result = result + context.getResources()
							.getString(R.string.uebung_step_up) + ", ";
					break;

				case "Wa":
					result = result + context.getResources()
							.getString(R.string.uebung_wallsit) + ", ";
					break;

				// Unknown codes add the aquaman name, the same fallback as loadWorkout, so every
				// code pair contributes exactly one name.
				default:
					result = result + context.getResources()
							.getString(R.string.uebung_aqaman) + ", ";
					break;
			}
		}  	
		return result;
	}
}

/*
 * Shows the fragment's exercise list as one editable row per item. Each row has buttons that step
 * the time or the pause by 5, and a spinner that picks the exercise. Every change replaces the
 * ExerciseItem at that position with one rebuilt from the values the row shows, so the list
 * follows the screen. The choose button hands the row's spinner to the fragment and shows the
 * grid. The adapter also joins the list into dash-separated strings and totals exercise time for
 * the fragment's save path.
 */
package com.bratenia.community.create;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.community.WorkoutTimerFragment;
import com.bratenia.community.crypto.ExerciseItem;

import java.util.ArrayList;

/**
 * Custom ArrayAdapter to show the exercises of a workout in a ListView
 */
public class ExerciseListAdapter extends ArrayAdapter<ExerciseItem> {
    private final Context context;
    /**
     * The same list object the fragment adds rows to and removes rows from.
     */
    private final ArrayList<ExerciseItem> exercises;
    private CreateWorkoutFragment fragment;
    private ExerciseListHost host;
    String[] exerciseNames;
    String exerciseLabel;
    public ExerciseListAdapter(Context context, ArrayList<ExerciseItem> exercises, CreateWorkoutFragment fragment) {
        super(context, R.layout.list_item_for_community_workout, exercises);
        this.context = context;
        this.exercises = exercises;
        // The context must implement ExerciseListHost, or this cast throws.
        host = (ExerciseListHost) context;
        this.fragment = fragment;
        exerciseNames = context.getResources().getStringArray(R.array.exercises_array_community);
        exerciseLabel = context.getResources().getString(R.string.exercise);
    }

    static class ExerciseRowHolder {
        TextView timeCount;
        TextView pauseCount;
        TextView exerciseName;
        Spinner exerciseSpinner;
        Button plusTimeButton;
        Button minusTimeButton;
        Button plusPauseButton;
        Button minusPauseButton;
        Button chooseExerciseButton;

    }


    /**
     * Drops the last character, which is the dash the build methods add after every item. It needs
     * a non-empty string, which means at least one row.
     */
    private String removeTrailingDash(String string) {
        return string.substring(0, string.length() - 1);
    }

    /**
     * Parses the shown value, adds the step and accepts the result only from 10 to 990. For
     * example, 10 - 5 = 5 is refused, and 985 + 5 = 990 is accepted. After writing the new value,
     * it rebuilds the item from both text views and the spinner, so the change just written is
     * what gets stored.
     */
    private void adjustValue(TextView value, int adjustNumber, int position, ExerciseRowHolder holder) {
        int time = Integer.parseInt(value.getText().toString());
        time += adjustNumber;
        if (time > 9 && time < 991) {
            value.setText(String.valueOf(time));
            exercises.set(position, new ExerciseItem(Integer.parseInt(holder.timeCount.getText().toString()), Integer.parseInt(holder.pauseCount.getText().toString()), holder.exerciseSpinner.getSelectedItemPosition()));

            Log.d("Logger",exercises.get(position).toString());
        }

    }

    /**
     * Indices 3 and 0 become "3-0-", then "3-0". buildTimeString and buildPauseString work the
     * same way.
     */
    public String buildExercisesString() {
        String workoutString = "";
        for (ExerciseItem item : exercises) {
            workoutString += item.getExerciseIndex() + "-";
        }
        Log.d(WorkoutTimerFragment.LOG_TAG, "ExercisesString:" + workoutString);
        return removeTrailingDash(workoutString);
    }

    public String buildTimeString() {
        String timeString = "";
        for (ExerciseItem item : exercises) {
            timeString += item.getTime() + "-";
        }
        Log.d(WorkoutTimerFragment.LOG_TAG, "ExerciseTime:" + timeString );

        return removeTrailingDash(timeString);
    }

    public String buildPauseString() {
        String pauseString = "";
        for (ExerciseItem item : exercises) {
            pauseString += item.getPause() + "-";
        }

        Log.d(WorkoutTimerFragment.LOG_TAG, "PausesString:" + pauseString);

        return removeTrailingDash(pauseString);
    }


    /**
     * Sums exercise times only; pauses are not included.
     */
    public int totalTime() {
        int sum = 0;
        for (ExerciseItem item : exercises) {
            sum += item.getTime();
        }
        return sum;
    }


    /**
     * Recycled rows may have shown another position before, so each call binds fresh values,
     * listeners and a spinner adapter. Every listener captures the position of the current
     * binding.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExerciseRowHolder holder = null;


        if (convertView == null) {
            holder = new ExerciseRowHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_for_community_workout, null);
            holder.timeCount = (TextView) convertView.findViewById(R.id.textViewTimeCount);

            holder.pauseCount = (TextView) convertView.findViewById(R.id.textViewPauseCount);
            holder.exerciseName = (TextView) convertView.findViewById(R.id.exerciseNameTV);


            holder.plusTimeButton = (Button) convertView.findViewById(R.id.plusBtnExerciseTime);
            holder.minusTimeButton = (Button) convertView.findViewById(R.id.minusBtnExerciseTime);
            holder.plusPauseButton = (Button) convertView.findViewById(R.id.plusBtnPauseTime);
            holder.minusPauseButton = (Button) convertView.findViewById(R.id.minusBtnPauseTime);
            holder.chooseExerciseButton = (Button) convertView.findViewById(R.id.chooseExerciseBtn);


            holder.exerciseSpinner = (Spinner) convertView.findViewById(R.id.exercisesSpinner);


            convertView.setTag(holder);
        } else {

            holder = (ExerciseRowHolder) convertView.getTag();
        }
        // The text views are filled from the item before any click, because adjustValue and the
        // spinner listener read their values back.
        final ExerciseItem item = exercises.get(position);
        holder.timeCount.setText(String.valueOf(item.getTime()));
        holder.pauseCount.setText(String.valueOf(item.getPause()));
        final ExerciseRowHolder rowHolder = holder;
        holder.plusTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustValue(rowHolder.timeCount, 5, position, rowHolder);
            }
        });
        holder.minusTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustValue(rowHolder.timeCount, -5, position, rowHolder);
            }
        });
        holder.plusPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustValue(rowHolder.pauseCount, 5, position, rowHolder);
            }
        });
        holder.minusPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustValue(rowHolder.pauseCount, -5, position, rowHolder);
            }
        });
        holder.chooseExerciseButton.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               fragment.setGridVisible(true);
                                                               fragment.setExerciseSpinner(rowHolder.exerciseSpinner);

                                                           }

                                                       });

        // The spinner uses the same array as the grid, so a spinner index, a grid position and an
        // exercise index all mean the same exercise.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getContext(), R.array.exercises_array_community, R.layout.spinner_item_white);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        holder.exerciseSpinner.setAdapter(adapter);
        // Shows the stored exercise. When this changes the selection, the listener below writes it
        // into the list and updates the label.
        holder.exerciseSpinner.setSelection(item.getExerciseIndex());


        holder.exerciseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Stores the row's current values, then labels the row with its 1-based number and
                // the exercise name. Row 0, for example, reads "1. " followed by the label and the
                // name.
                ExerciseListAdapter.this.exercises.set(position, new ExerciseItem(Integer.parseInt(rowHolder.timeCount.getText().toString()), Integer.parseInt(rowHolder.pauseCount.getText().toString()), rowHolder.exerciseSpinner.getSelectedItemPosition()));
                rowHolder.exerciseName.setText((position + 1 + ". " + exerciseLabel + ": " +  exerciseNames[rowHolder.exerciseSpinner.getSelectedItemPosition()]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        return convertView;

    }

}

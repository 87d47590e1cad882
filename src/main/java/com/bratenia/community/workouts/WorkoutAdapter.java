/*
 * Renders workouts from the server as list rows showing the name, the duration as minutes and
 * seconds, the hit count and a star rating. It reads the caller's list directly and recycles rows
 * through a view holder kept in each row's tag.
 */
package com.bratenia.community.workouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.community.crypto.WorkoutData;

import java.util.ArrayList;

public class WorkoutAdapter extends ArrayAdapter<WorkoutData>
{
    private final Context context;
    private final ArrayList<WorkoutData> workouts;

    public WorkoutAdapter(Context context, ArrayList<WorkoutData> workouts)
    {
        super(context, R.layout.list_item_for_community_workout_from_server, workouts);
        this.context = context;
        this.workouts = workouts;
    }

    /**
     * Formats a second count as zero-padded mm:ss: 125 gives 2 minutes and 5 seconds, so "02:05".
     * Minutes are not capped at 59, so 3725 gives "62:05", and 6000 or more shows three minute
     * digits, as in "100:00".
     */
    private String formatTime(int seconds)
    {
        int minutes = seconds / 60;
        int remainder = seconds % 60;

        String minutesString = (minutes < 10 ? "0" : "") + minutes;
        String remainderString = (remainder < 10 ? "0" : "") + remainder;
        return minutesString + ":" + remainderString;
    }

    static class ViewHolder
    {
        TextView workoutNameView;
        TextView durationView;
        TextView hitsView;
        RatingBar ratingBar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        WorkoutAdapter.ViewHolder viewHolder;

        // Only a fresh row is inflated and has its four views looked up; recycled rows carry their
        // holder in the tag.
        if (convertView == null)
        {
            viewHolder = new WorkoutAdapter.ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_for_community_workout_from_server, null);

            viewHolder.workoutNameView = (TextView) convertView.findViewById(R.id.workout_name);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.duration);
            viewHolder.hitsView = (TextView) convertView.findViewById(R.id.hits);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (WorkoutAdapter.ViewHolder) convertView.getTag();
        }

        WorkoutData workout = workouts.get(position);
        viewHolder.workoutNameView.setText(String.valueOf(workout.getSessionName()));
        String formatedTime = formatTime(workout.getTotalTime());
        // The label reads the localized duration string, a space, then the time and " min", for
        // example "… 02:05 min".
        viewHolder.durationView.setText(context.getString(R.string.duration) + " " + formatedTime + " min");
        viewHolder.hitsView.setText(context.getString(R.string.hits_text) + " " + String.valueOf(workout.getHits()));
        // The double rating is narrowed to float for the RatingBar.
        viewHolder.ratingBar.setRating((float) workout.getRating());

        return convertView;
    }
}

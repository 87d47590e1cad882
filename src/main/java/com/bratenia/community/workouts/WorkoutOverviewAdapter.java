/*
 * Shows a workout's steps as a list in which exercises and pauses use different row layouts,
 * chosen by each step's type. ListView is told there are two view types, so it only recycles a row
 * into a position of the same type and the cached holder matches the layout.
 */
package com.bratenia.community.workouts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratenia.bikinibody.R;
import com.bratenia.community.crypto.TrainingStep;

public class WorkoutOverviewAdapter extends ArrayAdapter {
    private final Context context;
    LayoutInflater inflater;
    String[] labels;
    TrainingStep[] segments;
    int lastPosition = 0;

    public WorkoutOverviewAdapter(Context context, TrainingStep[] segments, String[] labels) {
        // The array also goes to ArrayAdapter, which takes its row count from it.
        super(context, R.layout.community_overview_listitem, segments);
        this.context = context;
        this.labels = labels;
        this.segments = segments;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d("Anzahl",segments.length +"||"+labels.length);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must return 0 or 1, below getViewTypeCount; 0 picks the exercise layout and 1 the pause
        // layout.
        return segments[position].getType();
    }

    static class ViewHolder {
        TextView pauseOrExerciseView;
        TextView timeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        TrainingStep segment = segments[position];

        int type = getItemViewType(position);

        if (convertView == null) {

            if (type == 0) {
                convertView = inflater.inflate(R.layout.community_overview_listitem, null);
            }
            else if (type == 1) {
                convertView = inflater.inflate(R.layout.community_overview_listitem_pause, null);
            }
            viewHolder = new ViewHolder();
            // Both layouts must contain views with these two ids, since one holder type serves
            // both.
            viewHolder.pauseOrExerciseView = (TextView) convertView.findViewById(R.id.pauseOrExercise);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.timeTextview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.pauseOrExerciseView.setText(segment.getLabel());
        // The duration gets an s suffix, so 30 reads "30s".
        viewHolder.timeView.setText(segment.getDuration() + "s");

        return convertView;
    }

}

/*
 * Shows every exercise name from the community exercise array as a grid cell with a name and a
 * picture. Position i pairs name i with imageIds[i]. getItem and getItemId return fixed values, so
 * click handlers work from the position alone. Cells are recycled, with their views kept in a
 * GridItemHolder stored as the view's tag.
 */
package com.bratenia.community.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class ExerciseGridAdapter extends BaseAdapter {
    private Context context;
    private final String[] exerciseNames;
    /**
     * Indexed by the same position as the name array, so its order must match that array and it
     * must be at least as long.
     */
    private final int[] imageIds = {R.drawable.aquaman,
            R.drawable.bicyclecrunch, R.drawable.beckenlift, R.drawable.beckenlift2, R.drawable.burpee,
            R.drawable.crunch, R.drawable.dips,  R.drawable.donkeykick,  R.drawable.ua,  R.drawable.ua2, R.drawable.ua3,
            R.drawable.seit,  R.drawable.seit2, R.drawable.seit3, R.drawable.highknees, R.drawable.jumping_jack,R.drawable.bergsteiger_jumping,
            R.drawable.beinheben, R.drawable.ausfall,  R.drawable.bergsteiger,
            R.drawable.liege, R.drawable.liege_mit_drehung,  R.drawable.russiantwist,
            R.drawable.sidestep, R.drawable.kniebeugen,R.drawable.squat_jump,  R.drawable.stepup, R.drawable.wallsit,
            R.drawable.frauenliege,  R.drawable.beinschere,  R.drawable.situp};



    public ExerciseGridAdapter(Context c) {
        context = c;
        exerciseNames = c.getResources().getStringArray(
                R.array.exercises_array_community);
    }

    @Override
    public int getCount() {
        // The count comes from the name array, so every position up to that length also indexes
        // imageIds.
        return exerciseNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // A new cell is inflated and its views are looked up once. A recycled cell reuses the
        // holder from its tag and only gets a new name and image.
        if (convertView == null) {
            // inflate the layout
            holder = new GridItemHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.community_grid_item,
                    parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.exerciseName);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();

        }

        holder.nameView.setText(exerciseNames[position]);
        holder.imageView.setImageResource(imageIds[position]);
        return convertView;
    }

    static class GridItemHolder {
        TextView nameView;
        ImageView imageView;

    }
}

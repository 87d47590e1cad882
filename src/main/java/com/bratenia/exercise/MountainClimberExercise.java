/*
 * Sets up the mountain climber exercise: after the base constructor keeps both views, it shows the
 * bergsteiger image and title, stores video, sound and title resources, and marks it not
 * repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class MountainClimberExercise extends Exercise {
    public MountainClimberExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.bergsteiger);
        titleView.setText(R.string.bergsteiger);
        videoUrl = "http://exercise-videos.example//wp-content/video/bergsteiger.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_bergsteiger;
        titleResId = R.string.uebung_bergsteiger;
    }
}

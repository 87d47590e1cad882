/*
 * Sets up the jumping mountain climber exercise: it shows the bergsteiger_jumping image and title,
 * separate from MountainClimberExercise's resources, then stores its own video, sound and title
 * fields and marks it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class JumpingMountainClimberExercise extends Exercise {
    public JumpingMountainClimberExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.bergsteiger_jumping);
        titleView.setText(R.string.bergsteiger_jumping);
        videoUrl = "http://exercise-videos.example//wp-content/video/bergsteiger_jumping.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_jumping_mountain_climber;
        titleResId = R.string.uebung_jumping_mountain_climber;
    }
}

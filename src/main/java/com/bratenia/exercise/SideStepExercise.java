/*
 * Sets up a side step exercise: after the base constructor keeps both views, it shows the side
 * step image and title, stores video, sound and title resources, and marks it not
 * repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class SideStepExercise extends Exercise {
    public SideStepExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.sidestep);
        titleView.setText(R.string.side_step);
        videoUrl = "http://exercise-videos.example//wp-content/video/sidestep.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_seitlicher_ausfall;
        titleResId  = R.string.uebung_seitlicher_ausfall;
    }
}

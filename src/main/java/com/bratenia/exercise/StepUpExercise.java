/*
 * Sets up a step-up exercise: after the base constructor keeps both views, it shows the step-up
 * image and title, stores video, sound and title resources, and marks it repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class StepUpExercise extends Exercise {
    public StepUpExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.stepup);
        titleView.setText(R.string.stepup);
        videoUrl = "http://exercise-videos.example//wp-content/video/stepup.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_step_up;
        titleResId = R.string.uebung_step_up;
    }
}

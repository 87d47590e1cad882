/*
 * Sets up a burpee exercise: after the base constructor keeps both views, it shows the burpee
 * image and title, stores video, sound and title resources, and marks it repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class BurpeeExercise extends Exercise {
    public BurpeeExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.burpee);
        titleView.setText(R.string.burpees);
        videoUrl = "http://exercise-videos.example//wp-content/video/burpee.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_burpee;
        titleResId = R.string.uebung_burpee;
    }
}

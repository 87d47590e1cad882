/*
 * Sets up a bicycle crunch exercise: once the base constructor holds the two views, it sets the
 * bicycle crunch image and title, stores video, sound and title resources, and marks it not
 * repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class BicycleCrunchExercise extends Exercise {
    public BicycleCrunchExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.bicyclecrunch);
        titleView.setText(R.string.bicycle_crunch);
        videoUrl = "http://exercise-videos.example//wp-content/video/bicycle_crunch.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_bicycle;
        titleResId = R.string.uebung_bicycle;
    }
}

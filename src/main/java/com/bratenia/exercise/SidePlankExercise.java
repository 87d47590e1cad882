/*
 * Sets up the first side plank variant: it fills the passed views with the seit image and title,
 * then stores video, sound and title fields, marked not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class SidePlankExercise extends Exercise {
    public SidePlankExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.seit);
        titleView.setText(R.string.seitstuetz);
        videoUrl = "http://exercise-videos.example//wp-content/video/seit.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_seit;
        titleResId = R.string.uebung_seit;
    }
}

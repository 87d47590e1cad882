/*
 * Sets up the first bridge variant: it shows the beckenlift image and title in the passed views
 * and stores video, sound and title fields, marked not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class BridgeExercise extends Exercise {
    public BridgeExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.beckenlift);
        titleView.setText(R.string.beckenlift);
        videoUrl = "http://exercise-videos.example//wp-content/video/beckenlift.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_bridge;
        titleResId = R.string.uebung_bridge;
    }
}

/*
 * Sets up the second bridge variant: it fills the given views with the beckenlift2 image and
 * title, then stores video, sound and title fields, marking it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class Bridge2Exercise extends Exercise {
    public Bridge2Exercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.beckenlift2);
        titleView.setText(R.string.beckenlift2);
        videoUrl = "http://exercise-videos.example//wp-content/video/beckenlift2.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_bridge2;
        // Same title resource as BridgeExercise; the image, shown text, video and sound are what
        // differ.
        titleResId = R.string.uebung_bridge;
    }
}

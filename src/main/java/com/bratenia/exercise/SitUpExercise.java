/*
 * Sets up a sit-up exercise: it fills the given views with the sit-up image and title, then
 * records video, sound and title fields, marking it repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class SitUpExercise extends Exercise {
    public SitUpExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.situp);
        titleView.setText(R.string.situp);
        videoUrl = "http://exercise-videos.example//wp-content/video/situp.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_situp;
        titleResId = R.string.uebung_sit_up;
    }
}

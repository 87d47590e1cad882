/*
 * Sets up a high knees exercise: it fills the passed views with the high knees image and title,
 * then records video, sound and title fields, marking it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class HighKneesExercise extends Exercise {
    public HighKneesExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.highknees);
        titleView.setText(R.string.high_knees);
        videoUrl = "http://exercise-videos.example//wp-content/video/highknees.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_highknees;
        titleResId = R.string.uebung_highknees;
    }
}

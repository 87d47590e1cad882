/*
 * Sets up a push-up exercise: it fills the given views with the liege image and title, then stores
 * the video, sound and title fields, marking it repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class PushUpExercise extends Exercise {
    public PushUpExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.liege);
        titleView.setText(R.string.liegestuetzen);
        videoUrl = "http://exercise-videos.example//wp-content/video/liege.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_liegestuetzen;
        titleResId = R.string.uebung_liegestuetzen;
    }
}

/*
 * Sets up the first arm push-up variant: it fills the passed views with its image and title, then
 * stores video, sound and title resources and marks it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class ArmPushUpExercise extends Exercise {
    public ArmPushUpExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.ua);
        titleView.setText(R.string.unterarmliegestuetz);
        videoUrl = "http://exercise-videos.example//wp-content/video/ua.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_ua;
        titleResId = R.string.uebung_ua;
    }
}

/*
 * Sets up the third arm push-up variant: it shows its own image and title, then records its video,
 * sound and title fields and marks it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class ArmPushUp3Exercise extends Exercise {
    public ArmPushUp3Exercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.ua3);
        titleView.setText(R.string.unterarmliegestuetz3);
        videoUrl = "http://exercise-videos.example//wp-content/video/ua3.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_ua3;
        // Shares this title resource with ArmPushUpExercise and ArmPushUp2Exercise.
        titleResId = R.string.uebung_ua;
    }
}

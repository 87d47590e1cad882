/*
 * Sets up a lunge exercise: once both views are stored, it shows the ausfall image and title, then
 * sets video, sound and title fields and marks it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class LungeExercise extends Exercise {
    public LungeExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.ausfall);
        titleView.setText(R.string.ausfallschritt);
        videoUrl = "http://exercise-videos.example//wp-content/video/ausfall.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_ausfall;
        titleResId = R.string.uebung_ausfall;

    }

}

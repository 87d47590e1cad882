/*
 * Sets up a wall sit exercise: it fills the passed views with the wall sit image and title, then
 * records video, sound and title fields, marking it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class WallSitExercise extends Exercise {
    public WallSitExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.wallsit);
        titleView.setText(R.string.wandsitz);
        videoUrl = "http://exercise-videos.example//wp-content/video/wallsit.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_wallsit;
        titleResId = R.string.uebung_wallsit;
    }
}

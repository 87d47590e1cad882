/*
 * Sets up the frauenliege exercise: after the base constructor keeps both views, it sets that
 * image and title, stores video, sound and title resources, and marks it repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class FemaleLieExercise extends Exercise {
    public FemaleLieExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.frauenliege);
        titleView.setText(R.string.frauenliege);
        videoUrl = "http://exercise-videos.example//wp-content/video/frauenliege.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_frauenliege;
        titleResId = R.string.uebung_frauen_liege;
    }
}

/*
 * Sets up a squat exercise: once both views are stored, it shows the kniebeugen image and title,
 * stores video, sound and title resources, and marks it repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class SquatExercise extends Exercise {
    public SquatExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.kniebeugen);
        titleView.setText(R.string.kniebeugen);
        videoUrl = "http://exercise-videos.example//wp-content/video/kniebeugen.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_kniebeugen;
        titleResId = R.string.uebung_kniebeugen;
    }
}

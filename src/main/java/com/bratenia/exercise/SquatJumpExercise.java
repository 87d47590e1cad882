/*
 * Sets up a squat jump exercise: it shows the squat jump image and title, then stores video, sound
 * and title fields whose resources differ from SquatExercise's, and marks it repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class SquatJumpExercise extends Exercise {
    public SquatJumpExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.squat_jump);
        titleView.setText(R.string.squat_jump);
        videoUrl = "http://exercise-videos.example//wp-content/video/squat_jump.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_kniebeugen_mit_sprung;
        titleResId = R.string.uebung_kniebeugen_mit_sprung;
    }
}

/*
 * Sets up a crunch exercise: it fills the passed views with the crunch image and title, then
 * stores the video, sound and title fields and marks it repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class CrunchExercise extends Exercise {
    public CrunchExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.crunch);
        titleView.setText(R.string.crunch);
        videoUrl = "http://exercise-videos.example//wp-content/video/crunch.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_crunch;
        titleResId = R.string.uebung_crunch;
    }
}

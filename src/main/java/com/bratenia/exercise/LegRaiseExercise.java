/*
 * Sets up a leg raise exercise: after the base constructor keeps both views, it shows the
 * beinheben image and title, stores video, sound and title resources, and marks it
 * repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class LegRaiseExercise extends Exercise {
    public LegRaiseExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.beinheben);
        titleView.setText(R.string.beinheben);
        videoUrl = "http://exercise-videos.example//wp-content/video/beinheben.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_beinheben;
        titleResId = R.string.uebung_beinheben;
    }
}

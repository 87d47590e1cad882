/*
 * Sets up an aquaman exercise: after the base constructor keeps both views, it shows the aquaman
 * image and title and fills the video, sound and title fields, marking it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class AquamanExercise extends Exercise {
    public AquamanExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.aquaman);
        titleView.setText(R.string.aquaman);
        videoUrl = "http://exercise-videos.example//wp-content/video/aquaman.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_aqaman;
        titleResId = R.string.uebung_aqaman;
    }
}

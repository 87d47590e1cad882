/*
 * Sets up a dips exercise: once both views are stored, it shows the dips image and title, records
 * video, sound and title resources, and marks it repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class DipsExercise extends Exercise {
    public DipsExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.dips);
        titleView.setText(R.string.dips);
        videoUrl = "http://exercise-videos.example//wp-content/video/dips.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_dips;
        titleResId = R.string.uebung_dips;
    }
}

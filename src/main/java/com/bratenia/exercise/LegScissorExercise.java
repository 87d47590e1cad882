/*
 * Sets up a leg scissor exercise: it fills the passed views with the beinschere image and title,
 * then records video, sound and title fields, marking it repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class LegScissorExercise extends Exercise {
    public LegScissorExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.beinschere);
        titleView.setText(R.string.beinschere);
        videoUrl = "http://exercise-videos.example//wp-content/video/beinschere.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_beinschere;
        titleResId = R.string.uebung_beinschere;
    }
}

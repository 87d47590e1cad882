/*
 * Sets up a donkey kick exercise: it fills the given views with the donkey kick image and title,
 * then stores video, sound and title fields, marking it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class DonkeyKickExercise extends Exercise {
    public DonkeyKickExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.donkeykick);
        titleView.setText(R.string.donkey_kick);
        videoUrl = "http://exercise-videos.example//wp-content/video/donkeykick.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_donkeykick;
        titleResId = R.string.uebung_donkeykick;
    }
}

/*
 * Sets up a russian twist exercise: after the base constructor keeps both views, it shows the
 * russian twist image and title, stores video, sound and title resources, and marks it not
 * repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class RussianTwistExercise extends Exercise {
    public RussianTwistExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.russiantwist);
        titleView.setText(R.string.russiantwist);
        videoUrl = "http://exercise-videos.example//wp-content/video/russiantwist.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_russiantwist;
        titleResId = R.string.uebung_russiantwist;
    }
}

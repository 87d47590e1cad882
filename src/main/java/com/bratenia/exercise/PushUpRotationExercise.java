/*
 * Sets up the push-up with rotation exercise: once the base constructor holds both views, it shows
 * the liege_mit_drehung image and title, records video, sound and title resources, and marks it
 * repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class PushUpRotationExercise extends Exercise {
    public PushUpRotationExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.liege_mit_drehung);
        titleView.setText(R.string.liege_mit_drehung);
        videoUrl = "http://exercise-videos.example//wp-content/video/liege_mit_drehung.mp4";
        repetitionBased = true;
        soundResId = R.raw.uebung_liege_mit_drehung;
        titleResId = R.string.uebung_liege_mit_drehung;
    }
}

/*
 * Sets up the third side plank variant: it shows its own image and title, then sets video, sound
 * and title fields and marks it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class SidePlank3Exercise extends Exercise {
    public SidePlank3Exercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.seit3);
        titleView.setText(R.string.seitstuetz3);
        videoUrl = "http://exercise-videos.example//wp-content/video/seit3.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_seit3;
        // Same title resource as SidePlankExercise and SidePlank2Exercise; image, text, video and
        // sound differ.
        titleResId = R.string.uebung_seit;
    }
}

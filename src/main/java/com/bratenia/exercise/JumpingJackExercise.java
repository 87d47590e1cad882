/*
 * Sets up a jumping jack exercise: once the base constructor holds both views, it shows the
 * jumping jack image and title, stores video, sound and title resources, and marks it not
 * repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class JumpingJackExercise extends Exercise {
    public JumpingJackExercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.jumping_jack);
        titleView.setText(R.string.jumping_jacks);
        videoUrl = "http://exercise-videos.example//wp-content/video/jumping_jack.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_jumpingjack;
        titleResId = R.string.uebung_jumpingjack;
    }
}

/*
 * Sets up the second arm push-up variant: it fills the given image and title views, then sets the
 * video, sound and title fields, marking it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class ArmPushUp2Exercise extends Exercise {
    public ArmPushUp2Exercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.ua2);
        titleView.setText(R.string.unterarmliegestuetz2);
        videoUrl = "http://exercise-videos.example//wp-content/video/ua2.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_ua2;
        // Same title resource as the other two arm push-up variants, so only the image, shown
        // text, video and sound differ.
        titleResId = R.string.uebung_ua;
    }
}

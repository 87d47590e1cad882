/*
 * Sets up the second side plank variant: it fills the passed views with its image and title, then
 * stores video, sound and title fields, marking it not repetition-based.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class SidePlank2Exercise extends Exercise {
    public SidePlank2Exercise(ImageView imageView, TextView titleView) {
        super(imageView, titleView);

        imageView.setImageResource(R.drawable.seit2);
        titleView.setText(R.string.seitstuetz2);
        videoUrl = "http://exercise-videos.example//wp-content/video/seit2.mp4";
        repetitionBased = false;
        soundResId = R.raw.uebung_seit2;
        // Shares this title resource with the other two side plank variants.
        titleResId = R.string.uebung_seit;
    }
}

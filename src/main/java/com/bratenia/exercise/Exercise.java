/*
 * Base type for the exercise classes: the constructor keeps the image and title views, and each
 * subclass constructor then fills those views and sets the package-private fields that the four
 * getters return. It extends AppCompatActivity.
 */
package com.bratenia.exercise;

import android.widget.ImageView;
import android.widget.TextView;

public class Exercise extends android.support.v7.app.AppCompatActivity {
    // Base class for all exercises
    String videoUrl;
    /**
     * A boxed Boolean, so isRepetitionBased returns null unless a subclass assigns it.
     */
    Boolean repetitionBased;
    int soundResId;
    int titleResId;
    ImageView imageView;
    TextView titleView;

    public Exercise(ImageView imageView, TextView titleView) {
        this.imageView = imageView;
        this.titleView = titleView;
    }
    public String getVideoUrl() {
        return videoUrl;
    }
    public Boolean isRepetitionBased() {
        return repetitionBased;
    }
    public int getSoundResId() {
        return soundResId;
    }
    public int getTitleResId() {
        return titleResId;
    }
}

/*
 * NumberPicker that takes its range from plain min and max attributes in the layout XML.
 */
package com.bratenia.statistiken.workout_planner.add_new_notifications.automatic_planning;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context) {
        super(context);
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    /**
     * Attributes are looked up without a namespace, and a missing one defaults to 0, so with
     * neither set the picker offers only 0. The one-argument constructor applies no range at all.
     */
    private void applyAttributes(AttributeSet attrs) {
        int min =
                attrs.getAttributeIntValue(null, "min", 0);
        int max =
                attrs.getAttributeIntValue(null, "max", 0);
        setMinValue(min);
        setMaxValue(max);
    }

}

// Stand-in for MPAndroidChart 2.x's ComponentBase: the text colour and size of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private int textColor = Color.BLACK;
    /**
     * Not read; the stub chart always uses 10sp text.
     */
    private float textSize = 10f;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}

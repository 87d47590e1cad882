// Stand-in for MPAndroidChart 2.x's AxisBase: which parts of an axis are drawn.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    /**
     * Never read: the stub chart draws no grid or axis line.
     */
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}

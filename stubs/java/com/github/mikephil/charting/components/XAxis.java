// Stand-in for MPAndroidChart 2.x's XAxis: the x labels, drawn under the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private int labelsToSkip;
    private XAxisPosition position = XAxisPosition.BOTTOM;

    /** count labels are left out after each drawn one; 0 draws every label. */
    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(count, 0);
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }
}

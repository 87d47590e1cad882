// Stand-in for MPAndroidChart 2.x's Legend: its settings are kept; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {
        ABOVE_CHART_CENTER
    }

    private LegendPosition position;

    public void setPosition(LegendPosition pos) {
        position = pos;
    }
}

// Stand-in for MPAndroidChart 2.x's YAxis: its settings are kept; the stand-in chart draws no y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

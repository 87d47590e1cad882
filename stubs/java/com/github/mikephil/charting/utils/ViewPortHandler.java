// Stand-in for MPAndroidChart 2.x's ViewPortHandler: only passed to value formatters; holds nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}

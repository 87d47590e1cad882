// Stand-in for MPAndroidChart 2.x's BarChart: keeps the data it is given (getData) and draws plain bars with the x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The description is ignored; MPAndroidChart draws it in a corner of the chart.
     */
    public void setDescription(String description) {
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    /**
     * Does nothing; MPAndroidChart recomputes its ranges here, while this stub's onDraw derives
     * them on every draw.
     */
    public void notifyDataSetChanged() {
    }

    /**
     * One slot per x label (or per x index, if that is larger); each entry is a bar in its slot, as high as its
     * value against the largest value, in its data set colour, with its formatted value above it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data this stub draws nothing, while MPAndroidChart shows its no-data text.
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        // Only the first data set is drawn, and no grid, axis line, y axis or legend, all of which
        // MPAndroidChart draws.
        BarDataSet set = data.getDataSetByIndex(0);
        List<String> xVals = data.getXVals();
        int slots = xVals.size();
        float max = 0f;
        for (BarEntry entry : set.getYVals()) {
            slots = Math.max(slots, entry.getXIndex() + 1);
            max = Math.max(max, entry.getVal());
        }
        if (slots == 0) {
            return;
        }
        if (max <= 0f) {
            max = 1f;
        }

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float left = getPaddingLeft();
        float top = getPaddingTop() + textSize * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - textSize * 1.5f;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) slots;
        DecimalFormat defaultFormat = new DecimalFormat("0.0");

        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry entry = set.getEntryForIndex(i);
            float x = left + entry.getXIndex() * slot;
            float barTop = bottom - Math.max(entry.getVal(), 0f) / max * (bottom - top);
            paint.setColor(set.getColor(i));
            canvas.drawRect(x + slot * 0.1f, barTop, x + slot * 0.9f, bottom, paint);
            String value = data.getValueFormatter() != null
                    ? data.getValueFormatter().getFormattedValue(entry.getVal(), entry, 0, viewPortHandler)
                    : defaultFormat.format(entry.getVal());
            paint.setColor(set.getValueTextColor());
            canvas.drawText(value, x + slot / 2f, barTop - textSize / 2f, paint);
        }

        if (xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            for (int i = 0; i < xVals.size(); i += xAxis.getLabelsToSkip() + 1) {
                canvas.drawText(xVals.get(i), left + i * slot + slot / 2f, bottom + textSize * 1.2f, paint);
            }
        }
    }
}

// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), which no registry serves:
// only the members this app (custom/MyYAxisValueFormatter, activities/graph/GraphActivity) and its graph test call.
// A plain View that keeps its data and left axis; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends View {

    protected BarData mData;
    protected YAxis mAxisLeft = new YAxis();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public void setData(BarData data) {
        mData = data;
    }

    public BarData getData() {
        return mData;
    }

    /**
     * Ignored here; MPAndroidChart draws this text on the chart.
     */
    public void setDescription(String desc) {
        // nothing is drawn
    }

    public void clear() {
        mData = null;
        invalidate();
    }
}

// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), which no registry serves:
// only the members this app (custom/MyYAxisValueFormatter, activities/graph/GraphActivity) and its graph test call.
package com.github.mikephil.charting.data;

public class BarEntry {

    private float mVal;
    private int mXIndex;

    public BarEntry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}

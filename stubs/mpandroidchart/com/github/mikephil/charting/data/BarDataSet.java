// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), which no registry serves:
// only the members this app (custom/MyYAxisValueFormatter, activities/graph/GraphActivity) and its graph test call.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    private List<BarEntry> mYVals;

    /**
     * The label is dropped here; MPAndroidChart keeps it.
     */
    public BarDataSet(List<BarEntry> yVals, String label) {
        mYVals = yVals;
    }

    public List<BarEntry> getYVals() {
        return mYVals;
    }
}

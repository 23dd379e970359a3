// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), which no registry serves:
// only the members this app calls (custom/MyYAxisValueFormatter, activities/graph/GraphActivity).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    private List<BarEntry> mYVals;
    private String mLabel;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public List<BarEntry> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }
}

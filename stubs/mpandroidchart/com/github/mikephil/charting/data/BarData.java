// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), which no registry serves:
// only the members this app (custom/MyYAxisValueFormatter, activities/graph/GraphActivity) and its graph test call.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {

    private List<String> mXVals;
    private BarDataSet mDataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public BarDataSet getDataSetByIndex(int index) {
        return index == 0 ? mDataSet : null;
    }
}

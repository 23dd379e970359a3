// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), which no registry serves:
// only the members this app (custom/MyYAxisValueFormatter, activities/graph/GraphActivity) and its graph test call.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis {

    protected YAxisValueFormatter mYAxisValueFormatter;

    public void setValueFormatter(YAxisValueFormatter f) {
        mYAxisValueFormatter = f;
    }

    public YAxisValueFormatter getValueFormatter() {
        return mYAxisValueFormatter;
    }
}

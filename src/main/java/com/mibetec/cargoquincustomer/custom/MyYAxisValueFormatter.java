package com.mibetec.cargoquincustomer.custom;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        // Commas group thousands, with at most two decimals and trailing zeros dropped: 1234.5
        // shows as 1,234.5 and 1200 as 1,200. Separators follow the default locale.
        mFormat = new DecimalFormat("#,###,###.##");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // "value" represents the position of the label on the axis (y-axis)
        return mFormat.format(value);
    }
}

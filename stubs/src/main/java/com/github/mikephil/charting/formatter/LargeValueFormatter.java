// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): large values shortened with k / m / b.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class LargeValueFormatter implements IValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###.##");

    public LargeValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // No trillion (t) step, unlike the library; 2e12 gives 2000b here.
        double a = Math.abs(value);
        if (a >= 1e9) {
            return format.format(value / 1e9) + "b";
        } else if (a >= 1e6) {
            return format.format(value / 1e6) + "m";
        } else if (a >= 1e3) {
            return format.format(value / 1e3) + "k";
        }
        return format.format(value);
    }
}

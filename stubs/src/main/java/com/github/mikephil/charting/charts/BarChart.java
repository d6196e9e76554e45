// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * Only constructors here, unlike MPAndroidChart's BarChart, which adds bar settings such as
 * setFitBars.
 */
public class BarChart extends Chart<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

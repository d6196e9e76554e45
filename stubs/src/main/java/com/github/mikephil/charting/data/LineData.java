// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the lines of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Arrays;
import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets.addAll(dataSets);
    }

    public LineData(ILineDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }
}

// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the bars of a chart, with their width and grouping.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData() {
    }

    public BarData(IBarDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets.addAll(dataSets);
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Places the i-th bar of every data set side by side, groups starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int sets = dataSets.size();
        float groupWidth = sets * (barWidth + barSpace) + groupSpace;
        int max = 0;
        for (IBarDataSet s : dataSets) {
            max = Math.max(max, s.getEntryCount());
        }
        for (int i = 0; i < max; i++) {
            float start = fromX + i * groupWidth + groupSpace / 2f;
            for (int j = 0; j < sets; j++) {
                IBarDataSet s = dataSets.get(j);
                if (i < s.getEntryCount()) {
                    s.getEntryForIndex(i).setX(start + j * (barWidth + barSpace) + (barWidth + barSpace) / 2f);
                }
            }
        }
    }
}

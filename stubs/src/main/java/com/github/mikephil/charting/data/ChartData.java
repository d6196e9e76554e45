// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the data sets a chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> dataSets = new ArrayList<T>();

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void addDataSet(T dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    public int getEntryCount() {
        int n = 0;
        for (T s : dataSets) {
            n += s.getEntryCount();
        }
        return n;
    }

    /**
     * Bounds are recomputed on every call, so moved entries show at once; the library caches them
     * until notifyDataChanged.
     */
    public float getXMin() {
        return bound(true, false);
    }

    public float getXMax() {
        return bound(true, true);
    }

    public float getYMin() {
        return bound(false, false);
    }

    public float getYMax() {
        return bound(false, true);
    }

    private float bound(boolean x, boolean max) {
        float r = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (T s : dataSets) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float v = x ? e.getX() : e.getY();
                r = max ? Math.max(r, v) : Math.min(r, v);
            }
        }
        return r;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (T s : dataSets) {
            s.setValueFormatter(formatter);
        }
    }

    public void setValueTextSize(float size) {
        for (T s : dataSets) {
            s.setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (T s : dataSets) {
            s.setValueTextColor(color);
        }
    }
}

// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): settings shared by the axes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected IAxisValueFormatter valueFormatter;
    protected float granularity = 1f;
    protected boolean granularityEnabled;
    protected Float axisMinimum;
    protected Float axisMaximum;
    protected boolean centerAxisLabels;
    protected int labelCount = 6;
    protected boolean forceLabels;

    /**
     * No grid lines are drawn in this stub whatever this says, unlike MPAndroidChart, which draws
     * them when enabled.
     */
    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public float getGranularity() {
        return granularity;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public void setAxisMaxValue(float max) {
        this.axisMaximum = max;
    }

    /** The minimum set, or null when it follows the data. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /** The maximum set, or null when it follows the data. */
    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    /**
     * force is stored but ignored, unlike MPAndroidChart, which then places exactly count labels.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }
}

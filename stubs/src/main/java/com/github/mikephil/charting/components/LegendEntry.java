// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): one custom legend item.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;

    public LegendEntry() {
    }
}

// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the chart's legend settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Only the below/above positions; the library's enum also has left-of, right-of and pie-centre
     * ones.
     */
    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, ABOVE_CHART_LEFT, ABOVE_CHART_RIGHT, ABOVE_CHART_CENTER
    }

    private boolean wordWrapEnabled;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private LegendEntry[] custom;

    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setCustom(LegendEntry[] entries) {
        this.custom = entries;
    }

    /** The entries given to setCustom, or null. */
    public LegendEntry[] getCustom() {
        return custom;
    }
}

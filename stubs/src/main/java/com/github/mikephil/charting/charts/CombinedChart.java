// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a chart of bars and lines together.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends Chart<CombinedData> {
    public enum DrawOrder {
        BAR, BUBBLE, CANDLE, LINE, SCATTER
    }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
    private boolean drawBarShadow;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Ignored: bars always draw before lines here, unlike MPAndroidChart, which follows this
     * order.
     */
    public void setDrawOrder(DrawOrder[] order) {
        this.drawOrder = order;
    }

    /**
     * Ignored; MPAndroidChart draws bar shadows.
     */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }
}

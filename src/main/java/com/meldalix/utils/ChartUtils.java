/*
 * Applies fixed MPAndroidChart settings to bar, line and pie charts so the report charts look
 * alike. Only the bar and pie legends wrap words. Each method changes only the chart passed in and
 * keeps no state.
 */
package com.meldalix.utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;

/**
 * Common look of the report charts: no description, legend above, x axis at the bottom, no grid
 * lines, no right axis.
 */
public class ChartUtils {

    public static void initBarChart(BarChart chart) {
        chart.setDescription(emptyDescription());
        // Placeholder text the chart shows while it has no data.
        chart.setNoDataText("暂无数据");
        chart.setDrawGridBackground(false);
        chart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        chart.getLegend().setWordWrapEnabled(true);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        // Granularity 1 keeps x-axis labels at least one unit apart, so whole-number indices are
        // not labelled twice when zoomed in.
        chart.getXAxis().setGranularity(1f);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setEnabled(false);
    }

    public static void initLineChart(LineChart chart) {
        chart.setDescription(emptyDescription());
        chart.setNoDataText("暂无数据");
        chart.setDrawGridBackground(false);
        chart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setGranularity(1f);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * Pie charts have no axes or grid, so only the description, the no-data text and a centred
     * legend are set.
     */
    public static void initPieChart(PieChart chart) {
        chart.setDescription(emptyDescription());
        chart.setNoDataText("暂无数据");
        chart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);
    }

    private static Description emptyDescription() {
        Description description = new Description();
        // Empty text, so no description label is drawn.
        description.setText("");
        return description;
    }
}

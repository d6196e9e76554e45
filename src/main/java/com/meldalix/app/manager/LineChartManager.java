/*
 * Configures a LineChart once in the constructor. It then turns lists of Hjshow readings into line
 * data sets whose x value is the list index. resetLine builds a set from the chosen max, min or
 * average value, puts it at an index in dataSets, and rebuilds the chart data from all sets. The
 * x-axis formatter and resetLine share the points field, so axis labels always come from the list
 * passed most recently. setChartFillDrawable only affects sets that already exist, so it has to be
 * called after the lines are drawn.
 */
package com.meldalix.app.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.meldalix.emnu.DecisionDateType;
import com.meldalix.model.hj.Hjshow;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the hourly max / min / avg curve of an environment meter on a LineChart, one point per
 * Hjshow, labelled with its time.
 */
public class LineChartManager {

    private final LineChart lineChart;
    /**
     * Kept between calls so resetLine can replace one line by index while keeping the others.
     */
    private final List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
    /**
     * The list from the latest resetLine call, stored as the same reference. The axis formatter
     * reads times from it, so every line shares one set of labels.
     */
    private List<Hjshow> points = new ArrayList<Hjshow>();

    public LineChartManager(LineChart lineChart, Context context) {
        this.lineChart = lineChart;
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.setNoDataText("暂无数据");
        lineChart.setDrawGridBackground(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setDrawGridLines(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps labels on whole indices, matching one entry per Hjshow.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis value to an index. For example, 2.0 labels with points[2]'s
                // time, while a negative or out-of-range index, or a null time, gives an empty
                // label.
                int i = (int) value;
                return i >= 0 && i < points.size() && points.get(i).getTime() != null ? points.get(i).getTime() : "";
            }
        });
    }

    /** Shows the type's curve (DecisionDateType max / min / avg code); show is the period summary, not drawn. */
    public void showLineChart(List<Hjshow> list, int color, Hjshow show, String type) {
        // Clearing first makes index 0 an append, so the chart then holds only this curve; the
        // show argument is not read.
        dataSets.clear();
        resetLine(0, list, type, color);
    }

    /** Replaces line index with the type's curve in color. */
    public void resetLine(int index, List<Hjshow> list, String type, int color) {
        // A null list becomes an empty one, which leaves the chart with an empty data set.
        points = list == null ? new ArrayList<Hjshow>() : list;
        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < points.size(); i++) {
            Double v = value(points.get(i), type);
            // Null values are skipped, but x stays the list index. For example, values [1, null,
            // 3] give entries at x = 0 and x = 2, leaving a gap.
            if (v != null) {
                entries.add(new Entry(i, v.floatValue()));
            }
        }
        LineDataSet set = new LineDataSet(entries, label(type));
        set.setColor(color);
        set.setCircleColor(color);
        set.setFillColor(color);
        set.setLineWidth(1.5f);
        set.setCircleRadius(2f);
        set.setDrawValues(false);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // An index past the end appends instead. For example, index 5 with one existing set
        // becomes index 1.
        if (index < dataSets.size()) {
            dataSets.set(index, set);
        } else {
            dataSets.add(set);
        }
        // A fresh LineData over every set is handed to the chart on each call, and invalidate
        // triggers the redraw.
        lineChart.setData(new LineData(dataSets));
        lineChart.invalidate();
    }

    /** Fills the area under each of the manager's lines with the drawable. */
    public void setChartFillDrawable(Drawable drawable) {
        // A set added later by resetLine is created without fill, so this must be called again
        // after replacing lines.
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).setDrawFilled(true);
            ((LineDataSet) set).setFillDrawable(drawable);
        }
        lineChart.invalidate();
    }

    /** The chart stand-in shows no marker on a tapped point. */
    public void setMarkerView(Context context) {
    }

    private static Double value(Hjshow s, String type) {
        // equals is called on the constant, so a null type is allowed. Any type other than the MAX
        // and MIN codes, including null, falls through to the average.
        if (DecisionDateType.MAX.code.equals(type)) {
            return s.getMax();
        } else if (DecisionDateType.MIN.code.equals(type)) {
            return s.getMin();
        }
        return s.getAvg();
    }

    /**
     * Uses the same mapping as value, so a line's label always matches the value it plots.
     */
    private static String label(String type) {
        if (DecisionDateType.MAX.code.equals(type)) {
            return DecisionDateType.MAX.value;
        } else if (DecisionDateType.MIN.code.equals(type)) {
            return DecisionDateType.MIN.value;
        }
        return DecisionDateType.AVG.value;
    }
}

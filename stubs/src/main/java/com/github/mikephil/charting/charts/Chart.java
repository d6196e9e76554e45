// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): base of the charts: holds data, axes, legend and description and draws them plainly: bars, lines (over their fill) or a pie with its slices' labels, the entries' values through the data sets' formatters, the x axis' and the enabled y axes' labels through the axes' formatters, the legend's entries and the description; a horizontal drag moves the window of a chart that shows part of its x range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private String noDataText = "No chart data available.";
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float extraRightOffset;
    private boolean drawGridBackground;
    /** How far the window's first x is moved on from the axis' first x, and the room for that and x per pixel at the last drawing. */
    private float moved, movable, xPerPixel;
    private float touchX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    /** Labels of an axis without a formatter, and values of a data set without one. */
    private final DecimalFormat axisFormat = new DecimalFormat("###,###,##0.##");
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
    }

    public void setExtraRightOffset(float offset) {
        this.extraRightOffset = offset;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && noDataText.trim().length() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextSize(12 * d);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        RectF plot = new RectF(getPaddingLeft() + 8 * d, getPaddingTop() + 8 * d,
                getWidth() - getPaddingRight() - 8 * d - extraRightOffset * d, getHeight() - getPaddingBottom() - 8 * d);
        paint.setStyle(Paint.Style.FILL);
        if (description.isEnabled() && description.getText() != null && description.getText().length() > 0) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(8 * d);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), plot.right, plot.bottom, paint);
            plot.bottom -= 12 * d;
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, plot, d);
        }
        if (data instanceof PieData) {
            drawPie(canvas, (PieData) data, plot, d);
            return;
        }
        float xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : data.getXMin() - 0.5f;
        float xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : data.getXMax() + 0.5f;
        float shown = Math.min(xMax - xMin, visibleXRangeMaximum);
        movable = Math.max(0f, xMax - xMin - shown);
        moved = Math.min(moved, movable);
        xMin += moved;
        xMax = Math.max(xMin + 0.001f, xMin + shown);
        float[] leftRange = yRange(YAxis.AxisDependency.LEFT);
        float[] rightRange = yRange(YAxis.AxisDependency.RIGHT);
        List<Float> leftTicks = ticks(axisLeft, leftRange[0], leftRange[1]);
        List<Float> rightTicks = ticks(axisRight, rightRange[0], rightRange[1]);
        List<String> leftLabels = labels(axisLeft, leftTicks);
        List<String> rightLabels = labels(axisRight, rightTicks);
        paint.setTextSize(10 * d);
        if (axisLeft.isEnabled()) {
            plot.left += widest(leftLabels) + 4 * d;
        }
        if (axisRight.isEnabled()) {
            plot.right -= widest(rightLabels) + 4 * d;
        }
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isEnabled()) {
            if (xBottom) {
                plot.bottom -= 14 * d;
            } else {
                plot.top += 14 * d;
            }
        }
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        xPerPixel = (xMax - xMin) / plot.width();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        canvas.save();
        canvas.clipRect(plot);
        if (data instanceof CombinedData) {
            CombinedData c = (CombinedData) data;
            if (c.getBarData() != null) {
                drawBars(canvas, c.getBarData(), plot, xMin, xMax, d);
            }
            if (c.getLineData() != null) {
                drawLines(canvas, c.getLineData(), plot, xMin, xMax, d);
            }
        } else if (data instanceof BarData) {
            drawBars(canvas, (BarData) data, plot, xMin, xMax, d);
        } else if (data instanceof LineData) {
            drawLines(canvas, (LineData) data, plot, xMin, xMax, d);
        }
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(d);
        paint.setColor(Color.GRAY);
        // Only the bottom axis line is drawn, never grid lines, unlike MPAndroidChart, where grid
        // lines are on by default.
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * d);
        if (xAxis.isEnabled()) {
            List<Float> ticks = ticks(xAxis, xMin, xMax);
            List<String> labels = labels(xAxis, ticks);
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < ticks.size(); i++) {
                drawText(canvas, labels.get(i), px(ticks.get(i), plot, xMin, xMax), xBottom ? plot.bottom + 11 * d : plot.top - 4 * d);
            }
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < leftTicks.size(); i++) {
                drawText(canvas, leftLabels.get(i), plot.left - 4 * d, py(leftTicks.get(i), plot, leftRange) + 3.5f * d);
            }
        }
        if (axisRight.isEnabled()) {
            paint.setColor(axisRight.getTextColor());
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < rightTicks.size(); i++) {
                drawText(canvas, rightLabels.get(i), plot.right + 4 * d, py(rightTicks.get(i), plot, rightRange) + 3.5f * d);
            }
        }
    }

    /** Dragging moves the window along with the finger, within the axis' x range. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed and only a drag does anything: a tap highlights nothing and a
        // pinch does not zoom, unlike MPAndroidChart's bar and line charts, and a pie does not
        // rotate, unlike MPAndroidChart's PieChart.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && xPerPixel > 0) {
            moved = Math.max(0f, Math.min(movable, moved - (event.getX() - touchX) * xPerPixel));
            invalidate();
        }
        touchX = event.getX();
        return true;
    }

    /**
     * Lowest and highest y of the data sets on the axis (of all of them when none is on it), 0 included, with a
     * tenth more on top for the values drawn above the entries.
     */
    private float[] yRange(YAxis.AxisDependency dependency) {
        boolean onAxis = false;
        for (Object o : data.getDataSets()) {
            onAxis |= ((IDataSet<?>) o).getAxisDependency() == dependency;
        }
        float min = 0f;
        float max = 0f;
        for (Object o : data.getDataSets()) {
            IDataSet<?> s = (IDataSet<?>) o;
            if (onAxis && s.getAxisDependency() != dependency) {
                continue;
            }
            for (int i = 0; i < s.getEntryCount(); i++) {
                min = Math.min(min, s.getEntryForIndex(i).getY());
                max = Math.max(max, s.getEntryForIndex(i).getY());
            }
        }
        max = max > min ? max : min + 1f;
        return new float[]{min, max + (max - min) / 10f};
    }

    /**
     * Where an axis' labels go between min and max: the multiples of a round step near (max - min) / label count,
     * no finer than the granularity, half a step on when the labels are centred.
     */
    private static List<Float> ticks(AxisBase axis, float min, float max) {
        double raw = (max - min) / Math.max(1, axis.getLabelCount());
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double digit = raw / magnitude;
        double step = (digit <= 1 ? 1 : digit <= 2 ? 2 : digit <= 5 ? 5 : 10) * magnitude;
        if (axis.isGranularityEnabled()) {
            step = Math.max(step, axis.getGranularity());
        }
        double shift = axis.isCenterAxisLabelsEnabled() ? step / 2 : 0;
        double first = Math.ceil((min - shift) / step) * step + shift;
        List<Float> ticks = new ArrayList<Float>();
        for (int i = 0; first + i * step <= max + step / 1000; i++) {
            ticks.add((float) (first + i * step));
        }
        return ticks;
    }

    /** The axis' labels at the ticks, through its formatter. */
    private List<String> labels(AxisBase axis, List<Float> ticks) {
        List<String> labels = new ArrayList<String>();
        for (float v : ticks) {
            labels.add(axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(v, axis) : axisFormat.format(v));
        }
        return labels;
    }

    private float widest(List<String> labels) {
        float w = 0f;
        for (String l : labels) {
            w = Math.max(w, l != null ? paint.measureText(l) : 0f);
        }
        return w;
    }

    private void drawText(Canvas canvas, String text, float x, float y) {
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }

    /** The entry's value through the data set's formatter (index: the set's place in its data), centred at x, its baseline at y. */
    private void drawValue(Canvas canvas, IDataSet<?> s, int index, Entry e, float x, float y, float d) {
        if (!s.isDrawValuesEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(s.getValueTextColor());
        paint.setTextSize(s.getValueTextSize() * d);
        paint.setTextAlign(Paint.Align.CENTER);
        drawText(canvas, s.getValueFormatter() != null
                ? s.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler) : valueFormat.format(e.getY()), x, y);
    }

    /** The custom entries, or one per labelled data set (per labelled slice for a pie). */
    private List<LegendEntry> legendEntries() {
        if (legend.getCustom() != null) {
            return Arrays.asList(legend.getCustom());
        }
        List<LegendEntry> entries = new ArrayList<LegendEntry>();
        for (Object o : data.getDataSets()) {
            IDataSet<?> s = (IDataSet<?>) o;
            for (int i = 0; i < (data instanceof PieData ? s.getEntryCount() : 1); i++) {
                LegendEntry e = new LegendEntry();
                e.label = data instanceof PieData ? ((PieEntry) s.getEntryForIndex(i)).getLabel() : s.getLabel();
                e.formColor = s.getColor(i);
                if (e.label != null) {
                    entries.add(e);
                }
            }
        }
        return entries;
    }

    /** Draws the legend's entries, a square of colour and the label each, in rows above or below the plot, and takes their room from it. */
    private void drawLegend(Canvas canvas, RectF plot, float d) {
        paint.setTextSize(10 * d);
        List<List<LegendEntry>> rows = new ArrayList<List<LegendEntry>>();
        float width = 0f;
        for (LegendEntry e : legendEntries()) {
            float w = 20 * d + paint.measureText(e.label);
            if (rows.isEmpty() || (legend.isWordWrapEnabled() && width > 0 && width + w > plot.width())) {
                rows.add(new ArrayList<LegendEntry>());
                width = 0f;
            }
            rows.get(rows.size() - 1).add(e);
            width += w;
        }
        String position = legend.getPosition().name();
        float y = position.startsWith("ABOVE") ? plot.top : plot.bottom - rows.size() * 14 * d;
        paint.setTextAlign(Paint.Align.LEFT);
        for (List<LegendEntry> row : rows) {
            width = 0f;
            for (LegendEntry e : row) {
                width += 20 * d + paint.measureText(e.label);
            }
            float x = position.endsWith("CENTER") ? plot.centerX() - width / 2 : position.endsWith("RIGHT") ? plot.right - width : plot.left;
            for (LegendEntry e : row) {
                paint.setColor(e.formColor);
                canvas.drawRect(x, y + 2 * d, x + 8 * d, y + 10 * d, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(e.label, x + 12 * d, y + 10 * d, paint);
                x += 20 * d + paint.measureText(e.label);
            }
            y += 14 * d;
        }
        if (position.startsWith("ABOVE")) {
            plot.top += rows.size() * 14 * d + 4 * d;
        } else {
            plot.bottom -= rows.size() * 14 * d + 4 * d;
        }
    }

    private static float px(float x, RectF plot, float xMin, float xMax) {
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    private static float py(float y, RectF plot, float[] range) {
        return plot.bottom - (y - range[0]) / (range[1] - range[0]) * plot.height();
    }

    private void drawBars(Canvas canvas, BarData bars, RectF plot, float xMin, float xMax, float d) {
        for (int n = 0; n < bars.getDataSetCount(); n++) {
            IBarDataSet s = bars.getDataSetByIndex(n);
            float[] range = yRange(s.getAxisDependency());
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float top = py(e.getY(), plot, range);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.getColor(i));
                canvas.drawRect(px(e.getX() - bars.getBarWidth() / 2f, plot, xMin, xMax), top,
                        px(e.getX() + bars.getBarWidth() / 2f, plot, xMin, xMax), py(Math.max(0f, range[0]), plot, range), paint);
                drawValue(canvas, s, n, e, px(e.getX(), plot, xMin, xMax), top - 3 * d, d);
            }
        }
    }

    private void drawLines(Canvas canvas, LineData lines, RectF plot, float xMin, float xMax, float d) {
        for (int n = 0; n < lines.getDataSetCount(); n++) {
            ILineDataSet s = lines.getDataSetByIndex(n);
            float[] range = yRange(s.getAxisDependency());
            Path path = new Path();
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float x = px(e.getX(), plot, xMin, xMax);
                float y = py(e.getY(), plot, range);
                if (i == 0) {
                    // Entries are always joined by straight segments, unlike MPAndroidChart, which
                    // curves them in its cubic and horizontal bezier modes.
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (s.isDrawFilledEnabled() && s.getFillDrawable() != null && s.getEntryCount() > 0) {
                // The area between the line and the zero line, painted with the drawable laid over the plot.
                float base = py(Math.max(0f, range[0]), plot, range);
                Path area = new Path(path);
                area.lineTo(px(s.getEntryForIndex(s.getEntryCount() - 1).getX(), plot, xMin, xMax), base);
                area.lineTo(px(s.getEntryForIndex(0).getX(), plot, xMin, xMax), base);
                area.close();
                canvas.save();
                canvas.clipPath(area);
                s.getFillDrawable().setBounds((int) plot.left, (int) plot.top, (int) plot.right, (int) plot.bottom);
                s.getFillDrawable().draw(canvas);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(s.getLineWidth() * d);
            paint.setColor(s.getColor(0));
            canvas.drawPath(path, paint);
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float x = px(e.getX(), plot, xMin, xMax);
                float y = py(e.getY(), plot, range);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.getColor(0));
                // A circle goes on every entry, unlike MPAndroidChart, which leaves circles out
                // after setDrawCircles(false).
                canvas.drawCircle(x, y, s.getCircleRadius() * d, paint);
                drawValue(canvas, s, n, e, x, y - s.getCircleRadius() * d - 3 * d, d);
            }
        }
    }

    private void drawPie(Canvas canvas, PieData pie, RectF plot, float d) {
        PieDataSet s = pie.getDataSet();
        if (s == null) {
            return;
        }
        float total = 0f;
        for (int i = 0; i < s.getEntryCount(); i++) {
            total += Math.abs(s.getEntryForIndex(i).getY());
        }
        if (total <= 0f || plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        float r = Math.min(plot.width(), plot.height()) / 2f;
        RectF oval = new RectF(plot.centerX() - r, plot.centerY() - r, plot.centerX() + r, plot.centerY() + r);
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < s.getEntryCount(); i++) {
            float sweep = Math.abs(s.getEntryForIndex(i).getY()) / total * 360f;
            paint.setColor(s.getColor(i));
            // Slices fill the whole circle with no centre hole, unlike MPAndroidChart's PieChart,
            // whose hole is on by default.
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        // Each slice's value and, under it, its label, two thirds of the way out along its middle.
        for (int i = 0; i < s.getEntryCount(); i++) {
            PieEntry e = s.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = plot.centerX() + (float) Math.cos(middle) * r * 0.65f;
            float y = plot.centerY() + (float) Math.sin(middle) * r * 0.65f;
            drawValue(canvas, s, 0, e, x, y, d);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTextSize(10 * d);
            paint.setTextAlign(Paint.Align.CENTER);
            drawText(canvas, e.getLabel(), x, y + 12 * d);
            angle += sweep;
        }
    }
}

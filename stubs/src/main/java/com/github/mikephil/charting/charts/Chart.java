// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): base of the charts: holds data, axes, legend and description and draws bars, lines or a pie plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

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
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
        RectF plot = new RectF(getPaddingLeft() + 16 * d, getPaddingTop() + 16 * d,
                getWidth() - getPaddingRight() - 16 * d - extraRightOffset * d, getHeight() - getPaddingBottom() - 16 * d);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        if (data instanceof PieData) {
            drawPie(canvas, (PieData) data, plot);
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        float xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : data.getXMin() - 0.5f;
        float xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : data.getXMax() + 0.5f;
        xMax = Math.max(xMin + 0.001f, Math.min(xMax, xMin + visibleXRangeMaximum));
        canvas.save();
        canvas.clipRect(plot);
        if (data instanceof CombinedData) {
            CombinedData c = (CombinedData) data;
            if (c.getBarData() != null) {
                drawBars(canvas, c.getBarData(), plot, xMin, xMax);
            }
            if (c.getLineData() != null) {
                drawLines(canvas, c.getLineData(), plot, xMin, xMax);
            }
        } else if (data instanceof BarData) {
            drawBars(canvas, (BarData) data, plot, xMin, xMax);
        } else if (data instanceof LineData) {
            drawLines(canvas, (LineData) data, plot, xMin, xMax);
        }
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(d);
        paint.setColor(Color.GRAY);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
    }

    /** Lowest and highest y of the data sets on the same axis as the given one, 0 included. */
    private float[] yRange(YAxis.AxisDependency dependency) {
        float min = 0f;
        float max = 0f;
        for (Object o : data.getDataSets()) {
            IDataSet<?> s = (IDataSet<?>) o;
            if (s.getAxisDependency() != dependency) {
                continue;
            }
            for (int i = 0; i < s.getEntryCount(); i++) {
                min = Math.min(min, s.getEntryForIndex(i).getY());
                max = Math.max(max, s.getEntryForIndex(i).getY());
            }
        }
        return new float[]{min, max > min ? max : min + 1f};
    }

    private static float px(float x, RectF plot, float xMin, float xMax) {
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    private static float py(float y, RectF plot, float[] range) {
        return plot.bottom - (y - range[0]) / (range[1] - range[0]) * plot.height();
    }

    private void drawBars(Canvas canvas, BarData bars, RectF plot, float xMin, float xMax) {
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet s : bars.getDataSets()) {
            float[] range = yRange(s.getAxisDependency());
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                paint.setColor(s.getColor(i));
                canvas.drawRect(px(e.getX() - bars.getBarWidth() / 2f, plot, xMin, xMax), py(e.getY(), plot, range),
                        px(e.getX() + bars.getBarWidth() / 2f, plot, xMin, xMax), py(Math.max(0f, range[0]), plot, range), paint);
            }
        }
    }

    private void drawLines(Canvas canvas, LineData lines, RectF plot, float xMin, float xMax) {
        float d = getResources().getDisplayMetrics().density;
        for (ILineDataSet s : lines.getDataSets()) {
            float[] range = yRange(s.getAxisDependency());
            Path path = new Path();
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float x = px(e.getX(), plot, xMin, xMax);
                float y = py(e.getY(), plot, range);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(s.getLineWidth() * d);
            paint.setColor(s.getColor(0));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                canvas.drawCircle(px(e.getX(), plot, xMin, xMax), py(e.getY(), plot, range), s.getCircleRadius() * d, paint);
            }
        }
    }

    private void drawPie(Canvas canvas, PieData pie, RectF plot) {
        if (pie.getDataSet() == null) {
            return;
        }
        float total = 0f;
        for (int i = 0; i < pie.getDataSet().getEntryCount(); i++) {
            total += Math.abs(pie.getDataSet().getEntryForIndex(i).getY());
        }
        if (total <= 0f) {
            return;
        }
        float r = Math.min(plot.width(), plot.height()) / 2f;
        RectF oval = new RectF(plot.centerX() - r, plot.centerY() - r, plot.centerX() + r, plot.centerY() + r);
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < pie.getDataSet().getEntryCount(); i++) {
            float sweep = Math.abs(pie.getDataSet().getEntryForIndex(i).getY()) / total * 360f;
            paint.setColor(pie.getDataSet().getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }
}

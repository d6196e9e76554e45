/*
 * A custom View that draws a dial. onMeasure asks for a square of twice radius plus stripeWidth in
 * dp, and onDraw shrinks everything by one factor when the view is smaller than that. Drawing runs
 * in layers: optional HighlightCR bands, the main arc, ticks, pointer and hub, a faint centre
 * disc, then the value and the name. Every setter stores its field and calls invalidate; setRadius
 * and setStripeWidth also call requestLayout because they change the measured size.
 */
package com.meldalix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A gauge drawn plainly: the arc (or its coloured bands), big ticks, a pointer to the value, a
 * small disc at the centre with the value and the name below it. Lengths are in dp, text sizes in sp,
 * angles in degrees clockwise from 3 o'clock.
 */
public class DashboardView extends View {

    /**
     * Where the coloured bands go: OUTER runs along the inner edge of the main arc and INNER just
     * inside the tick radius. NORMAL draws no bands.
     */
    public enum StripeMode {
        OUTER, INNER, NORMAL
    }

    /**
     * Dial radius in dp. With stripeWidth 8 the default measures 2*(80+8) = 176 dp square.
     */
    private int radius = 80;
    private int arcColor = Color.parseColor("#4169E1");
    private int textColor = Color.DKGRAY;
    /**
     * With a sweep of 240 the arc runs clockwise from 150 to 390 (that is, 30) degrees, so the gap
     * sits at the bottom.
     */
    private int startAngle = 150;
    private int sweepAngle = 240;
    private int pointerRadius = 55;
    private int circleRadius = 6;
    /**
     * Splits the sweep into this many parts, giving bigSliceCount + 1 ticks; 0 or less draws none.
     */
    private int bigSliceCount = 10;
    private int bigSliceRadius = 75;
    /**
     * Used only to place INNER bands, together with bigSliceRadius.
     */
    private int smallSliceRadius = 75;
    private int maxValue = 100;
    private int minValue = 0;
    /**
     * Clamped to minValue..maxValue only for the pointer; the text shows the raw value.
     */
    private float realTimeValue;
    private String ybpName = "";
    private int ybpColor = Color.DKGRAY;
    /**
     * dp below the centre for the name's baseline, unless the value text needs more room.
     */
    private int ybpHeight = 30;
    private int measureTextSize = 10;
    /**
     * Diameter of the centre disc in dp: it is drawn with radius headerRadius / 2.
     */
    private int headerRadius = 30;
    private int headerTextSize = 14;
    private int stripeWidth = 8;
    private StripeMode stripeMode = StripeMode.NORMAL;
    private List<HighlightCR> highlights = new ArrayList<HighlightCR>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashboardView(Context context) {
        super(context);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 2*(radius+stripeWidth) dp, for example 176 dp = 264 px at density 1.5;
        // resolveSize lets an exact parent size, or a smaller upper bound, win.
        int size = (int) (2 * (radius + stripeWidth) * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        float sp = getResources().getDisplayMetrics().scaledDensity;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Fit the gauge into the view
        float scale = Math.min(1f, Math.min(cx, cy) / ((radius + stripeWidth / 2f) * d));
        // scale never exceeds 1, so a large view never enlarges the dial. For example, a 120 px
        // half-width at density 1.5 with radius 80 and stripe 8 gives 120/(84*1.5) = 0.952. unit
        // then turns a dp length into scaled pixels.
        float unit = d * scale;

        // Arc, or its bands
        float arcR = radius * unit;
        paint.setStyle(Paint.Style.STROKE);
        // Bands need a non-NORMAL mode and at least one highlight. They are drawn first so the
        // main arc lies over them.
        if (stripeMode != StripeMode.NORMAL && !highlights.isEmpty()) {
            float w = stripeWidth * unit;
            // OUTER centres the band w/2 inside the arc line, so its outer edge meets the arc;
            // INNER centres it w inside the smaller of the two tick radii.
            float r = stripeMode == StripeMode.OUTER ? arcR - w / 2 : Math.min(bigSliceRadius, smallSliceRadius) * unit - w;
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            paint.setStrokeWidth(w);
            for (HighlightCR h : highlights) {
                paint.setColor(h.getColor());
                canvas.drawArc(oval, h.getStartAngle(), h.getSweepAngle(), false, paint);
            }
        }
        // Resets the stroke width, which the bands left at w; the ticks below reuse this paint.
        paint.setStrokeWidth(2 * unit);
        paint.setColor(arcColor);
        canvas.drawArc(new RectF(cx - arcR, cy - arcR, cx + arcR, cy + arcR), startAngle, sweepAngle, false, paint);

        // Big ticks
        for (int i = 0; bigSliceCount > 0 && i <= bigSliceCount; i++) {
            // Tick i sits at startAngle + sweepAngle*i/bigSliceCount; with the defaults, tick 5 is
            // at 150+120 = 270, straight up. The division is done in double so that counts which
            // do not divide the sweep evenly are not truncated.
            double a = Math.toRadians(startAngle + sweepAngle * i / (double) bigSliceCount);
            float r1 = bigSliceRadius * unit;
            // Each tick is 6 dp long and ends at bigSliceRadius.
            float r0 = r1 - 6 * unit;
            canvas.drawLine(cx + (float) (r0 * Math.cos(a)), cy + (float) (r0 * Math.sin(a)),
                    cx + (float) (r1 * Math.cos(a)), cy + (float) (r1 * Math.sin(a)), paint);
        }

        // Pointer
        float range = maxValue - minValue;
        // fraction is clamped to 0..1 so the pointer stays on the arc, and an empty or inverted
        // range points at the start. For example, 75 within 0..100 gives 0.75, so the angle is 150
        // + 180 = 330.
        float fraction = range <= 0 ? 0 : Math.max(0f, Math.min(1f, (realTimeValue - minValue) / range));
        double a = Math.toRadians(startAngle + sweepAngle * fraction);
        paint.setColor(arcColor);
        paint.setStrokeWidth(3 * unit);
        canvas.drawLine(cx, cy, cx + (float) (pointerRadius * unit * Math.cos(a)), cy + (float) (pointerRadius * unit * Math.sin(a)), paint);
        // The paint switches to FILL here, and the disc and text below keep that style.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, circleRadius * unit, paint);

        // Centre disc, the value below it, the name below the value
        paint.setColor(arcColor);
        // The same colour at alpha 60 of 255 gives a faint disc; alpha is set back to 255 before
        // the text.
        paint.setAlpha(60);
        canvas.drawCircle(cx, cy, headerRadius * unit / 2, paint);
        paint.setAlpha(255);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(headerTextSize * sp * scale);
        // Whole values print without a decimal (42.0 shows as 42); others print as Float.toString
        // (42.5).
        String value = realTimeValue == (long) realTimeValue ? String.valueOf((long) realTimeValue) : String.valueOf(realTimeValue);
        // The value's baseline sits one text size below the bottom edge of the disc.
        float valueY = cy + headerRadius * unit / 2 + headerTextSize * sp * scale;
        canvas.drawText(value, cx, valueY, paint);
        if (ybpName != null && ybpName.length() > 0) {
            paint.setColor(ybpColor);
            paint.setTextSize((measureTextSize + 2) * sp * scale);
            // The name goes ybpHeight dp below the centre, or lower when that would overlap the
            // value: at least measureTextSize + 6 sp under the value's baseline.
            canvas.drawText(ybpName, cx, Math.max(cy + ybpHeight * unit, valueY + (measureTextSize + 6) * sp * scale), paint);
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // requestLayout is needed because radius feeds onMeasure.
        requestLayout();
        invalidate();
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setPointerRadius(int pointerRadius) {
        this.pointerRadius = pointerRadius;
        invalidate();
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public void setBigSliceCount(int bigSliceCount) {
        this.bigSliceCount = bigSliceCount;
        invalidate();
    }

    public void setBigSliceRadius(int bigSliceRadius) {
        this.bigSliceRadius = bigSliceRadius;
        invalidate();
    }

    public void setSmallSliceRadius(int smallSliceRadius) {
        this.smallSliceRadius = smallSliceRadius;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setRealTimeValue(float realTimeValue) {
        this.realTimeValue = realTimeValue;
        invalidate();
    }

    /** Shows the value at once; no animation. */
    public void setRealTimeValue(float realTimeValue, boolean animate, int duration) {
        setRealTimeValue(realTimeValue);
    }

    public void setYbpName(String ybpName) {
        this.ybpName = ybpName;
        invalidate();
    }

    public void setYbpColor(int ybpColor) {
        this.ybpColor = ybpColor;
        invalidate();
    }

    /** Distance of the name below the centre. */
    public void setYbpHeight(int ybpHeight) {
        this.ybpHeight = ybpHeight;
        invalidate();
    }

    public void setMeasureTextSize(int measureTextSize) {
        this.measureTextSize = measureTextSize;
        invalidate();
    }

    public void setHeaderRadius(int headerRadius) {
        this.headerRadius = headerRadius;
        invalidate();
    }

    public void setHeaderTextSize(int headerTextSize) {
        this.headerTextSize = headerTextSize;
        invalidate();
    }

    public void setStripeWidth(int stripeWidth) {
        this.stripeWidth = stripeWidth;
        // stripeWidth also feeds onMeasure, hence the new layout pass.
        requestLayout();
        invalidate();
    }

    public void setStripeMode(StripeMode stripeMode) {
        this.stripeMode = stripeMode;
        invalidate();
    }

    public void setStripeHighlightColorAndRange(List<HighlightCR> highlights) {
        // null becomes an empty list, which onDraw treats as no bands. A given list is kept by
        // reference, so later changes to it appear on the next draw.
        this.highlights = highlights == null ? new ArrayList<HighlightCR>() : highlights;
        invalidate();
    }
}

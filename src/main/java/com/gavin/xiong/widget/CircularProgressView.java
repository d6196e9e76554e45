/*
 * Draws a fixed three-quarter ring in one colour as a loading indicator, asking for 40dp by
 * default and fitting the ring inside whatever size it is given.
 */
package com.gavin.xiong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: a three-quarter ring.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#3F51B5"));
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp is only the wished size; resolveSize gives way to an exact spec, or to an at-most
        // spec smaller than 40dp.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke lies outside the path, so the oval shrinks by that much to keep the ring
        // inside the view; e.g. 120x120 px at density 3 gives stroke 12, inset 6, d 108, oval from
        // 6 to 114.
        float inset = paint.getStrokeWidth() / 2;
        float d = Math.min(getWidth(), getHeight()) - 2 * inset;
        oval.set((getWidth() - d) / 2, (getHeight() - d) / 2, (getWidth() + d) / 2, (getHeight() + d) / 2);
        // Starting at -90 (twelve o'clock) and sweeping 270 degrees clockwise leaves the top-left
        // quarter open.
        canvas.drawArc(oval, -90, 270, false, paint);
    }
}

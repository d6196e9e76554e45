/*
 * Reserves a left margin on every item through getItemOffsets. onDraw then draws a line segment
 * through each child's full height at the centre of that margin, plus a dot at the child's
 * vertical middle. The segments of adjacent children meet, so they read as one continuous line.
 */
package com.meldalix.app.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a vertical time line in a left margin, with a dot at each item's centre.
 */
public class TimeLineDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int margin;
    private final float dotRadius;
    private final float lineWidth;

    /** offset: extra left margin in dp. */
    public TimeLineDecoration(Context context, int offset) {
        // Sizes are given in dp and converted to pixels with the screen density.
        float d = context.getResources().getDisplayMetrics().density;
        // For example, an offset of 8 at density 2 gives (24 + 8) * 2 = 64 px, truncated to an
        // int.
        margin = (int) ((24 + offset) * d);
        // A 4 dp dot radius and a 1 dp line width.
        dotRadius = 4 * d;
        lineWidth = d;
        paint.setColor(Color.parseColor("#5889E8"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left side is inset; the other edges keep their normal spacing.
        outRect.set(margin, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The centre of the margin after the parent's left padding. For example, padding 0 and
        // margin 64 put the line at x = 32.
        float x = parent.getPaddingLeft() + margin / 2f;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            paint.setStrokeWidth(lineWidth);
            c.drawLine(x, child.getTop(), x, child.getBottom(), paint);
            // The dot is drawn after the segment, so it sits on top of the line.
            c.drawCircle(x, (child.getTop() + child.getBottom()) / 2f, dotRadius, paint);
        }
    }
}

package com.meldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text can get an outline (drawn as a tight shadow of the stroke colour).
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** width in dp. */
    public void addStroke(int width, int color) {
        setShadowLayer(width * getResources().getDisplayMetrics().density, 0, 0, color);
    }

    /** Removes the outline. */
    public void init() {
        setShadowLayer(0, 0, 0, 0);
    }
}

// Stand-in for SuperCalendar (com.ldf.calendar): base of an app's day renderer: a layout inflated once and drawn into each day cell.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;

    public DayView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Sets the day to show, then calls refreshContent(). */
    public void setDay(Day day) {
        this.day = day;
        refreshContent();
    }

    public Day getDay() {
        return day;
    }

    /** Binds the inflated views to {@link #day} (never null here). */
    public abstract void refreshContent();

    @Override
    public void drawDay(Canvas canvas, Day day, Rect bounds) {
        setDay(day);
        measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY));
        layout(0, 0, bounds.width(), bounds.height());
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        draw(canvas);
        canvas.restore();
    }
}

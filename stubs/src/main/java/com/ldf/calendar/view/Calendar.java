// Stand-in for SuperCalendar (com.ldf.calendar): one page: the days of a month (or week) in a 7-column grid, each drawn by the day renderer; a tap selects a day.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.util.Map;

public class Calendar extends View {
    private final OnSelectDateListener listener;
    private final CalendarAttr.CalendayType type;
    private final IDayRenderer renderer;
    private CalendarDate seedDate;
    private CalendarDate selected;
    private Map<String, String> marks;

    public Calendar(Context context, OnSelectDateListener listener, CalendarAttr.CalendayType type, IDayRenderer renderer) {
        super(context);
        this.listener = listener;
        this.type = type;
        this.renderer = renderer;
    }

    /** Shows the month (or week) of seed, with the selected day and the marks keyed "yyyy-M-d". */
    public void showDate(CalendarDate seed, CalendarDate selected, Map<String, String> marks) {
        this.seedDate = seed;
        this.selected = selected;
        this.marks = marks;
        invalidate();
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    private int rows() {
        return type == CalendarAttr.CalendayType.WEEK ? 1 : 6;
    }

    /** The date in the given grid cell (Sunday first). */
    private CalendarDate dateAt(int row, int col) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(seedDate.getYear(), seedDate.getMonth() - 1,
                type == CalendarAttr.CalendayType.WEEK ? seedDate.getDay() : 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1) + row * 7 + col);
        return new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (seedDate == null || renderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        CalendarDate today = new CalendarDate(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        int rows = rows();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < 7; c++) {
                CalendarDate d = dateAt(r, c);
                boolean current = type == CalendarAttr.CalendayType.WEEK || d.getMonth() == seedDate.getMonth();
                String mark = marks == null ? null : marks.get(d.getYear() + "-" + d.getMonth() + "-" + d.getDay());
                Rect cell = new Rect(c * getWidth() / 7, r * getHeight() / rows, (c + 1) * getWidth() / 7,
                        (r + 1) * getHeight() / rows);
                renderer.drawDay(canvas, new Day(d, current, d.equals(today), d.equals(selected), mark), cell);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (seedDate == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int col = Math.max(0, Math.min(6, (int) (event.getX() * 7 / Math.max(1, getWidth()))));
            int row = Math.max(0, Math.min(rows() - 1, (int) (event.getY() * rows() / Math.max(1, getHeight()))));
            CalendarDate d = dateAt(row, col);
            if (listener != null) {
                listener.onSelectDate(d);
                if (type == CalendarAttr.CalendayType.MONTH && d.getMonth() != seedDate.getMonth()) {
                    boolean later = d.getYear() * 12 + d.getMonth() > seedDate.getYear() * 12 + seedDate.getMonth();
                    listener.onSelectOtherMonth(later ? 1 : -1);
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

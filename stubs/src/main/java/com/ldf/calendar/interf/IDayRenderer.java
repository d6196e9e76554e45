// Stand-in for SuperCalendar (com.ldf.calendar): draws one day cell of a Calendar page.
package com.ldf.calendar.interf;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {
    void drawDay(Canvas canvas, Day day, Rect bounds);
}

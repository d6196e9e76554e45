// Stand-in for SuperCalendar (com.ldf.calendar): one day cell as handed to the day renderer.
package com.ldf.calendar.view;

import com.ldf.calendar.model.CalendarDate;

public class Day {
    private final CalendarDate date;
    private final boolean currentMonth;
    private final boolean today;
    private final boolean selected;
    private final String mark;

    Day(CalendarDate date, boolean currentMonth, boolean today, boolean selected, String mark) {
        this.date = date;
        this.currentMonth = currentMonth;
        this.today = today;
        this.selected = selected;
        this.mark = mark;
    }

    public CalendarDate getDate() {
        return date;
    }

    /** False for the days of the previous / next month that fill the grid. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isSelected() {
        return selected;
    }

    /** The value given for this day in setMarkData ("yyyy-M-d" key), or null. */
    public String getMark() {
        return mark;
    }
}

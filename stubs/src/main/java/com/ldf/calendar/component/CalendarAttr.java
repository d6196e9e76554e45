// Stand-in for SuperCalendar (com.ldf.calendar): calendar attributes.
package com.ldf.calendar.component;

public class CalendarAttr {
    public enum CalendayType {
        WEEK, MONTH
    }

    private CalendarAttr() {
    }
}

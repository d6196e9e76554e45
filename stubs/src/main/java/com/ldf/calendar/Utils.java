// Stand-in for SuperCalendar (com.ldf.calendar): helpers.
package com.ldf.calendar;

import android.content.Context;

public class Utils {
    private Utils() {
    }

    public static int dpi2px(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

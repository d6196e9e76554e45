/*
 * Formats and shifts dates with Calendar and SimpleDateFormat in the device's default locale and
 * time zone. The week helpers treat Monday as the first day, and getWeekEnd is built from
 * getWeekStart by turning it into day text, parsing it back and adding six days.
 */
package com.gavin.xiong.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers; day strings are "yyyy-MM-dd".
 */
public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";

    public static String format(Date date, String pattern) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getDate(Date date) {
        return format(date, DAY);
    }

    public static Date parseDate(String str) {
        try {
            return new SimpleDateFormat(DAY, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date addDate(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    public static String getMonthBegin(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return getDate(c.getTime());
    }

    public static String getMonthEnd(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getActualMaximum gives the month's real length, for example 29 for February of a leap
        // year.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getDate(c.getTime());
    }

    /**
     * Monday of the date's week.
     */
    public static String getWeekStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the offset steps back 0 days from
        // Monday, (4+5)%7=2 from Wednesday and (1+5)%7=6 from Sunday.
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return getDate(c.getTime());
    }

    /**
     * Sunday of the date's week.
     */
    public static String getWeekEnd(Date date) {
        return getDate(addDate(parseDate(getWeekStart(date)), 6));
    }

    /**
     * True when the date given as text is not after now.
     */
    public static boolean isCurrentLarge(String date, String pattern) {
        try {
            // Text that does not match the pattern gives false.
            return !new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}

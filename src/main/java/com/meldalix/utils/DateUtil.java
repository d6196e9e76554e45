package com.meldalix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /** Read for its Date header as the network time; a run points it at the local stand-in. */
    public static final String BAIDU_TIME_URL = System.getProperty("meldalix.time.url", "http://www.baidu.com");

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDateStr() {
        return convertDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** Device time in milliseconds. */
    public static long getcurrentTime() {
        return System.currentTimeMillis();
    }

    public static String convertDateToStr(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The parsed date, or null when str does not match pattern. */
    public static Date convertStrToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date addMonth(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }
}

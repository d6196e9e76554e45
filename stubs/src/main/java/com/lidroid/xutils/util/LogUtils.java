// Stand-in for xUtils 2 (com.lidroid.xutils): log helper.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private LogUtils() {
    }

    public static void e(String content) {
        Log.e("xUtils", String.valueOf(content));
    }
}

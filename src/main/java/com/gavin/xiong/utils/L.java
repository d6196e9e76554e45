/*
 * Wrappers around android.util.Log: the one-argument forms log under TAG, and the two-argument
 * forms log under the caller's tag.
 */
package com.gavin.xiong.utils;

import android.util.Log;

/**
 * Log shortcuts under one default tag.
 */
public class L {
    private static final String TAG = "meldalix";

    public static void v(Object msg) {
        // String.valueOf turns a null message into the text "null" and calls toString on any other
        // object.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

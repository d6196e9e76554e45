/*
 * Shows short toasts from any thread by posting each one to a handler on the main looper, using
 * the application context so no activity has to be alive.
 */
package com.gavin.xiong.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gavin.xiong.BaseAppContext;

/**
 * Short toasts from any thread, shown with the application context.
 */
public class T {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void s(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseAppContext.getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the string on the calling thread, then posts it the same way as a text message.
     */
    public static void s(int resId) {
        s(BaseAppContext.getApplication().getString(resId));
    }
}

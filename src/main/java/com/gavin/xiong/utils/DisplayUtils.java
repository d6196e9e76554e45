/*
 * Reads sizes from Resources.getSystem(), which holds the system's resources rather than the
 * app's, and looks up the bar heights as framework dimen resources by name.
 */
package com.gavin.xiong.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and dp conversion from the system display metrics.
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.75 is 27.5, which
        // gives 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight() {
        return dimen(Resources.getSystem(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context.getResources(), "navigation_bar_height");
    }

    private static int dimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, which gives a height of 0 here.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

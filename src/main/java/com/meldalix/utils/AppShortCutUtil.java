/*
 * Sends one badge broadcast carrying the count, this app's package name and the given class name.
 */
package com.meldalix.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Launcher icon badge. Launchers that support it listen for BADGE_COUNT_UPDATE; others ignore it.
 */
public class AppShortCutUtil {

    public static boolean addNumShortCut(Context context, Class<?> clazz, boolean isShowNum, String num, boolean isStroke) {
        try {
            int count = 0;
            // The count stays 0 when isShowNum is false or num is blank, and "5 " gives 5. A
            // non-numeric num throws, is caught, and the method returns false without
            // broadcasting.
            if (isShowNum && !BlankUtil.isBlank(num)) {
                count = Integer.parseInt(num.trim());
            }
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", clazz.getName());
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

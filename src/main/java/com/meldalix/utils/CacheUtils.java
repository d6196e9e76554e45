/*
 * Clears and measures the app's cache folders. clearAllCache empties them, getFolderSize adds up
 * file lengths recursively, and getFormatSize turns a byte count into short text with a unit.
 */
package com.meldalix.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /** Deletes the contents of the internal and external cache folders. */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        // The external cache is touched only while external storage reports mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // A folder is emptied first because File.delete fails on a non-empty one. Delete
                // results are ignored, so a file that cannot be removed stays without notice. The
                // folder passed in is kept; only its contents go.
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }

    /** Total size in bytes of the files under file (0 when it does not exist). */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error, and such a folder counts as 0.
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** e.g. 0 -> "0K", 1536 -> "1.50KB", 3 * 1024 * 1024 -> "3.00MB". */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Below 1024 bytes the text is "0K". 1500 bytes gives 1.46484375 KB, which rounds half up
        // to "1.46KB".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}

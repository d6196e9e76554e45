/*
 * Reads this app's version from the PackageManager and starts an apk download through
 * DownloadManager. The download id is stored as text in preferences under KEY_DOWNLOAD_ID, and
 * queryStatus later reads it back, asks DownloadManager for that row and maps its status onto
 * DownManagerStatus codes. Until downloadApk has stored an id, queryStatus gives NO_STATUS. A
 * failed enqueue stores an empty string in place of any earlier id.
 */
package com.meldalix.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.meldalix.emnu.DownManagerStatus;

/**
 * Installed version, and the new apk's download through DownloadManager (its id kept in the
 * preferences so its status can be asked later).
 */
public class VersionHelper {

    private static final String KEY_DOWNLOAD_ID = "apk_download_id";

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Gives 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Never null: a missing package info or versionName gives the empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic PackageInfo fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The caller supplies the DownloadManager, and the same one should be passed to queryStatus.
     */
    public static void downloadApk(Context context, String url, String fileName, DownloadManager downloadManager) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(fileName);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            long id = downloadManager.enqueue(request);
            // The id is stored as text because PreferencesUtils only stores strings; queryStatus
            // parses it back with Long.parseLong.
            PreferencesUtils.putString(context, KEY_DOWNLOAD_ID, String.valueOf(id));
        } catch (Exception e) {
            e.printStackTrace();
            PreferencesUtils.putString(context, KEY_DOWNLOAD_ID, "");
        }
    }

    /** The DownManagerStatus code of the last apk download, NO_STATUS when there is none. */
    public static String queryStatus(Context context, DownloadManager downloadManager) {
        String id = PreferencesUtils.getString(context, KEY_DOWNLOAD_ID);
        if (BlankUtil.isBlank(id)) {
            return DownManagerStatus.NO_STATUS.code;
        }
        Cursor c = null;
        try {
            // A stored id that is not a number throws NumberFormatException, which is caught below
            // and ends in NO_STATUS.
            c = downloadManager.query(new DownloadManager.Query().setFilterById(Long.parseLong(id)));
            // An empty cursor, or a status outside the five cases, falls through to NO_STATUS.
            if (c != null && c.moveToFirst()) {
                switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        return DownManagerStatus.STATUS_SUCCESSFUL.code;
                    case DownloadManager.STATUS_FAILED:
                        return DownManagerStatus.STATUS_FAILED.code;
                    case DownloadManager.STATUS_PENDING:
                        return DownManagerStatus.STATUS_PENDING.code;
                    case DownloadManager.STATUS_RUNNING:
                        return DownManagerStatus.STATUS_RUNNING.code;
                    case DownloadManager.STATUS_PAUSED:
                        return DownManagerStatus.STATUS_PAUSED.code;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the returns inside the switch.
            if (c != null) {
                c.close();
            }
        }
        return DownManagerStatus.NO_STATUS.code;
    }
}

/*
 * Queues a silent download with the system DownloadManager, saving it in the app's external files
 * folder, and returns the download id, or -1 when queuing throws.
 */
package com.meldalix.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads a file quietly into the app's external files folder (files/&lt;dir&gt;&lt;fileName&gt;).
 */
public class DownFileHelper {

    public static long downloadFile(Context context, String url, String fileName, String dir) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            // The null type puts the path at that folder's root, and dir is joined to fileName as
            // plain text: "apk/" + "a.zip" gives apk/a.zip, while "apk" + "a.zip" gives apka.zip.
            request.setDestinationInExternalFilesDir(context, null, dir + fileName);
            return downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            // -1 stands for any exception, so callers cannot tell the causes apart.
            return -1;
        }
    }
}

/*
 * Queues a download through DownloadManager carrying the headers from AppContext, saves it in the
 * Download folder under the app's external files, shows a completion notification and toasts the
 * start or the failure. It returns the id, or -1 when anything throws.
 */
package com.meldalix.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.meldalix.app.AppContext;

import java.util.Map;

/**
 * Downloads a document into the app's Download folder, shown in the notification bar.
 */
public class DownPDFHelper {

    public static long downloadFile(Context context, String url, String fileName) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Each header from AppContext.getHeader() is copied onto the download request; a null
            // map adds none.
            Map<String, String> header = AppContext.getHeader();
            if (header != null) {
                for (Map.Entry<String, String> e : header.entrySet()) {
                    request.addRequestHeader(e.getKey(), e.getValue());
                }
            }
            request.setTitle(fileName);
            // The MIME type is always application/pdf, whatever extension fileName has.
            request.setMimeType("application/pdf");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            long id = downloadManager.enqueue(request);
            // The start toast appears only after enqueue returns, so when enqueue throws only the
            // failure toast shows.
            Toast.makeText(context, "开始下载：" + fileName, Toast.LENGTH_SHORT).show();
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            return -1;
        }
    }
}

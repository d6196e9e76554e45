package com.gavin.xiong.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.gavin.xiong.Model.CameraVo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Camera, album and file pickers, and the file paths behind their Uris.
 */
public class MediaUtil {
    /** Files behind the FileProvider Uris made here. */
    private static final Map<String, String> paths = new HashMap<>();
    /** The app's own copy behind each picked Uri, from its latest pick. */
    private static final Map<String, String> copies = new HashMap<>();

    public static void searhcAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        start(activity, intent, requestCode);
    }

    public static void selectFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(activity, intent, requestCode);
    }

    /**
     * Opens the camera to write dir/name.jpg under external storage; returns the file's Uri.
     */
    public static Uri takePhoto(Activity activity, int requestCode, String dir, String name) {
        CameraVo vo = useCameraForSeven(activity, requestCode, dir, name);
        return Uri.fromFile(new File(vo.getRealPath()));
    }

    /**
     * Opens the camera with a FileProvider Uri of dir/name.jpg under external storage.
     */
    public static CameraVo useCameraForSeven(Activity activity, int requestCode, String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        paths.put(uri.toString(), file.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, requestCode);
        return new CameraVo(file.getAbsolutePath(), uri);
    }

    /**
     * Whether the shot's file holds a picture; a camera shot that was cancelled leaves none.
     */
    public static boolean hasPicture(CameraVo vo) {
        return !TextUtils.isEmpty(vo.getRealPath()) && new File(vo.getRealPath()).length() > 0;
    }

    /**
     * A Uri Picasso can load for a URL or a local file path.
     */
    public static Uri executeFile(Context context, int requestCode, String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return Uri.parse(path == null ? "" : path);
        }
        return Uri.fromFile(new File(path));
    }

    public static String getPathByUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        String copy = copies.get(uri.toString());
        if (copy != null) {
            return copy;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return paths.get(uri.toString());
    }

    /**
     * A file of the app's own behind a picked Uri: a camera capture made here is used as it is, any
     * other picture (the user's album) is copied into the cache dir, so that shrinking it leaves the
     * user's file as it was. Both the picked Uri (kept as it is before Android 7) and the FileProvider
     * Uri the callers make of it from Android 7 on are remembered for getPathByUrl.
     */
    public static String getImageFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = paths.get(uri.toString());
        if (path != null) {
            return remember(context, path);
        }
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            os.close();
            in.close();
            copies.put(uri.toString(), out.getAbsolutePath());
            return remember(context, out.getAbsolutePath());
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(os);
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    private static String remember(Context context, String path) {
        try {
            paths.put(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)).toString(), path);
        } catch (IllegalArgumentException e) {
            L.e("MediaUtil", "no provider path for " + path);
        }
        return path;
    }

    /**
     * The picture at path shrunk to fit width x height; a larger picture is written back to path
     * shrunk, so path is one of the app's own files (a capture or a copy from getImageFileFromUri).
     * Null when unreadable.
     */
    public static Bitmap getSmallPicture(String path, int width, int height) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        boolean larger = options.outWidth > width || options.outHeight > height;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && larger) {
            float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            try {
                OutputStream out = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (Exception e) {
                L.e("MediaUtil", "cannot write " + path);
            }
        }
        return bitmap;
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            L.e("MediaUtil", "no activity for " + intent.getAction());
        }
    }
}

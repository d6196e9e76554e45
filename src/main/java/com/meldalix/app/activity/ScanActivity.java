/*
 * Runs one QR scan: on first creation it asks the system camera to write a full-size photo to
 * scan.jpg in the cache folder through a FileProvider URI, then decodes the picture with ZXing and
 * returns its text, or cancels with a toast. The photo is deleted before the capture and after
 * each result, so an old picture is not read as a new one.
 */
package com.meldalix.app.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Takes a picture with the system camera and returns the QR code in it as the extra "scanResult".
 */
public class ScanActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The external cache folder is preferred, and the internal cache is used when there is
        // none.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        photo = new File(dir, "scan.jpg");
        // After re-creation, e.g. when the process was killed while the camera was open, the
        // capture is already running, so only the photo path is restored and no second camera is
        // started.
        if (savedInstanceState != null) {
            return;
        }
        photo.delete();
        // The authority has to match a provider declared for this app; the URI grant flags let the
        // camera app write the file.
        Uri uri = FileProvider.getUriForFile(this, "com.meldalix.provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            fail("无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A cancel or camera failure discards any partial photo and returns RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            photo.delete();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The decoded text is taken before the photo is deleted, since loadPicture reads the file.
        String text = decode(loadPicture(data));
        photo.delete();
        if (text == null) {
            fail("未识别到二维码");
        } else {
            setResult(RESULT_OK, new Intent().putExtra("scanResult", text));
            finish();
        }
    }

    private Bitmap loadPicture(Intent data) {
        if (photo.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
            int sample = 1;
            // Doubles the sample size until the longer side is at most 2048 px, which bounds
            // memory; e.g. 4000x3000 gives sample 2 and decodes at 2000x1500.
            while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
            if (bitmap != null) {
                return bitmap;
            }
        }
        // Without EXTRA_OUTPUT support the camera returns a thumbnail as "data".
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            return (Bitmap) data.getExtras().get("data");
        }
        return null;
    }

    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // ZXing reads packed ARGB ints, so the whole bitmap is copied into one array of w*h
        // pixels; TRY_HARDER trades speed for a more thorough search.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // The hybrid binarizer is tried first and the global histogram one second, since either
        // may find a code the other misses; the reader is reset after each failed try, and the
        // first text found wins.
        BinaryBitmap[] candidates = {new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source))};
        for (BinaryBitmap candidate : candidates) {
            try {
                Result result = reader.decodeWithState(candidate);
                return result.getText();
            } catch (Exception e) {
                reader.reset();
            }
        }
        return null;
    }

    /**
     * Ends with RESULT_CANCELED, the same result as a user cancel, so the toast is the only sign
     * of which failure happened.
     */
    private void fail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}

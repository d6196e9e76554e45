/*
 * Packs a string into gzip bytes and encodes them as single-line Base64; unCompress reverses both
 * steps. compress always encodes the text as UTF-8, so text packed here unpacks correctly only
 * with the UTF-8 default. Null passes through both ways as null.
 */
package com.meldalix.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Strings packed as gzip then Base64 (NO_WRAP).
 */
public class ZipStrUtil {

    public static String compress(String str) {
        if (str == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("UTF-8"));
            // close must come before toByteArray because it finishes the deflater and writes the
            // gzip trailer; without it the bytes would be incomplete.
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String unCompress(String str) throws IOException {
        return unCompress(str, null);
    }

    /** charset: that of the packed text; null means UTF-8. */
    public static String unCompress(String str, String charset) throws IOException {
        if (str == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(str, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 comes out as IOException, the same type a bad gzip stream gives.
            throw new IOException(e);
        }
        // The constructor already reads the gzip header and throws IOException when the bytes are
        // not gzip.
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            gzip.close();
        }
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return out.toString(charset == null ? "UTF-8" : charset);
    }
}

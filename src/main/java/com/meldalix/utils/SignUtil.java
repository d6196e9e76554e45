/*
 * Signs a parameter map: sorted key=value pairs joined by &, the secret appended, then an MD5 hex
 * digest.
 */
package com.meldalix.utils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtil {

    /** MD5 (lower-case hex) of the keys in order as k1=v1&k2=v2 followed by secret. */
    public static String getSignature(Map<String, String> params, String secret) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the result independent of the map's iteration order; for example {b=2,
        // a=1} with secret s hashes "a=1&b=2s".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is appended as the text null.
            sb.append(key).append('=').append(params.get(key));
        }
        if (secret != null) {
            sb.append(secret);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so %02x always gives two digits; for
                // example -1 becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Failures to get MD5 or UTF-8 become unchecked exceptions.
            throw new RuntimeException(e);
        }
    }
}

// Stand-in for the hdhe UHF reader SDK (com.android.hdhe.uhf.reader): hex conversions.
package com.android.hdhe.uhf.reader;

public class Tools {
    private Tools() {
    }

    /** The first len bytes as upper-case hex. */
    public static String Bytes2HexString(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < b.length; i++) {
            sb.append(String.format("%02X", b[i] & 0xff));
        }
        return sb.toString();
    }

    /** Two hex digits per byte; a digit that is not hex counts as 0, an odd last digit is dropped. */
    public static byte[] HexString2Bytes(String src) {
        byte[] out = new byte[src.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Math.max(0, Character.digit(src.charAt(2 * i), 16));
            int lo = Math.max(0, Character.digit(src.charAt(2 * i + 1), 16));
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }
}

/*
 * Binary size factors as longs: 1 KB is 1024 bytes, 1 MB 1048576 and 1 GB 1073741824.
 */
package com.gavin.xiong.utils;

public class SizeUtils {

    public static final long KB_2_BYTE = 1024;
    public static final long MB_2_BYTE = 1024 * KB_2_BYTE;
    public static final long GB_2_BYTE = 1024 * MB_2_BYTE;
}

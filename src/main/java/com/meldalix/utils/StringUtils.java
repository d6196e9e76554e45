/*
 * Tells whether a string is null or holds only characters that trim removes, and the opposite.
 */
package com.meldalix.utils;

public class StringUtils {

    public static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean notEmpty(String s) {
        return !empty(s);
    }
}

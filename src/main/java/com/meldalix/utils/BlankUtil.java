/*
 * Single emptiness test for mixed inputs. Anything that is not text, a collection, a map or an
 * array, such as the number 0, is never blank.
 */
package com.meldalix.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class BlankUtil {

    /** True for null, a blank string, or an empty collection, map or array. */
    public static boolean isBlank(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return o.toString().trim().length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        // Array.getLength also works for primitive arrays, e.g. an empty int[].
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        return false;
    }
}

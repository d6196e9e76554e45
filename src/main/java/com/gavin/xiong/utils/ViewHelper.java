/*
 * Finds a child view by id and casts it to whatever view type the caller assigns it to.
 */
package com.gavin.xiong.utils;

import android.view.View;

public class ViewHelper {

    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }
}

/*
 * Sets a drawable resource as the top compound image of a TextView, sized to a square whose side
 * is size converted by DensityUtil.dip2px.
 */
package com.meldalix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

public class ViewUtil {

    public static void setImageSize(Context context, TextView tView, int resId, int size) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT < 21) {
            drawable = context.getResources().getDrawable(resId);
        } else {
            drawable = context.getResources().getDrawable(resId);
        }
        // The bounds must be set because setCompoundDrawables uses them as the drawn size.
        drawable.setBounds(0, 0, DensityUtil.dip2px(context, size), DensityUtil.dip2px(context, size));
        tView.setCompoundDrawables(null, drawable, null, null);
    }
}

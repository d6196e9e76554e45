/*
 * Static image loader: init stores the application context and two placeholder resources, which
 * are shown both while loading and on failure.
 */
package com.gavin.xiong.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads images into ImageViews with Picasso, falling back to the default pictures set in init.
 */
public class BitmapUtils {
    private static Context context;
    private static int defaultImage;
    private static int defaultAvatar;

    public static void init(Context ctx, int defaultImageRes, int defaultAvatarRes) {
        // The application context keeps the static field from holding on to an activity.
        context = ctx.getApplicationContext();
        defaultImage = defaultImageRes;
        defaultAvatar = defaultAvatarRes;
    }

    public static void downloadImage(ImageView imageView, String url) {
        load(imageView, url, defaultImage);
    }

    public static void downloadAvatar(ImageView imageView, String url) {
        load(imageView, url, defaultAvatar);
    }

    private static void load(ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        // A blank or whitespace-only url skips the network and shows the placeholder straight
        // away.
        if (TextUtils.isEmpty(url) || url.trim().isEmpty()) {
            imageView.setImageResource(placeholder);
            return;
        }
        // Before init runs, this falls back to the view's own context.
        Picasso.with(context == null ? imageView.getContext() : context).load(url)
                .placeholder(placeholder).error(placeholder).into(imageView);
    }
}

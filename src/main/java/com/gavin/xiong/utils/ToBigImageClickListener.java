/*
 * Opens BigImageActivity with the image URL string under "url" and the chosen position under
 * "index"; a string wrapped in square brackets has them removed first.
 */
package com.gavin.xiong.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gavin.xiong.app.activity.BigImageActivity;

public class ToBigImageClickListener implements View.OnClickListener {
    private int index;
    private String urls;

    public ToBigImageClickListener(Context context, String urls, int index) {
        this.context = context;
        this.urls = urls;
        this.index = index;
    }

    private Context context;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, BigImageActivity.class);
        // Strip the surrounding brackets of a list string
        if ('[' == urls.charAt(0) && ']' == urls.charAt(urls.length() - 1)) {
            urls = urls.substring(1, urls.length() - 1);
        }
        L.v("ToBigImageClickListener", urls);
        intent.putExtra("url", urls);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}

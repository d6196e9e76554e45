/*
 * Switches between a circular progress view and a message text, both found among the inflated
 * children. loading shows only the progress view, the setEmptyText variants show only the text
 * with the given string, and hide shows neither. The fields are set only in onFinishInflate, so
 * this view must be inflated from XML with children loading_view and empty_view before any of
 * these calls.
 */
package com.gavin.xiong.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gavin.xiong.R;
import com.gavin.xiong.utils.ViewHelper;

public class LoadingAndEmptyView extends RelativeLayout {

    private CircularProgressView progressView;
    private TextView             textView;

    public LoadingAndEmptyView(Context context) {
        super(context);
    }

    public LoadingAndEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingAndEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public LoadingAndEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both casts throw if the children under these ids are of other types.
        progressView = (CircularProgressView) ViewHelper.$(this, R.id.loading_view);
        textView = (TextView) ViewHelper.$(this, R.id.empty_view);
    }

    public void loading() {
        textView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
    }

    /**
     * Takes a string resource id; the overload below does the same with literal text.
     */
    public void setEmptyText(@StringRes int id) {
        progressView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(id);
    }

    public void setEmptyText(String text) {
        progressView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }

    public void hide() {
        progressView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

}

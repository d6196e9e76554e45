/*
 * Adapter that reuses row views: a new row is inflated once and gets a ViewHolder stored as its
 * tag, and recycled rows reuse that holder. Subclasses fill in each row in convert.
 */
package com.gavin.xiong.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gavin.xiong.app.activity.BaseActivity;

import java.util.List;

/**
 * List adapter over a List of T: each row is inflated from layoutId and filled by convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected BaseActivity mActivity;
    protected List<T> mList;
    protected int layoutId;

    public BaseListAdapter(BaseActivity mActivity, List<T> mList, int layoutId) {
        this.mActivity = mActivity;
        this.mList = mList;
        this.layoutId = layoutId;
    }

    public Context getContext() {
        return mActivity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With attachToRoot false, the parent supplies the layout params but the list attaches
            // the row itself.
            convertView = LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still shows its last item, so convert must set every view it uses.
        convert(holder, getItem(position), position);
        return convertView;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}

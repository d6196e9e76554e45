/*
 * Wraps one item's root view and caches child views by id, so each id is only searched for on its
 * first use. Every setter fetches its child through $ and returns the holder, which lets calls be
 * chained.
 */
package com.gavin.xiong.app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	private SparseArray<View> views;
	public View rootView;

	public ViewHolder(View view) {
		// The map is still null at this point in construction, so it is always created here.
		if (views == null) {
			views = new SparseArray<View>();
		}
		rootView = view;
	}

	/**
	 * The cast is unchecked: a wrong target type fails with a ClassCastException at the caller. A
	 * missing id caches null, so that search is repeated on every call.
	 */
	public <T extends View> T $(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = rootView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = $(viewId);
		tv.setText(text);
		return this;
	}

	/**
	 * textId is a string resource id, which selects TextView's int overload.
	 */
	public ViewHolder setText(int viewId, int textId) {
		TextView tv = $(viewId);
		tv.setText(textId);
		return this;
	}

	public ViewHolder setImage(int viewId, int id) {
		ImageView iv = $(viewId);
		iv.setImageResource(id);
		return this;
	}

	public ViewHolder setImageButton(int viewId, int resId) {
		ImageButton ib = $(viewId);
		ib.setImageResource(resId);
		return this;
	}
	/**
	 * false uses GONE, not INVISIBLE, so the hidden view also gives up its layout space.
	 */
	public ViewHolder setVisibility(int viewId, boolean isVisible) {
		View tv = $(viewId);
		if(isVisible){
			tv.setVisibility(View.VISIBLE);
		}else{
			tv.setVisibility(View.GONE);
		}
		return this;
	}
	public ViewHolder setOnclickListener(int viewId, View.OnClickListener onClickListener) {
		View tv = $(viewId);
		tv.setOnClickListener(onClickListener);
		return this;
	}
}

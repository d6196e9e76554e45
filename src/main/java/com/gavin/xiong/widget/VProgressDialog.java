/*
 * Shows a loading dialog, inflated from a layout, with an optional title, divider and message.
 * Every constructor chains into the four-argument one. That constructor builds the views through
 * initView, sets what is visible and then applies cancelability. setTitle and setMsg change the
 * text afterwards.
 */
package com.gavin.xiong.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gavin.xiong.R;

public class VProgressDialog extends Dialog {
	private Context context;
	private View view;
	public TextView tv_value;
	private TextView tv_divider;
	private TextView tv_title;

	public VProgressDialog(Context context) {
		this(context, true);
	}

	public VProgressDialog(Context context, boolean cancelable) {
		this(context, null, cancelable);
	}

	public VProgressDialog(Context context, String msg, boolean cancelable) {
		this(context, null, msg, cancelable);
	}

	public VProgressDialog(Context context, String title, String msg,
			boolean cancelable) {
		super(context, R.style.dialog_gavin);
		this.context = context;
		// Must run before the visibility calls below, because the text views are only assigned in
		// initView.
		initView();
		tv_title.setVisibility(View.GONE);
		tv_divider.setVisibility(View.GONE);
		// The title and divider are shown or hidden together. A null or empty title hides both.
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
			tv_divider.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
			tv_title.setVisibility(View.VISIBLE);
			tv_divider.setVisibility(View.VISIBLE);
		}
		// An empty message hides the value view. setMsg only sets text, so a view hidden here
		// stays hidden.
		if (TextUtils.isEmpty(msg)) {
			tv_value.setVisibility(View.GONE);
		} else {
			tv_value.setText(msg);
		}
		setCancelable(cancelable);
	}

	@SuppressLint("InflateParams")
	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent. setContentView then attaches it to the dialog.
		view = inflater.inflate(R.layout.w_vprogressdialog_loadingbar, null);
		tv_title = (TextView) view.findViewById(R.id.pro_title);
		tv_value = (TextView) view.findViewById(R.id.pro_value);
		tv_divider = (TextView) view.findViewById(R.id.pro_divider);
		setContentView(view);
	}

	/**
	 * Makes the title and divider visible as well as setting the title text.
	 */
	public void setTitle(String title) {
		if (tv_title != null) {
			tv_title.setText(title);
			tv_title.setVisibility(View.VISIBLE);
			tv_divider.setVisibility(View.VISIBLE);
		}
	}

	public void setMsg(String msg) {
		if (tv_value != null) {
			tv_value.setText(msg);
		}
	}
}

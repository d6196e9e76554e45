/*
 * Binds each Candidate to a row of the shared spinner-number layout, showing only its name in the
 * tv_number text view.
 */
package com.meldalix.app.adapter;

import com.meldalix.R;
import com.meldalix.model.Candidate;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

/**
 * 候选人数适配器类
 * 
 */
public class CandidateAdapter extends BaseListAdapter<Candidate> {

	public CandidateAdapter(BaseActivity mActivity, List<Candidate> mData) {
		// The project drop-down adapter uses this same row layout.
		super(mActivity, mData, R.layout.item_spinner_numbers);
	}

	@Override
	public void convert(ViewHolder holder, final Candidate result, int position) {
		holder.setText(R.id.tv_number, result.getName());
	}
}

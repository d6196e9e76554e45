/*
 * Binds each Project to a drop-down row that shows its value. When the project's key appears in
 * SelectProjectFragment's static code array, a count badge is added, using the count at the same
 * index in allnums. The badge is kept as a tag on the text view, so it is created at most once per
 * view.
 */
package com.meldalix.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.fragment.SelectProjectFragment;
import com.meldalix.model.Project;
import com.meldalix.utils.BadgeView;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

/**
 * 项目下拉框适配器类
 * 
 */
public class ComBoxAdapter extends BaseListAdapter<Project> {

	public ComBoxAdapter(BaseActivity mActivity, List<Project> mData) {
		super(mActivity, mData, R.layout.item_spinner_numbers);
	}

	@Override
	public void convert(ViewHolder holder, final Project result, int position) {
		holder.setText(R.id.tv_number, result.getValue());

		final TextView iv = (TextView) holder.$(R.id.tv_number);
		// The badge is stored on the view under the tv_number id as the tag key. It is hidden
		// first, so a row whose key has no match shows none.
		BadgeView badge = (BadgeView) iv.getTag(R.id.tv_number);
		if (badge != null) {
			badge.setVisibility(View.GONE);
		}
		// Only nums is checked for null, so projectCodess and allnums must be set whenever nums
		// is.
		if (SelectProjectFragment.nums != null) {
			for (int i = 0; i < SelectProjectFragment.projectCodess.length; i++) {
				if (result.getKey().equals(SelectProjectFragment.projectCodess[i])) {
					if (badge == null) {
						badge = new BadgeView(getContext(), iv);
						iv.setTag(R.id.tv_number, badge);
					}
					// For example, if projectCodess[2] equals the key and allnums[2] is 5, the
					// badge shows "5". If codes are duplicated, the last match wins.
					badge.setText(SelectProjectFragment.allnums[i] + "");
					badge.show();
				}
			}
		}
	}
}

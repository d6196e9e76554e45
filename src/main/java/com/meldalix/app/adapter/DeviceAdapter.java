/*
 * Shows a tree of devices, with each row titled by a Device's type name. A device with children
 * nests a ListView that gets a new DeviceAdapter over that child list. Tapping a title without an
 * equipment code shows or hides its children. Tapping one with a code hands the device to the host
 * activity's bundle under "device" and goes back.
 */
package com.meldalix.app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.Device;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.activity.FragmentHomeActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class DeviceAdapter extends BaseListAdapter<Device> {

	public DeviceAdapter(BaseActivity mActivity, List<Device> mData) {
		super(mActivity, mData, R.layout.item_device_list);
	}

	@Override
	public void convert(ViewHolder holder, final Device result, int position) {

		TextView textView = (TextView) holder.rootView.findViewById(R.id.tv_title);
		textView.setText(result.getTypeName());
		
		ListView listView = (ListView) holder.$(R.id.listview);
		// Children count only when the list is non-null and non-empty. The nested adapter applies
		// the same rule, so the depth follows the data.
		if (result.getList() != null && !result.getList().isEmpty()) {
			DeviceAdapter childAdapter = new DeviceAdapter(mActivity, result.getList());
			listView.setAdapter(childAdapter);

			// The nested list's visibility follows the device's showList flag, which the title
			// click flips.
			holder.setVisibility(R.id.listview, result.isShowList());
		} else {
			listView.setVisibility(View.GONE);
		}

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null eqCode marks a group node. It expands or collapses in place,
				// and notifyDataSetChanged rebinds the rows so the new flag is applied.
				if (TextUtils.isEmpty(result.getEqCode())) {
					result.setShowList(!result.isShowList());
					DeviceAdapter.this.notifyDataSetChanged();

				} else {
					((FragmentHomeActivity) mActivity).getBundle().putSerializable("device", result);
					// The host activity must be a FragmentHomeActivity, because the chosen device
					// is put in its bundle just before this back navigation.
					mActivity.onBackPressed();
				}
			}
		});
	}
}

/*
 * Binds a tree of devices in which each row shows a type name and can nest a child list bound by
 * another DeviceRfidAdapter. Tapping a title that has no equipment code expands or collapses that
 * row. Tapping a title that has a code hands that device back to the previous screen.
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

public class DeviceRfidAdapter extends BaseListAdapter<Device> {

    public DeviceRfidAdapter(BaseActivity mActivity,
                             List<Device> mData) {
        super(mActivity, mData, R.layout.item_device_list);
    }

    @Override
    public void convert(ViewHolder holder, final Device result, int position) {
        TextView textView = holder.rootView.findViewById(R.id.tv_title);
        textView.setText(result.getTypeName());
        ListView listView = holder.$(R.id.listview);
        if (result.getList() != null && !result.getList().isEmpty()) {
            // Children are bound by the same class, so nesting can go to any depth, and each level
            // has the same click behaviour.
            DeviceRfidAdapter childAdapter = new DeviceRfidAdapter(mActivity, result.getList());
            listView.setAdapter(childAdapter);
            // Whether the child list is visible comes from the device's showList flag, which
            // persists across rebinds.
            holder.setVisibility(R.id.listview, result.isShowList());
        } else {
            listView.setVisibility(View.GONE);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(result.getEqCode())) {
                    // notifyDataSetChanged rebinds the rows so the toggled showList flag is
                    // applied to the nested list.
                    result.setShowList(!result.isShowList());
                    notifyDataSetChanged();
                } else {
                    ((FragmentHomeActivity)mActivity).getBundle().putSerializable("device", result);
                    mActivity.onBackPressed();
                }
            }
        });
    }


}

/*
 * Lists ComBoxVo options in item_menu_order rows, showing each option's value and marking the
 * selected one with a gray background.
 */
package com.meldalix.app.adapter;

import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.ComBoxVo;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class TechnologyTypeAdapter extends BaseListAdapter<ComBoxVo> {

    public TechnologyTypeAdapter(BaseActivity mActivity, List<ComBoxVo> mData) {
        super(mActivity, mData, R.layout.item_menu_order);
    }

    @Override
    public void convert(ViewHolder holder, ComBoxVo item, int position) {
        holder.setText(R.id.tv_number, item.getValue());

        TextView textView = (TextView) holder.$(R.id.tv_number);
        // Both branches set a background, because a recycled row could otherwise keep the
        // highlight from a previously selected item.
        if(item.isSelected()){
            textView.setBackgroundResource(R.color.gray_press);
        } else {
            textView.setBackgroundResource(R.color.transparent);
        }
    }
}

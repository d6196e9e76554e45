/*
 * Lists PushReadType values as item_menu_order menu rows, showing each name and a grey background
 * when the entry reports itself selected. Selection is held by the PushReadType objects and only
 * read here.
 */
package com.meldalix.app.adapter;

import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.PushReadType;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class ReadStatusAdapter extends BaseListAdapter<PushReadType> {

    public ReadStatusAdapter(BaseActivity mActivity, List<PushReadType> mData) {
        super(mActivity, mData, R.layout.item_menu_order);
    }

    @Override
    public void convert(ViewHolder holder, PushReadType t, int position) {
        holder.setText(R.id.tv_number, t.name);

        TextView textView = holder.$(R.id.tv_number);
        if (t.isSelected()) {
            // Both branches set a background, so a reused row never keeps the previous row's
            // highlight.
            textView.setBackgroundResource(R.color.gray_press);
        } else {
            textView.setBackgroundResource(R.color.transparent);
        }
    }
}

/*
 * Lists PushType values as item_menu_order menu rows, with the selected flag on each entry
 * choosing a grey or transparent background. Changing selection means updating the PushType
 * objects and refreshing the list.
 */
package com.meldalix.app.adapter;

import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.PushType;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class PushTypeAdapter extends BaseListAdapter<PushType> {

    public PushTypeAdapter(BaseActivity mActivity, List<PushType> mData) {
        super(mActivity, mData, R.layout.item_menu_order);
    }

    @Override
    public void convert(ViewHolder holder, PushType t, int position) {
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

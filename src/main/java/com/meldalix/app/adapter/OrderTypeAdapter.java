/*
 * Lists OrderType values as item_menu_order menu rows, showing each name with a grey background
 * when the entry reports itself selected. Selection is stored in the OrderType objects, so callers
 * change it there and refresh the list.
 */
package com.meldalix.app.adapter;

import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.OrderType;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class OrderTypeAdapter extends BaseListAdapter<OrderType> {

    public OrderTypeAdapter(BaseActivity mActivity, List<OrderType> mData) {
        super(mActivity, mData, R.layout.item_menu_order);
    }

    @Override
    public void convert(ViewHolder holder, OrderType t, int position) {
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

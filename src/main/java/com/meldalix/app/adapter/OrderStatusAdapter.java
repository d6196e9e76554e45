/*
 * Lists OrderStatus values as menu rows in item_menu_order, with each entry's own selected flag
 * deciding a pressed grey or transparent background. Selection is read from the OrderStatus
 * objects, so callers change it there and refresh the list.
 */
package com.meldalix.app.adapter;

import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.OrderStatus;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class OrderStatusAdapter extends BaseListAdapter<OrderStatus> {

    public OrderStatusAdapter(BaseActivity mActivity, List<OrderStatus> mData) {
        super(mActivity, mData, R.layout.item_menu_order);
    }

    @Override
    public void convert(ViewHolder holder, OrderStatus t, int position) {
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

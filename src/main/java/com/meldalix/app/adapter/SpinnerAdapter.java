/*
 * Lists strings in item_spinner_numbers rows, each showing its string in tv_number. Until
 * setItemHeight is called, rows come from the base adapter. After that, this class inflates rows
 * itself and gives tv_number a fixed height in dp.
 */
package com.meldalix.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldalix.R;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;
import com.gavin.xiong.utils.DisplayUtils;

import java.util.List;

public class SpinnerAdapter extends BaseListAdapter<String> {

    //item高度
    private int itemHeight = -1;

    public SpinnerAdapter(BaseActivity mActivity, List<String> mData) {
        super(mActivity, mData, R.layout.item_spinner_numbers);
    }

    /**
     * The height is applied only when a row is first inflated. Call this before the list builds
     * its rows, otherwise recycled rows keep their old height.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (itemHeight == -1) {
            return super.getView(position, view, viewGroup);
        } else {
            ViewHolder holder;
            if (view == null) {
                // Inflating with a null parent drops the root's XML layout params. The size of
                // tv_number is set explicitly just below.
                view = LayoutInflater.from(mActivity).inflate(R.layout.item_spinner_numbers, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
                //处理宽高
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dp2px(itemHeight)
                );
                View v = holder.$(R.id.tv_number);
                v.setLayoutParams(params);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            //设置值
            convert(holder, getItem(position), position);
            return view;
        }
    }

    @Override
    public void convert(ViewHolder holder, String result, int position) {
        holder.setText(R.id.tv_number, result);
    }
}

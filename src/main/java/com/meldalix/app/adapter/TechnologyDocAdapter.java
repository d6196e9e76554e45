/*
 * Fills item_technology_doc rows from TechnologyDocVo entries. Each row shows the document name,
 * upload time, type name, and a download count with a "次" suffix, in a status chip that has a
 * fixed background.
 */
package com.meldalix.app.adapter;

import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.model.TechnologyDocVo;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;
import com.gavin.xiong.utils.DisplayUtils;

import java.util.List;

public class TechnologyDocAdapter extends BaseListAdapter<TechnologyDocVo> {

    public TechnologyDocAdapter(BaseActivity mActivity, List<TechnologyDocVo> mData) {
        super(mActivity, mData, R.layout.item_technology_doc);
    }

    @Override
    public void convert(ViewHolder holder, TechnologyDocVo item, int position) {
        TextView tv_title = (TextView) holder.$(R.id.tv_title);
        holder.$(R.id.civ_tip);
        tv_title.setText(item.getDocName());
        holder.setText(R.id.tv_time, item.getUploadTime());
        holder.setText(R.id.tv_info, item.getTypeName());
        TextView tv_status = (TextView) holder.$(R.id.tv_status);
        // Adds 12dp of padding on the left and right so the background chip extends past the text.
        tv_status.setPadding(DisplayUtils.dp2px(12), 0, DisplayUtils.dp2px(12), 0);
        // The count is joined to the suffix; for example, a download count of 5 shows "5次".
        tv_status.setText(item.getDownloadNum() + "次");
        if(item.getDownloadNum() > 0){
            tv_status.setBackgroundResource(OrderStatus.DONE.resId);
        } else {
            tv_status.setBackgroundResource(OrderStatus.DONE.resId);
        }

    }
}

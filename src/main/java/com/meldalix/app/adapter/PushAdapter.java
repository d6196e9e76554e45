package com.meldalix.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.PushType;
import com.meldalix.model.Push;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;
import com.gavin.xiong.utils.DisplayUtils;

import java.util.List;

/**
 * Push message rows that reuse the work order layout. Both the icon and the badge depend on the
 * type and on whether isread is "1".
 */
public class PushAdapter extends BaseListAdapter<Push> {

    public PushAdapter(BaseActivity mActivity, List<Push> mData) {
        super(mActivity, mData, R.layout.item_workorder);
    }

    @Override
    public void convert(ViewHolder holder, Push t, int position) {
        TextView tv_title = holder.$(R.id.tv_title);
        View hongd = holder.$(R.id.civ_tip);
        tv_title.setText(t.getTitle());
        holder.setText(R.id.tv_time, t.getPushtime());
        holder.setText(R.id.tv_info, t.getPushcode());
        // Each known type has two icons: resId2 when read, resId otherwise. Unknown types leave
        // the icon unchanged.
        if (PushType.ADVICE.code.equals(t.getType())) {
            if ("1".equals(t.getIsread())) {
                holder.setImage(R.id.iv_type, PushType.ADVICE.resId2);
            } else {
                holder.setImage(R.id.iv_type, PushType.ADVICE.resId);
            }
        } else if (PushType.FORECAST.code.equals(t.getType())) {
            if ("1".equals(t.getIsread())) {
                holder.setImage(R.id.iv_type, PushType.FORECAST.resId2);
            } else {
                holder.setImage(R.id.iv_type, PushType.FORECAST.resId);
            }
        } else if (PushType.ALARM.code.equals(t.getType())) {
            if ("1".equals(t.getIsread())) {
                holder.setImage(R.id.iv_type, PushType.ALARM.resId2);
            } else {
                holder.setImage(R.id.iv_type, PushType.ALARM.resId);
            }
        } else if (PushType.REPORT.code.equals(t.getType())) {
            if ("1".equals(t.getIsread())) {
                holder.setImage(R.id.iv_type, PushType.REPORT.resId2);
            } else {
                holder.setImage(R.id.iv_type, PushType.REPORT.resId);
            }
        }
        TextView tv_status = holder.$(R.id.tv_status);
        // Horizontal padding of 12dp on each side is set in code and converted to pixels for the
        // screen density.
        tv_status.setPadding(DisplayUtils.dp2px(12), 0, DisplayUtils.dp2px(12), 0);
        // Read and unread share the DONE background and differ only in text. Any isread other than
        // "1", null included, counts as unread and shows the dot.
        if ("1".equals(t.getIsread())) {
            tv_status.setText("已阅");
            tv_status.setBackgroundResource(OrderStatus.DONE.resId);
        } else {
            tv_status.setText("未阅");
            tv_status.setBackgroundResource(OrderStatus.DONE.resId);
            hongd.setVisibility(View.VISIBLE);
        }
    }

}

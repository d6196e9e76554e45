/*
 * Draws clock-in records as a numbered vertical timeline. Each row shows the shift name, an on- or
 * off-duty label, and a time, with connector lines above and below the centre point. Each bind
 * first restores the row's first-bound look through restoreDefaults. It then sets the button text
 * and the line and point drawables by comparing the server time (netTime) with the planned time
 * and with whether a clock-in time exists.
 */
package com.meldalix.app.adapter.decision;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.model.Body.ClockInForApp;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DateUtil;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;
import com.gavin.xiong.widget.CircleImageView;

import java.util.Date;
import java.util.List;

public class ClockInItemAdapter extends BaseListAdapter<ClockInForApp> {

    public BaseActivity mA;

    public ClockInItemAdapter(BaseActivity mContext, List<ClockInForApp> mData) {
        super(mContext, mData, R.layout.item_clock_in_item);
        mA = mContext;
    }

    @Override
    public void convert(ViewHolder holder, ClockInForApp item, int position) {
        holder.setText(R.id.tv_wp_name, item.getWpName());

        // Numbering is 1-based, so position 0 shows "1".
        holder.setText(R.id.tv_position, (position+1) + "");
        // Both lines are made visible before hiding one, so recycled rows reset. With three items,
        // row 0 has no top line, row 2 has no bottom line, and row 1 keeps both.
        holder.setVisibility(R.id.v_top, true);
        holder.setVisibility(R.id.v_bottom, true);

        if(position == 0) {
            holder.setVisibility(R.id.v_top, false);
        }

        if(position == mList.size() -1) {
            holder.setVisibility(R.id.v_bottom, false);
        }

        View v_top = holder.$(R.id.v_top);
        View v_bottom = holder.$(R.id.v_bottom);
        CircleImageView civ_center = (CircleImageView) holder.$(R.id.civ_center);

        holder.setText(R.id.tv_wp_name, item.getWpName() + "班");
        // The type is compared without case against CLOCK_IN_TYPE_1's code. A match is labelled
        // on-duty, and anything else, including null, is treated as off-duty.
        if(CommonEmnu.CLOCK_IN_TYPE_1.code.equalsIgnoreCase(item.getType())){
            holder.setText(R.id.tv_wp_desc, R.string.clock_in_time_on);
            // With no clock-in time, the planned start time is shown. Otherwise the clock-in time
            // is shown from index 7 on, which throws if that text has fewer than 7 characters.
            if(BlankUtil.isBlank(item.getClockInTime())){
                holder.setText(R.id.tb_wp_plan_time, item.getStartTime());
            } else {
                holder.setText(R.id.tb_wp_plan_time, item.getClockInTime().substring(7));
            }

        } else {
            holder.setText(R.id.tv_wp_desc, R.string.clock_in_time_off);
            if(BlankUtil.isBlank(item.getClockInTime())){
                holder.setText(R.id.tb_wp_plan_time, item.getEndTime());
            } else {
                holder.setText(R.id.tb_wp_plan_time, item.getClockInTime().substring(7));
            }
        }

        // Restored first because the branches below set only some fields: the skipped branch sets
        // nothing, and the not-yet-due branch leaves the button text alone.
        restoreDefaults(holder.$(R.id.tv_wp_button), v_top, v_bottom, civ_center);

        // 非当天且服务器时间 - 4小时 > 排班时间时，不更新状态
        if (!DateUtil.convertDateToStr(new Date(item.getNetTime()), "yyyy-MM-dd").equals(item.getPlanTime().substring(0, 10))
                && (item.getNetTime() - 14400000) > DateUtil.convertStrToDate(item.getPlanTime(), "yyyy-MM-dd HH:mm:ss").getTime()) {

        } else {
            if(!BlankUtil.isBlank(item.getClockInTime())){
                holder.setText(R.id.tv_wp_button, R.string.clock_in_update);
                v_top.setBackgroundResource(R.drawable.state_line3);
                v_bottom.setBackgroundResource(R.drawable.state_line3);
                civ_center.setImageResource(R.drawable.state_point3);
            } else {
                // If not clocked in and the server time is past the plan time, the row offers a
                // reissue. Earlier rows get the same line11 drawables but keep the default button
                // text.
                if(item.getNetTime() > DateUtil.convertStrToDate(item.getPlanTime(), "yyyy-MM-dd HH:mm:ss").getTime()){
                    holder.setText(R.id.tv_wp_button, R.string.clock_in_reissue);
                    v_top.setBackgroundResource(R.drawable.state_line11);
                    v_bottom.setBackgroundResource(R.drawable.state_line11);
                    civ_center.setImageResource(R.drawable.state_point11);
                } else {
                    v_top.setBackgroundResource(R.drawable.state_line11);
                    v_bottom.setBackgroundResource(R.drawable.state_line11);
                    civ_center.setImageResource(R.drawable.state_point11);
                }
            }
        }
    }

    // Puts the row's button text, lines and point back to the state they had when first bound.
    private void restoreDefaults(TextView button, View top, View bottom, CircleImageView center) {
        // The defaults are captured once per view, on its first bind, in the order text, top
        // background, bottom background, and point drawable. They are stored as a tag under the
        // civ_center id, so every later bind restores them.
        Object[] saved = (Object[]) center.getTag(R.id.civ_center);
        if (saved == null) {
            saved = new Object[]{button.getText(), top.getBackground(), bottom.getBackground(), center.getDrawable()};
            center.setTag(R.id.civ_center, saved);
        }
        button.setText((CharSequence) saved[0]);
        top.setBackgroundDrawable((Drawable) saved[1]);
        bottom.setBackgroundDrawable((Drawable) saved[2]);
        center.setImageDrawable((Drawable) saved[3]);
    }
}

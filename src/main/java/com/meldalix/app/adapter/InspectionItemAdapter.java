/*
 * Draws an inspection route as a vertical timeline, with one row per route object. Each row shows
 * its 1-based position, name, inspected state and whether its RFID tag was scanned. Connector
 * lines above and below each dot are hidden at the ends of the list, and their drawables, like the
 * dots, depend on the row's status.
 */
package com.meldalix.app.adapter;

import android.view.View;

import com.meldalix.R;
import com.meldalix.model.RouteObject;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;
import com.gavin.xiong.widget.CircleImageView;

import java.util.List;

/**
 * Rows are RouteObject entries, shown in list order as the route sequence.
 */
public class InspectionItemAdapter extends BaseListAdapter<RouteObject> {

    public InspectionItemAdapter(BaseActivity mContext, List<RouteObject> mData) {
        super(mContext, mData, R.layout.item_inspection_item);
    }
    @Override
    public void convert(ViewHolder holder, RouteObject t, int position) {
        holder.setText(R.id.tv_name, t.getObjectName());//名称
        // Positions are shown from 1, for example the first row reads "1".
        holder.setText(R.id.tv_position,""+(position+1));//位置

        // Both lines are first made visible, because recycled rows may have had one hidden. The
        // end checks then hide what is needed; a one-item list hides both.
        holder.setVisibility(R.id.v_top,true);//上状态线
        holder.setVisibility(R.id.v_bottom,true);//下状态线
        if (position==0){
            holder.setVisibility(R.id.v_top,false);//列表顶 无上线
        }
        if (position==mList.size()-1){
            holder.setVisibility(R.id.v_bottom,false);//列表底 无下线
        }
        View v_top=holder.$(R.id.v_top);
        View v_bottom=holder.$(R.id.v_bottom);
        CircleImageView civ_center = holder.$(R.id.civ_center);
        CircleImageView civ_position= holder.$(R.id.civ_position);
        // Only "Y", in any letter case, is treated as done; any other value, null included, uses
        // the not-inspected style.
        if ("Y".equalsIgnoreCase(t.getStatus())) {//完成状态下的状态填充
            holder.setText(R.id.tv_status, R.string.label_device_status_done);//已巡检
            v_top.setBackgroundResource(R.drawable.state_line3);//上状态线
            v_bottom.setBackgroundResource(R.drawable.state_line3);//下状态线
            civ_center.setImageResource(R.drawable.state_point3);//状态圆点
            // The position dot is filled with a plain colour resource, not a drawable.
            civ_position.setImageResource(R.color.bg_green);//位置圆点
        } else {
            v_top.setBackgroundResource(R.drawable.state_line11);//上状态线
            v_bottom.setBackgroundResource(R.drawable.state_line11);//下状态线
            civ_center.setImageResource(R.drawable.state_point11);//状态圆点
            civ_position.setImageResource(R.color.color_darkgray);//位置圆点
            holder.setText(R.id.tv_status, R.string.label_device_status_un);//未巡检
        }
        if ("Y".equalsIgnoreCase(t.getRfidStatus())) {//rfid扫描状态下文字
            holder.setText(R.id.rfid_status, R.string.label_rfid_status_done);//扫描标签
        } else {
            // Cleared explicitly so a recycled row does not keep the scanned label.
            holder.setText(R.id.rfid_status, "");
        }

    }
}

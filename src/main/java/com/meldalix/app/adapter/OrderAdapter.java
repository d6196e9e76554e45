/*
 * Binds WorkOrder entries to item_workorder rows and chooses colours, icons and status badges from
 * the order's fields. Validity (flag) picks normal or hint text colours and whether the order can
 * be selected. Type picks the icon, and status plus isDo or distributeType picks the badge text
 * and background. An optional check box per row reports clicks by position to
 * OnSelectedChangeCallback, and setShowCheckBox controls whether the boxes are visible.
 */
package com.meldalix.app.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.emnu.OrderValidity;
import com.meldalix.model.WorkOrder;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.activity.FragmentHomeActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;
import com.gavin.xiong.utils.DateUtil;
import com.gavin.xiong.widget.CircleImageView;

import java.util.Date;
import java.util.List;

public class OrderAdapter extends BaseListAdapter<WorkOrder> {

    private OnSelectedChangeCallback onSelectedChangeCallback;

    /**
     * Defaults to false, so the check boxes stay hidden until setShowCheckBox(true).
     */
    private boolean showCheckBox;

    private FragmentHomeActivity mA;

    public OrderAdapter(BaseActivity mActivity, List<WorkOrder> mData, FragmentHomeActivity mA) {
        super(mActivity, mData, R.layout.item_workorder);
        this.mA = mA;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setOnSelectedChangeCallback(OnSelectedChangeCallback onSelectedChangeCallback) {
        this.onSelectedChangeCallback = onSelectedChangeCallback;
    }

    @Override
    public void convert(ViewHolder holder, WorkOrder t, final int position) {
        TextView tv_title = holder.$(R.id.tv_title);
        TextView tv_info = holder.$(R.id.tv_info);
        TextView tv_time = holder.$(R.id.tv_time);
        CircleImageView view = holder.$(R.id.civ_tip);
        // Looks up the same civ_tip view as view, held as a plain View.
        View hongd = holder.$(R.id.civ_tip);
        tv_title.setText(t.getTitle());
        // Orders whose flag equals NORMAL use the main text colour on all three texts. Any other
        // flag greys them with the hint colour.
        if (OrderValidity.NORMAL.id == t.getFlag()) {
            tv_title.setTextColor(ContextCompat.getColor(mActivity, R.color.main_text));
            tv_info.setTextColor(ContextCompat.getColor(mActivity, R.color.main_text));
            tv_time.setTextColor(ContextCompat.getColor(mActivity, R.color.main_text));
        } else {
            tv_title.setTextColor(ContextCompat.getColor(mActivity, R.color.text_hint));
            tv_info.setTextColor(ContextCompat.getColor(mActivity, R.color.text_hint));
            tv_time.setTextColor(ContextCompat.getColor(mActivity, R.color.text_hint));
        }
        // The plan end time is treated as epoch milliseconds, so a value of 0 or below shows as an
        // empty time rather than 1970.
        if(t.getPlanEndTime()>0){
            holder.setText(R.id.tv_time, DateUtil.format(new Date(t.getPlanEndTime()), "yyyy-MM-dd HH:mm"));
        }else{
            tv_time.setText("");
        }
        holder.setText(R.id.tv_info, t.getCode());

        // A type matching none of the four codes leaves iv_type showing whatever image the reused
        // view already had.
        if (OrderType.WX.code.equals(t.getType())) {
            holder.setImage(R.id.iv_type, OrderType.WX.resId);
        } else if (OrderType.BY.code.equals(t.getType())) {
            holder.setImage(R.id.iv_type, OrderType.BY.resId);
        } else if (OrderType.XJ.code.equals(t.getType())) {
            holder.setImage(R.id.iv_type, OrderType.XJ.resId);
        } else if (OrderType.YJ.code.equals(t.getType())) {
            holder.setImage(R.id.iv_type, OrderType.YJ.resId);
        }
        TextView tv_status = holder.$(R.id.tv_status);
        if (OrderStatus.HANDLE.code.equals(t.getStatus())) {
            tv_status.setText(OrderStatus.HANDLE.name);
            // An order being handled with isDo "0" gets the HANDLE background. Any other isDo
            // value, null included, gets bg_status_level_6 with the same label.
            if("0".equals(t.getIsDo())){
                tv_status.setBackgroundResource(OrderStatus.HANDLE.resId);
            }else{
                tv_status.setBackgroundResource(R.drawable.bg_status_level_6);
            }
        } else if (OrderStatus.CHECK.code.equals(t.getStatus())) {
            tv_status.setText(OrderStatus.CHECK.name);
            tv_status.setBackgroundResource(OrderStatus.CHECK.resId);
        } else if (OrderStatus.EVALUATE.code.equals(t.getStatus())) {
            tv_status.setText(OrderStatus.EVALUATE.name);
            tv_status.setBackgroundResource(OrderStatus.EVALUATE.resId);
        } else if (OrderStatus.DONE.code.equals(t.getStatus())) {
            tv_status.setText(OrderStatus.DONE.name);
            tv_status.setBackgroundResource(OrderStatus.DONE.resId);
        } else if (OrderStatus.MANAGER.code.equals(t.getStatus())) {
            // The MANAGER status code covers two labels that differ only by distribute type. If
            // the type matches neither, the badge keeps its previous text and background.
            if (OrderStatus.GRAB.dType.equals(t.getDistributeType())) {
                tv_status.setText(OrderStatus.GRAB.name);
                tv_status.setBackgroundResource(OrderStatus.GRAB.resId);
            } else if (OrderStatus.MANAGER.dType.equals(t.getDistributeType())) {
                tv_status.setText(OrderStatus.MANAGER.name);
                tv_status.setBackgroundResource(OrderStatus.MANAGER.resId);
            }
        } else if (OrderStatus.CHANCEL.code.equals(t.getStatus())) {
            tv_status.setText(OrderStatus.CHANCEL.name);
            tv_status.setBackgroundResource(OrderStatus.CHANCEL.resId);
        }

        // Only isRead equal to 1 shows the tip, and any other value hides it.
        if (t.getIsRead() == 1) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        holder.setVisibility(R.id.cb_selected, showCheckBox);
        CheckBox checkBox = holder.$(R.id.cb_selected);
        // The box shows the item's stored selection. Clicking forwards only the position, so the
        // callback must update getSelected for the change to last across rebinding.
        checkBox.setChecked(t.getSelected());
        // Only orders of NORMAL validity can be ticked.
        checkBox.setEnabled(t.getFlag() == OrderValidity.NORMAL.id);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectedChangeCallback != null) {
                    onSelectedChangeCallback.onSelectedChange(position);
                }
            }
        });

        // This acts on the same view as above, so it only repeats the VISIBLE state already set
        // for isRead 1.
        if (t.getIsRead() == 1) {
            hongd.setVisibility(View.VISIBLE);
        }
    }

    public interface OnSelectedChangeCallback {
        void onSelectedChange(int position);
    }

}

/*
 * Binds Service messages to item_workorder rows, the same row layout the work order list uses. The
 * rows show title, date, code, an unread tip, an icon for the adapter-wide ServiceType and a
 * status badge. The tip also depends on the static ServiceMessageFragment.openServiceId, so rows
 * read shared state outside the adapter each time they are bound.
 */
package com.meldalix.app.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.fragment.ServiceMessageFragment;
import com.meldalix.emnu.ServiceStatus;
import com.meldalix.emnu.ServiceType;
import com.meldalix.model.Service;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class ServiceAdapter extends BaseListAdapter<Service> {

    /**
     * Null until setServiceType is called, and any value other than OWN, null included, gets the
     * ic_chat2 icon.
     */
    private ServiceType serviceType;

    public ServiceAdapter(BaseActivity mActivity, List<Service> mData) {
        super(mActivity, mData, R.layout.item_workorder);
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public void convert(ViewHolder holder, Service t, int position) {
        TextView tv_title = holder.$(R.id.tv_title);
        tv_title.setText(t.getTitle());
        // Any isRead above 0 counts as unread and shows the tip.
        holder.setVisibility(R.id.civ_tip, t.getIsRead() > 0);
        // The service currently opened never shows the unread tip
        if (ServiceMessageFragment.openServiceId == t.getId()) {
            holder.setVisibility(R.id.civ_tip, false);
        }
        if (serviceType == ServiceType.OWN) {
            holder.setImage(R.id.iv_type, R.drawable.ic_chat);
        } else {
            holder.setImage(R.id.iv_type, R.drawable.ic_chat2);
        }
        // Always the main colour, because the reused item_workorder layout may hold the hint
        // colour set for a work order.
        tv_title.setTextColor(ContextCompat.getColor(mActivity, R.color.main_text));

        // Keeps the first 10 characters of addTime as the date, so the value must be non-null and
        // at least 10 characters long or substring throws.
        holder.setText(R.id.tv_time, t.getAddTime().substring(0, 10));
        holder.setText(R.id.tv_info, t.getAliseCode());
        TextView tv_status = holder.$(R.id.tv_status);
        // Status codes are compared with ==. Any code that is not TOANSWER, ANSWERED or CLOSED
        // falls through to the UNKNOWN label and background.
        if (t.getStatus() == ServiceStatus.TOANSWER.code) {
            tv_status.setText(ServiceStatus.TOANSWER.name);
            tv_status.setBackgroundResource(ServiceStatus.TOANSWER.resId);
        } else if (t.getStatus() == ServiceStatus.ANSWERED.code) {
            tv_status.setText(ServiceStatus.ANSWERED.name);
            tv_status.setBackgroundResource(ServiceStatus.ANSWERED.resId);
        } else if (t.getStatus() == ServiceStatus.CLOSED.code) {
            tv_status.setText(ServiceStatus.CLOSED.name);
            tv_status.setBackgroundResource(ServiceStatus.CLOSED.resId);
        } else {
            tv_status.setText(ServiceStatus.UNKNOWN.name);
            tv_status.setBackgroundResource(ServiceStatus.UNKNOWN.resId);
        }
    }

}

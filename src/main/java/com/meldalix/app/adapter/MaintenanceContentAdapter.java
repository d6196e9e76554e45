/*
 * Fills rows of item_maintenance_content from a list of MaintenanceContent, each showing a
 * numbered content line and a check box. Ticking the box does not change the item: convert passes
 * the row position to an optional OnSelectedChangeCallback, and the caller updates the status. The
 * setters only store fields, so new values appear when each row is next bound.
 */
package com.meldalix.app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.MaintenanceContent;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class MaintenanceContentAdapter extends BaseListAdapter<MaintenanceContent> {

    private OnSelectedChangeCallback onSelectedChangeCallback;

    /**
     * Starts as false, so every check box stays disabled until setEnable(true) is called.
     */
    private boolean enable;

    public MaintenanceContentAdapter(BaseActivity mActivity, List<MaintenanceContent> mData) {
        super(mActivity, mData, R.layout.item_maintenance_content);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnSelectedChangeCallback(OnSelectedChangeCallback onSelectedChangeCallback) {
        this.onSelectedChangeCallback = onSelectedChangeCallback;
    }

    @Override
    public void convert(ViewHolder holder, MaintenanceContent t, final int position) {
        TextView tv_title = holder.$(R.id.tv_title);
        // Java evaluates left to right, so position+1 is added as integers before the string
        // joins: position 0 shows "1. " followed by the content.
        tv_title.setText(position+1 + ". " + t.getContent());

        CheckBox checkBox = holder.$(R.id.cb_selected);
        // Only status 1 shows as checked, and any other value shows as unchecked.
        checkBox.setChecked(t.getStatus()==1);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectedChangeCallback != null) {
                    // The position is captured when the row is bound, so the callback gets the
                    // index into the adapter's list.
                    onSelectedChangeCallback.onSelectedChange(position);
                }
            }
        });
        checkBox.setEnabled(enable);

    }

    public interface OnSelectedChangeCallback {
        void onSelectedChange(int position);
    }
}

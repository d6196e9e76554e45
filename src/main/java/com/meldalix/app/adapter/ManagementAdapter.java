/*
 * Shows a fixed list of Management entries as icon, title, unit and value rows. Each value comes
 * from a DecisionIndex passed in at construction. The row position, not the Management entry,
 * decides which DecisionIndex getter supplies the number. The list order must therefore match the
 * order of the switch cases below.
 */
package com.meldalix.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.Management;
import com.meldalix.model.DecisionIndex;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class ManagementAdapter extends BaseListAdapter<Management> {

    /**
     * May be null; in that case no row gets a value from it.
     */
    private DecisionIndex decisionIndex;

    public ManagementAdapter(BaseActivity mActivity, List<Management> mList, DecisionIndex decisionIndex) {
        super(mActivity, mList, R.layout.item_management);
        this.decisionIndex = decisionIndex;
    }

    @Override
    protected void convert(ViewHolder holder, Management management, int position) {

        ImageView iv = holder.$(R.id.managment_iv);
        TextView tv_name = holder.$(R.id.managment_tv_name);
        TextView tv_number = holder.$(R.id.managment_tv_number);
        TextView tv_unit = holder.$(R.id.managment_tv_unit);

        iv.setImageResource(management.imageRes);
        tv_name.setText(management.titleRes);
        // The unit is wrapped in parentheses, e.g. a unit of "m²" shows as "(m²)".
        tv_unit.setText("(" + management.unit + ")");

        // Each row position maps to one indicator of the decision index
        if (decisionIndex != null) {
            // Positions beyond 7 match no case. They leave tv_number with whatever text the reused
            // view already held, as does a null decisionIndex.
            switch (position) {
                case 0:
                    // getProjectNums is joined to "" to turn it into text. The other getters are
                    // checked for null and show an empty string instead.
                    tv_number.setText("" + decisionIndex.getProjectNums());
                    break;
                case 1:
                    tv_number.setText(decisionIndex.getTotalArea() == null ? "" : decisionIndex.getTotalArea());
                    break;
                case 2:
                    tv_number.setText(decisionIndex.getMonthQty() == null ? "" : decisionIndex.getMonthQty());
                    break;
                case 3:
                    tv_number.setText(decisionIndex.getMonthQtyRate() == null ? "" : decisionIndex.getMonthQtyRate());
                    break;
                case 4:
                    tv_number.setText(decisionIndex.getEqNum() == null ? "" : decisionIndex.getEqNum());
                    break;
                case 5:
                    tv_number.setText(decisionIndex.getEqRate() == null ? "" : decisionIndex.getEqRate());
                    break;
                case 6:
                    tv_number.setText(decisionIndex.getOrderNum() == null ? "" : decisionIndex.getOrderNum());
                    break;
                case 7:
                    tv_number.setText(decisionIndex.getOrderRate() == null ? "" : decisionIndex.getOrderRate());
                    break;
            }
        }
    }
}

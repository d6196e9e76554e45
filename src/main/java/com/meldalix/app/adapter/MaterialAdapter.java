/*
 * Shows material lines with name, spec, quantity with unit, unit price and total price in
 * item_material_detail rows. Deleting is left to an optional OnItemDeleteListerer that receives
 * the row position. When no listener is set, each row hides its delete control.
 */
package com.meldalix.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.Material;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class MaterialAdapter extends BaseListAdapter<Material> {
    /**
     * Checked in each convert call, so it should be set before the list is shown for the delete
     * buttons to appear.
     */
    private OnItemDeleteListerer onItemDeleteListerer;

    public void setOnItemDeleteListerer(OnItemDeleteListerer onItemDeleteListerer) {
        this.onItemDeleteListerer = onItemDeleteListerer;
    }

    public MaterialAdapter(BaseActivity mActivity, List<Material> mData) {
        super(mActivity, mData, R.layout.item_material_detail);
    }

    @Override
    public void convert(ViewHolder holder, Material t, final int position) {
        holder.setText(R.id.tv_name, t.getMatName());
        holder.setText(R.id.tv_model, t.getMatSpec());
        // Quantity and unit are joined with no separator, e.g. 3 and "kg" show as "3kg".
        holder.setText(R.id.tv_num, t.getMatNum() + t.getUnit());
        holder.setText(R.id.tv_price, t.getMaPrice());
        holder.setText(R.id.tv_totalprice, t.getMaTotalPrice());
        TextView tv_delete = holder.$(R.id.tv_delete);
        if (onItemDeleteListerer != null) {
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter itself removes nothing; the listener must change the data and
                    // refresh the list.
                    onItemDeleteListerer.onItemDelete(position);
                }
            });
        } else {
            // INVISIBLE rather than GONE, so the row layout keeps the space of the delete control.
            tv_delete.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnItemDeleteListerer {
        public void onItemDelete(int position);
    }
}

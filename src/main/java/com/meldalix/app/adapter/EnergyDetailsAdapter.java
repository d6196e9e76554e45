/*
 * Binds one summary cell per row as a title, a colored value and an optional unit.
 */
package com.meldalix.app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.EnergyReportDetails;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class EnergyDetailsAdapter extends BaseListAdapter<EnergyReportDetails> {

    public EnergyDetailsAdapter(BaseActivity mActivity,
                                List<EnergyReportDetails> mData) {
        super(mActivity, mData, R.layout.item_report_value);
    }

    @Override
    public void convert(ViewHolder holder, EnergyReportDetails result, int position) {
       holder.setText(R.id.tv_title,result.getTitle());
        TextView textView =  holder.$(R.id.tv_value);
        // Values starting with "-" are shown in red and all others in opaque green; getValue must
        // not be null.
        if(result.getValue().startsWith("-")){
            textView.setTextColor(Color.RED);
        }else {
            textView.setTextColor(0xff00cc00);
        }
        // The color is chosen before the replacement, so "null%" is shown green as "0.0%".
        holder.setText(R.id.tv_value,result.getValue().replace("null","0.0"));
        if(TextUtils.isEmpty(result.getUnit())){
            // INVISIBLE rather than GONE keeps the unit's space, so values stay aligned across
            // cells with and without units.
            holder.$(R.id.tv_unit).setVisibility(View.INVISIBLE);
        }else {
            holder.$(R.id.tv_unit).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_unit,result.getUnit());
        }
    }


}

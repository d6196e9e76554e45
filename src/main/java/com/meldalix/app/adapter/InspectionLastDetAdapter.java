/*
 * Lists the content results of the last inspection, showing each line's name, recorded value with
 * unit, and a normal or abnormal label. Abnormal rows turn all three texts red.
 */
package com.meldalix.app.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.InspectionPrc;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

/**
 * Rows are single InspectionPrc results.
 */
public class InspectionLastDetAdapter extends BaseListAdapter<InspectionPrc> {

    public InspectionLastDetAdapter(BaseActivity mActivity, List<InspectionPrc> mData) {
        super(mActivity, mData, R.layout.item_inspection_last_det);
    }

    @Override
    public void convert(ViewHolder holder, InspectionPrc t, int position) {
        TextView tv_name = holder.$(R.id.tv_name);
        TextView tv_content = holder.$(R.id.tv_content);
        TextView tv_result = holder.$(R.id.tv_result);
        tv_name.setText(t.getContent());//巡检项目内容

        // Only a result of exactly 1 is normal; any other value, for example 2, is shown as
        // abnormal.
        if (1 != t.getResult()) {//结果 1：正常 0：异常
            tv_result.setText("异常");
            tv_result.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            tv_name.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            tv_content.setTextColor(ContextCompat.getColor(mActivity,R.color.red));
        }else {
            tv_result.setText("正常");
            tv_result.setTextColor(ContextCompat.getColor(mActivity, R.color.text_main));
            tv_name.setTextColor(ContextCompat.getColor(mActivity, R.color.text_main));
            tv_content.setTextColor(ContextCompat.getColor(mActivity,R.color.text_main));
        }

        // This check is case-sensitive, unlike the equalsIgnoreCase checks in the other adapters,
        // so "y" shows no value.
        if ("Y".equals(t.getIsTranscribing())){
            // A null value shows nothing. Otherwise the unit is appended if present: "12" with
            // "kg" gives "12kg", and "12" with a null unit gives "12".
            tv_content.setText(t.getTranscribingData()==null?"":t.getTranscribingData()+(t.getTranscribingUnit()==null?"":t.getTranscribingUnit()));
        }else {
            // Clears the value so a recycled row does not show the previous item's data.
            tv_content.setText("");
        }
    }

}

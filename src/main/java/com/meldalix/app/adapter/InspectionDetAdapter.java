/*
 * Lists inspection points, with each row showing the device name, commit time and done or not-done
 * status in red or the main text color. Below that is a coloured multi-line summary of its content
 * results. The summary is built as one spannable string: each content result adds a line, gray
 * when normal and red otherwise, and the final newline is removed.
 */
package com.meldalix.app.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.EqContentResult;
import com.meldalix.model.InspectionPrc;
import com.meldalix.model.InspectionPre;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

/**
 * Rows are InspectionPre records, each carrying its own list of InspectionPrc results.
 */
public class InspectionDetAdapter extends BaseListAdapter<InspectionPre> {

    public InspectionDetAdapter(BaseActivity mActivity, List<InspectionPre> mData) {
        super(mActivity, mData, R.layout.item_inspection_det);
    }

    @Override
    public void convert(ViewHolder holder, InspectionPre t, int position) {
        TextView tv_name = holder.$(R.id.tv_name);
        TextView tv_content = holder.$(R.id.tv_content);
        TextView tv_result = holder.$(R.id.tv_result);
        // Three newlines separate the name from the commit time; a null time shows as nothing.
        tv_name.setText(t.getEqName()+"\n\n\n"+(t.getCommitTime()==null?"":t.getCommitTime()));
        // Only "N", in any letter case, counts as not inspected; any other value, null included,
        // is shown as inspected.
        if ("N".equalsIgnoreCase(t.getStatus())) {//未巡检"N" 已巡检"Y"
            tv_result.setText("未巡检");
            tv_result.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            tv_name.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
        }else {
            tv_result.setText("已巡检");
            tv_result.setTextColor(ContextCompat.getColor(mActivity, R.color.text_main));
            tv_name.setTextColor(ContextCompat.getColor(mActivity, R.color.text_main));
        }
        // The content column is rebuilt from scratch for each bind, so recycled rows do not keep
        // old text.
        setTextColor(tv_content, t.getPrcList());
    }

    /**
     * 根据结果设置不同的颜色 （正常：灰色； 异常：红色）
     */
    public void setTextColor(TextView textView, List<InspectionPrc> inspectionPrcList) {
        // Null or empty lists leave this empty, which then clears the TextView.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        if (inspectionPrcList != null && !inspectionPrcList.isEmpty()) {
            for (InspectionPrc inspectionPrc : inspectionPrcList) {
                // start and end bracket this item's whole line, newline included, so a single span
                // colours it.
                int start = spannableStringBuilder.length();
                spannableStringBuilder.append(inspectionPrc.getContent());
                if (inspectionPrc.getTranscribingData() != null)//转录值 有值则赋值
                {
                    // Data is separated from the content by a space, and the unit follows with no
                    // gap. For example "Temp", "30", "°C" gives "Temp 30°C".
                    spannableStringBuilder.append(" ").append(inspectionPrc.getTranscribingData());
                    if (inspectionPrc.getTranscribingUnit() != null)//转录单位 有值则赋值
                        spannableStringBuilder.append(inspectionPrc.getTranscribingUnit());
                }
                spannableStringBuilder.append("\n");
                int end = spannableStringBuilder.length();
                // Only a result equal to NORMAL's value is gray, and every other value is red.
                // Example: a normal "Temp 30°C" and an abnormal "Noise" give "Temp 30°C\nNoise\n",
                // with the first line gray and the second red.
                if (inspectionPrc.getResult() == EqContentResult.NORMAL.value)//正常
                {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else//异常
                {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        //最后的换行符舍弃
        if (spannableStringBuilder.length() > 1) {
            // subSequence on a SpannableStringBuilder keeps the colour spans on the trimmed text.
            textView.setText(spannableStringBuilder.subSequence(0, spannableStringBuilder.length() - 1));
        } else {
            // Used when the text is empty or a single character.
            textView.setText(spannableStringBuilder);
        }
    }


}

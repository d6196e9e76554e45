/*
 * Lists attendance totals, one row per WpMyCount, with the type name and a value suffixed by a
 * unit chosen from the item's numeric type. The value is shown as received, except for types 6, 8
 * and 9, where any zero amount is shown as a plain "0". Row taps are forwarded with the bound
 * position to a listener set via setOnItemClickLitener.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.WpMyCount;

import java.util.List;

/**
 * 考勤统计类型
 */
public class WpTypeAdapter extends RecyclerView.Adapter<WpTypeAdapter.WpTypeViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Attached to a row only if it is already set when that row binds.
     */
    private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
    /**
     * Must not be null, because getItemCount reads its size.
     */
    private List<WpMyCount> timeList;

    // 字体
    private Typeface fzltx = null;

    public WpTypeAdapter() {
    }

    public WpTypeAdapter(Context mContext, List<WpMyCount> timeList, Typeface fzltx) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.timeList = timeList;
        this.fzltx = fzltx;
    }

    public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public WpTypeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_wp_type,
                parent, false);
        final WpTypeViewHolder viewHolder = new WpTypeViewHolder(view);
        //加载控件
        viewHolder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
        viewHolder.tv_type_value = (TextView) view.findViewById(R.id.tv_type_value);

        /**字体**/
        viewHolder.tv_type_name.setTypeface(fzltx);
        viewHolder.tv_type_value.setTypeface(fzltx);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final WpTypeViewHolder holder, final int position) {

        // A null entry skips binding, so a recycled holder keeps the previous row's texts.
        if (timeList.get(position) != null) {

            holder.tv_type_name.setText(timeList.get(position).getTypeName());

            setNums(timeList.get(position), holder);

            if (mOnItemClickLitener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured at bind time.
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    public class WpTypeViewHolder extends RecyclerView.ViewHolder {

        TextView tv_type_name, tv_type_value;

        public WpTypeViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Type 1 uses 天, types 2, 3, 4 and 7 use 次, and types 5, 6, 8 and 9 use 小时. Any other type
     * leaves the previous text on a recycled holder.
     */
    private void setNums(WpMyCount w, WpTypeViewHolder holder) {

        switch (w.getType()) {
            case 1:
                holder.tv_type_value.setText(w.getValue() + "天");
                break;
            case 2:
                holder.tv_type_value.setText(w.getValue() + "次");
                break;
            case 3:
                holder.tv_type_value.setText(w.getValue() + "次");
                break;
            case 4:
                holder.tv_type_value.setText(w.getValue() + "次");
                break;
            case 5:
                // Type 5 appends the unit to the raw value without checking for zero, so "0.0"
                // shows "0.0小时".
                holder.tv_type_value.setText(w.getValue() + "小时");
                break;
            case 6:
                // The value is parsed as a double, so "0.0" or "0.00" show "0小时", while "1.50"
                // stays "1.50小时". Non-numeric text throws NumberFormatException, and null throws
                // NullPointerException.
                holder.tv_type_value.setText((Double.parseDouble(w.getValue()) == 0 ? "0" : w.getValue()) + "小时");
                break;
            case 7:
                holder.tv_type_value.setText(w.getValue() + "次");
                break;
            case 8:
                holder.tv_type_value.setText((Double.parseDouble(w.getValue()) == 0 ? "0" : w.getValue()) + "小时");
                break;
            case 9:
                holder.tv_type_value.setText((Double.parseDouble(w.getValue()) == 0 ? "0" : w.getValue()) + "小时");
                break;
        }

    }

}

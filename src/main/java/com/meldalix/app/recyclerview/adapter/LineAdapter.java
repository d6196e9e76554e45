/*
 * Binds a list of string maps to rows, with a time label from "desc" and an optional value from
 * "count", both in the typeface passed in. Rows without a count show only the label, and clicks
 * are reported with the row position to the registered listener.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;

import java.util.List;
import java.util.Map;

public class LineAdapter extends RecyclerView.Adapter<LineAdapter.LineViewHolder> {
    /**
     * Applied to both text views once per holder in onCreateViewHolder, so recycled holders keep
     * it without further calls on bind.
     */
    private Typeface fzltx = null;
    /**
     * Each map is read only by the keys "desc" and "count"; other keys are ignored.
     */
    private List<Map<String, String>> timeList;
    private Context mContext;
    private LayoutInflater mInflater;

    public LineAdapter() {
    }

    public LineAdapter(Context context, List<Map<String, String>> timeList, Typeface fzltx) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.timeList = timeList;
        this.fzltx = fzltx;
    }

    private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public LineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_line, parent, false);
        final LineViewHolder viewHolder = new LineViewHolder(view);
        viewHolder.tv_value = (TextView) view.findViewById(R.id.tv_value);
        viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
        viewHolder.tv_value.setTypeface(fzltx);
        viewHolder.tv_time.setTypeface(fzltx);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final LineViewHolder holder, final int position) {
        if (null != timeList.get(position)) {
            holder.tv_time.setText(timeList.get(position).get("desc"));
            // Heights are raw pixels and add up to 150 in both cases: a row without count gives
            // the label all 150, and a row with count splits it into 90 for the label and 60 for
            // the value. A present but empty count string still takes the second branch.
            if (timeList.get(position).get("count") == null) {
                holder.tv_time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150)); // 直接设置layout

                // Hiding the value keeps a recycled row from showing an earlier count.
                holder.tv_value.setVisibility(View.GONE);
            } else {
                holder.tv_time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90)); // 直接设置layout
                holder.tv_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60)); // 直接设置layout
                holder.tv_value.setVisibility(View.VISIBLE);
                holder.tv_value.setText(timeList.get(position).get("count"));
            }
            // The listener is attached only if set before the bind, and position is the value
            // captured at bind time.
            if (mOnItemClickLitener != null) {
                //为ViewHolder上的View设置点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

    public class LineViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_value;

        public LineViewHolder(View itemView) {
            super(itemView);
        }
    }

}

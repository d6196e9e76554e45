/*
 * Lists the time slots of a work plan change, one row per WorkPlanChangeTime, showing start time,
 * end time and an hour count, with an optional delete icon. Views are looked up and given the
 * fzltx font once in onCreateViewHolder, then filled per position in onBindViewHolder. The isShow
 * flag decides whether delete icons appear; it is set at construction and changed through
 * changeShow. Tapping an icon reports the row's position to the shared
 * TimeLineAdapter.OnItemClickLitener.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.WorkPlanChangeTime;

import java.util.List;

public class ApplyTimeItemAdapter extends RecyclerView.Adapter<ApplyTimeItemAdapter.ApplyTimeItemViewHolder> {

    private List<WorkPlanChangeTime> dataList;
    private LayoutInflater mInflater;
    private Context mContext;
    private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
    private Typeface fzltx = null;
    /**
     * When false, every row hides its delete icon and no delete click is wired.
     */
    private boolean isShow;

    public ApplyTimeItemAdapter() {
        super();
    }

    /**
     *
     * @param c
     * @param list
     * @param fzltx  字体
     * @param isShow 外层是否显示
     */
    public ApplyTimeItemAdapter(Context c, List<WorkPlanChangeTime> list, Typeface fzltx,boolean isShow) {
        mInflater = LayoutInflater.from(c);
        mContext = c;
        this.dataList = list;
        this.fzltx = fzltx;
        this.isShow = isShow;
    }

    public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ApplyTimeItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        // The description labels are found here and styled, but never given text in
        // onBindViewHolder, so they keep whatever the layout defines.
        view = mInflater.inflate(R.layout.adapter_wp_apply_time, viewGroup, false);
        ApplyTimeItemViewHolder viewHolder = new ApplyTimeItemViewHolder(view);
        viewHolder.tv_start_time = (TextView)view.findViewById(R.id.tv_start_time);
        viewHolder.tv_end_time = (TextView)view.findViewById(R.id.tv_end_time);
        viewHolder.tv_hours = (TextView)view.findViewById(R.id.tv_hours);
        viewHolder.tv_start_desc = (TextView)view.findViewById(R.id.tv_start_desc);
        viewHolder.tv_end_desc= (TextView)view.findViewById(R.id.tv_end_desc);
        viewHolder.tv_hours_desc= (TextView)view.findViewById(R.id.tv_hours_desc);
        viewHolder.iv_del= (ImageView)view.findViewById(R.id.iv_del);
        viewHolder.tv_start_time.setTypeface(fzltx);
        viewHolder.tv_end_time.setTypeface(fzltx);
        viewHolder.tv_hours.setTypeface(fzltx);
        viewHolder.tv_start_desc.setTypeface(fzltx);
        viewHolder.tv_end_desc.setTypeface(fzltx);
        viewHolder.tv_hours_desc.setTypeface(fzltx);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ApplyTimeItemViewHolder holder, final int position) {

        final WorkPlanChangeTime w = dataList.get(position);
        holder.tv_start_time.setText(w.getStartTime());
        holder.tv_end_time.setText(w.getEndTime());
        // The work hour value is an object, turned into text through its toString form rather than
        // a number format.
        holder.tv_hours.setText(w.getWorkHour().toString());

        // GONE removes the icon from layout, so the row closes up instead of leaving a gap. The
        // click is wired only while icons show and a listener exists.
        if(!isShow){
            holder.iv_del.setVisibility(View.GONE);
        }else{
            holder.iv_del.setVisibility(View.VISIBLE);
            if (mOnItemClickLitener != null) {
                holder.iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback gets the row's root view, not the icon, plus the position
                        // captured at bind time.
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ApplyTimeItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_start_desc;
        TextView tv_start_time;
        TextView tv_end_desc;
        TextView tv_end_time;
        TextView tv_hours_desc;
        TextView tv_hours;
        ImageView iv_del;
        public ApplyTimeItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rebinds every row so existing delete icons follow the new flag at once. Without the notify,
     * only rows bound later would change.
     */
    public void changeShow(boolean f){
        this.isShow = f;
        notifyDataSetChanged();
    }

}

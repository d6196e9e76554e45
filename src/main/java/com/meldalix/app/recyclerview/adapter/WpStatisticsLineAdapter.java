/*
 * Binds one user's WpClock entries inside an expanded statistics row. The query type passed in
 * picks between two layouts for each item. For types equal to WorkPlanType.WP_TYPE_6 through
 * WP_TYPE_9, ll_cl is hidden and the item shows the date with its work time and the begin and end
 * times. For any other type, the item shows the scheduled range plus the upper and lower card
 * values. Taps are forwarded with the item's position to the listener the parent adapter sets.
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
import com.meldalix.emnu.WorkPlanType;
import com.meldalix.model.WpClock;

import java.util.List;

/**
 * 考勤统计详情-子集
 */
public class WpStatisticsLineAdapter extends RecyclerView.Adapter<WpStatisticsLineAdapter.LineViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Set by the parent adapter, which maps the reported position back into its own copy of the
     * clock list.
     */
    private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
    /**
     * Must not be null, because getItemCount reads its size.
     */
    private List<WpClock> timeList;
    /**
     * Same query type as the parent row; setDate reads it to choose the layout.
     */
    private int type;
    // 字体
    private Typeface fzltx = null;

    /**
     * Leaves every field null, so this instance cannot serve a RecyclerView until timeList is set.
     */
    public WpStatisticsLineAdapter() {
    }

    public WpStatisticsLineAdapter(Context mContext, List<WpClock> timeList, Typeface fzltx, int type) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.timeList = timeList;
        this.fzltx = fzltx;
        this.type = type;
    }

    public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public LineViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_wp_statistics_line,
                parent, false);
        final LineViewHolder viewHolder = new LineViewHolder(view);
        //加载控件
        viewHolder.tv_date_name = (TextView) view.findViewById(R.id.tv_date_name);
        viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
        viewHolder.tv_plan_up=(TextView) view.findViewById(R.id.tv_plan_up);
        viewHolder.tv_plan_down=(TextView) view.findViewById(R.id.tv_plan_down);
        viewHolder.tv_plan_start = (TextView) view.findViewById(R.id.tv_plan_start);
        viewHolder.tv_cl_start=(TextView) view.findViewById(R.id.tv_cl_start);
        viewHolder.tv_cl_end = (TextView) view.findViewById(R.id.tv_cl_end);
        viewHolder.v_cl_line=view.findViewById(R.id.v_cl_line);
        viewHolder.ll_cl=(LinearLayout) view.findViewById(R.id.ll_cl);

        /**字体**/
        viewHolder.tv_date.setTypeface(fzltx);
        viewHolder.tv_plan_start.setTypeface(fzltx);
        viewHolder.tv_cl_start.setTypeface(fzltx);
        viewHolder.tv_cl_end.setTypeface(fzltx);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final LineViewHolder holder, final int position) {

        // A null entry skips binding and leaves the recycled holder's previous texts in place.
        if (timeList.get(position) != null) {

            setDate(holder, timeList.get(position));

            if (mOnItemClickLitener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when the item was bound.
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

        TextView tv_date_name, tv_date, tv_plan_up,tv_plan_down,tv_plan_start,tv_cl_start,tv_cl_end;
        LinearLayout ll_cl;
        View v_cl_line;
        public LineViewHolder(View view)
        {
            super(view);
        }
    }



    /**
     * Each branch sets ll_cl visibility, the three labels and both clock text views, so a recycled
     * holder does not keep those from the other branch.
     */
    private void setDate(LineViewHolder holder, WpClock w) {

        if (WorkPlanType.WP_TYPE_6.id == type ||
                WorkPlanType.WP_TYPE_7.id == type ||
                WorkPlanType.WP_TYPE_8.id == type || WorkPlanType.WP_TYPE_9.id == type) {

            holder.ll_cl.setVisibility(View.GONE);
            holder.tv_date_name.setText(R.string.statistics_day);
            holder.tv_plan_up.setText(R.string.statistics_up_time);
            holder.tv_plan_down.setText(R.string.statistics_down_time);
            // Plain string concatenation, so date D with work time 8 shows "D(8)", and a null work
            // time shows the text "null".
            holder.tv_date.setText(w.getDate()+"("+w.getWorkTime()+")");
            // A null begin or end is shown as empty text rather than "null".
            holder.tv_cl_start.setText(w.getBegin()==null?"":w.getBegin());
            holder.tv_cl_end.setText(w.getEnd()==null?"":w.getEnd());

        }else{

            holder.ll_cl.setVisibility(View.VISIBLE);
            holder.tv_date_name.setText(R.string.do_work_time);
            holder.tv_plan_up.setText(R.string.work_up_time);
            holder.tv_plan_down.setText(R.string.work_down_time);

            // Each side defaults to empty, so begin "09:00" with a null end shows "09:00  -  ".
            holder.tv_plan_start.setText((w.getBegin()==null?"":w.getBegin())+"  -  "+(w.getEnd()==null?"":w.getEnd()));
            holder.tv_date.setText(w.getDate());
            // A null card value is shown as empty text.
            holder.tv_cl_start.setText(w.getUpperCard()==null?"":w.getUpperCard());
            holder.tv_cl_end.setText(w.getLowerCard()==null?"":w.getLowerCard());
        }

    }

}

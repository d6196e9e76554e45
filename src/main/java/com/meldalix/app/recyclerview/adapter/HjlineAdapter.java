/*
 * Shows a horizontal strip of equipment names as tabs, with one selected. A Boolean list at the
 * same indexes as the data holds the selection and starts on the first entry. Binding colors the
 * selected name and shows its underline, sizes each tab from name length and screen density, and
 * hides the divider after the last tab. A click moves the selection, refreshes all rows and then
 * notifies the listener; restCheck rebuilds the flags for a new list.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.hj.Hjeq;
import com.meldalix.utils.BlankUtil;

import java.util.ArrayList;
import java.util.List;

public class HjlineAdapter extends RecyclerView.Adapter<HjlineAdapter.HjlineViewHolder> {
    private List<Hjeq> timeList;
    private Context mContext;
    private LayoutInflater mInflater;
    private float density;
    /**
     * Selection flags, one per entry at the same index as timeList; its size must match timeList
     * because onBindViewHolder reads isClicks.get(position).
     */
    private List<Boolean> isClicks;

    public HjlineAdapter() {
    }

    public HjlineAdapter(Context context, List<Hjeq> timeList, float density) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.timeList = timeList;
        this.density = density;
        isClicks = new ArrayList<Boolean>();
        // An empty list gives no flags and so no selected tab.
        for (int i = 0; i < timeList.size(); i++) {
            if (i == 0) {
                isClicks.add(true);//开始将第1项设为选中
            } else {
                isClicks.add(false);
            }
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public HjlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.hj_eq_line, parent, false);
        final HjlineViewHolder viewHolder = new HjlineViewHolder(view);
        viewHolder.ll_hj_eq_line = (LinearLayout) view.findViewById(R.id.ll_hj_eq_line);
        viewHolder.tv_split_line = (TextView) view.findViewById(R.id.tv_split_line);
        viewHolder.tv_eq_line = (TextView) view.findViewById(R.id.tv_eq_line);
        viewHolder.tv_down_line = view.findViewById(R.id.tv_down_line);
        viewHolder.rl_hj_line = (RelativeLayout) view.findViewById(R.id.rl_hj_line);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HjlineViewHolder holder, final int position) {
        if (null != timeList.get(position)) {
            holder.tv_eq_line.setText(timeList.get(position).getName());
            // The selected tab gets the hj_xy_chart color and a visible underline, and the others
            // get white with the underline gone, so recycled rows never keep a stale highlight.
            // The color lookup branches on API 23 because Context.getColor(int) starts there.
            if (isClicks.get(position)) {//当前项被选中
                if (Build.VERSION.SDK_INT < 23) {
                    holder.tv_eq_line.setTextColor(mContext.getResources().getColor(R.color.hj_xy_chart));
                } else {
                    holder.tv_eq_line.setTextColor(mContext.getColor(R.color.hj_xy_chart));
                }
                holder.tv_down_line.setVisibility(View.VISIBLE);
            } else {
                if (Build.VERSION.SDK_INT < 23) {
                    holder.tv_eq_line.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.tv_eq_line.setTextColor(mContext.getColor(R.color.white));
                }
                holder.tv_down_line.setVisibility(View.GONE);
            }
            RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) holder.rl_hj_line.getLayoutParams();
            int length = timeList.get(position).getName().length();
            // Width in pixels is the name length times a per-character size picked by exact
            // density match. A 4-character name at density 2.0 gets 4 * 46 = 184. Any other
            // density scales the 1.5 size by the density.
            if (density == 1.5) {
                linearParams.width = (int) (length * 38);
            } else if (density == 2.0f) {
                linearParams.width = (int) (length * 46);
            } else if (density == 3.0f) {
                linearParams.width = (int) (length * 55);
            } else {
                linearParams.width = (int) (length * 38 / 1.5f * density);
            }
            holder.rl_hj_line.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            // The divider is hidden only on the last tab, so dividers sit between tabs.
            if (position == timeList.size() - 1) {
                holder.tv_split_line.setVisibility(View.GONE);
            } else {
                holder.tv_split_line.setVisibility(View.VISIBLE);
            }
            if (mOnItemClickLitener != null) {
                //为ViewHolder上的View设置点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every flag and sets only the clicked one. notifyDataSetChanged
                        // rebinds all rows, so the old tab loses its highlight before the listener
                        // runs.
                        for (int i = 0; i < isClicks.size(); i++) {
                            isClicks.set(i, false);
                        }
                        isClicks.set(position,true);
                        notifyDataSetChanged();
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

    public class HjlineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_hj_eq_line;
        TextView tv_split_line;
        TextView tv_eq_line;
        RelativeLayout rl_hj_line;
        View tv_down_line;
        public HjlineViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Rebuilds the flags for a new list with the first entry selected, or leaves none when the
     * list is null or empty. It neither replaces timeList nor refreshes views, so the caller keeps
     * the data in step and notifies the adapter.
     */
    public void restCheck(List<Hjeq> timeLine){
        isClicks.clear();
        if(!BlankUtil.isBlank(timeLine)){
            for (int i = 0; i < timeLine.size(); i++) {
                if (i == 0) {
                    isClicks.add(true);//开始将第1项设为选中
                } else {
                    isClicks.add(false);
                }
            }
        }
    }
}

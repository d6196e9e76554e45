/*
 * Shows one row per WpMonthDetail, with the user's name, avatar and a monthly total whose unit
 * depends on the query type, plus an expand arrow. Expansion state is kept only in flagList, which
 * initFlagList fills and setFlagList toggles by position. onBindViewHolder reads flagList only
 * when a row is bound, so a toggle shows once the row is bound again. An open row fills its nested
 * TimeLineRecyclerView with a WpStatisticsLineAdapter over that row's clock list. Tapping a nested
 * item opens WpCalendarFragment through the host FragmentHomeActivity, passing the project, that
 * day and the row's user code; an open row with no clocks shows a type-specific toast and is drawn
 * collapsed.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.decision.WpCalendarFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.WpClock;
import com.meldalix.model.WpMonthDetail;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.activity.FragmentHomeActivity;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤统计详情
 */
public class WpStatisticsDetailAdapter extends RecyclerView.Adapter<WpStatisticsDetailAdapter.WpTypeViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Host activity, used to show toasts and to push the calendar fragment.
     */
    private FragmentHomeActivity mA;
    /**
     * Row-level listener; it is attached only if it is already set when a row binds.
     */
    private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
    /**
     * Rows to show; it must not be null once the adapter is attached, because getItemCount reads
     * its size.
     */
    private List<WpMonthDetail> timeList;
    /**
     * Clock list of the most recently expanded row; every bind overwrites it, so click handlers
     * capture rowClocks instead of reading this field.
     */
    private List<WpClock> clist;
    // 字体
    private Typeface fzltx = null;
    /**
     * Expanded flag per row position. While it is blank, onBindViewHolder leaves the arrow and the
     * child list as they were inflated or last bound.
     */
    private List<Boolean> flagList;
    /**
     * Serialized to JSON into the bundle whenever a nested clock item is tapped.
     */
    private ProjectTree projectTree;
    // 查询类型（1：出勤 2：迟到 3：早退 4：缺卡 5：旷工 6：加班 7：外出 8：请假 9：调休）
    private int type;

    /**
     * Leaves every field null, so this instance cannot serve a RecyclerView until timeList is set.
     */
    public WpStatisticsDetailAdapter() {
    }

    public WpStatisticsDetailAdapter(Context mContext, List<WpMonthDetail> timeList, Typeface fzltx, ProjectTree projectTree, int type) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        // The cast throws ClassCastException unless the context is a FragmentHomeActivity.
        this.mA = (FragmentHomeActivity) mContext;
        this.timeList = timeList;
        this.fzltx = fzltx;
        this.projectTree = projectTree;
        this.type = type;
    }

    /**
     * Call this before rows bind; rows already bound keep whatever listener state they had.
     */
    public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener=mOnItemClickLitener;
    }



    @Override
    public WpTypeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The view is not attached here (false), because RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.adapter_wp_statistics_detail,
                parent, false);
        final WpTypeViewHolder viewHolder = new WpTypeViewHolder(view);
        //加载控件
        viewHolder.ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
        viewHolder.tv_user_uname = (TextView) view.findViewById(R.id.tv_user_uname);
        viewHolder.tv_date_clock_in = (TextView) view.findViewById(R.id.tv_date_clock_in);
        viewHolder.civ_headimg = (CircleImageView) view.findViewById(R.id.civ_headimg);
        viewHolder.iv_down = (ImageView) view.findViewById(R.id.iv_down);
        viewHolder.rv_child_list = (TimeLineRecyclerView) view.findViewById(R.id.rv_child_list);

        /**字体**/
        viewHolder.tv_user_uname.setTypeface(fzltx);
        viewHolder.tv_date_clock_in.setTypeface(fzltx);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final WpTypeViewHolder holder, final int position) {

        // A null entry skips all binding, so a recycled holder keeps the previous row's text,
        // avatar and arrow.
        if (timeList.get(position) != null) {

            holder.tv_user_uname.setText(timeList.get(position).getUserName());
            // A blank head value clears the image so a recycled view does not keep another user's
            // avatar.
            if (!BlankUtil.isBlank(timeList.get(position).getUserHead())) {
                AppContext.setAvatar(timeList.get(position).getUserHead(), holder.civ_headimg);
            } else {
                holder.civ_headimg.setImageDrawable(null);
            }
            // getData() must not be null, because setNums calls matches on it.
            setNums(timeList.get(position).getData(), type, holder);

            if (!BlankUtil.isBlank(flagList)) {

                // flagList must have at least position + 1 entries, which initFlagList gives when
                // it is called with the same list as timeList.
                if (flagList.get(position)) {
                    holder.iv_down.setImageResource(R.drawable.a_up);
                    if(!BlankUtil.isBlank(timeList.get(position).getClockList())){

                        holder.rv_child_list.setLayoutManager(new LinearLayoutManager(mContext,
                                LinearLayoutManager.VERTICAL, false));

                        clist = timeList.get(position).getClockList();

                        if(BlankUtil.isBlank(clist)){
                            clist = new ArrayList<WpClock>();
                        }
                        WpStatisticsLineAdapter adapter = new WpStatisticsLineAdapter(mContext, clist, fzltx, type);
                        // each row keeps its own clock list for its click handler
                        final List<WpClock> rowClocks = clist;

                        // position1 indexes rowClocks inside the nested list, while position is
                        // the outer row index captured at bind time.
                        adapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {

                            @Override
                            public void onItemClick(View view, int position1) {

                                if (rowClocks.get(position1) != null) {
                                    Bundle bundle = new Bundle();
                                    // "type" is always "1" here, whatever the adapter's own query
                                    // type is; "candidate" is the outer row's user code.
                                    bundle.putString("project", JsonUtil.convertObjectToJson(projectTree));
                                    bundle.putString("day", rowClocks.get(position1).getDate());
                                    bundle.putString("type", "1");
                                    bundle.putString("candidate", timeList.get(position).getUserCode());
                                    mA.nextFragment(new WpCalendarFragment(), bundle);

                                }
                            }
                        });

                        holder.rv_child_list.setAdapter(adapter);
                        holder.rv_child_list.setVisibility(View.VISIBLE);
                    }else{

                        // The toast appears on every bind while this row's flag stays true and its
                        // clock list is blank; the arrow is reset to down.
                        showToast(type);
                        holder.iv_down.setImageResource(R.drawable.a_down);
                        holder.rv_child_list.setVisibility(View.GONE);
                    }


                } else {
                    holder.iv_down.setImageResource(R.drawable.a_down);
                    holder.rv_child_list.setVisibility(View.GONE);
                }
            }

            // The click reports the position captured when the row was bound, not a position
            // looked up at click time.
            if (mOnItemClickLitener != null) {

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

    /**
     * Its fields are filled by onCreateViewHolder rather than by the constructor.
     */
    public class WpTypeViewHolder extends RecyclerView.ViewHolder {

        TextView tv_user_uname, tv_date_clock_in;
        private CircleImageView civ_headimg;
        ImageView iv_down;
        LinearLayout ll_user;
        TimeLineRecyclerView rv_child_list;

        public WpTypeViewHolder(View view)
        {
            super(view);
        }
    }

    /**
     * Gives each element of llist one false flag, so every row starts collapsed; for example,
     * three details give [false, false, false]. A blank llist leaves the flag list empty, which
     * disables expansion in onBindViewHolder.
     */
    public void initFlagList(List<WpMonthDetail> llist){
        if(BlankUtil.isBlank(flagList)){

            flagList = new ArrayList<Boolean>();
        }else{
            flagList.clear();
        }

        if(!BlankUtil.isBlank(llist)){
            for(WpMonthDetail w : llist){
                flagList.add(false);
            }
        }

    }

    /**
     * Flips one row's flag, for example [false, false] with position 1 becomes [false, true]. It
     * needs initFlagList to have run first and position to be in range, or the list access throws.
     */
    public void setFlagList(int position){

        flagList.set(position, !flagList.get(position));

    }



    /**
     * value must not be null. If its fraction is only zeros, everything from the dot is cut, so "8.0"
     * becomes "8". "2.5" and "1.05" are left as they are.
     */
    private void setNums(String value, int type, WpTypeViewHolder holder) {

        // The pattern must match the whole string, so a value such as "10.00" becomes "10", while
        // "10.50" does not match and is left as it is.
        if(value.matches(".*\\.0+")){

            value = value.substring(0, value.indexOf("."));
        }

        // Type 1 is days (天). Types 2, 3, 4 and 7 are counts (次). Types 5, 6, 8 and 9 are hours
        // (小时). Any other value leaves the text unchanged. For example, "3.0" with type 2 shows
        // "3次".
        switch (type) {
            case 1:
                holder.tv_date_clock_in.setText(value + "天");
                break;
            case 2:
                holder.tv_date_clock_in.setText(value + "次");
                break;
            case 3:
                holder.tv_date_clock_in.setText(value + "次");
                break;
            case 4:
                holder.tv_date_clock_in.setText(value + "次");
                break;
            case 5:
                holder.tv_date_clock_in.setText(value + "小时");
                break;
            case 6:
                holder.tv_date_clock_in.setText(value + "小时");
                break;
            case 7:
                holder.tv_date_clock_in.setText(value + "次");
                break;
            case 8:
                holder.tv_date_clock_in.setText(value + "小时");
                break;
            case 9:
                holder.tv_date_clock_in.setText(value + "小时");
                break;
        }

    }

    /**
     * The message says this month has nothing of the given type. A type outside 1 to 9 shows no
     * toast.
     */
    private void showToast(int type) {

        switch (type) {
            case 1:
                mA.showToast("本月无出勤天数");
                break;
            case 2:
                mA.showToast("本月无迟到次数");
                break;
            case 3:
                mA.showToast("本月无早退次数");
                break;
            case 4:
                mA.showToast("本月无缺卡次数");
                break;
            case 5:
                mA.showToast("本月无旷工次数");
                break;
            case 6:
                mA.showToast("本月未加班");
                break;
            case 7:
                mA.showToast("本月无外出次数");
                break;
            case 8:
                mA.showToast("本月未请假");
                break;
            case 9:
                mA.showToast("本月未调休");
                break;
        }
    }

}

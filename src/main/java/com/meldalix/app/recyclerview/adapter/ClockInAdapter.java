/*
 * Shows clock-in entries as a vertical timeline. Each ClockInForApp row has a shift name, a
 * planned on- or off-duty time, the recorded clock-in time, a dot with connector lines above and
 * below it, and an action button. onBindViewHolder sets the connectors for the row's place in the
 * list, then bindView fills the texts and clickItem colours the timeline and chooses the button.
 * The button depends on the network time, the planned time and an early clock-in window. The
 * source value given at construction picks list mode (0), where timing drives the button, or
 * calendar mode (1), where only a retroactive option can appear.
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
import com.meldalix.app.Constants;
import com.meldalix.app.recyclerview.viewholder.ClockInViewHolder;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.model.Body.ClockInForApp;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DateUtil;
import com.gavin.xiong.widget.CircleImageView;

import java.util.List;

public class ClockInAdapter extends RecyclerView.Adapter<ClockInViewHolder> {

    private List<ClockInForApp> dataList;
    private LayoutInflater mInflater;
    private Context mContext;
    private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
    private Typeface fzltx = null;
    private Typeface fzltzh = null;

    //区分UI展示. 0列表签到 1日历签到
    private int source ;
    //提前签到时间
    private long clockInPreact ;

    public ClockInAdapter() {
        super();
    }

    public ClockInAdapter(Context c, List<ClockInForApp> list, Typeface fzltx, Typeface fzltzh,int source) {
        mInflater = LayoutInflater.from(c);
        mContext = c;
        this.dataList = list;
        this.fzltx = fzltx;
        this.fzltzh = fzltzh;
        this.source = source;
    }

    public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ClockInViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        // The view references are kept through the setters of ClockInViewHolder. The shift name,
        // plan texts and button get fzltzh, and the recorded time texts get fzltx.
        view = mInflater.inflate(R.layout.rc_clock_in_item, viewGroup, false);
        ClockInViewHolder viewHolder = new ClockInViewHolder(view);
        viewHolder.setV_top((TextView) view.findViewById(R.id.v_top));
        viewHolder.setV_bottom((TextView) view.findViewById(R.id.v_bottom));
        viewHolder.setTv_wp_name((TextView) view.findViewById(R.id.tv_wp_name));
        viewHolder.setTv_plan_desc((TextView) view.findViewById(R.id.tv_plan_desc));
        viewHolder.setTv_plan_time((TextView) view.findViewById(R.id.tv_plan_time));
        viewHolder.setTv_cl_desc((TextView) view.findViewById(R.id.tv_cl_desc));
        viewHolder.setTv_cl_time((TextView) view.findViewById(R.id.tv_cl_time));
        viewHolder.setTv_wp_button((TextView) view.findViewById(R.id.tv_wp_button));
        viewHolder.setCiv_center((CircleImageView) view.findViewById(R.id.civ_center));

        viewHolder.getTv_wp_name().setTypeface(fzltzh);
        viewHolder.getTv_plan_desc().setTypeface(fzltzh);
        viewHolder.getTv_plan_time().setTypeface(fzltzh);
        viewHolder.getTv_cl_desc().setTypeface(fzltx);
        viewHolder.getTv_cl_time().setTypeface(fzltx);
        viewHolder.getTv_wp_button().setTypeface(fzltzh);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ClockInViewHolder holder, final int position) {

        // Both connectors are reset to visible first, because a recycled holder may still carry
        // GONE from having been a first or last row.
        holder.getV_top().setVisibility(View.VISIBLE);
        holder.getV_bottom().setVisibility(View.VISIBLE);

        // The first row hides its top connector and the last row its bottom one, so a one-item
        // list hides both.
        if(0 == position){
            holder.getV_top().setVisibility(View.GONE);
        }

        if(dataList.size() -1 == position){
            holder.getV_bottom().setVisibility(View.GONE);
        }

        bindView(holder,dataList.get(position));

        //最外层布局
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void bindView(ClockInViewHolder holder,ClockInForApp t){

        // The shift name is shown with a fixed suffix appended.
        holder.getTv_wp_name().setText(t.getWpName()+"班");

        // A type equal to CLOCK_IN_TYPE_1 shows the on-duty label and start time. Any other type,
        // null included, shows the off-duty label and end time.
        if(CommonEmnu.CLOCK_IN_TYPE_1.code.equals(t.getType())){
            holder.getTv_plan_desc().setText(R.string.clock_in_time_on);
            holder.getTv_plan_time().setText(t.getStartTime());
        }else{
            holder.getTv_plan_desc().setText(R.string.clock_in_time_off);
            holder.getTv_plan_time().setText(t.getEndTime());
        }

        // Without a recorded clock-in time both texts are cleared, so a recycled row shows nothing
        // left over.
        if(!BlankUtil.isBlank(t.getClockInTime())){
            holder.getTv_cl_desc().setText(R.string.done_clock_in);
            holder.getTv_cl_time().setText(t.getClockInTime());
        }else{
            holder.getTv_cl_desc().setText("");
            holder.getTv_cl_time().setText("");
        }

        clickItem(t,holder);
    }

    private void clickItem(ClockInForApp c,ClockInViewHolder holder){
        //是否点击签到      //是否补签      //是否修改
        int type = 0;
        // A zero early window falls back to Constants.General.CLOCK_IN_DIFF_TIME. Because the
        // check runs on every bind, setClockInPreact(0) is replaced by that default on the next
        // bind.
        if(0 == clockInPreact){
            clockInPreact = Constants.General.CLOCK_IN_DIFF_TIME;
        }

        // A clock-in id marks the entry as done and switches the connectors and dot to the done
        // drawables; without one the pending drawables are used.
        if(!BlankUtil.isBlank(c.getClockInId())){//已签到

            holder.getV_top().setBackgroundResource(R.drawable.state_line3);
            holder.getV_bottom().setBackgroundResource(R.drawable.state_line3);
            holder.getCiv_center().setImageResource(R.drawable.state_point3);

        }else{

            holder.getV_top().setBackgroundResource(R.drawable.state_line11);
            holder.getV_bottom().setBackgroundResource(R.drawable.state_line11);
            holder.getCiv_center().setImageResource(R.drawable.state_point11);

        }

        // The planned time is parsed to epoch milliseconds, and the network time and early window
        // are added and compared in that same unit.
        long plantime =  DateUtil.convertStrToDate(c.getPlanTime(),"yyyy-MM-dd HH:mm:ss").getTime();
        // Only list mode decides the button from timing. In calendar mode type stays 0, so the
        // button falls through to the reissue check below.
        if(0 == source){ //列表展示
            //上班打卡
            if(CommonEmnu.CLOCK_IN_TYPE_1.code.equals(c.getType())){
                //---点击签到
                //当前时间大于等于(计划时间-提前签到时间) and 当前时间小于等于计划时间
                if((c.getNetTime()+clockInPreact) >=plantime && c.getNetTime() <= plantime){
                    // Example with a 30-minute window (1,800,000 ms) and a 09:00 plan: a network
                    // time of 08:45 plus 30 minutes gives 09:15, which is at or after 09:00, and
                    // 08:45 is not after 09:00, so the row qualifies. It shows update if an id
                    // exists, otherwise clock in.
                    if(!BlankUtil.isBlank(c.getClockInId())){
                        type = 3; //修改
                    }else{
                        type = 1; //点击签到
                    }
                }
                // After the planned start the button stays only while the network time is before
                // fullEndTime. A blank fullEndTime gives a late on-duty entry no button.
                if(c.getNetTime() > plantime ){
                    //fullEndTime不为空,且当前时间大于打卡时间 and 当前时间小于fullEndTime
                    if(!BlankUtil.isBlank(c.getFullEndTime()) && c.getNetTime() < DateUtil.convertStrToDate(c.getFullEndTime(),"yyyy-MM-dd HH:mm:ss").getTime()){
                        if(!BlankUtil.isBlank(c.getClockInId())){
                            type = 3; //修改
                        }else{
                            type = 1; //点击签到
                        }
                    }
                }
            }
            //下班打卡
            if(CommonEmnu.CLOCK_IN_TYPE_2.code.equals(c.getType())){
                //---点击签到
                //fullStartTime!=null and 当前时间大于fullStartTime and 当前时间<计划时间
                if(c.getNetTime() < plantime && !BlankUtil.isBlank(c.getFullStartTime()) && c.getNetTime() > DateUtil.convertStrToDate(c.getFullStartTime(),"yyyy-MM-dd HH:mm:ss").getTime()){
                    // Before the planned end, an off-duty entry qualifies only after
                    // fullStartTime, so a 18:00 plan with fullStartTime 09:00 and a network time
                    // of 17:00 qualifies. A blank fullStartTime blocks this case.
                    if(!BlankUtil.isBlank(c.getClockInId())){
                        type = 3; //修改
                    }else{
                        type = 1; //点击签到
                    }
                }
                //大于等于计划时间
                if(c.getNetTime() >= plantime){
                    // From the planned end onward this code sets no upper bound, so a late
                    // off-duty entry keeps its button.
                    if(!BlankUtil.isBlank(c.getClockInId())){
                        type = 3; //修改
                    }else{
                        type = 1; //点击签到
                    }
                }
            }
        }

        // Type 1 shows clock in, 2 shows reissue and 3 shows update. A type of 0 hides the button
        // except for the calendar rule below.
        if(1 == type){
            holder.getTv_wp_button().setVisibility(View.VISIBLE);
            holder.getTv_wp_button().setText(R.string.clock_in_title);
        }else if(2 == type){
            holder.getTv_wp_button().setVisibility(View.VISIBLE);
            holder.getTv_wp_button().setText(R.string.clock_in_reissue);
        }else if(3 == type){
            holder.getTv_wp_button().setVisibility(View.VISIBLE);
            holder.getTv_wp_button().setText(R.string.clock_in_update);
        }else{
            // In calendar mode the button offers a retroactive entry only when isReissue is
            // exactly "1". List-mode rows with type 0 hide it.
            if(1 == source){ //日期

                if("1".equals(c.getIsReissue())){
                    holder.getTv_wp_button().setVisibility(View.VISIBLE);
                    holder.getTv_wp_button().setText(R.string.clock_in_retroactive);
                }else{
                    holder.getTv_wp_button().setVisibility(View.GONE);
                }
            }else{
                holder.getTv_wp_button().setVisibility(View.GONE);
            }
        }
    }

    /**
     * 修改提前打卡时间
     * @param clockInPreact
     */
    public void setClockInPreact(long clockInPreact){
        // The new window applies only when rows are next bound, since this setter does not notify
        // the adapter.
        this.clockInPreact = clockInPreact;
    }
}

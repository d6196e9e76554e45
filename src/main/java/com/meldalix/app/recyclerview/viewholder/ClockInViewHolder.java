/*
 * Holds references to the views of one clock-in row in a RecyclerView list: the line segments
 * above and below a round marker, the clock-in point name, an action button, and the planned and
 * completion times with their labels. The holder binds no data itself. An adapter hands it each
 * view through the setters and reads them back through the getters.
 */
package com.meldalix.app.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gavin.xiong.widget.CircleImageView;

/**
 * All view fields are package-private and start null, because nothing in this class looks up child
 * views.
 */
public class ClockInViewHolder extends RecyclerView.ViewHolder {

    /**
     * 上边的线
     */
    TextView v_top;

    /**
     * 下边的线
     */
    TextView v_bottom;

    /**
     * 打卡点
     */
    TextView tv_wp_name;

    /**
     * 接单按钮
     */
    TextView tv_wp_button;

    /**
     * 计划时间描述
     */
    TextView tv_plan_desc;

    /**
     * 计划时间
     */
    TextView tv_plan_time;

    /**
     * 完结时间描述
     */
    TextView tv_cl_desc;

    /**
     * 完结时间
     */
    TextView tv_cl_time;

   /**
     * 圆点
     */
    CircleImageView civ_center;

    /**
     * 时间线
     */
    RelativeLayout ll_time_line;


    /**
     * Only passes the row view to RecyclerView.ViewHolder and finds no children, so each getter
     * returns null until its setter has been called with a view from itemView.
     */
    public ClockInViewHolder(View itemView) {
        super(itemView);
    }

    public TextView getV_top() {
        return v_top;
    }

    public void setV_top(TextView v_top) {
        this.v_top = v_top;
    }

    public TextView getV_bottom() {
        return v_bottom;
    }

    public void setV_bottom(TextView v_bottom) {
        this.v_bottom = v_bottom;
    }

    public TextView getTv_wp_name() {
        return tv_wp_name;
    }

    public void setTv_wp_name(TextView tv_wp_name) {
        this.tv_wp_name = tv_wp_name;
    }

    public TextView getTv_plan_desc() {
        return tv_plan_desc;
    }

    public void setTv_plan_desc(TextView tv_plan_desc) {
        this.tv_plan_desc = tv_plan_desc;
    }

    public TextView getTv_plan_time() {
        return tv_plan_time;
    }

    public void setTv_plan_time(TextView tv_plan_time) {
        this.tv_plan_time = tv_plan_time;
    }

    public TextView getTv_cl_desc() {
        return tv_cl_desc;
    }

    public void setTv_cl_desc(TextView tv_cl_desc) {
        this.tv_cl_desc = tv_cl_desc;
    }

    public TextView getTv_cl_time() {
        return tv_cl_time;
    }

    public void setTv_cl_time(TextView tv_cl_time) {
        this.tv_cl_time = tv_cl_time;
    }

    public TextView getTv_wp_button() {
        return tv_wp_button;
    }

    public void setTv_wp_button(TextView tv_wp_button) {
        this.tv_wp_button = tv_wp_button;
    }

    /**
     * The round marker is a CircleImageView from an outside widget library, and ll_time_line is a
     * RelativeLayout. Both are stored and returned exactly like the text views.
     */
    public CircleImageView getCiv_center() {
        return civ_center;
    }

    public void setCiv_center(CircleImageView civ_center) {
        this.civ_center = civ_center;
    }

    public RelativeLayout getLl_time_line() {
        return ll_time_line;
    }

    public void setLl_time_line(RelativeLayout ll_time_line) {
        this.ll_time_line = ll_time_line;
    }

}

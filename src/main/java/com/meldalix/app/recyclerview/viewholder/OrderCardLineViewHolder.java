/*
 * Holds the views of one work-order timeline row in a RecyclerView list: the title, start time,
 * end time, assigned person and content text. It also holds a layout for the timeline content and
 * a separate layout for the no-data state. The holder never changes which of these layouts is
 * visible, and it fills no text. The code that owns the holder sets each view and then reads it
 * through the getters to bind data.
 */
package com.meldalix.app.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 工单时间线 viewholder
 */
public class OrderCardLineViewHolder extends RecyclerView.ViewHolder {


    /**
     * 工单title
     */
    TextView tv_order_title;


    /**
     * 工单完成时间
     */
    TextView tv_end_time;


    /**
     * 工单人员
     */
    TextView tv_order_user;


    /**
     * 工单内容
     */
    TextView tv_order_content;


    /**
     * 工单开始时间
     */
    TextView tv_order_start_time;

    /**
     *line布局
     */
    LinearLayout ll_order_line;


    /**
     * 无数据布局
     */
    LinearLayout ll_order_no_data;

    /**
     * Does not look up any child view, so each of the seven fields is null until its setter is
     * called with a view taken from itemView. A getter used before that returns null.
     */
    public OrderCardLineViewHolder(View itemView) {
        super(itemView);
    }

    public TextView getTv_order_title() {
        return  tv_order_title;
    }

    public void setTv_order_title(TextView tv_order_title) {
        this.tv_order_title = tv_order_title;
    }

    public TextView getTv_end_time() {
        return tv_end_time;
    }

    public void setTv_end_time(TextView tv_end_time) {
        this.tv_end_time = tv_end_time;
    }

    public TextView getTv_order_user() {
        return tv_order_user;
    }

    public void setTv_order_user(TextView tv_order_user) {
        this.tv_order_user = tv_order_user;
    }

    public TextView getTv_order_content() {
        return tv_order_content;
    }

    public void setTv_order_content(TextView tv_order_content) {
        this.tv_order_content = tv_order_content;
    }

    public TextView getTv_order_start_time() {
        return tv_order_start_time;
    }

    public void setTv_order_start_time(TextView tv_order_start_time) {
        this.tv_order_start_time = tv_order_start_time;
    }

    public LinearLayout getLl_order_line() {
        return ll_order_line;
    }

    public void setLl_order_line(LinearLayout ll_order_line) {
        this.ll_order_line = ll_order_line;
    }

    public LinearLayout getLl_order_no_data() {
        return ll_order_no_data;
    }

    public void setLl_order_no_data(LinearLayout ll_order_no_data) {
        this.ll_order_no_data = ll_order_no_data;
    }
}

/*
 * Holds a date label and the RelativeLayout used for the timeline in one date row of a
 * RecyclerView list. Both views are supplied through setters.
 */
package com.meldalix.app.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TimeLineViewHolder extends RecyclerView.ViewHolder {

    /**
     * 时间线
     */
    RelativeLayout ll_time_line;

    /**
     * 日期
     */
    TextView mDate;


    /**
     * Looks up no child views, so getmDate and getLl_time_line return null until their setters
     * have run.
     */
    public TimeLineViewHolder(View itemView) {
        super(itemView);
    }

    public TextView getmDate() {
        return mDate;
    }

    public void setmDate(TextView mDate) {
        this.mDate = mDate;
    }

    public RelativeLayout getLl_time_line() {
        return ll_time_line;
    }

    public void setLl_time_line(RelativeLayout ll_time_line) {
        this.ll_time_line = ll_time_line;
    }
}

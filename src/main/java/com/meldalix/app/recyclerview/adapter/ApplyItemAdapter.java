/*
 * Shows a list of work plan change requests, one card per WorkPlanChange, with proposer, project,
 * type, time range, approval status and avatar. onCreateViewHolder inflates a card, looks up its
 * views once, stores them in ApplyItemViewHolder and gives each text the fzltx typeface.
 * onBindViewHolder then fills those views from the item at each position. Row clicks go to the
 * TimeLineAdapter.OnItemClickLitener passed to setOnItemClickLitener. That listener has to be set
 * before rows are bound, because it is wired during binding.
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
import com.meldalix.app.AppContext;
import com.meldalix.model.WorkPlanChange;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.widget.CircleImageView;

import java.util.List;

public class ApplyItemAdapter extends RecyclerView.Adapter<ApplyItemAdapter.ApplyItemViewHolder> {

    /**
     * The adapter holds the caller's list by reference, so edits to that list appear only after a
     * notify call.
     */
    private List<WorkPlanChange> dataList;
    private LayoutInflater mInflater;
    private Context mContext;
    private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
    private Typeface fzltx = null;
    private Typeface fzltzh = null;

    public ApplyItemAdapter() {
        super();
    }

    public ApplyItemAdapter(Context c, List<WorkPlanChange> list, Typeface fzltx, Typeface fzltzh ) {
        mInflater = LayoutInflater.from(c);
        mContext = c;
        this.dataList = list;
        this.fzltx = fzltx;
        this.fzltzh = fzltzh;
    }

    public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ApplyItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        // attachToRoot is false so RecyclerView adds the row itself. The views are found once here
        // and reused on every later bind of this holder.
        view = mInflater.inflate(R.layout.wp_apply_item, viewGroup, false);
        ApplyItemViewHolder viewHolder = new ApplyItemViewHolder(view);
        viewHolder.tv_uname = (TextView)view.findViewById(R.id.tv_uname);
        viewHolder.tv_project = (TextView)view.findViewById(R.id.tv_project);
        viewHolder.tv_type_value= (TextView)view.findViewById(R.id.tv_type_value);
        viewHolder.tv_start_time= (TextView)view.findViewById(R.id.tv_start_time);
        viewHolder.tv_end_time= (TextView)view.findViewById(R.id.tv_end_time);
        viewHolder.tv_status = (TextView)view.findViewById(R.id.tv_status);
        viewHolder.civ_headimg = (CircleImageView)view.findViewById(R.id.civ_headimg);
        // Fonts are set when the holder is created, since a recycled holder keeps them through
        // every rebind.
        viewHolder.tv_uname.setTypeface(fzltx);
        viewHolder.tv_project.setTypeface(fzltx);
        viewHolder.tv_type_value.setTypeface(fzltx);
        viewHolder.tv_start_time.setTypeface(fzltx);
        viewHolder.tv_end_time.setTypeface(fzltx);
        viewHolder.tv_status.setTypeface(fzltx);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ApplyItemViewHolder holder, final int position) {

        final WorkPlanChange w = dataList.get(position);
        holder.tv_uname.setText(w.getProposerName());
        holder.tv_project.setText(w.getProjectName());
        // A blank type shows the type name alone. Otherwise the work hours follow it with an hours
        // suffix, so name "A" with 4 hours shows "A 4" plus the suffix.
        if(BlankUtil.isBlank(w.getType())){
            holder.tv_type_value.setText(w.getTypeName());
        }else{
            holder.tv_type_value.setText(w.getTypeName() +" "+w.getWorkHours() +"小时");
        }

        if(!(BlankUtil.isBlank(w.getProposerPhoto()))){
            AppContext.setAvatar(w.getProposerPhoto(),holder.civ_headimg);
        }else{
            holder.civ_headimg.setImageDrawable(null);
        }

        // Status codes "0", "1" and "2" each pick a fixed approval label (in approval, approved,
        // not approved). Any other value leaves the label's current text as it is.
        switch (w.getStatus()){
            case "0":
                holder.tv_status.setText("审批中");
                break;
            case "1":
                holder.tv_status.setText("已通过");
                break;
            case "2":
                holder.tv_status.setText("未通过");
                break;
        }

        holder.tv_start_time.setText(w.getMinTime());
        holder.tv_end_time.setText(w.getMaxTime());
        // The click reports the holder's root view and the position captured when this row was
        // bound.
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

    public class ApplyItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_uname;
        TextView tv_project;
        TextView tv_type_value;
        TextView tv_start_time;
        TextView tv_end_time;
        TextView tv_status;
        CircleImageView civ_headimg;
        public ApplyItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}

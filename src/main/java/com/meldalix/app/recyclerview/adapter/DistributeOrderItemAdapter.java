/*
 * Lists candidates by name, one row per Candidate, each with an optional delete icon. Row views
 * are found once when created and filled per position when bound. The isShow flag decides whether
 * delete icons show; it is set in the constructor and changed by changeShow. Tapping an icon
 * passes the row position to the TimeLineAdapter.OnItemClickLitener given through
 * setOnItemClickLitener.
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
import com.meldalix.model.Candidate;

import java.util.List;

public class DistributeOrderItemAdapter extends RecyclerView.Adapter<DistributeOrderItemAdapter.DistributeOrderItemViewHolder> {

    private List<Candidate> dataList;
    private LayoutInflater mInflater;
    private Context mContext;
    private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
    private Typeface fzltx = null;
    /**
     * When false, every row hides its delete icon and no delete click is wired for it.
     */
    private boolean isShow;

    public DistributeOrderItemAdapter() {
        super();
    }

    /**
     *
     * @param c
     * @param list
     * @param fzltx  字体
     * @param isShow 外层是否显示
     */
    public DistributeOrderItemAdapter(Context c, List<Candidate> list, Typeface fzltx, boolean isShow) {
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
    public DistributeOrderItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        view = mInflater.inflate(R.layout.adapter_distribute_order_time, viewGroup, false);
        DistributeOrderItemViewHolder viewHolder = new DistributeOrderItemViewHolder(view);
        viewHolder.tv_user = (TextView)view.findViewById(R.id.tv_user);
        viewHolder.iv_del= (ImageView)view.findViewById(R.id.iv_del);
        // Only the name text takes the fzltx font; the icon is left as inflated.
        viewHolder.tv_user.setTypeface(fzltx);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final DistributeOrderItemViewHolder holder, final int position) {

        final Candidate w = dataList.get(position);
        holder.tv_user.setText(w.getName());
        // Hidden icons get no click wiring. A listener set after binding reaches only rows bound
        // later.
        if(!isShow){
            holder.iv_del.setVisibility(View.GONE);
        }else{
            holder.iv_del.setVisibility(View.VISIBLE);
            if (mOnItemClickLitener != null) {
                holder.iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback gets the row's root view, not the icon, along with the
                        // position captured at bind time.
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

    public class DistributeOrderItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_user;
        ImageView iv_del;
        public DistributeOrderItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rebinds every row so each delete icon follows the new flag at once. Without the notify, only
     * rows bound later would change.
     */
    public void changeShow(boolean f){
        this.isShow = f;
        notifyDataSetChanged();
    }

}

/*
 * Shows WorkOrder items as cards in a RecyclerView. onCreateViewHolder inflates order_line, stores
 * its views in the holder and applies the three supplied typefaces; onBindViewHolder takes the
 * item at the position, fills every view through bindView and, when a listener is set, forwards
 * clicks with that position. bindView picks the title from status and distribute type, turns the
 * remaining time into a countdown with getDate, shortens long content and formats the plan end
 * time.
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
import com.meldalix.app.recyclerview.viewholder.OrderCardLineViewHolder;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.model.WorkOrder;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class OrderCardAdapter extends RecyclerView.Adapter<OrderCardLineViewHolder> {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<WorkOrder> dataList;
	/**
	 * Optional; while it is null, onBindViewHolder attaches no click listener.
	 */
	private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
	
	private Typeface fzltxh = null;
	private Typeface fzltx = null;
	private Typeface fzltzh = null;
	
	/**
	 * Leaves the inflater and list null, and onCreateViewHolder and getItemCount both use them.
	 */
	public OrderCardAdapter(){
		
	}
	
	public OrderCardAdapter(Context context, List<WorkOrder> orders,Typeface fzltxh, Typeface fzltx, Typeface fzltzh) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.dataList = orders;
		this.fzltxh = fzltxh;
		this.fzltx = fzltx;
		this.fzltzh = fzltzh;
		
	}

	public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public OrderCardLineViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.order_line, viewGroup, false);
		final OrderCardLineViewHolder viewHolder = new OrderCardLineViewHolder(view);
		viewHolder.setTv_order_title((TextView) view.findViewById(R.id.tv_order_title));
		viewHolder.setTv_end_time((TextView) view.findViewById(R.id.tv_end_time));
		viewHolder.setTv_order_user((TextView) view.findViewById(R.id.tv_order_user));
		viewHolder.setTv_order_content((TextView) view.findViewById(R.id.tv_order_content));
		viewHolder.setTv_order_start_time((TextView) view.findViewById(R.id.tv_order_start_time));
		viewHolder.setLl_order_line((LinearLayout) view.findViewById(R.id.ll_order_line));

		// The typefaces do not depend on the item, so they are set once per holder here rather
		// than on every bind.
		viewHolder.getTv_order_title().setTypeface(fzltxh);
		viewHolder.getTv_end_time().setTypeface(fzltzh);
		viewHolder.getTv_order_user().setTypeface(fzltxh);
		viewHolder.getTv_order_content().setTypeface(fzltx);
		viewHolder.getTv_order_start_time().setTypeface(fzltx);
		
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final OrderCardLineViewHolder holder, final int position) {
		
		WorkOrder wo = dataList.get(position);
		bindView(holder, wo);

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
	
	/**
	 * Every branch writes a value, empty strings included, so a recycled holder never shows text
	 * left over from an earlier order.
	 */
	public void bindView(OrderCardLineViewHolder holder, WorkOrder wo){
		
		// A blank distribute type is written back into the WorkOrder itself as MANAGER's dType, so
		// the MANAGER title check below and any later reader of this order see that default.
		if(BlankUtil.isBlank(wo.getDistributeType())){
			wo.setDistributeType(OrderStatus.MANAGER.dType);
		}
		
		// MANAGER and GRAB need both status and distribute type to match. HANDLE and CHECK match
		// on status alone. Other statuses clear the title.
		if(OrderStatus.MANAGER.code.equals(wo.getStatus())
				&& OrderStatus.MANAGER.dType.equals(wo.getDistributeType())){
			holder.getTv_order_title().setText(CommonEmnu.DISTRIBUTE.code);
		}else if(OrderStatus.GRAB.code.equals(wo.getStatus())
				&& OrderStatus.GRAB.dType.equals(wo.getDistributeType())){
			holder.getTv_order_title().setText(CommonEmnu.GRAB.code);
		}else if(OrderStatus.HANDLE.code.equals(wo.getStatus())){
			holder.getTv_order_title().setText(CommonEmnu.HAND.code);
		}else if(OrderStatus.CHECK.code.equals(wo.getStatus())){
			holder.getTv_order_title().setText(CommonEmnu.CHECK.code);
		}else{
			holder.getTv_order_title().setText("");
		}
		
		// A positive diff time shows a countdown such as "1 01:01:01", exactly zero shows the
		// over_time string resource, and a negative value leaves the field empty.
		if (wo.getDiffTIme() > 0)
		{
			holder.getTv_end_time().setText(this.getDate(wo.getDiffTIme()));
		}
		else if (wo.getDiffTIme() == 0)
		{
			holder.getTv_end_time().setText(R.string.over_time);
		} 
		else
		{
			holder.getTv_end_time().setText("");
		}
		
		if (!BlankUtil.isBlank(wo.getTitle())) 
		{
			holder.getTv_order_user().setText(wo.getTitle());
		}
		else
		{
			holder.getTv_order_user().setText("");
		}
		
		if (!BlankUtil.isBlank(wo.getContent())) 
		{
			// Content longer than 70 characters is cut to its first 70 plus "...", so a
			// 100-character text shows as 73 characters.
			if(wo.getContent().length()>70){
				holder.getTv_order_content().setText(wo.getContent().substring(0, 70)+"...");
			}
			else{
				holder.getTv_order_content().setText(wo.getContent());
			}
		}
		else
		{
			holder.getTv_order_content().setText("");
		}

		// Only a positive plan end time is passed to Date as milliseconds and shown with the
		// pattern yyyy-MM-dd HH:mm; zero or less clears the field.
		if(wo.getPlanEndTime()>0){
			holder.getTv_order_start_time().setText(DateUtil.format(new Date(wo.getPlanEndTime()), "yyyy-MM-dd HH:mm"));
		}
		else
		{
			holder.getTv_order_start_time().setText("");
		}
	}
	
	/**
	 * Splits a millisecond count into days, hours, minutes and seconds, subtracting each larger
	 * unit before dividing. For 90061000 ms: day 1, hour (90061000 - 86400000) / 3600000 = 1, min
	 * 1, sec 1, giving "1 01:01:01"; with 3661000 ms day is 0 and is left out, giving "01:01:01".
	 */
	private String getDate(long time)
	{
		StringBuffer sb = new StringBuffer();
        long day = time / (24 * 60 * 60 * 1000);
        long hour = (time - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long min = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60*1000);
        long sec = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min* 60 * 1000) / 1000;
        if (day > 0) 
        {
        	sb.append(day);
        	sb.append(" ");
        }
        // Values under 10 get a leading zero; the hour stays below 24 because whole days were
        // taken out first.
        sb.append((hour >= 10) ? hour : "0" + hour);
        sb.append(":");
        sb.append((min >= 10) ? min : "0" + min);
        sb.append(":");
        sb.append((sec >= 10) ? sec : "0" + sec);
        
		return sb.toString();
	}
}

/*
 * Shows OrderItem entries as menu cells, each a single TextView with its title resource as text
 * and its image resource drawn above the text. Icon size depends on position, clicks go to the
 * optional listener with the bound position, and a null entry leaves the holder untouched.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.recyclerview.viewholder.TimeLineViewHolder;
import com.meldalix.emnu.OrderItem;

import java.util.List;

/**
 * 工单列表选择菜单 Adapter
 *
 */
public class OrderMenuAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {
	private LayoutInflater mInflater;
	private List<OrderItem> dataList;
	private Context mContext;
	private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;

	public OrderMenuAdapter(){
		
	}
	
	public OrderMenuAdapter(Context context, List<OrderItem> dataList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.dataList = dataList;
	}
	
	public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	
	@Override
	public TimeLineViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.menu_item,viewGroup,false);
		/*获取组件*/
		final TimeLineViewHolder viewHolder = new TimeLineViewHolder(view);
		// The holder's mDate slot holds the menu TextView; no other view is stored.
		viewHolder.setmDate((TextView)view.findViewById(R.id.tv_menu));
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(final TimeLineViewHolder holder,final int position) {
		if(dataList.get(position)!=null){
			holder.getmDate().setText(dataList.get(position).titleRes);
			
			/*大于3 需要改变图片大小*/
			Drawable drawable = null;
			// Before Lollipop the one-argument getDrawable is used; from Lollipop on, the overload
			// that takes a theme is called with null.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				drawable = mContext.getResources().getDrawable(dataList.get(position).imageRes);
			}
			else
			{
				drawable = mContext.getResources().getDrawable(dataList.get(position).imageRes,null);
			}
			
			// Positions 0 to 3 keep the drawable's minimum size; position 4 onward is forced to 64
			// by 64 pixels.
			if(position<=3){
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			}
			else
			{
				drawable.setBounds(0, 0, 64, 64);
			}
			// setCompoundDrawables draws with the bounds already set, which is why setBounds must
			// come first; the icon goes in the top slot.
			holder.getmDate().setCompoundDrawables(null, drawable, null, null);
			
			/*设置监听*/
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
		return dataList.size();
	}

}

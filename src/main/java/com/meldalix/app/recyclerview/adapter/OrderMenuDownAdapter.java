/*
 * Binds OrderItem entries into menu_down_item cells. Each TextView gets the fzltx typeface once
 * when created, then its title resource and a square top icon on each bind. Clicks go to the
 * optional listener with the bound position.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.meldalix.utils.DensityUtil;

import java.util.List;

/**
 * 工单选择菜单 Adapter
 */
public class OrderMenuDownAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {
	private LayoutInflater mInflater;
	private List<OrderItem> dataList;
	private Context mContext;
	private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
	private Typeface fzltx = null;
	
	public OrderMenuDownAdapter(){
		
	}
	
	public OrderMenuDownAdapter(Context context, List<OrderItem> dataList,Typeface fzltx) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.dataList = dataList;
		this.fzltx = fzltx;
	}
	
	public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	
	@Override
	public TimeLineViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.menu_down_item,viewGroup,false);
		/*获取组件*/
		final TimeLineViewHolder viewHolder = new TimeLineViewHolder(view);
		viewHolder.setmDate((TextView)view.findViewById(R.id.tv_menu_down));
		// Set once per holder because the typeface does not depend on the item.
		viewHolder.getmDate().setTypeface(fzltx);
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(final TimeLineViewHolder holder,final int position) {
		// A null entry is skipped entirely, so no text, icon or click listener is set for it.
		if(dataList.get(position)!=null){
			holder.getmDate().setText(dataList.get(position).titleRes);

			Drawable drawable = null;
			// Before Lollipop the one-argument getDrawable is used; from Lollipop on, the overload
			// taking a theme is called with null.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				drawable = mContext.getResources().getDrawable(dataList.get(position).imageRes);
			}
			else
			{
				drawable = mContext.getResources().getDrawable(dataList.get(position).imageRes,null);
			}
			
			// Width and height both come from DensityUtil.dip2px with 25.0f, so every icon is the
			// same square size whatever its own dimensions; bounds must be set before
			// setCompoundDrawables for the icon to draw.
			drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 25.0f), DensityUtil.dip2px(mContext, 25.0f));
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

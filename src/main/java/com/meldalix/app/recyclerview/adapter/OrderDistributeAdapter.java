/*
 * Lists ProjectTree items as rows with a name, a check icon and a divider view. onCreateViewHolder
 * inflates order_distribute_adapter and stores five views in the holder; onBindViewHolder binds
 * items BlankUtil does not report blank through bindView and forwards clicks with the bound
 * position when a listener is set. bindView first sets visibility from parentId, then colour and
 * check icon from isBl.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.recyclerview.viewholder.ProjectSelectViewHolder;
import com.meldalix.model.ProjectTree;
import com.meldalix.utils.BlankUtil;

import java.util.List;

public class OrderDistributeAdapter extends RecyclerView.Adapter<ProjectSelectViewHolder> {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ProjectTree> dataList;
	private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
	
	private Typeface fzltx = null;
	private Typeface fzltzh = null;
	
	public OrderDistributeAdapter(){
		
	}
	
	public OrderDistributeAdapter(Context context, List<ProjectTree> dataList,Typeface fzltx,Typeface fzltzh) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.dataList = dataList;
		this.fzltx = fzltx;
		this.fzltzh = fzltzh;
	}
	
	public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	
	@Override
	public ProjectSelectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.order_distribute_adapter, viewGroup, false);
		final ProjectSelectViewHolder viewHolder = new ProjectSelectViewHolder(view);
		viewHolder.setTv_project_name((TextView) view.findViewById(R.id.tv_project_name));
		viewHolder.setIv_check((ImageView) view.findViewById(R.id.iv_check));
		viewHolder.setLl_project_type((LinearLayout) view.findViewById(R.id.ll_project_type));
		viewHolder.setV_write_line(view.findViewById(R.id.v_write_line));
		viewHolder.setIv_part((ImageView) view.findViewById(R.id.iv_part));

		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(final ProjectSelectViewHolder holder, final int position) {

		ProjectTree p = dataList.get(position);
		// A blank item skips bindView, so the holder keeps the views as they were, but the click
		// listener below is still attached.
		if(!BlankUtil.isBlank(p)){
			bindView(holder, p);
		}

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
	 * parentId 1 shows only the divider view; 2 and 3 show the check icon and the name in fzltx;
	 * any other value, such as 0, leaves visibility as the holder already had it.
	 */
	private void bindView(ProjectSelectViewHolder holder, ProjectTree p){
		
		if(p.getParentId()==1L){
			holder.getIv_part().setVisibility(View.GONE);
			holder.getV_write_line().setVisibility(View.VISIBLE);
			holder.getIv_check().setVisibility(View.GONE);
			holder.getTv_project_name().setVisibility(View.GONE);
		}else if(p.getParentId()==2L){
			holder.getIv_part().setVisibility(View.GONE);
			holder.getV_write_line().setVisibility(View.GONE);
			holder.getIv_check().setVisibility(View.VISIBLE);
			holder.getTv_project_name().setVisibility(View.VISIBLE);

			holder.getTv_project_name().setTypeface(fzltx);
		}else if(p.getParentId()==3L){
			holder.getIv_part().setVisibility(View.GONE);
			holder.getV_write_line().setVisibility(View.GONE);
			holder.getIv_check().setVisibility(View.VISIBLE);
			holder.getTv_project_name().setVisibility(View.VISIBLE);
			holder.getTv_project_name().setTypeface(fzltx);
		}

		// This step runs after the parentId step and overrides its check-icon visibility: isBl
		// true shows the icon and colours the name "#0000FF" even for parentId 1, while false
		// hides the icon and uses "#00ccc1" for parentId 0 or "#636363" otherwise.
		if (p.isBl())
		{
			holder.getTv_project_name().setTextColor(Color.parseColor("#0000FF"));
			holder.getIv_check().setVisibility(View.VISIBLE);
		} 
		else 
		{
			if(p.getParentId()==0L)
			{
				holder.getTv_project_name().setTextColor(Color.parseColor("#00ccc1"));
			}
			else
			{
				holder.getTv_project_name().setTextColor(Color.parseColor("#636363"));
			}
			
			holder.getIv_check().setVisibility(View.GONE);
		}

		// The name is set for every bound item, even when parentId 1 has hidden its view.
		holder.getTv_project_name().setText(p.getName());
	}
}

/*
 * Shows Project keys as tappable labels, one of them highlighted, tracked in isClicks, a flag list
 * kept parallel to timeList. The first entry starts highlighted. A click clears every flag, marks
 * the tapped position, redraws all rows and then calls the registered listener. restCheck restores
 * the first-entry highlight.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.recyclerview.viewholder.TimeLineViewHolder;
import com.meldalix.model.Project;
import com.meldalix.utils.BlankUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<Project> timeList;
	private Typeface tfx = null;
	private float density;
	
	/**
	 * Must hold at least as many flags as timeList has entries, because onBindViewHolder reads the
	 * flag for every bound position.
	 */
	private List<Boolean> isClicks ;
	private OnItemClickLitener mOnItemClickLitener;

	public TimeLineAdapter() {
		super();
	}

	public TimeLineAdapter(Context context, List<Project> timeList, Typeface tfx, float density) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.timeList = timeList;
		this.tfx = tfx;
		this.density = density;
		
		isClicks = new ArrayList<Boolean>();
		for(int i=0; i<timeList.size();i++){
			if(i==0){
				isClicks.add(true);
			} else {
				isClicks.add(false);
			}
		}
	}
	
	public void  setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

	@Override
	public TimeLineViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View rootView = mInflater.inflate(R.layout.time_line, viewGroup, false);
		TimeLineViewHolder lineViewHolder = new TimeLineViewHolder(rootView);
		lineViewHolder.setmDate((TextView) rootView.findViewById(R.id.tv_time_line));
		lineViewHolder.setLl_time_line((RelativeLayout) rootView.findViewById(R.id.ll_time_line));
		lineViewHolder.getmDate().setTypeface(tfx);
		return lineViewHolder;
	}

	@Override
	public void onBindViewHolder(final TimeLineViewHolder holder, final int position) {
		if (timeList.get(position) != null) {
			holder.getmDate().setText(timeList.get(position).getKey());
			if(isClicks.get(position)){
				holder.getmDate().setTextColor(Color.parseColor("#00ccc1"));
			} else {
				holder.getmDate().setTextColor(Color.parseColor("#636363"));
			}
			//动态设置宽度
			RelativeLayout rl = holder.getLl_time_line();
			RecyclerView.LayoutParams linearParams =(RecyclerView.LayoutParams) rl.getLayoutParams();
			// Width follows the same density table as ProjectAdapter; for example, a 5-character
			// key at density 3.0 gives 260 px.
			int length = timeList.get(position).getKey().length();
			if (density == 1.5) {
				linearParams.width = (length * 35);
			} else if (density == 2.0) {
				linearParams.width = (length * 40);
			} else if (density == 3.0) {
				linearParams.width = (length * 52);
			} else{
				linearParams.width = (int) (length * 35 / 1.5f * density);
			} 
			rl.setLayoutParams(linearParams);
			
			if (mOnItemClickLitener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing every flag before setting the tapped one keeps a single
						// highlight. notifyDataSetChanged rebinds all rows, so the old label loses
						// its color before the listener runs.
						for(int i=0;i<isClicks.size();i++){
							isClicks.set(i, false);
						}
						isClicks.set(position, true);
						TimeLineAdapter.this.notifyDataSetChanged();
						mOnItemClickLitener.onItemClick(holder.itemView, position);
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		return timeList.size();
	}
	
	/**
	 * Rebuilds the flags with one entry per item of timeLine, the first true, and leaves none when
	 * the list is blank. timeList is not replaced, so the list passed must match the shown data in
	 * size. Rows show the reset only once rebound.
	 */
	public void restCheck(List<Project> timeLine){
		this.isClicks.clear();
		if (!BlankUtil.isBlank(timeLine)) {
			for(int i=0; i<timeLine.size();i++){
				if(i==0){
					isClicks.add(true);
				} else {
					isClicks.add(false);
				}
			}
		}
	}
	
	/**
	 * Row click callback, also used by the other adapters here; it receives the clicked item view
	 * and its bound position.
	 */
	public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

}

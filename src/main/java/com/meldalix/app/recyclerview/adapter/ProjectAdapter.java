/*
 * Binds a list of ProjectTree entries into rows that show each name in the fzltxh typeface.
 * onCreateViewHolder wraps the project_line layout in a TimeLineViewHolder, and onBindViewHolder
 * then sizes each row's width from the name's character count and the density passed in.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.recyclerview.viewholder.TimeLineViewHolder;
import com.meldalix.model.ProjectTree;

import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ProjectTree> timeList;
	private Typeface fzltxh = null;
	
	
	private float density;

	/**
	 * Leaves the inflater and list unset, so only the four-argument constructor gives an adapter
	 * that can create, bind or count rows.
	 */
	public ProjectAdapter() {
		super();
	}

	public ProjectAdapter(Context context, List<ProjectTree> timeList, Typeface fzltxh, float density) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.timeList = timeList;
		this.fzltxh = fzltxh;
		this.density = density;
	}

	@Override
	public TimeLineViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflating against the parent without attaching lets the RecyclerView add the row itself,
		// while the root still gets layout params of the parent's type.
		View rootView = mInflater.inflate(R.layout.project_line, viewGroup, false);
		TimeLineViewHolder lineViewHolder = new TimeLineViewHolder(rootView);
		lineViewHolder.setmDate((TextView) rootView.findViewById(R.id.tv_project_name));
		lineViewHolder.setLl_time_line((RelativeLayout) rootView.findViewById(R.id.ll_project_line));
		lineViewHolder.getmDate().setTypeface(fzltxh);
		return lineViewHolder;
	}

	@Override
	public void onBindViewHolder(TimeLineViewHolder holder, int position) {
		// A null entry skips binding, so a reused holder keeps the width and text from its earlier
		// position.
		if (timeList.get(position) != null) {
			//动态设置宽度
			RelativeLayout rl = holder.getLl_time_line();
			// The cast holds only when ll_project_line is the row's root view, whose params come
			// from the RecyclerView.
			RecyclerView.LayoutParams linearParams =(RecyclerView.LayoutParams) rl.getLayoutParams();
			int length = timeList.get(position).getName().length();
			// Width in pixels is the character count times a factor chosen by density. For
			// example, 4 characters at density 2.0 give 160. The exact float compares match only
			// 1.5, 2.0 and 3.0; any other density scales the 1.5 factor by the density.
			if (density == 1.5) {
				linearParams.width = (length * 35);
			} else if (density == 2.0) {
				linearParams.width = (length * 40);
			} else if (density == 3.0) {
				linearParams.width = (length * 52);
			} else{
				linearParams.width = (int) (length * 35 / 1.5f * density);
			} 
			// Handing the params back requests a new layout with the changed width.
			rl.setLayoutParams(linearParams);
			holder.getmDate().setText(timeList.get(position).getName());
		}
	}

	@Override
	public int getItemCount() {
		return timeList.size();
	}

}

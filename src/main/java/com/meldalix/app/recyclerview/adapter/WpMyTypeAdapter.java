/*
 * Lists WpMyCount totals as rows of a type name and a value with its unit, each able to expand
 * into a nested LineAdapter list of its child entries. flagList holds the expansion state:
 * initFlagList sizes it with every row collapsed, setFlagList toggles one row, and
 * onBindViewHolder reads it. While flagList is blank, no row touches its arrow or child list. When
 * flagChildren is set, tapping a child opens WpCalendarFragment through mA for that child's day.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.fragment.decision.WpCalendarFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.WpMyCount;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.activity.FragmentHomeActivity;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WpMyTypeAdapter extends RecyclerView.Adapter<WpMyTypeAdapter.WpTypeViewHolder> {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<WpMyCount> timeList;
	private Typeface fzltx = null;
	private List<Boolean> flagList;
	private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;
	/**
	 * Overwritten by each expanded row as it binds, so it holds only the most recently bound child
	 * list.
	 */
	private List<Map<String, String>> mlist;
	private FragmentHomeActivity mA;
	private boolean flagChildren;
	
	private ProjectTree projectTree;
	
	public WpMyTypeAdapter() {
		super();
	}

	/**
	 * Reuses or creates flagList and fills it with one false per entry of llist, leaving it empty
	 * when llist is blank; call it with the adapter's data before any row can expand.
	 */
	public void initFlagList(List<WpMyCount> llist) {
		if (BlankUtil.isBlank(flagList)) {
			flagList = new ArrayList<Boolean>();
		} else {
			flagList.clear();
		}
		if (!BlankUtil.isBlank(llist)) {
			for (WpMyCount count : llist) {
				flagList.add(false);
			}
		}
	}
	
	/**
	 * Flips the flag at position, which must be below flagList's size; the row changes only when
	 * rebound.
	 */
	public void setFlagList(int position){
		flagList.set(position, !flagList.get(position));
	}

	public WpMyTypeAdapter(Context context, List<WpMyCount> timeList, Typeface fzltx, ProjectTree projectTree, boolean flagChildren) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		// The context must be a FragmentHomeActivity, or this cast throws ClassCastException.
		this.mA = (FragmentHomeActivity) context;
		this.timeList = timeList;
		this.fzltx = fzltx;

		this.projectTree = projectTree;
		this.flagChildren = flagChildren;
	}

	public void  setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

	@Override
	public WpMyTypeAdapter.WpTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View rootView = mInflater.inflate(R.layout.adapter_wp_my_type, viewGroup, false);
		WpTypeViewHolder lineViewHolder = new WpTypeViewHolder(rootView);
		lineViewHolder.tv_type_name = (TextView) rootView.findViewById(R.id.tv_type_name);
		lineViewHolder.tv_type_value = (TextView) rootView.findViewById(R.id.tv_type_value);
		lineViewHolder.iv_down  = (ImageView) rootView.findViewById(R.id.iv_down);
		lineViewHolder.rv_child_list = (TimeLineRecyclerView) rootView.findViewById(R.id.rv_child_list);

		lineViewHolder.tv_type_name.setTypeface(fzltx);
		lineViewHolder.tv_type_value.setTypeface(fzltx);
		return lineViewHolder;
	}

	@Override
	public void onBindViewHolder(final WpMyTypeAdapter.WpTypeViewHolder holder, final int position) {
		if (timeList.get(position) != null) {
			holder.tv_type_name.setText(timeList.get(position).getTypeName());
			setNums(timeList.get(position), holder);

			if (!BlankUtil.isBlank(flagList)) {
				if (flagList.get(position)) {
					holder.iv_down.setImageResource(R.drawable.a_up);
					if (!BlankUtil.isBlank(timeList.get(position).getList())) {
						mlist = timeList.get(position).getList();
						// each row keeps its own child list for its click handler
						final List<Map<String, String>> childList = mlist;
						holder.rv_child_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
						LineAdapter adapter = new LineAdapter(mContext, mlist, fzltx);
						adapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(android.view.View view, int position) {
                                // Here position is the index within the child list, not the outer
                                // row; nothing opens when flagChildren is false or the child entry
                                // is null.
                                if(childList.get(position) != null && flagChildren){
                                    String time = childList.get(position).get("time");
                                    Bundle bundle = new Bundle();
                                    // projectTree is read at tap time, so a later
                                    // updateProjectTree call changes what this tap sends.
                                    bundle.putString("project", JsonUtil.convertObjectToJson(projectTree));
                                    bundle.putString("day", time);
                                    bundle.putString("type", "0");
                                    mA.nextFragment(new WpCalendarFragment(), bundle);
                                }
                            }
                        });
						holder.rv_child_list.setAdapter(adapter);
						holder.rv_child_list.setVisibility(View.VISIBLE);
					} else {
						// An expanded row with no children shows a toast for its type and is drawn
						// collapsed, but its flag stays true, so the toast appears again on each
						// rebind while the flag is set.
						showToast(timeList.get(position));
						holder.iv_down.setImageResource(R.drawable.a_down);
						holder.rv_child_list.setVisibility(View.GONE);
					}
				} else {
					holder.iv_down.setImageResource(R.drawable.a_down);
					holder.rv_child_list.setVisibility(View.GONE);
				}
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
	}

	@Override
	public int getItemCount() {
		return timeList.size();
	}

	/**
	 * Its package-private fields are filled directly in onCreateViewHolder and read in
	 * onBindViewHolder and setNums.
	 */
	public class WpTypeViewHolder extends RecyclerView.ViewHolder {
		public WpTypeViewHolder(View rootView) {
			super(rootView);
		}
		
		TextView tv_type_name;
		TextView tv_type_value;
		ImageView iv_down;
		TimeLineRecyclerView rv_child_list;
	}
	
	/**
	 * Appends a unit by type: 天 (days) for 1; 次 (times) for 2, 3, 4 and 7; 小时 (hours) for 5, 6, 8
	 * and 9. Other types leave the value text a reused holder already showed.
	 */
	private void setNums(WpMyCount w, WpTypeViewHolder holder){
		switch (w.getType()) {
		case 1:
			holder.tv_type_value.setText(w.getValue() + "天");
			break;
		case 2:
			holder.tv_type_value.setText(w.getValue() + "次");
			break;
		case 3:
			holder.tv_type_value.setText(w.getValue() + "次");
			break;
		case 4:
			holder.tv_type_value.setText(w.getValue() + "次");
			break;
		case 5:
			holder.tv_type_value.setText(w.getValue() + "小时");
			break;
		case 6:
			// Types 6, 8 and 9 parse the value as a double and print a bare 0 when it equals zero,
			// so "0.00" shows as 0小时 while "1.5" stays 1.5小时; a non-numeric value makes
			// parseDouble throw.
			holder.tv_type_value.setText((Double.parseDouble(w.getValue()) == 0 ? "0" : w.getValue()) + "小时");
			break;
		case 7:
			holder.tv_type_value.setText(w.getValue() + "次");
			break;
		case 8:
			holder.tv_type_value.setText((Double.parseDouble(w.getValue()) == 0 ? "0" : w.getValue()) + "小时");
			break;
		case 9:
			holder.tv_type_value.setText((Double.parseDouble(w.getValue()) == 0 ? "0" : w.getValue()) + "小时");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows through mA a message per type saying the month has none of that item, such as no
	 * attendance days for type 1; other types show nothing.
	 */
	private void showToast(WpMyCount w){
		switch (w.getType()) {
		case 1:
			mA.showToast("本月无出勤天数");
			break;
		case 2:
			mA.showToast("本月无迟到次数");
			break;
		case 3:
			mA.showToast("本月无早退次数");
			break;
		case 4:
			mA.showToast("本月无缺卡次数");
			break;
		case 5:
			mA.showToast("本月无旷工次数");
			break;
		case 6:
			mA.showToast("本月未加班");
			break;
		case 7:
			mA.showToast("本月无外出次数");
			break;
		case 8:
			mA.showToast("本月未请假");
			break;
		case 9:
			mA.showToast("本月未调休");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces the tree sent by later child taps without rebinding any row.
	 */
	public void updateProjectTree(ProjectTree info){
		this.projectTree = info;
	}
}

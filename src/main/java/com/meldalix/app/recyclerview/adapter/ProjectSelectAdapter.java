/*
 * Shows a flat list of ProjectTree nodes as selectable rows. Each node's level decides its
 * indentation, typeface and which views appear, and its isBl flag decides the check mark and a
 * highlight color. onCreateViewHolder looks up the row views once into a ProjectSelectViewHolder.
 * onBindViewHolder passes non-blank nodes to bindView and wires row clicks to the listener from
 * setOnItemClickLitener, which uses TimeLineAdapter's callback interface.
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

public class ProjectSelectAdapter extends RecyclerView.Adapter<ProjectSelectViewHolder> {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ProjectTree> dataList;
	private Typeface fzltx = null;
	private Typeface fzltzh = null;
	/**
	 * Read at bind time, so it must be set before rows are bound; rows bound earlier keep whatever
	 * click handler they already had.
	 */
	private TimeLineAdapter.OnItemClickLitener mOnItemClickLitener;

	public ProjectSelectAdapter() {
		super();
	}

	public ProjectSelectAdapter(Context context, List<ProjectTree> dataList, Typeface fzltx, Typeface fzltzh) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.dataList = dataList;
		this.fzltx = fzltx;
		this.fzltzh = fzltzh;
	}

	public void setOnItemClickLitener(TimeLineAdapter.OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public ProjectSelectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View rootView = mInflater.inflate(R.layout.project_select_adapter, viewGroup, false);
		ProjectSelectViewHolder lineViewHolder = new ProjectSelectViewHolder(rootView);
		lineViewHolder.setTv_project_name((TextView) rootView.findViewById(R.id.tv_project_name));
		lineViewHolder.setIv_check((ImageView) rootView.findViewById(R.id.iv_check));
		lineViewHolder.setLl_project_type((LinearLayout) rootView.findViewById(R.id.ll_project_type));
		lineViewHolder.setV_write_line(rootView.findViewById(R.id.v_write_line));
		lineViewHolder.setIv_part((ImageView) rootView.findViewById(R.id.iv_part));
		return lineViewHolder;
	}

	@Override
	public void onBindViewHolder(final ProjectSelectViewHolder holder, final int position) {
		ProjectTree p = dataList.get(position);
		if (!BlankUtil.isBlank(p)) {
			bindView(holder, p);
		}

		// The position is captured when the row is bound and reported unchanged on click.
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
	 * Level styling runs first and selection styling second, so the isBl block can override the
	 * check visibility chosen by level. A level outside -1 to 4 keeps the visibility, margin and
	 * typeface a reused holder already had.
	 */
	private void bindView(ProjectSelectViewHolder holder, ProjectTree p) {
		if (p.getLevel() == -1) {
			holder.getIv_part().setVisibility(View.GONE);
			holder.getV_write_line().setVisibility(View.GONE);
			holder.getIv_check().setVisibility(View.VISIBLE);
			holder.getTv_project_name().setVisibility(View.VISIBLE);
			changeLeft(holder, 1);
			holder.getTv_project_name().setTypeface(fzltzh);
		} else if (p.getLevel() == 0) {
			holder.getIv_part().setVisibility(View.GONE);
			holder.getV_write_line().setVisibility(View.GONE);
			holder.getIv_check().setVisibility(View.VISIBLE);
			holder.getTv_project_name().setVisibility(View.VISIBLE);
			changeLeft(holder, 2);
			holder.getTv_project_name().setTypeface(fzltzh);
		} else if (p.getLevel() == 1) {
			holder.getIv_part().setVisibility(View.GONE);
			holder.getV_write_line().setVisibility(View.VISIBLE);
			holder.getIv_check().setVisibility(View.GONE);
			holder.getTv_project_name().setVisibility(View.GONE);
		} else if (p.getLevel() == 2) {
			holder.getIv_part().setVisibility(View.GONE);
			holder.getV_write_line().setVisibility(View.GONE);
			holder.getIv_check().setVisibility(View.VISIBLE);
			holder.getTv_project_name().setVisibility(View.VISIBLE);
			changeLeft(holder, 1);
			holder.getTv_project_name().setTypeface(fzltx);
		} else if (p.getLevel() == 3) {
			holder.getIv_part().setVisibility(View.GONE);
			holder.getV_write_line().setVisibility(View.GONE);
			holder.getIv_check().setVisibility(View.VISIBLE);
			holder.getTv_project_name().setVisibility(View.VISIBLE);
			changeLeft(holder, 3);
			holder.getTv_project_name().setTypeface(fzltx);
		} else if (p.getLevel() == 4) {
			holder.getIv_part().setVisibility(View.GONE);
			holder.getV_write_line().setVisibility(View.GONE);
			holder.getIv_check().setVisibility(View.VISIBLE);
			holder.getTv_project_name().setVisibility(View.VISIBLE);
			changeLeft(holder, 2);
			holder.getTv_project_name().setTypeface(fzltx);
		}

		// Selected nodes get one fixed color and a visible check. Unselected ones get a color by
		// level, with -1 and 0 each distinct from all other levels, and a hidden check.
		if (p.isBl()) {
			holder.getTv_project_name().setTextColor(Color.parseColor("#0000FF"));
			holder.getIv_check().setVisibility(View.VISIBLE);
		} else {
			if (p.getLevel() == -1) {
				holder.getTv_project_name().setTextColor(Color.parseColor("#8A2BE2"));
			} else if (p.getLevel() == 0) {
				holder.getTv_project_name().setTextColor(Color.parseColor("#EE799F"));
			} else {
				holder.getTv_project_name().setTextColor(Color.parseColor("#636363"));
			}
			holder.getIv_check().setVisibility(View.GONE);
		}
		// The name is set even when the level has hidden the text view.
		holder.getTv_project_name().setText(p.getName());
	}

	/**
	 * Sets ll_project_type's left margin to n times 50 raw pixels with no density scaling. Level 3
	 * (n = 3) is indented 150 px, and levels -1 and 2 (n = 1) 50 px.
	 */
	private void changeLeft(ProjectSelectViewHolder holder, int n) {
		LinearLayout rl = holder.getLl_project_type();
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl.getLayoutParams();
		linearParams.leftMargin = (n * 50);
		rl.setLayoutParams(linearParams);
	}

}

/*
 * Lists ProjectType values as item_menu_order menu rows, showing each name and a grey background
 * for the entry whose selected flag is set. Selection lives on the ProjectType objects and is only
 * read here.
 */
package com.meldalix.app.adapter;

import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.ProjectType;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class ProjectTypeAdapter extends BaseListAdapter<ProjectType> {

    public ProjectTypeAdapter(BaseActivity mActivity, List<ProjectType> mData) {
        super(mActivity, mData, R.layout.item_menu_order);
    }

    @Override
    public void convert(ViewHolder holder, ProjectType t, int position) {
        holder.setText(R.id.tv_number, t.name);

        TextView textView = holder.$(R.id.tv_number);
        if (t.isSelected()) {
            // Both branches set a background, so a reused row never keeps the previous row's
            // highlight.
            textView.setBackgroundResource(R.color.gray_press);
        } else {
            textView.setBackgroundResource(R.color.transparent);
        }
    }
}

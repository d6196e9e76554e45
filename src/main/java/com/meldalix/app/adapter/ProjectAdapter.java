/*
 * Lists ProjectTree names in item_spinner_numbers rows and puts a count badge on projects that
 * appear in SelectProjectFragment's static arrays. A BadgeView is created the first time a row
 * needs one and kept in the text view's tag. Later bindings hide it and show it again only for a
 * matching code.
 */
package com.meldalix.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.fragment.SelectProjectFragment;
import com.meldalix.model.ProjectTree;
import com.meldalix.utils.BadgeView;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;

import java.util.List;

public class ProjectAdapter extends BaseListAdapter<ProjectTree> {

    public ProjectAdapter(BaseActivity mActivity, List<ProjectTree> mData) {
        super(mActivity, mData, R.layout.item_spinner_numbers);
    }

    @Override
    public void convert(ViewHolder holder, ProjectTree result, int position) {
        holder.setText(R.id.tv_number, result.getName());
        TextView iv = holder.$(R.id.tv_number);
        // The badge is stored as a tag on the text view, so a reused row brings back the badge
        // made for an earlier project.
        BadgeView badge = (BadgeView) iv.getTag(R.id.tv_number);
        if (badge != null) {
            // Hidden first so that a reused view does not show a count for a project with no entry
            // in the arrays.
            badge.setVisibility(View.GONE);
        }
        if (SelectProjectFragment.nums != null) {
            for (int i = 0; i < SelectProjectFragment.projectCodess.length; i++) {
                // projectCodess and allnums are read at the same index i, so the badge for code
                // projectCodess[i] shows allnums[i].
                if (result.getCode().equals(SelectProjectFragment.projectCodess[i])) {
                    if (badge == null) {
                        badge = new BadgeView(getContext(), iv);
                        iv.setTag(R.id.tv_number, badge);
                    }
                    badge.setText("" + SelectProjectFragment.allnums[i]);
                    badge.show();
                }
            }
        }
    }
}

/*
 * Offers a fixed two-option choice of the source of a work order under a hard-coded title, and
 * returns the tapped option to the hosting activity. initData builds the options from inline JSON
 * and attaches the adapter. A tap stores the chosen Project under "DD_Type" in the activity's
 * shared bundle and goes back.
 */
package com.meldalix.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.adapter.ComBoxAdapter;
import com.meldalix.model.Project;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

public class SourceSelectFragment extends XFragment {
    private Toolbar toolbar;
    private TextView app_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;

    private ComBoxAdapter adapter;
    private List<Project> projectList;

    public SourceSelectFragment()
    {
        super(R.layout.fragment_toolbar_list);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        swipeRefreshLayout = $(R.id.swipe_container);
        listview = $(R.id.listview);
    }

    @Override
    public void initData() {
        // The options are built in initData, so the adapter and projectList exist before bindViews
        // wires the click handler that indexes into them.
        getComBoxList();
    }

    @Override
    public void bindViews() {
        app_title.setText("工单来源");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Refresh is disabled because the two options are fixed and have nothing to reload.
        swipeRefreshLayout.setEnabled(false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This uses the same "DD_Type" key as SelectTypeFragment, so the receiving screen
                // gets the entry from whichever picker ran last.
                mA.getBundle().putSerializable("DD_Type", (Serializable) projectList.get(position));
                mA.onBackPressed();
            }
        });
    }

    private void getComBoxList() {
        // Two key/value pairs with keys "1" and "2" are parsed into Project objects, so
        // ComBoxAdapter can show them like a server option list.
        String json = "[{\"key\":\"1\",\"value\":\"公共区域\"},{\"key\":\"2\",\"value\":\"非公共区域\"}]";
        projectList = JsonUtil.convertJsonToList(json, Project.class);
        adapter = new ComBoxAdapter(mActivity, projectList);
        listview.setAdapter(adapter);
    }
}

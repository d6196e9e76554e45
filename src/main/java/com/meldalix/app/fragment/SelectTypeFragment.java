/*
 * Shows a picker whose title and list type come from fragment arguments, and returns the tapped
 * entry to the hosting activity. initData reads "commonType" and "commonName"; type 1 fills the
 * list with a fixed two-entry set parsed from inline JSON. bindViews uses the stored name as the
 * title. A tap stores the chosen Project under "DD_Type" in the activity's shared bundle and goes
 * back.
 */
package com.meldalix.app.fragment;

import android.os.Bundle;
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

public class SelectTypeFragment extends XFragment {
    private Toolbar toolbar;
    private TextView app_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;

    private ComBoxAdapter adapter;
    private List<Project> projectList;
    private String name;

    public SelectTypeFragment()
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
        // With no arguments, both name and projectList stay null and no adapter is set, so the
        // screen shows an empty list with an empty title.
        Bundle bundle = getArguments();
        if(bundle != null) {
            int type = bundle.getInt("commonType");
            name = bundle.getString("commonName");
            // Only type 1 fills the list. Any other value leaves projectList null and the list
            // view without an adapter.
            switch (type) {
                case 1:
                    getReadList();
                    break;
            }
        }
    }

    @Override
    public void bindViews() {
        // name is set in initData, so the title depends on initData running before bindViews.
        app_title.setText(name);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Refresh is disabled because the entries are built locally and there is nothing to
        // reload.
        swipeRefreshLayout.setEnabled(false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry travels back through the activity bundle under "DD_Type", the
                // same key SourceSelectFragment uses, so the receiving screen reads whichever
                // picker ran last.
                mA.getBundle().putSerializable("DD_Type", (Serializable) projectList.get(position));
                mA.onBackPressed();
            }
        });
    }

    private void getReadList() {
        // Two key/value pairs with keys "0" and "1" are parsed into Project objects, so
        // ComBoxAdapter can show them like any server-provided option list.
        String json = "[{\"key\":\"0\",\"value\":\"未阅\"},{\"key\":\"1\",\"value\":\"已阅\"}]";
        projectList = JsonUtil.convertJsonToList(json, Project.class);
        adapter = new ComBoxAdapter(mActivity, projectList);
        listview.setAdapter(adapter);
    }
}

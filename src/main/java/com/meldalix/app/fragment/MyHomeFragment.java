/*
 * Builds the home screen: a grid of function tiles made from every HomeItem value, trimmed by the
 * user's role type, with the selected project's name in the toolbar. initViews looks up the views,
 * initData loads the user and builds the tile list and adapter, and bindViews wires the toolbar.
 * bindViews reads the user that initData stored, so initData must run first. The adapter sits in a
 * static field so other code can refresh it. It is cleared in onDestroy, and when the fragment is
 * shown again it re-reads the user and redraws.
 */
package com.meldalix.app.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.HomeAdapter;
import com.meldalix.app.fragment.decision.ProjectRadioFragment;
import com.meldalix.emnu.HomeItem;
import com.meldalix.model.User;
import com.gavin.xiong.app.fragment.XFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页：功能宫格。Users without role "0" get no dispatch, energy or device tiles, as in the drawer.
 */
public class MyHomeFragment extends XFragment {

    /** Refreshed by JPushReceiver when the unread counts change. */
    public static HomeAdapter adapter;

    /**
     * Toolbar views found in initViews; bindViews and onHiddenChanged use them.
     */
    private Toolbar toolbar;
    private TextView app_title, app_project;
    private GridView gridView;
    /**
     * Loaded in initData and re-read in onHiddenChanged; a project chosen elsewhere only shows
     * after that re-read.
     */
    private User user;

    public MyHomeFragment() {
        super(R.layout.fragment_my_home);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        app_project = $(R.id.app_project);
        gridView = $(R.id.gridview);
    }

    @Override
    public void initData() {
        user = AppContext.getUser_2();
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // remove on it would throw UnsupportedOperationException.
        List<HomeItem> items = new ArrayList<>(Arrays.asList(HomeItem.values()));
        // A null role type counts as lacking "0". contains is a substring test, so a role type
        // such as "10" also keeps the three tiles.
        if (user.getRoleType() == null || !user.getRoleType().contains("0")) {
            items.remove(HomeItem.WAIT);
            items.remove(HomeItem.ENERGY);
            items.remove(HomeItem.DEVICE);
        }
        adapter = new HomeAdapter(mActivity, items);
        adapter.setFragment(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void bindViews() {
        app_title.setText("首页");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Assumes a selected project is set; if getSelectPro returned null this would throw.
        app_project.setText(user.getSelectPro().getName());
        app_project.setVisibility(View.VISIBLE);
        app_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mA.nextFragment(new ProjectRadioFragment(), null);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The badges follow the selected project, which may have changed meanwhile.
        if (!hidden && adapter != null) {
            // Re-reads the user from AppContext before redrawing, so both the title and the
            // adapter see the current selection.
            user = AppContext.getUser_2();
            app_project.setText(user.getSelectPro().getName());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared static reference so it no longer points at this fragment's adapter
        // once the fragment is gone; onHiddenChanged's null check then skips the refresh.
        adapter = null;
        super.onDestroy();
    }
}

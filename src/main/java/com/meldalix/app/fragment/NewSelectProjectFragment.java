/*
 * Lets the user pick a project from a tree list that can be filtered by project type. initData
 * fills a shared request map with the user id and the all-types code, then loads the tree from
 * CacheManager when the user is offline or from the queryProjectByUserId endpoint otherwise. Both
 * paths end in bindData, which rebuilds the tree adapter. The type menu opens a popup whose choice
 * rewrites the map's type entry and reloads through the same two paths. Tapping a node puts a
 * Project into the host activity's bundle and goes back.
 */
package com.meldalix.app.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.ProjectTypeAdapter;
import com.meldalix.app.adapter.SimpleTreeRightAdapter;
import com.meldalix.emnu.ProjectType;
import com.meldalix.model.Project;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.meldalix.service.CacheManager;
import com.meldalix.tree.Node;
import com.meldalix.tree.TreeListViewRightAdapter;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.DisplayUtils;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSelectProjectFragment extends XFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView app_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private TextView menu_type;
    /**
     * Parameters posted to the project query. The type entry is also read by the popup to decide
     * which row to mark, so initData must have filled the map before the menu is tapped.
     */
    private Map<String, String> requestBody;
    /**
     * Held in a field so the item listener created alongside it can dismiss it. A new window is
     * built on every menu tap.
     */
    protected PopupWindow popupWindow;
    /**
     * Set once in initData and consulted on every reload to choose between the cache and the
     * network.
     */
    protected boolean isOffLine = false;
    private SimpleTreeRightAdapter adapter;
    /**
     * Replaced on each load and handed to a fresh adapter by bindData.
     */
    private List<ProjectTree> projectList;

    public NewSelectProjectFragment() {
        super(R.layout.fragment_toolbar_list);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        swipeRefreshLayout = $(R.id.swipe_container);
        listview = $(R.id.listview);
        menu_type = $(R.id.menu_type);
    }

    @Override
    public void initData() {
        // Only a flag value of exactly 1 counts as offline. Any other value goes to the network.
        isOffLine = AppContext.getUser_2().getIsOffLine() == 1;
        // The map is reused across calls, but the type is reset to the all-types code each time
        // initData runs.
        if (requestBody == null) {
            requestBody = new HashMap<>();
        }
        requestBody.put("userId", AppContext.getUser_2().getUserId());
        requestBody.put("type", ProjectType.ALL.code);
        if (isOffLine) {
            projectList = CacheManager.getProjectTree(ProjectType.ALL.code);
            bindData();
        } else {
            queryProjectList();
        }
    }

    private void queryProjectList() {
        // Both callbacks dismiss the loading dialog, so it closes whether the request succeeds or
        // fails.
        HttpHelper.getHelper().post("/api/project/queryProjectByUserId", AppContext.getHeader(), requestBody, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                // Only a 200 status with a non-null result replaces the list. Otherwise the server
                // message is shown and the previously bound tree stays on screen.
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    projectList = JsonUtil.convertJsonToList(result.getResult(), ProjectTree.class);
                    bindData();
                } else {
                    mActivity.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mA.dismissLoadingDialog();
                mActivity.showToast(R.string.toast_get_faild);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.label_select_project);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Pull-to-refresh is off, so the type popup is the only way to reload.
        swipeRefreshLayout.setEnabled(false);
        menu_type.setText("项目分类");
        // Of the menu row's entries, only the type selector is shown.
        $(R.id.root_order_menu).setVisibility(View.VISIBLE);
        $(R.id.menu_type).setVisibility(View.VISIBLE);
        $(R.id.menu_distribute).setVisibility(View.GONE);
        $(R.id.menu_task).setVisibility(View.GONE);
        $(R.id.menu_search).setVisibility(View.GONE);
        menu_type.setOnClickListener(this);
    }

    private void bindData() {
        try {
            // A fresh adapter is built from the current projectList on each load, so the list
            // shows whichever type was loaded last.
            adapter = new SimpleTreeRightAdapter(listview, mActivity, projectList, 10);
            adapter.setOnTreeNodeClickListener(new TreeListViewRightAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // The node's desc and name go into the Project in that order and are stored
                    // under the key project before onBackPressed leaves this screen.
                    mA.getBundle().putSerializable("project", new Project(node.getDesc(), node.getName()));
                    User user = AppContext.getUser_2();
                    List<Project> list = new ArrayList<>();
                    list.add(new Project(node.getDesc(), node.getName()));
                    AppContext.saveUser(user);
                    mA.onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_type:
                showSelectTypeView();
                break;
        }
    }

    private void showSelectTypeView() {
        // The selection flags live on the shared enum constants and persist between openings.
        // Clearing every flag first leaves at most one row marked.
        final List<ProjectType> projectTypeList = new ArrayList<>();
        projectTypeList.addAll(Arrays.asList(ProjectType.values()));
        for (ProjectType projectType : projectTypeList) {
            projectType.setSelected(false);
        }
        // Mark the currently requested type as selected in the popup list
        if (TextUtils.isEmpty(requestBody.get("type"))) {
            // Indices are positions in ProjectType.values() declaration order, so reordering the
            // enum changes which row is highlighted. For example, a type equal to
            // CONTRACT_ENERGY_MANAGEMENT's code marks index 1. A non-empty code matching none of
            // these branches leaves every row unmarked.
            projectTypeList.get(6).setSelected(true);
        } else if (ProjectType.ENERGY_MANAGEMENT_CONSULTANT.code.equals(requestBody.get("type"))) {
            projectTypeList.get(0).setSelected(true);
        } else if (ProjectType.CONTRACT_ENERGY_MANAGEMENT.code.equals(requestBody.get("type"))) {
            projectTypeList.get(1).setSelected(true);
        } else if (ProjectType.EQUIPMENT_MANAGEMENT_CONSULTANT.code.equals(requestBody.get("type"))) {
            projectTypeList.get(2).setSelected(true);
        } else if (ProjectType.EQUIPMENT_AND_ENERGY_TRUST.code.equals(requestBody.get("type"))) {
            projectTypeList.get(3).setSelected(true);
        } else if (ProjectType.Energy_Trust.code.equals(requestBody.get("type"))) {
            projectTypeList.get(4).setSelected(true);
        } else if (ProjectType.EQUIPMENT_Trust.code.equals(requestBody.get("type"))) {
            projectTypeList.get(5).setSelected(true);
        }

        ListView lv = new ListView(getContext());
        lv.setVerticalScrollBarEnabled(false);
        lv.setDividerHeight(1);
        lv.setBackgroundResource(R.color.main_bg);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the type entry changes and userId is kept. The reload then follows the same
                // cache-or-network choice as initData.
                requestBody.put("type", projectTypeList.get(position).code);
                popupWindow.dismiss();
                if (isOffLine) {
                    projectList = CacheManager.getProjectTree(projectTypeList.get(position).code);
                    bindData();
                } else {
                    queryProjectList();
                }
            }
        });
        ProjectTypeAdapter adapter = new ProjectTypeAdapter(mActivity, projectTypeList);
        lv.setAdapter(adapter);

        // The popup is one third of the screen width, for example 360 px on a 1080 px wide screen,
        // and its height wraps its rows.
        popupWindow = new PopupWindow(lv, DisplayUtils.getScreenWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.main_bg));
        // Being focusable and outside-touchable with a background set, the window closes when the
        // user taps outside it.
        popupWindow.setFocusable(true);
        // Anchored at the bottom-start corner and lifted by the navigation bar height plus 40 dp
        // converted to pixels.
        popupWindow.showAtLocation(mView, Gravity.START | Gravity.BOTTOM, 0,
                DisplayUtils.getNavigationBarHeight(mA) + DisplayUtils.dp2px(40.0F));
    }
}

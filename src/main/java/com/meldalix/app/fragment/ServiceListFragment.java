/*
 * Abstract base for a paged list of services for the user's selected project. initData creates one
 * GetServiceBody and lets the subclass fill its entity through initRequestEntity and
 * setRequestEntity. It then sets 10 items per page and loads page 1. getServiceList posts the body
 * and either replaces or extends serviceAllList, then calls the subclass's setAdapter to show it.
 * Scrolling to the end loads the next page while haveMore is true, pull-to-refresh reloads page 1,
 * and becoming visible after the selected project changes reloads with the new project code.
 */
package com.meldalix.app.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.ServiceAdapter;
import com.meldalix.app.fragment.decision.ProjectRadioFragment;
import com.meldalix.model.Body.GetServiceBody;
import com.meldalix.model.Body.GetServiceEntity;
import com.meldalix.model.Service;
import com.meldalix.model.User;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiListResult;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ServiceListFragment extends XFragment {
    protected Toolbar toolbar;
    protected TextView app_title;
    protected TextView app_project;
    protected ListView listView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected FloatingActionButton floatingActionButton;
    protected ServiceAdapter adapter;
    /**
     * Holds every page loaded so far. A successful page-1 load clears it first, and subclasses
     * bind it in setAdapter.
     */
    protected List<Service> serviceAllList = new ArrayList<>();
    protected User user;
    /**
     * A single request body is reused for every call, and its page number serves as the paging
     * cursor.
     */
    private GetServiceBody requestBody;
    /**
     * Set from the last successful response. Only while it is true does scrolling to the end
     * trigger another page.
     */
    private boolean haveMore=false;
    /**
     * Set before a next-page request and reset in every callback, so one pending page blocks
     * further scroll-triggered loads.
     */
    private boolean loadingMore=false;

    public ServiceListFragment()
    {
        super(R.layout.fragment_toolbar_list);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        app_project = $(R.id.app_project);
        listView = $(R.id.listview);
        swipeRefreshLayout = $(R.id.swipe_container);
        floatingActionButton = $(R.id.fab);
    }

    @Override
    public void initData() {
        user = AppContext.getUser_2();
        requestBody = new GetServiceBody();
        // requestBody must already exist here, because the subclass's initRequestEntity is
        // expected to call setRequestEntity. The entity must also be set before onHiddenChanged
        // calls getEntity.
        initRequestEntity();
        requestBody.setLimit(10);
        getServiceList(false);
    }

    public abstract void initRequestEntity();

    public void setRequestEntity(GetServiceEntity requestEntity) {
        requestBody.setEntity(requestEntity);
    }

    @Override
    public void bindViews() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        app_project.setVisibility(View.VISIBLE);
        // The selected project's name is shown in the toolbar, and tapping it opens
        // ProjectRadioFragment to change the project.
        app_project.setText(user.getSelectPro().getName());
        app_project.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mA.nextFragment(new ProjectRadioFragment(), null);
            }
        });
        listView.setDividerHeight(1);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // This fires when the last row is visible. For example, with 10 items and rows 8
                // and 9 visible, 10 <= 8 + 2 triggers. loadingMore is set first, so repeated
                // scroll events during the request send no second call.
                if (haveMore && !loadingMore && totalItemCount <= (firstVisibleItem + visibleItemCount)) {

                    loadingMore = true;
                    getServiceList(true);
                }
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshLayout_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getServiceList(false);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        adapter = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // The code held in user is compared with the current selection in AppContext. A
            // difference means the project was changed while this fragment was hidden, for example
            // from ProjectRadioFragment.
            if (!user.getSelectPro().getCode().equals(AppContext.getUser_2().getSelectPro().getCode())) {
                user = AppContext.getUser_2();
                app_project.setText(user.getSelectPro().getName());
                // The new project code is written into the shared entity, and a non-paging load
                // resets to page 1 and replaces the old project's items.
                requestBody.getEntity().setProjectCode(user.getSelectPro().getCode());
                getServiceList(false);
            }
        }
    }

    protected void getServiceList(final boolean isMore) {

        // The spinner is posted to the view's message queue rather than set directly, so the call
        // runs on the UI thread after the current work finishes.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // A fresh load resets the cursor to 1, and a next-page load advances it, for example from
        // 2 to 3. The failure branches move it back.
        if(!isMore) {
            requestBody.setPage(1);
        } else {
            requestBody.setPage(requestBody.getPage() + 1);
        }

        HttpHelper.getHelper().post("/api/online/service/queryPage", AppContext.getHeader(), requestBody,
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        loadingMore=false;
                        swipeRefreshLayout.setRefreshing(false);
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            ApiListResult alResult = JsonUtil.convertJsonToObject(result.getResult(), ApiListResult.class);
                            if (alResult != null) {
                                // For example, page 2 with a totalPage of 3 leaves haveMore true,
                                // and page 3 sets it false so scrolling stops requesting.
                                if (requestBody.getPage() < alResult.getTotalPage()) {
                                    haveMore = true;
                                } else {
                                    haveMore = false;
                                }
                            }
                            if (alResult != null && alResult.getList() != null) {
                                List<Service> serviceList = JsonUtil.convertJsonToList(alResult.getList(), Service.class);
                                if (serviceList != null) {
                                    // Only a fresh load clears the list, so a refresh replaces the
                                    // content while paging appends to it.
                                    if (!isMore) {
                                        serviceAllList.clear();
                                    }
                                    serviceAllList.addAll(serviceList);
                                    setAdapter();
                                }
                            } else {
                                mActivity.showToast(R.string.toast_get_faild);
                            }
                        } else {
                            // A rejected next-page request moves the cursor back, so the next
                            // scroll asks for the same page again instead of skipping it.
                            if (isMore) {
                                requestBody.setPage(requestBody.getPage() - 1);
                            }
                            mActivity.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        // loadingMore is cleared on failure too, otherwise no later scroll could
                        // request another page.
                        loadingMore=false;
                        if (isMore) {
                            requestBody.setPage(requestBody.getPage() - 1);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                });
    }

    /**
     * Subclasses build or refresh their adapter from serviceAllList. It is called after each
     * successful page.
     */
    protected abstract void setAdapter();
}

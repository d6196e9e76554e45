/*
 * Lists the current user's orders that await handling, on top of OrderListFragment's online list
 * and request entity. When the user is flagged offline, the list is built instead from the local
 * SQLite cache through CacheManager and AppContext.dbUtils. Offline item clicks are routed by
 * order type after checking that a matching local row still exists, and pull-to-refresh only stops
 * its indicator. workOrderAllList is shared with the base class and getOffLineOrder only appends
 * to it, so refreshPage, onHiddenChanged and the click handler clear it before reloading. Showing
 * the fragment again rebuilds the offline list only when the selected project has changed.
 */
package com.meldalix.app.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.emnu.OrderPageType;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.emnu.OrderValidity;
import com.meldalix.model.Body.GetOrderEntity;
import com.meldalix.model.Body.OffLineOder;
import com.meldalix.model.InspectionDetails;
import com.meldalix.model.WorkOrder;
import com.meldalix.service.CacheManager;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.utils.DateUtil;
import com.gavin.xiong.utils.L;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;
import java.util.List;

/**
 * 我的处理页面(带离线)
 */

public class MyTaskFragment extends OrderListFragment {

    @Override
    public void initViews() {
        super.initViews();
        // The offline flag is read here and then used by initData, bindViews and onHiddenChanged
        // to pick between the cached list and the base online flow.
        isOffLine = AppContext.getUser_2().getIsOffLine() == 1;
    }

    @Override
    public void initData() {
        super.initData();
        // pageType is also put into every bundle sent by an offline item click.
        pageType = OrderPageType.TASK;

        // Offline, the list is filled from the cache right after the base initialisation; online,
        // nothing is added here.
        if (isOffLine) {
            getOffLineOrder();
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();

        app_title.setText(R.string.label_task_order);

        if (isOffLine) {
            // Offline item click: XJ orders open InspectionItemFragment, BY orders open
            // HandleBYFragment and every other type opens order details or handling. Each branch
            // first checks that a matching local row exists.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    if (OrderType.XJ.code.equals(workOrderAllList.get(position).getType())) {  //巡检进入
                        try {
                            // Inspection orders are checked by orderId against InspectionDetails,
                            // while the other branches look up OffLineOder by taskId.
                            InspectionDetails details = (InspectionDetails) AppContext.dbUtils.findFirst(Selector.from(InspectionDetails.class)
                                    .where(WhereBuilder.b("orderId", "=", workOrderAllList.get(position).getId())));
                            // If the local row is gone, the list is rebuilt from the cache and
                            // re-bound instead of navigating, so the stale entry drops out; a
                            // DbException only prints its stack trace.
                            if (details == null) {
                                workOrderAllList.clear();
                                getOffLineOrder();
                                setAdapter();
                            } else {
                                bundle.putSerializable("order", workOrderAllList.get(position));
                                bundle.putSerializable("orderPageType", pageType);
                                mA.nextFragment(new InspectionItemFragment(), bundle);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else if (OrderType.BY.code.equals(workOrderAllList.get(position).getType())) { // 保养进入
                        try {
                            OffLineOder current = (OffLineOder) AppContext.dbUtils.findFirst(Selector.from(OffLineOder.class)
                                    .where("taskId", "=", workOrderAllList.get(position).getTaskId()));
                            if (current == null) {
                                workOrderAllList.clear();
                                getOffLineOrder();
                                setAdapter();
                            } else {
                                bundle.putSerializable("order", workOrderAllList.get(position));
                                bundle.putSerializable("orderPageType", pageType);
                                mA.nextFragment(new HandleBYFragment(), bundle);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else { // 维修/预警进入
                        try {
                            OffLineOder current = (OffLineOder) AppContext.dbUtils.findFirst(Selector.from(OffLineOder.class)
                                    .where("taskId", "=", workOrderAllList.get(position).getTaskId()));
                            if (current == null) {
                                workOrderAllList.clear();
                                getOffLineOrder();
                                setAdapter();
                            } else {
                                bundle.putSerializable("order", workOrderAllList.get(position));
                                bundle.putSerializable("orderPageType", pageType);
                                // A blank accept time opens OrderDetailsFragment with orderType
                                // YJ; once an accept time is stored, the order opens
                                // HandleOrderFragment with null distributeIds.
                                if (BlankUtil.isBlank(current.getAcceptTime())) {  //接单
                                    bundle.putSerializable("orderType", OrderType.YJ);
                                    mA.nextFragment(new OrderDetailsFragment(), bundle);
                                } else {  //处理
                                    bundle.putSerializable("distributeIds", null);
                                    mA.nextFragment(new HandleOrderFragment(), bundle);
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Offline there is nothing to fetch, so the gesture only stops the refresh
                    // indicator.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // Binds the list that initData already filled from the cache.
            setAdapter();
        }
    }

    @Override
    public void initRequestEntity() {
        // Online query: orders in HANDLE status with that status's dType, for the current user and
        // selected project, of all types, with isHistory "true".
        GetOrderEntity entity = new GetOrderEntity();
        entity.setUserId(user.getUserId());
        entity.setProjectCode(user.getSelectPro().getCode());
        entity.setType(null);
        entity.setStatus(OrderStatus.HANDLE.code);
        entity.setIsHistory("true");
        entity.setDistributeType(OrderStatus.HANDLE.dType);
        setRequestEntity(entity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Compares the project cached in user with the one now in AppContext; only a differing
            // code replaces user and rebuilds the list, otherwise the existing list is re-bound as
            // it is.
            if (isOffLine && !user.getSelectPro().getCode().equals(AppContext.getUser_2().getSelectPro().getCode())) {
                user = AppContext.getUser_2();
                app_project.setText(user.getSelectPro().getName());
                workOrderAllList.clear();
                getOffLineOrder();
                if (workOrderAllList == null || workOrderAllList.isEmpty()) {
                    Snackbar.make(mView, R.string.inspection_no_data, Snackbar.LENGTH_LONG).show();
                }
            }
            setAdapter();
        }
        // The base handler runs last, after any offline reload.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void refreshTitle(String type, String orderStatus, String distributeType) {
        // The title is a type part plus a status part. For example, type BY with status HANDLE
        // gives "我的保养工单-待处理", and an empty type gives "我的工单". An unmatched type or status adds
        // nothing for its part.
        String head = "";
        if (TextUtils.isEmpty(type)) {
            head = "我的工单";
        } else if (OrderType.BY.code.equals(type)) {
            head = "我的保养工单";
        } else if (OrderType.WX.code.equals(type)) {
            head = "我的维修工单";
        } else if (OrderType.XJ.code.equals(type)) {
            head = "我的巡检工单";
        } else if (OrderType.YJ.code.equals(type)) {
            head = "我的预警工单";
        }
        String footer = "";
        if (OrderStatus.DONE.code.equals(orderStatus)) {
            footer = "-已完成";
        } else if (OrderStatus.CHECK.code.equals(orderStatus)) {
            footer = "-待审核";
        } else if (OrderStatus.HANDLE.code.equals(orderStatus)) {
            footer = "-待处理";
        }
        app_title.setText(head + footer);
    }

    @Override
    public void refreshPage() {
        // Cleared before initData because getOffLineOrder appends to the list and does not replace
        // it. Online, the list is then reloaded from the server.
        if (workOrderAllList != null && !workOrderAllList.isEmpty()) {
            workOrderAllList.clear();
        }
        initData();
        super.refreshPage();
    }


    public void getOffLineOrder() {
        // Inspection orders from the SQLite cache are added first; then one WorkOrder per cached
        // OffLineOder row is appended, both for the same project code.
        workOrderAllList.addAll(CacheManager.getInspectionOrderFromSqLite(user.getSelectPro().getCode()));
        //已办的维修和保养需要从OffLineOder表读取信息
        List<OffLineOder> list = CacheManager.queryOffLineOderList(user.getSelectPro().getCode());
        if (list != null && list.size() > 0) {
            for (OffLineOder o : list) {
                // Each cached row is copied field by field into a WorkOrder so that offline and
                // online entries share one list type.
                WorkOrder wo = new WorkOrder();
                wo.setTaskId(o.getTaskId());
                wo.setTitle(o.getTitle());
                wo.setType(o.getType());
                wo.setStatus(o.getStatus());
                wo.setStartTime(o.getStartTime());
                wo.setPlanEndTime(o.getPlanEndTime());
                wo.setId(o.getId());
                wo.setAcceptTime(o.getAcceptTime());

                String startTime = "";
                // When startTime is 0 or less, the time is left empty and the label ends right
                // after its prefix.
                if (o.getStartTime() > 0L) {
                    startTime = DateUtil.format(new Date(o.getStartTime()), "yyyy-MM-dd HH:mm");
                }

                //设置Code
                if (OrderType.BY.code.equals(o.getType())) {  //保养
                    wo.setCode("保养计划时间：" + startTime);
                } else if (OrderType.WX.code.equals(o.getType())) {  //维修
                    wo.setCode("维修发起时间：" + startTime);
                } else if (OrderType.XJ.code.equals(o.getType())) {  //巡检
                    wo.setCode("巡检计划时间：" + startTime);
                } else if (OrderType.YJ.code.equals(o.getType())) {  //预警
                    wo.setCode("预警发起时间：" + startTime);
                }

                // A type other than BY, WX, XJ or YJ leaves the code label unset; every converted
                // row is flagged OrderValidity.NORMAL.
                wo.setFlag(OrderValidity.NORMAL.id);
                workOrderAllList.add(wo);
            }
        }
        L.v(workOrderAllList);
        // The no-data Snackbar appears only if the list is still empty after both sources were
        // added.
        if (workOrderAllList == null || workOrderAllList.isEmpty()) {
            Snackbar.make(mView, R.string.inspection_no_data, Snackbar.LENGTH_LONG).show();
        }
    }
}

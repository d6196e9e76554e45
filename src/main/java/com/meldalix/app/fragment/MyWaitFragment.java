/*
 * Lists work orders for the selected project in one of two modes, chosen by the "type" argument: 1
 * shows finished orders with search, and any other value shows orders not yet dispatched. The mode
 * kept in source drives the toolbar setup in bindViews and the query in initRequestEntity, and
 * together with the order status it sets the title in refreshTitle. Loading and showing the list
 * are left to OrderListFragment.
 */
package com.meldalix.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.emnu.OrderPageType;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.Body.GetOrderEntity;

/**
 * 代办工单/待做列表(不带离线)
 */

public class MyWaitFragment extends OrderListFragment {

    @Override
    public void initData() {
        // pageType and source are assigned before super.initData(), so base initialisation that
        // reads them already sees this page's values.
        pageType = OrderPageType.WAIT;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "type" is absent, which selects the pending mode.
            source = bundle.getInt("type");
        }
        super.initData();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        toolbar.inflateMenu(R.menu.fragment_distribute);
        // The first menu item is hidden in both modes; the finished mode also hides
        // menu_distribute and shows menu_search.
        toolbar.getMenu().getItem(0).setVisible(false);

        if (1 == source) { // 已办
            app_title.setText(R.string.label_finish_order);  //我的已办
            menu_distribute.setVisibility(View.GONE);
            menu_search.setVisibility(View.VISIBLE);
        } else { // 代办
            menu_search.setVisibility(View.GONE);
            app_title.setText(R.string.label_wait_order);  //我的代办
        }
    }

    @Override
    public void initRequestEntity() {
        GetOrderEntity entity = new GetOrderEntity();
        // No user id is set, unlike MyTaskFragment, so the query is not narrowed to the current
        // user.
        entity.setUserId(null);
        entity.setProjectCode(AppContext.getUser_2().getSelectPro().getCode());
        entity.setType(null);
        if (1 == source) { //已办
            entity.setStatus(OrderStatus.DONE.code);
            entity.setIsHistory("true");
            entity.setDistributeType(OrderStatus.DONE.dType);
        } else {  //代办
            entity.setStatus(OrderStatus.MANAGER.code);
            entity.setIsHistory("false");
            entity.setDistributeType(OrderStatus.MANAGER.dType);
        }
        setRequestEntity(entity);
    }

    @Override
    public void refreshTitle(String type, String orderStatus, String distributeType) {
        String head = "";
        if (TextUtils.isEmpty(type)) {
            head = "全部工单";
        } else if (OrderType.BY.code.equals(type)) {
            head = "保养工单";
        } else if (OrderType.WX.code.equals(type)) {
            head = "维修工单";
        } else if (OrderType.XJ.code.equals(type)) {
            head = "巡检工单";
        } else if (OrderType.YJ.code.equals(type)) {
            head = "预警工单";
        }
        String footer = "";
        if (OrderStatus.DONE.code.equals(orderStatus)) {
            footer = "-已完成";
        } else if (OrderStatus.CHECK.code.equals(orderStatus)) {
            footer = "-待审核";
        } else if (OrderStatus.HANDLE.code.equals(orderStatus)) {
            footer = "-待处理";
        } else if (OrderStatus.MANAGER.code.equals(orderStatus)) {
            // Within MANAGER, distributeType "2" gives "-待抢单" and any other value gives "-未派发";
            // for example, an empty type with MANAGER and "1" yields "全部工单-未派发".
            if ("2".equals(distributeType)) {
                footer = "-待抢单";
            } else {
                footer = "-未派发";
            }
        } else if (OrderStatus.CHANCEL.code.equals(orderStatus)) {
            footer = "-已过期";
        }
        app_title.setText(head + footer);
    }
}

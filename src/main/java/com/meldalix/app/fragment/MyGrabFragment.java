/*
 * Sets up the shared order list for grab orders: it sets the GRAB page type before the parent's
 * initData, hides the search menu, and asks for non-history orders in GRAB status for the selected
 * project, with no user or type filter. The title shows the order type's name with a suffix once a
 * type is chosen.
 */
package com.meldalix.app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.meldalix.app.AppContext;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.emnu.OrderPageType;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.Body.GetOrderEntity;

/**
 * 抢单大厅：本项目待抢的工单(未派发，distributeType 2)
 */
public class MyGrabFragment extends OrderListFragment {

    @Override
    public void initData() {
        // Set before super.initData() runs, so the parent already sees the grab page type.
        pageType = OrderPageType.GRAB;
        super.initData();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        app_title.setText(CommonEmnu.GRAB.code);
        // The grab hall holds one status only
        menu_search.setVisibility(View.GONE);
    }

    @Override
    public void initRequestEntity() {
        GetOrderEntity entity = new GetOrderEntity();
        entity.setUserId(null);
        // Needs a saved user with a selected project; getSelectPro() is read without a null check.
        entity.setProjectCode(AppContext.getUser_2().getSelectPro().getCode());
        entity.setType(null);
        entity.setStatus(OrderStatus.GRAB.code);
        entity.setIsHistory("false");
        entity.setDistributeType(OrderStatus.GRAB.dType);
        setRequestEntity(entity);
    }

    @Override
    public void refreshTitle(String type, String orderStatus, String distributeType) {
        String head = CommonEmnu.GRAB.code;
        if (OrderType.BY.code.equals(type)) {
            head = "保养工单";
        } else if (OrderType.WX.code.equals(type)) {
            head = "维修工单";
        } else if (OrderType.XJ.code.equals(type)) {
            head = "巡检工单";
        } else if (OrderType.YJ.code.equals(type)) {
            head = "预警工单";
        }
        // An unknown type keeps the GRAB label as its name, and an empty type drops the suffix;
        // e.g. type BY gives "保养工单-待抢单", while an empty type shows the GRAB label alone.
        app_title.setText(TextUtils.isEmpty(type) ? head : head + "-待抢单");
    }
}

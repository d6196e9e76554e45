/*
 * Shows the details of one work order and offers the next step on it from the toolbar button. The
 * order, page type and source come from the fragment arguments. initData either rebuilds the
 * details from the offline cache or fetches them from the server, and both paths end in bindData,
 * which fills the views and wires the buttons. The arguments bundle is reused as the carrier for
 * every follow-on fragment, so keys that bindData and the click handlers write into it are what
 * those fragments receive. Grabbing, accepting and rolling back then run through their own request
 * or dialog methods.
 */
package com.meldalix.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.decision.RollBackOrderFragment;
import com.meldalix.emnu.DistributeType;
import com.meldalix.emnu.OrderPageType;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.emnu.OrderValidity;
import com.meldalix.model.Body.DistributeBody;
import com.meldalix.model.Body.OffLineOder;
import com.meldalix.model.Body.RollBackOrder;
import com.meldalix.model.MaintenanceContent;
import com.meldalix.model.OrderDetails;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.WorkOrder;
import com.meldalix.service.CacheManager;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.DateUtil;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.MediaUtil;
import com.gavin.xiong.utils.NetUtil;
import com.gavin.xiong.utils.ToBigImageClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsFragment extends XFragment {
    private Toolbar toolbar;
    private TextView app_title;
    private TextView app_project;
    private TextView app_rollback;
    private TextView tv_title;
    private TextView tv_address;
    private TextView tv_project;
    private TextView tv_reporter;
    private TextView tv_phone;
    private TextView tv_time;
    private TextView tv_time_desc;
    private TextView tv_content;
    private TextView tv_content_;
    private TextView plan_end_time;
    private ImageView iv_title;
    private ImageView iv_photo;
    private TextView tv_level;
    private TextView tv_users;

    /**
     * The list entry passed in as "order". Its type and status choose the labels and actions,
     * while most displayed text comes from orderDetails.
     */
    private WorkOrder order;
    /**
     * The fragment's own arguments bundle. bindData and the click handlers add keys to it and hand
     * it to the next fragments, so they all share this one object.
     */
    private Bundle bundle;

    private OrderPageType pageType;
    /**
     * Filled either from the offline cache or from the server response, and it must be set before
     * bindData runs.
     */
    private OrderDetails orderDetails;
    /**
     * Maintenance items for a BY order, loaded from the cache or asynchronously by
     * getMaintenanceContent. It stays null until that load finishes.
     */
    private ArrayList<MaintenanceContent> contentList;

    /**
     * True when the current user's getIsOffLine() is 1; it is read once in initData.
     */
    protected boolean isOffLine = false;

    /**
     * Cached copy of the task, loaded only on the offline task path; the accept click updates it
     * and saves it back.
     */
    private OffLineOder o;
    /**
     * The "type" argument. Only 0 lets the dispatch button appear on the WAIT page.
     */
    private int source = 1;

    /**
     * Creating a details page always clears the static OrderListFragment.openedOrder.
     */
    public OrderDetailsFragment() {
        super(R.layout.fragment_order_details);
        if (null != OrderListFragment.openedOrder) {
            OrderListFragment.openedOrder = null;
        }
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) $(R.id.toolbar);
        app_title = (TextView) $(R.id.app_title);
        app_project = (TextView) $(R.id.app_project);

        tv_title = (TextView) $(R.id.tv_title);
        tv_address = (TextView) $(R.id.tv_address);
        tv_project = (TextView) $(R.id.tv_project);
        tv_reporter = (TextView) $(R.id.tv_reporter);
        tv_phone = (TextView) $(R.id.tv_phone);
        tv_time = (TextView) $(R.id.tv_time);
        tv_time_desc = (TextView) $(R.id.tv_time_desc);
        tv_content_ = (TextView) $(R.id.tv_content_);
        tv_content = (TextView) $(R.id.tv_content);
        iv_title = (ImageView) $(R.id.iv_title);
        iv_photo = (ImageView) $(R.id.iv_photo);

        tv_level = (TextView) $(R.id.tv_level);

        plan_end_time = (TextView) $(R.id.plan_end_time);

        tv_users = (TextView) $(R.id.tv_users);
        app_rollback = (TextView) $(R.id.app_rollback);
    }

    @Override
    public void initData() {
        // Read before the arguments because the choice below between the cache and the server
        // depends on it.
        isOffLine = (1 == AppContext.getUser_2().getIsOffLine());
        bundle = getArguments();
        if (null != bundle) {
            order = (WorkOrder) bundle.getSerializable("order");
            pageType = (OrderPageType) bundle.getSerializable("orderPageType");
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "type" makes
            // source 0, not the field default of 1.
            source = bundle.getInt("type");
        }
        if (null != order) {
            // Only an offline user on a task page uses the cache; every other combination asks the
            // server, even when offline.
            if (isOffLine && OrderPageType.TASK == pageType) {
                o = CacheManager.getOffLineOderByTaskId(order.getTaskId());
                orderDetails = new OrderDetails();
                // Only these fields are copied from the cache, with task id and id taken from the
                // list order. Distributor and checker are not set here.
                orderDetails.setTaskId(order.getTaskId());
                orderDetails.setId(order.getId());
                orderDetails.setOrderId(o.getOrderId());
                orderDetails.setProjectName(o.getProjectName());
                orderDetails.setTitle(o.getTitle());
                orderDetails.setAddress(o.getAddress());
                orderDetails.setReporter(o.getReporter());
                orderDetails.setStartTime(o.getStartTime());
                orderDetails.setPlanEndTime(o.getPlanEndTime());
                orderDetails.setContent(o.getContent());
                orderDetails.setMobile(o.getMobile());
                orderDetails.setImageOne(o.getImageOne());
                orderDetails.setLevelName(o.getLevelName());
                orderDetails.setTrans(o.getTrans());
                orderDetails.setAcceptTime(o.getAcceptTime());
                // Binds at once because no request is pending.
                bindData();
            } else {
                // On this path bindData runs later, from the request callback.
                getOrderDetails();
            }
        }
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

        // Type codes are compared with equals against the enum codes. A type that matches none of
        // WX, YJ or BY leaves the title, icon and labels as the layout defines them.
        if (OrderType.WX.code.equals(order.getType())) {
            app_title.setText("维修工单详情");
            iv_title.setImageResource(OrderType.WX.resId);
            $(R.id.ll_reporter).setVisibility(View.VISIBLE);
            tv_time_desc.setText("发起时间");
        } else if (OrderType.YJ.code.equals(order.getType())) {
            app_title.setText("预警工单详情");
            iv_title.setImageResource(OrderType.YJ.resId);
            $(R.id.ll_reporter).setVisibility(View.VISIBLE);
            tv_time_desc.setText("发起时间");
        } else if (OrderType.BY.code.equals(order.getType())) {
            app_title.setText("保养工单详情");
            iv_title.setImageResource(OrderType.BY.resId);
            // Maintenance orders relabel the content row, hide the reporter row and describe the
            // time as a planned time.
            tv_content_.setText(R.string.label_by_project_content);
            $(R.id.ll_reporter).setVisibility(View.GONE);
            tv_time_desc.setText("保养计划时间");
        }
    }

    @Override
    public void refreshPage() {
        // Closes this page and refreshes the one beneath it rather than reloading the details in
        // place.
        mA.finishFragmentAndRefresh();
    }

    /**
     * Fills the detail views from orderDetails, then picks the one toolbar action from pageType
     * and the order's status. It is called from initData on the cache path and from the details
     * callback on the server path.
     */
    private void bindData() {
        if (OrderType.BY.code.equals(order.getType())) {
            // Only BY orders get a tappable content row. The click writes the details and the
            // current contentList into the shared bundle at tap time, so it passes whatever list
            // has loaded by then, with pageEnable false.
            $(R.id.arrow_content).setVisibility(View.VISIBLE);
            $(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bundle.putSerializable("orderDetails", orderDetails);
                    bundle.putBoolean("pageEnable", false);
                    bundle.putSerializable("maintenanceContentList", contentList);
                    mA.nextFragment(new MaintenanceContentFragment(), bundle);
                }
            });
        }
        // A plan end time of 0 or less counts as unset and shows empty. A positive millisecond
        // value is formatted as yyyy-MM-dd HH:mm.
        if (0 < orderDetails.getPlanEndTime()) {
            plan_end_time.setText(DateUtil.format(new Date(orderDetails.getPlanEndTime()), "yyyy-MM-dd HH:mm"));
        } else {
            plan_end_time.setText("");
        }
        tv_title.setText(orderDetails.getTitle());
        tv_address.setText(orderDetails.getAddress());
        tv_project.setText(orderDetails.getProjectName());
        tv_reporter.setText(orderDetails.getReporter());
        tv_phone.setText(orderDetails.getMobile());
        tv_level.setText(orderDetails.getLevelName());
        tv_users.setText(orderDetails.getTrans());


        if (OrderType.BY.code.equals(order.getType())) {
            $(R.id.ll_level).setVisibility(View.GONE);
            // Offline, the maintenance items come straight from the cache, keyed by order id.
            // Online they are fetched, so contentList is ready only after that response.
            if (isOffLine) {
                contentList = (ArrayList<MaintenanceContent>) CacheManager.getBYContent(orderDetails.getOrderId());
            } else {
                getMaintenanceContent();
            }
            // BY start times show the date only; the other types also show hours and minutes.
            tv_time.setText(DateUtil.format(new Date(order.getStartTime()), "yyyy-MM-dd"));
            // A zero plan end on the list order is filled with its start time. This changes order,
            // not orderDetails, so the plan_end_time text set above is unaffected.
            if (0 == order.getPlanEndTime())
                order.setPlanEndTime(order.getStartTime());
        } else {
            $(R.id.ll_level).setVisibility(View.VISIBLE);
            tv_time.setText(DateUtil.format(new Date(order.getStartTime()), "yyyy-MM-dd HH:mm"));
        }
        tv_content.setText(orderDetails.getContent());


        // The distributor row appears for CHECK and DONE, and the checker row only for DONE. The
        // offline path never copies these two fields into orderDetails.
        if (OrderStatus.CHECK.code.equals(order.getStatus())) {
            $(R.id.ll_distributor).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tv_distributor)).setText(orderDetails.getDistributor());
        } else if (OrderStatus.DONE.code.equals(order.getStatus())) {
            $(R.id.ll_distributor).setVisibility(View.VISIBLE);
            $(R.id.ll_checker).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tv_distributor)).setText(orderDetails.getDistributor());
            ((TextView) $(R.id.tv_checker)).setText(orderDetails.getChecker());
        }
        if (!TextUtils.isEmpty(orderDetails.getImageOne())) {
            // MediaUtil turns the stored image value into a Uri. Picasso scales it to 600 by 400,
            // and tapping the photo opens it full size.
            Uri uri = MediaUtil.executeFile(mA, 111, orderDetails.getImageOne());
            if (!BlankUtil.isBlank(uri.toString())) {
                Picasso.with(mA).load(uri.toString()).resize(600, 400).into(iv_photo);
                iv_photo.setOnClickListener(new ToBigImageClickListener(mA, uri.toString(), 0));
            }
        }

        // The phone row and its dial action appear only when a mobile number is present.
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        if (!TextUtils.isEmpty(orderDetails.getMobile())) {
            $(R.id.ll_phone).setVisibility(View.VISIBLE);
            $(R.id.ll_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + orderDetails.getMobile()));
                    mActivity.startActivity(intent);
                }
            });
        } else {
            $(R.id.ll_phone).setVisibility(View.GONE);
        }
        // Two one-element id lists go into the bundle for the next fragments: distributeIds holds
        // the task id and grabIds the order id. The grab click below also sends ids, the task id
        // list.
        final ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(order.getTaskId());
        bundle.putSerializable("distributeIds", ids);
        final ArrayList<Long> ids2 = new ArrayList<Long>();
        ids2.add(order.getId());//	工单id
        bundle.putSerializable("grabIds", ids2);
        // The toolbar button is always made visible with its icons cleared, even when no branch
        // below gives it text or a listener.
        app_project.setVisibility(View.VISIBLE);
        app_project.setCompoundDrawables(null, null, null, null);

        // The page type is checked first, so WAIT and GRAB pages never reach the HANDLE and CHECK
        // branches, even when the order has one of those statuses.
        if (OrderPageType.WAIT == pageType) {
            // Dispatch needs all of these: MANAGER status, a NORMAL flag, source 0, and a role
            // string that contains "0".
            if (OrderStatus.MANAGER.code.equals(order.getStatus()) && OrderValidity.NORMAL.id == order.getFlag() && source == 0) {
                if (AppContext.getUser_2().getRoleType().contains("0")) {
                    app_project.setText("派发");
                    app_project.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle.putSerializable("order", order);
                            mA.nextFragment(new DistributeOrderForDetailFragment(), bundle);
                        }
                    });
                }
            }
        } else if (OrderPageType.GRAB == pageType) {
            // Grabbing posts this user's id with type GRAB for the task id list. On success
            // distributeTask closes the page and refreshes the list.
            if (OrderStatus.MANAGER.code.equals(order.getStatus())) {
                app_project.setText("抢单");
                app_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DistributeBody body = new DistributeBody();
                        body.setIds(ids);
                        body.setUserId(AppContext.getUser_2().getUserId());
                        body.setDistributeType(DistributeType.GRAB.code);
                        distributeTask(body);
                    }
                });
            }
        } else if (OrderStatus.HANDLE.code.equals(order.getStatus())) {

            // A blank accept time on the details means the order is not yet accepted, so the
            // button offers accepting. Otherwise it goes straight to handling.
            if (BlankUtil.isBlank(orderDetails.getAcceptTime())) {// 处于未接单状态
                mA.showToast(R.string.acception_order_title);//加载提示语
                app_project.setText("接单");
                app_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline, the acceptance is first stored in the cache with the current
                        // time, then sent to the server only if a network is available. The page
                        // moves to HandleOrderFragment without waiting for the reply.
                        // accptionOrder skips its own navigation when isOffLine, so the move
                        // happens only once.
                        if (isOffLine) {
                            o.setAcceptTime(com.meldalix.utils.DateUtil.getCurrentDateStr());
                            CacheManager.acceptXjOrder(o);
                            if (NetUtil.isNetworkAvailable(mA)) {
                                accptionOrder();
                            }
                            mA.finishFragmentAndRefresh();
                            mA.nextFragment(new HandleOrderFragment(), bundle);
                        } else {
                            accptionOrder();
                        }
                    }
                });
                // Besides the project allowing it (getBackButton equal to 1), rollback also needs
                // a blank accept time on the list order and a WX order.
                ProjectTree p = AppContext.getUser_2().getSelectPro();
                // 维修工单可退回按钮是否显示:'是',显示。否,不显示
                if (!BlankUtil.isBlank(p) && 1 == p.getBackButton() && BlankUtil.isBlank(order.getAcceptTime()) && OrderType.WX.code.equals(order.getType())) {
                    app_rollback.setText("退回");
                    app_rollback.setCompoundDrawables(null, null, null, null);
                    app_rollback.setVisibility(View.VISIBLE);
                    app_rollback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rollBack();
                        }
                    });
                }
            } else {
                // Already accepted: handling closes this page and opens HandleOrderFragment with
                // the shared bundle.
                app_project.setText("处理");
                app_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mA.finishFragmentAndRefresh();
                        mA.nextFragment(new HandleOrderFragment(), bundle);
                    }
                });
            }
        } else if (OrderStatus.CHECK.code.equals(order.getStatus())) {
            // Inspection is offered only online; offline, the button keeps no text or action.
            if (!isOffLine) {
                app_project.setText("验收");
                app_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mA.nextFragment(new CheckOrderFragment(), bundle);
                    }
                });
            }
        }
    }


    /**
     * 获取工单详情
     */
    private void getOrderDetails() {
        // Fetches the details by the list order's id. On success the parsed object's orderId is
        // set to that id before binding, because later requests for maintenance content and
        // acceptance use getOrderId. A 200 reply whose result fails to convert shows the server
        // message instead.
        mA.showLoadingDialog("");
        HttpHelper.getHelper().get(String.format("/api/workorder/getNoPollingDetail/%s", order.getId()), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                if (200 == result.getStatusCode() && null != result.getResult()) {
                    orderDetails = JsonUtil.convertJsonToObject(result.getResult(), OrderDetails.class);
                    if (null != orderDetails) {
                        orderDetails.setOrderId(order.getId());
                        bindData();
                    } else {
                        mActivity.showToast(result.getMessage());
                    }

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

    /**
     * 工单派发处理
     */
    private void distributeTask(DistributeBody body) {
        // Used by the grab action. Any reply status other than 200 shows the server message and
        // leaves the page open.
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workorder/distribute", AppContext.getHeader(), body, new MeldalixHttpResponseHandler(mA) {

            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (200 == result.getStatusCode()) {
                    mActivity.showToast(R.string.toast_do_success);
                    mA.finishFragmentAndRefresh();
                } else {
                    mActivity.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mActivity.showToast(R.string.toast_do_faild);
            }
        });
    }

    /**
     * 查询保养计划
     */
    private void getMaintenanceContent() {
        // Opens no loading dialog of its own, and its result only updates contentList, which the
        // BY content row reads when tapped. A reply other than 200 leaves contentList unchanged.
        HttpHelper.getHelper().get(String.format("/api/workorder/by/getMaintenanceContent/%s", orderDetails.getOrderId()), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                if (200 == result.getStatusCode()) {
                    contentList = (ArrayList<MaintenanceContent>) JsonUtil.convertJsonToList(result.getResult(), MaintenanceContent.class);
                } else {
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mA.dismissLoadingDialog();
                mA.showToast(R.string.toast_get_faild);
            }
        });
    }


    /**
     * 接单操作
     */
    private void accptionOrder() {
        // Builds the body {"workList": [{"id": orderId}]}, a one-element list for this order.
        Map<String, List<Map<String, Object>>> map = new HashMap<String, List<Map<String, Object>>>();
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("id", orderDetails.getOrderId());
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(m);
        map.put("workList", list);
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workorder/acceptionOrder", AppContext.getHeader(), map, new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (200 == result.getStatusCode()) {
                    mActivity.showToast(R.string.toast_do_success);
                    // Offline, the page has already moved on.
                    if (!isOffLine) {
                        mA.finishFragmentAndRefresh();
                        mA.nextFragment(new HandleOrderFragment(), bundle);
                    }
                } else {
                    mActivity.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mActivity.showToast(R.string.toast_do_faild);
            }
        });
    }

    private void rollBack() {
        // Asks for confirmation before opening the rollback form; cancel only closes the dialog.
        AlertDialog.Builder builer = new AlertDialog.Builder(mActivity, 3);
        builer.setTitle("提示");
        builer.setMessage("是否退回此工单？");
        builer.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //退回操作
                RollBackOrder rb = new RollBackOrder();
                // The form gets the task id and the details id. getArguments returns the
                // fragment's arguments bundle, so this is the same object as the bundle field.
                rb.setTaskId(orderDetails.getTaskId());
                rb.setOrderId(orderDetails.getId());
                Bundle bundle = getArguments();
                bundle.putSerializable("rollbackOrder", rb);
                mA.nextFragment(new RollBackOrderFragment(), bundle);
            }
        });
        builer.setNegativeButton("取消", null);
        AlertDialog dialog = builer.create();
        dialog.show();
    }

}

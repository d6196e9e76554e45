/*
 * Shows one work order passed in the fragment arguments and lets the user accept it or rate it.
 * initData reads the order and page type from the arguments and requests details: the inspection
 * endpoint for XJ orders, the general endpoint for all other types. It also seeds requestBody with
 * default accept flags. bindViews sets labels and titles from the order's type and status. When
 * the details arrive, bindData or bindData2 fills the fields and wires the action button in the
 * title bar. The accept and rate dialogs collect the user's choices and send a PUT request. A 200
 * reply closes the page through finishFragmentAndRefresh.
 */
package com.meldalix.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.InspectionDetAdapter;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.emnu.OrderPageType;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.Body.CheckBody;
import com.meldalix.model.Body.EvaluateWorkOrderBody;
import com.meldalix.model.InspectionDet;
import com.meldalix.model.MaintenanceContent;
import com.meldalix.model.OrderDetails;
import com.meldalix.model.WorkOrder;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.DateUtil;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.ToBigImageClickListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * 工单验收、评价界面
 */
public class CheckOrderFragment extends XFragment {

    /**
     * View references cached by initViews; the bind methods use them without null checks, so
     * initViews must have run first.
     */
    private Toolbar toolbar;
    private TextView app_title, app_project;
    /**
     * Caption views whose text bindViews changes per order type, so one layout can serve repair,
     * upkeep, warning and inspection orders.
     */
    private TextView tv_title_, tv_type_, tv_device_, tv_remark_, tv_photo_, tv_photo2_;//标题栏描述
    /**
     * Value views paired with the captions above, filled from the details response by bindData or
     * bindData2.
     */
    private TextView tv_title, tv_type, tv_device, tv_remark;
    private ImageView iv_title, iv_type, iv_remark;
    private ImageView iv_photo, iv_photo2;
    private TextView star_time_desc, star_time, plan_end_time, rout_time;
    private TextView tv_level;
    private LinearLayout ll_level, ll_evaluater, ll_satisfied, ll_evaluateDesc;
    private TextView tv_evaluater, tv_satisfied, tv_evaluateDesc;
    /**
     * Only OrderPageType.TASK, together with CHECK status, turns on the accept action; the rate
     * action ignores the page type.
     */
    private OrderPageType pageType;
    /**
     * The order handed in through the arguments; its type and status choose every branch in
     * bindViews, bindData and bindData2.
     */
    private WorkOrder order;
    /**
     * The argument bundle is kept so the details arrow can pass the same order and page type on to
     * ViewMaterialFragment.
     */
    private Bundle bundle;
    private ListView listView;
    /**
     * Null until getOrderDetails succeeds; bindData does nothing while it is null.
     */
    private OrderDetails orderDetails;//工单详情
    /**
     * Null until getInspectionDetails succeeds; bindData2 then only hides the level row.
     */
    private InspectionDet inspectionDet;//巡检工单详情

    /**
     * Passes the page layout to XFragment, which is expected to inflate it before the view lookups
     * in initViews.
     */
    public CheckOrderFragment() {
        super(R.layout.fragment_order_check);
        // Building this page always clears the static OrderListFragment.openedOrder.
        if (OrderListFragment.openedOrder != null) {
            OrderListFragment.openedOrder = null;
        }
    }

    /*
    * 获取控件函数
    * */
    @Override
    public void initViews() {
        // Looks up every view the later steps touch; a missing id in fragment_order_check would
        // leave a field null and crash the bind methods.
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        app_project = $(R.id.app_project);
        tv_title_ = $(R.id.tv_title_);
        tv_type_ = $(R.id.tv_type_);
        tv_device_ = $(R.id.tv_device_);
        tv_remark_ = $(R.id.tv_remark_);
        tv_photo_ = $(R.id.tv_photo_);
        tv_photo2_ = $(R.id.tv_photo2_);
        tv_title = $(R.id.tv_title);
        tv_type = $(R.id.tv_type);
        tv_device = $(R.id.tv_device);
        tv_remark = $(R.id.tv_remark);
        iv_title = $(R.id.iv_title);
        iv_type = $(R.id.iv_type);
        iv_remark = $(R.id.iv_remark);
        iv_photo = $(R.id.iv_photo);
        iv_photo2 = $(R.id.iv_photo2);
        listView = $(R.id.listView);
        star_time = $(R.id.star_time);
        plan_end_time = $(R.id.plan_end_time);
        rout_time = $(R.id.rout_time);
        star_time_desc = $(R.id.star_time_desc);

        tv_level = $(R.id.tv_level);
        ll_level = $(R.id.ll_level);
        tv_evaluater = $(R.id.tv_evaluater);
        tv_satisfied = $(R.id.tv_satisfied);
        tv_evaluateDesc = $(R.id.tv_evaluateDesc);

        ll_evaluater = $(R.id.ll_evaluater);
        ll_satisfied = $(R.id.ll_satisfied);
        ll_evaluateDesc = $(R.id.ll_evaluateDesc);
    }

    /*
    * 传递工单数据等
    * */
    @Override
    public void initData() {
        // The arguments must hold a WorkOrder under "order"; order.getType() is read at once, so a
        // missing order throws here.
        bundle = getArguments();
        order = (WorkOrder) bundle.getSerializable("order");
        pageType = (OrderPageType) bundle.getSerializable("orderPageType");
        // XJ (inspection) orders use a separate detail endpoint and model, so the flow splits into
        // the getInspectionDetails/bindData2 path and the getOrderDetails/bindData path.
        if (OrderType.XJ.code.equals(order.getType())) {
            getInspectionDetails();
        } else {
            getOrderDetails();//拿到大部分详情数据
        }

        // requestBody is assigned after the request is started, but both success callbacks call
        // setTaskId on it, so a reply must not be handled before initData returns.
        requestBody = new CheckBody();
        // Defaults: qualified "1", in time "1", duplicate "0"; showCheckDialog turns these into
        // ticks, so the dialog first opens with the first two boxes ticked.
        requestBody.setIsQualified("1");
        requestBody.setIsInTime("1");
        requestBody.setIsDelete("0");
    }

    /*
    * 初始配置控件
    * */
    @Override
    public void bindViews() {
        //app标题栏
        app_title.setText(R.string.label_order_check);
        // Cleared here and then set again below from the order's start time; bindData or bindData2
        // overwrite it once details arrive.
        star_time.setText("");
        // The back arrow sends a normal back press to the host activity, so leaving here runs no
        // save.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        //内容
        if (OrderType.XJ.code.equals(order.getType())) {
            if (OrderStatus.DONE.code.equals(order.getStatus())) {
                app_title.setText("巡检工单完成详情");
            } else if (OrderStatus.CHECK.code.equals(order.getStatus())) {
                app_title.setText("巡检工单验收");
            }

            // Inspection orders reuse the same rows with other captions, such as route, count,
            // finish time and number of raised orders.
            iv_title.setImageResource(OrderType.XJ.resId);//图标标题
            iv_type.setImageResource(R.drawable.ic_date);
            iv_remark.setImageResource(R.drawable.ic_content);

            tv_title_.setText("巡检路线");
            tv_device_.setText("巡检数量");
            tv_type_.setText("巡检完成时间");
            tv_remark_.setText("发起工单数");

            // Inspection orders have no material details or photos, only the point list filled by
            // bindData2.
            $(R.id.iv_details).setVisibility(View.GONE);
            $(R.id.ll_photo).setVisibility(View.GONE);
            $(R.id.ll_list).setVisibility(View.VISIBLE);
            $(R.id.ll_list).setVisibility(View.VISIBLE);
        } else {
            // Non-inspection orders show photos and hide the inspection list.
            $(R.id.ll_photo).setVisibility(View.VISIBLE);
            $(R.id.ll_list).setVisibility(View.GONE);

            // The arrow opens ViewMaterialFragment with the original arguments, so it receives the
            // same order and page type.
            $(R.id.iv_details).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mA.nextFragment(new ViewMaterialFragment(), bundle);
                }
            });

            // Repair (WX) is the only type with an EVALUATE-status title; that status also enables
            // the rate button in bindData.
            if (OrderType.WX.code.equals(order.getType())) {
                if (OrderStatus.DONE.code.equals(order.getStatus())) {
                    app_title.setText("维修工单完成详情");
                } else if (OrderStatus.CHECK.code.equals(order.getStatus())) {
                    app_title.setText("维修工单验收");
                } else if (OrderStatus.EVALUATE.code.equals(order.getStatus())) {
                    app_title.setText("维修工单评价");
                }

                iv_title.setImageResource(OrderType.WX.resId);//图标标题
                tv_title_.setText("报修内容");
                tv_type_.setText("维修类别");
                tv_device_.setText("关联设备");
                tv_remark_.setText("处理详情");

                tv_photo_.setText("维修前");
                tv_photo2_.setText("维修后");

            } else if (OrderType.BY.code.equals(order.getType())) {
                // Upkeep (BY) titles cover only DONE and CHECK; other statuses keep the generic
                // label.
                if (OrderStatus.DONE.code.equals(order.getStatus())) {
                    app_title.setText("保养工单完成详情");
                } else if (OrderStatus.CHECK.code.equals(order.getStatus())) {
                    app_title.setText("保养工单验收");
                }

                iv_title.setImageResource(OrderType.BY.resId);//图标标题
                tv_title_.setText("工单名称");
                tv_type_.setText("系统类别");
                tv_device_.setText("关联设备");
                // The arrow in the caption marks this row as tappable; only upkeep orders get the
                // listener below.
                tv_remark_.setText("保养详情▼");

                // orderDetails and contentList are read when the row is tapped, so the next page
                // gets whatever the detail and upkeep-content replies have stored by then.
                $(R.id.ll_remark).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderDetails", orderDetails);
                        // pageEnable false is passed so MaintenanceContentFragment is opened from
                        // here with that flag turned off.
                        bundle.putBoolean("pageEnable", false);
                        bundle.putSerializable("maintenanceContentList", contentList);
                        mA.nextFragment(new MaintenanceContentFragment(), bundle);//跳转保养详情界面
                    }
                });

                tv_photo_.setText("保养前");
                tv_photo2_.setText("保养后");

            } else if (OrderType.YJ.code.equals(order.getType())) {
                // Warning (YJ) orders get titles for DONE and CHECK only.
                if (OrderStatus.DONE.code.equals(order.getStatus())) {
                    app_title.setText("预警工单完成详情");
                } else if (OrderStatus.CHECK.code.equals(order.getStatus())) {
                    app_title.setText("预警工单验收");
                }

                iv_title.setImageResource(OrderType.YJ.resId);//图标标题
                tv_title_.setText("预警内容");
                tv_type_.setText("预警类别");
                tv_device_.setText("关联设备");
                tv_remark_.setText("处理详情");

                tv_photo_.setText("处理前");
                tv_photo2_.setText("处理后");
            }
        }

        // First shows the times from the list's WorkOrder; bindData or bindData2 replace them with
        // the detail values. The start time has no zero check here, but plan end time does.
        star_time.setText(DateUtil.format(new Date(order.getStartTime()), "yyyy-MM-dd HH:mm"));
        // A plan end time of 0 or less means none is set, so the field is left blank rather than
        // formatted.
        if (order.getPlanEndTime() > 0) {
            plan_end_time.setText(DateUtil.format(new Date(order.getPlanEndTime()), "yyyy-MM-dd HH:mm"));
        } else {
            plan_end_time.setText("");
        }
    }


    /*
    * 展示工单详情
    * */
    private void bindData() {
        // Runs from the getOrderDetails success callback; nothing is drawn if parsing left
        // orderDetails null.
        if (orderDetails != null) {
            tv_type.setText(orderDetails.getTypeName());//工单类别
            tv_device.setText(orderDetails.getEqName());
            // Upkeep orders trigger a second request for their content list and show the planned
            // date without the time, for example "2020-03-05" rather than "2020-03-05 09:30".
            if (OrderType.BY.code.equals(order.getType())) {
                getMaintenanceContent();//拿到保养的保养内容
                star_time_desc.setText("保养计划时间");
                // A start time of 0 or less shows a blank date.
                if (orderDetails.getStartTime() > 0) {
                    star_time.setText(DateUtil.format(new Date(orderDetails.getStartTime()), "yyyy-MM-dd"));
                } else {
                    star_time.setText("");
                }
            } else {
                star_time_desc.setText("发起时间");
                if (orderDetails.getStartTime() > 0) {
                    star_time.setText(DateUtil.format(new Date(orderDetails.getStartTime()), "yyyy-MM-dd HH:mm"));
                } else {
                    star_time.setText("");
                }
            }
            // Accept needs both CHECK status and a task page; a CHECK order opened from another
            // page type shows neither the button nor the distributor row from this branch.
            if (OrderStatus.CHECK.code.equals(order.getStatus()) && pageType == OrderPageType.TASK) {
                app_project.setVisibility(View.VISIBLE);
                app_project.setText("验收");
                // Clears the compound drawables so the title-bar text shows only the action label.
                app_project.setCompoundDrawables(null, null, null, null);
                app_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCheckDialog();
                    }
                });
                $(R.id.ll_distributor).setVisibility(View.VISIBLE);
                ((TextView) $(R.id.tv_distributor)).setText(orderDetails.getTrans());
            } else if (OrderStatus.EVALUATE.code.equals(order.getStatus())) {//评价
                app_project.setVisibility(View.VISIBLE);
                app_project.setText("评价");
                app_project.setCompoundDrawables(null, null, null, null);
                app_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog_Layout();
                    }
                });
                $(R.id.ll_distributor).setVisibility(View.GONE);
            } else if (OrderStatus.DONE.code.equals(order.getStatus())) {
                $(R.id.ll_distributor).setVisibility(View.VISIBLE);
                $(R.id.ll_checker).setVisibility(View.VISIBLE);
                ((TextView) $(R.id.tv_distributor)).setText(orderDetails.getTrans());
                ((TextView) $(R.id.tv_checker)).setText(orderDetails.getChecker());
            }
            // Each photo row is made visible only when its image URL is non-empty; otherwise it
            // keeps its layout visibility.
            if (!TextUtils.isEmpty(orderDetails.getImageOne())) {
                $(R.id.ll_photo1).setVisibility(View.VISIBLE);
                AppContext.setImage(orderDetails.getImageOne(), iv_photo);
                // Tapping a photo opens it large through ToBigImageClickListener with that single
                // URL.
                iv_photo.setOnClickListener(new ToBigImageClickListener(mA, orderDetails.getImageOne(), 0));
            }
            if (!TextUtils.isEmpty(orderDetails.getImageTwo())) {
                $(R.id.ll_photo2).setVisibility(View.VISIBLE);
                AppContext.setImage(orderDetails.getImageTwo(), iv_photo2);
                iv_photo2.setOnClickListener(new ToBigImageClickListener(mA, orderDetails.getImageTwo(), 0));
            }
            // The route-time row belongs only to inspection orders.
            $(R.id.ll_routTime).setVisibility(View.GONE);

            // The detail plan end time replaces the one from bindViews; 0 or less blanks it.
            if (orderDetails.getPlanEndTime() > 0) {
                plan_end_time.setText(DateUtil.format(new Date(orderDetails.getPlanEndTime()), "yyyy-MM-dd HH:mm"));
            } else {
                plan_end_time.setText("");
            }

            // The title view may hold long content, so it is made to scroll.
            tv_title.setMovementMethod(new ScrollingMovementMethod());
            // The rating rows are hidden first and are shown again only for non-YJ, non-BY orders
            // that already have a rater.
            ll_evaluater.setVisibility(View.GONE);
            ll_satisfied.setVisibility(View.GONE);
            ll_evaluateDesc.setVisibility(View.GONE);
            // Warning orders show the handling remark and the warning content and have no urgency
            // level.
            if (OrderType.YJ.code.equals(order.getType())) {
                ll_level.setVisibility(View.GONE);
                tv_remark.setText(orderDetails.getRemark());//处理详情
                tv_title.setText(orderDetails.getContent());//预警内容

            } else if (OrderType.BY.code.equals(order.getType())) {
                ll_level.setVisibility(View.GONE);
                tv_remark.setText(orderDetails.getContent());
                tv_title.setText(orderDetails.getTitle());

            } else {
                // Repair and other types show the urgency level.
                ll_level.setVisibility(View.VISIBLE);
                tv_level.setText(orderDetails.getLevelName());//紧急度
                // In CHECK, DONE or EVALUATE status the order has been handled, so the handling
                // remark and the content are shown. Earlier statuses show the content and the
                // title instead.
                if (OrderStatus.CHECK.code.equals(order.getStatus()) || OrderStatus.DONE.code.equals(order.getStatus()) || OrderStatus.EVALUATE.code.equals(order.getStatus())) {
                    tv_remark.setText(orderDetails.getRemark());//处理详情
                    tv_title.setText(orderDetails.getContent());
                } else {
                    tv_remark.setText(orderDetails.getContent());//内容
                    tv_title.setText(orderDetails.getTitle());//工单名称
                }

                //服务评价
                if (!BlankUtil.isBlank(orderDetails.getEvaluater())) {
                    tv_evaluater.setText(orderDetails.getEvaluater());
                    tv_satisfied.setText(orderDetails.getSatisfied());
                    tv_evaluateDesc.setText(orderDetails.getEvaluateDesc());
                    ll_evaluater.setVisibility(View.VISIBLE);
                    ll_satisfied.setVisibility(View.VISIBLE);
                    ll_evaluateDesc.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs from the getInspectionDetails success callback; the level row is hidden even when the
     * reply did not parse.
     */
    private void bindData2() {
        ll_level.setVisibility(View.GONE);
        if (inspectionDet != null) {
            ll_evaluater.setVisibility(View.GONE);
            ll_satisfied.setVisibility(View.GONE);
            ll_evaluateDesc.setVisibility(View.GONE);
            // Same accept rule as bindData; every other status or page type shows the checker row
            // instead.
            if (OrderStatus.CHECK.code.equals(order.getStatus()) && pageType == OrderPageType.TASK) {
                app_project.setVisibility(View.VISIBLE);
                app_project.setText("验收");
                app_project.setCompoundDrawables(null, null, null, null);
                app_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCheckDialog();
                    }
                });
            } else {
                $(R.id.ll_checker).setVisibility(View.VISIBLE);
                ((TextView) $(R.id.tv_checker)).setText(inspectionDet.getChecker());
            }

            tv_title.setText(inspectionDet.getTitle());//工单名称
            $(R.id.ll_distributor).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tv_distributor)).setText(inspectionDet.getDistributor());
            // Counts get unit suffixes, for example 5 route points become "5处" and 2 raised orders
            // become "2条".
            tv_device.setText(inspectionDet.getRoutNums() + "处");
            tv_type.setText(inspectionDet.getCompleteTime());//巡检完成时间
            tv_remark.setText(inspectionDet.getOrderNums() + "条");

            $(R.id.ll_routTime).setVisibility(View.VISIBLE);

            // Each time of 0 or less shows blank instead of a formatted date.
            if (inspectionDet.getRoutTime() > 0) {
                rout_time.setText(DateUtil.format(new Date(inspectionDet.getRoutTime()), "yyyy-MM-dd HH:mm"));//巡检时间
            } else {
                rout_time.setText("");
            }

            if (inspectionDet.getStartTime() > 0) {
                star_time.setText(DateUtil.format(new Date(inspectionDet.getStartTime()), "yyyy-MM-dd HH:mm"));//发起时间
            } else {
                star_time.setText("");
            }

            if (inspectionDet.getPlanEndTime() > 0) {
                plan_end_time.setText(DateUtil.format(new Date(inspectionDet.getPlanEndTime()), "yyyy-MM-dd HH:mm"));//计划结束时间
            } else {
                plan_end_time.setText("");
            }

            // The point list comes from preList in the inspection reply and is shown in the list
            // view.
            InspectionDetAdapter adapter = new InspectionDetAdapter(mA, inspectionDet.getPreList());
            listView.setAdapter(adapter);
        }
    }

    /**
     * Builds the accept dialog with three toggles whose ticks are read from requestBody each time
     * it opens.
     */
    private void showCheckDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mA);
        builder.setTitle("结果评测");
        // The order of these labels must match the indexes 0, 1 and 2 handled in setCheckBody.
        String[] strings = new String[]{"是否合格", "是否及时", "是否重复"};
        boolean[] booleans = new boolean[]{
                "1".equals(requestBody.getIsQualified()),
                "1".equals(requestBody.getIsInTime()),
                "1".equals(requestBody.getIsDelete())
        };
        // Each toggle writes into requestBody immediately, so choices survive a cancel and
        // reappear ticked when the dialog reopens.
        builder.setMultiChoiceItems(strings, booleans, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                setCheckBody(which, isChecked);
            }
        });
        // Cancel only closes the dialog; it does not reset the flags already changed.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm sends the current requestBody through checkOrder.
                checkOrder();
            }
        });
        builder.show();
    }

    /**
     * Maps a toggle index to its CheckBody flag and stores it as "1" for ticked or "0" for not
     * ticked. For example, unticking index 1 sets isInTime to "0".
     */
    private void setCheckBody(int which, boolean isChecked) {
        switch (which) {
            case 0:
                requestBody.setIsQualified(isChecked ? "1" : "0");
                break;
            case 1:
                requestBody.setIsInTime(isChecked ? "1" : "0");
                break;
            case 2:
                requestBody.setIsDelete(isChecked ? "1" : "0");
                break;
        }
    }

    /*
    * 获取工单详情
    * */
    private void getOrderDetails() {
        // Shows the loading dialog; both callbacks below dismiss it.
        mA.showLoadingDialog("");
        // The order id goes into the path, so the general detail endpoint receives the order to
        // fetch.
        HttpHelper.getHelper().get(String.format("/api/workorder/getNoPollingDetail/%s", order.getId()), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                // A reply counts only with status 200 and a non-null result; otherwise the server
                // message is shown as a toast and the page stays empty.
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    orderDetails = JsonUtil.convertJsonToObject(result.getResult(), OrderDetails.class);
                    // Copies the task id into requestBody for the later accept request, then draws
                    // the page.
                    requestBody.setTaskId(orderDetails.getTaskId());
                    bindData();
                } else {
                    mActivity.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mA.dismissLoadingDialog();
                // Transport failure shows a generic fetch-failed toast.
                mActivity.showToast(R.string.toast_get_faild);
            }
        });
    }

    /**
     * Inspection counterpart of getOrderDetails: same loading and error handling, but it parses
     * InspectionDet and draws with bindData2.
     */
    private void getInspectionDetails() {
        mA.showLoadingDialog("");
        HttpHelper.getHelper().get(String.format("/api/workorder/getPlanRoutDetail/%s", order.getId()), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    inspectionDet = JsonUtil.convertJsonToObject(result.getResult(), InspectionDet.class);
                    // The accept button appears only in bindData2, which runs after this line, so
                    // checkOrder always sends a task id set here.
                    requestBody.setTaskId(inspectionDet.getTaskId());
                    bindData2();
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

    //拿到工单详情以外的其他数据，如果是保养，请求保养内容
    private ArrayList<MaintenanceContent> contentList = null;

    /*
    * 验收工单
    * */
    private void checkOrder() {
        // Sends requestBody as a PUT; the task id comes from whichever detail reply arrived.
        mA.showLoadingDialog("");
        HttpHelper.getHelper().put("/api/workorder/check", AppContext.getHeader(), requestBody, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                if (result.getStatusCode() == 200) {
                    // On 200 the page closes through finishFragmentAndRefresh; any other status
                    // shows the server message and leaves the page open.
                    mA.finishFragmentAndRefresh();
                } else {
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mA.dismissLoadingDialog();
                mA.showToast(R.string.toast_do_faild);
            }
        });
    }

    //拿到保养内容
    private void getMaintenanceContent() {
        // Called from bindData for upkeep orders only; the list it stores feeds the remark-row
        // tap.
        HttpHelper.getHelper().get(String.format("/api/workorder/by/getMaintenanceContent/%s", order.getId()), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                if (result.getStatusCode() == 200) {
                    // The parsed list is stored only on status 200; no null-result check is made
                    // here.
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
     * Shared by initData (defaults), the detail callbacks (task id), setCheckBody (flags) and
     * checkOrder (send).
     */
    private CheckBody requestBody;

    /**
     * Views of the rate dialog, assigned afresh on each showDialog_Layout call; save reads
     * edtInput from the latest dialog.
     */
    private EditText edtInput;
    private RadioGroup rg_status;
    private RadioButton rb_run, rb_fix, rb_stop;
    /**
     * Null until a rating is picked; the radio listener writes it and both the confirm check and
     * save read it.
     */
    private String evaluate;//选中的满意度

    /*
    * 评价
    * */
    public void showDialog_Layout() {
        // A new layout is inflated each time, so earlier text and radio picks are not shown again.
        View textEntryView = LayoutInflater.from(mA).inflate(
                R.layout.dialog_evaluate, null);
        edtInput = (EditText) textEntryView.findViewById(R.id.et_ps_desc);
        rg_status = (RadioGroup) textEntryView.findViewById(R.id.rg_status);
        rb_run = (RadioButton) textEntryView.findViewById(R.id.rb_run);
        rb_fix = (RadioButton) textEntryView.findViewById(R.id.rb_fix);
        rb_stop = (RadioButton) textEntryView.findViewById(R.id.rb_stop);

        // Turns the chosen radio id into one of the three CommonEmnu rating codes.
        rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_run://完全解决
                        evaluate = CommonEmnu.EVALUATE_ALL.code;
                        break;

                    case R.id.rb_fix://部分解决
                        evaluate = CommonEmnu.EVALUATE_HALF.code;
                        break;

                    case R.id.rb_stop://未解决
                        evaluate = CommonEmnu.EVALUATE_ZERO.code;
                        break;
                }
            }
        });
        // The confirm button is created with a null listener so that the one set after show can
        // validate without the dialog closing on its own.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mA, android.app.AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("维修工单评价").setView(textEntryView)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.select_background)
                .setPositiveButton("确定", null)
                .setCancelable(true).create();
        dialog.show();
        // getButton works only after show(); this listener replaces the default one, so the dialog
        // stays open when no rating is chosen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one of the three known codes passes; a blank or other value shows a toast
                // asking for a rating.
                if (!BlankUtil.isBlank(evaluate) && (evaluate.equals(CommonEmnu.EVALUATE_ALL.code) || evaluate.equals(CommonEmnu.EVALUATE_HALF.code) || evaluate.equals(CommonEmnu.EVALUATE_ZERO.code))) {
                    save();
                    dialog.dismiss();
                } else {
                    mA.showToast("请选择满意度!");
                }
            }
        });
    }

    /**
     * Builds the rating request from the order's task id, the chosen code and the free text.
     */
    private void save() {
        EvaluateWorkOrderBody e = new EvaluateWorkOrderBody();
        // The task id comes from the list's WorkOrder here, not from the detail reply used by
        // checkOrder.
        e.setTaskId(order.getTaskId());
        e.setIsSatisfied(evaluate);
        // The description may be empty; no length or blank check is made.
        e.setEvaluateDesc(edtInput.getText().toString());

        mA.showLoadingDialog("");
        HttpHelper.getHelper().put("/api/workorder/evaluate", AppContext.getHeader(), e, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                if (result.getStatusCode() == 200) {
                    // On 200 the page closes through finishFragmentAndRefresh; otherwise the
                    // server message is shown and the page stays.
                    mA.finishFragmentAndRefresh();
                } else {
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mA.dismissLoadingDialog();
                mA.showToast(R.string.toast_do_faild);
            }
        });
    }
}

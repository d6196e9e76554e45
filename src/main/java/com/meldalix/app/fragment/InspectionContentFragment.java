/*
 * Shows the inspection contents of one route item and saves what the inspector records. The item
 * comes from the fragment arguments. Offline, its detail is read from the local cache; online, it
 * is fetched with a POST to queryEqContent. bindData fills the list and the equipment status
 * radios. Both paths share inspectionItemDetail, which the status radios and onHiddenChanged
 * change in place. The toolbar save action writes the edited detail to the local database when
 * offline, or sends it with a PUT to saveHandMade when online.
 */
package com.meldalix.app.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.InspectionContentAdapter2;
import com.meldalix.emnu.EqContentResult;
import com.meldalix.emnu.EquipmentStatus;
import com.meldalix.model.Body.GetInspectionContentBody;
import com.meldalix.model.Body.GetInspectionContentListBody;
import com.meldalix.model.Body.SaveInspectionContentBody;
import com.meldalix.model.EqContent;
import com.meldalix.model.InspectionItemDetail;
import com.meldalix.model.RouteObject;
import com.meldalix.model.WorkOrder;
import com.meldalix.service.CacheManager;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class InspectionContentFragment extends XFragment {
    /***
     * 保存按钮
     * */
    private TextView app_project;
    /***
     * 顶部title
     * */
    private TextView app_title;
    /***
     * 状态列
     * */
    private LinearLayout ll_status;
    private Toolbar toolbar;
    /***
     * 设备内容list
     * */
    private RecyclerView recyclerView;
    /**
     * Rebuilt on each status radio change around the same content list, so the new adapter gets
     * the current status.
     */
    InspectionContentAdapter2 adapter;
    private ListView listView;
    /**
     * order and inspectionItem come from the arguments; inspectionItemDetail stays null until the
     * cache or the network returns it.
     */
    private WorkOrder order;
    private RouteObject inspectionItem;
    private InspectionItemDetail inspectionItemDetail;
    private RadioGroup rg_status;
    private RadioButton rb_run;
    private RadioButton rb_stop;
    private RadioButton rb_fix;
    private RadioButton rb_daiji;
    /**
     * From the "xjIsNullContent" argument and only compared with "0": in that case the save checks
     * transcription and fills in a default result.
     */
    private String xjNullButton;
    //是否离线
    private boolean isOffLine;

    public InspectionContentFragment() {
        super(R.layout.fragment_inspection_content);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        app_project = $(R.id.app_project);
        ll_status = $(R.id.ll_status);
        recyclerView = $(R.id.recyclerView);
        listView = $(R.id.listView);
        rg_status = $(R.id.rg_status);
        rb_run = $(R.id.rb_run);
        rb_stop = $(R.id.rb_stop);
        rb_fix = $(R.id.rb_fix);
        rb_daiji = $(R.id.rb_daiji);
    }

    @Override
    public void initData() {
        // True only when the user's offline flag equals 1; this decides both where the detail is
        // loaded from and where it is saved.
        isOffLine = AppContext.getUser_2().getIsOffLine() == 1;
        // Without arguments nothing is loaded, inspectionItemDetail stays null and the save action
        // does nothing.
        if (getArguments() != null) {
            order = (WorkOrder) getArguments().getSerializable("order");
            inspectionItem = (RouteObject) getArguments().getSerializable("inspectionItem");
            xjNullButton = getArguments().getString("xjIsNullContent");

            if (isOffLine) {
                // A cache miss gives null; bindData is still called below and then does nothing.
                inspectionItemDetail = CacheManager.getInspectionItemDetail(inspectionItem);
                if (inspectionItemDetail != null) {
                    List<EqContent> contentList = inspectionItemDetail.getEqContentArrayList();
                    if (contentList != null && !contentList.isEmpty()) {
                        for (EqContent e : contentList) {
                            // Cached contents take contentId as their id; the offline save later
                            // matches stored rows by contentId too.
                            e.setId(e.getContentId());
                        }
                    }
                }
                bindData();
            } else {
                // The load is asynchronous; bindData runs from the response callback.
                getOrderContent();
            }
        }
    }

    @Override
    public void bindViews() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mA.onBackPressed();
            }
        });
        app_project.setText("保存");
        app_project.setCompoundDrawables(null, null, null, null);
        app_project.setVisibility(View.VISIBLE);
        app_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the click until a detail has loaded, including after a failed or empty
                // load.
                if (inspectionItemDetail == null) {
                    return;
                }
                if (inspectionItemDetail.getInspectionEquipmentContents() != null) {
                    // A running (INUSE) item with any content flagged for transcription ("Y", any
                    // case) but no recorded data blocks the save. This is checked for every
                    // content before any is defaulted or time-stamped.
                    if ("0".equals(xjNullButton) && EquipmentStatus.INUSE.code.equals(inspectionItemDetail.getStatus())) {
                        for (EqContent e : inspectionItemDetail.getInspectionEquipmentContents()) {
                            if ("Y".equalsIgnoreCase(e.getIsTranscribing()) && TextUtils.isEmpty(e.getTranscribingData())) {
                                mA.showToast("请先完成巡检");
                                return;
                            }
                        }
                    }
                    // For example, a content with result 0 and endTime 0 saved at time T leaves
                    // with NORMAL and T when xjNullButton is "0". A content already marked
                    // ABNORMAL through onHiddenChanged keeps that value.
                    for (EqContent e : inspectionItemDetail.getInspectionEquipmentContents()) {
                        //验证是否完成不设为异常
                        if ("0".equals(xjNullButton)) {
                            if (e.getResult() == 0) {
                                e.setResult(EqContentResult.NORMAL.value);
                            }
                        }
                        // Stamping endTime applies whatever xjNullButton holds; an endTime that is
                        // already set is kept.
                        if (e.getEndTime() == 0) {
                            e.setEndTime(System.currentTimeMillis());
                        }
                    }

                }
                if (isOffLine) {
                    try {
                        // The detail is tagged with the order, route and item ids before it is
                        // written, so it is stored together with those ids.
                        inspectionItemDetail.setOrderId(order.getId());
                        inspectionItemDetail.setRouteId(inspectionItem.getRouteId());
                        inspectionItemDetail.setItemId(inspectionItem.getRouteObjectId());
                        AppContext.dbUtils.save(inspectionItemDetail);
                        // Only endTime, result and transcribingData are copied from the edited contents
                        // onto the stored rows matched by contentId. Other fields in the stored
                        // rows stay as they were.
                        List<EqContent> contentList = AppContext.dbUtils.findAll(Selector.from(EqContent.class)
                                .where("orderId", "=", inspectionItem.getOrderId())
                                .and("routeId", "=", inspectionItem.getRouteId())
                                .and("itemId", "=", inspectionItem.getRouteObjectId()));
                        // Each stored row is compared with every edited content. Rows with no
                        // match keep their values. If two edited contents share a contentId, the
                        // later one wins.
                        for (EqContent e : contentList) {
                            for (EqContent ec : inspectionItemDetail.getInspectionEquipmentContents()) {
                                if (e.getContentId() == ec.getContentId()) {
                                    e.setEndTime(ec.getEndTime());
                                    e.setResult(ec.getResult());
                                    e.setTranscribingData(ec.getTranscribingData());
                                }
                            }
                        }
                        AppContext.dbUtils.updateAll(contentList);
                        // The route item is marked "Y" and takes the chosen equipment status
                        // before it is updated, and only then is the screen closed.
                        inspectionItem.setStatus("Y");
                        inspectionItem.setEqStatus(inspectionItemDetail.getStatus());
                        AppContext.dbUtils.update(inspectionItem);
                        mA.finishFragmentAndRefresh();
                    } catch (DbException e) {
                        L.e(e.getMessage());
                        mA.showToast(R.string.toast_do_faild);
                    }
                } else {
                    // The single detail goes to the server as a one-element handMadeList.
                    SaveInspectionContentBody body = new SaveInspectionContentBody();
                    List<InspectionItemDetail> detailList = new ArrayList<>();
                    detailList.add(inspectionItemDetail);
                    body.setHandMadeList(detailList);
                    saveEqContent(body);
                }
            }
        });
        if (inspectionItem != null) {
            if (inspectionItem.getObjectName().length() > 18) {
                app_title.setText(inspectionItem.getObjectName());
            } else {
                app_title.setText(inspectionItem.getObjectName());
            }
        }

        // Only the layout manager is set here; bindData attaches the adapter, which may be later
        // if it waits for the network.
        recyclerView.setLayoutManager(new LinearLayoutManager(mA));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // -1 is the default, used when the key is absent. For example, a stored 2 marks the
            // third content ABNORMAL. The key is then removed, so the mark is applied once per
            // value put into the bundle.
            int exceptionPosition = mA.getBundle().getInt("exceptionPosition", -1);
            if (exceptionPosition > -1) {
                inspectionItemDetail.getInspectionEquipmentContents().get(exceptionPosition)
                        .setResult(EqContentResult.ABNORMAL.value);
                mA.getBundle().remove("exceptionPosition");
            }
        }
    }

    /**
     * Moves the loaded list from eqContentArrayList to inspectionEquipmentContents and clears the
     * former, so later code reads only inspectionEquipmentContents. It returns without effect when
     * no detail is present.
     */
    private void bindData() {
        if (inspectionItemDetail != null) {
            inspectionItemDetail.setInspectionEquipmentContents(inspectionItemDetail.getEqContentArrayList());
            inspectionItemDetail.setEqContentArrayList(null);
            // Items of objectType 2 hide the status row and get no radio listener, so their status
            // stays as loaded.
            if (inspectionItem.getObjectType() == 2) {
                ll_status.setVisibility(View.GONE);
            } else {
                ll_status.setVisibility(View.VISIBLE);
                // A status that matches none of the four codes checks the run radio, but the
                // stored status stays unchanged until a radio is changed.
                if (EquipmentStatus.INUSE.code.equals(inspectionItemDetail.getStatus())) {
                    rb_run.setChecked(true);
                } else if (EquipmentStatus.BROKEN.code.equals(inspectionItemDetail.getStatus())) {
                    rb_fix.setChecked(true);
                } else if (EquipmentStatus.STOP.code.equals(inspectionItemDetail.getStatus())) {
                    rb_stop.setChecked(true);
                } else if (EquipmentStatus.WAIT.code.equals(inspectionItemDetail.getStatus())) {
                    rb_daiji.setChecked(true);
                } else {
                    rb_run.setChecked(true);
                }
                // The listener is attached after the initial check, so preselecting a radio does
                // not rewrite the status or rebuild the adapter.
                rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each case stores the matching EquipmentStatus code and rebuilds the
                        // adapter over the same content list.
                        switch (checkedId) {
                            case R.id.rb_run:
                                inspectionItemDetail.setStatus(EquipmentStatus.INUSE.code);
                                adapter = new InspectionContentAdapter2(inspectionItemDetail.getInspectionEquipmentContents(), inspectionItemDetail.getStatus(), inspectionItemDetail.getEqCode(), inspectionItem.getObjectType());
                                recyclerView.setAdapter(adapter);

                                break;
                            case R.id.rb_fix:
                                inspectionItemDetail.setStatus(EquipmentStatus.BROKEN.code);
                                adapter = new InspectionContentAdapter2(inspectionItemDetail.getInspectionEquipmentContents(), inspectionItemDetail.getStatus(), inspectionItemDetail.getEqCode(), inspectionItem.getObjectType());
                                recyclerView.setAdapter(adapter);

                                break;
                            case R.id.rb_stop:
                                inspectionItemDetail.setStatus(EquipmentStatus.STOP.code);
                                adapter = new InspectionContentAdapter2(inspectionItemDetail.getInspectionEquipmentContents(), inspectionItemDetail.getStatus(), inspectionItemDetail.getEqCode(), inspectionItem.getObjectType());
                                recyclerView.setAdapter(adapter);

                                break;
                            case R.id.rb_daiji:
                                inspectionItemDetail.setStatus(EquipmentStatus.WAIT.code);
                                adapter = new InspectionContentAdapter2(inspectionItemDetail.getInspectionEquipmentContents(), inspectionItemDetail.getStatus(), inspectionItemDetail.getEqCode(), inspectionItem.getObjectType());
                                recyclerView.setAdapter(adapter);

                                break;
                        }
                    }
                });
            }
            // The first adapter uses the status as loaded.
            adapter = new InspectionContentAdapter2(inspectionItemDetail.getInspectionEquipmentContents(), inspectionItemDetail.getStatus(), inspectionItemDetail.getEqCode(), inspectionItem.getObjectType());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Requests one item's contents by order id, object code and object type, wrapped in a
     * one-element list. The loading dialog is dismissed in both callbacks.
     */
    private void getOrderContent() {
        GetInspectionContentBody body = new GetInspectionContentBody();
        body.setOrderId(order.getId());
        body.setObjectCode(inspectionItem.getObjectCode());
        body.setObjectType(inspectionItem.getObjectType());
        List<GetInspectionContentBody> list = new ArrayList<>();
        list.add(body);
        GetInspectionContentListBody listBody = new GetInspectionContentListBody();
        listBody.setEqContentList(list);
        mA.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workorder/queryEqContent", AppContext.getHeader(),
                listBody, new MeldalixHttpResponseHandler(mA) {

                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        // Only a 200 status with a non-null result is parsed. The first detail in
                        // the list is used and any others are ignored; an empty list or any other
                        // status shows the server message.
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            List<InspectionItemDetail> detailList = JsonUtil.convertJsonToList(result.getResult(), InspectionItemDetail.class);
                            if (detailList != null && !detailList.isEmpty()) {
                                inspectionItemDetail = detailList.get(0);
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
                        // Network failure only shows a toast; inspectionItemDetail stays null, so
                        // save stays inert.
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                });
    }

    /**
     * A 200 response closes the fragment and refreshes the previous one. Any other status shows
     * the server message and keeps the edits on screen.
     */
    private void saveEqContent(SaveInspectionContentBody body) {
        mA.showLoadingDialog("");
        HttpHelper.getHelper().put("/api/workorder/saveHandMade", AppContext.getHeader(),
                body, new MeldalixHttpResponseHandler(mA) {

                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        if (result.getStatusCode() == 200) {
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

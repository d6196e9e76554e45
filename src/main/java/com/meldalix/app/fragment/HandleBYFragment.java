/*
 * Shows one maintenance work order and lets the worker accept it, attach a photo and submit the
 * checked maintenance items and materials. initData picks the data source. In offline mode it
 * copies the cached order into an OrderDetails and loads cached content. Otherwise getOrderDetails
 * and getMaintenanceContent run as two chained HTTP calls. Both paths end in bindData, which, for
 * orders in the HANDLE status, shows either an accept button or, via initHandle, a submit button.
 * A photo flows from showDialog through onActivityResult into cameraVo and is previewed in
 * onResume; submitting saves to the cache when offline without network, or posts to the server
 * otherwise.
 */
package com.meldalix.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.Body.HandleBYBody;
import com.meldalix.model.Body.OffLineOder;
import com.meldalix.model.MaintenanceContent;
import com.meldalix.model.Material;
import com.meldalix.model.OrderDetails;
import com.meldalix.model.WorkOrder;
import com.meldalix.service.CacheManager;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.Model.CameraVo;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HandleBYFragment extends XFragment implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView app_title, app_project, tv_title, tv_type, tv_device, star_time, plan_end_time,tv_content;
    private ImageView iv_photo, iv_take_photo;

    private OrderDetails orderDetails;
    /**
     * Cached offline order, assigned only in initData's offline branch; the offline accept and
     * offline save paths read it, so they rely on that branch having run.
     */
    private OffLineOder o;
    /**
     * Work order passed in the "order" argument; its status decides in bindData whether the page
     * is actionable, and its id keys the online detail request.
     */
    private WorkOrder order;
    /**
     * Picked or captured photo; if it is still non-null and holds a picture at submit time, the
     * multipart upload path is used instead of the plain JSON post.
     */
    private CameraVo cameraVo;
    /**
     * Rebuilt on each online submit in initHandle and then read by handleOrder or uploadImage.
     */
    private HandleBYBody requestBody;
    /**
     * Maintenance items, from the cache or the server; submitting requires at least one item whose
     * status is 1.
     */
    private ArrayList<MaintenanceContent> contentList;
    /**
     * Starts empty and is handed to MaintenanceContentFragment; it is sent with the submit, and
     * offline each entry is stamped with the order id before caching.
     */
    private ArrayList<Material> materialList = new ArrayList<>();
    /**
     * Set when an album pick or camera capture is launched and cleared after every
     * onActivityResult, so unrelated results fall through to super.
     */
    private boolean changingHeadimg;

    public HandleBYFragment() {
        super(R.layout.fragment_handle_by);
        // The shared OrderListFragment.openedOrder field is cleared whenever this fragment is
        // constructed, before any arguments are read.
        if (OrderListFragment.openedOrder != null)
            OrderListFragment.openedOrder = null;
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        app_project = $(R.id.app_project);
        tv_title = $(R.id.tv_title);
        tv_type = $(R.id.tv_type);
        tv_device = $(R.id.tv_device);
        iv_photo = $(R.id.iv_photo);
        star_time = $(R.id.star_time);
        plan_end_time = $(R.id.plan_end_time);
        iv_take_photo = $(R.id.iv_take_photo);
        tv_content = $(R.id.tv_content);
    }

    /**
     * True when the current user's IsOffLine flag equals 1; read once in initData and then used by
     * the accept and submit paths.
     */
    protected boolean isOffLine = false;

    @Override
    public void initData() {
        isOffLine = (AppContext.getUser_2().getIsOffLine() == 1);
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = (WorkOrder) bundle.getSerializable("order");
            // Offline: rebuild the details object field by field from the cached order, since no
            // detail request is made.
            if (isOffLine) {
                o = CacheManager.getOffLineOderByTaskId(order.getTaskId());
                orderDetails = new OrderDetails();
                orderDetails.setOrderId(o.getOrderId());
                orderDetails.setTaskId(o.getTaskId());
                orderDetails.setTitle(o.getTitle());
                orderDetails.setStartTime(o.getStartTime());
                orderDetails.setPlanEndTime(o.getPlanEndTime());
                orderDetails.setEqCode(o.getEqCode());
                orderDetails.setEqName(o.getEqName());
                orderDetails.setStatus(o.getStatus());
                orderDetails.setTypeName(o.getMtTypeName());
                orderDetails.setImageOne(o.getImageOne());
                orderDetails.setProjectCode(o.getProjectCode());
                orderDetails.setAcceptTime(o.getAcceptTime());
                // The start time shows only the date, while the planned end shows date and
                // minutes; a non-positive end time is treated as unset and shown blank.
                star_time.setText(DateUtil.format(new Date(orderDetails.getStartTime()), "yyyy-MM-dd"));
                if (orderDetails.getPlanEndTime() > 0)
                    plan_end_time.setText(DateUtil.format(new Date(orderDetails.getPlanEndTime()), "yyyy-MM-dd HH:mm"));
                else plan_end_time.setText("");
                contentList = (ArrayList<MaintenanceContent>) CacheManager.getBYContent(o.getOrderId());
                // A photo saved earlier with the offline order is shown again, and tapping it
                // opens the large view.
                if (!TextUtils.isEmpty(o.getImageTwo())) {
                    Uri mUri;
                    // Above API 24 the file is wrapped with FileProvider using the authority
                    // packageName + ".provider", e.g. "com.example" gives "com.example.provider";
                    // otherwise a plain file Uri is used.
                    if (Build.VERSION.SDK_INT > 24) {
                        mUri = FileProvider.getUriForFile(
                                mA,
                                mA.getApplicationContext().getPackageName() + ".provider", new File(o.getImageTwo()));
                    } else {
                        mUri = Uri.fromFile(new File(o.getImageTwo()));
                    }
                    Picasso.with(mA).load(mUri.toString()).fit().into(iv_photo);
                    iv_photo.setOnClickListener(new ToBigImageClickListener(mA, mUri.toString(), 0));
                }
                // Offline binding happens at once, whereas the online path only binds after both
                // requests succeed.
                bindData();
            } else getOrderDetails();
        }
    }

    @Override
    public void bindViews() {
        app_title.setText("保养处理详情");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });
        // Reads order, so the "order" argument must have been supplied.
        tv_title.setText(order.getTitle());
    }

    /**
     * 绑定控件
     */
    private void bindData() {
        // Skipped while details are still missing, e.g. after a failed detail request.
        if (orderDetails != null) {
            tv_type.setText(orderDetails.getTypeName());
            tv_device.setText(orderDetails.getEqName());
            tv_content.setText(orderDetails.getContent());

            // Action controls appear only for orders whose status matches HANDLE; in other states
            // only the details row reacts.
            if (OrderStatus.HANDLE.code.equals(order.getStatus())) {
                iv_take_photo.setVisibility(View.GONE);
                app_project.setCompoundDrawables(null, null, null, null);
                app_project.setVisibility(View.VISIBLE);
                // A blank accept time means the order has not been accepted yet, so the toolbar
                // button becomes an accept button.
                if (BlankUtil.isBlank(orderDetails.getAcceptTime())) {
                    mA.showToast(R.string.acception_order_title);
                    app_project.setText("接单");
                    app_project.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isOffLine) {
                                // Offline acceptance is recorded locally and in the cache first,
                                // so it holds even without network; the server is told only if a
                                // connection is available, otherwise the page goes straight to
                                // handling.
                                o.setAcceptTime(com.meldalix.utils.DateUtil.getCurrentDateStr());
                                orderDetails.setAcceptTime(o.getAcceptTime());
                                CacheManager.acceptXjOrder(o);
                                if (NetUtil.isNetworkAvailable(mA))
                                    accptionOrder();
                                else
                                    initHandle();
                            } else
                                accptionOrder();
                        }
                    });
                } else initHandle();
            }
            // The details row opens the content page whether or not the order is actionable.
            $(R.id.ll_details).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_take_photo:
                showDialog();
                break;
            case R.id.ll_details:
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderDetails", orderDetails);
                // pageEnable tells the content page whether the order has been accepted, i.e.
                // whether its accept time is non-blank.
                if (BlankUtil.isBlank(orderDetails.getAcceptTime())) bundle.putBoolean("pageEnable", false);
                else bundle.putBoolean("pageEnable", true);
                bundle.putSerializable("maintenanceContentList", contentList);
                bundle.putSerializable("materialList", materialList);
                mA.nextFragment(new MaintenanceContentFragment(), bundle);
                break;
        }
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mA);
        // Item index 0 picks from the album and index 1 opens the camera; the handler below
        // branches on that index.
        String[] items = new String[]{"从相册中选择", "打开相机拍摄"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    changingHeadimg = true;
                    // 选择本地照片
                    Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                    getAlbum.setType("image/*");
                    if (Build.VERSION.SDK_INT > 24) {
                        getAlbum.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        getAlbum.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    // Request code 111 is the one onActivityResult checks for album results.
                    startActivityForResult(getAlbum, 111);// 访问本地
                } else if (which == 1) {
                    changingHeadimg = true;
                    // The camera helper returns the CameraVo with its target path when it is
                    // launched, so onActivityResult has nothing to fill in for request code 222.
                    cameraVo = MediaUtil.useCameraForSeven(mA, 222, "meldalix/image/", System.currentTimeMillis() + "");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results of a pick this fragment started are handled; everything else
        // goes to the superclass.
        if (changingHeadimg && resultCode == Activity.RESULT_OK) {
            if (requestCode == 111 && data != null) {//相册
                // Below API 24 the CameraVo is built from the real path and the returned Uri;
                // otherwise the real path is resolved and wrapped in a FileProvider Uri with the
                // same ".provider" authority as above.
                if (Build.VERSION.SDK_INT < 24)
                    cameraVo = new CameraVo(MediaUtil.getImageFileFromUri(mA, data.getData()), data.getData());
                else {
                    if (cameraVo == null)
                        cameraVo = new CameraVo();
                    cameraVo.setRealPath(MediaUtil.getImageFileFromUri(mA, data.getData()));
                    cameraVo.setUri(FileProvider.getUriForFile(
                            mA,
                            mA.getApplicationContext().getPackageName() + ".provider", new File(cameraVo.getRealPath())));
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Reset on every result, including cancelled ones, so a later unrelated result is not
        // mistaken for a photo.
        changingHeadimg = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mA != null && cameraVo != null) {
            // A positive request code from the activity means a pick or capture was started;
            // clearRequestInfo afterwards stops the preview from repeating on the next resume.
            if (mA.getRequestCode() > 0) {//已经成功的打开相机或者相册
                MediaUtil.getSmallPicture(MediaUtil.getPathByUrl(cameraVo.getUri())
                        , 256, 256);
                Picasso.with(mA).load(cameraVo.getUri().toString()).fit().into(iv_photo);
                mA.clearRequestInfo();
                // The click listener is replaced so the large view shows the new photo rather than
                // an older cached one.
                iv_photo.setOnClickListener(new ToBigImageClickListener(mA, cameraVo.getUri().toString(), 0));
            }
        }
    }

    /**
     * 获取工单详情
     */
    private void getOrderDetails() {
        // The loading dialog stays open across both chained requests and is dismissed on any
        // failure here or when the content request finishes.
        mA.showLoadingDialog("");
        HttpHelper.getHelper().get(String.format("/api/workorder/getNoPollingDetail/%s", order.getId()),
                AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            orderDetails = JsonUtil.convertJsonToObject(result.getResult(), OrderDetails.class);
                            // The order id is taken from the passed order, because
                            // getMaintenanceContent builds its URL from orderDetails.getOrderId().
                            orderDetails.setOrderId(order.getId());
                            star_time.setText(DateUtil.format(new Date(orderDetails.getStartTime()), "yyyy-MM-dd"));
                            if (orderDetails.getPlanEndTime() > 0)
                                plan_end_time.setText(DateUtil.format(new Date(orderDetails.getPlanEndTime()), "yyyy-MM-dd HH:mm"));
                            else plan_end_time.setText("");
                            // Loads the content list next; binding waits until that list arrives.
                            getMaintenanceContent();
                        } else {
                            mA.dismissLoadingDialog();
                            mActivity.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int statusCode) {
                        mA.dismissLoadingDialog();
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                });
    }

    private void getMaintenanceContent() {
        HttpHelper.getHelper().get(String.format("/api/workorder/by/getMaintenanceContent/%s", orderDetails.getOrderId()),
                AppContext.getHeader(),
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        // Only a 200 status parses the list and binds the page; otherwise the page
                        // stays unbound and the server message is shown.
                        if (result.getStatusCode() == 200) {
                            contentList = (ArrayList<MaintenanceContent>) JsonUtil.convertJsonToList(result.getResult(),
                                    MaintenanceContent.class);
                            bindData();
                        } else
                            mA.showToast(result.getMessage());
                    }

                    @Override
                    public void onFailed(int statusCode) {
                        mA.dismissLoadingDialog();
                        mA.showToast(R.string.toast_get_faild);
                    }
                });
    }

    /**
     * 无文件时处理保养工单
     */
    private void handleOrder(final long taskId) {
        // Posts requestBody to the dispose path built from the maintenance order type's pinyin
        // value, used when no photo is attached.
        HttpHelper.getHelper().post(String.format("/api/workorder/%s/dispose", OrderType.BY.pinyin), AppContext.getHeader(), requestBody, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (result.getStatusCode() == 200) {
                    // After a successful submit the cached offline copy is deleted so it is not
                    // submitted again later.
                    if (isOffLine)
                        CacheManager.delOrder(taskId);
                    mActivity.showToast(R.string.toast_do_success);
                    mA.finishFragmentAndRefresh();
                } else
                    mActivity.showToast(result.getMessage());
            }

            @Override
            public void onFailed(int statusCode) {
                mActivity.dismissLoadingDialog();
                mActivity.showToast(R.string.toast_do_faild);
            }
        });
    }

    /**
     * 携带文件时处理保养工单
     */
    private void uploadImage(final long taskId) {
        // Uses the real path of the photo picked or captured earlier; uploadImage is only called
        // when cameraVo is non-null.
        File file = new File(cameraVo.getRealPath());
        String aa, s;
        // Null lists are sent as empty strings rather than JSON text; otherwise each list is
        // serialised to JSON for its form field.
        if (requestBody.getMaintenanceContentList() == null)
            aa = "";
        else
            aa = JsonUtil.convertObjectToJson(requestBody.getMaintenanceContentList());

        if (requestBody.getList() == null)
            s = "";
        else s = JsonUtil.convertObjectToJson(requestBody.getList());

        // The form carries the step name, the "BY" file type, the task id, both JSON lists and the
        // image part built from the file.
        MultipartBody requestImageBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("step", "maintenanceman_proce")
                .addFormDataPart("fileType", "BY")
                .addFormDataPart("taskId", String.valueOf(requestBody.getTaskId()))
                .addFormDataPart("materials", s)
                .addFormDataPart("maintenanceContents", aa)
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        // The photo path always posts to this endpoint, whether or not isOffLine is set.
        HttpHelper.getHelper().post("/api/workorder/offLine/by/dispose", AppContext.getHeader(), requestImageBody, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (result.getStatusCode() == 200) {
                    if (isOffLine)
                        CacheManager.delOrder(taskId);
                    mActivity.showToast(R.string.toast_do_success);
                    mA.finishFragmentAndRefresh();
                } else
                    mActivity.showToast(result.getMessage());
            }

            @Override
            public void onFailed(int statusCode) {
                mA.dismissLoadingDialog();
                mA.showToast(R.string.toast_do_faild);
            }
        });
    }

    /**
     * 接单
     */
    private void accptionOrder() {
        // Builds the body {"workList": [{"id": orderId}]}, a one-element list holding this order.
        Map<String, List<Map<String, Object>>> map = new HashMap<>();
        Map<String, Object> m = new HashMap<>();
        m.put("id", orderDetails.getOrderId());
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(m);
        map.put("workList", list);

        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workorder/acceptionOrder", AppContext.getHeader(),
                map, new MeldalixHttpResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        if (result.getStatusCode() == 200) {
                            // On success the accept time is set locally to now, so the details
                            // page later opens with pageEnable true, and the page moves into
                            // handling mode.
                            orderDetails.setAcceptTime(com.meldalix.utils.DateUtil.getCurrentDateStr());
                            mActivity.showToast(R.string.toast_do_success);
                            initHandle();
                        } else
                            mActivity.showToast(result.getMessage());
                    }

                    @Override
                    public void onFailed(int statusCode) {
                        mActivity.dismissLoadingDialog();
                        mActivity.showToast(R.string.toast_do_faild);
                    }
                });
    }

    /**
     * Switches the page into handling mode: the photo button becomes visible and the toolbar
     * button now submits.
     */
    private void initHandle() {
        iv_take_photo.setVisibility(View.VISIBLE);
        iv_take_photo.setOnClickListener(this);
        app_project.setText("提交");
        app_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showLoadingDialog("");

                // Submitting is refused when there are no maintenance items at all.
                if (BlankUtil.isBlank(contentList)) {
                    mActivity.showToast(R.string.no_label_by_content);
                    mActivity.dismissLoadingDialog();
                    return;
                }
                // It is also refused unless at least one item has status 1; the loop stops at the
                // first match.
                boolean flag = false;
                for (MaintenanceContent mc : contentList) {
                    if (mc.getStatus() == 1) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    mActivity.showToast(R.string.no_choose_by_content);
                    mActivity.dismissLoadingDialog();
                } else {
                    // A camera shot that was cancelled counts as no photo.
                    if (cameraVo != null && !MediaUtil.hasPicture(cameraVo))
                        cameraVo = null;
                    // Offline without network the result is kept in the cache and the server is
                    // not contacted.
                    if (isOffLine && !NetUtil.isNetworkAvailable(mA)) {
                        if (cameraVo != null)
                            o.setImageTwo(cameraVo.getRealPath());
                        // Each material gets the order id as a string so the cached rows can be
                        // tied to this order.
                        if (materialList != null && materialList.size() > 0) {
                            for (Material m : materialList) {
                                m.setOrderId(String.valueOf(o.getOrderId()));
                            }
                            CacheManager.saveMaterial(materialList);
                        }
                        if (contentList != null && contentList.size() > 0)
                            CacheManager.updateBYContentsList(contentList);
                        // Marking the cached order CHECK records that handling is done, and the
                        // page then closes as if the submit had succeeded.
                        o.setStatus(OrderStatus.CHECK.code);
                        CacheManager.updateOffLineOder(o);
                        mActivity.showToast(R.string.toast_do_success);
                        mActivity.dismissLoadingDialog();
                        mA.finishFragmentAndRefresh();
                    } else {
                        // Online, or offline with network, the request body is assembled from the
                        // task id, the materials and the content list.
                        requestBody = new HandleBYBody();
                        requestBody.setTaskId(orderDetails.getTaskId());
                        requestBody.setList(materialList);
                        requestBody.setMaintenanceContentList(contentList);
                        // With no usable photo a plain JSON post is made; otherwise the multipart
                        // upload carries the image.
                        if (cameraVo == null)
                            handleOrder(orderDetails.getTaskId());
                        else
                            uploadImage(orderDetails.getTaskId());
                    }
                }
            }
        });
    }
}

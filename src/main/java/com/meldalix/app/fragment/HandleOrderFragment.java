/*
 * Screen for processing one work order, either accepting it or submitting its handling result.
 * Order details come from the local offline cache when the user is in offline mode, otherwise from
 * the server, and bindData fills the views from them. The action button accepts the order when no
 * accept time is set, and otherwise submits. A submit is saved locally when offline without
 * network, posted as JSON when there is no photo, or posted as multipart with the image. Type and
 * device picked on other screens come back through the activity's shared bundle in
 * onHiddenChanged, photos through onActivityResult and onResume, and the submit handler reads that
 * shared state from the fields.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.equipment.RfidFragment;
import com.meldalix.emnu.MachineType;
import com.meldalix.emnu.OrderPageType;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.emnu.TypeCode;
import com.meldalix.model.Body.HandleOrderBody;
import com.meldalix.model.Body.OffLineOder;
import com.meldalix.model.Material;
import com.meldalix.model.OrderDetails;
import com.meldalix.model.Project;
import com.meldalix.model.WorkOrder;
import com.meldalix.service.CacheManager;
import com.meldalix.tree.Node;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.StringUtils;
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

/**
 * 处理工单
 */
public class HandleOrderFragment extends XFragment implements View.OnClickListener {

    /**
     * Set just before the gallery or camera is launched and cleared after every result, so
     * onActivityResult only treats a result as a photo pick while a pick is pending.
     */
    private boolean changingHeadimg;
    /**
     * Photo chosen for the submit; null means the JSON request without an image is used.
     */
    private CameraVo cameraVo;
    private ImageView iv_photo;
    /**
     * Device chosen by the user; when null, the order's existing device code is kept.
     */
    private Node node;
    private WorkOrder order;
    private Toolbar toolbar;
    /**
     * Consumables for the order; sent with the request, or stored in the cache with the order id
     * when saved offline.
     */
    private ArrayList<Material> materialList = new ArrayList<>();
    private EditText et_remark;
    private TextView tv_device;
    private TextView tv_type;
    private ArrayList<Long> ids;
    private HandleOrderBody requestBody;
    private TextView star_time;
    private TextView plan_end_time;
    private OrderDetails orderDetails;
    private TextView tv_title;
    private TextView app_title;
    private TextView app_project;
    /**
     * True when the logged-in user's offline flag equals 1; it decides where details load from and
     * whether cached orders are updated or deleted.
     */
    protected boolean isOffLine = false;
    /**
     * Type picked in ComBoxFragment; submit is refused while it is null.
     */
    private Project repairsType;
    /**
     * Cached offline record for this order, read by task id; only set in offline mode.
     */
    private OffLineOder o;
    private TextView wx_type;

    /**
     * The static OrderListFragment.openedOrder is cleared whenever this screen is created.
     */
    public HandleOrderFragment() {
        super(R.layout.fragment_order_handle);
        if (OrderListFragment.openedOrder != null) {
            OrderListFragment.openedOrder = null;
        }

    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        app_project = $(R.id.app_project);
        tv_title = $(R.id.tv_title);
        tv_type = $(R.id.tv_type);
        tv_device = $(R.id.tv_device);
        et_remark = $(R.id.et_remark);
        iv_photo = $(R.id.iv_photo);
        star_time = $(R.id.star_time);
        plan_end_time = $(R.id.plan_end_time);
        wx_type = $(R.id.wx_type);
    }

    @Override
    public void initData() {
        // The offline decision is made once here from the user profile, not from the current
        // network state.
        isOffLine = AppContext.getUser_2().getIsOffLine() == 1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            order = (WorkOrder) arguments.getSerializable("order");
            ids = (ArrayList<Long>) arguments.getSerializable("distributeIds");
            if (isOffLine) {
                // The cached record's fields are copied into a new OrderDetails so that bindData
                // and the click handlers read the same object in both modes.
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
                orderDetails.setProjectCode(o.getProjectCode());
                orderDetails.setAcceptTime(o.getAcceptTime());

                // Remark and type name are restored only in offline mode, because only the cache
                // holds values saved from an earlier edit.
                et_remark.setText(o.getRemark());
                tv_type.setText(o.getMtTypeName());

                // An image path saved offline is shown again; above API level N the file is
                // wrapped through a FileProvider with authority package name plus ".provider", and
                // at N or below a plain file Uri is used.
                if (!TextUtils.isEmpty(o.getImageTwo())) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(mA, mA.getApplicationContext().getPackageName() + ".provider", new File(o.getImageTwo()));
                    } else {
                        uri = Uri.fromFile(new File(o.getImageTwo()));
                    }
                    Picasso.with(mA).load(uri.toString()).fit().into(iv_photo);
                    // Tapping the photo opens it full size with the same Uri string.
                    iv_photo.setOnClickListener(new ToBigImageClickListener(mA, uri.toString(), 0));
                }
                bindData();
            } else {
                getOrderDetails();
            }
        }
    }

    private void getOrderDetails() {
        mA.showLoadingDialog("");
        // Loads the details of the order by its id, inserted into the path; bindData runs only
        // after a successful parse, so the views stay empty on failure.
        HttpHelper.getHelper().get(String.format("/api/workorder/getNoPollingDetail/%s", order.getId()),
                AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        // A 200 status with an empty result still counts as failure and shows the
                        // server message.
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            orderDetails = JsonUtil.convertJsonToObject(result.getResult(), OrderDetails.class);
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

    /**
     * Fills the views from orderDetails and sets up the action button for the current state of the
     * order.
     */
    private void bindData() {
        if (StringUtils.notEmpty(orderDetails.getEqName())) {
            tv_device.setText(orderDetails.getEqName());
        } else {
            tv_device.setText("");
        }
        // A plan end time of zero or less is taken as not set and shown blank, e.g. 0 gives ""
        // instead of a 1970 date.
        if (orderDetails.getPlanEndTime() > 0) {
            plan_end_time.setText(DateUtil.format(new Date(orderDetails.getPlanEndTime()), "yyyy-MM-dd HH:mm"));
        } else {
            plan_end_time.setText("");
        }

        tv_title.setText(orderDetails.getTitle());
        star_time.setText(DateUtil.format(new Date(orderDetails.getStartTime()), "yyyy-MM-dd HH:mm"));
        // The action button is only set up while the order's status equals the HANDLE code; in
        // other states it keeps its layout state.
        if (OrderStatus.HANDLE.code.equals(order.getStatus())) {
            app_project.setCompoundDrawables(null, null, null, null);
            app_project.setVisibility(View.VISIBLE);
            // A blank accept time means the order has not been accepted yet, so the button
            // accepts; once accepted it submits.
            if (BlankUtil.isBlank(orderDetails.getAcceptTime())) {
                //给接单按钮初始化
                mA.showToast(R.string.acception_order_title);
                app_project.setText("接单");
                app_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isOffLine) {//离线
                            // Offline accept stores the current time in the cached record first,
                            // so the order counts as accepted locally even without network.
                            o.setAcceptTime(com.meldalix.utils.DateUtil.getCurrentDateStr());
                            CacheManager.acceptXjOrder(o);
                            //有网，进行接单接口调用，
                            if (NetUtil.isNetworkAvailable(mA)) {
                                // The server is only called when a network is available; either
                                // way the screen closes right after, without waiting for the
                                // reply.
                                accptionOrder();
                            }
                            //无网，只保存本地状态，不用给后端进行调用
                            mA.finishFragmentAndRefresh();
                        } else {
                            // Online mode depends on the server call alone; the screen closes only
                            // when that call succeeds.
                            accptionOrder();
                        }
                    }
                });
            } else {
                app_project.setText("提交");
                app_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: type first, then device, so a missing type is
                        // reported even when the device is also missing.
                        if (repairsType == null) {
                            mActivity.showToast(R.string.toast_type_cant_empty);
                            return;
                        }
                        // A device is enough if either one was picked now or the order already has
                        // a device code.
                        if (node == null && StringUtils.empty(orderDetails.getEqCode())) {
                            mActivity.showToast(R.string.toast_device_cant_empty);
                            return;
                        }
                        // A camera shot that was cancelled counts as no photo.
                        if (cameraVo != null && !MediaUtil.hasPicture(cameraVo)) {
                            cameraVo = null;
                        }
                        // Only offline mode with no network saves locally; offline mode with
                        // network falls through to the server path below.
                        if (isOffLine && !NetUtil.isNetworkAvailable(mA)) {//离线
                            // The cached record is read again so the edits are applied to the
                            // current stored copy.
                            o = CacheManager.getOffLineOderByTaskId(order.getTaskId());
                            if (cameraVo != null) {
                                o.setImageTwo(cameraVo.getRealPath());
                            }
                            o.setMtType(repairsType.getKey());
                            o.setMtTypeName(repairsType.getValue());
                            if (node != null) {
                                o.setEqCode(node.getDesc());
                                o.setEqName(node.getName());
                            }
                            o.setRemark(et_remark.getText().toString().trim());
                            // Setting status CHECK marks the locally handled order as waiting for
                            // check.
                            o.setStatus(OrderStatus.CHECK.code);

                            CacheManager.updateOffLineOder(o);
                            if (materialList != null && materialList.size() > 0) {
                                for (Material material : materialList) {
                                    // Each material is tagged with the order id so it can be found
                                    // again by getMaterialList for this order.
                                    material.setOrderId(String.valueOf(o.getOrderId()));
                                }
                                CacheManager.saveMaterial(materialList);
                            }
                            mActivity.showToast(R.string.toast_do_success);
                            mA.finishFragmentAndRefresh();
                            return;
                        }
                        // Builds the request; the validation above ensures eqCode gets a value
                        // from either the picked node's desc or the existing code.
                        requestBody = new HandleOrderBody();
                        if (node != null) {
                            requestBody.setEqCode(node.getDesc());
                        } else {
                            if (StringUtils.notEmpty(orderDetails.getEqCode())) {
                                requestBody.setEqCode(orderDetails.getEqCode());
                            }
                        }
                        requestBody.setTaskId(orderDetails.getTaskId());
                        requestBody.setMtType(repairsType.getKey());
                        requestBody.setRemark(et_remark.getText().toString().trim());
                        requestBody.setList(materialList);

                        // The loading dialog shown here is dismissed in the callbacks of
                        // handleOrder or uploadImage.
                        mActivity.showLoadingDialog("");
                        if (cameraVo == null) {
                            handleOrder(orderDetails.getTaskId());
                        } else {
                            uploadImage(orderDetails.getTaskId());
                        }
                    }
                });
            }
        }

    }

    @Override
    public void bindViews() {
        // Title and type label depend on the order type; for types other than WX and YJ the layout
        // texts stay as they are.
        if (OrderType.WX.code.equals(order.getType())) {
            app_title.setText("维修处理详情");
            wx_type.setText("维修类型");
        } else if (OrderType.YJ.code.equals(order.getType())) {
            app_title.setText("预警处理详情");
            wx_type.setText("预警类型");
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Type, device, materials, photo, title and scan views all go through onClick below.
        $(R.id.ll_type).setOnClickListener(this);
        $(R.id.tv_device).setOnClickListener(this);
        $(R.id.iv_details).setOnClickListener(this);
        $(R.id.iv_take_photo).setOnClickListener(this);
        $(R.id.ll_title).setOnClickListener(this);
        $(R.id.iv_device).setOnClickListener(this);
    }

    /**
     * Dispatches taps; most cases open another screen, whose choice comes back through
     * onHiddenChanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_take_photo://显示提示框，跳转到照相或者选择从相册选取
                showDialog();
                break;
            case R.id.ll_type:
                // The typeCode chooses which list of types ComBoxFragment offers; for other order
                // types the bundle stays empty.
                Bundle bundle1 = new Bundle();
                if (OrderType.WX.code.equals(order.getType())) {
                    bundle1.putSerializable("typeCode", TypeCode.EMP_RepairType.code);
                } else if (OrderType.YJ.code.equals(order.getType())) {
                    bundle1.putSerializable("typeCode", TypeCode.WARNING_TYPE.code);
                }
                mA.nextFragment(new ComBoxFragment(), bundle1);
                break;
            case R.id.ll_title:
                // Closes this screen and opens the order details screen, always with order type WX
                // and page type TASK.
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("order", order);
                bundle2.putSerializable("orderType", OrderType.WX);
                bundle2.putSerializable("orderPageType", OrderPageType.TASK);
                mA.finishFragmentAndRefresh();
                mA.nextFragment(new OrderDetailsFragment(), bundle2);
                break;
            case R.id.tv_device:
                Bundle bundle_s = new Bundle();
                bundle_s.putSerializable("machineType", MachineType.DEVICE);
                // The project code is passed along so the device list belongs to this order's
                // project.
                bundle_s.putString("projectCode", orderDetails.getProjectCode());
                mA.nextFragment(new SelectDeviceFragment2(), bundle_s);
                break;
            case R.id.iv_details:
                Bundle bundle = new Bundle();
                //处理中可编辑耗材，其他状态只能查看
                if (OrderStatus.HANDLE.code.equals(orderDetails.getStatus())) {
                    bundle.putSerializable("materialList", materialList);
                    bundle.putSerializable("orderType", OrderType.WX);
                    mA.nextFragment(new MaterialInputFragment(), bundle);
                } else {
                    // In other states the list is replaced by the cached materials for this order
                    // id before being shown.
                    materialList = (ArrayList<Material>) CacheManager.getMaterialList(orderDetails
                            .getOrderId());
                    bundle.putSerializable("materialList", materialList);
                    bundle.putSerializable("materialIsView", false);
                    mA.nextFragment(new ViewMaterialFragment(), bundle);
                }
                break;
            case R.id.iv_device://扫一扫
                // Opens the RFID screen with no arguments.
                mA.nextFragment(new RfidFragment(), null);
                break;
            default:
                break;
        }
    }

    /**
     * Offers gallery (item 0) or camera (item 1); the gallery uses request code 111 and the camera
     * 222.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mA);
        String[] items = new String[]{"从相册中选择", "打开相机拍摄"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 0:打开相册 1：进行拍照
                if (which == 0) {
                    changingHeadimg = true;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setType("image/*");
                    // Above API level N the read and write Uri permission flags are added to the
                    // pick intent.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    startActivityForResult(intent, 111);
                } else if (which == 1) {
                    changingHeadimg = true;
                    // The camera result is stored in cameraVo at once, before a shot is taken; the
                    // file name is the current time in milliseconds under "meldalix/image/".
                    cameraVo = MediaUtil.useCameraForSeven(mA, 222, "meldalix/image/",
                            System.currentTimeMillis() + "");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //打开相册，进行选择照片后，返回的事件，
        if (changingHeadimg && resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                if (data != null) {
                    // Below API level N the picked file path and the returned Uri are used as is;
                    // from N up the Uri is rebuilt through the FileProvider from the resolved
                    // path.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        cameraVo = new CameraVo(MediaUtil.getImageFileFromUri(mA,
                                data.getData()), data.getData());
                    } else {
                        // An existing CameraVo, for example one made by the camera, is reused and
                        // overwritten.
                        if (cameraVo == null) {
                            cameraVo = new CameraVo();
                        }
                        cameraVo.setRealPath(MediaUtil.getImageFileFromUri(mA,
                                data.getData()));
                        cameraVo.setUri(FileProvider.getUriForFile(mA, mA
                                .getApplicationContext().getPackageName() + ".provider", new
                                File(cameraVo.getRealPath())));
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Cleared on every result so that a later result is not taken for a photo pick.
        changingHeadimg = false;
    }

    /**
     * Shows the photo when returning from the camera or gallery.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mA != null) {
            //1、进行照片显示
            if (cameraVo != null) {
                // Only a request code above zero on the activity triggers the display; clearing it
                // afterwards stops the same photo from being reloaded on each resume.
                if (mA.getRequestCode() > 0) {
                    // MediaUtil.getSmallPicture is called with the photo's file path and 256 by
                    // 256 before Picasso shows the Uri.
                    MediaUtil.getSmallPicture(MediaUtil.getPathByUrl(cameraVo.getUri()),
                            256, 256);
                    //照片显示
                    Picasso.with(mA).load(cameraVo.getUri().toString()).fit().into(iv_photo);
                    mA.clearRequestInfo();
                    //为imageview绑定查看大图事件
                    iv_photo.setOnClickListener(new ToBigImageClickListener(
                            mA, cameraVo.getUri().toString(), 0));
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Picks up values left in the activity's shared bundle by the type and device screens when
        // this screen shows again.
        if (!hidden) {
            if (mA.getBundle().getSerializable("DD_Type") != null) {
                repairsType = (Project) mA.getBundle().getSerializable("DD_Type");
                tv_type.setText(repairsType.getValue());
                // Each key is removed after reading, so a value is used once; showing again
                // without a new choice keeps the previous value.
                mA.getBundle().remove("DD_Type");
            }
            if (mA.getBundle().getSerializable("device") != null) {
                node = (Node) mA.getBundle().getSerializable("device");
                tv_device.setText(node.getName());
                mA.getBundle().remove("device");
            }
        }
    }

    /**
     * Posts the JSON request to the WX dispose endpoint, used for every order type; taskId is
     * final so the callback can use it.
     */
    private void handleOrder(final long taskId) {
        HttpHelper.getHelper().post(String.format("/api/workorder/%s/dispose", OrderType.WX.pinyin),
                AppContext.getHeader(), requestBody, new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        if (result.getStatusCode() == 200) {
                            // After the server accepts the result, the cached copy is deleted in
                            // offline mode.
                            if (isOffLine) {
                                CacheManager.delOrder(taskId);
                            }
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

    //上传图片及处理信息
    private void uploadImage(final long taskId) {
        File file = new File(cameraVo.getRealPath());
        // Materials are sent as a JSON string, or as an empty string when the list is null.
        String materials = requestBody.getList() == null ? "" : JsonUtil.convertObjectToJson(requestBody.getList());
        // 1、构建body
        MultipartBody bodyMultipart = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("step", "maintenanceman_proce")
                .addFormDataPart("fileType", "WX")
                .addFormDataPart("taskId", String.valueOf(requestBody.getTaskId()))
                .addFormDataPart("mtType", requestBody.getMtType())
                .addFormDataPart("eqCode", requestBody.getEqCode())
                .addFormDataPart("remark", requestBody.getRemark())
                .addFormDataPart("materials", materials)
                .addFormDataPart("image", file.getName(), RequestBody
                        .create(MediaType.parse("image/*"), file))
                .build();
        // 2、后台请求，得到请求结果
        HttpHelper.getHelper().post("/api/workorder/offLine/wx/dispose", AppContext.getHeader(),
                bodyMultipart, new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        if (result.getStatusCode() == 200) {
                            // As in handleOrder, success deletes the cached order in offline mode.
                            if (isOffLine) {
                                CacheManager.delOrder(taskId);
                            }
                            mActivity.showToast(R.string.toast_do_success);
                            mA.finishFragmentAndRefresh();
                        } else {

                            mActivity.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        mA.dismissLoadingDialog();
                        mA.showToast(R.string.toast_do_faild);
                    }
                });

    }

    //接单进行调用
    private void accptionOrder() {
        Map<String, List<Map<String, Object>>> map = new HashMap<>();
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("id", orderDetails.getOrderId());

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(mMap);
        map.put("workList", list);

        mActivity.showLoadingDialog("");
        // The screen closes only on a 200 status; any other status shows the server message and
        // keeps the screen open.
        HttpHelper.getHelper().post("/api/workorder/acceptionOrder", AppContext.getHeader
                (), map, new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (result.getStatusCode() == 200) {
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
}

/*
 * Builds and submits a repair work order form. The project, device, source and level are picked in
 * child fragments, which hand their choices back through the activity's shared bundle;
 * onHiddenChanged reads those keys and removes them when this fragment is shown again. An optional
 * photo comes from the gallery or the camera, is held in cameraVo and is previewed in onResume.
 * The toolbar's first menu item runs setRequestCode. It validates the form and then saves the
 * order to the local database (offline mode with no network), posts it as a body (no photo) or
 * posts a multipart form (with photo).
 */
package com.meldalix.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.decision.ProjectRadioFragment;
import com.meldalix.emnu.MachineType;
import com.meldalix.emnu.OrderType;
import com.meldalix.emnu.TypeCode;
import com.meldalix.model.Body.AddOrderBody;
import com.meldalix.model.Project;
import com.meldalix.model.User;
import com.meldalix.tree.Node;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.Model.CameraVo;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.L;
import com.gavin.xiong.utils.MediaUtil;
import com.gavin.xiong.utils.NetUtil;
import com.gavin.xiong.utils.ToBigImageClickListener;
import com.lidroid.xutils.exception.DbException;
import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Form screen for a new order, inflated from fragment_add_order through the base constructor.
 */
public class MyRepairsFragment extends XFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView app_title;
    private TextView tv_project;
    private EditText et_address;
    private TextView tv_resource;
    private EditText et_title;
    private EditText et_phone;
    private EditText et_content;
    private ImageView iv_photo;
    private TextView tv_level;
    private User user;
    /**
     * Holds the selected project's code as key and its name as value, copied from the user's
     * selected project in initData and again in onHiddenChanged.
     */
    private Project project;
    /**
     * Order source read back under the bundle key "DD_Type"; its key must parse as an int when
     * submitting.
     */
    private Project source;
    /**
     * Holds the order level shown in tv_level, read back under the bundle key "serviceType"; its
     * key is parsed as the int level.
     */
    private Project repairsType;
    /**
     * Device picked in SelectDeviceFragment2; when set, its name is sent as the address instead of
     * the typed text.
     */
    private Node node;
    /**
     * Set just before the gallery or camera is started so onActivityResult only treats those
     * results as a photo; cleared after every result.
     */
    private boolean changingHeadimg;
    /**
     * Real file path and Uri of the chosen photo; null means the order goes out without an image.
     */
    private CameraVo cameraVo;
    /**
     * Rebuilt on every submit once validation passes; addOrder and uploadImage read from it.
     */
    private AddOrderBody requestBody;
    /**
     * Optional equipment code from the arguments; may be null and is sent as an empty form field
     * in that case.
     */
    private String eqCode;

    private long sourceOrderId;//被转派工单
    private int exceptionPosition = -1;//异常订单位置，用来刷新数据

    /**
     * True when the user's offline flag equals 1; only then can an order be stored locally instead
     * of sent.
     */
    protected boolean isOffLine = false;

    public MyRepairsFragment() {
        super(R.layout.fragment_add_order);
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) $(R.id.toolbar);
        app_title = (TextView) $(R.id.app_title);
        tv_project = (TextView) $(R.id.tv_project);
        et_address = (EditText) $(R.id.et_address);
        tv_resource = (TextView) $(R.id.tv_resource);
        et_title = (EditText) $(R.id.et_title);
        et_phone = (EditText) $(R.id.et_phone);
        et_content = (EditText) $(R.id.et_content);
        iv_photo = (ImageView) $(R.id.iv_photo);
        tv_level = (TextView) $(R.id.tv_level);
    }

    @Override
    public void initData() {
        isOffLine = AppContext.getUser_2().getIsOffLine() == 1;
        project = new Project();
        user = AppContext.getUser_2();
        project.setKey(user.getSelectPro().getCode());
        project.setValue(user.getSelectPro().getName());

        // Arguments are optional; without them sourceOrderId stays 0, so a successful save offers
        // the next-order dialog instead of closing the screen.
        if (getArguments() != null) {
            sourceOrderId = getArguments().getLong("orderId", 0);
            // Stays -1 when the caller passes none. It is handed back through the shared bundle
            // after a successful save.
            exceptionPosition = getArguments().getInt("exceptionPosition", -1);
            eqCode = getArguments().getString("eqCode");
        }

    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.label_workorder_add);
        // The first menu item submits the form; returning false leaves the click unconsumed.
        toolbar.inflateMenu(R.menu.fragment_order_add);
        toolbar.getMenu().getItem(0)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        setRequestCode();
                        return false;
                    }
                });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        tv_project.setText(project.getValue());

        $(R.id.ll_project).setOnClickListener(this);
        $(R.id.ll_place).setOnClickListener(this);
        $(R.id.ll_source).setOnClickListener(this);
        $(R.id.iv_take_photo).setOnClickListener(this);
        $(R.id.ll_level).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_project:
                // The new project is not returned here; onHiddenChanged rereads the user's
                // selected project when this fragment comes back.
                mA.nextFragment(new ProjectRadioFragment(), null);
                break;
            case R.id.ll_place:
                Bundle bundle = new Bundle();
                // The device list is limited to facilities of the current project; the picked node
                // comes back under "device".
                bundle.putSerializable("machineType", MachineType.FACILITY);
                bundle.putString("projectCode", project.getKey());

                mA.nextFragment(new SelectDeviceFragment2(), bundle);
                break;
            case R.id.ll_source:
                mA.nextFragment(new SourceSelectFragment(), null);
                break;
            case R.id.ll_level:
                Bundle bl = new Bundle();
                // Opens a list for the order level type code; the choice comes back under
                // "serviceType".
                bl.putSerializable("typeCode", TypeCode.EMP_ORDERLEVEL.code);
                mA.nextFragment(new ComBoxFragment(), bl);
                break;
            case R.id.iv_take_photo:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mA);

        // Index 0 opens the gallery with request code 111, index 1 opens the camera with request
        // code 222.
        String[] items = {"从相册中选择", "打开相机拍摄"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    changingHeadimg = true;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setType("image/*");
                    // The URI grant flags are added only above Android N.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    startActivityForResult(intent, 111);
                } else if (which == 1) {
                    changingHeadimg = true;
                    // The camera helper returns the target file and Uri at once, named by the
                    // current time in milliseconds; if the shot is cancelled, hasPicture later
                    // drops it.
                    cameraVo = MediaUtil.useCameraForSeven(mA, 222,
                            "meldalix/image/",
                            "" + System.currentTimeMillis());
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results after a picker or camera launch are handled here; any other result goes
        // to the base class. A camera result needs no work because cameraVo was already set at
        // launch.
        if (changingHeadimg && resultCode == Activity.RESULT_OK) {
            if (requestCode == 111 && data != null) {
                // Below Android N the gallery's own Uri is kept; from N on, the resolved file is
                // wrapped in a FileProvider Uri under the package name plus ".provider".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    cameraVo = new CameraVo(MediaUtil.getImageFileFromUri(mA, data.getData()), data.getData());
                } else {
                    if (cameraVo == null) {
                        cameraVo = new CameraVo();
                    }
                    cameraVo.setRealPath(MediaUtil.getImageFileFromUri(mA, data.getData()));
                    cameraVo.setUri(FileProvider.getUriForFile(mA, mA.getApplicationContext().getPackageName() + ".provider",
                            new File(cameraVo.getRealPath())));
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Cleared in every case so a later unrelated result is not taken for a photo.
        changingHeadimg = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a child fragment closes and this one is shown again; each returned value is
        // removed after reading so it is applied only once.
        if (!hidden) {
            user = AppContext.getUser_2();
            tv_project.setText(user.getSelectPro().getName());
            project.setKey(user.getSelectPro().getCode());
            project.setValue(user.getSelectPro().getName());

            if (mA.getBundle().getSerializable("device") != null) {
                node = (Node) mA.getBundle().getSerializable("device");
                et_address.setText(node.getName());
                mA.getBundle().remove("device");
            }
            if (mA.getBundle().getSerializable("DD_Type") != null) {
                source = (Project) mA.getBundle().getSerializable("DD_Type");
                tv_resource.setText(source.getValue());
                mA.getBundle().remove("DD_Type");
            }
            if (mA.getBundle().getSerializable("serviceType") != null) {
                repairsType = (Project) mA.getBundle().getSerializable("serviceType");
                tv_level.setText(repairsType.getValue());
                mA.getBundle().remove("serviceType");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview is drawn only when cameraVo exists and the activity reports a request code
        // above 0; tapping the image then opens it full size.
        if (mA != null && cameraVo != null) {
            if (mA.getRequestCode() > 0) {
                MediaUtil.getSmallPicture(MediaUtil.getPathByUrl(cameraVo.getUri()), 256, 256);
                Picasso.with(mA).load(cameraVo.getUri().toString()).fit().into(iv_photo);
                mA.clearRequestInfo();
                iv_photo.setOnClickListener(new ToBigImageClickListener(
                        mA, cameraVo.getUri().toString(), 0));
            }
        }
    }

    private void setRequestCode() {
        // The loading dialog is shown before validation, so every failing check below must dismiss
        // it again.
        mA.showLoadingDialog("");

        // Checks run in this order and the first empty field shows its toast and stops the submit:
        // project, address, source, title, level, content.
        if (project == null) {
            mA.showToast(R.string.toast_project_cant_empty);
            mActivity.dismissLoadingDialog();
        } else if (TextUtils.isEmpty(et_address.getText())) {
            mA.showToast(R.string.toast_address_cant_empty);
            mActivity.dismissLoadingDialog();
        } else if (source == null) {
            mA.showToast(R.string.toast_source_cant_empty);
            mActivity.dismissLoadingDialog();
        } else if (TextUtils.isEmpty(et_title.getText())) {
            mA.showToast(R.string.toast_title_cant_empty);
            mActivity.dismissLoadingDialog();
        } else if (BlankUtil.isBlank(repairsType)) {
            mA.showToast(R.string.toast_level_cant_empty);
            mActivity.dismissLoadingDialog();
        } else if (BlankUtil.isBlank(et_content.getText().toString())) {
            mA.showToast(R.string.toast_wx_content_cant_empty);
            mActivity.dismissLoadingDialog();
        } else {
            requestBody = new AddOrderBody();
            requestBody.setProject_code(project.getKey());
            requestBody.setReporter(user.getUserId());

            // A picked device's name takes priority over whatever was typed in the address field.
            if (node != null) {
                requestBody.setAddress(node.getName());
            } else {
                requestBody.setAddress(et_address.getText().toString().trim());
            }

            requestBody.setTitle(et_title.getText().toString().trim());
            // Both keys are parsed with parseInt, so a non-numeric key throws
            // NumberFormatException here.
            requestBody.setLevel(Integer.parseInt(repairsType.getKey()));
            requestBody.setSource(Integer.parseInt(source.getKey()));
            requestBody.setContent(et_content.getText().toString().trim());
            requestBody.setReporterPhone(et_phone.getText().toString().trim());
            requestBody.setSourceOrderId(sourceOrderId);
            requestBody.setEq_code(eqCode);


            // A camera shot that was cancelled counts as no photo.
            if (cameraVo != null && !MediaUtil.hasPicture(cameraVo)) {
                cameraVo = null;
            }
            // The local save happens only in offline mode with no network; in offline mode with a
            // network, the order is still sent to the server.
            if (isOffLine && !NetUtil.isNetworkAvailable(mA)) {
                if (cameraVo != null) {
                    // Only the photo's file path is stored with the saved order; the image itself
                    // is not sent at this point.
                    requestBody.setImagePath(cameraVo.getRealPath());
                }
                try {
                    AppContext.dbUtils.save(requestBody);
                    // The exception position is passed back through the shared bundle in the same
                    // way as after a server success.
                    mA.getBundle().putInt("exceptionPosition", exceptionPosition);

                    // A reassigned order (sourceOrderId above 0) closes the screen; a new order
                    // asks whether to start another.
                    if (sourceOrderId > 0) {
                        mActivity.dismissLoadingDialog();
                        mA.finishFragment();
                    } else {
                        showNextDialog();
                        mActivity.dismissLoadingDialog();
                    }

                } catch (DbException e) {
                    L.e(e.getMessage());
                    mA.showToast(R.string.toast_do_faild);
                    mActivity.dismissLoadingDialog();
                }

            } else {

                if (cameraVo == null) {//无图片上传
                    addOrder(null);
                } else {//有图片上传
                    uploadImage();
                }

            }

        }

    }

    private void showNextDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mA);
        // Cancel leaves the screen; confirm keeps the project and clears the rest of the form for
        // the next order.
        builder.setTitle("工单发起成功");
        builder.setMessage("是否立即发起下一单");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mA.onBackPressed();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clear();
            }
        });
        builder.show();
    }

    /**
     * Resets the per-order choices and fields; project, sourceOrderId, eqCode and
     * exceptionPosition are kept for the next order.
     */
    private void clear() {
        source = null;
        repairsType = null;
        node = null;
        cameraVo = null;
        requestBody = null;

        et_address.setText(null);
        tv_resource.setText(null);
        et_title.setText(null);
        et_phone.setText(null);
        et_content.setText(null);
        tv_level.setText(null);
        // The preview returns to the background colour and loses its full-size click handler.
        iv_photo.setImageResource(R.color.main_bg);
        iv_photo.setOnClickListener(null);
    }

    //无图片上传
    private void addOrder(String detailId) {
        // setRequestCode passes null here, so the order is started with no detail id.
        requestBody.setDetailId(detailId);
        HttpHelper.getHelper().post(
                String.format("/api/workflow/runtime/start/%s", OrderType.WX.pinyin),
                AppContext.getHeader(),
                requestBody,
                new MeldalixHttpResponseHandler(mA) {

                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        // Only status 200 counts as success; any other code shows the server's
                        // message.
                        if (result.getStatusCode() == 200) {
                            mA.getBundle().putInt("exceptionPosition", exceptionPosition);
                            if (sourceOrderId > 0) {
                                mA.finishFragment();
                            } else {
                                showNextDialog();
                            }
                        } else {
                            mA.showToast(result.getMessage());
                            mA.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        mA.dismissLoadingDialog();
                        mA.showToast(R.string.toast_do_faild);
                    }
                });
    }

    /**
     * 有图片
     */
    private void uploadImage() {
        // The same type value is used as is in the URL and upper-cased in the form's fileType
        // field.
        String fileType = OrderType.WX.pinyin;
        File file = new File(cameraVo.getRealPath());
        // Every order field is sent as a form part next to the image, since this endpoint does not
        // take the JSON body.
        MultipartBody requestImageBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("step", "start_work_order")
                .addFormDataPart("fileType", fileType.toUpperCase())
                .addFormDataPart("project_code", requestBody.getProject_code())
                .addFormDataPart("address", requestBody.getAddress())
                .addFormDataPart("title", requestBody.getTitle())
                .addFormDataPart("level", String.valueOf(requestBody.getLevel()))
                .addFormDataPart("source", String.valueOf(requestBody.getSource()))
                .addFormDataPart("content", requestBody.getContent())
                .addFormDataPart("reporterPhone", requestBody.getReporterPhone())
                .addFormDataPart("sourceOrderId", String.valueOf(requestBody.getSourceOrderId()))
                .addFormDataPart("reporter", requestBody.getReporter())
                .addFormDataPart("eq_code", TextUtils.isEmpty(requestBody.getEq_code()) ? "" : requestBody.getEq_code())
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        HttpHelper.getHelper().post(
                String.format("/api/workorder/offLine/addWxOrder/%s", fileType),
                AppContext.getHeader(),
                requestImageBody,
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        // Success handling mirrors addOrder: store the exception position, then
                        // close the screen or offer the next order.
                        if (result.getStatusCode() == 200) {
                            mA.getBundle().putInt("exceptionPosition", exceptionPosition);
                            if(sourceOrderId>0){
                                mA.finishFragment();
                            }else{
                                showNextDialog();
                            }
                        } else {
                            mActivity.showToast(result.getMessage());
                            mA.dismissLoadingDialog();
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

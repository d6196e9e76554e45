/*
 * Provides a form for adding an online service request: a title, a type, a remark, and an optional
 * file and camera photo. Results from other screens arrive through the host activity. The chosen
 * type comes back in the activity bundle under "DD_Type" and is read in onHiddenChanged. Camera
 * and file results come back by request code (222 and 444) and are read in onResume. The toolbar's
 * first menu item checks the form and sends it as a multipart POST, and on success the fragment is
 * finished and the previous screen is refreshed.
 */
package com.meldalix.app.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.emnu.TypeCode;
import com.meldalix.model.Project;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.DateUtil;
import com.gavin.xiong.utils.L;
import com.gavin.xiong.utils.MediaUtil;
import com.gavin.xiong.utils.ToBigImageClickListener;

import java.io.File;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddServiceFragment extends XFragment implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView app_title;

    private EditText et_title;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_file;
    private EditText et_remark;
    private ImageView iv_photo;

    public AddServiceFragment() {
        super(R.layout.fragment_add_service);
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) $(R.id.toolbar);
        app_title = (TextView) $(R.id.app_title);

        et_title = (EditText) $(R.id.et_title);
        tv_time = (TextView) $(R.id.tv_time);
        tv_type = (TextView) $(R.id.tv_type);
        tv_file = (TextView) $(R.id.tv_file);
        et_remark = (EditText) $(R.id.et_remark);
        iv_photo = (ImageView) $(R.id.iv_photo);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.label_service_add);

        toolbar.inflateMenu(R.menu.fragment_order_add);
        // Returning false leaves the click unconsumed. Submission happens only after validation
        // passes.
        toolbar.getMenu().getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A title and a type are required. The remark, file and photo are optional.
                if (TextUtils.isEmpty(et_title.getText())) {
                    mActivity.showToast(R.string.toast_title_cant_empty);
                } else if (type == null) {
                    mActivity.showToast(R.string.toast_type_cant_empty);
                } else {
                    addService();
                }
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

        // The current time is only a hint and is not included in the request.
        tv_time.setHint(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm"));
        $(R.id.ll_type).setOnClickListener(this);
        $(R.id.ll_file).setOnClickListener(this);
        $(R.id.iv_take_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_project:
                SelectProjectFragment f = new SelectProjectFragment();
                mA.nextFragment(f, null);
                break;
            case R.id.ll_type:
                // typeCode tells ComBoxFragment which option list to show. The chosen option comes
                // back as "DD_Type".
                Bundle bundle = new Bundle();
                bundle.putString("typeCode", TypeCode.ONLINE_SERVICE_TYPE.code);
                ComBoxFragment fragment = new ComBoxFragment();
                mA.nextFragment(fragment, bundle);
                break;

            case R.id.iv_take_photo:
                // 打开相机拍照
                photoUri = MediaUtil.takePhoto(mActivity, 222, "meldalix/image/", System.currentTimeMillis() + "");
                break;
            case R.id.ll_file:
                // 选择文件
                MediaUtil.selectFile(mActivity, 444);
                break;
            default:
                break;
        }
    }

    /**
     * Stays null until a type is chosen, which blocks submission.
     */
    private Project type;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mA.getBundle().getSerializable("DD_Type") != null) {
                type = (Project) mA.getBundle().getSerializable("DD_Type");
                tv_type.setText(type.getValue());
                mA.getBundle().remove("DD_Type");
            }
        }
    }

    private Uri photoUri;
    private Uri fileUri;

    @Override
    public void onResume() {
        super.onResume();
        if (mA != null) {
            // 调用相机拍照后的返回获取图片路径
            if (photoUri != null && mA.getRequestCode() == 222) {
                MediaUtil.getSmallPicture(photoUri.getPath(), 256, 256);
                AppContext.setImage(photoUri.toString(), iv_photo);
                mA.clearRequestInfo();

                iv_photo.setOnClickListener(new ToBigImageClickListener(mA, photoUri.toString(), 0));

            }
            // 选择文件后的返回获取文件路径
            else if (mA.getRequestCode() == 444) {
                // The returned Intent's URI path is treated as a file path, and its file name is
                // shown.
                fileUri = mA.getRequestData().getData();
                File file = new File(fileUri.getPath());
                tv_file.setText(file.getName());

                mA.clearRequestInfo();
            }
        }
    }

    private void addService() {
        // The dialog is dismissed in both the success and failure callbacks.
        mA.showLoadingDialog("");

        // The project code comes from the user's selected project, and the title and remark are
        // trimmed before sending.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("projectCode", AppContext.getUser_2().getSelectPro().getCode())
                .addFormDataPart("questionTitle", et_title.getText().toString().trim())
                .addFormDataPart("questionContent", et_remark.getText().toString().trim())
                .addFormDataPart("questionItem", type.getKey());
        L.v(type.toString());
        if(fileUri != null){
            File file = new File(fileUri.getPath());
            L.v("file: " + file.getPath() + " - " + file.exists());
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("*/*"), new File(fileUri.getPath())));
        }

        // File.length() is 0 for a missing or empty file, so a photo the camera never wrote is
        // left out.
        if(photoUri != null && new File(photoUri.getPath()).length() > 0){
            File image = new File(photoUri.getPath());
            L.v("image: " + image.getPath() + " - " + image.exists());
            builder.addFormDataPart("image", image.getName(),
                    RequestBody.create(MediaType.parse("image/*"), new File(photoUri.getPath())));
        }

        MultipartBody requestBody = builder.build();

        HttpHelper.getHelper().post("/api/online/service/app/add", AppContext.getHeader(), requestBody,
                new MeldalixHttpResponseHandler(mA) {

                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        // Only status 200 counts as success. Any other status shows the server's
                        // message.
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

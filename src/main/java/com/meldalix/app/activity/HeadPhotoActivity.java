/*
 * Lets the user replace their avatar: a dialog offers the photo album or the camera, and
 * uploadImage posts the image file as a multipart form. On a 200 response, the returned URL is
 * saved into the stored user and loaded into the avatar view. Pressing back finishes the screen
 * with RESULT_OK.
 */
package com.meldalix.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.model.Body.UpdateAvaterResultBody;
import com.meldalix.model.User;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.net.ObjectHttpResponseHandler;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.MediaUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HeadPhotoActivity extends BaseActivity {

    private boolean changingHeadimg;
    /**
     * Set only by the camera option in showDialog. uploadImage reads its path, so it must be
     * non-null before an upload.
     */
    private Uri photoUri;
    private ImageView civ_headimg;

    public HeadPhotoActivity() {
        super(R.layout.app_main);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty intent whether or not an avatar was changed.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[]{"从相册中选择", "打开相机拍摄"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request codes 111 (album) and 222 (camera) identify which picker produced the
                // result.
                if (which == 0) {
                    changingHeadimg = true;
                    MediaUtil.searhcAlbum(HeadPhotoActivity.this, 111);
                } else if (which == 1) {
                    changingHeadimg = true;
                    // The file name is the current time in milliseconds, under the
                    // "meldalix/image/" folder, so each capture gets its own file.
                    photoUri = MediaUtil.takePhoto(HeadPhotoActivity.this, 222, "meldalix/image/",
                            "" + System.currentTimeMillis());
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    private void uploadImage() {
        showLoadingDialog("");
        File file = new File(photoUri.getPath());
        final MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avater",
                        file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        HttpHelper.getHelper().post("/api/user/avater/update",
                AppContext.getHeader(), requestBody, new ObjectHttpResponseHandler() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        dismissLoadingDialog();
                        // Any other status or a null result only closes the loading dialog,
                        // without a toast.
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            showToast("头像上传成功");
                            UpdateAvaterResultBody body = JsonUtil.convertJsonToObject(result.getResult(), UpdateAvaterResultBody.class);
                            User user = AppContext.getUser_2();
                            // The new URL is written into the saved user so later reads of
                            // AppContext.getUser_2 see the updated avatar.
                            user.setAvater(body.getUrl());
                            AppContext.saveUser(user);
                            AppContext.setImage(body.getUrl(), civ_headimg);
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        dismissLoadingDialog();
                        showToast(R.string.toast_do_faild);
                    }

                });
    }
}

/*
 * Edits the user's hot-phone number. A button press builds a settings body from the current light
 * setting and the typed number and posts it. On success, both values are written into the stored
 * user and the fragment closes.
 */
package com.meldalix.app.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.model.Body.UserSettingBody;
import com.meldalix.model.User;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;

public class UpdatePhoneFragment extends XFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView app_title;
    /**
     * The only input on this screen; its text is sent as the hot-phone value.
     */
    private EditText et_pass_old;
    /**
     * Loaded in initData; the success callback updates and saves this instance.
     */
    private User user;

    public UpdatePhoneFragment() {
        super(R.layout.fragment_update_phone);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        et_pass_old = $(R.id.et_pass_old);
    }

    @Override
    public void initData() {
        user = AppContext.getUser_2();
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.update_phone);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        $(R.id.button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                UserSettingBody body = new UserSettingBody();
                // This local copy only supplies the current light setting, so the request leaves
                // that setting unchanged. The number is sent trimmed without further checks, so an
                // empty field is posted as is.
                User user = AppContext.getUser_2();
                body.setIsLight(user.getIsLight());
                body.setHotPhone(et_pass_old.getText().toString().trim());
                changeSetting(body);
                break;
        }
    }

    /**
     * 更改用户设置（电话）
     */
    private void changeSetting(final UserSettingBody body) {
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/user/update/app", AppContext.getHeader(), body, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (result.getStatusCode() == 200) {
                    // Both values are copied from the sent body into the stored user, so the local
                    // copy matches what the server accepted before the fragment closes.
                    user.setIsLight(body.getIsLight());
                    user.setHotPhone(body.getHotPhone());
                    AppContext.saveUser(user);
                    mA.finishFragment();
                } else {
                    mActivity.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mActivity.showToast(R.string.toast_login_pass_change_faild);
            }
        });
    }


}

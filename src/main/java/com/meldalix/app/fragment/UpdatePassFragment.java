/*
 * Changes the signed-in user's password. Three fields are checked locally in a fixed order, then
 * the old and new passwords are posted. On success, the stored user is logged out locally and the
 * login screen is opened.
 */
package com.meldalix.app.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.activity.LoginNewActivity;
import com.meldalix.model.Body.ChangePassBody;
import com.meldalix.model.User;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;

public class UpdatePassFragment extends XFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView app_title;
    private EditText et_pass_old;
    private EditText et_pass_new;
    private EditText et_pass_sure;

    public UpdatePassFragment() {
        super(R.layout.fragment_update_pass);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        et_pass_old = $(R.id.et_pass_old);
        et_pass_new = $(R.id.et_pass_new);
        et_pass_sure = $(R.id.et_pass_sure);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.update_pass);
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
                // Checks run in order: any empty field, then new and confirm differing after trim,
                // then a trimmed new password shorter than 6, then new equal to old. The emptiness
                // test uses the untrimmed text, so three fields of only spaces pass it and match
                // each other, but then fail the length check (0 < 6).
                if (TextUtils.isEmpty(et_pass_old.getText()) || TextUtils.isEmpty(et_pass_new.getText())
                        || TextUtils.isEmpty(et_pass_sure.getText())) {
                    mActivity.showToast(R.string.toast_login_pass_cant_empty);
                } else {
                    if (!et_pass_new.getText().toString().trim().equals(et_pass_sure.getText().toString().trim())) {
                        mActivity.showToast(R.string.toast_login_pass_cant_different);
                    } else {
                        if (et_pass_new.getText().toString().trim().length() < 6) {
                            mActivity.showToast(R.string.toast_login_pass_cant_short);
                        } else {
                            if (et_pass_new.getText().toString().trim().equals(et_pass_old.getText().toString().trim())) {
                                mActivity.showToast(R.string.toast_login_pass_cant_same);
                            } else {
                                ChangePassBody cpb = new ChangePassBody();
                                // Both passwords are sent trimmed, the same values that were
                                // checked.
                                cpb.setPassWord(et_pass_old.getText().toString().trim());
                                cpb.setNewPassWord(et_pass_new.getText().toString().trim());
                                changePass(cpb);
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * 更改用户密码
     */
    private void changePass(ChangePassBody changePassBody) {
        // The loading dialog is closed in both callbacks.
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/user/updatePassword", AppContext.getHeader(), changePassBody, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (result.getStatusCode() == 200) {
                    // 修改成功需要自动登出，退到登录界面，用户名不清空
                    User user = AppContext.getUser_2();
                    // Clearing the saved password and the logged-in flag, then saving, means the
                    // next start needs a fresh login with the new password.
                    user.setUserPass("");
                    user.setLogined(false);
                    AppContext.saveUser(user);
                    // Finishing the current activity after opening the login screen keeps back
                    // navigation from returning to this screen.
                    mActivity.JumpToActivity(LoginNewActivity.class);
                    mActivity.finish();
                } else {
                    // A non-200 reply shows the server's message and keeps the typed values.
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

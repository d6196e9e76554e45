/*
 * Login screen: prefills the fields from a saved user and, on login, sends the same credentials to
 * two token endpoints at once. The first reply decides the outcome: a user with projects gets a
 * default project and selection, is saved as logged in and sent to MainActivity, and the equipment
 * type config is then downloaded; a user without projects is saved but stays here. The second
 * reply only stores a token record through UserUtil.saveLoginUser. Touching a field shows one
 * content block and hides the other; tapping the background hides the keyboard and swaps them
 * back.
 */
package com.meldalix.app.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.model.Body.LoginBody;
import com.meldalix.model.LoginUser;
import com.meldalix.model.OffLineConfig;
import com.meldalix.service.CacheManager;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.meldalix.utils.AndroidBug5497Workaround;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.PreferencesUtils;
import com.meldalix.utils.UserUtil;
import com.meldalix.utils.ZipStrUtil;
import com.gavin.xiong.AppManager;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.net.ObjectHttpResponseHandler;
import com.gavin.xiong.utils.DisplayUtils;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginNewActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Trimmed input of the last attempt; the success callback copies pass into the saved user, so
     * it has to keep its value until the reply arrives.
     */
    private String name;
    private String pass;
    private EditText et_name;
    private EditText et_pass;
    private User user;
    private LoginUser loginUser;
    /**
     * True from the start of an attempt until the loading dialog is cancelled; a success that
     * arrives after a cancel still saves the user but does not open MainActivity.
     */
    private boolean logining = false;
    private LinearLayout ll_root;
    private LinearLayout show_Content;
    private LinearLayout hidden_Content;

    public LoginNewActivity() {
        super(R.layout.activity_login);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void initViews() {
        ll_root = $(R.id.ll_root);
        hidden_Content = $(R.id.hidden_Content);
        show_Content = $(R.id.show_Content);
        et_name = $(R.id.et_name);
        et_pass = $(R.id.et_pass);
    }

    @Override
    public void initData() {
        // The key "down_user_info" holds a User as JSON; only its id and password are put back
        // into the fields.
        String jsonstr = PreferencesUtils.getString(this, "down_user_info");
        if (!BlankUtil.isBlank(jsonstr)) {
            User user = JsonUtil.convertJsonToObject(jsonstr, User.class);
            if (user != null) {
                et_name.setText(user.getUserId());
                et_pass.setText(user.getUserPass());
            }
        }
    }

    @Override
    public void bindViews() {
        et_name.setOnTouchListener(this);
        et_pass.setOnTouchListener(this);

        // From KitKat on the root takes the full screen height; on older versions the status bar
        // height is subtracted.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            ll_root.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(),
                    DisplayUtils.getScreenHeight()));
        } else {
            ll_root.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(),
                    DisplayUtils.getScreenHeight() - DisplayUtils.getStatusHeight()));
        }

        // Tapping the empty background hides the keyboard of the focused view and brings back the
        // layout shown while no field is being edited.
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null) {
                    //得到InputMethodManager的实例
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                show_Content.setVisibility(View.GONE);
                hidden_Content.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, AppManager.AppExit is also called with this activity.
        AppManager.getAppManager().AppExit(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int touchEvent = event.getAction();
        switch (touchEvent) {
            case MotionEvent.ACTION_UP:
                viewText(v);
                break;
        }
        return false;
    }

    /**
     * Both fields switch to the same content block; a touch on any other view changes nothing.
     */
    private void viewText(View v) {
        switch (v.getId()) {
            case R.id.et_name:
                hidden_Content.setVisibility(View.GONE);
                show_Content.setVisibility(View.VISIBLE);
                if (et_name.isFocused()) {
                }
                break;
            case R.id.et_pass:
                hidden_Content.setVisibility(View.GONE);
                show_Content.setVisibility(View.VISIBLE);
                if (et_name.isFocused()) {
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                et_name.setText("");
                et_pass.setText("");
                break;
            case R.id.btn_login:
                logins();
                break;
        }
    }

    /**
     * The name is checked before the password, so with both empty only the name toast shows; input
     * made only of spaces counts as empty after trim.
     */
    public void logins() {
        name = et_name.getText().toString().trim();
        pass = et_pass.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.toast_login_name_cant_empty);
        } else if (TextUtils.isEmpty(pass)) {
            showToast(R.string.toast_login_pass_cant_empty);
        } else {
            // Set before the dialog is shown, so that its cancel listener can clear it and a later
            // success will not navigate.
            logining = true;
            showLoadingDialog(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    logining = false;
                }
            });
            login();
        }
    }


    private void login() {
        LoginBody lb = new LoginBody();
        lb.setUserName(name);
        lb.setPassword(pass);
        // Both endpoints get this same body; grant type "password" asks for a token from the user
        // name and password.
        lb.setGrantType("password");

        // /api/auth/tokenForApp returns the User; only this request's outcome drives the dialog,
        // the toasts and the navigation.
        HttpHelper.getHelper().post("/api/auth/tokenForApp", lb, new ObjectHttpResponseHandler() {

            @Override
            public void onSuccess(ApiResult result) {
                user = JsonUtil.convertJsonToObject(result.getResult(),
                        User.class);
                // A reply that parses to no user, or to one without an id, counts as a failure and
                // the server's message is shown.
                if (user != null && user.getUserId() != null) {
                    // The typed password is kept in the saved user, and this first save stores the
                    // user even when it has no projects.
                    user.setUserPass(pass);
                    AppContext.saveUser(user);
                    if (!BlankUtil.isBlank(user.getProjectTreeList())) {
                        user.setLogined(true);//已经登录
                        // Defaults come from the first project only where none is set, so a choice
                        // already in the reply is kept; e.g. projects [A, B] with no selection
                        // give selectPro A and selection list [A].
                        if (BlankUtil.isBlank(user.getSelectPro())) {
                            user.setSelectPro(user.getProjectTreeList().get(0));
                        }
                        if (BlankUtil.isBlank(user.getSelcetProjectList())) {
                            List<ProjectTree> selcetProjectList = new ArrayList<>();
                            selcetProjectList.add(user.getProjectTreeList().get(0));
                            user.setSelcetProjectList(selcetProjectList);
                        }
                        // This second save persists the logged-in flag and the defaults, which
                        // AppStart and downConfig read back from AppContext.
                        AppContext.saveUser(user);

                        if (logining) {
                            dismissLoadingDialog();
                            showToast(R.string.toast_login_success);
                            JumpToActivity(MainActivity.class);
                            // new Handler() binds to the current thread's looper, so downConfig
                            // runs after this callback returns and after finish(); it reads the
                            // user id from AppContext, which is why the save above must come
                            // first.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    downConfig();
                                }
                            });
                            finish();
                        }
                    } else {
                        // The user is saved again even without projects, but stays not logged in,
                        // so AppStart will send it back here.
                        AppContext.saveUser(user);
                        dismissLoadingDialog();
                        showToast(getString(R.string.toast_login_faild_no_project));
                    }
                } else {
                    dismissLoadingDialog();
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                // Any transport failure of the user request closes the dialog with a generic
                // failure toast.
                dismissLoadingDialog();
                showToast(R.string.toast_login_faild);
            }
        });

        // /api/auth/token runs in parallel, with no order against the first request; its record is
        // stored only when it carries a user code, and AppContext.getHeader falls back to that
        // store when the saved user has no access token. A failure is only logged.
        HttpHelper.getHelper().post("/api/auth/token", lb, new ObjectHttpResponseHandler() {

            @Override
            public void onSuccess(ApiResult result) {
                L.i("获取refresh token成功");
                loginUser = JsonUtil.convertJsonToObject(result.getResult(), LoginUser.class);
                if (loginUser != null && loginUser.getUserCode() != null) {
                    UserUtil.saveLoginUser(loginUser);
                    LogUtils.e("获取到的refresh token");
                }
            }

            @Override
            public void onFailed(int status) {
                L.e("获取refresh token失败");
            }
        });
    }

    /**
     * Fetches the equipment type tree for the saved user, with "2" as the last path segment and
     * the bearer header, compresses each value with ZipStrUtil and replaces the offline config
     * cache with the list.
     */
    private void downConfig() {
        HttpHelper.getHelper().get(String.format("/api/equipmenttype/getTree/all/list/%s/%s",
                AppContext.getUser_2().getUserId(), "2"),
                AppContext.getHeader(), new ObjectHttpResponseHandler() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // Only a 200 status with a result body is used; any other reply, like
                        // onFailed, leaves the cache untouched.
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            List<OffLineConfig> treeList = JsonUtil.convertJsonToList(result.getResult(),
                                    OffLineConfig.class);
                            try {
                                if (treeList != null && treeList.size() > 0) {
                                    for (OffLineConfig tree : treeList) {
                                        tree.setValue(ZipStrUtil.compress(tree.getValue()));
                                    }
                                }
                                // A null list leaves the cache as it is, while an empty list still
                                // reaches replaceOffLineConfig.
                                if (treeList == null) return;
                                CacheManager.replaceOffLineConfig(treeList);
                            } catch (DbException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int status) {

                    }
                });
    }
}

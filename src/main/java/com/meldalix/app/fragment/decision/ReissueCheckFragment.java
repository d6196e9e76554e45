/*
 * Shows one work-plan reissue request, fetched by the id in the fragment arguments, and lets the
 * current user act on it according to its status and whether they are its checker or its proposer.
 * initData reads the id and starts getData, whose response fills the views, stores the request's
 * status and picks a read-only, checker or resubmission layout. Clicks go through onClick to
 * getParam, which builds a WorkPlanReissue carrying the new status and posts it through save or
 * applayAgain; on success both open ApplyListFragment. The status field links the fetched state to
 * what a later click sends.
 */
package com.meldalix.app.fragment.decision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.model.User;
import com.meldalix.model.WorkPlanReissue;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.widget.CircleImageView;

/**
 * Acts as the click listener for the toolbar back and save views, tv_bubton and, in the checker
 * layout, the editable fields; every click lands in onClick.
 */
public class ReissueCheckFragment extends XFragment implements View.OnClickListener {
    /**
     * fzltx styles the body text and fzltzh the toolbar views; both are loaded from assets in
     * initData.
     */
    private Typeface fzltx = null;
    private Typeface fzltzh = null;
    private TextView tv_qj_project;
    private LinearLayout ll_time_type;
    private TextView tv_save;
    private TextView tv_toolbar_title;
    private ImageView iv_toolbar_image;
    private LinearLayout ll_toolbar;
    /**
     * Request id from the "wpid" argument; it stays null when no arguments were passed, and
     * becomes 0 when the bundle lacks the key, because getLong then returns 0.
     */
    private Long id;
    private TextView tv_bubton;
    private EditText et_ps_desc;
    private CircleImageView civ_headimg;
    private TextView tv_uname;
    private LinearLayout ll_qj_status;
    private LinearLayout ll_qj_checker;
    private TextView tv_qj_status;
    private TextView tv_qj_checker;
    private LinearLayout ll_tx_hour;
    private TextView tv_reissue_time;
    private TextView tv_plan_time;
    private EditText et_qj_desc;
    /**
     * Current user from AppContext; its id is compared with the request's checker or proposer to
     * decide which controls are enabled.
     */
    private User user;
    /**
     * Status string of the loaded request, set only by a successful getData; while it is null,
     * tv_save clicks send nothing and getParam builds no request.
     */
    private String status;

    public ReissueCheckFragment() {
        super(R.layout.fragment_reissue_check);
    }

    @Override
    public void initViews() {
        // Only body views are looked up here; the toolbar views are found later in inittToolBar.
        et_ps_desc = (EditText) $(R.id.et_ps_desc);
        civ_headimg = (CircleImageView) $(R.id.civ_headimg);
        tv_uname = (TextView) $(R.id.tv_uname);
        ll_qj_status = (LinearLayout) $(R.id.ll_qj_status);
        ll_qj_checker = (LinearLayout) $(R.id.ll_qj_checker);
        tv_qj_status = (TextView) $(R.id.tv_qj_status);
        tv_qj_checker = (TextView) $(R.id.tv_qj_checker);
        ll_tx_hour = (LinearLayout) $(R.id.ll_tx_hour);
        tv_reissue_time = (TextView) $(R.id.tv_reissue_time);
        tv_plan_time = (TextView) $(R.id.tv_plan_time);
        et_qj_desc = (EditText) $(R.id.et_qj_desc);
        tv_qj_project = (TextView) $(R.id.tv_qj_project);
        tv_bubton = (TextView) $(R.id.tv_bubton);
    }

    @Override
    public void initData() {
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
        Bundle bundle = getArguments();
        if (bundle != null) id = bundle.getLong("wpid");
        getData();
        user = AppContext.getUser_2();
        // Shows the user's selected project name; a successful getData response also writes
        // tv_qj_project, using the request's own project name.
        tv_qj_project.setText(user.getSelectPro().getName());
        tv_qj_project.setTypeface(fzltx);
        tv_plan_time.setTypeface(fzltx);
        tv_reissue_time.setTypeface(fzltx);
        et_qj_desc.setTypeface(fzltx);
        et_ps_desc.setTypeface(fzltx);
        tv_uname.setTypeface(fzltx);
    }

    @Override
    public void bindViews() {
        inittToolBar();
        // With ADJUST_PAN the window pans rather than resizes when the keyboard opens, keeping the
        // focused text field in view.
        mA.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tv_bubton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Reached only after checkView has registered this listener on et_ps_desc for the
            // checker; it makes the comment field focusable and forces the keyboard open.
            case R.id.et_ps_desc:
                et_ps_desc.setFocusable(true);
                et_ps_desc.setFocusableInTouchMode(true);
                et_ps_desc.requestFocus();
                et_ps_desc.findFocus();
                InputMethodManager imm = (InputMethodManager) mA.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_ps_desc, InputMethodManager.SHOW_FORCED);
                break;
            // tv_bubton sends new status "1"; it is visible only in the checker layout of a status
            // "0" request, where getParam routes it through save.
            case R.id.tv_bubton:
                getParam("1");
                break;
            case R.id.ll_back:
                mA.onBackPressed();
                break;
            // The outcome depends on the loaded status: for "0" (checker) it sends status "2", for
            // "2" (proposer resubmitting) it sends status "0", and for any other status it sends
            // nothing.
            case R.id.tv_save:
                // Mapping null to the empty string avoids the NullPointerException that a switch
                // on a null String throws before the data has loaded.
                switch (status == null ? "" : status) {
                    case "0":
                        getParam("2");
                        break;
                    case "2":
                        getParam("0");
                        break;
                }
                break;
        }
    }

    /**
     * Finds and styles the shared toolbar views, hides ll_time_type, and registers this fragment
     * for back and save clicks; tv_save's text and visibility are set later, from getData's
     * response.
     */
    private void inittToolBar() {
        ll_time_type = (LinearLayout) $(R.id.ll_time_type);
        tv_save = (TextView) $(R.id.tv_save);
        tv_toolbar_title = (TextView) $(R.id.tv_toolbar_title);
        iv_toolbar_image = (ImageView) $(R.id.iv_toolbar_image);
        ll_toolbar = (LinearLayout) $(R.id.ll_toolbar);
        ll_time_type.setVisibility(View.GONE);
        tv_save.setTypeface(fzltzh);
        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_toolbar_title.setTypeface(fzltzh);
        iv_toolbar_image.setImageResource(R.drawable.z_back);
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        ll_toolbar.draw(canvas);
        $(R.id.ll_back).setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /**
     * The branch is chosen by the loaded status, not by s: status "0" sends the checker's comment
     * with againType "0" through save, and status "2" sends the proposer's edited description with
     * againType "1" through applayAgain. For example, a checker pressing tv_save on a status "0"
     * request posts the id, status "2", againType "0" and the et_ps_desc text.
     */
    private void getParam(String s) {
        WorkPlanReissue wpc = new WorkPlanReissue();
        wpc.setId(id);
        wpc.setStatus(s);
        if ("0".equals(status)) {
            wpc.setAgainType("0");
            wpc.setCheckDesc(et_ps_desc.getText().toString());
            save(wpc);
        } else if ("2".equals(status)) {
            wpc.setAgainType("1");
            wpc.setProposeDesc(et_qj_desc.getText().toString());
            applayAgain(wpc);
        }
    }

    /**
     * Posts the checker's decision with the app header. A 200 code shows a success toast and opens
     * ApplyListFragment, other codes show the server's message, and a failed request shows a
     * generic failure toast; the loading dialog is closed on every path.
     */
    private void save(WorkPlanReissue wpc) {
        mA.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/change/check/reissue/card",
                AppContext.getHeader(), wpc, new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        if (result.getStatusCode() == 200) {
                            mActivity.showToast(R.string.toast_do_success);
                            mA.nextFragment(new ApplyListFragment(), null);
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

    /**
     * Posts to the same path as save and handles the response the same way; only the payload that
     * getParam built differs.
     */
    private void applayAgain(WorkPlanReissue wpc) {
        mA.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/change/check/reissue/card",
                AppContext.getHeader(), wpc, new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        if (result.getStatusCode() == 200) {
                            mActivity.showToast(R.string.toast_do_success);
                            mA.nextFragment(new ApplyListFragment(), null);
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

    /**
     * Fetches the request by id and, on success, fills every field, stores status and switches the
     * layout per status.
     */
    private void getData() {
        // A missing id or an id of 0 means no request was passed in, so nothing is fetched.
        if (id == null || id == 0l) {
            mA.showToast(R.string.no_data);
        } else {
            mA.showLoadingDialog("");
            // %s formats the Long id, so id 42 gives /api/workplan/change/reissue/getById/42.
            HttpHelper.getHelper().get(String.format("/api/workplan/change/reissue/getById/%s", id), AppContext.getHeader(),
                    new MeldalixHttpResponseHandler(mA) {
                        @Override
                        public void onSuccess(ApiResult result) {
                            mA.dismissLoadingDialog();
                            // Parsing needs both a 200 code and a non-null result; otherwise the
                            // server message is shown and no view changes.
                            if (result.getStatusCode() == 200 && result.getResult() != null) {
                                WorkPlanReissue wpc = JsonUtil.convertJsonToObject(result.getResult(), WorkPlanReissue.class);
                                // Stored here so that later clicks in onClick and getParam know
                                // which action applies.
                                status = wpc.getStatus();
                                tv_qj_project.setText(wpc.getProjectName());
                                tv_plan_time.setText(wpc.getPlanTime());
                                tv_reissue_time.setText(wpc.getReissueTime());
                                et_qj_desc.setText(wpc.getProposeDesc());
                                AppContext.setAvatar(wpc.getProposerPhoto(), civ_headimg);
                                tv_uname.setText(wpc.getProposerName());
                                et_ps_desc.setText(wpc.getCheckDesc());
                                tv_qj_checker.setText(wpc.getCheckName());
                                // A status other than "0", "1" or "2" keeps the default layout;
                                // the fields above are still filled.
                                switch (wpc.getStatus()) {
                                    case "0":
                                        tv_toolbar_title.setText(R.string.reissue_check);
                                        checkView(wpc);
                                        break;
                                    // Status "1" is read-only for everyone: the checker and status
                                    // rows show, both action buttons hide and the comment field
                                    // loses focusability; the status label is a literal string,
                                    // not a string resource.
                                    case "1":
                                        tv_toolbar_title.setText(R.string.reissue_detail);
                                        ll_qj_checker.setVisibility(View.VISIBLE);
                                        ll_qj_status.setVisibility(View.VISIBLE);
                                        tv_save.setVisibility(View.GONE);
                                        tv_bubton.setVisibility(View.GONE);
                                        tv_qj_status.setText("已通过");
                                        et_ps_desc.setFocusable(false);
                                        et_ps_desc.setFocusableInTouchMode(false);
                                        break;
                                    case "2":
                                        tv_toolbar_title.setText(R.string.reissue_detail);
                                        againApplyView(wpc);
                                        break;
                                }
                            } else {
                                mA.dismissLoadingDialog();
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
    }

    /**
     * Layout for status "2": the status and checker rows show and the checker's comment is
     * read-only. Only the proposer gets tv_save, relabelled as apply again, and an editable
     * description; anyone else sees the request read-only.
     */
    private void againApplyView(WorkPlanReissue wpc) {
        ll_qj_checker.setVisibility(View.VISIBLE);
        ll_qj_status.setVisibility(View.VISIBLE);
        tv_qj_status.setText("未通过");
        et_ps_desc.setFocusable(false);
        et_ps_desc.setFocusableInTouchMode(false);
        // equals is called on the current user's id, so that id must not be null; a null proposer
        // on the request simply fails the match.
        if (user.getUserId().equals(wpc.getProposer())) {
            tv_save.setText(R.string.apply_again);
            tv_save.setVisibility(View.VISIBLE);
            tv_bubton.setVisibility(View.GONE);
            et_qj_desc.setFocusableInTouchMode(true);
            et_qj_desc.setFocusable(true);
            et_qj_desc.requestFocus();
            et_qj_desc.setOnClickListener(this);
            // Send, Done or an Enter key-down hides the cursor and the keyboard; only the Enter
            // key case reports the event as consumed, so IME actions still get their default
            // handling.
            et_qj_desc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        et_qj_desc.setCursorVisible(false);
                        InputMethodManager im = (InputMethodManager) mA.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The window token comes from getCurrentFocus, so a view must hold focus
                        // when the action fires.
                        im.hideSoftInputFromWindow(mA.getCurrentFocus().getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        return event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode();
                    }
                    return false;
                }
            });
        } else {
            tv_save.setVisibility(View.GONE);
            tv_bubton.setVisibility(View.GONE);
            et_qj_desc.setFocusable(false);
            et_qj_desc.setFocusableInTouchMode(false);
        }
    }

    /**
     * Layout for status "0". When the current user is the checker, tv_save (relabelled) and
     * tv_bubton both show, the status and checker rows hide, and the comment field becomes
     * editable and takes focus; anyone else gets a read-only view with those rows shown.
     */
    private void checkView(WorkPlanReissue wpc) {
        if (user.getUserId().equals(wpc.getChecker())) {
            tv_save.setText(R.string.have_a_question);
            tv_save.setVisibility(View.VISIBLE);
            tv_bubton.setVisibility(View.VISIBLE);
            ll_qj_checker.setVisibility(View.GONE);
            ll_qj_status.setVisibility(View.GONE);
            et_ps_desc.setFocusableInTouchMode(true);
            et_ps_desc.setFocusable(true);
            et_ps_desc.requestFocus();
            et_ps_desc.setOnClickListener(this);
            et_ps_desc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        et_ps_desc.setCursorVisible(false);
                        InputMethodManager im = (InputMethodManager) mA.getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(mA.getCurrentFocus().getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        return event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode();
                    }
                    return false;
                }
            });
        } else {
            tv_save.setVisibility(View.GONE);
            tv_bubton.setVisibility(View.GONE);
            et_ps_desc.setFocusable(false);
            et_ps_desc.setFocusableInTouchMode(false);
            ll_qj_checker.setVisibility(View.VISIBLE);
            ll_qj_status.setVisibility(View.VISIBLE);
        }
        // Set after either branch, so the checker and other viewers see the same in-review label;
        // the proposer's description is never editable in this state.
        tv_qj_status.setText("审批中");
        et_qj_desc.setFocusable(false);
        et_qj_desc.setFocusableInTouchMode(false);
    }

}

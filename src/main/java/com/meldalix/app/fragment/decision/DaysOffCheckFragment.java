/*
 * Shows one days-off change request and lets the current user act on it, depending on its status
 * and on whether they are its checker or its proposer. The record id comes from the fragment
 * arguments, and getData fetches the record and fills the views. getData then calls checkView for
 * status "0", againApplyView for status "2", or builds a read-only view for "1". The shared
 * status, timeList and user fields decide what the buttons do. getParam checks that the summed
 * hours of timeList do not exceed the available hours, then posts through save or applayAgain.
 */
package com.meldalix.app.fragment.decision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ApplyTimeItemAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.model.User;
import com.meldalix.model.WorkPlanChange;
import com.meldalix.model.WorkPlanChangeTime;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.widget.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 调休变更审批
 */
public class DaysOffCheckFragment extends XFragment implements View.OnClickListener {

    private TextView tv_qj_project, tv_qj_type, tv_used_hour, tv_add_time, tv_qj_status, tv_qj_checker, tv_save, tv_toolbar_title, tv_uname, tv_bubton;
    private EditText et_qj_desc, et_ps_desc;
    /**
     * Record id taken from the "wpid" argument. A null id or an id of 0 makes getData skip the
     * request.
     */
    private Long id;
    private TimeLineRecyclerView mRecyclerView;
    private Typeface fzltx = null;
    private Typeface fzltzh = null;
    private LinearLayout ll_toolbar, ll_time_type, ll_qj_status, ll_qj_checker, ll_tx_hour;
    private ApplyTimeItemAdapter applyTimeItemAdapter;
    private ImageView iv_toolbar_image;
    private CircleImageView civ_headimg;
    /**
     * Time entries of the loaded request. The same list is shown by the adapter, handed to
     * WpAddTimeFragment as "lodList", and sent back in the WorkPlanChange that getParam builds;
     * its hour total is what tv_used_hour displays.
     */
    private ArrayList<WorkPlanChangeTime> timeList;
    /**
     * Status of the loaded record, as set in getData: "0" is under review, "1" is passed and "2"
     * is not passed. It stays null until the record arrives, and it selects both what tv_save does
     * and which endpoint getParam calls.
     */
    private String status;
    /**
     * Logged-in user. checkView and againApplyView compare its id with the record's checker or
     * proposer to decide who gets editable fields and buttons.
     */
    private User user;

    public DaysOffCheckFragment() {
        super(R.layout.fragment_wp_tx_check);
    }

    @Override
    public void initViews() {
        et_ps_desc = $(R.id.et_ps_desc);
        civ_headimg = $(R.id.civ_headimg);
        tv_uname = $(R.id.tv_uname);
        ll_qj_status = $(R.id.ll_qj_status);
        ll_qj_checker = $(R.id.ll_qj_checker);
        tv_qj_status = $(R.id.tv_qj_status);
        tv_qj_checker = $(R.id.tv_qj_checker);
        mRecyclerView = $(R.id.rv_list);
        ll_tx_hour = $(R.id.ll_tx_hour);
        tv_used_hour = $(R.id.tv_used_hour);
        tv_qj_type = $(R.id.tv_qj_type);
        tv_add_time = $(R.id.tv_add_time);
        et_qj_desc = $(R.id.et_qj_desc);
        tv_qj_project = $(R.id.tv_qj_project);
        tv_bubton = $(R.id.tv_bubton);

    }

    @Override
    public void initData() {
        // Fonts are loaded here, and later setTypeface calls here, in inittToolBar and in the
        // adapter reuse them.
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, which getData treats the same as a
            // missing id.
            id = bundle.getLong("wpid");
        }
        getData();
        user = AppContext.getUser_2();
        // Shows the user's selected project until the record loads; getData then overwrites it
        // with the record's project name.
        tv_qj_project.setText(user.getSelectPro().getName());
        tv_qj_project.setTypeface(fzltx);
        tv_qj_type.setTypeface(fzltx);
        et_qj_desc.setTypeface(fzltx);
        et_ps_desc.setTypeface(fzltx);
        tv_uname.setTypeface(fzltx);
    }

    @Override
    public void bindViews() {
        inittToolBar();
        // With ADJUST_PAN the window pans instead of resizing when the keyboard opens, so the
        // focused description field stays visible.
        mA.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tv_bubton.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again, for example after coming back from WpAddTimeFragment,
        // the hour total and the list are redrawn from timeList.
        if (!hidden) {
            if (tv_used_hour == null) {
                tv_used_hour = $(R.id.tv_used_hour);
            }
            tv_used_hour.setText(getCont().toString());
            applyTimeItemAdapter.notifyDataSetChanged();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.et_ps_desc:
                et_ps_desc.setFocusable(true);
                et_ps_desc.setFocusableInTouchMode(true);
                et_ps_desc.requestFocus();
                et_ps_desc.findFocus();
                InputMethodManager imm = (InputMethodManager) mA.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens even if the
                // system would not show it implicitly.
                imm.showSoftInput(et_ps_desc, 2);
                break;
            case R.id.tv_add_time:
                // The add-time screen gets the available hours from tv_qj_type as "day" and the
                // current entries as "lodList".
                args.putSerializable("type", CommonEmnu.APPLY_FOR_JB_2.code);
                args.putSerializable("day", tv_qj_type.getText().toString());
                args.putSerializable("lodList", timeList);
                mA.nextFragment(new WpAddTimeFragment(), args);
                break;
            case R.id.tv_bubton:
                // The approve button is only visible to the checker while the status is "0", so
                // the record is sent with new status "1" through save.
                getParam("1");
                break;
            case R.id.ll_back:
                mA.onBackPressed();
                break;
            case R.id.tv_save:
                // A null status, before the record has loaded, matches no case, so a tap does
                // nothing. Under review, tv_save sends new status "2"; when not passed, it
                // resubmits with status "0".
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
     * Prepares the shared toolbar: the time-type row is hidden, the title is shown, and the back
     * button and tv_save both route to onClick.
     */
    private void inittToolBar() {
        ll_time_type = $(R.id.ll_time_type);
        tv_save = $(R.id.tv_save);
        tv_toolbar_title = $(R.id.tv_toolbar_title);
        iv_toolbar_image = $(R.id.iv_toolbar_image);
        ll_toolbar = $(R.id.ll_toolbar);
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
     * Validates the hours and builds the request, where type is the new status. Which endpoint is
     * called depends on the current status, not on type. A current status of "1" builds nothing
     * and sends no request.
     */
    private void getParam(String type) {
        // Requested hours come from the displayed total of timeList, and available hours come from
        // the record's overtime value shown in tv_qj_type.
        String workHours = tv_used_hour.getText().toString();
        String overTimeHours = tv_qj_type.getText().toString();
        if (BlankUtil.isBlank(workHours)) {
            mA.showToast(R.string.please_set_hours);
        } else {
            double workHoursNum = 0, overTimeNum = 0;
            // A blank field counts as 0.
            if (!BlankUtil.isBlank(workHours)) workHoursNum = Double.parseDouble(workHours);
            if (!BlankUtil.isBlank(overTimeHours)) overTimeNum = Double.parseDouble(overTimeHours);
            // If the entries sum to 4.0 and the available hours read "3", the request is refused
            // with a toast showing 3 hours. The two values are equal at the limit, which passes.
            if (workHoursNum > overTimeNum) mA.showToast("可调休时长只有" + overTimeHours + "小时");
            else {
                WorkPlanChange wpc = new WorkPlanChange();
                wpc.setId(id);
                wpc.setTlist(timeList);
                wpc.setStatus(type);
                // The checker's remark goes with an update while under review; the proposer's
                // reason goes with a reapplication after a rejection.
                if ("0".equals(status)) {
                    wpc.setCheckDesc(et_ps_desc.getText().toString());
                    save(wpc);
                } else if ("2".equals(status)) {
                    wpc.setProposeDesc(et_qj_desc.getText().toString());
                    applayAgain(wpc);
                }

            }
        }
    }

    /**
     * Posts the checker's decision to the update endpoint. The loading dialog opened here is
     * closed in every callback.
     */
    private void save(WorkPlanChange wpc) {
        mA.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/change/update",
                AppContext.getHeader(), wpc,
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        // On 200 the user is sent to ApplyListFragment. Any other code shows the
                        // server's message, and a transport failure shows the generic failure
                        // toast.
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
     * Posts a rejected request again with its edited entries and reason; results are handled the
     * same way as in save.
     */
    private void applayAgain(WorkPlanChange wpc) {
        mA.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/change/again/apply",
                AppContext.getHeader(), wpc,
                new MeldalixHttpResponseHandler(mA) {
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


    private void getData() {
        // A missing id or an id of 0 means no record, so a toast is shown and no request is made.
        if (id == null || id == 0) {
            mA.showToast(R.string.no_data);
        } else {
            mA.showLoadingDialog("");
            HttpHelper
                    .getHelper()
                    .get(String.format("/api/workplan/change/getById/%s", id),
                            AppContext.getHeader(),
                            new MeldalixHttpResponseHandler(mA) {
                                @Override
                                public void onSuccess(ApiResult result) {
                                    mA.dismissLoadingDialog();
                                    // A 200 response with no result body goes to the else branch
                                    // and shows the server message.
                                    if (result.getStatusCode() == 200 && result.getResult() != null) {
                                        WorkPlanChange wpc = JsonUtil.convertJsonToObject(
                                                result.getResult(), WorkPlanChange.class);
                                        // The status is stored before the views are set up because
                                        // onClick and getParam read it later.
                                        status = wpc.getStatus();
                                        tv_qj_project.setText(wpc.getProjectName());
                                        tv_qj_type.setText(wpc.getOverTime().toString());
                                        // Shares the server's list object with the adapter, so
                                        // removals and additions act on the list that is sent
                                        // back.
                                        timeList = (ArrayList<WorkPlanChangeTime>) wpc.getTlist();
                                        // Must run before checkView and againApplyView, because it
                                        // creates applyTimeItemAdapter, which againApplyView calls
                                        // changeShow on.
                                        initRecyclerView();
                                        et_qj_desc.setText(wpc.getProposeDesc());
                                        AppContext.setAvatar(wpc.getProposerPhoto(), civ_headimg);
                                        tv_uname.setText(wpc.getProposerName());
                                        et_ps_desc.setText(wpc.getCheckDesc());
                                        tv_qj_checker.setText(wpc.getCheckName());
                                        // Any status other than "0", "1" or "2" leaves the
                                        // layout's default visibility untouched.
                                        switch (wpc.getStatus()) {
                                            case "0":
                                                tv_toolbar_title.setText(R.string.tx_change_check);
                                                checkView(wpc);
                                                break;
                                            case "1":
                                                // A passed request is read-only: hours row, add-time
                                                // link and both buttons are hidden, the status row
                                                // shows "已通过" and the remark cannot be focused.
                                                ll_tx_hour.setVisibility(View.GONE);
                                                $(R.id.tv_add_time).setVisibility(View.GONE);
                                                tv_toolbar_title.setText(R.string.tx_change_detail);
                                                ll_qj_checker.setVisibility(View.VISIBLE);
                                                ll_qj_status.setVisibility(View.VISIBLE);
                                                tv_save.setVisibility(View.GONE);
                                                tv_bubton.setVisibility(View.GONE);
                                                tv_qj_status.setText("已通过");
                                                et_ps_desc.setFocusable(false);
                                                et_ps_desc.setFocusableInTouchMode(false);
                                                break;
                                            case "2":
                                                tv_toolbar_title.setText(R.string.tx_change_detail);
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
     * Layout for a rejected request, status "2". The status and checker rows show "未通过" and the
     * checker's remark is locked.
     */
    private void againApplyView(WorkPlanChange wpc) {
        ll_tx_hour.setVisibility(View.VISIBLE);
        ll_qj_checker.setVisibility(View.VISIBLE);
        ll_qj_status.setVisibility(View.VISIBLE);
        tv_qj_status.setText("未通过");
        et_ps_desc.setFocusable(false);
        et_ps_desc.setFocusableInTouchMode(false);
        // Only the proposer can edit: tv_save becomes "apply again", adding time is enabled, and
        // the reason field becomes editable. Everyone else gets a read-only view with no buttons.
        if (user.getUserId().equals(wpc.getProposer())) {
            tv_save.setText(R.string.apply_again);
            applyTimeItemAdapter.changeShow(true);
            tv_save.setVisibility(View.VISIBLE);
            tv_bubton.setVisibility(View.GONE);
            $(R.id.tv_add_time).setVisibility(View.VISIBLE);
            $(R.id.tv_add_time).setOnClickListener(this);
            et_qj_desc.setFocusableInTouchMode(true);
            et_qj_desc.setFocusable(true);
            et_qj_desc.requestFocus();
            et_qj_desc.setOnClickListener(this);
            // Send, Done or an Enter key-down hides the cursor and closes the keyboard. Flag 2 is
            // HIDE_NOT_ALWAYS.
            et_qj_desc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                            event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        et_qj_desc.setCursorVisible(false);
                        InputMethodManager im = (InputMethodManager) mA.getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(mA.getCurrentFocus().getApplicationWindowToken(), 2);
                        // True is returned only for an Enter key event. For a plain IME action
                        // with no event it returns false, so the default action handling still
                        // runs.
                        if (event != null) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                handled = true;
                            }
                        }
                    }
                    return handled;
                }
            });
        } else {
            tv_save.setVisibility(View.GONE);
            tv_bubton.setVisibility(View.GONE);
            et_qj_desc.setFocusable(false);
            et_qj_desc.setFocusableInTouchMode(false);
            $(R.id.tv_add_time).setVisibility(View.GONE);
        }
    }

    /**
     * Layout for a request under review, status "0". The checker gets the question and approve
     * buttons and an editable remark, with the checker and status rows hidden. Any other user sees
     * those rows and no buttons.
     */
    private void checkView(WorkPlanChange wpc) {
        ll_tx_hour.setVisibility(View.VISIBLE);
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
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                            event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        et_ps_desc.setCursorVisible(false);
                        InputMethodManager im = (InputMethodManager) mA.getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(mA.getCurrentFocus().getApplicationWindowToken(), 2);
                        if (event != null) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                handled = true;
                            }
                        }
                    }
                    return handled;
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
        // For every viewer under review, no time can be added and the proposer's reason is locked;
        // the status text "审批中" is set even if its row is hidden.
        $(R.id.tv_add_time).setVisibility(View.GONE);
        tv_qj_status.setText("审批中");
        et_qj_desc.setFocusable(false);
        et_qj_desc.setFocusableInTouchMode(false);


    }

    private void initRecyclerView() {
        // A record without a time list gets an empty one, so getCont, the adapter and later
        // additions have a list to work on.
        if (timeList == null)
            timeList = new ArrayList<>();
        tv_used_hour.setText(getCont().toString());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        // The false flag is the adapter's initial display mode; againApplyView switches it with
        // changeShow(true) for the proposer.
        applyTimeItemAdapter = new ApplyTimeItemAdapter(mA, timeList, fzltx, false);
        applyTimeItemAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping an entry removes it from the shared list, then the total and the list
                // are refreshed so getParam checks the new sum.
                WorkPlanChangeTime time = timeList.get(position);
                timeList.remove(position);
                tv_used_hour.setText(getCont().toString());
                applyTimeItemAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(applyTimeItemAdapter);

    }

    /**
     * Adds each entry's work hours as BigDecimal, starting from 0, so a blank list gives 0 and is
     * never null. For entries of 2.5 and 1.5 the total is 4.0, whose toString is what tv_used_hour
     * shows and getParam parses.
     */
    private BigDecimal getCont() {
        BigDecimal total = new BigDecimal(0);
        if (!BlankUtil.isBlank(timeList)) {
            for (WorkPlanChangeTime time : timeList) {
                if (total == null) total = time.getWorkHour();
                else total = total.add(time.getWorkHour());
            }
        }
        return total;
    }
}

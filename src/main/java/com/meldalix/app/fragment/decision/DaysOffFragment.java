/*
 * A form for requesting time off against overtime hours. It fetches the user's available hours
 * from the server, shows them, and only then wires up the list of requested time entries. Child
 * screens return their results (checker, type value) through the activity bundle. onHiddenChanged
 * reads those results and recomputes the requested total from timeList. On save, getParam checks
 * the form in a fixed order and posts a WorkPlanChange. The toolbar setup in bindViews uses
 * fzltzh, so the fonts must already be loaded in initData.
 */
package com.meldalix.app.fragment.decision;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.VacateCheckerListFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ApplyTimeItemAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.model.Candidate;
import com.meldalix.model.Project;
import com.meldalix.model.User;
import com.meldalix.model.WorkPlanChange;
import com.meldalix.model.WorkPlanChangeTime;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DaysOffFragment extends XFragment implements View.OnClickListener {


    /**
     * fzltx styles the body texts and the adapter rows, and fzltzh styles the toolbar title and
     * save button; both stay null until initData loads them from assets.
     */
    private Typeface fzltx = null;
    private Typeface fzltzh = null;

    private EditText et_qj_desc;//调休说明
    private LinearLayout ll_qj_type;
    private LinearLayout ll_qj_project;//项目选择
    private LinearLayout ll_qj_checker;//审核人选择
    private TextView tv_qj_type;//可调休时长
    private TextView tv_qj_project;//项目选择
    private TextView tv_qj_checker;//审核人选择
    private TextView tv_used_hour;//已申请时长
    private LinearLayout ll_time_type;
    private TextView tv_save;
    private LinearLayout ll_toolbar;
    private ImageView iv_toolbar_image;
    private TextView tv_toolbar_title;

    /**
     * Set from the "candidate" bundle entry returned by the checker list and cleared when the
     * project changes; getParam refuses to submit while it is null.
     */
    private Candidate candidate;
    private TimeLineRecyclerView mRecyclerView;
    /**
     * The same list object goes to the adapter and into the bundle for WpAddTimeFragment; getCont
     * sums it for the requested-hours display.
     */
    private ArrayList<WorkPlanChangeTime> timeList;
    /**
     * Filled from the "DD_Type" bundle entry; its value replaces the available-hours text in
     * tv_qj_type.
     */
    private Project repairsType;
    /**
     * A snapshot of the current user; onHiddenChanged compares its project code with AppContext to
     * detect a project switch.
     */
    private User user;
    private ApplyTimeItemAdapter applyTimeItemAdapter;


    public DaysOffFragment() {
        super(R.layout.fragment_wp_tx);
    }

    @Override
    public void initViews() {
        ll_qj_type = (LinearLayout) $(R.id.ll_qj_type);
        ll_qj_project = (LinearLayout) $(R.id.ll_qj_project);
        mRecyclerView = (TimeLineRecyclerView) $(R.id.rv_list);
        tv_qj_type = (TextView) $(R.id.tv_qj_type);
        tv_used_hour = (TextView) $(R.id.tv_used_hour);
        ll_qj_checker = (LinearLayout) $(R.id.ll_qj_checker);
        et_qj_desc = (EditText) $(R.id.et_qj_desc);
        tv_qj_project = (TextView) $(R.id.tv_qj_project);
        tv_qj_checker = (TextView) $(R.id.tv_qj_checker);
    }

    @Override
    public void initData() {

        // 加载字体集
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
        // Must be set before getOverTimes, which builds its URL from the user id.
        user = AppContext.getUser_2();
        timeList = new ArrayList<>();
        // This runs asynchronously, and the recycler view is set up only in its success callback.
        // Until then tv_add_time has no listener and applyTimeItemAdapter stays null.
        getOverTimes();
        tv_qj_project.setText(user.getSelectPro().getName());
        tv_qj_project.setTypeface(fzltx);
        tv_used_hour.setTypeface(fzltx);
        tv_qj_checker.setTypeface(fzltx);
        et_qj_desc.setTypeface(fzltx);
    }

    @Override
    public void bindViews() {
        inittToolBar();
        // Pan mode lets the keyboard shift the window instead of resizing it, so the description
        // field stays visible.
        mA.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ll_qj_type.setOnClickListener(this);
        ll_qj_project.setOnClickListener(this);
        ll_qj_checker.setOnClickListener(this);
        et_qj_desc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the branches that open another screen with arguments fill this bundle; the others
        // ignore it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_qj_type:
                mA.showToast("功能暂未开放.");
                break;
            // This listener is registered only in initRecyclerView. The add screen gets the
            // current available-hours text and the existing entries.
            case R.id.tv_add_time:
                bundle.putSerializable("type", CommonEmnu.APPLY_FOR_JB_2.code);
                bundle.putSerializable("day", tv_qj_type.getText().toString());
                bundle.putSerializable("lodList", timeList);
                mA.nextFragment(new
                        WpAddTimeFragment(), bundle);
                break;
            // 跳转到审核人选择页面
            case R.id.ll_qj_checker:
                // The project code narrows the checker list to the selected project; the chosen
                // checker comes back as the "candidate" entry read in onHiddenChanged.
                bundle.putSerializable("project", user.getSelectPro().getCode());
                mA.nextFragment(new
                        VacateCheckerListFragment(), bundle);
                break;
            case R.id.et_qj_desc:
                // The field is made focusable on demand, and then the keyboard is forced open for
                // it.
                et_qj_desc.setFocusable(true);
                et_qj_desc.setFocusableInTouchMode(true);
                et_qj_desc.requestFocus();
                et_qj_desc.findFocus();
                InputMethodManager imm = (InputMethodManager) mA.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_qj_desc, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.ll_qj_project:
                // No arguments are passed; a new selection is detected later in onHiddenChanged by
                // comparing project codes with AppContext.
                mA.nextFragment(new ProjectRadioFragment(), null);
                break;
            case R.id.ll_back:
                mA.onBackPressed();
                break;
            case R.id.tv_save:
                getParam();
                break;
        }
    }

    /**
     * Runs when this screen is shown again after a child screen. Each returned bundle value is
     * read and then removed, so it is applied only once.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (mA.getBundle().getSerializable("DD_Type") != null) {
                repairsType = (Project) mA.getBundle().getSerializable("DD_Type");
                tv_qj_type.setText(repairsType.getValue());
                mA.getBundle().remove("DD_Type");
            }
            // A checker belongs to a project, so switching projects (for example from A to B)
            // clears the checker and the user must pick again.
            if (!user.getSelectPro().getCode().equals(AppContext.getUser_2().getSelectPro().getCode())) {
                user = AppContext.getUser_2();
                tv_qj_project.setText(user.getSelectPro().getName());
                tv_qj_checker.setText("");
                candidate = null;
            }
            if (mA.getBundle().getSerializable("candidate") != null) {
                candidate = (Candidate) mA.getBundle().getSerializable("candidate");
                tv_qj_checker.setText(candidate.getName());
                mA.getBundle().remove("candidate");
            }
            // Child screens may have changed timeList, so the total and the list are refreshed on
            // every return.
            tv_used_hour.setText(getCont().toString());
            if (applyTimeItemAdapter != null) {
                applyTimeItemAdapter.notifyDataSetChanged();
            }
            // Hides any keyboard left open by the previous screen.
            InputMethodManager im = (InputMethodManager) mA.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = mA.getCurrentFocus();
            if (focus != null) {
                im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Shows the save button and the title, hides the time-type switch, and routes back and save
     * clicks to onClick.
     */
    private void inittToolBar() {
        ll_time_type = (LinearLayout) $(R.id.ll_time_type);
        tv_save = (TextView) $(R.id.tv_save);
        tv_toolbar_title = (TextView) $(R.id.tv_toolbar_title);
        iv_toolbar_image = (ImageView) $(R.id.iv_toolbar_image);
        ll_toolbar = (LinearLayout) $(R.id.ll_toolbar);
        ll_time_type.setVisibility(View.GONE);
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setTypeface(fzltzh);
        tv_save.setText(R.string.menu_save);
        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_toolbar_title.setText(R.string.tx_change);
        tv_toolbar_title.setTypeface(fzltzh);
        iv_toolbar_image.setImageResource(R.drawable.z_back);
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        ll_toolbar.draw(canvas);
        $(R.id.ll_back).setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /**
     * The checks run in order: checker chosen, then hours and entries present, then the total
     * within the available hours, then the checker code present. Example: available "8" with
     * entries 3 and 6 gives a total of 9, which is over 8, so a toast quotes 8 hours. Entries 3
     * and 4 give 7, which passes.
     */
    private void getParam() {
        String workHours = tv_used_hour.getText().toString();
        String overTimeHours = tv_qj_type.getText().toString();
        if (BlankUtil.isBlank(candidate)) {
            mA.showToast(R.string.please_choose_checker);
        } else {
            String checker = candidate.getCode();
            String proposeDesc = et_qj_desc.getText().toString();
            if (BlankUtil.isBlank(workHours) || BlankUtil.isBlank(timeList)) {
                mA.showToast(R.string.please_set_hours);
            } else {
                // A blank available-hours text counts as 0, so any positive requested total is
                // rejected.
                double workHoursValue = 0;
                double overTimeHoursValue = 0;
                if (!BlankUtil.isBlank(workHours)) {
                    workHoursValue = Double.parseDouble(workHours);
                }
                if (!BlankUtil.isBlank(overTimeHours)) {
                    overTimeHoursValue = Double.parseDouble(overTimeHours);
                }
                if (workHoursValue > overTimeHoursValue) {
                    mA.showToast("可调休时长只有" + overTimeHours + "小时");
                } else {
                    if (BlankUtil.isBlank(checker)) {
                        mA.showToast(R.string.please_choose_checker);
                    } else {
                        // Uses the same type code that was sent to WpAddTimeFragment, tied to the
                        // currently selected project.
                        WorkPlanChange wpc = new WorkPlanChange();
                        wpc.setProjectCode(user.getSelectPro().getCode());
                        wpc.setType(CommonEmnu.APPLY_FOR_JB_2.code);
                        wpc.setTlist(timeList);
                        wpc.setChecker(checker);
                        wpc.setProposeDesc(proposeDesc);
                        save(wpc);
                    }
                }
            }
        }
    }

    /**
     * Posts the request behind a loading dialog, which both callbacks dismiss. Only status 200
     * counts as success and moves on to ApplyListFragment; any other status shows the server
     * message.
     */
    private void save(WorkPlanChange wpc) {
        mA.showLoadingDialog("");

        HttpHelper.getHelper().post("/api/workplan/change/add", AppContext.getHeader(), wpc, new MeldalixHttpResponseHandler(mA) {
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
     * Fetches the user's available overtime hours. The result string is shown as is in tv_qj_type,
     * and the recycler view is set up only after that succeeds.
     */
    private void getOverTimes() {
        mA.showLoadingDialog("");
        HttpHelper.getHelper().get(String.format("/api/projectStaff/getOverTimes/%s", user.getUserId()), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    String times = result.getResult();
                    tv_qj_type.setText(times);
                    initRecyclerView();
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

    /**
     * Binds the adapter directly to timeList, so adding or removing entries in the list followed
     * by notifyDataSetChanged is enough to refresh the rows.
     */
    private void initRecyclerView() {
        $(R.id.tv_add_time).setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager
                (mA, LinearLayoutManager.VERTICAL, false));
        applyTimeItemAdapter = new ApplyTimeItemAdapter(mA,
                timeList, fzltx, true);
        // Tapping a row deletes that entry. Example: entries 2 and 3 total 5; tapping the first
        // leaves 3, and the label is recomputed before the rows refresh.
        applyTimeItemAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                WorkPlanChangeTime ddt = timeList.get(position);
                timeList.remove(position);
                tv_used_hour.setText(getCont().toString());
                applyTimeItemAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(applyTimeItemAdapter);
    }

    /**
     * Adds up the work hours with BigDecimal rather than double, so decimal hours stay exact: 1.5
     * plus 2.5 gives 4.0. An empty or blank list gives 0.
     */
    private BigDecimal getCont() {
        BigDecimal h = new BigDecimal(0);
        if (!BlankUtil.isBlank(timeList)) {
            for (WorkPlanChangeTime w : timeList) {
                if (h == null) {
                    h = w.getWorkHour();
                } else {
                    h = h.add(w.getWorkHour());
                }
            }
        }
        return h;
    }
}

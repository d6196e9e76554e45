/*
 * Loads one project's environmental data for the user's selected project and shows it as a header
 * of project details, a horizontal timeline of entries and a vertical list of meter entries whose
 * charts switch between max, min and average lines. initData builds a single request body from the
 * current user and calls getDate(true). getDate posts that body and, on success, passes the parsed
 * Hjmain to setData, which refills the shared lists timeList and meterList in place and notifies
 * both adapters. Tapping a timeline entry reloads with that entry's code, and showing the fragment
 * again reloads at project level; menu taps and the project name route to other fragments through
 * onClick.
 */
package com.meldalix.app.fragment.hj;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.MySettingFragment;
import com.meldalix.app.fragment.decision.ClockInFragment;
import com.meldalix.app.fragment.decision.DecisionFragment;
import com.meldalix.app.fragment.decision.OrderFragment;
import com.meldalix.app.fragment.decision.ProjectRadioFragment;
import com.meldalix.app.fragment.decision.ProjectSelectFragment;
import com.meldalix.app.manager.LineChartManager;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.HjMeterAdapter;
import com.meldalix.app.recyclerview.adapter.HjlineAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.DecisionDateType;
import com.meldalix.model.Body.GetHjBody;
import com.meldalix.model.User;
import com.meldalix.model.hj.HjMeterData;
import com.meldalix.model.hj.Hjeq;
import com.meldalix.model.hj.Hjhead;
import com.meldalix.model.hj.Hjmain;
import com.meldalix.utils.BlankUtil;
import com.meldalix.view.DashboardView;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.ToBigImageClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the bottom menu items and the project name label, so every
 * navigation tap ends up in onClick below.
 */
public class EnvironmentFragment extends XFragment implements View.OnClickListener{

    private DashboardView dashboardView;

    private TimeLineRecyclerView mRecyclerView;
    private HjlineAdapter hjlineAdapter;

    private TimeLineRecyclerView meterRecyclerView;
    private HjMeterAdapter hjMeterAdapter;

    private TextView tv_hj_project_name;
    private TextView tv_hj_build_type;
    private TextView tv_hj_build_area;
    private TextView tv_hj_build_dress;
    private ImageView iv_hj_build;

    private ImageView iv_menu_project;
    private ImageView iv_menu_order;
    private ImageView iv_menu_hj;
    private ImageView iv_menu_my;
    private ImageView iv_menu_clock;

    private TextView tv_menu_project;
    private TextView tv_menu_order;
    private TextView tv_menu_hj;
    private TextView tv_menu_my;
    private TextView tv_menu_clock;

    /**
     * The same list object is handed to HjlineAdapter in initRecyclerView, and setData clears and
     * refills it rather than assigning a new list, so the adapter and the click handler keep
     * reading from one list.
     */
    private List<Hjeq> timeList;
    /**
     * Handed to HjMeterAdapter and read by its click handler by position, so it is likewise
     * refilled in place.
     */
    private List<HjMeterData> meterList;

    /**
     * Snapshot of AppContext.getUser_2(); onHiddenChanged compares its selected project code with
     * the current one to detect a project switch.
     */
    private User user;

    /**
     * One body reused by every request: projectCode picks the project, queryName picks the query,
     * and code narrows to a timeline entry or is cleared to an empty string for the project-level
     * view.
     */
    private GetHjBody requestBody;

    public EnvironmentFragment() {
        super(R.layout.new_environment);
    }

    @Override
    public void initViews() {
        mRecyclerView = (TimeLineRecyclerView)$(R.id.rv_hj_line);
        meterRecyclerView = (TimeLineRecyclerView)$(R.id.rv_hj_meter);
        tv_hj_project_name = (TextView)$(R.id.tv_hj_project_name);
        tv_hj_build_type = (TextView)$(R.id.tv_hj_build_type);
        tv_hj_build_area = (TextView)$(R.id.tv_hj_build_area);
        tv_hj_build_dress = (TextView)$(R.id.tv_hj_build_dress);
        iv_hj_build = (ImageView)$(R.id.iv_hj_build);
    }

    /**
     * Runs before bindViews, so the lists and adapters exist by the time the first response
     * reaches setData.
     */
    @Override
    public void initData() {
        user = AppContext.getUser_2();
        $(R.id.menu_clock).setVisibility(View.VISIBLE);
        $(R.id.menu_clock).setOnClickListener(this);
        // A substring test on the role type string, so a value such as "1,4" keeps the menu item
        // visible while "1,2" hides it.
        if (!user.getRoleType().contains("4")) {
            $(R.id.menu_hj).setVisibility(View.GONE);
        }
        // The body is built only when BlankUtil reports it blank, so a body this instance already
        // holds keeps its project code and any selected entry code.
        if(BlankUtil.isBlank(requestBody)){
            requestBody = new GetHjBody();
            requestBody.setProjectCode(user.getSelectPro().getCode());
            requestBody.setQueryName("queryAppDataEnvironmental");
        }
        // Both lists must exist before initRecyclerView, because the adapters are constructed with
        // these references.
        timeList = new ArrayList<>();
        meterList = new ArrayList<>();
        initRecyclerView();
        // true asks setData to fill the header and reset the timeline check state on this first
        // load.
        getDate(true);
    }

    @Override
    public void bindViews() {
        // Marks the hj item as the current tab and registers the menu listeners; the four header
        // labels are then drawn with fake bold.
        chooseBottomImage();
        setFakeBoldText(tv_hj_project_name);
        setFakeBoldText(tv_hj_build_type);
        setFakeBoldText(tv_hj_build_area);
        setFakeBoldText(tv_hj_build_dress);
        $(R.id.tv_hj_project_name).setOnClickListener(this);
    }

    private void initRecyclerView() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.HORIZONTAL, false));
        // The screen density is passed to the adapter along with the shared list.
        hjlineAdapter = new HjlineAdapter(mA, timeList, displayMetrics.density);

        hjlineAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skips null entries; position comes from the adapter and indexes the same
                // timeList it displays.
                if(timeList.get(position) != null){
                    requestBody.setCode(timeList.get(position).getCode());
                    // false keeps the header and the timeline check state, and only the lists are
                    // refreshed for the chosen entry.
                    getDate(false);
                }
            }
        });

        mRecyclerView.setAdapter(hjlineAdapter);

        meterRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        hjMeterAdapter = new HjMeterAdapter(mA, meterList);
        // The chart colour and fill follow the tapped type: the MAX code gives the hj_95xy colour
        // with fade_blue, the MIN code gives hj_95zmin with fade_min, and any other type,
        // including average, falls through to hj_95zavg with fade_avg.
        hjMeterAdapter.setOnItemClickLitener(new HjMeterAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, String type, LineChartManager lineChartManager) {
                // Reads the meter entry at the tapped position, whose getHouer() values are passed
                // on to resetLine.
                HjMeterData v = meterList.get(position);
                Drawable drawable ;
                if(type.equals(DecisionDateType.MAX.code)){
                    lineChartManager.resetLine(0, v.getHouer(), type, mA.getResources().getColor(R.color.hj_95xy_line_chart));
                    drawable = mA.getResources().getDrawable(R.drawable.fade_blue);
                }else if (type.equals(DecisionDateType.MIN.code)){
                    lineChartManager.resetLine(0, v.getHouer(), type, mA.getResources().getColor(R.color.hj_95zmin_line_chart));
                    drawable = mA.getResources().getDrawable(R.drawable.fade_min);
                }else {
                    lineChartManager.resetLine(0, v.getHouer(), type, mA.getResources().getColor(R.color.hj_95zavg_line_chart));
                    drawable = mA.getResources().getDrawable(R.drawable.fade_avg);
                }
                // Applied after resetLine for whichever of the three branches ran.
                lineChartManager.setChartFillDrawable(drawable);
            }
        });
        meterRecyclerView.setAdapter(hjMeterAdapter);

    }

    /**
     * Every menu icon and label is set to its unselected look except the hj item, which gets the
     * checked icon and the blue text colour, marking this screen as the active tab.
     */
    private void chooseBottomImage() {
        $(R.id.menu_project).setOnClickListener(this);
        $(R.id.menu_order).setOnClickListener(this);
        $(R.id.menu_my).setOnClickListener(this);
        $(R.id.menu_clock).setOnClickListener(this);
        iv_menu_project = (ImageView) $(R.id.iv_menu_project);
        iv_menu_order = (ImageView) $(R.id.iv_menu_order);
        iv_menu_hj = (ImageView) $(R.id.iv_menu_hj);
        iv_menu_my = (ImageView) $(R.id.iv_menu_my);
        iv_menu_clock = (ImageView) $(R.id.iv_menu_clock);
        iv_menu_project.setImageResource(R.drawable.new_down_project);
        iv_menu_order.setImageResource(R.drawable.new_down_order);
        iv_menu_hj.setImageResource(R.drawable.new_down_push_check);
        iv_menu_my.setImageResource(R.drawable.new_down_me);
        iv_menu_clock.setImageResource(R.drawable.sign_in_no_check);
        tv_menu_project = (TextView) $(R.id.tv_menu_project);
        tv_menu_order = (TextView) $(R.id.tv_menu_order);
        tv_menu_hj = (TextView) $(R.id.tv_menu_hj);
        tv_menu_my = (TextView) $(R.id.tv_menu_my);
        tv_menu_clock = (TextView) $(R.id.tv_menu_clock);
        tv_menu_project.setTextColor(Color.parseColor("#878787"));
        tv_menu_order.setTextColor(Color.parseColor("#878787"));
        tv_menu_hj.setTextColor(Color.parseColor("#5889e8"));
        tv_menu_my.setTextColor(Color.parseColor("#878787"));
        tv_menu_clock.setTextColor(Color.parseColor("#878787"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Work happens only when the fragment becomes visible; hiding it triggers no reload.
        if(!hidden){
            // The user is re-read only when the selected project code changed, and then the name
            // label is refreshed and the reload below fills the header.
            boolean changed = !AppContext.getUser_2().getSelectPro().getCode().equals(user.getSelectPro().getCode());
            // On a switch the snapshot is replaced, so the project code set just below is the new
            // project's.
            if(changed){
                user = AppContext.getUser_2() ;
                tv_hj_project_name.setText(user.getSelectPro().getName());
            }
            requestBody.setProjectCode(user.getSelectPro().getCode());
            // Clearing the code drops the last tapped timeline entry, so the reload returns
            // project-level data.
            requestBody.setCode("");
            requestBody.setQueryName("queryAppDataEnvironmental");
            // Without a project change, building type, area, address, image and the timeline
            // check state are left as they were.
            getDate(changed);
            super.onHiddenChanged(hidden);
        }
    }

    private void setData(Hjmain alResult,boolean flag) {
        // Both lists are emptied first, so a response with a blank list leaves that list empty
        // rather than showing old rows.
        timeList.clear();
        List<Hjeq> eqList = alResult.getEqInfo() ;
        if(!BlankUtil.isBlank(eqList)){
            timeList.addAll(eqList);
        }
        meterList.clear();
        List<HjMeterData> metList = alResult.getMeterData() ;
        if(!BlankUtil.isBlank(metList)){
            meterList.addAll(metList);
        }

        // Header fields and the timeline reset are applied only on the first load and after a
        // project change.
        if(flag){
            tv_hj_project_name.setText(alResult.getProject().getName());
            tv_hj_build_type.setText(alResult.getProject().getBuildingTypeName());
            // The size gets a square-metre suffix, so a size of 1200 shows as "1200㎡".
            tv_hj_build_area.setText(alResult.getProject().getSize()+"㎡");
            tv_hj_build_dress.setText(alResult.getProject().getAddress());
            // When the image is blank, the previous image and its enlarge-on-tap listener stay in
            // place.
            if(!BlankUtil.isBlank(alResult.getProject().getImg())){
                Picasso.with(mA).load(alResult.getProject().getImg()).into(iv_hj_build);
                iv_hj_build.setOnClickListener(new ToBigImageClickListener(mA,alResult.getProject().getImg(),0));
            }
            // Resets the timeline check state against the freshly filled list.
            hjlineAdapter.restCheck(timeList);
        }
        hjlineAdapter.notifyDataSetChanged();
        hjMeterAdapter.notifyDataSetChanged();
        // This is where the success path closes the loading dialog that getDate opened.
        mA.dismissLoadingDialog();
    }

    /**
     * Shows a loading dialog, posts requestBody, and passes flag through to setData; the dialog is
     * dismissed on each path shown: in setData, on a blank result, on a non-200 status and on
     * failure.
     */
    protected void getDate(final boolean flag) {
        mActivity.showLoadingDialog("");
        String url = "/api/queryData/data";
        HttpHelper.getHelper().post(url, AppContext.getHeader(), requestBody,
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // Both a 200 status and a non-null result are required; otherwise the
                        // server message is shown as a toast.
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            // The response wraps the Hjmain payload, which getResult() unwraps and
                            // checks for blank before use.
                            Hjhead alResult = JsonUtil.convertJsonToObject(result.getResult(), Hjhead.class);
                            if(!BlankUtil.isBlank(alResult.getResult())){
                                setData(alResult.getResult(),flag);
                            }else {
                                mA.dismissLoadingDialog();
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


    @Override
    public void onClick(View v) {
        // An empty bundle is created on each tap; the clock and project-name targets are given
        // null instead.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.menu_project:
                mA.nextFragment(new DecisionFragment(), bundle);
                break;
            case R.id.ll_choose_project:
                mA.nextFragment(new ProjectSelectFragment(), bundle);
                break;
            case R.id.menu_order:
                mA.nextFragment(new OrderFragment(), bundle);
                break;
            case R.id.menu_clock:
                mA.nextFragment(new ClockInFragment(), null);
                break;
            case R.id.menu_my:
                mA.nextFragment(new MySettingFragment(), bundle);
                break;
            case R.id.tv_hj_project_name:
                mA.nextFragment(new ProjectRadioFragment(),null);
                break;
        }
    }

    /**
     * Sets fake bold on the TextView's own paint, so the text is drawn bold synthetically without
     * a bold typeface.
     */
    private void setFakeBoldText(TextView tv){
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(true);
    }

}

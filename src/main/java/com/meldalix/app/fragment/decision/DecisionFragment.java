/*
 * Shows a dashboard of energy-saving, device and work-order figures for the user's selected
 * projects, switchable between day, month and year periods. initData loads the fonts and the
 * project selection. It then either builds an all-blank index with a one-entry timeline for today
 * (noNetWork) or posts to the decision index endpoint (getData). Both paths end in setData, which
 * fills the indicator views, builds a new horizontal timeline adapter and resets the three-page
 * banner. Period taps go through viewChange and timeline taps through the item listener; both
 * reach changeView, which reuses the same endpoint and the shared timeType, timeList and
 * projectList state. The views set up in bindViews and the banner holders rely on the typefaces
 * loaded in initData.
 */
package com.meldalix.app.fragment.decision;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.ManagementEnergyFragment;
import com.meldalix.app.fragment.MySettingFragment;
import com.meldalix.app.fragment.hj.EnvironmentFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.DecisionDateType;
import com.meldalix.model.DecisionIndex;
import com.meldalix.model.Project;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.NetWorkUtils;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every menu entry, indicator tile and period tab it registers, and
 * dispatches on the view id in onClick.
 */
public class DecisionFragment extends XFragment implements View.OnClickListener {
    private TextView tv_day;
    private TextView tv_month;
    private TextView tv_year;
    /**
     * Banner that cycles through three pages, each showing a different pair of totals taken from
     * one DecisionIndex.
     */
    private ConvenientBanner cb;

    /**
     * Holds the index set by the first load or by noNetWork and is read by setData; changeView
     * renders its response directly and does not store it here.
     */
    private DecisionIndex decisionIndex;

    private TextView tv1_project_number;

    private TextView tv_area;
    private TextView tv3_energy_saving;
    private TextView tv3_energy_saving_name;
    private TextView tv4_energy_saving_rate;
    private TextView tv4_energy_saving_rate_name;
    private TextView tv5_number_devices;
    private TextView tv5_number_devices_name;
    private TextView tv6_pipe;
    private TextView tv6_pipe_name;
    private TextView tv7_total_number;
    private TextView tv8_percent_of_pass;
    private TextView tv_decision8;
    private TextView tv_decision9;
    private TextView tv_decision10;
    private TextView tv_decision11;
    private TextView tv_decision12;
    private TextView tv_decision13;
    private TextView tv_decision14;
    private TextView tv_decision15;

    private TextView tv_menu_project;
    private TextView tv_menu_order;
    private TextView tv_menu_hj;
    private TextView tv_menu_my;
    private TextView managment_tv_name7;

    private TimeLineRecyclerView mRecyclerView;
    private TimeLineAdapter mTimeLineAdapter;
    /**
     * The list handed to TimeLineAdapter, which item clicks index into. Once an adapter exists,
     * changeView refills this instance in place instead of replacing it.
     */
    List<Project> timeList = null;
    /**
     * Current period code. viewChange compares taps against it, so only a real change of period
     * triggers a request and a timeline rebuild.
     */
    private String timeType = DecisionDateType.DAY.code;//日月年决策

    /**
     * Created from assets in initData and null before that. The bold face is used for figures, the
     * thin face for the project count and area, and the third face for labels.
     */
    private Typeface tfw6 = null; //加粗
    private Typeface tfw3 = null; //细
    private Typeface tfx = null;

    /**
     * 用户选择的项目信息
     */
    private List<ProjectTree> projectList;


    /**
     * Hands the layout resource to the base fragment, which inflates it and resolves views through
     * $.
     */
    public DecisionFragment() {
        super(R.layout.new_management);
    }


    /**
     * Only caches view references here; text and listeners are set later in initData and
     * bindViews.
     */
    @Override
    public void initViews() {
        tv_day = (TextView) $(R.id.tv_day);
        tv_month = (TextView) $(R.id.tv_month);
        tv_year = (TextView) $(R.id.tv_year);
        cb = (ConvenientBanner) $(R.id.new_convenientBanner);
        tv1_project_number = (TextView) $(R.id.tv1_project_number);
        tv_area = (TextView) $(R.id.tv_area);
        tv3_energy_saving = (TextView) $(R.id.tv3_energy_saving);
        tv3_energy_saving_name = (TextView) $(R.id.tv3_energy_saving_name);
        tv4_energy_saving_rate = (TextView) $(R.id.tv4_energy_saving_rate);
        tv4_energy_saving_rate_name = (TextView) $(R.id.tv4_energy_saving_rate_name);
        tv5_number_devices = (TextView) $(R.id.tv5_number_devices);
        tv5_number_devices_name = (TextView) $(R.id.tv5_number_devices_name);
        tv6_pipe = (TextView) $(R.id.tv6_pipe);
        tv6_pipe_name = (TextView) $(R.id.tv6_pipe_name);
        tv7_total_number = (TextView) $(R.id.tv7_total_number);
        tv8_percent_of_pass = (TextView) $(R.id.tv8_percent_of_pass);
        tv_decision8 = (TextView) $(R.id.tv_decision8);
        tv_decision9 = (TextView) $(R.id.tv_decision9);
        tv_decision10 = (TextView) $(R.id.tv_decision10);
        tv_decision11 = (TextView) $(R.id.tv_decision11);
        tv_decision12 = (TextView) $(R.id.tv_decision12);
        tv_decision13 = (TextView) $(R.id.tv_decision13);
        tv_decision14 = (TextView) $(R.id.tv_decision14);
        tv_decision15 = (TextView) $(R.id.tv_decision15);
        tv_menu_project = (TextView) $(R.id.tv_menu_project);
        tv_menu_order = (TextView) $(R.id.tv_menu_order);
        tv_menu_hj = (TextView) $(R.id.tv_menu_hj);
        tv_menu_my = (TextView) $(R.id.tv_menu_my);
        managment_tv_name7 = (TextView) $(R.id.managment_tv_name7);
        mRecyclerView = (TimeLineRecyclerView) $(R.id.rv_time_line);
    }

    @Override
    public void initData() {
        // The clock entry is made visible and wired here rather than in bindViews; onClick opens
        // the clock-in screen with a null bundle.
        $(R.id.menu_clock).setVisibility(View.VISIBLE);
        $(R.id.menu_clock).setOnClickListener(this);
        User user = AppContext.getUser_2();
        // Hides the environment menu unless the user's role type string contains the character 4
        // anywhere in it.
        if (!user.getRoleType().contains("4")) {
            $(R.id.menu_hj).setVisibility(View.GONE);
        }
        tfw6 = Typeface.createFromAsset(mA.getAssets(), "fonts/dqhtW6.otf");
        tfx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        tfw3 = Typeface.createFromAsset(mA.getAssets(), "fonts/dqhtw3.otf");

        projectList = AppContext.getUser_2().getSelcetProjectList();

        // With exactly one project the header shows its name. Otherwise it shows the count: three
        // projects show "3" and none show "0".
        if (projectList.size() == 1) {
            tv1_project_number.setText(projectList.get(0).getName());
        } else {
            tv1_project_number.setText(String.valueOf(projectList.size()));
        }

        // Offline shows a toast and renders the blank day placeholder. Online fetches day figures
        // from the server.
        if (!NetWorkUtils.isNetworkConnected(mA)) {
            mA.showToast(R.string.no_net_work_status);
            noNetWork(DecisionDateType.DAY.code);
        } else {
            getData();
        }

    }

    /**
     * Builds a local index with every figure set to "" so the views show blank, plus a timeline
     * with a single entry for the current period. It then renders it through setData exactly like
     * a server response.
     */
    private void noNetWork(String type) {
        decisionIndex = new DecisionIndex();
        decisionIndex.setAllQty("");
        decisionIndex.setAllTec("");
        decisionIndex.setEqNum("");
        decisionIndex.setEqRate("");
        decisionIndex.setLastMonthQty("");
        decisionIndex.setLastMonthTec("");
        decisionIndex.setMonthQty("");
        decisionIndex.setMonthQtyRate("");
        decisionIndex.setOrderNum("");
        decisionIndex.setOrderRate("");
        decisionIndex.setYearQty("");
        decisionIndex.setYearTec("");
        decisionIndex.setTotalArea("");

        timeList = new ArrayList<Project>();//设置时间轴
        Calendar cal = Calendar.getInstance();
        String iday;
        // Day and month are zero-padded to two digits so they match the server's date format in
        // the entry value.
        if (cal.get(Calendar.DATE) < 10) {
            iday = "0" + cal.get(cal.DATE);
        } else {
            iday = String.valueOf(cal.get(cal.DATE));
        }
        // Calendar field 2 is Calendar.MONTH, which counts from 0, hence the +1.
        int month = cal.get(2) + 1;
        String imonth;
        if (month < 10) {
            imonth = "0" + month;
        } else {
            imonth = String.valueOf(month);
        }
        String year = String.valueOf(cal.get(cal.YEAR));

        // The entry label is short and the value is a full period string. For month 3 and day 5, a
        // day entry gets label "3.05" and value year-03-05. Any type other than day or month falls
        // through to the year branch.
        if (DecisionDateType.DAY.code.equals(type)) {
            timeList.add(new Project(month + "." + iday, year + "-" + imonth + "-" + iday));
        } else if (DecisionDateType.MONTH.code.equals(type)) {
            timeList.add(new Project(year + "." + imonth, year + "-" + imonth));
        } else {
            timeList.add(new Project(year, year));
        }
        decisionIndex.setTimeLine(timeList);
        setData();
    }

    /**
     * Requires decisionIndex to be set. Takes the timeline from the index and builds a fresh
     * adapter for it, so each call replaces the previous timeline adapter.
     */
    private void setData() {
        tv_area.setText(decisionIndex.getTotalArea());
        timeList = decisionIndex.getTimeLine();
        setAdapter(decisionIndex);
        initRecyclerView();
        refreshCB(decisionIndex);
    }

    /**
     * Used only for the first load. It always asks for day figures with no time value, whatever
     * timeType holds.
     */
    private void getData() {
        mActivity.showLoadingDialog("");

        HttpHelper.getHelper().post("/api/decision/maker/decisionIndex/new", AppContext.getHeader(),
                getParam(DecisionDateType.DAY.code, null, projectList),
                new MeldalixHttpResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        // A response counts as usable only with status 200 and a non-null result.
                        // Anything else shows the server's message and leaves the views untouched.
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            decisionIndex = JsonUtil.convertJsonToObject(result.getResult(), DecisionIndex.class);
                            setData();
                        } else {
                            mA.dismissLoadingDialog();
                            mActivity.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        mActivity.dismissLoadingDialog();
                        mA.showToast(R.string.toast_get_faild);
                    }
                });
    }

    /**
     * Builds the request body. "time" is added only when a period value is given, and "projects"
     * only when the list is not blank. Two projects with codes A and B become projects = ["A",
     * "B"].
     */
    private Map<String, Object> getParam(String type, String day, List<ProjectTree> list) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        if (day != null) {
            param.put("time", day);
        }
        if (!BlankUtil.isBlank(list)) {
            String[] projects = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                projects[i] = list.get(i).getCode();
            }
            param.put("projects", projects);
        }
        return param;
    }

    /**
     * Despite its name, it writes the six indicator figures, turning null values into "". The
     * device rate is also cleared when it is blank or the literal text "null%". A null index
     * changes nothing.
     */
    private void setAdapter(DecisionIndex decisionIndex) {
        if (decisionIndex != null) {
            tv3_energy_saving.setText(decisionIndex.getMonthQty() == null ? "" : decisionIndex.getMonthQty());
            tv4_energy_saving_rate.setText(decisionIndex.getMonthQtyRate() == null ? "" : decisionIndex.getMonthQtyRate());
            tv5_number_devices.setText(decisionIndex.getEqNum() == null ? "" : decisionIndex.getEqNum());
            if (BlankUtil.isBlank(decisionIndex.getEqRate()) || "null%".equals(decisionIndex.getEqRate())) {
                tv6_pipe.setText("");
            } else {
                tv6_pipe.setText(decisionIndex.getEqRate());
            }

            tv7_total_number.setText(decisionIndex.getOrderNum() == null ? "" : decisionIndex.getOrderNum());
            tv8_percent_of_pass.setText(decisionIndex.getOrderRate() == null ? "" : decisionIndex.getOrderRate());

            tv3_energy_saving.setTypeface(tfw6);
            tv4_energy_saving_rate.setTypeface(tfw6);
            tv5_number_devices.setTypeface(tfw6);
            tv6_pipe.setTypeface(tfw6);
            tv7_total_number.setTypeface(tfw6);
            tv8_percent_of_pass.setTypeface(tfw6);
        }
    }

    /**
     * Paint-level fake bold; only the two banner figures use it.
     */
    private void setFakeBoldText(TextView tv){
         tv.getPaint().setFakeBoldText(true);//字体加粗
    }

    /**
     * Day starts selected, matching the default timeType.
     */
    @Override
    public void bindViews() {
        tv_day.setSelected(true);
        tv_month.setSelected(false);
        tv_year.setSelected(false);

        tv_day.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_year.setOnClickListener(this);

        $(R.id.menu_order).setOnClickListener(this);
        $(R.id.menu_hj).setOnClickListener(this);
        $(R.id.menu_my).setOnClickListener(this);

        $(R.id.lin1_energy).setOnClickListener(this);
        $(R.id.lin2_equip).setOnClickListener(this);
        $(R.id.lin3_order).setOnClickListener(this);
        $(R.id.ll_project_select).setOnClickListener(this);

        tv_decision8.setTypeface(tfx);
        tv3_energy_saving_name.setTypeface(tfx);
        tv_decision9.setTypeface(tfx);
        tv4_energy_saving_rate_name.setTypeface(tfx);

        tv5_number_devices_name.setTypeface(tfx);
        tv6_pipe_name.setTypeface(tfx);
        tv_decision10.setTypeface(tfx);
        tv_decision11.setTypeface(tfx);
        tv_menu_project.setTypeface(tfx);
        tv_menu_order.setTypeface(tfx);
        tv_menu_hj.setTypeface(tfx);
        tv_menu_my.setTypeface(tfx);
        managment_tv_name7.setTypeface(tfx);

        // timeType is already day at this point, so this only sets the day labels and tab styles
        // and sends no request.
        viewChange(DecisionDateType.DAY.code);

        tv_decision12.setTypeface(tfx);
        tv_decision13.setTypeface(tfx);
        tv_decision14.setTypeface(tfx);
        tv_decision15.setTypeface(tfx);

        tv1_project_number.setTypeface(tfw3);
        tv_area.setTypeface(tfw3);
    }

    /**
     * When the fragment is shown again, offline falls back to the blank day placeholder. Online
     * re-reads the project selection, which may have changed meanwhile, and reloads the current
     * period. flag false keeps the existing timeline.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!NetWorkUtils.isNetworkConnected(mA)) {
                mA.showToast(R.string.no_net_work_status);
                noNetWork(DecisionDateType.DAY.code);
            } else {
                projectList = AppContext.getUser_2().getSelcetProjectList();
                if (projectList.size() == 1) {
                    tv1_project_number.setText(projectList.get(0).getName());
                } else {
                    tv1_project_number.setText(String.valueOf(projectList.size()));
                }
                changeView(timeType, null, false);
            }
        }
    }

    /**
     * The layout manager is horizontal with reverseLayout true, so the first timeline entry sits
     * at the right-hand end. The screen density is passed through to the adapter.
     */
    private void initRecyclerView() {
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.HORIZONTAL, true));

        //instantiate adapter
        mTimeLineAdapter = new TimeLineAdapter(mA, timeList, tfx, dm2.density);
        mTimeLineAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A timeline tap reloads figures for that entry's value with flag false, so the
                // timeline itself stays. Taps are ignored while offline.
                if (timeList.get(position) != null) {
                    if (NetWorkUtils.isNetworkConnected(mA)) {
                        changeView(timeType, timeList.get(position).getValue(), false);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mTimeLineAdapter);
        // Scroll changes are deliberately ignored; only taps trigger a reload.
        mRecyclerView.setOnItemScrollChangeListener(new TimeLineRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
            }
        });
    }

    /**
     * Posts for the given period and optional time. When flag is true, the timeline is replaced
     * from the response; when false it is kept. In both cases the area, indicators and banner are
     * redrawn from the response.
     */
    private void changeView(String type, String time, final boolean flag) {
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/decision/maker/decisionIndex/new", AppContext.getHeader(),
                getParam(type, time, projectList),
                new MeldalixHttpResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            DecisionIndex value = JsonUtil.convertJsonToObject(result.getResult(), DecisionIndex.class);
                            // The adapter is still null only if no setData has run yet, for
                            // example when the first request failed. In that case the timeline is
                            // built from scratch.
                            if (flag && mTimeLineAdapter == null) {
                                // Copies the response timeline so that later in-place clear and
                                // addAll calls do not alter the response object.
                                timeList = new ArrayList<Project>(value.getTimeLine());
                                initRecyclerView();
                            } else if (flag) {
                                // Refills the same list instance the adapter was built with and
                                // passes the new entries to restCheck before notifying the
                                // adapter.
                                timeList.clear();
                                timeList.addAll(value.getTimeLine());
                                mTimeLineAdapter.restCheck(value.getTimeLine());
                                mTimeLineAdapter.notifyDataSetChanged();
                            }
                            tv_area.setText(value.getTotalArea());
                            setAdapter(value);
                            refreshCB(value);
                        } else {
                            mA.dismissLoadingDialog();
                            mActivity.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        mActivity.dismissLoadingDialog();
                        mA.showToast(R.string.toast_get_faild);
                    }
                });
    }

    /**
     * Adds the same index three times because each banner position picks a different pair of
     * figures in UpdateUI. Calling setPages again replaces the previous pages, and the banner
     * turns every 3000 ms.
     */
    private void refreshCB(DecisionIndex value) {
        List<DecisionIndex> indexList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            indexList.add(value);
        }
        cb.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, indexList)
                .setPageIndicator(new int[]{R.drawable.lunbo_black, R.drawable.lunbo_write})
                .startTurning(3000)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    private void setTextAppearance(TextView textView, int resId) {
        // The resource-only setTextAppearance overload exists from API 23 (M); older releases need
        // the overload that takes a Context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(mA, resId);
        } else {
            textView.setTextAppearance(resId);
        }
    }

    /**
     * Inner class so it can use the fragment's typefaces and its setText and setFakeBoldText
     * helpers.
     */
    public class LocalImageHolderView implements Holder<DecisionIndex> {

        private LinearLayout ll_left;
        private LinearLayout ll_right;
        private LinearLayout ll_cb_left;
        private LinearLayout ll_cb_right;
        private TextView cb_name;
        private TextView cb_name2;
        private TextView cb_unit;
        private TextView cb_num;
        private TextView cb_unit2;
        private TextView cb_num2;
        private View lin;

        @Override
        public View createView(Context context) {
            lin = LayoutInflater.from(context).inflate(R.layout.new_decision_cb, null, false);
            cb_name = (TextView) lin.findViewById(R.id.cb_name);
            cb_unit = (TextView) lin.findViewById(R.id.cb_unit);
            cb_num = (TextView) lin.findViewById(R.id.cb_num);

            cb_name2 = (TextView) lin.findViewById(R.id.cb_name2);
            cb_unit2 = (TextView) lin.findViewById(R.id.cb_unit2);
            cb_num2 = (TextView) lin.findViewById(R.id.cb_num2);
             setFakeBoldText(cb_num); //加粗
             setFakeBoldText(cb_num2); //加粗

            cb_name.setTypeface(tfx);
            cb_unit.setTypeface(tfx);
            cb_name2.setTypeface(tfx);
            cb_unit2.setTypeface(tfx);

            cb_num.setTypeface(tfw6);
            cb_num2.setTypeface(tfw6);

            return lin;
        }

        @Override
        public void UpdateUI(Context context, int position, DecisionIndex data) {
            // Position 0 shows cumulative totals, 1 this year's and 2 last month's. Any other
            // position leaves the page's previous text.
            if (position == 0) {
                cb_name.setText("累计节能量");
                cb_unit.setText("(万kWh)");
                setText(cb_num, data.getAllQty());
                cb_name2.setText("累计节省标煤");
                cb_unit2.setText("(tec)");
                setText(cb_num2, data.getAllTec());
            } else if (position == 1) {
                cb_name.setText("本年度节能量");
                cb_unit.setText("(万kWh)");
                setText(cb_num, data.getYearQty());
                cb_name2.setText("本年度节省标煤");
                cb_unit2.setText("(tec)");
                setText(cb_num2, data.getYearTec());
            } else if (position == 2) {
                cb_name.setText("上月节能量");
                cb_unit.setText("(万kWh)");
                setText(cb_num, data.getLastMonthQty());
                cb_name2.setText("上月节省标煤");
                cb_unit2.setText("(tec)");
                setText(cb_num2, data.getLastMonthTec());
            }
        }
    }

    /**
     * Empty or null input leaves the current text in place. Any text containing "-", such as
     * "-1.2", is turned red; this method never sets the colour back.
     */
    private void setText(TextView tv, String str) {
        if (!TextUtils.isEmpty(str)) {
            tv.setText(str);
            if (str.contains("-")) {
                tv.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All three indicator tiles open ManagementEnergyFragment and differ only in the
        // "management" string. The clock entry passes null instead of the empty bundle.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lin1_energy:
                bundle.putString("management", "能耗数据");
                mA.nextFragment(new ManagementEnergyFragment(), bundle);
                break;
            case R.id.lin2_equip:
                bundle.putString("management", "设备数据");
                mA.nextFragment(new ManagementEnergyFragment(), bundle);
                break;
            case R.id.lin3_order:
                bundle.putString("management", "人员和工单数据");
                mA.nextFragment(new ManagementEnergyFragment(), bundle);
                break;
            case R.id.menu_order:
                mA.nextFragment(new OrderFragment(), bundle);
                break;
            case R.id.menu_clock:
                mA.nextFragment(new ClockInFragment(), null);
                break;
            case R.id.menu_hj:
                mA.nextFragment(new EnvironmentFragment(), bundle);
                break;
            case R.id.menu_my:
                mA.nextFragment(new MySettingFragment(), bundle);
                break;
            case R.id.tv_day:
                viewChange(DecisionDateType.DAY.code);
                break;
            case R.id.tv_month:
                viewChange(DecisionDateType.MONTH.code);
                break;
            case R.id.tv_year:
                viewChange(DecisionDateType.YEAR.code);
                break;
            case R.id.ll_project_select:
                mA.nextFragment(new ProjectSelectFragment(), bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Offline, a tap on a different period only shows a toast and changes nothing. A tap on the
     * current period still restyles the tabs. Only a real change of period updates timeType and
     * requests new data with flag true. For example, tapping month while on day switches the
     * labels, sets timeType to month and calls changeView(month, null, true).
     */
    private void viewChange(String type) {
        if (!timeType.equals(type) && !NetWorkUtils.isNetworkConnected(mA)) {
            mA.showToast(R.string.no_net_work_status);
            return;
        }
        if (type.equals(DecisionDateType.DAY.code)) {
            tv_day.setSelected(true);
            setTextAppearance(tv_day, R.style.decision_tv_time_chcek);
            tv3_energy_saving_name.setText(R.string.energy_day_qt);
            tv4_energy_saving_rate_name.setText(R.string.energy_day_rate);
            tv5_number_devices_name.setText(R.string.eq_day);
            tv6_pipe_name.setText(R.string.eq_day_rate);
        } else {
            tv_day.setSelected(false);
            setTextAppearance(tv_day, R.style.decision_tv_time_no_check);
        }
        if (type.equals(DecisionDateType.MONTH.code)) {
            tv_month.setSelected(true);
            setTextAppearance(tv_month, R.style.decision_tv_time_chcek);
            tv3_energy_saving_name.setText(R.string.energy_month_qt);
            tv4_energy_saving_rate_name.setText(R.string.energy_month_rate);
            tv5_number_devices_name.setText(R.string.eq_month);
            tv6_pipe_name.setText(R.string.eq_month_rate);
        } else {
            tv_month.setSelected(false);
            setTextAppearance(tv_month, R.style.decision_tv_time_no_check);
        }
        if (type.equals(DecisionDateType.YEAR.code)) {
            tv_year.setSelected(true);
            setTextAppearance(tv_year, R.style.decision_tv_time_chcek);
            tv3_energy_saving_name.setText(R.string.energy_year_qt);
            tv4_energy_saving_rate_name.setText(R.string.energy_year_rate);
            tv5_number_devices_name.setText(R.string.eq_year);
            tv6_pipe_name.setText(R.string.eq_year_rate);
        } else {
            tv_year.setSelected(false);
            setTextAppearance(tv_year, R.style.decision_tv_time_no_check);
        }
        // setTextAppearance can apply the style's own typeface, so the custom font is set again
        // after restyling.
        tv_day.setTypeface(tfx);
        tv_month.setTypeface(tfx);
        tv_year.setTypeface(tfx);
        if (!timeType.equals(type)) {
            timeType = type;
            if (NetWorkUtils.isNetworkConnected(mA)) {
                changeView(type, null, true);
            }
        }
    }
}

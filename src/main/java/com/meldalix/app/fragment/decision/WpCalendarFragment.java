/*
 * Shows one person's attendance within a project: a swipeable month calendar that marks days with
 * records, and a list below it that switches between that day's clock-in entries and per-month
 * statistics. The arguments give the project, a starting day in yyyy-MM-dd form, a type flag and
 * the viewed user's code. Every request reads the shared state time, userCode and mdType. Setup in
 * initData builds the calendar first, and the reply to its first mark request attaches the month
 * pager. After that, page swipes, day taps, tab clicks and a returned candidate each send the
 * matching request and refresh the list or the marks.
 */
package com.meldalix.app.fragment.decision;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.ErrorFragment;
import com.meldalix.app.fragment.VacateCheckerListFragment;
import com.meldalix.app.fragment.calendar.CustomDayView;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ClockInAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.app.recyclerview.adapter.WpMyTypeAdapter;
import com.meldalix.model.Body.ClockInForApp;
import com.meldalix.model.Candidate;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.meldalix.model.WpMyCount;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DensityUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.NetUtil;
import com.gavin.xiong.widget.CircleImageView;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields fall into three groups: view references filled in initViews and inittToolBar; request
 * state (projectTree, time, type, userCode, mdType) read by every network call; and calendar and
 * list adapters that are created lazily and then reused.
 */
public class WpCalendarFragment extends XFragment implements View.OnClickListener {

    private CircleImageView civ_headimg;
    private ImageView iv_date_back;
    private ImageView iv_date_follow;
    private TextView tv_user_uname;
    private TextView tv_date;
    TextView textViewYearDisplay;
    TextView textViewMonthDisplay;
    MonthPager monthPager;
    private ProjectTree       projectTree;
    /**
     * The selected day in yyyy-MM-dd form. substring(0, 7) gives the yyyy-MM month used for
     * calendar marks and monthly statistics, and the full value keys the daily clock-in request.
     */
    private String            time;
    private ClockInAdapter    clockInAdapter;
    List<ClockInForApp> clockInList;
    private Typeface fzltx = null;
    private Typeface fzltzh = null;
    private TextView tv_save;
    private TextView tv_toolbar_title;
    private ImageView iv_toolbar_image;
    private LinearLayout ll_toolbar;
    TextView backToday;
    CoordinatorLayout content;
    private TimeLineRecyclerView mRecyclerView;
    private LinearLayout ll_no_data, ll_time_type;
    private TextView tv_month_sum, tv_month_line, tv_day_sum, tv_day_line;
    /**
     * type compared with "0" decides whether to show the logged-in user or to fetch the user named
     * by userCode. userCode is sent with every attendance request and is replaced when a candidate
     * is returned.
     */
    private String type, userCode;

    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    /**
     * Updated on every page selection.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private CalendarDate currentDate;
    private WpMyTypeAdapter mprojectAdapter;
    private List<WpMyCount> wmlist;
    /**
     * Either "day" or "month". It decides which adapter the list shows and whether a month swipe
     * also reloads the monthly statistics.
     */
    private String mdType;

    public WpCalendarFragment() {
        super(R.layout.fragment_wp_calendar);
    }
    /**
     * Only looks up views; initData and bindViews rely on these references, including monthPager
     * and tv_date.
     */
    @Override
    public void initViews() {
        civ_headimg = $(R.id.civ_headimg);
        iv_date_back = $(R.id.iv_date_back);
        iv_date_follow = $(R.id.iv_date_follow);
        tv_user_uname = $(R.id.tv_user_uname);
        tv_date = $(R.id.tv_date);
        mRecyclerView = $(R.id.rv_list);
        ll_no_data = $(R.id.ll_no_data);
        tv_month_sum = $(R.id.tv_month_sum);
        tv_month_line = $(R.id.tv_month_line);
        tv_day_sum = $(R.id.tv_day_sum);
        tv_day_line = $(R.id.tv_day_line);
        content = $(R.id.content);
        monthPager = $(R.id.calendar_view);
    }

    @Override
    public void initData() {
        // Fixes the calendar height at 210 dp, converted to pixels.
        monthPager.setViewheight(Utils.dpi2px(mA, 210));
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The project arrives as JSON and is parsed here. Its code is sent with every request
            // and its name fills the toolbar, so later calls expect it to be set.
            projectTree = JsonUtil.convertJsonToObject(bundle.getString("project"), ProjectTree.class);
            time = bundle.getString("day");
            type = bundle.getString("type");
            userCode = bundle.getString("candidate");
        }

        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");

        // Needs time in yyyy-MM-dd form; the first seven characters show the month in the header.
        tv_date.setText(time.substring(0, 7));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        // Must run after time and projectTree are read, because it starts the first mark request
        // that builds the month pager.
        initCalendarView();
        if (!NetUtil.isNetworkAvailable(mA)) {
            // Without a network the error screen is opened, but the day list request below still
            // runs.
            mA.nextFragment(new ErrorFragment(), null);
        } else {
            User user = AppContext.getUser_2();
            // Type "0" shows the logged-in user's own name and avatar at once. Any other type
            // loads the name and avatar for userCode from the server.
            if ("0".equals(type)) {
                tv_user_uname.setText(user.getUserName());
                AppContext.setAvatar(user.getAvater(), civ_headimg);
            } else {
                getUser();
            }

            // Only users whose role type contains "0" get a clickable name, which opens the
            // checker list for choosing another person.
            if (user.getRoleType().contains("0")) {
                $(R.id.tv_user_uname).setOnClickListener(this);
            }
        }
        // The day tab is the starting view, so the first list load is the clock-in list for time.
        mdType = "day";
        chooseType(mdType);
    }

    /**
     * inittToolBar reads projectTree and fzltzh, so this must run after initData has set them.
     */
    @Override
    public void bindViews() {
        inittToolBar();
        $(R.id.ll_back).setOnClickListener(this);
        iv_date_back.setOnClickListener(this);
        iv_date_follow.setOnClickListener(this);
        $(R.id.tv_month_sum).setOnClickListener(this);
        $(R.id.ll_day_sum).setOnClickListener(this);
    }

    /**
     * A new bundle is built on each click, but only the name click fills it.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_user_uname:
                // Passes only the project code and type "1" to the checker list.
                bundle.putSerializable("project", projectTree.getCode());
                bundle.putSerializable("type", "1");
                mA.nextFragment(new VacateCheckerListFragment(), bundle);
                break;
            case R.id.iv_date_back:
                // Moving the pager by one page fires onPageSelected, which reloads the marks and
                // the header for the new month.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
                break;
            case R.id.iv_date_follow:
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
                break;

            case R.id.tv_month_sum:
                // Switching tabs reuses the existing adapter if one was already built, then
                // reloads its data.
                mdType = "month";
                chooseType(mdType);
                break;
            case R.id.ll_day_sum:
                mdType = "day";
                chooseType(mdType);
                break;

            case R.id.ll_back:
                mA.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Android calls this when the hidden state changes; only the change back to visible is
     * handled.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            // Acts only when a Candidate has been left in the activity bundle under "candidate".
            if(mA.getBundle().getSerializable("candidate")!=null){
                Candidate candidate= (Candidate) mA.getBundle().getSerializable("candidate");
                tv_user_uname.setText(candidate.getName());
                AppContext.setAvatar(candidate.getUserHead(), civ_headimg);
                // From here on, every request is made for the chosen person.
                userCode=candidate.getCode();
                // Removing the key stops the same candidate from being applied again on the next
                // show.
                mA.getBundle().remove("candidate");
                // Type 2 replaces the marks and redraws the calendar on currentDate. The day tab
                // is then forced, so the clock-in list reloads for the new user.
                queryListWaringDay(time.substring(0, 7), 2);
                mdType = "day";
                chooseType(mdType);
            }
        }
        super.onHiddenChanged(hidden);
    }

    //头部view
    private void inittToolBar() {
        ll_time_type = $(R.id.ll_time_type);
        tv_save = $(R.id.tv_save);
        tv_toolbar_title = $(R.id.tv_toolbar_title);
        iv_toolbar_image = $(R.id.iv_toolbar_image);
        ll_toolbar = $(R.id.ll_toolbar);
        ll_time_type.setVisibility(View.GONE);
        tv_save.setVisibility(View.VISIBLE);
        // The right-hand toolbar text shows the project name in the fzltzh typeface.
        tv_save.setText(projectTree.getName());
        tv_save.setTypeface(fzltzh);
        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_toolbar_title.setText(R.string.work_plan_calendar);
        tv_toolbar_title.setTypeface(fzltzh);
        iv_toolbar_image.setImageResource(R.drawable.z_back);
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        ll_toolbar.draw(canvas);
        $(R.id.ll_back).setOnClickListener(this);
        $(R.id.tv_save).setOnClickListener(this);
    }

    /**
     * 获取当天打卡列表
     */
    private void getClockInList(String time, String projectCode) {
        // Sends projectCode, the full yyyy-MM-dd day and userCode. The loading dialog opened here
        // is closed in both callbacks.
        Map<String, Object> param = new HashMap<>();
        param.put("projectCode", projectCode);
        param.put("time", time);
        param.put("userCode", userCode);
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workPlanUser/getClockInByDay", AppContext.getHeader(),param,  new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    if (!BlankUtil.isBlank(result.getResult())) {
                        List<ClockInForApp> clist = JsonUtil.convertJsonToList(result.getResult(), ClockInForApp.class);
                        // Reserves 60 dp per row, so three entries give a minimum height of 180 dp
                        // converted to pixels.
                        mRecyclerView.setMinimumHeight(DensityUtil.dip2px(mA,60)*clist.size());
                        // The list is shared with clockInAdapter, so it is cleared and refilled in
                        // place rather than replaced, and the adapter is notified afterwards.
                        clockInList.clear();
                        if (!BlankUtil.isBlank(clist)) {
                            ll_no_data.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            clockInList.addAll(clist);
                        } else {
                            // An empty list swaps the recycler view for the no-data placeholder.
                            ll_no_data.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                        clockInAdapter.notifyDataSetChanged();
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-200 status or a null result shows the server message instead of
                    // touching the list.
                    mActivity.showToast(result.getMessage());
                }
            }

            // A failed request closes the dialog and shows a generic failure toast.
            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mA.showToast(R.string.toast_get_faild);
            }
        });
    }

    /**
     * 查询用户信息
     */
    private void getUser() {
        Map<String, Object> param = new HashMap<>();
        // Looks up the user by userCode. The reply is read as a map, and only its name and headUrl
        // entries are used.
        param.put("code", userCode);
        HttpHelper.getHelper().post("/api/user/queryByCode", AppContext.getHeader(),param,  new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    if (!BlankUtil.isBlank(result.getResult())) {
                        Map<String, String> map = JsonUtil.convertJsonToObject(result.getResult(), Map.class);
                        tv_user_uname.setText(map.get("name"));
                        AppContext.setAvatar(map.get("headUrl"), civ_headimg);
                    }
                } else {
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
     * 初始化日历view
     */
    private void initCalendarView() {
        // The listener must exist before the adapter is built, because the adapter receives it in
        // its constructor.
        initListener();
        CustomDayView customDayView = new CustomDayView(mA, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(
                mA,
                onSelectDateListener,
                CalendarAttr.CalendayType.MONTH,
                customDayView);
        // Type 0 marks the first load. The success callback then attaches the adapter to the month
        // pager and selects the day held in time, so the pager is only set up once this reply
        // arrives.
        queryListWaringDay(time.substring(0, 7), 0);
    }

    /**
     * 日历事件加载
     */
    private void initMonthPager() {
        // Called only from the first mark reply. It attaches the adapter, jumps to the pager's
        // current-day index, and registers the fade and page listeners.
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha is the square root of one minus the page offset. The centred page (0) is
                // fully opaque, a page at 0.75 gets sqrt(0.25) = 0.5, and a page fully off screen
                // (1) is transparent.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // The adapter recycles a fixed set of pagers, so the position is taken modulo
                // their count to find the one shown.
                if (currentCalendars.get(position % currentCalendars.size()) instanceof Calendar) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    // Months below ten are padded: month 3 gives "03" and month 12 stays "12",
                    // producing yyyy-MM for the request and the header.
                    String m = currentDate.getYear() + "-" + (currentDate.getMonth()>9?currentDate.getMonth():"0" + currentDate.getMonth());
                    // Type 1 only replaces the marks; the calendar selection is not moved.
                    queryListWaringDay(m, 1);
                    tv_date.setText(m);
                    // A swipe does not reload the day list, but in month mode it does reload the
                    // monthly statistics.
                    if ("month".equals(mdType)) {
                        getWmDate(m);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                currentDate = date;
                String m = currentDate.getYear() + "-" + (currentDate.getMonth() > 9 ? currentDate.getMonth() : "0" + currentDate.getMonth());
                tv_date.setText(m);
                // Builds yyyy-MM-dd with the same padding as the month string, so day 7 of month 3
                // yields "-03-07" after the year.
                String day=date.getYear() + "-" + (date.getMonth() > 9 ? date.getMonth() : ("0" + date.getMonth()) )+
                        "-" + (date.getDay() > 9 ? date.getDay() : "0" + date.getDay());
                // Selecting the same day again does nothing. In month mode only time is updated,
                // and the clock-in list picks it up when the day tab is chosen.
                if(!time.equals(day)){
                    time=day;
                    if ("day".equals(mdType)) {
                        getClockInList(time, projectTree.getCode());
                    }
                }
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                // Taps on days that belong to a neighbouring month are passed to the pager so it
                // turns to that month.
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * 设置月视图页面日期
     */
    private void setMonthPagerDay() {
        // Parses time by position: characters 0-3 are the year, 5-6 the month and 8-9 the day, so
        // "-07-15" becomes month 7, day 15, since Integer.parseInt("07") is 7. notifyDataChanged
        // then moves the calendar selection to that date.
        tv_date.setText(time.substring(0, 7));
        int year = Integer.parseInt(time.substring(0, 4));
        int month = Integer.parseInt(time.substring(5, 7));
        int day = Integer.parseInt(time.substring(8, 10));
        currentDate = new CalendarDate(year, month, day);
        calendarAdapter.notifyDataChanged(currentDate);
    }


    /**
     * 切换日/月统计
     */
    private void chooseType(String mdType) {
        // The highlight swaps between the two tabs: the chosen tab gets the check colour on its
        // text and underline, the other a plain text colour and a white underline.
        if ("month".equals(mdType)) {
            tv_month_sum.setTextColor(ContextCompat.getColor(mA, R.color.new_decision_down_check));
            tv_month_line.setBackgroundColor(ContextCompat.getColor(mA, R.color.new_decision_down_check));
            tv_day_sum.setTextColor(ContextCompat.getColor(mA, R.color.order_month_rate));
            tv_day_line.setBackgroundColor(ContextCompat.getColor(mA, R.color.white));
            // The month adapter and its backing wmlist are built once; later switches only
            // re-attach the adapter.
            if (BlankUtil.isBlank(mprojectAdapter)) {
                wmlist = new ArrayList<>();
                mprojectAdapter = new WpMyTypeAdapter(mA, wmlist, fzltx, projectTree,false);
                mprojectAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A row click updates the adapter's flag for that row and redraws only
                        // that row.
                        if (wmlist.get(position) != null) {
                            mprojectAdapter.setFlagList(position);
                            mprojectAdapter.notifyItemChanged(position);
                        }
                    }
                });
            }
            mRecyclerView.setAdapter(mprojectAdapter);
            getWmDate(time.substring(0, 7));
        } else {
            tv_month_sum.setTextColor(ContextCompat.getColor(mA, R.color.order_month_rate));
            tv_month_line.setBackgroundColor(ContextCompat.getColor(mA, R.color.white));
            tv_day_sum.setTextColor(ContextCompat.getColor(mA, R.color.new_decision_down_check));
            tv_day_line.setBackgroundColor(ContextCompat.getColor(mA, R.color.new_decision_down_check));
            // The clock-in adapter and its list are likewise built once. The adapter's last
            // argument is 1 when type is "0" and 0 otherwise.
            if (BlankUtil.isBlank(clockInAdapter)) {
                clockInList = new ArrayList<>();
                if ("0".equals(type)) {
                    clockInAdapter = new ClockInAdapter(mA, clockInList, fzltx, fzltzh,1);
                } else {
                    clockInAdapter = new ClockInAdapter(mA, clockInList, fzltx, fzltzh,0);
                }
                clockInAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only entries whose isReissue is "1" respond to clicks, and those start
                        // the reissue check.
                        if ("1".equals(clockInList.get(position).getIsReissue())) {
                            clickItem(clockInList.get(position));
                        }
                    }
                });
            }
            mRecyclerView.setAdapter(clockInAdapter);
            //获取打卡列表
            getClockInList(time, projectTree.getCode());
        }
    }

    /**
     * 个人月考勤接口
     */
    private void getWmDate(String month) {
        // date is a yyyy-MM month; projectCode and userCode identify whose statistics are fetched.
        Map<String, String> map = new HashMap<>();
        map.put("date", month);
        map.put("projectCode", projectTree.getCode());
        map.put("userCode", userCode);
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/clockin/appAttendanceUserMonth", AppContext.getHeader(),map,  new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                if (result.getStatusCode() == 200) {
                    List<WpMyCount> wlist = JsonUtil.convertJsonToList(result.getResult(), WpMyCount.class);
                    if (!BlankUtil.isBlank(wlist)) {
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // wmlist is the adapter's backing list, so it is refilled in place.
                        // initFlagList then gives the adapter per-row flags that match the new
                        // rows before the redraw.
                        wmlist.clear();
                        wmlist.addAll(wlist);
                        mprojectAdapter.initFlagList(wmlist);
                        mprojectAdapter.notifyDataSetChanged();
                    } else {
                        // An empty reply shows the no-data placeholder instead of the list.
                        ll_no_data.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    mA.dismissLoadingDialog();
                } else {
                    mA.dismissLoadingDialog();
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mA.showToast(R.string.toast_do_faild);
            }
        });
    }

    /**
     * 日历天考勤数据接口
     */
    private void queryListWaringDay(String date, int type) {
        // The parameter type shadows the field of the same name. 0 builds the pager on first load,
        // 1 only replaces marks after a swipe, and 2 replaces marks and redraws on currentDate.
        // Only the month-level date is sent.
        Map<String, String> map = new HashMap<>();
        map.put("date", date);
        map.put("projectCode", projectTree.getCode());
        map.put("userCode", userCode);
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/clockin/appAttendanceDateList/", AppContext.getHeader(), map, new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                if (result.getStatusCode() == 200) {
                    List<String> dlist = JsonUtil.convertJsonToList(result.getResult(), String.class);
                    if (!BlankUtil.isBlank(dlist)) {
                        // Days returned by the server become calendar marks; an empty reply clears
                        // all marks by passing an empty map.
                        calendarAdapter.setMarkData(getMarkData(dlist));
                    } else {
                        calendarAdapter.setMarkData(new HashMap<String, String>());
                    }
                    if (type == 0) {
                        // Order matters here. The pager gets its adapter and listeners first, then
                        // setMonthPagerDay selects the day from time, and the full refresh draws
                        // the new marks.
                        monthPager.setCurrentItem(monthPager.getCurrentPosition());
                        initMonthPager();
                        setMonthPagerDay();
                        calendarAdapter.notifyDataSetChanged();
                    } else if (2 == type) {
                        calendarAdapter.notifyDataChanged(currentDate);
                    }
                    mA.dismissLoadingDialog();
                } else {
                    mA.dismissLoadingDialog();
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mA.showToast(R.string.toast_do_faild);
            }
        });
    }

    /**
     * Converts yyyy-MM-dd strings into keys without leading zeros, each mapped to "0"; an entry
     * with month 03 and day 05 becomes year-3-5. Duplicate dates collapse into one key.
     */
    private HashMap<String, String> getMarkData(List<String> dlist) {
        HashMap<String, String> markData = new HashMap<String, String>();
        int year = 0;
        int month = 0;
        int day = 0;
        for (String date : dlist) {
            year = Integer.parseInt(date.substring(0, 4));
            month = Integer.parseInt(date.substring(5, 7));
            day = Integer.parseInt(date.substring(8, 10));
            markData.put(year + "-" + month + "-" + day, "0");
        }
        return markData;
    }

    /**
     * 点击是否补卡
     */
    private void clickItem(final ClockInForApp c) {
        // The check is keyed by the entry's source type, source id and clock-in type.
        Map<String, Object> map = new HashMap<>();
        map.put("sourceType", c.getSourceType());
        map.put("sourceId", c.getSourceId());
        map.put("type", c.getType());
        HttpHelper.getHelper().post("/api/workplan/change/exist/reissue/card", AppContext.getHeader(),map,  new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                if (result.getStatusCode() == 200) {
                    // When the server answers with the string "true", a reissue already exists,
                    // and only a toast is shown.
                    if ("true".equals(result.getResult())) {
                        mA.showToast(R.string.exist_reissue_card);
                    } else {
                        // Otherwise the reissue screen is opened with the whole project, plus the
                        // entry's type, source id, source type and planned time.
                        Bundle b = new Bundle();
                        b.putSerializable("project", projectTree);
                        b.putSerializable("type", c.getType());
                        b.putSerializable("wpid", c.getSourceId());
                        b.putSerializable("applyForType", c.getSourceType());
                        b.putString("wpPlanTime", c.getPlanTime());
                        mA.nextFragment(new ReissueFragment(), b);
                    }
                } else {
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mA.showToast(R.string.toast_do_faild);
            }
        });
    }
}

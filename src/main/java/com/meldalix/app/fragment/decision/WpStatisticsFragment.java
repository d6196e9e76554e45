/*
 * Shows the monthly attendance statistics for the user's selected project: a list of per-type
 * counts, a head count, and a month selector. The month text in tv_date is the shared state. It
 * starts from the "day" argument or the current month, and the picker or the previous/next arrows
 * change it. Each change calls getDate, which posts the month and project code, refills the shared
 * list and refreshes the adapter. Tapping a row with a positive value opens the detail screen for
 * that type and month, and other rows go to clickExcuse. The toolbar and bottom menu set up in
 * bindViews read the user and typefaces that initData loads, so initData must run before
 * bindViews.
 */
package com.meldalix.app.fragment.decision;

import android.app.DatePickerDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.ErrorFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.app.recyclerview.adapter.WpTypeAdapter;
import com.meldalix.model.User;
import com.meldalix.model.WpMonthCount;
import com.meldalix.model.WpMyCount;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DateUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.NetUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤统计
 *
 */
public class WpStatisticsFragment extends XFragment implements View.OnClickListener {

    private TextView tv_person;
    private TextView tv_my_line;
    private LinearLayout ll_my_sum;
    private TextView tv_my_sum;

    private Typeface fzltx = null;
    private Typeface fzltzh = null;
    /**
     * Row data for the adapter. The same instance is handed to WpTypeAdapter, so getDate clears
     * and refills it in place rather than replacing it.
     */
    private List<WpMyCount> list;
    private TimeLineRecyclerView mRecyclerView;
    private WpTypeAdapter mprojectAdapter;
    /**
     * Its text, in yyyy-MM form, is the month used by every query and passed on to the detail,
     * summary and picker flows.
     */
    private TextView tv_date;
    private User user;
    /**
     * Used only to seed tv_date once in initData. Later month changes are kept in tv_date, not
     * here.
     */
    private String initMonth;
    private ImageView iv_date_back;
    private ImageView iv_date_follow;

    private TextView tv_menu_clock_in;
    private TextView tv_menu_count;
    private TextView tv_menu_sq;

    private ImageView iv_menu_clock_in;
    private ImageView iv_menu_count;
    private ImageView iv_menu_sq;
    private LinearLayout ll_toolbar;
    private ImageView iv_toolbar_image;
    private TextView tv_toolbar_title;
    private TextView tv_save;
    private LinearLayout ll_time_type;

    public WpStatisticsFragment() {
        super(R.layout.fragment_wp_statistics_in);
    }
    @Override
    public void initViews() {
        tv_menu_clock_in = $(R.id.tv_menu_clock_in);
        tv_menu_count = $(R.id.tv_menu_count);
        tv_menu_sq = $(R.id.tv_menu_sq);
        iv_menu_clock_in = $(R.id.iv_menu_clock_in);
        iv_menu_count = $(R.id.iv_menu_count);
        iv_menu_sq = $(R.id.iv_menu_sq);

        mRecyclerView = (TimeLineRecyclerView) $(R.id.rv_wp_type_list);
        tv_person = $(R.id.tv_person);
        tv_my_line = $(R.id.tv_my_line);
        ll_my_sum = $(R.id.ll_my_sum);
        tv_my_sum = $(R.id.tv_my_sum);
        tv_date = $(R.id.tv_date);
        iv_date_back = $(R.id.iv_date_back);
        iv_date_follow = $(R.id.iv_date_follow);
    }

    @Override
    public void initData() {
        // Without a network the error page is opened, and the rest of setup still runs.
        if (!NetUtil.isNetworkAvailable(mA)){
            mA.nextFragment(new ErrorFragment(), null);
        }
        // The stored user's selected project supplies the projectCode for queries and the toolbar
        // label. onHiddenChanged compares it with the current one.
        user = AppContext.getUser_2();
        Bundle bundle=this.getArguments();
        if(bundle!= null){
            initMonth = bundle.getString("day");
        }
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
        // A missing bundle, a missing key or a blank string all fall back to the current month in
        // the same yyyy-MM format the rest of the fragment parses.
        if (BlankUtil.isBlank(initMonth)) {
            initMonth = DateUtil.convertDateToStr(new Date(), "yyyy-MM");
        }
        tv_date.setText(initMonth);

        list = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        mprojectAdapter = new WpTypeAdapter(mA, list, fzltx);
        mprojectAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (list.get(position) != null) {
                    // getValue must be a numeric string, or parseDouble throws. Only values above
                    // zero open the detail screen, and zero or negative values go to clickExcuse.
                    if (Double.parseDouble(list.get(position).getValue()) > 0){
                        Bundle bundle = new Bundle();
                        bundle.putString("project", JsonUtil.convertObjectToJson(user.getSelectPro()));
                        bundle.putString("wpWpMyCount", JsonUtil.convertObjectToJson(list.get(position)));
                        // The month is read from tv_date at click time, so the detail screen gets
                        // the month currently shown, not initMonth.
                        bundle.putString("day", tv_date.getText().toString());
                        mA.nextFragment(new WpStatisticsDetailFragment(), bundle);
                    }else{
                        clickExcuse(list.get(position));
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mprojectAdapter);
        //获取统计数据
        getDate();
    }

    @Override
    public void bindViews() {
        //view指向
        inittToolBar();
        chooseBottomImage();
        ll_my_sum.setOnClickListener(this);

        // Tapping the month text opens the picker, and the two arrows step one month back or
        // forward. Each path ends in getDate.
        tv_date.setOnClickListener(this);
        iv_date_back.setOnClickListener(this);
        iv_date_follow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.tv_date:
                //选择日期
                Calendar calendar = Calendar.getInstance();
                // The picker opens at today's date, not at the month currently shown in tv_date.
                DatePickerDialog datePickerDialog =  new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so it is shifted by one and padded to two
                        // digits. For example, 8 gives "09" and 9 gives "10". The day is dropped.
                        String dateStr = (year + "-" + (monthOfYear < 9 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1)));
                        tv_date.setText(dateStr);
                        //重新查询一遍数据
                        getDate();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.ll_menu_clock_in:
                mA.nextFragment(new ClockInFragment(), null);
                break;
            case R.id.ll_menu_sq:
                mA.nextFragment(new ApplyListFragment(), null);
                break;
            // Opens the personal summary for the month currently shown.
            case R.id.ll_my_sum:
                bundle.putString("day", tv_date.getText().toString());
                mA.nextFragment(new WpMyFragment(), bundle);
                break;
            case R.id.iv_date_back:
                //往前面减一个月

                changeMonth(false);
                break;
            case R.id.iv_date_follow:
                //往后面加一个月
                changeMonth(true);
                break;
            case R.id.ll_back:
                //返回
                mA.nextFragment(new OrderFragment(), null);
                break;
            case R.id.tv_save:
                //选择工程

                mA.nextFragment(new ProjectRadioFragment(), null);
                break;
            default:
                break;
        }
    }

    /**
     * 加减一个月
     * @param flag true 加一个月，false 减一个月
     */
    private void changeMonth(boolean flag) {
        // The text must parse with the yyyy-MM pattern. A blank value leaves the month unchanged
        // and sends no query.
        String month = tv_date.getText().toString();
        if (!BlankUtil.isBlank(month)) {
            Date d;
            if (flag) {
                //加一个月
                d = DateUtil.addMonth(DateUtil.convertStrToDate(month, "yyyy-MM"), 1);
            } else {
                // 减一个月
                d = DateUtil.addMonth(DateUtil.convertStrToDate(month, "yyyy-MM"), -1);
            }
            //设置日期
            tv_date.setText(DateUtil.convertDateToStr(d, "yyyy-MM"));
            //重新查询一遍数据
            getDate();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads only when the fragment becomes visible and the project code in AppContext
        // differs from the stored one. Returning with the same project keeps the current rows
        // without a new request.
        if (!hidden) {
            //重新加载数据
            if (!user.getSelectPro().getCode().equals(AppContext.getUser_2().getSelectPro().getCode())) {
                user = AppContext.getUser_2();
                tv_save.setText(user.getSelectPro().getName());
                getDate();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 初始化toolbar
     */
    private void inittToolBar() {
        ll_time_type = $(R.id.ll_time_type);
        tv_save = $(R.id.tv_save);
        tv_toolbar_title = $(R.id.tv_toolbar_title);
        iv_toolbar_image = $(R.id.iv_toolbar_image);
        ll_toolbar = $(R.id.ll_toolbar);

        ll_time_type.setVisibility(View.GONE);
        tv_save.setVisibility(View.VISIBLE);
        // Reads user, which initData sets, so this runs after initData.
        tv_save.setText(user.getSelectPro().getName());
        tv_save.setTypeface(fzltzh);
        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_toolbar_title.setText(R.string.menu_count);
        tv_toolbar_title.setTypeface(fzltzh);
        iv_toolbar_image.setImageResource(R.drawable.z_back);

        //重绘
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        ll_toolbar.draw(canvas);

        $(R.id.ll_back).setOnClickListener(this);
        $(R.id.tv_save).setOnClickListener(this);
    }

    private void chooseBottomImage() {
        // Only the clock-in and application tabs get click handlers. The statistics tab is the
        // current screen and is only highlighted below.
        $(R.id.ll_menu_sq).setOnClickListener(this);
        $(R.id.ll_menu_clock_in).setOnClickListener(this);

        iv_menu_clock_in.setImageResource(R.drawable.wp_dk_no_check);
        iv_menu_count.setImageResource(R.drawable.wp_tj_check);
        iv_menu_sq.setImageResource(R.drawable.wp_sq_no_check);

        tv_menu_clock_in.setTypeface(fzltx);
        tv_menu_count.setTypeface(fzltx);
        tv_menu_sq.setTypeface(fzltx);

        tv_menu_clock_in.setTextColor(Color.parseColor("#878787"));
        tv_menu_count.setTextColor(Color.parseColor("#5889e8"));
        tv_menu_sq.setTextColor(Color.parseColor("#878787"));
    }

    private void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("date",tv_date.getText().toString());
        map.put("projectCode",user.getSelectPro().getCode());
        //加载中
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/clockin/appAttendanceMonth", AppContext.getHeader(), map, new MeldalixHttpResponseHandler(mActivity) {

            @Override
            public void onSuccess(ApiResult result) {
                // A non-200 status leaves the previous rows and head count on screen and shows the
                // server message.
                if (result.getStatusCode() == 200) {
                    WpMonthCount wmc = JsonUtil.convertJsonToObject(result.getResult(), WpMonthCount.class);
                    // An empty or missing list clears the previous month's rows.
                    list.clear();
                    if (!BlankUtil.isBlank(wmc.getList())) {
                        list.addAll(wmc.getList());
                    }
                    mprojectAdapter.notifyDataSetChanged();
                    // The head count comes from the same response as the rows.
                    tv_person.setText("考勤人数" + wmc.getRcount() + "人");
                    //加载结束
                    mA.dismissLoadingDialog();
                }else{
                    //加载结束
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
     * 没有异常的处理
     * @param wp 统计项
     */
    private void clickExcuse(WpMyCount wp) {
        // Reached from the item click only when the value is zero or below. An exact zero becomes
        // "0" and selects a toast, and a negative value keeps its own text and falls through to
        // OrderFragment.
        String excuseCount = "0";
        if (Double.parseDouble(wp.getValue()) == 0) {
            excuseCount = "0";
        } else {
            excuseCount = wp.getValue();

        }
        if ("0".equals(excuseCount)) {
            // Each type code from 2 to 9 gets its own toast saying nobody had that kind of
            // attendance event this month. Any other code shows nothing.
            switch (wp.getType()) {
                case 8:
                    mA.showToast("本月无人请假");
                    break;
                case 7:
                    mA.showToast("本月无人外出");
                    break;
                case 5:
                    mA.showToast("本月无人旷工");
                    break;
                case 4:
                    mA.showToast("本月无人缺卡");
                    break;
                case 2:
                    mA.showToast("本月无人迟到");
                    break;
                case 3:
                    mA.showToast("本月无人早退");
                    break;
                case 9:
                    mA.showToast("本月无人调休");
                    break;
                case 6:
                    mA.showToast("本月无人加班");
                    break;
            }
        } else {
            mA.nextFragment(new OrderFragment(),null);
        }
    }
}

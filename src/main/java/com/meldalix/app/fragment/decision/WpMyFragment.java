/*
 * Shows the signed-in user's monthly attendance summary for the month in tv_date_clock_in and the
 * user's selected project, with one row per WpMyCount from the server. initData picks the month
 * from the "day" argument or the current month, builds the adapter over list and calls getDate,
 * which posts the month and project code and refills list from the reply. Picking a month in the
 * date dialog re-runs getDate, and so does coming back to the fragment after the selected project
 * code has changed. Each request reads the month from tv_date_clock_in's text and the project from
 * user. Taps on the menu items, toolbar and month summary panel open other fragments through
 * mA.nextFragment.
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
import com.meldalix.app.recyclerview.adapter.WpMyTypeAdapter;
import com.meldalix.emnu.WorkPlanType;
import com.meldalix.model.User;
import com.meldalix.model.WpMyCount;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DateUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.NetUtil;
import com.gavin.xiong.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WpMyFragment extends XFragment implements View.OnClickListener {

    /**
     * Shown only to users whose role type contains "0"; its child ll_month_sum gets a click
     * listener only in that case, so for other users the summary panel is never reachable.
     */
    private LinearLayout ll_type;

    private LinearLayout ll_time_type;
    private TextView tv_save;
    private TextView tv_toolbar_title;
    private ImageView iv_toolbar_image;
    private LinearLayout ll_toolbar;

    /**
     * Loaded in initData; fzltx is used for the list rows and the bottom menu labels, fzltzh for
     * the toolbar texts set up in inittToolBar.
     */
    private Typeface fzltx = null;
    private Typeface fzltzh = null;
    private LinearLayout ll_month_sum;

    private TextView tv_menu_clock_in;
    private TextView tv_menu_count;
    private TextView tv_menu_sq;
    private ImageView iv_menu_clock_in;
    private ImageView iv_menu_count;
    private ImageView iv_menu_sq;

    /**
     * getDate clears and refills this same list object, then rebuilds the adapter's flags from it,
     * so the reference handed to the adapter in initData must not be replaced.
     */
    private List<WpMyCount> list = null;
    private TimeLineRecyclerView mRecyclerView;
    private WpMyTypeAdapter mprojectAdapter;
    private CircleImageView civ_headimg;
    private TextView tv_user_uname;
    /**
     * Taken from AppContext.getUser_2() in initData; onHiddenChanged swaps it for a fresh copy
     * when the app-wide selected project code differs from this one's.
     */
    private User user;
    /**
     * Only seeds tv_date_clock_in in yyyy-MM form; every later request reads the month back from
     * that TextView instead.
     */
    private String initMonth;

    public WpMyFragment() {
        super(R.layout.fragment_wp_my);
    }

    @Override
    public void initViews() {
        tv_menu_clock_in = $(R.id.tv_menu_clock_in);
        tv_menu_count = $(R.id.tv_menu_count);
        tv_menu_sq = $(R.id.tv_menu_sq);
        iv_menu_clock_in = $(R.id.iv_menu_clock_in);
        iv_menu_count = $(R.id.iv_menu_count);
        iv_menu_sq = $(R.id.iv_menu_sq);
        ll_month_sum = $(R.id.ll_month_sum);
        ll_type = $(R.id.ll_type);
        mRecyclerView = $(R.id.rv_wp_type_list);
        civ_headimg = $(R.id.civ_headimg);
        tv_user_uname = $(R.id.tv_user_uname);
        tv_date_clock_in = $(R.id.tv_date_clock_in);
    }

    @Override
    public void initData() {
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The same "day" key that the month summary tap in onClick writes, so the month shown
            // can be handed from one fragment to another.
            initMonth = bundle.getString("day");
        }
        // A missing bundle or a blank value falls back to the current month, formatted as yyyy-MM.
        if (BlankUtil.isBlank(initMonth)) {
            initMonth = DateUtil.convertDateToStr(new Date(), "yyyy-MM");
        }
        tv_date_clock_in.setText(initMonth);
        user = AppContext.getUser_2();
        // With no network, the name, avatar and role panel are skipped and ErrorFragment is opened
        // instead.
        if (NetUtil.isNetworkAvailable(mA)) {
            tv_user_uname.setText(user.getUserName());
            AppContext.setAvatar(user.getAvater(), civ_headimg);
            if (!user.getRoleType().contains("0")) {
                ll_type.setVisibility(View.GONE);
            } else {
                ll_type.setVisibility(View.VISIBLE);
                ll_month_sum.setOnClickListener(this);
            }
        } else {
            mA.nextFragment(new ErrorFragment(), null);
        }
        list = new ArrayList<WpMyCount>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        // Receives the shared list, the row typeface and the project selected at this moment;
        // onHiddenChanged later pushes a changed project through updateProjectTree.
        mprojectAdapter = new WpMyTypeAdapter(mA, list, fzltx, user.getSelectPro(), true);
        // A tap on a non-null row passes its position to setFlagList and redraws only that row.
        mprojectAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (list.get(position) != null) {
                    mprojectAdapter.setFlagList(position);
                    mprojectAdapter.notifyItemChanged(position);
                }
            }
        });
        mRecyclerView.setAdapter(mprojectAdapter);
        getDate();
    }


    @Override
    public void bindViews() {
        inittToolBar();
        chooseBottomImage();
        // The month text also serves as the button that opens the date picker.
        tv_date_clock_in.setOnClickListener(this);
    }

    private TextView tv_date_clock_in;

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_date_clock_in:
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date, not on the month shown, and the day the user
                // picks is discarded.
                DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String stryear = year + "";
                        String strMonth = "";
                        // monthOfYear is zero-based, so 0..8 become "01".."09" and 9..11 become
                        // "10".."12"; picking the third month gives monthOfYear 2, which yields
                        // "03".
                        if (monthOfYear < 9) {
                            //月份为1-9时，自己补“0”
                            strMonth = "0" + (monthOfYear + 1);
                        } else {
                            strMonth = (monthOfYear + 1) + "";
                        }
                        String dateStr = stryear + "-" + strMonth;
                        // The text must be set before getDate runs, because getDate reads the
                        // month from this TextView.
                        tv_date_clock_in.setText(dateStr);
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
            case R.id.ll_month_sum:
                //统计数据
                bundle.putString("day", tv_date_clock_in.getText().toString());
                mA.nextFragment(new WpStatisticsFragment(), bundle);
                break;

            case R.id.ll_back:
                mA.nextFragment(new OrderFragment(), null);
                break;
            case R.id.tv_save:
                mA.nextFragment(new ProjectRadioFragment(), null);
                break;
            default:
                break;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reloads only when the fragment becomes visible and the selected project code has
            // changed, refreshing the toolbar name, the adapter's project and the rows together;
            // an unchanged code sends no request. It relies on bindViews having set tv_save.
            if (!user.getSelectPro().getCode().equals(AppContext.getUser_2().getSelectPro().getCode())) {
                user = AppContext.getUser_2();
                tv_save.setText(user.getSelectPro().getName());
                mprojectAdapter.updateProjectTree(user.getSelectPro());
                getDate();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Reads user and fzltzh, so it needs initData to have run first.
     */
    private void inittToolBar() {
        ll_time_type = $(R.id.ll_time_type);
        tv_save = $(R.id.tv_save);
        tv_toolbar_title = $(R.id.tv_toolbar_title);
        iv_toolbar_image = $(R.id.iv_toolbar_image);
        ll_toolbar = $(R.id.ll_toolbar);
        ll_time_type.setVisibility(View.GONE);
        tv_save.setVisibility(View.VISIBLE);
        // Shows the selected project's name; tapping it opens ProjectRadioFragment, where the
        // project can be changed.
        tv_save.setText(user.getSelectPro().getName());
        tv_save.setTypeface(fzltzh);

        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_toolbar_title.setText(R.string.menu_count);
        tv_toolbar_title.setTypeface(fzltzh);
        iv_toolbar_image.setImageResource(R.drawable.z_back);
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        ll_toolbar.draw(canvas);
        $(R.id.ll_back).setOnClickListener(this);
        $(R.id.tv_save).setOnClickListener(this);
    }

    private void chooseBottomImage() {

        $(R.id.ll_menu_sq).setOnClickListener(this);
        $(R.id.ll_menu_clock_in).setOnClickListener(this);
        // Marks the count tab as active, with its highlight icon and blue text, and shows the
        // other two tabs as inactive.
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


    private void initList() {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("desc", "2017-11-11 00:00:00" +
                " - " + "2017-11-11 08:00:00");
        map.put("time", "2017-11-11");
        map.put("count", "8小时");
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("desc", "2017-11-12 09:00:00" +
                " - " + "2017-11-12 18:00:00");
        map.put("time", "2017-11-12");
        map2.put("count", "6小时");

        mlist.add(map);
        mlist.add(map2);

        List<Map<String, String>> mlist2 = new ArrayList<Map<String, String>>();
        Map<String, String> map6 = new HashMap<String, String>();
        map6.put("desc", "2017-11-01(星期三)");
        map6.put("time", "2017-11-06");
        mlist2.add(map6);
        Map<String, String> map7 = new HashMap<String, String>();
        map7.put("desc", "2017-11-02(星期四)");
        map7.put("time", "2017-11-02");
        mlist2.add(map7);
        Map<String, String> map8 = new HashMap<String, String>();
        map8.put("desc", "2017-11-03(星期五)");
        map8.put("time", "2017-11-03");
        mlist2.add(map8);

        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("desc", "2017-11-06(星期一)");
        map3.put("time", "2017-11-06");
        mlist2.add(map3);
        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("desc", "2017-11-07(星期二)");
        map4.put("time", "2017-11-07");
        mlist2.add(map4);
        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("desc", "2017-11-08(星期三)");
        map5.put("time", "2017-11-08");
        mlist2.add(map5);

        list.add(new WpMyCount(WorkPlanType.WP_TYPE_1.id, WorkPlanType.WP_TYPE_1.value, "1", mlist2));
        list.add(new WpMyCount(WorkPlanType.WP_TYPE_2.id, WorkPlanType.WP_TYPE_2.value, "2", mlist));
        list.add(new WpMyCount(WorkPlanType.WP_TYPE_3.id, WorkPlanType.WP_TYPE_3.value, "3", mlist));
        list.add(new WpMyCount(WorkPlanType.WP_TYPE_4.id, WorkPlanType.WP_TYPE_4.value, "4", mlist));
        list.add(new WpMyCount(WorkPlanType.WP_TYPE_5.id, WorkPlanType.WP_TYPE_5.value, "5", mlist));
        list.add(new WpMyCount(WorkPlanType.WP_TYPE_6.id, WorkPlanType.WP_TYPE_6.value, "6", null));
        list.add(new WpMyCount(WorkPlanType.WP_TYPE_7.id, WorkPlanType.WP_TYPE_7.value, "7", mlist));
        list.add(new WpMyCount(WorkPlanType.WP_TYPE_8.id, WorkPlanType.WP_TYPE_8.value, "8", mlist));
        list.add(new WpMyCount(WorkPlanType.WP_TYPE_9.id, WorkPlanType.WP_TYPE_9.value, "9", mlist));
        mprojectAdapter.initFlagList(list);


    }

    /**
     * Posts the displayed month and selected project code. The loading dialog opened here is
     * dismissed on every outcome: success, a non-200 status, or failure.
     */
    private void getDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("date", tv_date_clock_in.getText().toString());
        map.put("projectCode", user.getSelectPro().getCode());

        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/clockin/appAttendanceUserMonth", AppContext.getHeader(), map, new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                // On a status other than 200 the previous rows stay on screen and the server's
                // message is shown as a toast.
                if (result.getStatusCode() == 200) {
                    List<WpMyCount> wlist = JsonUtil.convertJsonToList(result.getResult(), WpMyCount.class);
                    // A null or empty result clears the previous month's rows.
                    list.clear();
                    if (!BlankUtil.isBlank(wlist)) {
                        list.addAll(wlist);
                    }
                    // The flags are rebuilt from the new rows before the full redraw, so each flag
                    // lines up with the refreshed list.
                    mprojectAdapter.initFlagList(list);
                    mprojectAdapter.notifyDataSetChanged();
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
}

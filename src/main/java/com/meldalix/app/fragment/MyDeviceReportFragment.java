/*
 * Shows a device operation report for a day, week or month, and lets the user step between
 * periods, pick a date, switch the period type or open project selection. Every load posts the
 * static EnergrDeviceUtils.reportBody, which other screens can also read and write. The body is
 * created only once, with the user's selected projects, and this class then rewrites only its type
 * and time. Each successful response builds a new DeviceReportAdapter for the list, and each
 * failure only shows a toast.
 */
package com.meldalix.app.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.DeviceReportAdapter;
import com.meldalix.app.fragment.decision.ReportSelectProFragment;
import com.meldalix.emnu.EnergyDateType;
import com.meldalix.model.Body.ReportBody;
import com.meldalix.model.DeviceReport;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.meldalix.utils.EnergrDeviceUtils;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.DateUtil;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyDeviceReportFragment extends XFragment  implements View.OnClickListener {
    private User user;
    protected TextView app_title;
    protected TextView app_project;
    protected TextView tv_title;
    protected TextView tv_time;
    protected TextView tv_last;
    protected TextView tv_next;
    /**
     * Anchor date of the shown period; every navigation action replaces it before loading.
     */
    protected Date selectDate;
    /**
     * Period type; it picks the step size for the previous and next buttons and is written into
     * reportBody as dateType.code.
     */
    protected EnergyDateType dateType=EnergyDateType.DAY;
    protected Toolbar toolbar;
    protected ListView listView;
    public MyDeviceReportFragment() {
        super(R.layout.fragment_report);
    }

    @Override
    public void initViews() {
        toolbar=$(R.id.toolbar);
        app_title=$(R.id.app_title);
        app_project=$(R.id.app_project);
        tv_title=$(R.id.tv_title);
        tv_time=$(R.id.tv_time);
        tv_last=$(R.id.tv_last);
        tv_next=$(R.id.tv_next);
        listView=$(R.id.listView);

    }

    @Override
    public void initData() {
        // The user is read only to seed the project list when no shared body exists yet.
        user= AppContext.getUser_2();
        selectDate=new Date();
        initReportBody();
        getReportData();
    }
    /**
     * Creates the shared body only when none exists, so the project codes and projectNames are
     * fixed by whichever screen runs first; later calls only overwrite the type with this
     * fragment's current dateType.
     */
    private void initReportBody() {
        if(EnergrDeviceUtils.reportBody==null) {
            EnergrDeviceUtils.reportBody= new ReportBody();
            EnergrDeviceUtils.reportBody.setProjects(listToArray(user.getSelcetProjectList()));
            EnergrDeviceUtils.reportBody.setType(dateType.code);
        }else {
            EnergrDeviceUtils.reportBody.setType(dateType.code);
        }
    }
    /**
     * Returns project codes in list order and also stores the names in projectNames, each followed
     * by one space; codes A, B with names X, Y give [A, B] and "X Y ". An empty list gives an
     * empty array and an empty name string.
     */
    private String[] listToArray(List<ProjectTree> list){
        String[] arrs=new String[list.size()];
        StringBuffer ss=new StringBuffer();
        for(int i=0;i<list.size();i++){
            ProjectTree p=list.get(i);
            arrs[i]=p.getCode();
            ss.append(p.getName());
            ss.append(" ");
        }
        EnergrDeviceUtils.projectNames=ss.toString();
        return arrs;
    }
    @Override
    public void bindViews() {
        app_title.setText(R.string.label_device_manager);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        tv_title.setText("设备设施运维管理日报");
        tv_time.setText(DateUtil.getDate(new Date()));
        $(R.id.rl_title).setOnClickListener(this);
        $(R.id.tv_last).setOnClickListener(this);
        $(R.id.tv_next).setOnClickListener(this);
        $(R.id.iv_date).setOnClickListener(this);
        // Shows projectNames as they stand at bind time; onHiddenChanged refreshes them later.
        getProjectNames();
        app_project.setVisibility(View.VISIBLE);
        app_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Hands the current project codes to ReportSelectProFragment under the key
                // reportProjects.
                bundle.putStringArray("reportProjects",EnergrDeviceUtils.reportBody.getProjects());
                mA.nextFragment(new ReportSelectProFragment(),bundle);
            }
        });
        tv_last.setText("上一日");
        tv_next.setText("下一日");
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rl_title:
                showPopupMenu();
                break;
            case R.id.tv_last:
                // Steps back one period: 1 day for DAY, 7 days for WEEK, and for MONTH one day
                // before the date parsed from getMonthBegin.
                if(dateType==EnergyDateType.DAY){
                    selectDate= DateUtil.addDate(selectDate,-1);
                }else if(dateType==EnergyDateType.WEEK){
                    selectDate= DateUtil.addDate(selectDate,-7);
                }else if(dateType==EnergyDateType.MONTH){
                    selectDate= DateUtil.addDate(DateUtil.parseDate(DateUtil.getMonthBegin(selectDate)),-1);
                }
                getReportData();
                break;
            case R.id.iv_date:
                // The picker opens on today's year, month and day.
                final Calendar calendar=Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String mStr,dStr;
                        // monthOfYear is zero-based, so it is shifted by one and zero-padded;
                        // monthOfYear 2 and dayOfMonth 5 give "03" and "05", while monthOfYear 9
                        // and above already gives two digits.
                        if(monthOfYear<9){
                            mStr="0"+(monthOfYear+1);
                        }else{
                            mStr=""+(monthOfYear+1);
                        }
                        if(dayOfMonth<10){
                            dStr="0"+dayOfMonth;
                        }else{
                            dStr=""+dayOfMonth;
                        }
                        String dateStr=year+"-"+mStr+"-"+dStr;
                        // When isCurrentLarge returns false for the picked date, the selection
                        // falls back to now; either way the report reloads.
                        if(!DateUtil.isCurrentLarge(dateStr,"yy-MM-dd")){
                            selectDate=new Date();
                        }else {
                            selectDate=DateUtil.parseDate(dateStr);
                        }
                        getReportData();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.tv_next:
                if(dateType==EnergyDateType.DAY){
                    selectDate= DateUtil.addDate(selectDate,1);
                }else if(dateType==EnergyDateType.WEEK){
                    selectDate= DateUtil.addDate(selectDate,7);
                }else if(dateType==EnergyDateType.MONTH){
                    // For MONTH, steps one day past the date parsed from getMonthEnd.
                    selectDate= DateUtil.addDate(DateUtil.parseDate(DateUtil.getMonthEnd(selectDate)),1);
                }
                // The stepped date is checked with isCurrentLarge: on false selectDate is reset to
                // now and nothing is loaded, on true the new period is fetched.
                if(!DateUtil.isCurrentLarge(DateUtil.getDate(selectDate),"yy-MM-dd")){
                    selectDate=new Date();
                }else {
                    getReportData();
                }
                break;
        }
    }

    /**
     * 显示选择菜单
     */
    private void showPopupMenu(){
        PopupMenu popupMenu = new PopupMenu(mA,$(R.id.rl_title), Gravity.END);
        popupMenu.getMenuInflater().inflate(R.menu.fragment_my_device,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The title changes by swapping the period characters 日, 周 and 月 in the current
                // text, so picking WEEK turns the daily title's 日 into 周.
                String title=tv_title.getText().toString();
                if(item.getItemId()==R.id.action_day){
                    dateType=EnergyDateType.DAY;
                    tv_title.setText(title.replace("周","日").replace("月","日"));
                    tv_last.setText("上一日");
                    tv_next.setText("下一日");
                }else if(item.getItemId()==R.id.action_week){
                    dateType=EnergyDateType.WEEK;
                    tv_title.setText(title.replace("日","周").replace("月","周"));
                    tv_last.setText("上一周");
                    tv_next.setText("下一周");
                }else if(item.getItemId()==R.id.action_month){
                    dateType=EnergyDateType.MONTH;
                    tv_title.setText(title.replace("日","月").replace("周","月"));
                    tv_last.setText("上一月");
                    tv_next.setText("下一月");
                }
                // A type change restarts from today and writes the new type into the shared body
                // before loading.
                selectDate=new Date();//重置
                EnergrDeviceUtils.reportBody.setType(dateType.code);
                getReportData();
                return false;
            }
        });
        popupMenu.show();
    }

    private List<DeviceReport> reportList;
    private DeviceReportAdapter adapter;
    /**
     * Writes selectDate into the body, updates the period label and posts the body; the loading
     * dialog opened here is dismissed in both callbacks.
     */
    private void getReportData(){
        mActivity.showLoadingDialog("");
        String dateStr=DateUtil.getDate(selectDate);
        EnergrDeviceUtils.reportBody.setTime(dateStr);
        // The label shows year and month for MONTH, getWeekStart~getWeekEnd for WEEK, and the
        // plain date string for DAY.
        if(EnergyDateType.MONTH==dateType){
            tv_time.setText(DateUtil.format(selectDate,"yyyy-MM月"));
        }else if(EnergyDateType.WEEK==dateType){
            tv_time.setText(DateUtil.getWeekStart(selectDate)+"~"+DateUtil.getWeekEnd(selectDate));
        }else if(EnergyDateType.DAY==dateType){
            tv_time.setText(dateStr);
        }
        // The type is written again just before the post because reportBody is shared static
        // state.
        EnergrDeviceUtils.reportBody.setType(dateType.code);
        HttpHelper.getHelper().post("/api/equipmentoperation/ordercount",AppContext.getHeader(),EnergrDeviceUtils.reportBody,new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                // Only status 200 with a non-null result is parsed; any other reply shows the
                // server message and clears the list.
                if(result.getStatusCode()==200&&result.getResult()!=null){
                    reportList= JsonUtil.convertJsonToList(result.getResult(),DeviceReport.class);
                }else {
                    reportList=null;
                    mActivity.showToast(result.getMessage());
                }
                // A missing or empty list is replaced by one holding a single null, so the adapter
                // always gets exactly one item instead of none.
                if(reportList==null||reportList.isEmpty()){
                    reportList=new ArrayList<>();
                    reportList.add(null);
                }
                // A new adapter replaces the previous one on every successful reply.
                adapter=new DeviceReportAdapter(mActivity,reportList);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mA.showToast(R.string.toast_get_faild);
            }
        });
    }

    /**
     * 可见时刷新
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible again, re-reads projectNames and reloads with the current shared
        // body, so project changes stored in those fields elsewhere show up.
        if(!hidden){
            getProjectNames();
            getReportData();
        }
    }
    private void getProjectNames() {
        app_project.setText(EnergrDeviceUtils.projectNames);
    }
}

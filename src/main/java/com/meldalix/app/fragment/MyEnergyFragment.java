/*
 * Shows a building energy report for a day, week or month, with the same paging, date picking,
 * period switching and project selection flow as the device report. It shares the static
 * EnergrDeviceUtils.reportBody and projectNames with other screens: the body is built once from
 * the user's selected projects, and only its type and time change here. The endpoint depends on
 * the period type: MONTH posts to the month endpoint, while DAY and WEEK both post to the day
 * endpoint. The type is written into the body by initReportBody and the popup menu handler, not by
 * the load itself.
 */
package com.meldalix.app.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.EnergyReportAdapter;
import com.meldalix.app.fragment.decision.ReportSelectProFragment;
import com.meldalix.emnu.EnergyDateType;
import com.meldalix.model.Body.ReportBody;
import com.meldalix.model.EnergyReport;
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

public class MyEnergyFragment extends XFragment  implements View.OnClickListener {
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
     * Period type; it picks the step size for paging and the endpoint, and its code goes into
     * reportBody.
     */
    protected EnergyDateType dateType=EnergyDateType.DAY;
    protected Toolbar toolbar;
    protected ListView listView;
    public MyEnergyFragment() {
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
     * Creates the shared body only if none exists, so projects and projectNames come from
     * whichever screen runs first; otherwise only the type is reset to this fragment's dateType.
     */
    private void initReportBody() {
        if(EnergrDeviceUtils.reportBody==null){
            EnergrDeviceUtils.reportBody= new ReportBody();
            EnergrDeviceUtils.reportBody.setProjects(listToArray(user.getSelcetProjectList()));
            EnergrDeviceUtils.reportBody.setType(dateType.code);
        }else {
            EnergrDeviceUtils.reportBody.setType(dateType.code);
        }
    }

    /**
     * Returns project codes in list order and stores the names in projectNames, each followed by a
     * space; codes A, B with names X, Y give [A, B] and "X Y ". An empty list gives an empty array
     * and an empty name string.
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
        tv_title.setText("建筑能耗管理日报");
        tv_time.setText(DateUtil.getDate(new Date()));
        $(R.id.rl_title).setOnClickListener(this);
        $(R.id.tv_last).setOnClickListener(this);
        $(R.id.tv_next).setOnClickListener(this);
        $(R.id.iv_date).setOnClickListener(this);
        // Shows projectNames as they stand at bind time; onHiddenChanged refreshes them.
        getProjectNames();
        app_project.setVisibility(View.VISIBLE);
        // Removes any compound drawables from the project label, while keeping it visible and
        // clickable.
        app_project.setCompoundDrawables(null,null,null,null);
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
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(reportList!=null&&!reportList.isEmpty()){
                }
            }
        });

    }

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
                        // monthOfYear 2 with dayOfMonth 5 gives "03" and "05", and monthOfYear 9
                        // or more needs no padding.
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
                        // If isCurrentLarge returns false for the picked date, the selection falls
                        // back to now; the report reloads in both cases.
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
                // now with no reload, on true the new period is fetched.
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
        popupMenu.getMenuInflater().inflate(R.menu.fragment_my_energy,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The title changes by replacing the period characters 日, 周 and 月 in the current
                // text, so picking MONTH turns the daily title's 日 into 月.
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
                // A type change restarts from today, and the new type is written into the shared
                // body here because getReportData does not set it.
                selectDate=new Date();//重置
                EnergrDeviceUtils.reportBody.setType(dateType.code);
                getReportData();
                return false;
            }
        });
        popupMenu.show();
    }

    private List<EnergyReport> reportList;
    private EnergyReportAdapter adapter;
    /**
     * Writes selectDate into the body, chooses the endpoint and label from dateType, then posts;
     * the loading dialog is dismissed in both callbacks.
     */
    private void getReportData(){
        mActivity.showLoadingDialog("");
        String dateStr=DateUtil.getDate(selectDate);
        EnergrDeviceUtils.reportBody.setTime(dateStr);
        // url is left null only if dateType matches none of the three branches; the shown code
        // assigns it nothing else.
        String url=null;
        if(EnergyDateType.MONTH==dateType){
            url="/api/energymanage/month";
            tv_time.setText(DateUtil.format(selectDate,"yyyy-MM月"));
        }else if(EnergyDateType.WEEK==dateType){
            // WEEK uses the same day endpoint as DAY, and the label shows getWeekStart~getWeekEnd.
            url="/api/energymanage/day";
            tv_time.setText(DateUtil.getWeekStart(selectDate)+"~"+DateUtil.getWeekEnd(selectDate));
        }else if(EnergyDateType.DAY==dateType){
            url="/api/energymanage/day";
            tv_time.setText(dateStr);
        }
        HttpHelper.getHelper().post(url,AppContext.getHeader(),EnergrDeviceUtils.reportBody,new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                // Only status 200 with a non-null result is parsed; any other reply shows the
                // server message and clears the list.
                if(result.getStatusCode()==200&&result.getResult()!=null){
                    reportList= JsonUtil.convertJsonToList(result.getResult(),EnergyReport.class);
                }else {
                    mActivity.showToast(result.getMessage());
                    reportList=null;
                }
                // A missing or empty list becomes a list holding one null, so EnergyReportAdapter
                // always receives exactly one item rather than none.
                if(reportList==null||reportList.isEmpty()){
                    reportList=new ArrayList<>();
                    reportList.add(null);
                }
                // A new adapter replaces the previous one on each successful reply.
                adapter=new EnergyReportAdapter(mActivity,reportList);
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
        // On becoming visible again, re-reads projectNames and reloads with the shared body as it
        // now stands, picking up project changes stored there elsewhere.
        if(!hidden){
            getProjectNames();
            getReportData();
        }
    }

    private void getProjectNames() {
        app_project.setText(EnergrDeviceUtils.projectNames);
    }
}

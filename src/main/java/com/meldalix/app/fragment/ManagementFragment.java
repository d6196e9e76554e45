/*
 * Shows a dashboard built from one decision index request. Eight text views hold the summary
 * figures, and a six-page auto-turning banner shows cumulative, this-year and last-month savings
 * from the same parsed object. The first load and every pull-to-refresh go through getData, whose
 * success callback fills both the text views and the banner. Clicks on the tiles and menu open
 * other fragments through nextFragment. Three of those clicks pass a label under the key
 * management.
 */
package com.meldalix.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.model.DecisionIndex;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ManagementFragment extends XFragment implements View.OnClickListener {
    private SwipeRefreshLayout mSwipeLayout;
    private Toolbar toolbar;
    private TextView app_title;
    private ConvenientBanner cb;
    private LinearLayout lin0_number, lin1_energy, lin2_equip, lin3_order, menu_project, menu_push;
    private TextView tv1_project_number, tv2_project_area, tv3_energy_saving, tv4_energy_saving_rate, tv5_number_devices, tv6_pipe, tv7_total_number, tv8_percent_of_pass;

    /**
     * Holds the last parsed index. Each successful load replaces it, and a failed load leaves it
     * and the views it filled as they were.
     */
    private DecisionIndex decisionIndex;

    public ManagementFragment() {
        super(R.layout.activity_management);
    }

    /**
     * Every view is looked up once here, and getData's callbacks and bindViews use these fields,
     * so the fields must be set before either runs.
     */
    public void initViews() {
        app_title = $(R.id.app_title);
        mSwipeLayout = $(R.id.swipe_ly);

        cb = $(R.id.convenientBanner);
        lin0_number = $(R.id.lin0_number);
        lin1_energy = $(R.id.lin1_energy);
        lin2_equip = $(R.id.lin2_equip);
        lin3_order = $(R.id.lin3_order);
        tv1_project_number = $(R.id.managment_tv_number1_project_number);
        tv2_project_area = $(R.id.managment_tv_number2_project_area);
        tv3_energy_saving = $(R.id.managment_tv_number3_energy_saving);
        tv4_energy_saving_rate = $(R.id.managment_tv_number4_energy_saving_rate);
        tv5_number_devices = $(R.id.managment_tv_number5_number_devices);
        tv6_pipe = $(R.id.managment_tv_number6_pipe);
        tv7_total_number = $(R.id.managment_tv_number7_total_number);
        tv8_percent_of_pass = $(R.id.managment_tv_number8_percent_of_pass);

        menu_project = $(R.id.menu_project);
        menu_push = $(R.id.menu_push);
    }

    /**
     * The first load and each pull-to-refresh share getData, so the screen is filled the same way
     * both times.
     */
    public void initData() {
        getData();
    }

    private void getData() {
        // Shown before the request is sent; onSuccess and onFailed both dismiss it and stop the
        // refresh spinner, so neither stays visible whatever the outcome.
        mActivity.showLoadingDialog("");
        // Posts an empty object as the body along with the app headers; the handler's callbacks
        // below make every view update.
        HttpHelper.getHelper().post("/api/decision/maker/decisionIndex", AppContext.getHeader(), new Object(), new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                mSwipeLayout.setRefreshing(false);
                // Only a 200 status with a non-null result is parsed; any other reply shows the
                // result's message and keeps the previous figures on screen.
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    decisionIndex = JsonUtil.convertJsonToObject(result.getResult(), DecisionIndex.class);
                    // The eight summary text views are filled before the banner pages are rebuilt
                    // from the same object.
                    setAdapter(decisionIndex);

                    // The banner shows six pages, each rendering a different figure of the same index
                    List<DecisionIndex> indexList = new ArrayList<>();
                    // The count 6 matches the positions 0 to 5 that LocalImageHolderView.UpdateUI
                    // handles, so each page gets its own label, unit and figure.
                    for (int i = 0; i < 6; i++) {
                        indexList.add(decisionIndex);
                    }
                    // setPages runs on every successful load, so a refresh replaces the pages with
                    // ones built from the new index; startTurning(2000) advances them every 2000
                    // ms.
                    cb.setPages(
                                    new CBViewHolderCreator<LocalImageHolderView>() {
                                        @Override
                                        public LocalImageHolderView createHolder() {
                                            return new LocalImageHolderView();
                                        }
                                    },
                                    indexList)
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                            .startTurning(2000)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

                } else {
                    mActivity.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mSwipeLayout.setRefreshing(false);
                // A failed request keeps the old figures and only calls showToast with the
                // toast_get_faild string.
                mA.showToast(R.string.toast_get_faild);
            }
        });
    }

    /**
     * A null string field shows as empty text instead of the word null. getProjectNums is turned
     * into text by concatenating it with an empty string. If the index itself is null, every view
     * keeps its old text.
     */
    private void setAdapter(DecisionIndex decisionIndex) {
        if (decisionIndex != null) {
            tv1_project_number.setText(decisionIndex.getProjectNums() + "");
            tv2_project_area.setText(decisionIndex.getTotalArea() == null ? "" : decisionIndex.getTotalArea());
            tv3_energy_saving.setText(decisionIndex.getMonthQty() == null ? "" : decisionIndex.getMonthQty());
            tv4_energy_saving_rate.setText(decisionIndex.getMonthQtyRate() == null ? "" : decisionIndex.getMonthQtyRate());
            tv5_number_devices.setText(decisionIndex.getEqNum() == null ? "" : decisionIndex.getEqNum());
            tv6_pipe.setText(decisionIndex.getEqRate() == null ? "" : decisionIndex.getEqRate());
            tv7_total_number.setText(decisionIndex.getOrderNum() == null ? "" : decisionIndex.getOrderNum());
            tv8_percent_of_pass.setText(decisionIndex.getOrderRate() == null ? "" : decisionIndex.getOrderRate());
        }
    }

    /**
     * Writes str only when it is non-null and non-empty, so an empty value keeps whatever the page
     * showed before. A value containing a minus sign, such as -3.2, is also turned red.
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
    public void bindViews() {
        app_title.setText("首页");
        // A pull turns the spinner on and reloads; getData's callbacks turn it off again on both
        // success and failure.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeLayout.setRefreshing(true);
                getData();
            }
        });

        menu_project.setOnClickListener(this);
        menu_push.setOnClickListener(this);

        lin0_number.setOnClickListener(this);
        lin1_energy.setOnClickListener(this);
        lin2_equip.setOnClickListener(this);
        lin3_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is made for each click; only the three tile cases fill it, while
        // menu_project passes null.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.menu_project:
                mA.nextFragment(new MyHomeFragment(), null);
                break;
            // The three tiles open the same ManagementEnergyFragment and differ only in the label
            // stored under management, for example 设备数据 for lin2_equip.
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
        }
    }


    /**
     * Each holder keeps its own three text views from createView, and UpdateUI picks by position
     * which figure of the shared index that page shows.
     */
    public class LocalImageHolderView implements Holder<DecisionIndex> {
        private View lin;
        private TextView cb_name, cb_unit, cb_num;

        @Override
        public View createView(Context context) {
            // The three text views are kept in fields so UpdateUI can fill them without another
            // lookup.
            lin = LayoutInflater.from(context).inflate(R.layout.activity_management_cb, null, false);
            cb_name = (TextView) lin.findViewById(R.id.cb_name);
            cb_unit = (TextView) lin.findViewById(R.id.cb_unit);
            cb_num = (TextView) lin.findViewById(R.id.cb_num);
            return lin;
        }

        @Override
        public void UpdateUI(Context context, int position, DecisionIndex data) {
            // Even positions show energy saved in 万kWh and odd positions coal saved in tec, in the
            // order cumulative, this year, last month. For example, position 3 reads getYearTec. A
            // position outside 0 to 5 leaves the page text unchanged.
            if (position == 0) {
                cb_name.setText("累计节能量");
                cb_unit.setText("(万kWh)");
                // Goes through the fragment's setText, so an empty figure keeps the previous text
                // and a value with a minus sign is shown red.
                setText(cb_num, data.getAllQty());
            } else if (position == 1) {
                cb_name.setText("累计节省标煤");
                cb_unit.setText("(tec)");
                setText(cb_num, data.getAllTec());
            } else if (position == 2) {
                cb_name.setText("本年度节能量");
                cb_unit.setText("(万kWh)");
                setText(cb_num, data.getYearQty());
            } else if (position == 3) {
                cb_name.setText("本年度节省标煤");
                cb_unit.setText("(tec)");
                setText(cb_num, data.getYearTec());
            } else if (position == 4) {
                cb_name.setText("上月节能量");
                cb_unit.setText("(万kWh)");
                setText(cb_num, data.getLastMonthQty());
            } else if (position == 5) {
                cb_name.setText("上月节省标煤");
                cb_unit.setText("(tec)");
                setText(cb_num, data.getLastMonthTec());
            }
        }
    }


}

/*
 * Shows one of three management summaries, chosen by the "management" string argument: energy,
 * equipment, or staff and work orders. bindViews matches that string, reveals the matching
 * ScrollView, and starts two POST requests: one for the detail figures and one for the monthly
 * report. The detail response is parsed into a model and written into TextViews through setText,
 * which skips empty values and colours values that contain a minus sign red. The report response
 * is turned into line and bar series on a CombinedChart, with x-axis labels taken from the time of
 * each report row. The title field is shared state that setmChart and onClick read again, so
 * bindViews must set it before either of them runs.
 */
package com.meldalix.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.model.DecisionEnergy;
import com.meldalix.model.DecisionEquip;
import com.meldalix.model.DecisionOrder;
import com.meldalix.model.ReportEnergy;
import com.meldalix.model.ReportEuqip;
import com.meldalix.model.ReportOrder;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the summary layout. It also listens for clicks on the two bottom menu items that
 * bindViews registers.
 */
public class ManagementEnergyFragment extends XFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView app_title;
    private TextView tv_report_title;
    private LinearLayout menu_project;
    private LinearLayout menu_info;
    private LinearLayout menu_push;
    private ScrollView sv_energy;
    private ScrollView sv_equip;
    private ScrollView sv_order;

    /**
     * Holds the "management" argument read in bindViews. setmChart and onClick compare it against
     * the same three literal titles, so a title that matches none of them leaves the screen
     * without data or chart series.
     */
    private String title;

    private TextView energy1_number_projectNums;
    private TextView energy2_number_totalArea;
    private TextView energy3_number_allQty;
    private TextView energy4_number_allTec;
    private TextView energy5_number_historyYearAvgRate;
    private TextView energy6_number_yearQty;
    private TextView energy7_number;
    private TextView energy8_number_yearTec;
    private TextView energy9_number_yearAvgRate;
    private TextView energy10_number_yearSurplusQtyRate;
    private TextView energy11_number_yearSurplusTimeRate;
    private TextView energy12_numbe_yearAreaEnergyr;
    private TextView energy13_number_lastMonthQty;
    private TextView energy14_number_lastMonthYoyRate;
    private TextView energy15_number_monthSurplusQtyRate;
    private TextView energy16_number_monthSurplusTimeRate;
    private TextView energy17_number_daySaveQty;
    private TextView energy18_number_dayQtyRate;

    private TextView equip1_number_projectNums;
    private TextView equip2_number_totalArea;
    private TextView equip3_number_eqNum;
    private TextView equip4_number_keyNum;
    private TextView equip5_number_eqBknum;
    private TextView equip6_number_eqGoodrate;
    private TextView equip7_number;
    private TextView equip8_number_keyGoodrate;
    private TextView equip9_number_meterNum;
    private TextView equip10_number_meterBkrate;
    private TextView equip11_number_eleNum;
    private TextView equip12_number_eleCapacity;
    private TextView equip13_number_ktNum;
    private TextView equip14_number_gnNum;

    private TextView order1_number_projectNum;
    private TextView order2_number_totalArea;
    private TextView order3_number_staffNum;
    private TextView order4_number_eqNum;
    private TextView order5_number_avgEqnum;
    private TextView order6_number_avgArea;
    private TextView order7_number_yearOdNum;
    private TextView order8_number_yearOdComRate;
    private TextView order9_number_yearOdGoodRate;
    private TextView order10_number_yearOdIntimeRate;
    private TextView order11_number_yearMtNum;
    private TextView order12_number_monthOdNum;
    private TextView order13_number_monthOdComRate;
    private TextView order14_number_monthOdGoodRate;
    private TextView order15_number_monthOdIntimeRate;
    private TextView order16_number_monthMtNum;

    /**
     * 图表
     */
    private CombinedChart mChart;
    private final int itemcount = 12;
    /**
     * Fallback labels that the x-axis formatter uses only while xMonths is empty. The index is (x
     * - 1) modulo 12, so x = 1 gives the first entry.
     */
    protected String[] mMonths = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Okt", "Nov", "Dec"
    };
    /**
     * Filled by setmChart with each report row's time, in response order. Once it is non-empty,
     * the x-axis formatter reads it instead of mMonths, so the label at x = n is the time of row n
     * - 1.
     */
    private List<String> xMonths = new ArrayList<String>();

    public ManagementEnergyFragment() {
        super(R.layout.fragment_managment_energy);
    }

    /**
     * Looks up the views that bindViews and the chart code rely on, so it has to run before
     * bindViews. The detail TextViews are not looked up here; the set methods look them up when a
     * detail response arrives.
     */
    @Override
    public void initViews() {
        toolbar = (Toolbar) $(R.id.toolbar);

        app_title = (TextView) $(R.id.app_title);

        tv_report_title = (TextView) $(R.id.tv_report_title);

        mChart = (CombinedChart) $(R.id.chart1);
        // A single space as the no-data text keeps the chart's default empty message hidden while
        // the report request is pending. setmChart replaces this text once a report response is
        // handled.
        mChart.setNoDataText(" ");

        sv_energy = (ScrollView) $(R.id.sv_energy);
        sv_equip = (ScrollView) $(R.id.sv_equip);
        sv_order = (ScrollView) $(R.id.sv_order);

        menu_project = (LinearLayout) $(R.id.menu_project);
        menu_info = (LinearLayout) $(R.id.menu_info);
        menu_push = (LinearLayout) $(R.id.menu_push);
    }

    @Override
    public void initData() {

    }

    /**
     * Reads the mode from the arguments and starts loading. With no arguments, or with a title
     * that matches no branch, it only sets up the toolbar and the menu listeners and sends no
     * request.
     */
    @Override
    public void bindViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("management");
            // Each branch makes one ScrollView visible, sets both titles, and fires the detail
            // request and the report request back to back. Both requests show the loading dialog,
            // and each response handler dismisses it.
            if ("能耗数据".equals(title)) {
                setText(app_title, "总体能耗详情");
                sv_energy.setVisibility(View.VISIBLE);
                setText(tv_report_title, "总体能耗及节能率逐月趋势");

                getData(1);
                getmChart(1);
            } else if ("设备数据".equals(title)) {
                setText(app_title, "设备总体详情");
                // Equipment mode hides the second menu item. As a result, the non-energy branch of
                // onClick can only be reached in staff and work-order mode.
                menu_info.setVisibility(View.GONE);
                sv_equip.setVisibility(View.VISIBLE);
                setText(tv_report_title, "机电设备整体完好率逐月趋势");

                getData(2);
                getmChart(2);
            } else if ("人员和工单数据".equals(title)) {
                setText(app_title, "技术人员及工单任务汇总");
                sv_order.setVisibility(View.VISIBLE);
                setText(tv_report_title, "工单总数及完成率合格率及时率逐月趋势");

                getData(3);
                getmChart(3);
            }
        }

        // The back arrow calls onBackPressed on the host activity, the same action as the first
        // menu item in onClick.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });

        menu_project.setOnClickListener(this);
        menu_info.setOnClickListener(this);
    }

    /**
     * 数据详情
     * type 1是总体能耗详情，2是设备总体详情，3是技术人员及工单任务汇总
     */
    private void getData(final int type) {
        // The type picks the detail endpoint: 1 for energy, 2 for equipment and 3 for work orders,
        // matching the three branches of bindViews.
        String URL = "";
        if (type == 1) {
            URL = "/api/decision/maker/decision/energy/detail";
        } else if (type == 2) {
            URL = "/api/decision/maker/decision/equip/detail";
        } else if (type == 3) {
            URL = "/api/decision/maker/decision/order/detail";
        }

        mActivity.showLoadingDialog("");
        // Posts an empty Object as the body, with the header from AppContext. The anonymous
        // handler below receives the outcome through onSuccess or onFailed.
        HttpHelper.getHelper().post(URL, AppContext.getHeader(),
                new Object(), new MeldalixHttpResponseHandler(mActivity) {

                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        // The response is used only when the status code is 200 and the result is
                        // non-null. Otherwise the server's message is shown as a toast and no
                        // TextView changes.
                        if (result.getStatusCode() == 200
                                && result.getResult() != null) {
                            // Any type other than 1 or 2 is parsed as DecisionOrder in this
                            // branch.
                            if (type == 1) {
                                DecisionEnergy data = JsonUtil.convertJsonToObject(result.getResult(), DecisionEnergy.class);
                                setEnergy(data);
                            } else if (type == 2) {
                                DecisionEquip data = JsonUtil.convertJsonToObject(result.getResult(), DecisionEquip.class);
                                setEquip(data);
                            } else {
                                DecisionOrder data = JsonUtil.convertJsonToObject(result.getResult(), DecisionOrder.class);
                                setOrder(data);
                            }
                        } else {
                            mActivity.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int state) {
                        // On failure the loading dialog is dismissed and a generic load-failure
                        // string is shown. The panel keeps whatever text its layout defines.
                        mActivity.dismissLoadingDialog();
                        mA.showToast(R.string.toast_get_faild);
                    }
                });
    }

    /** 设置数据 */
    private void setEnergy(DecisionEnergy data) {
        // The energy TextViews are looked up here, when the response arrives, rather than in
        // initViews. This method dereferences data on every line, so data must be non-null.
        energy1_number_projectNums = (TextView) $(R.id.energy1_number_projectNums);
        energy2_number_totalArea = (TextView) $(R.id.energy2_number_totalArea);
        energy3_number_allQty = (TextView) $(R.id.energy3_number_allQty);
        energy4_number_allTec = (TextView) $(R.id.energy4_number_allTec);
        energy5_number_historyYearAvgRate = (TextView) $(R.id.energy5_number_historyYearAvgRate);
        energy6_number_yearQty = (TextView) $(R.id.energy6_number_yearQty);
        energy8_number_yearTec = (TextView) $(R.id.energy8_number_yearTec);
        energy9_number_yearAvgRate = (TextView) $(R.id.energy9_number_yearAvgRate);
        energy10_number_yearSurplusQtyRate = (TextView) $(R.id.energy10_number_yearSurplusQtyRate);
        energy11_number_yearSurplusTimeRate = (TextView) $(R.id.energy11_number_yearSurplusTimeRate);
        energy12_numbe_yearAreaEnergyr = (TextView) $(R.id.energy12_numbe_yearAreaEnergyr);
        energy13_number_lastMonthQty = (TextView) $(R.id.energy13_number_lastMonthQty);
        energy14_number_lastMonthYoyRate = (TextView) $(R.id.energy14_number_lastMonthYoyRate);
        energy15_number_monthSurplusQtyRate = (TextView) $(R.id.energy15_number_monthSurplusQtyRate);
        energy16_number_monthSurplusTimeRate = (TextView) $(R.id.energy16_number_monthSurplusTimeRate);
        energy17_number_daySaveQty = (TextView) $(R.id.energy17_number_daySaveQty);
        energy18_number_dayQtyRate = (TextView) $(R.id.energy18_number_dayQtyRate);

        // The project count is turned into text by appending an empty string. The other energy
        // figures are passed as returned, so an empty or null one leaves that TextView's current
        // text in place.
        setText(energy1_number_projectNums, data.getProjectNums() + "");
        setText(energy2_number_totalArea, data.getTotalArea());
        setText(energy3_number_allQty, data.getAllQty());
        setText(energy4_number_allTec, data.getAllTec());
        setText(energy5_number_historyYearAvgRate, data.getHistoryYearAvgRate());
        setText(energy6_number_yearQty, data.getYearQty());
        setText(energy8_number_yearTec, data.getYearTec());
        setText(energy9_number_yearAvgRate, data.getYearAvgRate());
        setText(energy10_number_yearSurplusQtyRate, data.getYearSurplusQtyRate());
        setText(energy11_number_yearSurplusTimeRate, data.getYearSurplusTimeRate());
        setText(energy12_numbe_yearAreaEnergyr, data.getYearAreaEnergy());
        setText(energy13_number_lastMonthQty, data.getLastMonthQty());
        setText(energy14_number_lastMonthYoyRate, data.getLastMonthYoyRate());
        setText(energy15_number_monthSurplusQtyRate, data.getMonthSurplusQtyRate());
        setText(energy16_number_monthSurplusTimeRate, data.getMonthSurplusTimeRate());
        setText(energy17_number_daySaveQty, data.getDaySaveQty());
        setText(energy18_number_dayQtyRate, data.getDayQtyRate());
    }

    private void setEquip(DecisionEquip data) {

        // Fills the equipment panel the same way setEnergy fills the energy panel. Counts, areas
        // and capacity are appended to an empty string to become text, while the good and broken
        // rates are passed as returned.
        equip1_number_projectNums = (TextView) $(R.id.equip1_number_projectNums);
        equip2_number_totalArea = (TextView) $(R.id.equip2_number_totalArea);
        equip3_number_eqNum = (TextView) $(R.id.equip3_number_eqNum);
        equip4_number_keyNum = (TextView) $(R.id.equip4_number_keyNum);
        equip5_number_eqBknum = (TextView) $(R.id.equip5_number_eqBknum);
        equip6_number_eqGoodrate = (TextView) $(R.id.equip6_number_eqGoodrate);
        equip8_number_keyGoodrate = (TextView) $(R.id.equip8_number_keyGoodrate);
        equip9_number_meterNum = (TextView) $(R.id.equip9_number_meterNum);
        equip10_number_meterBkrate = (TextView) $(R.id.equip10_number_meterBkrate);
        equip11_number_eleNum = (TextView) $(R.id.equip11_number_eleNum);
        equip12_number_eleCapacity = (TextView) $(R.id.equip12_number_eleCapacity);
        equip13_number_ktNum = (TextView) $(R.id.equip13_number_ktNum);
        equip14_number_gnNum = (TextView) $(R.id.equip14_number_gnNum);

        setText(equip1_number_projectNums, data.getProjectNums() + "");
        setText(equip2_number_totalArea, data.getTotalArea() + "");
        setText(equip3_number_eqNum, data.getEqNum() + "");
        setText(equip4_number_keyNum, data.getKeyNum() + "");
        setText(equip5_number_eqBknum, data.getEqBknum() + "");
        setText(equip6_number_eqGoodrate, data.getEqGoodrate());
        setText(equip8_number_keyGoodrate, data.getKeyGoodrate());
        setText(equip9_number_meterNum, data.getMeterNum() + "");
        setText(equip10_number_meterBkrate, data.getMeterBkrate());
        setText(equip11_number_eleNum, data.getEleNum() + "");
        setText(equip12_number_eleCapacity, data.getEleCapacity() + "");
        setText(equip13_number_ktNum, data.getKtNum() + "");
        setText(equip14_number_gnNum, data.getGnNum() + "");
    }

    private void setOrder(DecisionOrder data) {

        // Fills the staff and work-order panel. Whole counts are appended to an empty string,
        // while averages and rates go straight to setText, so only those can be skipped when
        // empty.
        order1_number_projectNum = (TextView) $(R.id.order1_number_projectNum);
        order2_number_totalArea = (TextView) $(R.id.order2_number_totalArea);
        order3_number_staffNum = (TextView) $(R.id.order3_number_staffNum);
        order4_number_eqNum = (TextView) $(R.id.order4_number_eqNum);
        order5_number_avgEqnum = (TextView) $(R.id.order5_number_avgEqnum);
        order6_number_avgArea = (TextView) $(R.id.order6_number_avgArea);
        order7_number_yearOdNum = (TextView) $(R.id.order7_number_yearOdNum);
        order8_number_yearOdComRate = (TextView) $(R.id.order8_number_yearOdComRate);
        order9_number_yearOdGoodRate = (TextView) $(R.id.order9_number_yearOdGoodRate);
        order10_number_yearOdIntimeRate = (TextView) $(R.id.order10_number_yearOdIntimeRate);
        order11_number_yearMtNum = (TextView) $(R.id.order11_number_yearMtNum);
        order12_number_monthOdNum = (TextView) $(R.id.order12_number_monthOdNum);
        order13_number_monthOdComRate = (TextView) $(R.id.order13_number_monthOdComRate);
        order14_number_monthOdGoodRate = (TextView) $(R.id.order14_number_monthOdGoodRate);
        order15_number_monthOdIntimeRate = (TextView) $(R.id.order15_number_monthOdIntimeRate);
        order16_number_monthMtNum = (TextView) $(R.id.order16_number_monthMtNum);

        setText(order1_number_projectNum, data.getProjectNum() + "");
        setText(order2_number_totalArea, data.getTotalArea() + "");
        setText(order3_number_staffNum, data.getStaffNum() + "");
        setText(order4_number_eqNum, data.getEqNum() + "");
        setText(order5_number_avgEqnum, data.getAvgEqnum());
        setText(order6_number_avgArea, data.getAvgArea());
        setText(order7_number_yearOdNum, data.getYearOdNum() + "");
        setText(order8_number_yearOdComRate, data.getYearOdComRate());
        setText(order9_number_yearOdGoodRate, data.getYearOdGoodRate());
        setText(order10_number_yearOdIntimeRate, data.getYearOdIntimeRate());
        setText(order11_number_yearMtNum, data.getYearMtNum() + "");
        setText(order12_number_monthOdNum, data.getMonthOdNum() + "");
        setText(order13_number_monthOdComRate, data.getMonthOdComRate());
        setText(order14_number_monthOdGoodRate, data.getMonthOdGoodRate());
        setText(order15_number_monthOdIntimeRate, data.getMonthOdIntimeRate());
        setText(order16_number_monthMtNum, data.getMonthMtNum() + "");
    }

    /** 非空时显示，负值标红 */
    private void setText(TextView v, String value) {
        // TextUtils.isEmpty is true for both null and "", so either of them leaves the view's
        // current text and colour untouched.
        if (!TextUtils.isEmpty(value)) {
            v.setText(value);
            // A minus sign anywhere in the value turns the text red, for example "-3.5%". A value
            // without one keeps whatever colour the view already has.
            if (value.contains("-")) {
                v.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * 折线图数据逐月趋势
     * type 1能耗，2设备完好率，3总体工单
     */
    private void getmChart(final int type) {
        // The type picks the monthly report endpoint, using the same 1, 2, 3 numbering as getData.
        String cURL = "";
        if (type == 1) {
            cURL = "/api/decision/maker/decision/energy/report";
        } else if (type == 2) {
            cURL = "/api/decision/maker/decision/equip/report";
        } else if (type == 3) {
            cURL = "/api/decision/maker/decision/order/report";
        }

        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post(cURL, AppContext.getHeader(),
                new Object(), new MeldalixHttpResponseHandler(mActivity) {

                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        // Unlike getData, a 200 response with a null result does nothing here:
                        // there is no toast and no chart update, so the chart keeps its blank
                        // no-data text.
                        if (result.getStatusCode() == 200) {
                            if (result.getResult() != null) {
                                // Only the list that matches the type is passed, and the other two
                                // arguments are null. setmChart chooses its branch from title,
                                // which bindViews set to the same mode that produced this type.
                                if (type == 1) {
                                    List<ReportEnergy> data = JsonUtil.convertJsonToList(result.getResult(), ReportEnergy.class);
                                    setmChart(data, null, null);
                                } else if (type == 2) {
                                    List<ReportEuqip> data = JsonUtil.convertJsonToList(result.getResult(), ReportEuqip.class);
                                    setmChart(null, data, null);
                                } else {
                                    List<ReportOrder> data = JsonUtil.convertJsonToList(result.getResult(), ReportOrder.class);
                                    setmChart(null, null, data);
                                }
                            }
                        } else {
                            mActivity.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int state) {
                        // A failed report request leaves the chart untouched, still showing the
                        // single-space no-data text from initViews.
                        mActivity.dismissLoadingDialog();
                        mA.showToast(R.string.toast_get_faild);
                    }
                });
    }

    protected float getRandom(float range, float startsfrom) {
        return (float) (Math.random() * range) + startsfrom;
    }

    /**
     * Builds the chart for the current mode from one report list. The two lists that don't match
     * title are ignored, and the axes are configured before the data is set.
     */
    private void setmChart(List<ReportEnergy> datas, List<ReportEuqip> datas2, List<ReportOrder> datas3) {
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        // After a response has been handled, this text is shown if the chosen list was null or
        // empty and no series were added.
        mChart.setNoDataText("NoDataText");

        //绘制顺序及图例处理
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });
        // The legend sits above the chart and wraps when the set labels don't fit on one line.
        Legend l = mChart.getLegend();
        l.setWordWrapEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);

        //右侧轴设置
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // The right axis carries the rate lines. Its labels drop the fraction instead of rounding,
        // so 37.8 is shown as "37%".
        rightAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + "%";
            }
        });

        //x轴设置
        XAxis xAxis = mChart.getXAxis();
        mChart.getAxisLeft().setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // The x axis starts at 0.5, which gives the first point or bar group at x = 1 half a unit
        // of room on the left. setAxisMaxValue below adds the same half unit on the right.
        xAxis.setAxisMinValue(0.5f);
        // Granularity 1 keeps labels on whole x values, which is what the formatter needs to map
        // an x value to one label.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Worked example: x = 1 gives index 0. With 12 labels, x = 13 wraps back to index
                // 0 through the modulo.
                if (xMonths != null && xMonths.size() > 0) {
                    return xMonths.get(((int) value - 1) % xMonths.size());
                } else {
                    return mMonths[((int) value - 1) % mMonths.length];
                }
            }
        });

        CombinedData data = new CombinedData();

        // Each branch repeats the app title and panel visibility that bindViews set, then copies
        // the report rows into string columns for the generators. Line values use the right axis
        // in percent; bar values use the left axis.
        if ("能耗数据".equals(title)) {
            rightAxis.setEnabled(true);
            app_title.setText("总体能耗详情");
            sv_energy.setVisibility(View.VISIBLE);
            if (datas != null && datas.size() > 0) {
                List<String> y_lineData = new ArrayList();
                List<String> y1_multiBar = new ArrayList();
                List<String> y2_multiBar = new ArrayList();
                for (int i = 0; i < datas.size(); i++) {
                    xMonths.add(datas.get(i).getTime());
                    y_lineData.add(datas.get(i).getQtyRate());
                    y1_multiBar.add(datas.get(i).getPlanQty());
                    y2_multiBar.add(datas.get(i).getQty());
                }
                // Energy mode combines one green rate line with two grouped bars per month: the
                // contract baseline and the billed actual use.
                data.setData(generateLineData(y_lineData, null, null, "节能率(%)"));
                data.setData(generateMultiBarData(y1_multiBar, y2_multiBar));
            }
        } else if ("设备数据".equals(title)) {
            // Only one line is drawn here, the equipment good rate, and the right axis labels are
            // switched off for this mode.
            rightAxis.setEnabled(false);
            app_title.setText("设备总体详情");
            sv_equip.setVisibility(View.VISIBLE);
            if (datas2 != null && datas2.size() > 0) {
                List<String> y_lineData = new ArrayList();
                for (int i = 0; i < datas2.size(); i++) {
                    xMonths.add(datas2.get(i).getTime());
                    y_lineData.add(datas2.get(i).getEquipRate());
                }
                data.setData(generateLineData(y_lineData, null, null, "完好率(%)"));
            }
        } else if ("人员和工单数据".equals(title)) {
            rightAxis.setEnabled(true);
            app_title.setText("技术人员及工单任务汇总");
            sv_order.setVisibility(View.VISIBLE);
            if (datas3 != null && datas3.size() > 0) {
                List<String> y2_lineData = new ArrayList();
                List<String> y_BarData = new ArrayList();
                for (int i = 0; i < datas3.size(); i++) {
                    xMonths.add(datas3.get(i).getTime());
                    y2_lineData.add(datas3.get(i).getFinishRate());
                    y_BarData.add(datas3.get(i).getOrderNum());
                }
                // The completion rate goes into the second slot of generateLineData, so it gets
                // the purple styling. The order count becomes a single bar per month on the left
                // axis.
                data.setData(generateLineData(null, y2_lineData, null, "完成率(%)"));
                data.setData(generateBarData(y_BarData));
            }
        }

        // The right edge is the data's largest x plus 0.5, mirroring the 0.5 minimum. For example,
        // six monthly line points at x = 1 to 6 give an axis from 0.5 to 6.5.
        xAxis.setAxisMaxValue(data.getXMax() + 0.5f);

        // The data is set before the visible range is capped, because the cap of six units is
        // applied to the x range of the data already on the chart.
        mChart.setData(data);
        /*
         * 最多同时显示6条，其余数据可滑动查看
         */
        mChart.setVisibleXRangeMaximum(6);
        mChart.invalidate();
    }

    /**
     * 折线图配置
     */
    private LineData generateLineData(List<String> y1_lineData, List<String> y2_lineData,
                                      List<String> y3_lineData,
                                      String labelName) {
        // Builds at most two styled line sets, one for each non-empty list among the first two. A
        // null or empty list adds no set, and with none added the returned LineData is empty.
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        if (y1_lineData != null && y1_lineData.size() > 0) {
            ArrayList<Entry> entries1 = new ArrayList<Entry>();
            for (int index = 0; index < y1_lineData.size(); index++) {
                // An empty or null value is drawn as 0, and non-numeric text makes
                // Float.parseFloat throw. The x value is index + 1, so the first value sits at x =
                // 1, which the axis formatter maps to the first label.
                if (!TextUtils.isEmpty(y1_lineData.get(index))) {
                    float lineCompute = Float.parseFloat((y1_lineData.get(index)).toString());
                    entries1.add(new Entry(index + 1, lineCompute));
                } else {
                    entries1.add(new Entry(index + 1, 0));
                }
            }
            // The first series is green, draws its values in small green text, uses a smoothed
            // cubic curve, and is plotted against the right axis.
            LineDataSet set1 = new LineDataSet(entries1, labelName);
            set1.setColor(Color.rgb(0, 174, 78));
            set1.setLineWidth(2.5f);
            set1.setCircleColor(Color.rgb(0, 174, 78));
            set1.setCircleRadius(3f);
            set1.setFillColor(Color.rgb(0, 174, 78));
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawValues(true);
            set1.setValueTextSize(8f);
            set1.setValueTextColor(Color.rgb(0, 174, 78));
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            sets.add(set1);
        }
        if (y2_lineData != null && y2_lineData.size() > 0) {
            ArrayList<Entry> entries2 = new ArrayList<Entry>();
            for (int index = 0; index < y2_lineData.size(); index++) {
                if (!TextUtils.isEmpty(y2_lineData.get(index))) {
                    float lineCompute2 = Float.parseFloat((y2_lineData.get(index)).toString());
                    entries2.add(new Entry(index + 1, lineCompute2));
                } else {
                    entries2.add(new Entry(index + 1, 0));
                }
            }
            // The second series uses the same label name and styling as the first but in purple,
            // also on the right axis.
            LineDataSet set2 = new LineDataSet(entries2, labelName);
            set2.setColor(Color.rgb(122, 103, 238));
            set2.setLineWidth(2.5f);
            set2.setCircleColor(Color.rgb(122, 103, 238));
            set2.setCircleRadius(3f);
            set2.setFillColor(Color.rgb(122, 103, 238));
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set2.setDrawValues(true);
            set2.setValueTextSize(8f);
            set2.setValueTextColor(Color.rgb(122, 103, 238));
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            sets.add(set2);
        }
        if (y3_lineData != null && y3_lineData.size() > 0) {
            ArrayList<Entry> entries3 = new ArrayList<Entry>();
            for (int index = 0; index < y3_lineData.size(); index++) {
                if (!TextUtils.isEmpty(y3_lineData.get(index))) {
                    float lineCompute3 = Float.parseFloat((y3_lineData.get(index)).toString());
                    entries3.add(new Entry(index + 1, lineCompute3));
                } else {
                    entries3.add(new Entry(index + 1, 0));
                }
            }
        }
        LineData d = new LineData(sets);
        return d;
    }

    /**
     * 柱状图配置-工单总数
     */
    private BarData generateBarData(List<String> y_BarData) {
        // One bar per month is placed at index + 1, so each bar is centred on the same x as that
        // month's line point.
        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();

        for (int index = 0; index < y_BarData.size(); index++) {
            // As with the line data, an empty or null value is drawn as 0. Float.parseFloat
            // throws on non-numeric text.
            float barCompute = TextUtils.isEmpty(y_BarData.get(index)) ? 0 : Float.parseFloat(y_BarData.get(index));
            entries1.add(new BarEntry(index + 1, barCompute));
        }
        BarDataSet set1 = new BarDataSet(entries1, "工单总数(单)");
        set1.setColor(Color.rgb(91, 155, 213));
        set1.setValueTextColor(Color.rgb(91, 155, 213));
        set1.setValueTextSize(8f);
        // Bars use the left axis, which keeps its grid lines, while the rate lines use the right
        // axis.
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        float barWidth = 0.24f;// 柱宽

        BarData d = new BarData(set1);
        d.setBarWidth(barWidth);
        return d;
    }

    /**
     * 柱状图配置-合同能耗基数与实际用能
     */
    private BarData generateMultiBarData(List<String> y1_multiBar, List<String> y2_multiBar) {
        // Entries start at x = index, but groupBars below assigns every entry a new x, so these
        // starting values don't decide where the bars are drawn.
        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entries2 = new ArrayList<BarEntry>();

        for (int index = 0; index < y1_multiBar.size(); index++) {
            float barCompute = TextUtils.isEmpty(y1_multiBar.get(index)) ? 0 : Float.parseFloat(y1_multiBar.get(index));
            entries1.add(new BarEntry(index, barCompute));
        }
        // The second list is read on its own, so an empty value in one list doesn't affect the
        // other. groupBars lays out as many groups as the set with the most entries has.
        for (int index = 0; index < y2_multiBar.size(); index++) {
            float barCompute2 = TextUtils.isEmpty(y2_multiBar.get(index)) ? 0 : Float.parseFloat(y2_multiBar.get(index));
            entries2.add(new BarEntry(index, barCompute2));
        }

        // Blue bars are the contract baseline and orange bars the billed use. Both sets are on the
        // left axis, in the unit named in their labels.
        BarDataSet set1 = new BarDataSet(entries1, "合同能耗基数(万kWh)");
        set1.setColor(Color.rgb(91, 155, 213));
        set1.setValueTextColor(Color.rgb(91, 155, 213));
        set1.setValueTextSize(8f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarDataSet set2 = new BarDataSet(entries2, "电费单实际用能(万kWh)");
        set2.setColor(Color.rgb(237, 125, 49));
        set2.setValueTextColor(Color.rgb(237, 125, 49));
        set2.setValueTextSize(8f);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);

        float groupSpace = 0.44f;//组间距
        float barSpace = 0.04f;// 柱间距
        float barWidth = 0.24f;// 柱宽
        // groupSpace +（barSpace + barWidth）* 2 = 0.44 + 0.28 * 2 = 1.00

        BarData d = new BarData(set1, set2);
        // The bar width must be set before grouping, since groupBars spaces the bars using the
        // current width. Group i then spans 0.5 + i to 1.5 + i, so its centre is i + 1, the same x
        // as month i's line point.
        d.setBarWidth(barWidth);
        // 从x=0.5开始分组排列两组柱子
        d.groupBars(0.5f, groupSpace, barSpace);
        return d;
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive only from the two menu items registered in bindViews.
        switch (v.getId()) {
            // The first menu item leaves the screen the same way the toolbar arrow does.
            case R.id.menu_project:
                mActivity.onBackPressed();
                break;
            case R.id.menu_info:
                // Energy mode opens MyEnergyFragment. Any other mode in which this item is visible
                // opens MyDeviceReportFragment. Both are opened through nextFragment with null
                // arguments.
                if ("能耗数据".equals(title)) {
                    mA.nextFragment(new MyEnergyFragment(), null);
                } else {
                    mA.nextFragment(new MyDeviceReportFragment(), null);
                }
                break;
            default:
                break;
        }
    }
}

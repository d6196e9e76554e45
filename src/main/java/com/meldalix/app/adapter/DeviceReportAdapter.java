/*
 * Renders device and work-order reports in a list, one report per row, choosing charts and a
 * summary grid by the report's type and month type. convert is the single entry point: it sets
 * which charts are visible and initializes them through ChartUtils, then calls a chart binder and
 * a grid builder. Day and week reports get a four-bar order chart, "monthtype1" month reports get
 * grouped bars plus a rate line, and "monthtype2" month reports get a pie chart. Each grid builder
 * fills the row's GridView with six title/value/unit cells through EnergyDetailsAdapter.
 */
package com.meldalix.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.EnergyDateType;
import com.meldalix.model.DeviceReport;
import com.meldalix.model.DeviceReportMonthItem;
import com.meldalix.model.EnergyReportDetails;
import com.meldalix.model.RepairItem;
import com.meldalix.utils.ChartUtils;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;
import com.gavin.xiong.utils.DisplayUtils;
import com.gavin.xiong.utils.L;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds one report per row; which charts and summary grid appear depends on the report's type and
 * month type. xVals holds the axis labels for the day and week bar charts, looked up by x
 * index.
 */
public class DeviceReportAdapter extends BaseListAdapter<DeviceReport> {

    private ArrayList<String> xVals = new ArrayList<>();

    public DeviceReportAdapter(BaseActivity mActivity, List<DeviceReport> items) {
        super(mActivity, items, R.layout.item_report);
    }

    @Override
    protected void convert(ViewHolder holder, DeviceReport t, int position) {
        BarChart barChart = holder.$(R.id.barChart);
        LineChart lineChart = holder.$(R.id.lineChart);
        PieChart pieChart = holder.$(R.id.pieChart);
        GridView gridView = holder.$(R.id.gridView);
        TextView textView = holder.$(R.id.tv_subtitle);
        // A null report still shows an initialized but empty bar chart, and the grid and subtitle
        // are not set.
        if (t == null) {
            // 只有 柱状图
            barChart.setVisibility(View.VISIBLE);
            ChartUtils.initBarChart(barChart);
            lineChart.setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
        } else if (EnergyDateType.DAY.code.equals(t.getType())
                || EnergyDateType.WEEK.code.equals(t.getType())) {
            // 只有 柱状图
            barChart.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
            // The chart is initialized before data is bound so that the binder's axis and
            // formatter settings are applied on top of ChartUtils' defaults.
            ChartUtils.initBarChart(barChart);
            bindBarChartWeekData(barChart, t);
            setGridView(gridView, textView, t);
        } else if ("monthtype1".equals(t.getMonthType())) {
            // 只有 柱状图和折线图
            barChart.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);

            ChartUtils.initBarChart(barChart);
            ChartUtils.initLineChart(lineChart);
            // The bar and line charts are separate views bound from the same month items, so bar
            // group i and line point i describe the same month.
            bindcombinedChartData(barChart, lineChart, t.getMonthitems());
            setGridView2(gridView, textView, t);
        } else if ("monthtype2".equals(t.getMonthType())) {
            // 饼状图
            barChart.setVisibility(View.GONE);
            lineChart.setVisibility(View.GONE);
            pieChart.setVisibility(View.VISIBLE);

            ChartUtils.initPieChart(pieChart);
            bindPieChartData(pieChart, t);
            setGridView3(gridView, textView, t);
        }

    }

    /**
     * Builds one data set with four bars at x = 0..3, one per order kind, each in its own color.
     * Every bar is labelled through the xVals field by truncating the axis value to an index.
     */
    private void bindBarChartWeekData(BarChart barChart, DeviceReport deviceReport) {
        if (deviceReport == null) {
            return;
        }
        xVals.add("巡检工单");
        xVals.add("维修工单");
        xVals.add("保养工单");
        xVals.add("预警工单");
        XAxis xAxis = barChart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates the axis value, so a label drawn at 2.0 reads xVals.get(2),
                // the third label appended.
                return xVals != null && xVals.size() > 0 ? xVals.get((int) value) : value + "";
            }
        });
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        yVals1.add(new BarEntry(0, deviceReport.getXjqty()));
        yVals1.add(new BarEntry(1, deviceReport.getWxqty()));
        yVals1.add(new BarEntry(2, deviceReport.getByqty()));
        yVals1.add(new BarEntry(3, deviceReport.getYjqty()));

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, null);
        // setColors assigns colors by entry order, so the first color goes to the bar at x 0 and
        // the fourth to the bar at x 3.
        set1.setColors(Color.parseColor("#0070c0"), Color.parseColor("#ed7d31"), Color.parseColor("#00b050"), Color.parseColor("#ff0000"));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        float barWidth = 0.24f;
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);//设置字体大小
        data.setValueFormatter(new MyValueFormatter());
        data.setBarWidth(barWidth);//设置柱宽
        // With bars at x 0 and 3 the axis spans -0.5 to 3.5, so the outer bars (width 0.24) are
        // drawn whole and are not clipped at the chart edge.
        xAxis.setAxisMaxValue(data.getXMax() + 0.5f);
        xAxis.setAxisMinValue(data.getXMin() - 0.5f);
        barChart.setData(data);
        barChart.invalidate();

        L.v(deviceReport);
    }

    /**
     * Draws nothing unless the report has repair items; otherwise each item with a positive rate
     * becomes a slice labelled by its name.
     */
    private void bindPieChartData(PieChart pieChart, DeviceReport deviceReport) {
        if (deviceReport.getRepairitems() != null && !deviceReport.getRepairitems().isEmpty()) {
            L.v(deviceReport);
            int screenW = DisplayUtils.getScreenWidth();
            // Makes the chart height two thirds of the screen width, e.g. a 1080 px wide screen
            // gives (int) 723.6 = 723 px.
            pieChart.getLayoutParams().height = (int) (screenW * 0.67);

            ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();

            int index = 0;
            for (RepairItem model : deviceReport.getRepairitems()) {
                // Items with a zero or negative rate are dropped, so they get no slice and no
                // label.
                if (model.getRate() > 0) {
                    yVals1.add(new PieEntry(model.getRate(), model.getName()));
                    index++;
                }
            }

            PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");

            dataSet.setSliceSpace(1f);
            dataSet.setSelectionShift(5f);

            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(Integer.valueOf(-12028161));
            colors.add(Integer.valueOf(-13726889));
            colors.add(Integer.valueOf(-8755218));
            colors.add(Integer.valueOf(-49514));
            colors.add(Integer.valueOf(-1149407));
            colors.add(Integer.valueOf(-12042869));
            colors.add(Integer.valueOf(-16711936));
            colors.add(Integer.valueOf(-7653850));
            colors.add(Integer.valueOf(-7456626));
            colors.add(Integer.valueOf(-6632142));
            colors.add(Integer.valueOf(-47872));
            colors.add(Integer.valueOf(-1134866));

            // The list holds the twelve fixed colors followed by the library template colors;
            // MPAndroidChart reuses colors by index modulo the list size, so any number of slices
            // gets a color.
            for (int c : ColorTemplate.COLORFUL_COLORS)
                colors.add(c);
            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            // PercentFormatter appends a percent sign to each slice value.
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            pieChart.setData(data);
            // Passing null clears any slice left highlighted when the row view is recycled.
            pieChart.highlightValues(null);
            pieChart.invalidate();
        }
    }

    //填充gridView
    private void setGridView(GridView gridView, TextView textView, DeviceReport deviceReport) {
        if (deviceReport == null) {
            return;
        }
        String head = null;
        if (EnergyDateType.DAY.code.equals(deviceReport.getType())) {//天
            head = "今日";
            textView.setText("工单完成情况");
        } else if (EnergyDateType.WEEK.code.equals(deviceReport.getType())) {//周
            head = "本周";
            textView.setText("工单完成情况");
        }
        List<EnergyReportDetails> detailsList = new ArrayList<>();
        // Cells alternate count and rate, so a two-column grid pairs each count with its rate.
        // Rates are concatenated as text, so a null rate becomes "null%", which
        // EnergyDetailsAdapter shows as "0.0%".
        detailsList.add(new EnergyReportDetails(String.format("%s工单任务总数", head), deviceReport.getTotalqty() + "", "单"));
        detailsList.add(new EnergyReportDetails("工单完成率", deviceReport.getComprate() + "%", ""));
        detailsList.add(new EnergyReportDetails(String.format("%s已完成工单数", head), deviceReport.getCompqty() + "", "单"));
        detailsList.add(new EnergyReportDetails("工单合格率", deviceReport.getQualrate() + "%", ""));
        detailsList.add(new EnergyReportDetails(String.format("%s工单合格总数", head), deviceReport.getQualqty() + "", "单"));
        detailsList.add(new EnergyReportDetails("完成及时率", deviceReport.getIntrate() + "%", ""));
        EnergyDetailsAdapter adapter = new EnergyDetailsAdapter(mActivity, detailsList);
        gridView.setAdapter(adapter);
    }

    /**
     * Fills the "monthtype1" grid with equipment counts, fault counts and availability rates for
     * the month; it has no null check, so the report must be non-null.
     */
    private void setGridView2(GridView gridView, TextView textView, DeviceReport deviceReport) {
        textView.setText("设备设施管理概述");
        List<EnergyReportDetails> detailsList = new ArrayList<>();
        detailsList.add(new EnergyReportDetails("截止本月主要设备总台数", deviceReport.getEquipqty() + "", "台"));
        detailsList.add(new EnergyReportDetails("截止本月特种设备总台数", deviceReport.getKeyqty() + "", "台"));
        detailsList.add(new EnergyReportDetails("本月主要设备故障台次", deviceReport.getErrorqty() + "", "台次"));
        detailsList.add(new EnergyReportDetails("本月特种设备故障台次", deviceReport.getKeyerrorqty() + "", "台次"));
        detailsList.add(new EnergyReportDetails("本月设备整体完好率", deviceReport.getGoodrate() + "%", ""));
        detailsList.add(new EnergyReportDetails("特种设备完好使用率", deviceReport.getKeygoodrate() + "%", ""));
        EnergyDetailsAdapter adapter = new EnergyDetailsAdapter(mActivity, detailsList);
        gridView.setAdapter(adapter);
    }

    /**
     * Same layout as the day and week grid, but with fixed month wording instead of a period
     * prefix.
     */
    private void setGridView3(GridView gridView, TextView textView, DeviceReport deviceReport) {
        textView.setText("工单完成情况概述");
        List<EnergyReportDetails> detailsList = new ArrayList<>();
        detailsList.add(new EnergyReportDetails("本月工单总数", deviceReport.getTotalqty() + "", "单"));
        detailsList.add(new EnergyReportDetails("本月工单完成率", deviceReport.getComprate() + "%", ""));
        detailsList.add(new EnergyReportDetails("本月已完成工单数", deviceReport.getCompqty() + "", "单"));
        detailsList.add(new EnergyReportDetails("本月工单合格率", deviceReport.getQualrate() + "%", ""));
        detailsList.add(new EnergyReportDetails("本月工单合格数", deviceReport.getQualqty() + "", "单"));
        detailsList.add(new EnergyReportDetails("本月工单及时率", deviceReport.getIntrate() + "%", ""));
        EnergyDetailsAdapter adapter = new EnergyDetailsAdapter(mActivity, detailsList);
        gridView.setAdapter(adapter);
    }

    /**
     * Draws totals and good-condition counts as grouped bars on a single CombinedChart, appending
     * each month's time to the xVals field as it goes. Line entries are built but are never added
     * to the CombinedData.
     */
    private void bindcombinedChart(CombinedChart mChart, List<DeviceReportMonthItem> statisticsList) {
        Description desc = new Description();
        desc.setText("");
        mChart.setDescription(desc);

        Legend l = mChart.getLegend();
        l.setWordWrapEnabled(true);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);

        mChart.getAxisRight().setEnabled(true);
        mChart.getAxisRight().setDrawGridLines(true);
        mChart.getAxisLeft().setEnabled(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(2, false);

        CombinedData data = new CombinedData();
        ArrayList<BarEntry> barEntrie1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> barEntrie2 = new ArrayList<BarEntry>();
        ArrayList<Entry> lineEntries = new ArrayList<>();
        for (int i = 0; i < statisticsList.size(); i++) {
            DeviceReportMonthItem model = statisticsList.get(i);
            xVals.add(model.getTime());
            barEntrie1.add(new BarEntry(i, model.getEquipqty()));
            barEntrie2.add(new BarEntry(i, model.getGoodqty()));
            float value = model.getGoodrate();
            lineEntries.add(new Entry(i, value));
        }
        BarDataSet set1 = new BarDataSet(barEntrie1, "设备设施总数");
        set1.setColor(Color.parseColor("#48a8e0"));
        set1.setDrawValues(true);
        set1.setValueTextSize(6f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarDataSet set2 = new BarDataSet(barEntrie2, "完好设备数量");
        set2.setColor(Color.parseColor("#eb5931"));
        set2.setDrawValues(true);
        set2.setValueTextSize(6f);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);

        float groupSpace = 0.44f;
        float barSpace = 0.04f;
        float barWidth = 0.24f;

        BarData d = new BarData(set1, set2);
        d.setBarWidth(barWidth);
        // groupBars needs the bar width set first, because it uses the width to place each bar
        // within its group.
        d.groupBars(0, groupSpace, barSpace);

        data.setData(d);
        mChart.setData(data);
        mChart.setVisibleXRangeMaximum(4f);

        mChart.invalidate();
    }

    /**
     * Splits the month view across two charts: grouped bars for equipment totals and good counts,
     * and a separate line chart for the overall good rate.
     */
    private void bindcombinedChartData(BarChart barChart, LineChart lineChart, List<DeviceReportMonthItem> statisticsList) {

        // 获取图例
        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        legend.setTextColor(Color.parseColor("#8e8e8e"));

        // A custom legend is used because the bar chart's own legend would list only its two bar
        // sets; the third entry stands in for the line plotted on the other chart.
        LegendEntry l = new LegendEntry();
        l.label = "设备设施总数";
        l.formColor = -12015392;

        LegendEntry l2 = new LegendEntry();
        l2.label = "完好设备数量";
        l2.formColor = -1353423;

        LegendEntry l3 = new LegendEntry();
        l3.label = "整体完好率";
        l3.formColor = -6250336;


        legend.setCustom(new LegendEntry[]{l, l2, l3});

        ArrayList<BarEntry> barEntrie1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> barEntrie2 = new ArrayList<BarEntry>();
        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        ArrayList<Entry> lineEntries = new ArrayList<>();
        // This local list shadows the xVals field, so the axis formatter below reads only this
        // call's month labels.
        final ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < statisticsList.size(); i++) {
            DeviceReportMonthItem model = statisticsList.get(i);
            xVals.add(model.getTime());
            barEntrie1.add(new BarEntry(i, model.getEquipqty()));
            barEntrie2.add(new BarEntry(i, model.getGoodqty()));
            float value = model.getGoodrate();
            lineEntries.add(new Entry(i, value));
        }
        BarDataSet set1 = new BarDataSet(barEntrie1, "设备设施总数");
        set1.setColor(Color.parseColor("#48a8e0"));
        // Bar values are hidden, so the LargeValueFormatter set here and on barData does not
        // affect what is drawn.
        set1.setDrawValues(false);
        set1.setValueTextSize(6f);
        set1.setValueFormatter(new LargeValueFormatter());
        barDataSets.add(set1);

        BarDataSet set2 = new BarDataSet(barEntrie2, "完好设备数量");
        set2.setColor(Color.parseColor("#eb5931"));
        set2.setDrawValues(false);
        set2.setValueTextSize(6f);
        set2.setValueFormatter(new LargeValueFormatter());
        barDataSets.add(set2);

        // 设置X轴
        XAxis xAxis_barChart = barChart.getXAxis();
        xAxis_barChart.setAxisMinimum(0);
        // The axis spans every bar group (group i fills [i, i+1]); two of them are visible at once.
        xAxis_barChart.setAxisMaxValue(statisticsList.size());
        xAxis_barChart.setGranularity(1f);
        // Centered labels are requested at group midpoints such as 0.5 or 1.5, and the formatter
        // below truncates them to the month index.
        xAxis_barChart.setCenterAxisLabels(true);

        xAxis_barChart.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The range check returns an empty label for axis positions outside the month
                // list, such as those produced by padding beyond the last group.
                return xVals != null && xVals.size() > 0 && value > -1 && value < xVals.size() ? xVals.get((int) value) : "";
            }
        });

        BarData barData = new BarData(set1, set2);
        barData.setValueFormatter(new LargeValueFormatter());
        // groupSpace + 2 × (barSpace + barWidth) = 0.44 + 2 × 0.28 = 1.0, so each month's pair of
        // bars fills exactly one x unit; changing any of the three values breaks the alignment
        // with setAxisMaxValue(size).
        float groupSpace = 0.44f;
        float barSpace = 0.04f;
        float barWidth = 0.24f;
        barData.setBarWidth(barWidth);
        barData.groupBars(0, groupSpace, barSpace);

        barChart.setData(barData);

        // Limits the viewport to two months at a time; with more months the user scrolls
        // horizontally.
        barChart.setVisibleXRangeMaximum(2f);
        barChart.invalidate();


        //折线图
        LineData lineData = new LineData(getLineData(lineEntries));
        // X轴的间隔为1
        lineChart.getXAxis().setGranularity(1f);

        lineChart.setData(lineData);
        // The line chart uses the same two-unit viewport, so both charts show two months each.
        lineChart.setVisibleXRangeMaximum(2f);
        Legend legend2 = lineChart.getLegend();
        legend2.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        lineChart.invalidate();
    }

    /**
     * Builds the grey good-rate line. Point values are drawn and rounded to whole numbers by
     * MyValueFormatter.
     */
    private LineDataSet getLineData(ArrayList<Entry> lineEntries) {

        LineDataSet set = new LineDataSet(lineEntries, "整体完好率");
        set.setColor(Color.parseColor("#a0a0a0"));
        set.setLineWidth(1.5f);
        set.setCircleColor(Color.parseColor("#a0a0a0"));
        set.setCircleRadius(2f);
        set.setValueTextSize(6f);
        set.setValueTextColor(Color.parseColor("#b0b0b0"));
        set.setDrawValues(true);
        set.setValueFormatter(new MyValueFormatter());
        // The line is tied to the right axis, so rate values are scaled on that axis.
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return set;
    }


    /**
     * Formats values as whole numbers with thousands separators. DecimalFormat uses half-even
     * rounding, so 97.6 shows as "98" and 1234567 as "1,234,567".
     */
    private class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            this.mFormat = new DecimalFormat("###,###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }

    }


}

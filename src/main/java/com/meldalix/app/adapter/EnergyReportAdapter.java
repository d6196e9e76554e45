/*
 * Binds each row of an energy report list to either a grouped bar chart or a pie chart, plus a
 * subtitle, an icon and a grid of labelled figures. convert picks the layout from the report's
 * type code and its reporttype string. bindBarChartWeekData builds the legend, the three bar
 * series, the x-axis labels and the value formatters, and bindPieChartData turns four category
 * rates into slices. The set*Values methods build a list of EnergyReportDetails and hand it to
 * EnergyDetailsAdapter to fill the grid. The nested formatter classes turn axis positions and bar
 * values into text.
 */
package com.meldalix.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.EnergyDateType;
import com.meldalix.model.EnergyReport;
import com.meldalix.model.EnergyReportDetails;
import com.meldalix.utils.ChartUtils;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;
import com.gavin.xiong.utils.DisplayUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses the same layout, which holds all three chart views, so each branch of convert
 * shows one chart and hides the others.
 */
public class EnergyReportAdapter extends BaseListAdapter<EnergyReport> {

    /**
     * All rows inflate item_report2, so that layout must contain every view id that convert looks
     * up.
     */
    public EnergyReportAdapter(BaseActivity mActivity, List<EnergyReport> items) {
        super(mActivity, items, R.layout.item_report2);
    }

    /**
     * Binds one row: a null item, a day or week item, or a month item. Month items are then split
     * by reporttype into pie, plan-versus-meter or bill-based views.
     */
    @Override
    protected void convert(ViewHolder holder, EnergyReport t, int position) {

        final BarChart barChart = (BarChart) holder.$(R.id.barChart);

        final LineChart lineChart = (LineChart) holder.$(R.id.lineChart);

        final PieChart pieChart = (PieChart) holder.$(R.id.pieChart);

        final GridView gridView = (GridView) holder.$(R.id.gridView);

        final TextView textView = (TextView) holder.$(R.id.tv_subtitle);

        final ImageView imageView = (ImageView) holder.$(R.id.iv_subtitle);

        // A null item only gets a shown, initialised bar chart with no data bound; the subtitle,
        // the icon and the grid are not set on this path.
        if (t == null) {
            barChart.setVisibility(View.VISIBLE);
            ChartUtils.initBarChart(barChart);
            lineChart.setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
        } else if (!EnergyDateType.MONTH.code.equals(t.getType())) {

            // The subtitle and icon come from the row position alone: 0 is electricity, 1 is
            // water, and any later position is gas. The list order must match this. Units in the
            // grid are chosen separately from energyitemcode.
            if (position == 0) {
                textView.setText("用电情况");
                imageView.setImageResource(R.drawable.dian);
            } else if (position == 1) {
                textView.setText("用水情况");
                imageView.setImageResource(R.drawable.shui);
            } else {
                textView.setText("用气情况");
                imageView.setImageResource(R.drawable.qi);
            }

            barChart.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
            // Initialisation runs before bindBarChartWeekData, so the legend, axis and data set
            // there are applied after whatever initBarChart configures.
            ChartUtils.initBarChart(barChart);
            bindBarChartWeekData(barChart, t);
            setDayWeekValues(gridView, textView, t);
        } else {
            // Month items with reporttype "monthItemdata" get the pie chart and the per-category
            // grid. Every other month item gets the bar chart.
            if ("monthItemdata".equals(t.getReporttype())) {
                barChart.setVisibility(View.GONE);
                lineChart.setVisibility(View.GONE);
                pieChart.setVisibility(View.VISIBLE);
                ChartUtils.initPieChart(pieChart);
                bindPieChartData(pieChart, t);

                setMonthValues3(gridView, textView, t,imageView);
            } else {
                barChart.setVisibility(View.VISIBLE);
                ChartUtils.initBarChart(barChart);
                lineChart.setVisibility(View.GONE);
                pieChart.setVisibility(View.GONE);
                bindBarChartWeekData(barChart, t);
                // A month item whose reporttype is neither "monthdata" nor "monthRealdata" gets a
                // bar chart, but its subtitle, icon and grid are left unset.
                if ("monthdata".equals(t.getReporttype())) {
                    setMonthValues1(gridView, textView, t,imageView);
                } else if ("monthRealdata".equals(t.getReporttype())) {
                    setMonthValues2(gridView, textView, t,imageView);
                }
            }
        }
    }

    /**
     * Does nothing for a null report. Each of the three series has two bars: x=0 is the previous
     * period and x=1 is the current one.
     */
    private void bindBarChartWeekData(BarChart barChart, EnergyReport energyReport) {

        if (energyReport != null) {
            Legend legend = barChart.getLegend();

            legend.setEnabled(true);
            legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
            legend.setTextColor(Color.parseColor("#8e8e8e"));

            // The custom legend colours are set by hand and must stay equal to the set1, set2 and
            // set3 colours below (#48a8e0, #eb5931, #dddddd). Otherwise the legend no longer
            // matches the bars.
            LegendEntry l = new LegendEntry();
            l.formColor = 0xFF48A8E0;

            LegendEntry l2 = new LegendEntry();
            l2.formColor = 0xFFEB5931;

            LegendEntry l3 = new LegendEntry();
            l3.formColor = 0xFFDDDDDD;

            // Legend wording follows the same split as the data below. Non-month reports show
            // actual, plan and night use. "monthdata" shows plan, meter and last year's meter
            // reading. Any other month reporttype shows the bill-based labels.
            if (!EnergyDateType.MONTH.code.equals(energyReport.getType())) {
                l.label = "实际能耗";
                l2.label = "计划能耗";
                l3.label = "夜间能耗";
            } else {

                if ("monthdata".equals(energyReport.getReporttype())) {
                    l.label = "本月计划";
                    l2.label = "本月能耗（表计）";
                    l3.label = "去年同月（表计）";

                } else {
                    l.label = "能耗基数（合同）";
                    l2.label = "本月能耗（电费单）";
                    l3.label = "去年同月（电费单）";
                }


            }


            legend.setTextColor(Color.parseColor("#8e8e8e"));

            // With a custom legend, the chart draws these three entries instead of deriving them
            // from the data set labels. That is why the Chinese labels given to set1 to set3 below
            // do not appear in month mode.
            legend.setCustom(new LegendEntry[]{l, l2, l3});


            ArrayList<BarEntry> entry1 = new ArrayList<>();
            ArrayList<BarEntry> entry2 = new ArrayList<>();
            ArrayList<BarEntry> entry3 = new ArrayList<>();

            // In month mode the series are reordered: set1 carries the plan figures, set2 the
            // actual figures, and set3 the previous-year figures. In this layout lastmonthyearqty
            // sits at x=0 and lastyearqty at x=1.
            if (!EnergyDateType.MONTH.code.equals(energyReport.getType())) {
                entry1.add(new BarEntry(0, energyReport.getLastqty()));
                entry1.add(new BarEntry(1, energyReport.getThisqty()));
                entry2.add(new BarEntry(0, energyReport.getLastPlanqty()));
                entry2.add(new BarEntry(1, energyReport.getPlanqty()));
                entry3.add(new BarEntry(0, energyReport.getLastNightqty()));
                entry3.add(new BarEntry(1, energyReport.getNightqty()));
            }
            else {
                entry1.add(new BarEntry(0, energyReport.getLastPlanqty()));
                entry1.add(new BarEntry(1, energyReport.getPlanqty()));
                entry2.add(new BarEntry(0, energyReport.getLastqty()));
                entry2.add(new BarEntry(1, energyReport.getThisqty()));
                entry3.add(new BarEntry(0, energyReport.getLastmonthyearqty()));
                entry3.add(new BarEntry(1, energyReport.getLastyearqty()));
            }

            BarDataSet set1 = new BarDataSet(entry1, "实际能耗");
            set1.setColor(Color.parseColor("#48a8e0"));

            BarDataSet set2 = new BarDataSet(entry2, "计划能耗");
            set2.setColor(Color.parseColor("#eb5931"));

            BarDataSet set3 = new BarDataSet(entry3, "夜间能耗");
            set3.setColor(Color.parseColor("#dddddd"));


            BarData data = new BarData();
            data.addDataSet(set1);
            data.addDataSet(set2);
            data.addDataSet(set3);

            // The axis spans 0 to 2 so that two bar groups, each one unit wide, fill it exactly.
            // Labels are centred on each group.
            XAxis xAxis = barChart.getXAxis();
            xAxis.setAxisMaxValue(2);
            xAxis.setGranularityEnabled(false);
            xAxis.setGranularity(1f);
            xAxis.setCenterAxisLabels(true);
            xAxis.setLabelCount(2);
            xAxis.setAxisMinimum(0f);
            // DAY and WEEK get fixed two-word labels. Every other type code, in practice the month
            // branch, shows the two report time strings.
            if (EnergyDateType.DAY.code.equals(energyReport.getType())) {
                String[] days = {"昨日", "今日"};
                DayAxisValueFormatter day = new DayAxisValueFormatter(days);
                xAxis.setValueFormatter(day);
            } else if (EnergyDateType.WEEK.code.equals(energyReport.getType())) {

                DayAxisValueFormatter week = new DayAxisValueFormatter(new String[]{"上周", "本周"});
                xAxis.setValueFormatter(week);

            } else {

                MonAxisValueFormatter mon = new MonAxisValueFormatter(energyReport.getLastReporttime(), energyReport.getReporttime());
                xAxis.setValueFormatter(mon);

            }

            // Day and week bars show whole numbers. Month bars and the left axis show one decimal
            // place.
            if (!EnergyDateType.MONTH.code.equals(energyReport.getType())) {
                data.setValueFormatter(new MyValueFormatter());
            } else {
                data.setValueFormatter(new OneDecimalValueFormatter());
                barChart.getAxisLeft().setValueFormatter(new MyYValueFromatter());
            }

            data.setValueTextSize(10f);
            // Each group is 3 × (barWidth + barSpace) + groupSpace = 3 × (0.25 + 0.05) + 0.1 = 1.0
            // units wide. groupBars(0, …) therefore places group 0 on [0, 1] and group 1 on [1,
            // 2], matching the axis range. Changing any of these three values must keep that sum
            // at 1.
            float groupSpace = 0.1f;
            float barSpace = 0.05f;
            float barWidth = 0.25f;
            data.setBarWidth(barWidth);
            data.groupBars(0, groupSpace, barSpace);
            barChart.setData(data);
            // The visible range of 6 is wider than the 2-unit axis, so both groups always stay on
            // screen.
            barChart.setVisibleXRangeMaximum(6);

            //图表右侧额外偏移量
            barChart.setExtraRightOffset(20);
            /* 立即刷新视觉显示*/
            barChart.invalidate();

        }
    }

    /**
     * Maps an x position to one of the given labels. With centred labels, the positions asked for
     * are the group centres 0.5 and 1.5. These truncate to indexes 0 and 1, so 0.5 gives "昨日" for
     * a day report.
     */
    public class DayAxisValueFormatter implements IAxisValueFormatter {
        private static final String TAG = "DayAxisValueFormatter";

        /**
         * Label per integer x index, where index 0 is the previous period and index 1 is the
         * current one.
         */
        private String[] mValues;

        public DayAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        /**
         * Negative positions and positions at or past the array length give an empty label rather
         * than an exception.
         */
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int index = (int) value;
            return index >= 0 && index < mValues.length ? mValues[index % mValues.length] : "";
        }
    }


    /**
     * Labels the two month groups with the report time strings held by the item.
     */
    public class MonAxisValueFormatter implements IAxisValueFormatter {
        String lastReporttime;
        String reporttime;

        public MonAxisValueFormatter(String LastReport, String Report) {
            this.lastReporttime = LastReport;
            this.reporttime = Report;
        }

        /**
         * Any position below 1 (the group centre 0.5) gets the previous report time. Every
         * position from 1 upward, including 1.5 and the axis end 2, gets the current one.
         */
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return value < 1 ? lastReporttime : reporttime;
        }
    }


    /**
     * The pie height is set to 67% of the screen width; for example, a 1080-pixel-wide screen
     * gives (int) 723.6 = 723 pixels.
     */
    private void bindPieChartData(PieChart pieChart, EnergyReport report) {
        ViewGroup.LayoutParams params = pieChart.getLayoutParams();
        params.height = (int) (DisplayUtils.getScreenWidth() * 0.67);
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        int index = 0;
        // Only categories with a nonzero rate become slices. A zero category disappears, and if
        // all four rates are zero the data set is empty.
        if (report.getKtrate() != 0){
            yVals1.add(new PieEntry(report.getKtrate(), "空调"));
            index++;
        }
        if (report.getZmrate() != 0){
            yVals1.add(new PieEntry(report.getZmrate(), "照明"));
            index++;
        }
        if (report.getDlrate() != 0){
            yVals1.add(new PieEntry(report.getDlrate(), "动力"));
            index++;
        }
        if (report.getTsrate() != 0){
            yVals1.add(new PieEntry(report.getTsrate(), "特殊"));
            index++;
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");

        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);


        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slices take colours in list order: the twelve fixed colours first, then the
        // ColorTemplate ones. A category's colour therefore shifts when an earlier category is
        // dropped for having a zero rate.
        colors.add(0xFF4876FF);

        colors.add(0xFF2E8B57);

        colors.add(0xFF7A67EE);

        colors.add(0xFFFF3E96);

        colors.add(0xFFEE7621);

        colors.add(0xFF483D8B);

        colors.add(0xFF00FF00);

        colors.add(0xFF8B3626);

        colors.add(0xFF8E388E);

        colors.add(0xFF9ACD32);

        colors.add(0xFFFF4500);

        colors.add(0xFFEEAEEE);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);


        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // PercentFormatter appends a percent sign to each slice value. The rates are shown as the
        // values the report supplies.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);
        // Clearing highlights before the redraw stops a selection made against earlier data from
        // staying marked on the new slices.
        pieChart.invalidate();
    }


    /**
     * 设置数据
     *
     * @param gridView
     * @param textView
     * @param report
     */
    private void setDayWeekValues(GridView gridView, TextView textView, EnergyReport report) {

        // Fills the eight-cell grid for day and week reports as quantity and rate pairs. The
        // textView argument is not used here. Nothing happens for a null report.
        if (report != null) {

            String head1 = "";
            String head2 = "";
            String head3 = "";

            // head1 names the current period, head2 the previous one, and head3 the period unit.
            // Any type other than DAY is worded as a week.
            if (EnergyDateType.DAY.code.equals(report.getType())) {
                head1 = "今日";
                head2 = "昨日";
                head3 = "日";
            } else {
                head1 = "本周";
                head2 = "上周";
                head3 = "周";
            }

            String foot1 = "";
            String foot2 = "";

            // "01000" means electricity in KWh and "02000" means water in tons. Any other code,
            // including null, is treated as gas in m3. For example, DAY with "01000" gives the
            // label "今日表计总用电".
            if ("01000".equals(report.getEnergyitemcode())) {
                foot1 = "电";
                foot2 = "KWh";
            } else if ("02000".equals(report.getEnergyitemcode())) {
                foot1 = "水";
                foot2 = "吨";
            } else {
                foot1 = "气";
                foot2 = "m3";
            }


            List<EnergyReportDetails> detailsList = new ArrayList<>();
            // Quantities are cast to int, which truncates: 12.9 shows as "12". Rates keep their
            // raw float text with "%" appended.
            detailsList.add(new EnergyReportDetails(String.format("%s表计总用%s", head1, foot1), (int) report.getThisqty() + "", foot2));
            detailsList.add(new EnergyReportDetails(String.format("%s环比节能量", head3), (int) report.getMomqty() + "", foot2));
            detailsList.add(new EnergyReportDetails(String.format("%s表计总用%s", head2, foot1), (int) report.getLastqty() + "", foot2));
            detailsList.add(new EnergyReportDetails(String.format("%s环比节能率", head3), report.getMomrate() + "%", ""));
            detailsList.add(new EnergyReportDetails(String.format("夜间总用%s", foot1), (int) report.getNightqty() + "", foot2));
            detailsList.add(new EnergyReportDetails("夜间总用能占比", report.getNightrate() + "%", ""));
            detailsList.add(new EnergyReportDetails(String.format("%s计划用%s", head1, foot1), (int) report.getPlanqty() + "", foot2));
            detailsList.add(new EnergyReportDetails("与计划对比节能率", report.getPlanrate() + "%", ""));
            EnergyDetailsAdapter adapter = new EnergyDetailsAdapter(mActivity, detailsList);
            gridView.setAdapter(adapter);

        }
    }

    /**
     * 设置数据
     *
     * @param gridView
     * @param textView
     * @param report
     */
    private void setMonthValues1(GridView gridView, TextView textView, EnergyReport report,ImageView imageView) {
        // The month meter-based grid. Values keep their float text with no truncation, in units of
        // 万KWh. The icon is always the electricity one.
        if (report != null) {

            textView.setText("总体用能概述");

            imageView.setImageResource(R.drawable.dian);
            List<EnergyReportDetails> detailsList = new ArrayList<>();
            detailsList.add(new EnergyReportDetails("本月表计总能耗", report.getThisqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("同比节能量", report.getMomqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("上年同月表计总能耗", report.getLastyearqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("同比节能率", report.getMomrate() + "%", ""));
            detailsList.add(new EnergyReportDetails("夜间总用电", report.getNightqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("夜间总用能占比", report.getNightrate() + "%", ""));
            detailsList.add(new EnergyReportDetails("本月计划用用能", report.getPlanqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("与计划对比节能率", report.getPlanrate() + "%", ""));
            EnergyDetailsAdapter adapter = new EnergyDetailsAdapter(mActivity, detailsList);
            gridView.setAdapter(adapter);
        }
    }


    /**
     * 设置数据
     *
     * @param gridView
     * @param textView
     * @param report
     */
    private void setMonthValues2(GridView gridView, TextView textView, EnergyReport report,ImageView imageView) {
        // The month bill-based grid. This is the only place realqty and realrate are shown; the
        // subtitle and icon are set here rather than in convert.
        if (report != null) {

            textView.setText("节能项目概述");

            imageView.setImageResource(R.drawable.dian);
            List<EnergyReportDetails> detailsList = new ArrayList<>();
            detailsList.add(new EnergyReportDetails("本月实际总能耗（电费单）", report.getThisqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("同比节能量", report.getMomqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("上月实际总能耗（电费单）", report.getLastqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("同比节能率", report.getMomrate() + "%", ""));
            detailsList.add(new EnergyReportDetails("上年同月总能耗（电费单）", report.getLastyearqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("实际节能量", report.getRealqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("本月能耗基数（合同）", report.getPlanqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("实际节能效益", report.getRealrate() + "%", ""));
            EnergyDetailsAdapter adapter = new EnergyDetailsAdapter(mActivity, detailsList);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * 设置数据
     *
     * @param gridView
     * @param textView
     * @param report
     */
    private void setMonthValues3(GridView gridView, TextView textView, EnergyReport report,ImageView imageView) {
        // The per-category month grid pairs each category's quantity with its rate. These are the
        // same four rates that bindPieChartData turns into slices.
        if (report != null) {

            textView.setText("分项用能概述");

            imageView.setImageResource(R.drawable.dian);
            List<EnergyReportDetails> detailsList = new ArrayList<>();
            detailsList.add(new EnergyReportDetails("本月空调设备能耗", report.getKtqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("空调设备能耗占比", report.getKtrate() + "%", ""));
            detailsList.add(new EnergyReportDetails("本月插座照明能耗", report.getZmqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("插座照明能耗占比", report.getZmrate() + "%", ""));
            detailsList.add(new EnergyReportDetails("本月动力设备能耗", report.getDlqty() +"", "万KWh"));
            detailsList.add(new EnergyReportDetails("动力设备能耗占比", report.getDlrate() + "%", ""));
            detailsList.add(new EnergyReportDetails("本月特殊用电能耗", report.getTsqty() + "", "万KWh"));
            detailsList.add(new EnergyReportDetails("特殊用电能耗占比", report.getTsrate() + "%", ""));
            EnergyDetailsAdapter adapter = new EnergyDetailsAdapter(mActivity, detailsList);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Formats day and week bar values as grouped whole numbers. For example, 1234.6 gives "1,235".
     */
    private class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,###,##0");
        }


        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }


    /**
     * Formats month bar values with one decimal place and grouping. For example, 1234.56 gives
     * "1,234.6".
     */
    private class OneDecimalValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public OneDecimalValueFormatter() {
            mFormat = new DecimalFormat("###,###,###,##0.0");
        }


        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }


    /**
     * Applies the same one-decimal pattern to the left y-axis labels in month mode, so the axis
     * matches the bar values.
     */
    private class MyYValueFromatter implements IAxisValueFormatter {

        private DecimalFormat mFormat;

        public MyYValueFromatter() {
            mFormat = new DecimalFormat("###,###,###,##0.0");
        }


        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mFormat.format(value);
        }
    }


}

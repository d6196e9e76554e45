/*
 * Binds a list of environment meter readings to RecyclerView rows. Each row shows the meter and
 * parameter name, the reading and unit, an icon picked by parameter id, an optional colored
 * evaluation, a dial gauge and a line chart. onCreateViewHolder inflates the row and caches its
 * views in the holder. onBindViewHolder fills them from one HjMeterData and hands the gauge to
 * drawDashboard, the chart to drawCombinedChart and the icon to getImage. Each chart first opens
 * in max mode. The max, min and avg tabs then pass the row's LineChartManager and the chosen mode
 * code to the registered click listener, which does any redraw.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.manager.LineChartManager;
import com.meldalix.emnu.DecisionDateType;
import com.meldalix.emnu.EnvironmentEnum;
import com.meldalix.model.hj.HjMeterData;
import com.meldalix.model.hj.Hjdial;
import com.meldalix.model.hj.Hjevaluate;
import com.meldalix.model.hj.Hjshow;
import com.meldalix.utils.ArithUtil;
import com.meldalix.utils.BlankUtil;
import com.meldalix.view.DashboardView;
import com.meldalix.view.HighlightCR;
import com.github.mikephil.charting.charts.LineChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HjMeterAdapter extends RecyclerView.Adapter<HjMeterAdapter.HjMeterViewHolder> {
    /**
     * The caller's list, kept by reference and not copied; getItemCount and every bind read it
     * directly, so edits to it show after a notify call.
     */
    private List<HjMeterData> timeList;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Leaves the list, context and inflater null; creating or binding rows needs the two-argument
     * constructor.
     */
    public HjMeterAdapter() {
    }

    public HjMeterAdapter(Context context, List<HjMeterData> timeList) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.timeList = timeList;
    }

    public interface OnItemClickLitener {
        /**
         * Callback for the max, min and avg tabs: view is the whole row, click is a
         * DecisionDateType code, and lineChartManager is the one built for that row's chart at its
         * last bind.
         */
        void onItemClick(View view, int position, String click, LineChartManager lineChartManager);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Set this before rows are bound, since onBindViewHolder attaches tab listeners only when this
     * field is non-null at bind time.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public HjMeterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.hj_meter_line, parent, false);
        final HjMeterViewHolder viewHolder = new HjMeterViewHolder(view);
        viewHolder.item_hj_meter_name = (TextView) view.findViewById(R.id.item_hj_meter_name);
        viewHolder.item_hj_meter_data = (TextView) view.findViewById(R.id.item_hj_meter_data);
        viewHolder.item_hj_meter_evaluate = (TextView) view.findViewById(R.id.item_hj_meter_evaluate);
        viewHolder.item_hj_meter_unit = (TextView) view.findViewById(R.id.item_hj_meter_unit);
        viewHolder.iv_hj_value = (ImageView) view.findViewById(R.id.iv_hj_value);
        viewHolder.iv_hj_evaluate = (ImageView) view.findViewById(R.id.iv_hj_evaluate);
        viewHolder.dashboard_view = (DashboardView) view.findViewById(R.id.dashboard_view);
        viewHolder.mChart = (LineChart) view.findViewById(R.id.chart);
        viewHolder.ll_max = (LinearLayout) view.findViewById(R.id.ll_max);
        viewHolder.ll_min = (LinearLayout) view.findViewById(R.id.ll_min);
        viewHolder.ll_avg = (LinearLayout) view.findViewById(R.id.ll_avg);
        viewHolder.tv_max = (TextView) view.findViewById(R.id.tv_max);
        viewHolder.tv_min = (TextView) view.findViewById(R.id.tv_min);
        viewHolder.tv_avg = (TextView) view.findViewById(R.id.tv_avg);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HjMeterViewHolder holder, final int position) {
        // Null entries are skipped and their row's views keep whatever they showed before.
        if (null != timeList.get(position)) {
            holder.item_hj_meter_name.setText(timeList.get(position).getMeterName()+"--"+timeList.get(position).getParemName());
            holder.item_hj_meter_data.setText(timeList.get(position).getReading());
            holder.item_hj_meter_unit.setText(timeList.get(position).getUnit());
            getImage(holder, timeList.get(position).getMeterParamId());
            Hjevaluate evaluate = timeList.get(position).getEvaluate();
            // With no evaluation the text is cleared and the tint removed, so a recycled row does
            // not keep the previous item's evaluation. The color string goes through
            // Color.parseColor, which throws IllegalArgumentException if it is not a valid color.
            if (!BlankUtil.isBlank(evaluate)) {
                holder.item_hj_meter_evaluate.setText(evaluate.getName());
                holder.item_hj_meter_evaluate.setTextColor(Color.parseColor(evaluate.getColor()));
                holder.iv_hj_evaluate.setColorFilter(Color.parseColor(evaluate.getColor()));
            } else {
                holder.item_hj_meter_evaluate.setText("");
                holder.iv_hj_evaluate.clearColorFilter();
            }
            drawDashboard(holder.dashboard_view, timeList.get(position));
            // The chart is redrawn in max mode on every bind, whatever tab was picked before
            // recycling; the returned manager is captured by the three tab listeners below.
            final LineChartManager lineChartManager = drawCombinedChart(holder.mChart, timeList.get(position), DecisionDateType.MAX.code);
            if (mOnItemClickLitener != null) {
                //为ViewHolder上的View设置点击事件
                holder.ll_max.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured at bind time and is passed to the
                        // listener as is.
                        mOnItemClickLitener.onItemClick(holder.itemView, position, DecisionDateType.MAX.code, lineChartManager);
                    }
                });
                holder.ll_min.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(holder.itemView, position, DecisionDateType.MIN.code, lineChartManager);
                    }
                });
                holder.ll_avg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(holder.itemView, position, DecisionDateType.AVG.code, lineChartManager);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    public class HjMeterViewHolder extends RecyclerView.ViewHolder {
        TextView item_hj_meter_name;
        TextView item_hj_meter_data;
        TextView item_hj_meter_evaluate;
        TextView item_hj_meter_unit;
        ImageView iv_hj_value;
        ImageView iv_hj_evaluate;
        LineChart mChart;
        DashboardView dashboard_view;
        LinearLayout ll_max;
        LinearLayout ll_min;
        LinearLayout ll_avg;
        TextView tv_max;
        TextView tv_min;
        TextView tv_avg;

        public HjMeterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sets the gauge geometry first, then its range and reading, then the colored bands. The arc
     * starts at 130 degrees and sweeps 280, so band angles are laid out from 130 in proportion to
     * each dial segment's share of dialMax minus dialMin.
     */
    private void drawDashboard(DashboardView dashboardView, HjMeterData v) {
        // 设置表盘的半径（外部的半径）
        dashboardView.setRadius(65);
        // 设置表盘弧线的颜色
        dashboardView.setArcColor(Color.parseColor("#4169E1"));
        //设置表盘数字的颜色
        dashboardView.setTextColor(Color.parseColor("#00FFFF"));
        // 设置表盘弧线开始的角度（左侧数字小刻度开始的角度）
        dashboardView.setStartAngle(130);
        // 设置表盘指针的长度，是距离中心的长度
        dashboardView.setPointerRadius(45);
        // 设置中心圆的半径
        dashboardView.setCircleRadius(8);
        // 设置表盘扇形滑过的角度
        dashboardView.setSweepAngle(280);
        // 设置大刻度的数量
        dashboardView.setBigSliceCount(12);
        // 设置小刻度的长度，是距离中心的长度
        dashboardView.setSmallSliceRadius(63);
        // 设置大刻度的长度，是距离中心的长度
        dashboardView.setBigSliceRadius(64);
        // Truncates dialMin to an int, so 10.7 becomes 10.
        int min = new Double(v.getDialMin().intValue()).intValue();
        // The maximum given to the gauge is the span dialMax minus dialMin, both truncated to int,
        // not dialMax itself: dialMin 10 and dialMax 110 give min 10 and max 100.
        int max = ArithUtil.round(v.getDialMax().intValue() - v.getDialMin().intValue(), 0, BigDecimal.ROUND_UP);
        // 设置表盘数字的最大值
        dashboardView.setMaxValue(max);
        // 设置表盘数字的最小值
        dashboardView.setMinValue(min);
        // 设置表盘实时数字
        if (!BlankUtil.isBlank(v.getReading())) {
            // The reading must parse as a float, or Float.valueOf throws NumberFormatException. A
            // blank reading leaves the gauge's earlier real-time value in place.
            dashboardView.setRealTimeValue(Float.valueOf(v.getReading()));
        }
        // 设置表盘刻度下面的名称
        dashboardView.setYbpName(v.getParemName());
        // 设置表盘刻度下面名称的颜色
        dashboardView.setYbpColor(Color.parseColor("#00FFFF"));
        dashboardView.setYbpHeight(2);
        dashboardView.setYbpHeight(50);
        dashboardView.setMeasureTextSize(9);
        dashboardView.setHeaderRadius(40);
        dashboardView.setHeaderTextSize(14);
        dashboardView.setStripeWidth(12);
        dashboardView.setStripeMode(DashboardView.StripeMode.OUTER);
        // Raw list of HighlightCR bands; it stays empty when the item has no dial segments, and
        // then the gauge gets no highlights.
        List list = new ArrayList();
        if (!BlankUtil.isBlank(v.getDial())) {
            // star is the running start angle, so each band begins where the previous one ended.
            int star = 130;
            for (Hjdial d : v.getDial()) {
                // Band width in degrees is the segment's range scaled onto the 280-degree sweep
                // and passed through ArithUtil.round with scale 0 and ROUND_UP. With dialMin 0 and
                // dialMax 100, a segment from 0 to 40 gives 40 * 280 / 100 = 112 degrees. It spans
                // 130 to 242, and the next band starts at 242.
                int diff = ArithUtil.round((d.getMax() - d.getMin()) * 280.0 / (v.getDialMax().intValue() - v.getDialMin().intValue()), 0, BigDecimal.ROUND_UP);
                list.add(new HighlightCR(star, diff, Color.parseColor(d.getColor())));
                star = star + diff;
            }
        }
        dashboardView.setStripeHighlightColorAndRange(list);
    }


    /**
     * Builds a fresh LineChartManager on the given chart and draws the item's hourly series in the
     * requested mode with the line color resource. It then adds the fade fill and marker and
     * returns the manager so tab clicks can reuse it.
     */
    private LineChartManager drawCombinedChart(LineChart mChart, HjMeterData v, String type) {
        LineChartManager lineChartManager = new LineChartManager(mChart, mContext);
        Hjshow show = null;
        // show stays null when the item has no Hjshow and is passed on as null.
        if (!BlankUtil.isBlank(v.getShow())) {
            show = v.getShow();
        }
        int coler;
        // Context.getColor(int) exists only from API 23, so older devices read the color through
        // Resources.
        if (Build.VERSION.SDK_INT >= 23) {
            coler = mContext.getColor(R.color.hj_line_data);
        } else {
            coler = mContext.getResources().getColor(R.color.hj_line_data);
        }
        // Any mode code other than max or min falls to the avg branch.
        if (type.equals(DecisionDateType.MAX.code)) {
            lineChartManager.showLineChart(v.getHouer(), coler, show, DecisionDateType.MAX.code);
        } else if (type.equals(DecisionDateType.MIN.code)) {
            lineChartManager.showLineChart(v.getHouer(), coler, show, DecisionDateType.MIN.code);
        } else {
            lineChartManager.showLineChart(v.getHouer(), coler, show, DecisionDateType.AVG.code);
        }
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.fade_blue);
        lineChartManager.setChartFillDrawable(drawable);
        lineChartManager.setMarkerView(mContext);
        // Limits the visible x range to 8 values so longer series scroll horizontally.
        mChart.setVisibleXRangeMaximum(8);
        return lineChartManager;
    }

    /**
     * Picks the row icon by comparing the meter parameter id with each EnvironmentEnum constant's
     * name; no match, including a null id, shows the OK image.
     */
    private void getImage(HjMeterViewHolder holder, String type) {
        if (EnvironmentEnum.ch2o.name.equals(type)) {
            holder.iv_hj_value.setImageResource(EnvironmentEnum.ch2o.image);
        } else if (EnvironmentEnum.pm25.name.equals(type)) {
            holder.iv_hj_value.setImageResource(EnvironmentEnum.pm25.image);
        } else if (EnvironmentEnum.temp.name.equals(type)) {
            holder.iv_hj_value.setImageResource(EnvironmentEnum.temp.image);
        } else if (EnvironmentEnum.humi.name.equals(type)) {
            holder.iv_hj_value.setImageResource(EnvironmentEnum.humi.image);
        } else if (EnvironmentEnum.co2.name.equals(type)) {
            holder.iv_hj_value.setImageResource(EnvironmentEnum.co2.image);
        } else {
            holder.iv_hj_value.setImageResource(EnvironmentEnum.OK.image);
        }
    }
}

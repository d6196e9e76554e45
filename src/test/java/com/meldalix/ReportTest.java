/*
 * Checks the energy, equipment, order and environment reports against figures recomputed from
 * BackendServer state. Each expected value is derived in the test. kwh sums daily readings that
 * cycle from the energy start date, and bill shifts the month by each project's billDay. plan
 * multiplies a daily plan by the month length, orders counts records by their start day, and wan
 * rounds to 万kWh with two decimals. Screens are driven through date dialogs, popups, project
 * pickers and touch drags. Chart values are read from freshly built adapter row views by data set
 * and entry index.
 */
package com.meldalix;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.model.EnergyReportDetails;
import com.meldalix.utils.EnergrDeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import stub.backend.BackendServer;
import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends AppTestCase {
    /**
     * TODAY is read once when the class loads, so a run that crosses midnight still compares
     * against the earlier day. DAY is fixed, and its readings come from the cycle in kwh.
     */
    static final LocalDate TODAY = LocalDate.now(), DAY = LocalDate.of(2026, 12, 15);

    /** The report body lives as long as the app's process; each test starts a fresh app. */
    @Before
    public void freshReportBody() {
        EnergrDeviceUtils.reportBody = null;
    }

    @Test
    public void dashboardFollowsTheTimelineThePeriodTabAndTheProjectPicker() {
        MainActivity main = signIn("admin");
        Fragment home = top(main);
        // tv3_energy_saving shows today's total for both projects. cb_num shows the total from a
        // fixed start day up to today.
        assertEquals(wan(kwh(TODAY, TODAY, "P001", "P002")), text(home, R.id.tv3_energy_saving));
        assertEquals(wan(kwh(LocalDate.parse("2026-11-01"), TODAY, "P001", "P002")), text(home, R.id.cb_num));
        // Row 1 of the timeline is the previous day.
        clickRow(view(home, R.id.rv_time_line), 1);
        assertEquals(wan(kwh(TODAY.minusDays(1), TODAY.minusDays(1), "P001", "P002")), text(home, R.id.tv3_energy_saving));
        // The month tab covers the whole calendar month. Days after TODAY add nothing, because kwh
        // stops at TODAY.
        click(home, R.id.tv_month);
        LocalDate m = TODAY.withDayOfMonth(1), end = m.plusMonths(1).minusDays(1);
        assertEquals(wan(kwh(m, end, "P001", "P002")), text(home, R.id.tv3_energy_saving));
        click(home, R.id.ll_project_select);
        // After row 1 is picked and saved, the dashboard names only P001's building and counts
        // only P001.
        clickRow(view(top(main), R.id.rv_project_no_check), 1);
        click(top(main), R.id.tv_save);
        assertEquals("明达科技大厦", text(home, R.id.tv1_project_number));
        assertEquals(wan(kwh(m, end, "P001")), text(home, R.id.tv3_energy_saving));
    }

    @Test
    public void dashboardDrillDownsChartTheMonthsOfEnergyEquipmentAndOrders() {
        MainActivity main = signIn("admin");
        click(top(main), R.id.lin1_energy);
        LocalDate m = TODAY.withDayOfMonth(1);
        CombinedChart chart = (CombinedChart) view(top(main), R.id.chart1);
        double bill = bill(m, "P001", "P002"), plan = plan(m, "P001", "P002");
        // Entry 5 of bar set 1 holds the current month's bill in 万kWh.
        assertEquals(bill / 10000, y(chart.getData().getBarData(), 1, 5), 0.01);
        // The line is the saving rate in percent, (plan - bill) * 100 / plan. For example, a plan
        // of 200000 and a bill of 180000 give 10.
        assertEquals((plan - bill) * 100 / plan, y(chart.getData().getLineData(), 0, 5), 0.06);
        main.onBackPressed();
        Host.settle();
        click(top(main), R.id.lin2_equip);
        // 87.5% is the equipment good rate, and entry 5 of the line carries the same value.
        assertEquals("87.5%", text(top(main), R.id.equip6_number_eqGoodrate));
        assertEquals(87.5f, y(((CombinedChart) view(top(main), R.id.chart1)).getData().getLineData(), 0, 5), 0.01);
        main.onBackPressed();
        Host.settle();
        click(top(main), R.id.lin3_order);
        // The orders chart counts orders of every type started from the month's first day through
        // today.
        assertEquals(orders(null, m, TODAY), y(((CombinedChart) view(top(main), R.id.chart1)).getData().getBarData(), 0, 5), 0.01);
    }

    @Test
    public void energyReportFollowsThePickedDayThePreviousDayTheProjectsAndTheMonth() {
        MainActivity main = signIn("admin");
        Fragment f = drawer(main, R.id.nav_energy);
        // The first bar row then holds the picked day's total, within 0.5 kWh.
        pickDate(f, DAY);
        assertEquals(kwh(DAY, DAY, "P001", "P002"), y(chart(f, 0, R.id.barChart), 0, 1), 0.5);
        // tv_last steps back one day.
        click(f, R.id.tv_last);
        assertEquals("2026-12-14", text(f, R.id.tv_time));
        assertEquals(kwh(DAY.minusDays(1), DAY.minusDays(1), "P001", "P002"), y(chart(f, 0, R.id.barChart), 0, 1), 0.5);
        click(f, R.id.app_project);
        clickRow(view(top(main), R.id.rv_project_no_check), 1);
        click(top(main), R.id.tv_save);
        // The project title keeps a trailing space after the name.
        assertEquals("明达科技大厦 ", text(f, R.id.app_project));
        assertEquals(kwh(DAY.minusDays(1), DAY.minusDays(1), "P001"), y(chart(f, 0, R.id.barChart), 0, 1), 0.5);
        popup(f, R.id.action_month);
        LocalDate m = TODAY.withDayOfMonth(1);
        // The night value is the month's meter total times P001's nightShare. For example, 100000
        // kWh with a share of 0.35 shows 3.5 and 35.0%.
        double meter = kwh(m, m.plusMonths(1).minusDays(1), "P001"), night = find("projects", "code", "P001").getDoubleValue("nightShare");
        double plan = plan(m, "P001"), saved = plan - bill(m, "P001");
        assertEquals(meter / 10000, y(chart(f, 0, R.id.barChart), 1, 1), 0.01);
        assertEquals(wan(meter * night) + " " + Math.round(night * 1000) / 10.0 + "%", cell(f, 0, 4) + " " + cell(f, 0, 5));
        // Row 1 cells 5 and 7 hold the saving in 万kWh and its share of the plan, rounded to one
        // decimal.
        assertEquals(wan(saved) + " " + Math.round(saved * 100 / plan * 10) / 10.0 + "%", cell(f, 1, 5) + " " + cell(f, 1, 7));
        // The pie chart in row 2 has four slices.
        assertEquals(4, chart(f, 2, R.id.pieChart).getEntryCount());
    }

    @Test
    public void deviceReportCountsThePickedDaysAndThisWeeksOrdersByType() {
        MainActivity main = signIn("admin");
        Fragment f = drawer(main, R.id.nav_device);
        pickDate(f, DAY);
        // Bars 0 to 3 of the day chart follow the type order C, B, A, D.
        String[] types = {"C", "B", "A", "D"};
        for (int i = 0; i < 4; i++) {
            assertEquals(orders(types[i], DAY, DAY), y(chart(f, 0, R.id.barChart), 0, i), 0.01);
        }
        popup(f, R.id.action_week);
        // with(DayOfWeek.MONDAY) goes back to this week's Monday, so the range is Monday to Sunday
        // around TODAY.
        LocalDate monday = TODAY.with(DayOfWeek.MONDAY);
        assertEquals(orders("B", monday, monday.plusDays(6)), y(chart(f, 0, R.id.barChart), 0, 1), 0.01);
        popup(f, R.id.action_month);
        // In month mode, entry 5 equals the number of equipment records on the backend.
        assertEquals(BackendServer.state().getJSONArray("equipment").size(), y(chart(f, 0, R.id.barChart), 0, 5), 0.01);
    }

    @Test
    public void deviceMonthChartIsDraggedOnToTheReportsMonth() {
        MainActivity main = signIn("admin");
        Fragment f = drawer(main, R.id.nav_device);
        popup(f, R.id.action_month);
        // Touches are sent to the decor view in window coordinates, so the chart's location in the
        // window is read first.
        View chart = ((ListView) view(f, R.id.listView)).getChildAt(0).findViewById(R.id.barChart), root = main.getWindow().getDecorView();
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        // Each drag runs at mid height from 90% to 10% of the chart width, a right-to-left swipe.
        float y = at[1] + chart.getHeight() / 2f, from = at[0] + chart.getWidth() * 0.9f, to = at[0] + chart.getWidth() * 0.1f;
        String month = TODAY.toString().substring(0, 7);
        // At most five drags are tried, stopping as soon as the current month's label is drawn.
        // The label is the yyyy-MM prefix of the ISO date.
        for (int i = 0; i < 5 && !drawn(chart).contains(month); i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, y, 0));
        }
        assertTrue(drawn(chart).contains(month));
        // The month five back is no longer drawn, so the visible range moved rather than widened.
        assertFalse(drawn(chart).contains(TODAY.minusMonths(5).toString().substring(0, 7)));
    }

    @Test
    public void environmentShowsTheProjectAndTheTappedPointsHourlyCurves() {
        MainActivity main = signIn("admin");
        click(top(main), R.id.menu_hj);
        Fragment f = top(main);
        assertEquals("明达科技大厦", text(f, R.id.tv_hj_project_name));
        // P001 has two environment points. Row 1 is HJ002, whose PM2.5 readings are checked.
        assertEquals(2, ((RecyclerView) view(f, R.id.rv_hj_line)).getAdapter().getItemCount());
        clickRow(view(f, R.id.rv_hj_line), 1);
        View meter = ((RecyclerView) view(f, R.id.rv_hj_meter)).findViewHolderForAdapterPosition(0).itemView;
        JSONArray pm = BackendServer.state().getJSONObject("env").getJSONObject("P001").getJSONObject("readings").getJSONObject("HJ002").getJSONArray("pm25");
        assertEquals("3楼办公区--PM2.5", ((TextView) meter.findViewById(R.id.item_hj_meter_name)).getText().toString());
        LineChart chart = meter.findViewById(R.id.chart);
        // By default entry 3 equals the larger of raw readings 3 and 4, and after ll_min it equals
        // the smaller. Each plotted hour therefore combines two readings.
        assertEquals(Math.max(pm.getFloatValue(3), pm.getFloatValue(4)), y(chart.getData(), 0, 3), 0.01);
        meter.findViewById(R.id.ll_min).performClick();
        assertEquals(Math.min(pm.getFloatValue(3), pm.getFloatValue(4)), y(chart.getData(), 0, 3), 0.01);
        click(f, R.id.tv_hj_project_name);
        // This project picker is searched by text with OrderTest.tapRow. The name and the building
        // type follow the choice.
        OrderTest.tapRow(top(main), R.id.rv_project_no_check, "滨江花园");
        click(top(main), R.id.tv_save);
        assertEquals("滨江花园 高层住宅", text(f, R.id.tv_hj_project_name) + " " + text(f, R.id.tv_hj_build_type));
    }

    private static void clickRow(View list, int position) {
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
    }

    private static void pickDate(Fragment f, LocalDate d) {
        click(f, R.id.iv_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePickerDialog months start at zero while LocalDate's start at one, so the twelfth
        // month is passed as 11.
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /** Picks an item of the report's day/week/month popup. */
    private static void popup(Fragment f, int item) {
        click(f, R.id.rl_title);
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View list = w.getContentView();
        // The popup may wrap the ListView in layouts, so the loop descends first children until it
        // finds one. Reaching a view that is not a ViewGroup first throws ClassCastException.
        while (!(list instanceof ListView)) {
            list = ((ViewGroup) list).getChildAt(0);
        }
        ListView menu = (ListView) list;
        // Items are matched by menu id, not by position. An id that is absent clicks nothing, but
        // the popup still settles.
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == item) {
                menu.performItemClick(null, i, i);
            }
        }
        Host.settle();
    }

    /** The texts the chart draws, a line each. */
    private static String drawn(View chart) {
        // Robolectric's canvas shadow records every text draw call, so labels can be read back
        // without a screen.
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
        }
        return texts.toString();
    }

    private static ChartData<?> chart(Fragment f, int row, int id) {
        ListView list = (ListView) view(f, R.id.listView);
        // A new row view is built from the adapter, so the data reflect the adapter's current
        // state rather than a view on screen.
        return ((Chart<?>) list.getAdapter().getView(row, null, list).findViewById(id)).getData();
    }

    private static float y(ChartData<?> data, int set, int entry) {
        return data.getDataSetByIndex(set).getEntryForIndex(entry).getY();
    }

    /** The value a report row's grid shows in the cell. */
    private static String cell(Fragment f, int row, int cell) {
        ListView list = (ListView) view(f, R.id.listView);
        GridView grid = list.getAdapter().getView(row, null, list).findViewById(R.id.gridView);
        return ((EnergyReportDetails) grid.getAdapter().getItem(cell)).getValue();
    }

    /** The projects' electricity plan for the month. */
    private static double plan(LocalDate m, String... projects) {
        double sum = 0;
        for (String p : projects) {
            // The daily plan under 01000 is multiplied by the days in the month. For example, 3000
            // a day in a 30-day month gives 90000.
            sum += find("projects", "code", p).getJSONObject("plan").getDoubleValue("01000") * m.lengthOfMonth();
        }
        return sum;
    }

    /** The projects' electricity bills of the month: each from its billDay of the month before to the day before its billDay. */
    private static double bill(LocalDate m, String... projects) {
        double sum = 0;
        for (String p : projects) {
            int d = find("projects", "code", p).getIntValue("billDay");
            // With billDay 20, the bill for month m runs from day 20 of the month before through
            // day 19 of m.
            sum += kwh(m.minusMonths(1).withDayOfMonth(d), m.withDayOfMonth(d).minusDays(1), p);
        }
        return sum;
    }

    /** kWh in 万kWh as the dashboard shows it. */
    private static String wan(double kwh) {
        // Rounds to two decimals in units of 万: 123456 kWh gives round(1234.56) / 100 = 12.35.
        return String.valueOf(Math.round(kwh / 10000 * 100) / 100.0);
    }

    /** The stand-in's electricity readings summed over the days and projects, none after today (its seeded days repeat). */
    private static double kwh(LocalDate from, LocalDate to, String... projects) {
        JSONObject energy = BackendServer.state().getJSONObject("energy");
        LocalDate start = LocalDate.parse(energy.getString("start"));
        double sum = 0;
        for (String p : projects) {
            JSONArray a = energy.getJSONObject(p).getJSONArray("01000");
            // Days after TODAY are skipped, so a range that ends in the future counts only up to
            // today.
            for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(TODAY); d = d.plusDays(1)) {
                // Readings repeat through the array by days since start. floorMod keeps days
                // before start valid: 2 days before start with 7 readings uses index 5.
                sum += a.getDoubleValue(Math.floorMod((int) ChronoUnit.DAYS.between(start, d), a.size()));
            }
        }
        return sum;
    }

    /** The stand-in's orders of the type (null: all) started in the days. */
    private static float orders(String type, LocalDate from, LocalDate to) {
        int n = 0;
        for (Object x : BackendServer.state().getJSONArray("orders")) {
            JSONObject o = (JSONObject) x;
            // startTime is in epoch milliseconds and is turned into a date in the JVM's default
            // zone.
            LocalDate d = java.time.Instant.ofEpochMilli(o.getLongValue("startTime")).atZone(ZoneId.systemDefault()).toLocalDate();
            // Both ends of the range are inclusive, and a null type counts every order.
            if ((type == null || type.equals(o.getString("type"))) && !d.isBefore(from) && !d.isAfter(to)) {
                n++;
            }
        }
        // Returned as a float so it compares directly with chart y values.
        return n;
    }
}

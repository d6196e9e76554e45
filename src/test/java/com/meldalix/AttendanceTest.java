/*
 * Tests of the attendance screens, driven as a user would drive them: they sign in, tap rows,
 * buttons and dialogs, then check what the screens show and what reached the lists in
 * BackendServer.state(). Each test stores its signed-in MainActivity in main, which clockIn,
 * applyFor and pickPerson read, so signIn must come first. Every tap is followed by Host.settle so
 * posted work runs before the next assertion, and the row helpers lay a RecyclerView out on demand
 * so that holders exist. Fixtures are added to the backend lists before the screen that loads them
 * is opened.
 */
package com.meldalix;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.model.Candidate;
import com.meldalix.app.fragment.decision.ApplyListFragment;
import com.meldalix.app.fragment.decision.ClockInFragment;
import com.meldalix.app.fragment.decision.WpCalendarFragment;
import com.meldalix.app.fragment.decision.WpMyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;
import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AttendanceTest extends AppTestCase {

    /**
     * Set by each test from signIn; the non-static helpers read it.
     */
    private MainActivity main;

    /** Opens the month figures with the network down, goes back from the error page and brings the network back. */
    private Fragment monthAfterTheErrorPage() {
        Fragment clock = clockIn();
        network(false);
        click(clock, R.id.ll_menu_count);
        // Back leaves the error page, and network(true) sends the connectivity broadcast. The top
        // fragment is then returned as it is, and callers check its type.
        main.onBackPressed();
        network(true);
        return top(main);
    }

    @Test
    public void clockInAddsARecordForTheTappedShiftAndOtherDaysComeFromTheDatePicker() {
        main = signIn("zhangsan");
        // The shift must be in the backend lists before clockIn() opens the screen that loads it.
        long sid = allDayShift();
        Fragment f = clockIn();
        RecyclerView rows = (RecyclerView) view(f, R.id.mRecyclerView);
        // The added shift's rows come last: n-2 is the one whose record has type 1, and n-1 the
        // type 2 one, as the next test uses it.
        clickRow(rows, rows.getAdapter().getItemCount() - 2);
        JSONObject rec = last("clockIns");
        assertEquals(sid, rec.getLongValue("sourceId"));
        assertEquals("1", rec.getString("type"));
        assertEquals(31.2304, rec.getDoubleValue("divisionLat"), 1e-6);
        // The row must show exactly the clockInTime the backend stored.
        assertEquals(rec.getString("clockInTime"), rowText(rows, rows.getAdapter().getItemCount() - 2, R.id.tv_cl_time));
        click(f, R.id.tv_date_clock_in);
        pickDate(2026, 12, 15);
        assertEquals("2026-12-15 08:41:00", rowText(rows, 0, R.id.tv_cl_time));
    }

    @Test
    public void aConfirmedTapUpdatesTheRecordAndASecondTapWithin15sIsRefused() {
        main = signIn("zhangsan");
        long sid = allDayShift();
        JSONObject off = new JSONObject();
        // A type 2 record for the same shift and today, at 00:00:01, so that the tap on the
        // shift's last row finds an existing record.
        off.put("id", 99); off.put("userCode", "zhangsan"); off.put("projectCode", "P001"); off.put("sourceId", sid);
        off.put("type", "2"); off.put("clockInTime", LocalDate.now() + " 00:00:01");
        BackendServer.state().getJSONArray("clockIns").add(off);
        Fragment f = clockIn();
        RecyclerView rows = (RecyclerView) view(f, R.id.mRecyclerView);
        int n = rows.getAdapter().getItemCount();
        clickRow(rows, n - 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // The backend updates this same object, so reading off again shows the new time.
        assertNotEquals(LocalDate.now() + " 00:00:01", off.getString("clockInTime"));
        int records = BackendServer.state().getJSONArray("clockIns").size();
        // A second tap straight after must be refused with the 15 s message and must add no
        // record.
        clickRow(rows, n - 2);
        assertEquals(main.getString(R.string.no_clock_in_15s), toast());
        assertEquals(records, BackendServer.state().getJSONArray("clockIns").size());
    }

    @Test
    public void theNearbyPlacesFollowTheKeywordOfWhereWeStandAndTheMarkerMovesToTheChosenOne() {
        main = signIn("zhangsan");
        // The first search runs with the default position and no location properties set.
        click(clockIn(), R.id.tb_location);
        assertEquals(Arrays.asList("明达科技大厦", "世纪金融大厦"), places(top(main)));
        main.onBackPressed();
        Host.settle();
        // These properties give the next map screen a new position; closeApp clears them after the
        // test.
        System.setProperty("meldalix.location.lat", "31.2300");
        System.setProperty("meldalix.location.lng", "121.4742");
        click(top(main), R.id.tb_location);
        Fragment map = top(main);
        MapView mapView = (MapView) view(map, R.id.bmapView);
        assertEquals(Arrays.asList("世纪美食城", "川菜馆"), places(map));
        // The marker starts at the new position, then moves to the coordinates of the tapped
        // place.
        assertEquals(121.4742, marker(mapView).getPosition().longitude, 1e-6);
        clickRow((RecyclerView) view(map, R.id.rv_poi_list), 1);
        assertEquals(31.2311, marker(mapView).getPosition().latitude, 1e-6);
        assertEquals(121.4737, marker(mapView).getPosition().longitude, 1e-6);
    }

    @Test
    public void myMonthCountsEachTypeAndADayOpensTheCalendarWithItsClockIns() {
        main = signIn("zhangsan");
        // For this user the screen behind the error page is the personal month screen.
        Fragment my = monthAfterTheErrorPage();
        assertTrue(my instanceof WpMyFragment);
        click(my, R.id.tv_date_clock_in);
        pickDate(2026, 12, 1);
        RecyclerView types = (RecyclerView) view(my, R.id.rv_wp_type_list);
        // Type rows are checked by position: row 1 holds a count and row 7 a number of hours for
        // the chosen month.
        assertEquals("1次", rowText(types, 1, R.id.tv_type_value));
        assertEquals("8小时", rowText(types, 7, R.id.tv_type_value));
        // Tapping a type row expands its child list, and that list's first child opens the
        // calendar.
        clickRow(types, 1);
        clickRow((RecyclerView) row(types, 1).findViewById(R.id.rv_child_list), 0);
        Fragment calendar = top(main);
        assertTrue(calendar instanceof WpCalendarFragment);
        RecyclerView rows = (RecyclerView) view(calendar, R.id.rv_list);
        assertEquals("2026-12-15 08:41:00", rowText(rows, 0, R.id.tv_cl_time));
        // Tapping another day must reload the record list for that day.
        tapDay(calendar, 2026, 12, 14);
        assertEquals("2026-12-14 08:25:00", rowText(rows, 0, R.id.tv_cl_time));
    }

    @Test
    public void aManagerSeesTheTeamsMonthWhoWasLateAndTheirCalendar() {
        main = signIn("admin");
        Fragment stats = monthAfterTheErrorPage();
        click(stats, R.id.tv_date);
        pickDate(2026, 12, 1);
        assertEquals("考勤人数2人", text(stats, R.id.tv_person));
        clickRow((RecyclerView) view(stats, R.id.rv_wp_type_list), 0);
        // Row 0 opens a group list. Back returns to the statistics screen, whose views the
        // following lines use again.
        assertEquals("4天", rowText((RecyclerView) view(top(main), R.id.rv_wp_group_list), 0, R.id.tv_date_clock_in));
        main.onBackPressed();
        Host.settle();
        clickRow((RecyclerView) view(stats, R.id.rv_wp_type_list), 1);
        Fragment detail = top(main);
        assertEquals("2026-12 迟到 共1人", text(detail, R.id.tv_desc));
        RecyclerView people = (RecyclerView) view(detail, R.id.rv_wp_group_list);
        clickRow(people, 0);
        clickRow((RecyclerView) row(people, 0).findViewById(R.id.rv_child_list), 0);
        Fragment calendar = top(main);
        assertEquals("张三", text(calendar, R.id.tv_user_uname));
        assertEquals("2026-12-15 08:41:00", rowText((RecyclerView) view(calendar, R.id.rv_list), 0, R.id.tv_cl_time));
        // Tapping the name opens the person picker, and choosing someone else reloads the calendar
        // with that person's records.
        click(calendar, R.id.tv_user_uname);
        pickPerson("李四");
        assertEquals("李四", text(calendar, R.id.tv_user_uname));
        assertEquals("2026-12-15 08:15:00", rowText((RecyclerView) view(calendar, R.id.rv_list), 0, R.id.tv_cl_time));
    }

    @Test
    public void anOvertimeApplicationWithItsTimeRangeAndApproverReachesTheServer() {
        main = signIn("zhangsan");
        Fragment form = applyFor(R.id.tv_over_time);
        // The time range is entered on its own screen, and tv_detail brings its hours back to the
        // form.
        click(form, R.id.tv_add_time);
        Fragment time = top(main);
        click(time, R.id.ll_qj_start_time);
        pickDate(2026, 12, 19);
        // Each date dialog is followed by a time dialog, so pickTime must come after pickDate.
        pickTime(18, 0);
        click(time, R.id.ll_qj_end_time);
        pickDate(2026, 12, 19);
        pickTime(20, 30);
        ((EditText) view(time, R.id.et_qj_hour)).setText("2.5");
        click(time, R.id.tv_detail);
        assertEquals("2.5", text(form, R.id.tv_used_hour));
        click(form, R.id.ll_qj_checker);
        pickPerson("李经理");
        ((EditText) view(form, R.id.et_qj_desc)).setText("设备抢修");
        click(form, R.id.tv_save);
        JSONObject a = last("applications");
        assertEquals("1", a.getString("type"));
        // The approver is picked by display name, but the stored checker is that person's code.
        assertEquals("admin", a.getString("checker"));
        assertEquals("2026-12-19 18:00:00", a.getJSONArray("tlist").getJSONObject(0).getString("startTime"));
        assertEquals(2.5, a.getJSONArray("tlist").getJSONObject(0).getDoubleValue("workHour"), 0);
        assertTrue(top(main) instanceof ApplyListFragment);
    }

    @Test
    public void daysOffShowTheOvertimeLeftAndAreNotSentWithoutAnApproverOrHours() {
        main = signIn("zhangsan");
        Fragment form = applyFor(R.id.tv_tx);
        // The form shows the overtime hours left from the seeded data.
        assertEquals("4.0", text(form, R.id.tv_qj_type));
        int applications = BackendServer.state().getJSONArray("applications").size();
        // Saving is refused first for the missing approver and then for the missing hours, each
        // time with its own toast; the application count must not change.
        click(form, R.id.tv_save);
        assertEquals(main.getString(R.string.please_choose_checker), toast());
        click(form, R.id.ll_qj_checker);
        pickPerson("李经理");
        click(form, R.id.tv_save);
        assertEquals(main.getString(R.string.please_set_hours), toast());
        assertEquals(applications, BackendServer.state().getJSONArray("applications").size());
    }

    @Test
    public void aMissedCardFromTheCalendarIsReissuedWithAnApprover() {
        main = signIn("zhangsan");
        click(clockIn(), R.id.ll_menu_count);
        Fragment my = top(main);
        click(my, R.id.tv_date_clock_in);
        pickDate(2026, 12, 1);
        RecyclerView types = (RecyclerView) view(my, R.id.rv_wp_type_list);
        // Row 7's child opens a calendar whose first row offers the reissue button in place of a
        // record.
        clickRow(types, 7);
        clickRow((RecyclerView) row(types, 7).findViewById(R.id.rv_child_list), 0);
        RecyclerView rows = (RecyclerView) view(top(main), R.id.rv_list);
        assertEquals(main.getString(R.string.clock_in_retroactive), rowText(rows, 0, R.id.tv_wp_button));
        clickRow(rows, 0);
        Fragment form = top(main);
        assertEquals("2026-12-11 08:30:00", text(form, R.id.tv_plan_time));
        click(form, R.id.ll_qj_checker);
        pickPerson("李经理");
        click(form, R.id.tv_save);
        JSONObject r = last("reissues");
        // The sourceId is the shift id times 10^8 plus the day as yyyyMMdd digits, the same form
        // that allDayShift builds for shift 9.
        assertEquals(120261211L, r.getLongValue("sourceId"));
        assertEquals("1", r.getString("type"));
        assertEquals("admin", r.getString("checker"));
        assertTrue(top(main) instanceof WpCalendarFragment);
    }

    @Test
    public void theApproversDecisionsShowInTheApplicantsList() {
        main = signIn("admin");
        // Application 1 is given 6 hours before the list loads, and the days-off form then shows
        // them as 6.0.
        find("applications", "id", 1).getJSONArray("tlist").getJSONObject(0).put("workHour", 6);
        click(clockIn(), R.id.ll_menu_sq);
        clickRow((RecyclerView) view(top(main), R.id.rv_list), 2);
        Fragment daysOff = top(main);
        assertEquals("6.0", text(daysOff, R.id.tv_qj_type));
        ((EditText) view(daysOff, R.id.et_ps_desc)).setText("同意调休");
        click(daysOff, R.id.tv_bubton);
        clickRow((RecyclerView) view(top(main), R.id.rv_list), 0);
        Fragment reissue = top(main);
        ((EditText) view(reissue, R.id.et_ps_desc)).setText("请说明原因");
        click(reissue, R.id.tv_save);
        assertEquals("同意调休", find("applications", "id", 3).getString("checkDesc"));
        // The decisions are checked from the applicant's side after all screens are closed and the
        // applicant signs in again.
        Host.closeAll();
        main = signIn("zhangsan");
        click(clockIn(), R.id.ll_menu_sq);
        RecyclerView mine = (RecyclerView) view(top(main), R.id.rv_list);
        assertEquals("未通过", rowText(mine, 0, R.id.tv_status));
        assertEquals("已通过", rowText(mine, 1, R.id.tv_status));
    }

    @Test
    public void aRejectedApplicationIsSentAgainByItsProposer() {
        main = signIn("lisi");
        click(clockIn(), R.id.ll_menu_sq);
        clickRow((RecyclerView) view(top(main), R.id.rv_list), 0);
        Fragment check = top(main);
        assertEquals("未通过", text(check, R.id.tv_qj_status));
        ((EditText) view(check, R.id.et_qj_desc)).setText("去供应商处验货，地点：园区路8号");
        click(check, R.id.tv_save);
        // Sending it again resets the status to 0 and stores the new proposeDesc.
        assertEquals("0", find("applications", "id", 4).getString("status"));
        assertEquals("去供应商处验货，地点：园区路8号", find("applications", "id", 4).getString("proposeDesc"));
        assertTrue(top(main) instanceof ApplyListFragment);
    }

    private Fragment clockIn() {
        click(top(main), R.id.menu_clock);
        Fragment f = top(main);
        assertTrue(f instanceof ClockInFragment);
        // The date label is filled by the screen's own threads, so the helper waits for it before
        // handing back the fragment.
        waitUntil(() -> text(f, R.id.tv_date_clock_in).length() > 0);
        return f;
    }

    /** The screen's own threads (network time, location ticks) post to the main looper; waits until cond holds. */
    private static void waitUntil(BooleanSupplier cond) {
        // Runs at most 100 rounds of 100 ms, about 10 s. It returns quietly when cond never holds
        // and leaves the failure to the caller's assertions.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Host.sleep(100);
            Host.settle();
        }
    }

    /** A shift of zhangsan's in P001 that runs all of every day, so taps fall inside its window at any hour; its id for today. */
    private static long allDayShift() {
        JSONObject s = new JSONObject();
        s.put("id", 9); s.put("projectCode", "P001"); s.put("wpName", "全天"); s.put("start", "00:00"); s.put("end", "23:59");
        s.put("weekdays", JSONArray.parseArray("[1,2,3,4,5,6,7]")); s.put("from", "2000-01-01"); s.put("users", JSONArray.parseArray("[\"zhangsan\"]"));
        BackendServer.state().getJSONArray("shifts").add(s);
        // The id is 900000000 plus today's date read as yyyyMMdd digits, matching the backend's
        // per-day id for shift 9.
        return 900000000L + Long.parseLong(LocalDate.now().toString().replace("-", ""));
    }

    private static JSONObject last(String list) {
        JSONArray a = BackendServer.state().getJSONArray(list);
        // An empty list throws here.
        return a.getJSONObject(a.size() - 1);
    }

    /** The names the map screen lists, once the location and the search have answered. */
    private static List<String> places(Fragment map) {
        RecyclerView list = (RecyclerView) view(map, R.id.rv_poi_list);
        // When no adapter has appeared after the wait, getAdapter() below fails with a
        // NullPointerException.
        waitUntil(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(rowText(list, i, R.id.locationpois_name));
        }
        return names;
    }

    private static MarkerOptions marker(MapView map) {
        // The first overlay is taken as the position marker.
        return (MarkerOptions) map.getMap().getOverlays().get(0);
    }

    private static View row(RecyclerView list, int position) {
        // Holders exist only for rows that are laid out; a 480 x 4000 px layout makes room for
        // every row these tests reach.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        Host.settle();
    }

    private Fragment applyFor(int choice) {
        // Opens the applications list, taps its tv_save, then taps choice on the screen that
        // opens.
        click(clockIn(), R.id.ll_menu_sq);
        click(top(main), R.id.tv_save);
        click(top(main), choice);
        return top(main);
    }

    /** Taps the person of that name in the VacateCheckerListFragment on top. */
    private void pickPerson(String name) {
        ListView list = (ListView) view(top(main), R.id.listview);
        // Every row with that name is clicked, so duplicate names would be clicked more than once.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((Candidate) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        Host.settle();
    }

    private static void pickTime(int hour, int minute) {
        // Takes the newest dialog as the time picker that pickDate's confirmation opened.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /** Taps the day's cell on the calendar page showing its month (a 6 x 7 grid, Sunday first). */
    private static void tapDay(Fragment calendar, int year, int month, int day) {
        ViewGroup pager = (ViewGroup) view(calendar, R.id.calendar_view);
        for (int i = 0; i < pager.getChildCount(); i++) {
            com.ldf.calendar.view.Calendar page = (com.ldf.calendar.view.Calendar) pager.getChildAt(i);
            if (page.getSeedDate().getYear() == year && page.getSeedDate().getMonth() == month) {
                // getValue() gives Monday 1 to Sunday 7, and mod 7 turns that into the
                // Sunday-first column of the 1st; day - 1 is then added. For example, a month
                // starting on Tuesday (2) puts day 14 in cell 15, which is row 2, column 1.
                int cell = LocalDate.of(year, month, 1).getDayOfWeek().getValue() % 7 + day - 1;
                // Only the page whose seed month matches gets the touch: a lone ACTION_UP at the
                // centre of the cell.
                page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                        (cell % 7 + 0.5f) * page.getWidth() / 7, (cell / 7 + 0.5f) * page.getHeight() / 6, 0));
            }
        }
        Host.settle();
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // The dialog counts months from 0, so callers pass 1 to 12 and one is taken off here.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }
}

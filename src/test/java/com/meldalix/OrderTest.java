/*
 * Drives the app's work-order screens under Robolectric as a signed-in user and checks the lists,
 * details and status changes that result. The static helpers read titles from a fragment's
 * ListView adapter, open a row by its title, pick rows of a filter popup, tap RecyclerView rows by
 * their text, and confirm the latest alert dialog. Each interaction is followed by Host.settle()
 * before any assertion reads state. Tests assert on adapter contents and on order records fetched
 * by id through order(...), so every expectation is tied to the seeded data. RepairTest and
 * ReportTest reuse titles, open and tapRow.
 */
package com.meldalix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meldalix.app.activity.MainActivity;
import com.meldalix.app.fragment.CheckOrderFragment;
import com.meldalix.app.fragment.HandleOrderFragment;
import com.meldalix.app.fragment.MyWaitFragment;
import com.meldalix.app.fragment.OrderDetailsFragment;
import com.meldalix.model.WorkOrder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work-order jobs: lists, details, accept, grab, distribute, roll back, check, evaluate. */
public class OrderTest extends AppTestCase {

    /**
     * Returns the titles in adapter order. A null adapter yields an empty list instead of an
     * exception, which is how an emptied list compares equal to "[]". Every item is cast to
     * WorkOrder, so a list holding anything else fails with ClassCastException.
     */
    static List<String> titles(Fragment list) {
        ListView lv = (ListView) view(list, R.id.listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(((WorkOrder) lv.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    /**
     * Clicks the row whose title matches, then returns whatever top(main) yields after settling.
     * The position comes from indexOf, so a title that is not listed gives -1 and the click goes
     * to position -1. With duplicate titles, the first one is opened.
     */
    static Fragment open(MainActivity main, Fragment list, String title) {
        ListView lv = (ListView) view(list, R.id.listview);
        int i = titles(list).indexOf(title);
        // A null view is enough for performItemClick to reach the list's item click listener with
        // the position and id.
        lv.performItemClick(null, i, i);
        Host.settle();
        return top(main);
    }

    /** Picks a row of the filter popup that the menu button opened. */
    static void popup(Fragment list, int menu, int row) {
        click(list, menu);
        // Robolectric records the popup windows the application shows, so the latest one is the
        // popup opened by the click just before. Its content view is cast directly to a ListView.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) p.getContentView()).performItemClick(null, row, row);
        Host.settle();
    }

    /** Lays the list out as the screen would and taps the row that shows the text. */
    static void tapRow(Fragment f, int id, String label) {
        RecyclerView rv = (RecyclerView) view(f, id);
        // A RecyclerView creates child views only once it is measured and laid out. Without this,
        // the child count is zero and the search always fails. Rows that fall outside the 480 by
        // 2000 pixel box are not laid out and cannot be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            ArrayList<View> hits = new ArrayList<>();
            // findViewsWithText matches text that contains the label, ignoring case, so a row with
            // longer text also counts. The first matching child is clicked.
            rv.getChildAt(i).findViewsWithText(hits, label, View.FIND_VIEWS_WITH_TEXT);
            if (!hits.isEmpty()) {
                rv.getChildAt(i).performClick();
                Host.settle();
                return;
            }
        }
        // Reached only when no laid-out row contains the label.
        throw new AssertionError("no row " + label);
    }

    static void positive() {
        // getLatestAlertDialog returns only android.app.AlertDialog instances, which is why
        // RepairTest goes through ShadowDialog for its support-library dialogs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    @Test
    public void myTasksListsTheHandlingOrdersSearchesByNameAndOpensARow() {
        MainActivity main = signIn("zhangsan");
        Fragment list = drawer(main, R.id.nav_task);
        // The unfiltered handling list, in adapter order.
        assertEquals("[B1机房日常巡检, 1号低压配电柜温度过高, 1号冷水机组月度保养, 大堂自动门卡顿, 地下车库照明灯不亮]", titles(list).toString());
        // Row 1 of the type popup narrows the list to the two orders below and changes the screen
        // title.
        popup(list, R.id.menu_type, 1);
        assertEquals("我的维修工单-待处理", text(list, R.id.app_title));
        assertEquals("[大堂自动门卡顿, 地下车库照明灯不亮]", titles(list).toString());
        // The fab opens a search dialog. The name filter applies only after saveButton is clicked
        // and settled, and 灯 leaves the single title that contains it.
        view(list, R.id.fab).performClick();
        AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) search.findViewById(R.id.tv_dim)).setText("灯");
        search.findViewById(R.id.saveButton).performClick();
        Host.settle();
        assertEquals("[地下车库照明灯不亮]", titles(list).toString());
        assertTrue(open(main, list, "地下车库照明灯不亮") instanceof OrderDetailsFragment);
        // Opening the order sets isread on push record 5, which is looked up by its id field in
        // the pushes collection.
        assertEquals("1", find("pushes", "id", 5).getString("isread"));
        main.onBackPressed();
        // Tapping the row with the project name and saving leaves the same list fragment showing
        // that project's orders.
        click(list, R.id.app_project);
        tapRow(top(main), R.id.rv_project_no_check, "滨江花园");
        click(top(main), R.id.tv_save);
        assertEquals("[3号楼电梯厅灯不亮]", titles(list).toString());
    }

    @Test
    public void theWaitListHoldsUndistributedOrdersAndTheDoneListFinishedOnes() {
        Fragment wait = drawer(signIn("admin"), R.id.nav_wait);
        assertEquals("我的待办", text(wait, R.id.app_title));
        // contains plus size is used, so the check does not depend on the order of the two rows.
        assertTrue(titles(wait).contains("3楼男卫生间水龙头漏水"));
        assertTrue(titles(wait).contains("大楼日用电量超计划"));
        assertEquals(2, titles(wait).size());

        MainActivity main = signIn("zhangsan");
        // The done list is reached from the home screen's status entry, not the drawer, and is the
        // same fragment class as the wait list under another title.
        click(top(main), R.id.tv_menu_query_status);
        Fragment done = top(main);
        assertTrue(done instanceof MyWaitFragment);
        assertEquals("我的已办", text(done, R.id.app_title));
        assertEquals("[B1机房日常巡检, 冷水机组异响, 1号冷水机组季度保养]", titles(done).toString());
    }

    @Test
    public void grabbingAnOrderFromTheHallMakesItMine() {
        MainActivity main = signIn("zhangsan");
        Fragment hall = drawer(main, R.id.nav_grab);
        assertEquals("可抢工单", text(hall, R.id.app_title));
        assertEquals("[5楼会议室空调不制冷]", titles(hall).toString());
        Fragment details = open(main, hall, "5楼会议室空调不制冷");
        // On a grabbable order the action button reads 抢单. Clicking it assigns the order to the
        // signed-in user and sets handleActivity.
        assertEquals("抢单", text(details, R.id.app_project));
        click(details, R.id.app_project);
        assertEquals("handleActivity", order(1002).getString("status"));
        assertEquals("zhangsan", order(1002).getString("transactor"));
        // After grabbing, the fragment on top shows an empty list, so the hall no longer offers
        // the order.
        assertEquals("[]", titles(top(main)).toString());
    }

    @Test
    public void orderDetailsShowTheOrderItsActionAndAMaintenanceChecklist() {
        MainActivity main = signIn("zhangsan");
        Fragment details = open(main, drawer(main, R.id.nav_task), "地下车库照明灯不亮");
        assertEquals("维修工单详情", text(details, R.id.app_title));
        assertEquals("B1车库", text(details, R.id.tv_address));
        assertEquals("明达科技大厦", text(details, R.id.tv_project));
        assertEquals("13800000002", text(details, R.id.tv_phone));
        assertEquals("接单", text(details, R.id.app_project));

        main = signIn("admin");
        click(top(main), R.id.menu_order);
        click(top(main), R.id.tv_menu_query_status);
        Fragment done = top(main);
        // Row 2 of the search popup is the filter under which the finished maintenance order is
        // listed.
        popup(done, R.id.menu_search, 2);
        details = open(main, done, "1号冷水机组月度保养");
        assertEquals("保养工单详情", text(details, R.id.app_title));
        // Tapping the content area opens the checklist, which holds three items for this order.
        click(details, R.id.ll_content);
        assertEquals(3, ((ListView) view(top(main), R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void acceptingAnOrderStampsItAndOpensHandling() {
        MainActivity main = signIn("zhangsan");
        Fragment details = open(main, drawer(main, R.id.nav_task), "地下车库照明灯不亮");
        click(details, R.id.app_project);
        // acceptTime is only checked for being non-empty, because its value depends on the clock.
        assertTrue(order(1003).getString("acceptTime").length() > 0);
        Fragment handle = top(main);
        assertTrue(handle instanceof HandleOrderFragment);
        assertEquals("提交", text(handle, R.id.app_project));
    }

    @Test
    public void checkingARepairOrderShowsItsMaterialsAndSendsItToEvaluation() {
        MainActivity main = signIn("zhangsan");
        Fragment list = drawer(main, R.id.nav_task);
        // Row 1 of the search popup lists orders awaiting check. Opening one of them leads to
        // CheckOrderFragment rather than the details screen.
        popup(list, R.id.menu_search, 1);
        Fragment check = open(main, list, "2楼茶水间水龙头损坏");
        assertTrue(check instanceof CheckOrderFragment);
        assertEquals("维修工单验收", text(check, R.id.app_title));
        click(check, R.id.iv_details);
        // iv_details opens the materials list, which has one entry for this order.
        assertEquals(1, ((ListView) view(top(main), R.id.listview)).getAdapter().getCount());
        // Back returns to the check screen, which is still held in check and clicked next.
        main.onBackPressed();
        Host.settle();
        click(check, R.id.app_project);
        // Confirming moves the repair order to evaluateActivity, and it drops out of the list,
        // leaving the two shown.
        positive();
        assertEquals("evaluateActivity", order(1005).getString("status"));
        assertEquals("[B1机房日常巡检, 1号冷冻水泵月度保养]", titles(list).toString());
    }

    @Test
    public void checkingAnInspectionShowsItsRouteAndFinishesIt() {
        MainActivity main = signIn("zhangsan");
        Fragment list = drawer(main, R.id.nav_task);
        popup(list, R.id.menu_search, 1);
        Fragment check = open(main, list, "B1机房日常巡检");
        // An inspection's check screen shows its route point count in tv_device.
        assertEquals("3处", text(check, R.id.tv_device));
        click(check, R.id.app_project);
        positive();
        // Unlike the repair order, a checked inspection goes straight to doneActivity.
        assertEquals("doneActivity", order(1012).getString("status"));
    }

    @Test
    public void evaluatingARepairOrderKeepsTheRatingAndComment() {
        MainActivity main = signIn("zhangsan");
        Fragment list = drawer(main, R.id.nav_task);
        // Row 3 of the search popup lists orders awaiting evaluation.
        popup(list, R.id.menu_search, 3);
        Fragment check = open(main, list, "6楼办公室插座无电");
        click(check, R.id.app_project);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // rb_run is the rating stored as satisfied. The comment text is stored as evaluateDesc
        // once positive() confirms.
        dialog.findViewById(R.id.rb_run).performClick();
        ((EditText) dialog.findViewById(R.id.et_ps_desc)).setText("修得很快");
        positive();
        assertEquals("doneActivity", order(1006).getString("status"));
        assertEquals("完全解决", order(1006).getString("satisfied"));
        assertEquals("修得很快", order(1006).getString("evaluateDesc"));
    }
}

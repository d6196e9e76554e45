/*
 * Drives the work-order actions that change an order on the stub backend: distributing one order
 * or several, releasing one to the grab hall, rolling back, and handling repairs and warnings.
 * Each test signs in as the user its scenario needs and opens the order through the helpers shared
 * with OrderTest. It then fills the form and checks the backend's copy of the order. row, type and
 * tick are package-private statics.
 */
package com.meldalix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.meldalix.app.activity.MainActivity;
import com.meldalix.app.fragment.decision.OrderFragment;
import com.meldalix.model.Candidate;
import com.meldalix.model.Project;
import com.meldalix.tree.Node;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stub.host.Host;

import static com.meldalix.OrderTest.open;
import static com.meldalix.OrderTest.positive;
import static com.meldalix.OrderTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work-order jobs that change an order: distribute, roll back, handle. */
public class OrderActionTest extends AppTestCase {

    static void row(MainActivity main, String label) {
        ListView lv = (ListView) view(top(main), R.id.listview);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            // Reads the label from whichever item type the list holds: a Node or a Candidate by
            // name, and anything else cast to Project by value. Any other item type therefore
            // throws ClassCastException.
            String name = item instanceof Node ? ((Node) item).getName()
                    : item instanceof Candidate ? ((Candidate) item).getName() : ((Project) item).getValue();
            if (name.equals(label)) {
                // Passes null as the row view, so the list's click listener must not rely on it.
                lv.performItemClick(null, i, i);
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) view(f, id)).setText(text);
    }

    @Test
    public void distributingOneOrderSetsTheHandlerHelpersAndRemark() {
        MainActivity main = signIn("admin");
        // Opens the wait list's order by its title. app_project on its details then opens the
        // distribute form.
        Fragment details = open(main, drawer(main, R.id.nav_wait), "3楼男卫生间水龙头漏水");
        click(details, R.id.app_project);
        Fragment form = top(main);
        click(form, R.id.ll_name);
        row(main, "张三");
        // The handler comes from a plain list. Helpers come from a checkable RecyclerView and are
        // confirmed with tv_save.
        click(form, R.id.ll_help_name);
        tapRow(top(main), R.id.rv_project_no_check, "李四");
        click(top(main), R.id.tv_save);
        type(form, R.id.et_remark, "尽快处理");
        click(form, R.id.btn_distribute);
        // The backend stores user names for the handler and the helpers, not the names shown in
        // the lists.
        assertEquals("zhangsan", order(1001).getString("transactor"));
        assertEquals("[\"lisi\"]", order(1001).getJSONArray("helpers").toJSONString());
        assertEquals("尽快处理", order(1001).getString("transactDesc"));
    }

    @Test
    public void severalOrdersAreDistributedOrReleasedToTheGrabHallFromTheWaitList() {
        MainActivity main = signIn("admin");
        Fragment wait = drawer(main, R.id.nav_wait);
        // menu_distribute turns on multi-select. Ticking row 1 and pressing menu_task opens the
        // form for that single order, titled after it.
        click(wait, R.id.menu_distribute);
        tick(wait, 1);
        click(wait, R.id.menu_task);
        Fragment form = top(main);
        assertEquals("派发-3楼男卫生间水龙头漏水", text(form, R.id.app_title));
        click(form, R.id.ll_name);
        row(main, "张三");
        click(form, R.id.btn_distribute);
        assertEquals("zhangsan", order(1001).getString("transactor"));
        // Ticking row 0 and pressing btn_grab2 releases order 1015 to the grab hall:
        // distributeType becomes "2" and its status managerActivity.
        tick(wait, 0);
        click(wait, R.id.menu_task);
        click(top(main), R.id.btn_grab2);
        assertEquals("2", order(1015).getString("distributeType"));
        assertEquals("managerActivity", order(1015).getString("status"));
    }

    static void tick(Fragment list, int row) {
        ListView lv = (ListView) view(list, R.id.listview);
        // Builds the row view through the adapter and clicks its checkbox, so the row does not
        // need to be laid out.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.cb_selected).performClick();
    }

    @Test
    public void rollingBackNeedsARemarkAndReturnsTheOrder() {
        MainActivity main = signIn("zhangsan");
        Fragment details = open(main, drawer(main, R.id.nav_task), "地下车库照明灯不亮");
        click(details, R.id.app_rollback);
        // Confirms the rollback question before the form opens.
        positive();
        Fragment form = top(main);
        click(form, R.id.app_project);
        // Submitting without a reason is refused. With a reason, the order returns to
        // managerActivity with that reason stored, and the screen goes back to an OrderFragment.
        assertEquals("退单原因不能为空", toast());
        type(form, R.id.tv_rollback_remark, "不属于我的区域");
        click(form, R.id.app_project);
        assertEquals("managerActivity", order(1003).getString("status"));
        assertEquals("不属于我的区域", order(1003).getString("rollbackRemark"));
        assertTrue(top(main) instanceof OrderFragment);
    }

    @Test
    public void handlingNeedsATypeAndADevice() {
        MainActivity main = signIn("lisi");
        Fragment handle = open(main, drawer(main, R.id.nav_task), "4楼走廊地砖破损");
        // Handling checks the type first and then the device. 土建维修 is stored as mtType "3", and
        // the device is stored as its code EQ001.
        click(handle, R.id.app_project);
        assertEquals("类型不能为空", toast());
        click(handle, R.id.ll_type);
        row(main, "土建维修");
        click(handle, R.id.app_project);
        assertEquals("设备不能为空", toast());
        click(handle, R.id.tv_device);
        row(main, "1号冷水机组");
        assertEquals("1号冷水机组", text(handle, R.id.tv_device));
        click(handle, R.id.app_project);
        assertEquals("checkActivity", order(1019).getString("status"));
        assertEquals("3", order(1019).getString("mtType"));
        assertEquals("EQ001", order(1019).getString("eqCode"));
    }

    @Test
    public void handlingAWarningKeepsItsMaterialsAndPhoto() throws Exception {
        MainActivity main = signIn("zhangsan");
        Fragment handle = open(main, drawer(main, R.id.nav_task), "1号低压配电柜温度过高");
        assertEquals("预警处理详情", text(handle, R.id.app_title));
        click(handle, R.id.ll_type);
        row(main, "设备故障");
        // iv_details opens the materials input. Going back keeps what was typed, and the first
        // material's name and price reach the backend.
        click(handle, R.id.iv_details);
        Fragment input = top(main);
        type(input, R.id.et_name, "断路器");
        type(input, R.id.et_model, "C32");
        type(input, R.id.et_num, "2");
        type(input, R.id.et_unit, "个");
        type(input, R.id.et_price, "15");
        main.onBackPressed();
        Host.settle();
        click(handle, R.id.iv_take_photo);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        File image = new File(main.getExternalCacheDir(), "after.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        click(handle, R.id.app_project);
        assertEquals("checkActivity", order(1014).getString("status"));
        assertEquals("断路器 15", order(1014).getJSONArray("materials").getJSONObject(0).getString("matName")
                + " " + order(1014).getJSONArray("materials").getJSONObject(0).getString("maPrice"));
        // After submission, the stored imageTwo must end in .jpg.
        assertTrue(order(1014).getString("imageTwo").endsWith(".jpg"));
    }
}

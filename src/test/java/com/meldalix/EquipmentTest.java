/*
 * Tests the equipment flows through MainActivity: opening the scan screen, handing a QR result
 * back as if ScanActivity had returned it, reading tags listed in the "meldalix.uhf.tags" system
 * property, and checking the details screen, tag writing and an order's device pick. The static
 * helpers scanScreen, scanQr, returnResult, await and tap are shared so other tests can drive the
 * same screens. scanQr depends on returnResult to deliver its result. await polls for results that
 * arrive from other threads. Each test signs in first, then navigates from whatever fragment
 * top(main) returns.
 */
package com.meldalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lidroid.xutils.db.sqlite.Selector;
import com.meldalix.app.AppContext;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.app.activity.ScanActivity;
import com.meldalix.app.fragment.HandleOrderFragment;
import com.meldalix.app.fragment.MyTagFragment;
import com.meldalix.app.fragment.equipment.EqScanFragment;
import com.meldalix.app.fragment.equipment.EquipmentDetailsFragment;
import com.meldalix.app.fragment.equipment.EquipmentLastOrderFragment;
import com.meldalix.model.OffLineConfig;

import org.junit.Test;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Equipment: scanning by QR or RFID, its details, parameters and last orders, tags, and an order's device by RFID. */
public class EquipmentTest extends AppTestCase {

    private MainActivity main;

    @Override
    protected MainActivity signIn(String name) {
        return main = super.signIn(name);
    }

    /** Hands an activity result back as the system would: the activity pauses, gets the result, resumes. */
    static void returnResult(MainActivity main, Intent request, Intent data) {
        // Android delivers onActivityResult while the activity is paused and resumes it
        // afterwards, so the result is wrapped in pause and resume calls rather than sent to a
        // running activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, data);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Settling after the resume lets callers such as scanQr read the screen the result led to
        // straight away.
        Host.settle();
    }

    /** Presses "扫一扫" on the scan screen and returns from ScanActivity with the code. */
    static Fragment scanQr(MainActivity main, Fragment scan, String code) {
        click(scan, R.id.ll_scan);
        // The click must have started ScanActivity for a result, and the same request intent is
        // passed back so the result matches its request code.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), request.getComponent().getClassName());
        returnResult(main, request, new Intent().putExtra("scanResult", code));
        // Whatever fragment ends up on top is returned: the scan screen itself after an unknown
        // code, or the details screen after a known one, as the first test checks.
        return top(main);
    }

    static Fragment scanScreen(MainActivity main) {
        click(top(main), R.id.tv_menu_scan);
        return top(main);
    }

    /** Runs the main looper, its clock too, until the condition holds (the reader and Picasso work on their own threads). */
    static void await(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, and each pass also moves the main
        // looper's clock forward 300 ms so delayed work can run; a condition that never holds
        // exits the loop after about ten real seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the row labelled name anywhere in the nested device lists. */
    static boolean tap(ListView lv, String name) {
        // Depth-first search over the adapter's rows; it returns false when nothing matches, so
        // callers chain taps with && and each level must be tapped open before the next name can
        // be found.
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Each row is inflated fresh with a null convertView, so the title and nested list
            // come from a new view on every call.
            View row = a.getView(i, null, lv);
            TextView title = row.findViewById(R.id.tv_title);
            ListView child = row.findViewById(R.id.listview);
            if (name.equals(title.getText().toString())) {
                title.performClick();
                Host.settle();
                return true;
            } else if (child.getVisibility() == View.VISIBLE && tap(child, name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scanningAQrCodeOpensTheEquipmentAndAnUnknownCodeSaysSo() {
        MainActivity main = signIn("zhangsan");
        Fragment scan = scanScreen(main);
        assertTrue(scan instanceof EqScanFragment);
        // An unknown code leaves the scan fragment on top and only shows the toast.
        assertEquals(scan, scanQr(main, scan, "XX999"));
        assertEquals("未识别到设备，请重新操作！", toast());
        Fragment details = scanQr(main, scan, "EQ001");
        assertTrue(details instanceof EquipmentDetailsFragment);
        assertEquals("1号冷水机组", text(details, R.id.tv_eqName));
    }

    @Test
    public void anRfidReadSaysWhenNoTagIsInRangeAndListsSeveralToPickFrom() {
        MainActivity main = signIn("zhangsan");
        Fragment scan = scanScreen(main);
        // No tags property is set yet, so this read finds nothing; the toast comes back
        // asynchronously, hence await.
        click(scan, R.id.ll_rfid);
        await(() -> "未扫描到标签".equals(toast()));
        // A comma-separated list of EPCs; two tags in range give two rows to pick from.
        System.setProperty("meldalix.uhf.tags", "E20034120000000000000001,E20034120000000000000002");
        click(scan, R.id.ll_rfid);
        ListView lv = (ListView) view(scan, R.id.listView_data);
        await(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        // Picking row 1, the second EPC, opens that tag's equipment.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Host.settle();
        assertEquals("1号冷冻水泵", text(top(main), R.id.tv_eqName));
    }

    @Test
    public void theDetailsShowFieldsPhotoParametersAndLastOrders() {
        MainActivity main = signIn("zhangsan");
        Fragment details = scanQr(main, scanScreen(main), "EQ002");
        // Joining with spaces lets one assert check six fields in order: name, project, code,
        // type, status and brand.
        assertEquals("1号冷冻水泵 明达科技大厦 ZC-EQ002 水泵 在用 格兰富",
                String.join(" ", text(details, R.id.tv_eqName), text(details, R.id.tv_project), text(details, R.id.tv_code),
                        text(details, R.id.tv_type_name), text(details, R.id.tv_status), text(details, R.id.tv_brand)));
        ImageView photo = (ImageView) view(details, R.id.iv_photo);
        // The photo loads on another thread, so the test waits for the drawable instead of
        // checking it at once.
        await(() -> photo.getDrawable() != null);
        click(details, R.id.iv_eq_param);
        // The parameter screen lists one row for this equipment; the back press returns to the
        // details screen before the next button.
        assertEquals(1, ((RecyclerView) view(top(main), R.id.rv_list)).getAdapter().getItemCount());
        main.onBackPressed();
        click(details, R.id.iv_details_wx);
        // With no repair record this button only shows a toast, whereas the inspection button
        // opens the last-order screen.
        assertEquals("此设备未有维修记录！", toast());
        click(details, R.id.iv_details_xj);
        assertTrue(top(main) instanceof EquipmentLastOrderFragment);
        assertEquals("最近巡检详情 张三", text(top(main), R.id.app_title) + " " + text(top(main), R.id.tv_distributor));
    }

    @Test
    public void aTagIsWrittenWithThePickedEquipmentAndReadBack() throws Exception {
        MainActivity main = signIn("admin");
        click(top(main), R.id.menu_order);
        click(top(main), R.id.tv_menu_rfid);
        Fragment tag = top(main);
        assertTrue(tag instanceof MyTagFragment);
        click(tag, R.id.button_read);
        // Reading before anything is written shows the read-failed line; button_clear empties the
        // area so the later read starts blank.
        assertEquals("读数据失败，返回为空\n", text(tag, R.id.linearLayout_readData));
        click(tag, R.id.button_clear);
        // One tag is put in range before the device is picked.
        System.setProperty("meldalix.uhf.tags", "E200341200000000000000AA");
        click(tag, R.id.ll_device);
        ListView tree = (ListView) view(top(main), R.id.listview);
        // Three taps walk down three levels of the device tree, and each must find its row.
        assertTrue(tap(tree, "用能单位") && tap(tree, "楼层") && tap(tree, "一层商户"));
        // Picking the device must leave an OffLineConfig row with key "writeRfidP001" in the local
        // database.
        assertNotNull(AppContext.dbUtils.findFirst(Selector.from(OffLineConfig.class).where("key", "=", "writeRfidP001")));
        // The EPC filled in ends in 06, not the AA tag in range, so it comes from the picked
        // device.
        assertEquals("一层商户 E20034120000000000000006", text(tag, R.id.et_device) + " " + text(tag, R.id.et_rfid));
        click(tag, R.id.button_write);
        click(tag, R.id.button_read);
        // After the write, the read shows the success line, then the EPC, the device name and its
        // project, each ending in a newline.
        assertEquals("写数据成功！\n读数据：E20034120000000000000006\n读数据：一层商户\n明达科技大厦\n", text(tag, R.id.linearLayout_readData));
        click(tag, R.id.ll_epc);
        // Entry 0 is picked through RepairTest's helper, and the EPC field then holds the written
        // tag's EPC.
        RepairTest.pick(main, 0);
        assertEquals("E20034120000000000000006", text(tag, R.id.et_epc));
    }

    @Test
    public void handlingAnOrderPicksItsDeviceByRfid() {
        MainActivity main = signIn("zhangsan");
        Fragment handle = OrderTest.open(main, drawer(main, R.id.nav_task), "大堂自动门卡顿");
        assertTrue(handle instanceof HandleOrderFragment);
        click(handle, R.id.iv_device);
        System.setProperty("meldalix.uhf.tags", "E20034120000000000000005");
        click(top(main), R.id.ll_rfid);
        // The picker closes by itself after the read, so the test waits until the order screen is
        // on top again.
        await(() -> top(main) == handle);
        assertEquals("1楼消防门", text(handle, R.id.tv_device));
    }
}

/*
 * Covers offline work. Switching the setting on downloads orders, inspection routes, maintenance
 * contents and configuration into the local xUtils database. Work done without a network is then
 * stored locally and sent when the network returns or when the upload button is pressed. Switching
 * the setting off with unsent rows shows a warning that offers to upload or to discard. A separate
 * switch downloads equipment so that RFID and code scans resolve offline. Tests compare the tables
 * read through AppContext.dbUtils with the backend's orders. forgetNetUtil resets the NetUtil
 * singleton before each test.
 */
package com.meldalix;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gavin.xiong.utils.NetUtil;
import com.gavin.xiong.widget.ksw.SwitchButton;
import com.lidroid.xutils.db.sqlite.Selector;
import com.meldalix.app.AppContext;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.model.Body.AddOrderBody;
import com.meldalix.model.Body.OffLineOder;
import com.meldalix.model.EqContent;
import com.meldalix.model.InspectionDetails;
import com.meldalix.model.InspectionItemDetail;
import com.meldalix.model.MaintenanceContent;
import com.meldalix.model.OffLineConfig;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.RouteObject;
import com.meldalix.model.WorkOrder;
import com.meldalix.model.equipment.EquipmentForAppVo;
import com.meldalix.model.equipment.LastOrderDetailVo;
import com.meldalix.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;
import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline mode (settings): download, work without a network, upload on reconnect or by button, switch off, equipment. */
public class OfflineTest extends AppTestCase {

    /** NetUtil is a process-wide singleton: each test's application registers its own receiver. */
    @Before
    public void forgetNetUtil() throws Exception {
        // Clears the private static instance by reflection, so the next use of NetUtil creates it
        // again for this test's application.
        Field instance = NetUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void offlineSwitch(Fragment settings, boolean on) {
        ((SwitchButton) view(settings, R.id.sb_offline)).setChecked(on);
        Host.settle();
    }

    /** Signs in, switches offline mode on in the settings and loses the network. */
    private MainActivity offline() {
        MainActivity main = signIn("zhangsan");
        // Offline mode is switched on while the network is still up, because the download needs
        // it. Only after that is the network dropped.
        offlineSwitch(drawer(main, R.id.nav_setting), true);
        network(false);
        return main;
    }

    /** Opens the order with this task id from my task list. */
    private static Fragment task(MainActivity main, long taskId) {
        ListView list = (ListView) view(drawer(main, R.id.nav_task), R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by task id rather than by position, so the order of the list does not
            // matter.
            if (((WorkOrder) list.getAdapter().getItem(i)).getTaskId() == taskId) {
                shadowOf(list).performItemClick(i);
                Host.settle();
                return top(main);
            }
        }
        throw new AssertionError("no task " + taskId + " in my list");
    }

    /** Handles a repair or warning order on its handling screen: the first type, a remark, then "提交". */
    private static void handle(MainActivity main, Fragment handle, String remark) {
        // Picks the first type and fills the remark, then submits with app_project, which these
        // order screens use as their submit button.
        click(handle, R.id.ll_type);
        pickFirst(main);
        ((EditText) view(handle, R.id.et_remark)).setText(remark);
        click(handle, R.id.app_project);
    }

    private static void pickFirst(MainActivity main) {
        // Expects whatever list the top fragment shows to use the id listview.
        shadowOf((ListView) view(top(main), R.id.listview)).performItemClick(0);
        Host.settle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls up to 100 times, 50 ms apart, which is about 5 seconds, for work done on other
        // threads. On timeout it returns quietly and leaves the failure to the caller's assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Host.sleep(50);
        }
    }

    private static OffLineOder row(long taskId) throws Exception {
        // Returns the offline copy of an order in the local database, or null once that copy has
        // been uploaded and removed.
        return AppContext.dbUtils.findFirst(Selector.from(OffLineOder.class).where("taskId", "=", taskId));
    }

    private static long count(Class<?> table) throws Exception {
        return AppContext.dbUtils.count(Selector.from(table));
    }

    @Test
    public void switchingOfflineOnFillsTheTablesFetchesThePhotosAndMarksTheUser() throws Exception {
        // Giving order 1004 a photo URL makes the offline download fetch one image, which the
        // DownloadManager request count then checks.
        order(1004).put("imageOne", System.getProperty("meldalix.domain") + "/files/wx1004_1.jpg");
        MainActivity main = signIn("zhangsan");
        offlineSwitch(drawer(main, R.id.nav_setting), true);
        assertEquals("下载待处理的工单列表成功.", toast());
        assertEquals(1, count(InspectionDetails.class));
        assertEquals(3, count(RouteObject.class));
        assertEquals(5, count(EqContent.class));
        assertEquals(5, count(OffLineOder.class));
        assertEquals(3, count(MaintenanceContent.class));
        assertEquals(2, count(ProjectTree.class));
        assertNotNull(AppContext.dbUtils.findFirst(Selector.from(OffLineConfig.class).where("key", "=", "EMP_OrderLevel")));
        // The photo request is queued off the main thread, so the count is polled before it is
        // asserted.
        waitFor(() -> shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() == 1);
        assertEquals(1, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        // The user is marked offline with 1, and their info is saved under down_user_info.
        assertEquals(1, AppContext.getUser_2().getIsOffLine());
        assertNotNull(PreferencesUtils.getString(main, "down_user_info"));
    }

    @Test
    public void repairsHandledOfflineGoUpOnReconnectAndOneHandledMeanwhileIsDropped() throws Exception {
        MainActivity main = offline();
        // Order 1003 is accepted first with app_project and then handled. Order 1014 goes straight
        // to handling.
        click(task(main, 1003), R.id.app_project);
        handle(main, top(main), "换了灯管");
        handle(main, task(main, 1014), "已复位");
        // The accept time recorded offline is what the backend must receive after the upload.
        String accepted = row(1003).getAcceptTime();
        // Offline, the local row moves on to checkActivity while the backend still shows
        // handleActivity.
        assertEquals("checkActivity", row(1003).getStatus());
        assertEquals("handleActivity", order(1003).getString("status"));
        // The backend moves order 1014 on by itself in the meantime. Its offline handling must
        // then be dropped: no remark arrives, yet its local row is still deleted.
        order(1014).put("status", "checkActivity");

        // Reconnecting alone triggers the upload; no button is pressed.
        network(true);
        assertEquals("checkActivity", order(1003).getString("status"));
        assertEquals(accepted, order(1003).getString("acceptTime"));
        assertEquals("换了灯管", order(1003).getString("remark"));
        assertNull(order(1014).getString("remark"));
        assertNull(row(1003));
        assertNull(row(1014));
    }

    @Test
    public void maintenanceDoneOfflineStaysUntilTheUploadButtonHasANetwork() throws Exception {
        MainActivity main = offline();
        Fragment handle = task(main, 1008);
        // Accepts order 1008, ticks a content item in its details, goes back and submits.
        click(handle, R.id.app_project);
        click(handle, R.id.ll_details);
        click(top(main), R.id.checkBox);
        main.onBackPressed();
        click(handle, R.id.app_project);
        String accepted = row(1008).getAcceptTime();

        Fragment settings = drawer(main, R.id.nav_setting);
        // With no network, the upload button leaves all the data local.
        click(settings, R.id.btn_off_xj);
        assertEquals("handleActivity", order(1008).getString("status"));
        assertEquals("checkActivity", row(1008).getStatus());
        // The active network is set directly here rather than with network(true). The second press
        // then finds a connection and uploads.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(settings, R.id.btn_off_xj);
        assertEquals("checkActivity", order(1008).getString("status"));
        assertEquals(accepted, order(1008).getString("acceptTime"));
        // Content item 2 reaches the backend with status 1, the item ticked offline.
        assertEquals(1, order(1008).getJSONArray("contents").getJSONObject(2).getIntValue("status"));
        assertNull(row(1008));
        // The whole maintenance-content table is empty after the upload.
        assertEquals(0, count(MaintenanceContent.class));
    }

    @Test
    public void anInspectionRoundDoneOfflineGoesUpOnReconnect() throws Exception {
        MainActivity main = offline();
        Fragment points = task(main, 1011);
        click(points, R.id.app_project);
        // Each tag is one point on the route. The value in meldalix.uhf.tags is what the next
        // scan-key broadcast reads.
        for (String tag : new String[]{"E20034120000000000000001", "E20034120000000000000002", "E20034120000000000000003"}) {
            System.setProperty("meldalix.uhf.tags", tag);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.rfid.FUN_KEY").putExtra("keyCode", 133).putExtra("keydown", true));
            Host.settle();
            RecyclerView items = (RecyclerView) view(top(main), R.id.recyclerView);
            // The RecyclerView has no size in the test, so measuring and laying it out creates its
            // rows. The last row's et_data then gets the reading.
            items.measure(0, 0);
            items.layout(0, 0, 480, 2000);
            ((EditText) items.getChildAt(items.getChildCount() - 1).findViewById(R.id.et_data)).setText("7.5");
            click(top(main), R.id.app_project);
        }
        click(points, R.id.app_project);
        // Three item details are stored locally, while the backend order stays in handleActivity.
        assertEquals(3, count(InspectionItemDetail.class));
        assertEquals("handleActivity", order(1011).getString("status"));

        network(true);
        assertEquals("checkActivity", order(1011).getString("status"));
        // The reading of route point 2's first item must reach the backend as transcribingData.
        assertEquals("7.5", order(1011).getJSONArray("route").getJSONObject(2).getJSONArray("items").getJSONObject(0).getString("transcribingData"));
        assertEquals(0, count(InspectionDetails.class));
        assertEquals(0, count(InspectionItemDetail.class));
    }

    @Test
    public void aRepairReportedOfflineWithAPhotoGoesUpOnReconnect() throws Exception {
        MainActivity main = offline();
        Fragment form = drawer(main, R.id.nav_repairs);
        BackendServer.state().getJSONArray("eqTypes").clear();
        click(form, R.id.ll_place);
        RepairTest.pick(main, 2);
        click(form, R.id.ll_source);
        pickFirst(main);
        click(form, R.id.ll_level);
        pickFirst(main);
        ((EditText) view(form, R.id.et_title)).setText("大堂灯闪烁");
        ((EditText) view(form, R.id.et_content)).setText("两盏灯闪烁");
        takePhoto(main, form);
        ((Toolbar) view(form, R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_submit, 0);
        Host.settle();
        assertEquals(1, count(AddOrderBody.class));
        assertNull(order(1020));

        network(true);
        // After reconnecting, the report becomes order 1020 with its title and the address of the
        // chosen place. Its imageOne points under /files/.
        assertEquals("大堂灯闪烁 大堂照明回路", order(1020).getString("title") + " " + order(1020).getString("address"));
        assertTrue(order(1020).getString("imageOne").contains("/files/"));
        assertEquals(0, count(AddOrderBody.class));
    }

    @Test
    public void switchingOffWarnsWhileDataIsUnsentAndClearsTheTables() throws Exception {
        MainActivity main = offline();
        handle(main, task(main, 1014), "已复位");
        Fragment settings = drawer(main, R.id.nav_setting);
        // Switching off while the handling of order 1014 is unsent shows the warning dialog, whose
        // negative button reads 上传.
        offlineSwitch(settings, false);
        assertEquals("还有离线数据未上传，点击‘确定’将导致此离线数据丢失，点击‘上传’将手动上传离线数据？",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("上传", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Choosing 上传 keeps offline mode on: the switch stays checked and the user's isOffLine
        // stays 1.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertTrue(((SwitchButton) view(settings, R.id.sb_offline)).isChecked());
        assertEquals(1, AppContext.getUser_2().getIsOffLine());

        offlineSwitch(settings, false);
        // The positive button confirms the switch-off. It empties the offline tables and sets the
        // user's flag to 0. Reconnecting then sends nothing, so order 1014 stays in handleActivity
        // on the backend.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(0, count(OffLineOder.class) + count(InspectionDetails.class) + count(RouteObject.class));
        assertEquals(0, AppContext.getUser_2().getIsOffLine());
        network(true);
        assertEquals("handleActivity", order(1014).getString("status"));
    }

    @Test
    public void equipmentDownloadedForOfflineAnswersTheScans() throws Exception {
        MainActivity main = signIn("zhangsan");
        Fragment settings = drawer(main, R.id.nav_setting);
        ((SwitchButton) view(settings, R.id.eq_offline)).setChecked(true);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // Eight devices and six last-order details are stored, and at least 8 downloads are
        // queued.
        assertEquals(8, count(EquipmentForAppVo.class));
        assertEquals(6, count(LastOrderDetailVo.class));
        assertTrue(shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() >= 8);
        // With the configuration table emptied, ll_eq_list downloads again. It refills the table
        // with one row per backend dictionary, plus two more.
        AppContext.dbUtils.deleteAll(OffLineConfig.class);
        click(settings, R.id.ll_eq_list);
        assertEquals("成功下载离线设备设施数据！", toast());
        assertEquals(BackendServer.state().getJSONObject("dicts").size() + 2, count(OffLineConfig.class));

        // From here on, scans must be answered from the local tables.
        network(false);
        main.onBackPressed();
        Host.settle();
        click(top(main), R.id.tv_menu_scan);
        Fragment scanPage = top(main);
        // An unknown tag must give the not-recognized toast, which EquipmentTest.await polls for.
        System.setProperty("meldalix.uhf.tags", "E200341200000000000000FF");
        click(scanPage, R.id.ll_rfid);
        EquipmentTest.await(() -> "未识别到设备，请重新操作！".equals(toast()));
        // Two known tags, separated by a comma, must list two devices. The adapter is set only
        // once results arrive, so each poll settles Host first.
        System.setProperty("meldalix.uhf.tags", "E20034120000000000000001,E20034120000000000000002");
        click(scanPage, R.id.ll_rfid);
        ListView found = (ListView) view(scanPage, R.id.listView_data);
        waitFor(() -> {
            Host.settle();
            return found.getAdapter() != null;
        });
        assertEquals(2, found.getAdapter().getCount());
        click(scanPage, R.id.ll_scan);
        // ll_scan starts a scanner for a result. The test answers it with code EQ001, and the
        // equipment page must then show that device's name.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanResult", "EQ001"));
        returnTo(main);
        assertEquals("1号冷水机组", text(top(main), R.id.tv_eqName));
    }
}

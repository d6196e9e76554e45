/*
 * Walks the repair report form under Robolectric: filling and submitting it, attaching a camera
 * photo, checking the order of validation, and using the project, place, level and source pickers.
 * The helpers work on whatever fragment top(main) returns. rows reads labels from its ListView,
 * pick clicks a row, and pickProject lays out the project RecyclerView and clicks by adapter
 * position. Submitted reports are read through order(1020), which is absent until a report
 * succeeds. Cached picker data is checked through AppContext.dbUtils and its OffLineConfig rows.
 * OrderTest.titles, OrderTest.open and EquipmentTest.returnResult are reused.
 */
package com.meldalix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gavin.xiong.utils.MediaUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.meldalix.app.AppContext;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.model.OffLineConfig;
import com.meldalix.model.Project;
import com.meldalix.tree.Node;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stub.backend.BackendServer;
import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting a repair, choosing projects, and the shared pickers (device tree, dictionary, source). */
public class RepairTest extends AppTestCase {

    static Fragment repairForm(MainActivity main) {
        return drawer(main, R.id.nav_repairs);
    }

    /** The labels a picker's list shows. */
    static List<String> rows(Fragment picker) {
        ListView lv = (ListView) view(picker, R.id.listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            // Picker rows are either tree Nodes or Project entries, so one helper reads both the
            // device and facility trees and the level and source lists. Any other item type fails
            // the cast.
            out.add(item instanceof Node ? ((Node) item).getName() : ((Project) item).getValue());
        }
        return out;
    }

    /** Taps a row of the picker on top. */
    static void pick(MainActivity main, int row) {
        ListView lv = (ListView) view(top(main), R.id.listview);
        // A row view is built from the adapter and passed along, so a listener that reads the
        // clicked view gets one rather than null.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        Host.settle();
    }

    /** Taps a row of a project picker's list (a RecyclerView). */
    static void pickProject(MainActivity main, int row) {
        RecyclerView rv = (RecyclerView) view(top(main), R.id.rv_project_no_check);
        // Measuring and laying out creates the view holders. findViewHolderForAdapterPosition
        // returns null for a row outside the 480 by 800 box, which would make the next line throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.settle();
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) view(f, id)).setText(text);
    }

    /** Fills the form by hand: free-text place, source "公共区域", level "紧急". */
    static void fill(MainActivity main, Fragment form, String title) {
        // The place is typed rather than picked, so et_address holds free text.
        type(form, R.id.et_address, "1楼大堂");
        click(form, R.id.ll_source);
        // Row 0 of the source list is 公共区域 and row 1 of the level list is 紧急. These become source
        // 1 and level 2 in the order asserted after submit.
        pick(main, 0);
        click(form, R.id.ll_level);
        pick(main, 1);
        type(form, R.id.et_title, title);
        type(form, R.id.et_content, "大堂西侧两盏灯闪烁");
        type(form, R.id.et_phone, "13800000000");
    }

    static void submit(Fragment form) {
        ((Toolbar) view(form, R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_submit, 0);
        Host.settle();
    }

    @Test
    public void aReportedRepairBecomesAnUndistributedOrderAndTheFormOffersAnother() {
        MainActivity main = signIn("zhangsan");
        Fragment form = repairForm(main);
        assertEquals("明达科技大厦", text(form, R.id.tv_project));
        fill(main, form, "大堂灯闪烁");
        submit(form);
        JSONObject o = order(1020);
        // The fields are joined into one string, so a single failed assertion shows every mismatch
        // at once. status managerActivity with distributeType 1 is what places the report on the
        // admin's wait list.
        assertEquals("B P001 managerActivity 1 zhangsan 1楼大堂 2 1 大堂灯闪烁 13800000000",
                String.join(" ", o.getString("type"), o.getString("projectCode"), o.getString("status"), o.getString("distributeType"),
                        o.getString("reporter"), o.getString("address"), o.getString("level"), o.getString("source"),
                        o.getString("title"), o.getString("reporterPhone")));
        // After a successful submit, a support-library dialog asks whether to start another
        // report. It is fetched through ShadowDialog because it is not an android.app.AlertDialog.
        AlertDialog next = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否立即发起下一单", ((TextView) next.findViewById(android.R.id.message)).getText().toString());
        next.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // Confirming clears the title, source and level. Concatenating them checks that all three
        // are empty in one assertion.
        assertEquals("", text(form, R.id.et_title) + text(form, R.id.tv_resource) + text(form, R.id.tv_level));
        // Signing in as admin afterwards shows the new report in the wait list.
        assertTrue(OrderTest.titles(drawer(signIn("admin"), R.id.nav_wait)).contains("大堂灯闪烁"));
    }

    @Test
    public void aRepairWithAPhotoTakenByTheCameraCarriesTheImage() throws Exception {
        MainActivity main = signIn("zhangsan");
        Fragment form = repairForm(main);
        click(form, R.id.iv_take_photo);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT names the file the app reads back. A small JPEG is written there so the
        // result handler finds a real image.
        File photo = new File(MediaUtil.getPathByUrl((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result comes back with a null data intent, because the image went to the output
        // file.
        EquipmentTest.returnResult(main, camera, null);
        fill(main, form, "大堂灯闪烁");
        submit(form);
        // imageOne is checked only for its .jpg ending. The address check confirms the rest of the
        // form was still saved.
        assertTrue(order(1020).getString("imageOne").endsWith(".jpg"));
        assertEquals("1楼大堂", order(1020).getString("address"));
    }

    @Test
    public void theRepairFormAsksForEachRequiredField() {
        MainActivity main = signIn("zhangsan");
        Fragment form = repairForm(main);
        // Validation stops at the first empty field, in the order address, source, title, level,
        // content. Each step fills only the field the previous toast named.
        submit(form);
        assertEquals("地点不能为空", toast());
        type(form, R.id.et_address, "1楼大堂");
        submit(form);
        assertEquals("来源不能为空", toast());
        click(form, R.id.ll_source);
        pick(main, 0);
        submit(form);
        assertEquals("标题不能为空", toast());
        type(form, R.id.et_title, "大堂灯闪烁");
        submit(form);
        assertEquals("紧急程度不能为空", toast());
        click(form, R.id.ll_level);
        pick(main, 0);
        submit(form);
        assertEquals("维修内容不能为空", toast());
        // Even the last rejected submit created no order.
        assertNull(order(1020));
    }

    @Test
    public void theCurrentProjectIsChosenFromTheRepairForm() {
        MainActivity main = signIn("zhangsan");
        Fragment form = repairForm(main);
        click(form, R.id.ll_project);
        // Position 4 of the project list is 滨江花园, whose code P002 becomes the user's selectPro
        // after saving.
        pickProject(main, 4);
        click(top(main), R.id.tv_save);
        // Saving pops the picker and leaves the form on top.
        assertEquals(form, top(main));
        assertEquals("滨江花园", text(form, R.id.tv_project));
        assertEquals("P002", user("zhangsan").getString("selectPro"));
    }

    @Test
    public void theHomeProjectsAreChosenAndTheHomeStripFollows() {
        MainActivity main = signIn("zhangsan");
        Fragment home = top(main);
        // The home strip starts with one project and grows to two once P002 is added.
        assertEquals(1, ((RecyclerView) view(home, R.id.rv_project_line)).getAdapter().getItemCount());
        click(home, R.id.ll_choose_project);
        pickProject(main, 4);
        click(top(main), R.id.tv_save);
        assertEquals("操作成功", toast());
        // selectList keeps the earlier project and appends the newly picked one.
        assertEquals("[\"P001\",\"P002\"]", user("zhangsan").getJSONArray("selectList").toJSONString());
        assertEquals(home, top(main));
        assertEquals(2, ((RecyclerView) view(home, R.id.rv_project_line)).getAdapter().getItemCount());
    }

    @Test
    public void theFacilityTreeIsPickedFromAndCachedForNextTime() throws Exception {
        MainActivity main = signIn("zhangsan");
        Fragment form = repairForm(main);
        click(form, R.id.ll_place);
        assertEquals("[公共设施, 照明, 大堂照明回路, 门禁消防, 1楼消防门]", rows(top(main)).toString());
        // Picking row 2 writes the node's name into the free-text address field.
        pick(main, 2);
        assertEquals("大堂照明回路", text(form, R.id.et_address));
        // Clearing the OffLineConfig table makes the next opening load the tree from the backend.
        // After that, a FACILITYP001 row is stored again.
        AppContext.dbUtils.deleteAll(OffLineConfig.class);
        click(form, R.id.ll_place);
        pick(main, 2);
        assertNotNull(AppContext.dbUtils.findFirst(Selector.from(OffLineConfig.class).where("key", "=", "FACILITYP001")));
        // Renaming node 4 on the backend does not change the label the picker shows, so the third
        // opening reads the cached tree.
        BackendServer.state().getJSONArray("equipment").getJSONObject(4).put("name", "东门");
        click(form, R.id.ll_place);
        assertEquals("1楼消防门", rows(top(main)).get(4));
        // The device picker on a work order shows a different tree, whose first four rows are
        // checked.
        click(OrderTest.open(main, drawer(main, R.id.nav_task), "大堂自动门卡顿"), R.id.tv_device);
        assertEquals("[设备, 空调系统, 冷水机组, 1号冷水机组]", rows(top(main)).subList(0, 4).toString());
    }

    @Test
    public void theLevelComesFromTheServerWithoutACacheAndTheSourceFromItsList() throws Exception {
        MainActivity main = signIn("zhangsan");
        // With the cache cleared, the level picker fetches the EMP_OrderLevel dictionary, so the
        // entry added on the backend appears last.
        AppContext.dbUtils.deleteAll(OffLineConfig.class);
        BackendServer.state().getJSONObject("dicts").getJSONArray("EMP_OrderLevel").add(JSONObject.parseObject("{\"key\":\"4\",\"value\":\"一级\"}"));
        Fragment form = repairForm(main);
        click(form, R.id.ll_level);
        assertEquals("[一般, 紧急, 特急, 一级]", rows(top(main)).toString());
        pick(main, 3);
        click(form, R.id.ll_source);
        // The source options stay at two after the dictionary change.
        assertEquals("[公共区域, 非公共区域]", rows(top(main)).toString());
        pick(main, 1);
        assertEquals(form, top(main));
        // Both choices are read back in one string.
        assertEquals("一级 非公共区域", text(form, R.id.tv_level) + " " + text(form, R.id.tv_resource));
    }
}

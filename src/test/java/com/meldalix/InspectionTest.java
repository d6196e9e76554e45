/*
 * Drives inspection and maintenance orders from the task list to submission, and checks what was
 * saved by reading the order through order(id). openAndAccept opens an order by id and accepts it.
 * The tests then scan or pick points, fill in check items and submit. checkItems must run before
 * rows are read, because a RecyclerView has no child views until it is measured and laid out. A
 * finished order is expected to carry the status "checkActivity".
 */
package com.meldalix;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.meldalix.app.activity.MainActivity;
import com.meldalix.app.fragment.InspectionItemFragment;
import com.meldalix.app.fragment.MaintenanceContentFragment;
import com.meldalix.app.fragment.MyRepairsFragment;
import com.meldalix.model.WorkOrder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InspectionTest extends AppTestCase {

    /** Opens my tasks from the drawer, taps the order with this id and accepts it ("接单"). */
    private static Fragment openAndAccept(MainActivity main, long id) {
        ListView list = (ListView) view(drawer(main, R.id.nav_task), R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row whose id matches is clicked; if none matches, nothing opens and the next
            // click acts on whatever fragment is on top.
            if (((WorkOrder) list.getAdapter().getItem(i)).getId() == id) {
                list.performItemClick(null, i, i);
            }
        }
        Host.settle();
        click(top(main), R.id.app_project);
        return top(main);
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }

    /** Lays out the page's check items and returns the list. */
    private static RecyclerView checkItems(Fragment content) {
        RecyclerView items = (RecyclerView) view(content, R.id.recyclerView);
        // A RecyclerView creates its row views only during layout; the 480 by 2000 box lets
        // getChildAt(0) and getChildAt(1) return the first two rows.
        items.measure(0, 0);
        items.layout(0, 0, 480, 2000);
        return items;
    }

    @Test
    public void anInspectionRoundIsScannedByTheUhfKeyRecordedAndFinished() {
        MainActivity main = signIn("zhangsan");
        Fragment points = openAndAccept(main, 1011);
        System.setProperty("meldalix.uhf.tags", "E20034120000000000000001");
        // A key-down broadcast of the function key with keyCode 133 starts a UHF read, and the
        // single tag in range opens its point's content page.
        Intent key = new Intent("android.rfid.FUN_KEY").putExtra("keyCode", 133).putExtra("keydown", true);
        RuntimeEnvironment.getApplication().sendBroadcast(key);
        Host.settle();
        Fragment content = top(main);
        assertEquals("1号冷水机组", text(content, R.id.app_title));
        click(content, R.id.app_project);
        // Finishing with items left empty is refused with this toast; once row 1 is filled, the
        // same button saves.
        assertEquals("请先完成巡检", toast());
        ((EditText) checkItems(content).getChildAt(1).findViewById(R.id.et_data)).setText("7.5");
        click(content, R.id.app_project);
        // The value typed into row 1 is saved as route[0].items[1].transcribingData of order 1011.
        assertEquals("7.5", order(1011).getJSONArray("route").getJSONObject(0).getJSONArray("items").getJSONObject(1).getString("transcribingData"));

        click(points, R.id.app_project);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("checkActivity", order(1011).getString("status"));
    }

    @Test
    public void aPointOpensOnlyOnceScannedAndAnAbnormalItemOpensTheRepairReport() throws IOException {
        MainActivity main = signIn("zhangsan");
        Fragment points = openAndAccept(main, 1011);
        ((ListView) view(points, R.id.listView)).performItemClick(null, 1, 1);
        Host.settle();
        assertTrue(top(main) instanceof InspectionItemFragment);

        // The fab starts a scan for a result, which is delivered by hand before returnTo brings
        // the activity back.
        click(points, R.id.fab);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanResult", "EQ002"));
        returnTo(main);
        Fragment content = top(main);
        assertEquals("1号冷冻水泵", text(content, R.id.app_title));
        // The button on row 0 opens the repair report, carrying the order id and the equipment
        // code as arguments.
        checkItems(content).getChildAt(0).findViewById(R.id.button).performClick();
        Host.settle();
        assertTrue(top(main) instanceof MyRepairsFragment);
        assertEquals(1011, top(main).getArguments().getLong("orderId"));
        assertEquals("EQ002", top(main).getArguments().getString("eqCode"));
        RepairTest.fill(main, top(main), "水泵振动大");
        takePhoto(main, top(main));
        RepairTest.submit(top(main));
        // Submitting the report returns to the content page, and the new repair order 1020 carries
        // the scanned code.
        assertEquals(content, top(main));
        assertEquals("EQ002", order(1020).getString("eqCode"));
        ((EditText) checkItems(content).getChildAt(1).findViewById(R.id.et_data)).setText("0.4");
        click(content, R.id.app_project);
        // route[1] is the point just scanned; its item 0, the one reported, is saved with result
        // 2.
        assertEquals(2, order(1011).getJSONArray("route").getJSONObject(1).getJSONArray("items").getJSONObject(0).getIntValue("result"));
    }

    @Test
    public void maintenanceNeedsATickedItemAndIsSubmittedWithAPhoto() throws IOException {
        MainActivity main = signIn("zhangsan");
        Fragment handle = openAndAccept(main, 1008);
        // Submitting with no maintenance content ticked is refused with this toast.
        click(handle, R.id.app_project);
        assertEquals("请选择保养内容", toast());

        click(handle, R.id.ll_details);
        ListView items = (ListView) view(top(main), R.id.listView);
        assertTrue(top(main) instanceof MaintenanceContentFragment);
        // The checkbox is clicked on a freshly built row for the first content item.
        items.getAdapter().getView(0, null, items).findViewById(R.id.cb_selected).performClick();
        // The button opens a material form; the four fields describe one material.
        click(top(main), R.id.button);
        type(top(main), R.id.et_name, "冷冻机油");
        type(top(main), R.id.et_model, "5L");
        type(top(main), R.id.et_num, "2");
        type(top(main), R.id.et_unit, "桶");
        // Two back presses leave the material form and then the content page, returning to the
        // order screen.
        main.onBackPressed();
        Host.settle();
        main.onBackPressed();
        Host.settle();

        // A photo is taken before submitting, so the saved order has imageTwo, the ticked content
        // with status 1 and one material.
        takePhoto(main, handle);
        click(handle, R.id.app_project);
        assertEquals("checkActivity", order(1008).getString("status"));
        assertEquals(1, order(1008).getJSONArray("contents").getJSONObject(0).getIntValue("status"));
        assertNotNull(order(1008).getString("imageTwo"));
        assertEquals(1, order(1008).getJSONArray("materials").size());
        assertEquals("冷冻机油", order(1008).getJSONArray("materials").getJSONObject(0).getString("matName"));
    }
}

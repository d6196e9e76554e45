/*
 * Exercises the app's messaging screens under Robolectric: the push list and its project,
 * read-state and type filters, push notifications sent to the JPush receiver, the question
 * threads, the technical document list with its download, and the full-screen image viewer. Each
 * test signs in through AppTestCase and drives fragments by clicking views and picking list rows.
 * It then checks both what the screen shows and what the stub backend state holds. Most helpers
 * call Host.settle after acting, so that posted work finishes before the next assertion. The
 * static push state in EnergrDeviceUtils is cleared after every test.
 */
package com.meldalix;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.jpush.android.api.JPushInterface;
import com.alibaba.fastjson.JSONObject;
import com.gavin.xiong.app.activity.BigImageActivity;
import com.meldalix.app.AppContext;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.app.adapter.HomeAdapter;
import com.meldalix.app.fragment.MyNeedsFragment;
import com.meldalix.app.fragment.MyPushFragment;
import com.meldalix.app.fragment.ServiceMessageFragment;
import com.meldalix.app.fragment.TechnologyDocListFragment;
import com.meldalix.app.receiver.JPushReceiver;
import com.meldalix.emnu.HomeItem;
import com.meldalix.utils.EnergrDeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import stub.backend.BackendServer;
import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestCase {

    /** The push filter and the unread counts are static; later tests start without them. */
    @After
    public void forgetPushState() {
        EnergrDeviceUtils.projectCodes = null;
        EnergrDeviceUtils.pushProjectNames = null;
        EnergrDeviceUtils.projectCodess = null;
    }

    @Test
    public void pushListFiltersByProjectReadStateAndTypeAndTheDetailMarksReadAndOpensTheImage() {
        MainActivity main = signIn("zhangsan");
        Fragment list = drawer(main, R.id.nav_push);
        // Six pushes show before any filter. Each later step narrows the same adapter: dropping
        // one project leaves 5, read-state choice 0 leaves 4, and type choice 2 leaves 1.
        assertEquals(6, listView(list).getAdapter().getCount());
        // The project picker becomes the top fragment. Clicking the row with this project name and
        // then tv_save must take the count from 6 to 5.
        click(list, R.id.app_project);
        RecyclerView projects = (RecyclerView) view(top(main), R.id.rv_project_no_check);
        clickRowWith(projects, "明达科技大厦");
        click(top(main), R.id.tv_save);
        assertEquals(5, listView(list).getAdapter().getCount());
        click(list, R.id.menu_search);
        // The read-state menu opens as a popup window whose content is a ListView, reached through
        // the application shadow's latest popup.
        pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 0);
        assertEquals(4, listView(list).getAdapter().getCount());
        click(list, R.id.menu_type);
        pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 2);
        assertEquals(1, listView(list).getAdapter().getCount());
        pick(listView(list), 0);
        // Picking the only remaining row opens its detail as the new top fragment.
        Fragment detail = top(main);
        assertEquals("1号低压配电柜温度达到52℃，请尽快处理。", text(detail, R.id.tv_content));
        // Opening the detail must store isread as "1" on push 4 in the backend state.
        assertEquals("1", find("pushes", "id", 4).getString("isread"));
        click(detail, R.id.btn_upload);
        // btn_upload on the detail screen starts BigImageActivity, and its url extra must end with
        // the alarm image path.
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("url").endsWith("/files/alarm_eq003.jpg"));
    }

    @Test
    public void aNotificationSetsTheBadgesAndOpeningItShowsTheThreadOrTheMessagesOfItsProject() {
        MainActivity main = signIn("zhangsan");
        // Signing in must register the user name as the JPush alias.
        assertEquals("zhangsan", JPushInterface.getAlias());
        // A received notification carrying a title and an alert is shown as the toast
        // "title:alert".
        Intent received = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.ALERT", "新回复");
        deliver(received.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "需求互动"));
        assertEquals("需求互动:新回复", toast());
        // A fresh GridView with a HomeAdapter over every HomeItem renders the home tiles, so their
        // badges can be read outside the main screen.
        GridView grid = new GridView(main);
        grid.setAdapter(new HomeAdapter(main, Arrays.asList(HomeItem.values())));
        assertEquals("2", tile(grid, "我的推送"));
        assertEquals("1", tile(grid, "我的任务"));
        // A chat notification for project P001 and task 1 must open the service-message thread of
        // that task.
        open(main, "{\"projectCode\":\"P001\",\"taskid\":1,\"type\":\"chat\"}");
        assertTrue(top(main) instanceof ServiceMessageFragment);
        assertEquals("1号冷水机组启动时报低压报警，如何处理？", text(top(main), R.id.tv_remark));
        // A PUSH_DATA_TYPE_A notification opens the push list and also makes its project the
        // user's selected one.
        open(main, "{\"projectCode\":\"P002\",\"type\":\"PUSH_DATA_TYPE_A\"}");
        assertTrue(top(main) instanceof MyPushFragment);
        assertEquals("P002", AppContext.getUser_2().getSelectPro().getCode());
    }

    @Test
    public void myQuestionsListsMineAndAskingOneWithAPhotoAddsItThere() throws Exception {
        MainActivity main = signIn("zhangsan");
        Fragment needs = drawer(main, R.id.nav_needs);
        assertTrue(needs instanceof MyNeedsFragment);
        // The list holds this user's questions: one before asking.
        assertEquals(1, listView(needs).getAdapter().getCount());
        click(needs, R.id.fab);
        Fragment add = top(main);
        ((EditText) view(add, R.id.et_title)).setText("冷却塔噪音大");
        ((EditText) view(add, R.id.et_remark)).setText("夜间噪音明显");
        // Row 1 of the type list must read 系统操作 and be stored as item "2".
        chooseType(main, add);
        assertEquals("系统操作", text(add, R.id.tv_type));
        click(add, R.id.iv_take_photo);
        takePhoto(main);
        send(add);
        assertTrue(top(main) instanceof MyNeedsFragment);
        assertEquals(2, listView(needs).getAdapter().getCount());
        // The new question gets id 4, after the three already in the stub state.
        JSONObject q = find("questions", "id", 4);
        assertEquals("冷却塔噪音大", q.getString("title"));
        assertEquals("2", q.getString("item"));
        assertTrue(q.getString("image").contains("/files/up"));
    }

    @Test
    public void aNewQuestionNeedsATitleAndAType() {
        MainActivity main = signIn("zhangsan");
        click(drawer(main, R.id.nav_needs), R.id.fab);
        Fragment add = top(main);
        // An empty form is refused on its title first. With a title but no type, the form is
        // refused on the type.
        send(add);
        assertEquals("标题不能为空", toast());
        ((EditText) view(add, R.id.et_title)).setText("冷却塔噪音大");
        send(add);
        assertEquals("类型不能为空", toast());
        // Neither refused send reaches the backend, so it still holds its 3 questions.
        assertEquals(3, BackendServer.state().getJSONArray("questions").size());
    }

    @Test
    public void answeringAQuestionAddsToTheThreadAndMarksItAnswered() {
        MainActivity main = signIn("zhangsan");
        Fragment answers = drawer(main, R.id.nav_answer);
        // Exactly one question is waiting for this user to answer.
        assertEquals(1, listView(answers).getAdapter().getCount());
        pick(listView(answers), 0);
        Fragment thread = top(main);
        assertEquals("巡检记录能否按月导出？", text(thread, R.id.tv_remark));
        ((EditText) view(thread, R.id.er_text)).setText("在巡检记录页按月筛选后导出。");
        // Sending appends the reply to the thread. The backend sets question 2 to status 1 and
        // stores the text as its first answer.
        click(thread, R.id.iv_send);
        assertEquals(1, listView(thread).getAdapter().getCount());
        JSONObject q = find("questions", "id", 2);
        assertEquals(1, q.getIntValue("status"));
        assertEquals("在巡检记录页按月筛选后导出。", q.getJSONArray("answers").getJSONObject(0).getString("content"));
    }

    @Test
    public void aReplyTheServerRefusesIsTakenOffTheThreadAgain() {
        MainActivity main = signIn("admin");
        pick(listView(drawer(main, R.id.nav_needs)), 0);
        Fragment thread = top(main);
        ((EditText) view(thread, R.id.er_text)).setText("再补充一点");
        click(thread, R.id.iv_send);
        // The server refuses the reply with its closed-question toast. The row added for it is
        // removed again, leaving one child, and question 3 keeps only its earlier answer.
        assertEquals("问题已关闭", toast());
        assertEquals(1, listView(thread).getChildCount());
        assertEquals(1, find("questions", "id", 3).getJSONArray("answers").size());
    }

    @Test
    public void technicalDocumentsListAndDownloadThePdf() throws Exception {
        MainActivity main = signIn("zhangsan");
        // ll_push_message on the home fragment opens the technical document list.
        click(top(main), R.id.ll_push_message);
        Fragment docs = top(main);
        assertTrue(docs instanceof TechnologyDocListFragment);
        assertEquals(2, listView(docs).getAdapter().getCount());
        ((EditText) view(docs, R.id.et_search)).setText("操作");
        Host.settle();
        assertEquals(1, listView(docs).getAdapter().getCount());
        pick(listView(docs), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("开始下载：冷水机组操作规程", toast());
        File file = completeDownload(main);
        // Fetching the file through the backend counts a download, bringing document 1's
        // downloadNum to 4.
        assertEquals(4, find("documents", "id", 1).getIntValue("downloadNum"));
        assertTrue(file.length() > 0);
    }

    @Test
    public void theImageViewerPagesThroughSeveralImagesAndClosesOnATap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigImageActivity.class);
        // Three URLs in one string, separated by ", ", must give a pager of 3 pages opened at
        // index 1, with the page indicator visible.
        intent.putExtra("url", "http://x/a.jpg, http://x/b.jpg, http://x/c.jpg").putExtra("index", 1);
        BigImageActivity viewer = Host.launch(BigImageActivity.class, intent);
        ViewPager pager = viewer.findViewById(R.id.vp_guidePages);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ll_page).getVisibility());
        // Tapping the image on a laid-out page must finish the viewer.
        pager.getChildAt(0).findViewById(R.id.pv_big_img).performClick();
        assertTrue(viewer.isFinishing());
    }

    /**
     * Assumes the fragment's list uses the id listview.
     */
    private static ListView listView(Fragment fragment) {
        return (ListView) view(fragment, R.id.listview);
    }

    /**
     * Builds the row view through the adapter so performItemClick has a view to pass, and uses the
     * position as the row id.
     */
    private static void pick(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle();
    }

    /**
     * Setting the class explicitly delivers the broadcast straight to JPushReceiver. Settling then
     * runs onReceive and anything it posts.
     */
    private static void deliver(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), JPushReceiver.class);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Host.settle();
    }

    /** Opens a notification with these extras; the receiver restarts MainActivity, which resumes on top. */
    private static void open(MainActivity main, String extra) {
        deliver(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        // The receiver starts MainActivity with a new intent rather than changing the running one.
        // That started intent must exist and target MainActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Replays on the running activity what the system does when it is brought back with a new
        // intent: pause, onNewIntent with the started intent, and resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, next);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Host.settle();
    }

    /** The badge of the home tile with this title, or "" when it is hidden. */
    private static String tile(GridView grid, String title) {
        // Renders each cell through the adapter and matches the text of home_tv. It returns null
        // when no tile has that title, which differs from "" for a hidden badge.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) cell.findViewById(R.id.home_tv)).getText().toString())) {
                TextView tip = cell.findViewById(R.id.civ_tip);
                return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
            }
        }
        return null;
    }

    private static void clickRowWith(RecyclerView rv, String text) {
        // Searches only rows already laid out as children, so a row outside the laid-out range is
        // not found and ends in the AssertionError.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                row.performClick();
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The camera writes a photo to the file it was given and returns, as the system would. */
    private static void chooseType(MainActivity main, Fragment add) {
        // Opens the type list and picks row 1, which the question test expects to read 系统操作.
        click(add, R.id.ll_type);
        pick(listView(top(main)), 1);
    }

    private static void send(Fragment add) {
        Toolbar toolbar = (Toolbar) view(add, R.id.toolbar);
        // Sending is the first item of the toolbar menu, and performIdentifierAction fires it as a
        // tap would.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Host.settle();
    }

    /** Does what the system's download service does with the last request: fetches it into its destination. */
    private static File completeDownload(Activity activity) throws Exception {
        // The shadow DownloadManager records requests but transfers nothing, so this replays the
        // newest request by hand.
        DownloadManager dm = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(new DownloadManager.Query());
        // Walks the whole cursor and keeps the last id. The value stays -1 if the query returns no
        // rows.
        long id = -1;
        while (cursor.moveToNext()) {
            id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
        // Copies the request's headers so the backend sees the same request the app built.
        for (Pair<String, String> header : shadowOf(request).getRequestHeaders()) {
            conn.setRequestProperty(header.first, header.second);
        }
        File file = new File(shadowOf(request).getDestination().getPath());
        // The destination folder may not exist yet.
        file.getParentFile().mkdirs();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // Marking the request successful lets any code that checks its status see the download as
        // finished.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        return file;
    }
}

/*
 * Robolectric tests of what is reached from the main screen's settings drawer item: signing out,
 * changing the password, the service hotline and light switch, the avatar upload, clearing the
 * cache, the version check, switching to another system, and the GPS service. Each test starts
 * with signIn from AppTestCase and drives the screens through the inherited view helpers. It then
 * checks two sides: the app (AppContext's user, started intents and services, toasts, views) and
 * the backend, either by reading or changing BackendServer.state(), reading user(...), or calling
 * its HTTP API directly. Host.settle follows actions whose queued work must finish before the next
 * assertion.
 */
package com.meldalix;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.meldalix.app.AppContext;
import com.meldalix.app.AppStart;
import com.meldalix.app.activity.LoginNewActivity;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.app.fragment.AboutFragment;
import com.meldalix.app.fragment.MyHomeFragment;
import com.meldalix.bdmap.LocationService;
import com.meldalix.emnu.HomeItem;
import com.meldalix.service.UserGpsService;
import com.meldalix.utils.SignUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.backend.BackendServer;
import stub.host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestCase {

    /** Confirms the alert on top (the loading dialogs have no buttons). */
    private static void positive() {
        // Scans from the end of the list, so the most recently shown dialog is tried first. The
        // isShowing check skips dialogs that are still listed but no longer on screen, and a
        // dialog without a button1 is passed over. If no dialog matches, nothing is clicked, but
        // Host.settle still runs.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View ok = shown.get(i).findViewById(android.R.id.button1);
            if (shown.get(i).isShowing() && ok != null) {
                ok.performClick();
                break;
            }
        }
        Host.settle();
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) view(f, id)).setText(text);
    }

    /**
     * getDeclaredField looks only at the class given, not its superclasses, so type must be the
     * class that declares the field; otherwise NoSuchFieldException is thrown.
     */
    private static Object field(Object o, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Gives 0 while the drawable is null or not a BitmapDrawable (for example before an image has
     * loaded), so callers can poll it until the expected size appears.
     */
    private static int width(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void logoutEndsTheTokenAndOpensTheLoginScreen() throws Exception {
        MainActivity main = signIn("zhangsan");
        // The token is saved before logout because logout empties it in AppContext (asserted
        // below), and the old value is still needed to ask the backend.
        String token = AppContext.getUser_2().getAccessToken();
        click(drawer(main, R.id.nav_setting), R.id.btn_logout);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppContext.getUser_2().getUserPass());
        assertEquals("", AppContext.getUser_2().getAccessToken());
        // Calls the auth endpoint directly with the pre-logout token. A 403 status in the body
        // shows that logout also ended the token on the server, not just locally; the body is
        // passed as the assertion message so a failure shows what came back.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(BackendServer.start() + "/api/auth/authForApp")
                .header("Authorization", "Bearer " + token).build()).execute().body().string();
        assertTrue(answer, answer.contains("\"statusCode\":403"));
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPassword() {
        MainActivity main = signIn("zhangsan");
        click(drawer(main, R.id.nav_setting), R.id.ll_change_pass);
        Fragment pass = top(main);
        // Each row is old password, new password, confirmation and the expected toast. The rows
        // are: an empty new password; a confirmation differing by one digit; a 6-character new
        // value ending in a space with a 5-character confirmation, which expects the length
        // message rather than the mismatch one; a new password equal to the old; and a wrong old
        // password with an otherwise valid pair.
        String[][] cases = {{"123456", "", "654321", "密码不能为空"}, {"123456", "654321", "654322", "两次输入的新密码不一致"},
                {"123456", "abc12 ", "abc12", "密码长度不能少于6位"}, {"123456", "123456", "123456", "新密码不能与原密码相同"},
                {"111111", "654321", "654321", "原密码错误"}};
        // The same fragment is reused for every row, since each rejection leaves the user on the
        // password screen.
        for (String[] c : cases) {
            type(pass, R.id.et_pass_old, c[0]);
            type(pass, R.id.et_pass_new, c[1]);
            type(pass, R.id.et_pass_sure, c[2]);
            click(pass, R.id.button);
            assertEquals(c[3], toast());
        }
        // After all five rejected attempts, the password stored for the user is still the original
        // 123456.
        assertEquals("123456", user("zhangsan").getString("password"));
    }

    @Test
    public void aNewPasswordSendsToLoginAndThenSignsIn() {
        MainActivity main = signIn("zhangsan");
        click(drawer(main, R.id.nav_setting), R.id.ll_change_pass);
        Fragment pass = top(main);
        type(pass, R.id.et_pass_old, "123456");
        type(pass, R.id.et_pass_new, "654321");
        type(pass, R.id.et_pass_sure, "654321");
        click(pass, R.id.button);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("654321", user("zhangsan").getString("password"));
        // Signing in again with the new password must lead through to the main screen, proving the
        // change took effect for login.
        assertTrue(Host.follow(typeLogin("zhangsan", "654321")) instanceof MainActivity);
    }

    @Test
    public void theHotlineIsSetThenDialledAndTheLightSwitchIsSaved() {
        MainActivity main = signIn("zhangsan");
        click(drawer(main, R.id.nav_setting), R.id.ll_change_phone);
        // The hotline screen's input uses the id et_pass_old, so the number is typed there.
        type(top(main), R.id.et_pass_old, "400-123-4567");
        click(top(main), R.id.button);
        assertEquals("400-123-4567", text(top(main), R.id.tv_phone));
        // One click on the light switch is expected to store isLight as 1 for the user, next to
        // the hotline saved under hotPhone.
        click(top(main), R.id.sb_light);
        assertEquals("400-123-4567", user("zhangsan").getString("hotPhone"));
        assertEquals(1, user("zhangsan").getIntValue("isLight"));

        // Nothing opens the tile grid once the home screen is up (nav_home pops to the root): open it as
        // ManagementFragment's menu_project would.
        main.nextFragment(new MyHomeFragment(), null);
        Host.settle();
        GridView grid = (GridView) view(top(main), R.id.gridview);
        // Builds each tile's view afresh (convertView null) and clicks the one whose item is
        // HomeItem.PHONE, so the test does not depend on the tile's position in the grid.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) == HomeItem.PHONE) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.home_linear).performClick();
            }
        }
        // The phone tile must open the dialler with the hotline saved above as a tel: URI, not
        // place the call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }

    /** In NATIVE graphics, the start command's mode, decoding the picture needs java.io opened (pom's argLine). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAvatarIsShrunkUploadedAndShownInTheHeader() throws Exception {
        MainActivity main = signIn("zhangsan");
        // A blank 1024×1024 JPEG is written where the album result will point.
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/big.jpg");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked file's bytes are kept so the test can later prove that shrinking wrote a new
        // image and left the chosen file as it was.
        byte[] chosen = Files.readAllBytes(picked.toPath());
        ImageView head = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.civ_headimg);
        head.performClick();
        android.support.v7.app.AlertDialog choose = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first entry of the chooser dialog is expected to start an activity for a result, the
        // album, whose answer is faked next.
        choose.getListView().performItemClick(null, 0, 0);
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        // Returns the picked file's URI as the album's result; settle then lets the shrinking and
        // upload finish.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.settle();
        assertArrayEquals(chosen, Files.readAllBytes(picked.toPath()));
        String url = user("zhangsan").getString("avatar");
        assertEquals(url, AppContext.getUser_2().getAvater());
        try (InputStream in = new URL(url).openStream()) {
            Bitmap sent = BitmapFactory.decodeStream(in);
            // The uploaded image must be 256×256, a quarter of the 1024-pixel source on each side.
            // It is fetched from the avatar URL that the backend and AppContext agree on.
            assertEquals(256, sent.getWidth());
            assertEquals(256, sent.getHeight());
        }
        // Picasso hands the picture over after a batch delay on the looper clock.
        for (int i = 0; i < 50 && width(head) != 256; i++) {
            Host.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The loop above gives up after 50 rounds, each of Host.sleep(100) and 300 ms on the
        // looper clock, so a header that never loads fails here instead of hanging the test.
        assertEquals(256, width(head));
    }

    @Test
    public void clearingTheCacheShowsItsNewSizeAndAboutShowsTheVersion() throws Exception {
        MainActivity main = signIn("zhangsan");
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "junk.bin"))) {
            // 3 × 1024 × 1024 bytes, enough for the size label to be given in MB.
            out.write(new byte[3 * 1024 * 1024]);
        }
        Fragment setting = drawer(main, R.id.nav_setting);
        // The label is passed as the message so a failure shows the size text actually shown.
        assertTrue(text(setting, R.id.tv_cache_size), text(setting, R.id.tv_cache_size).endsWith("MB"));
        click(setting, R.id.ll_clear_cache);
        positive();
        // After the confirm dialog is accepted through positive(), the same settings fragment must
        // show the emptied size as 0K.
        assertEquals("0K", text(setting, R.id.tv_cache_size));
        click(setting, R.id.btn_about);
        assertTrue(top(main) instanceof AboutFragment);
        assertEquals("当前版本：1.0", text(top(main), R.id.tv_version));
    }

    @Test
    public void aNewerVersionDownloadsAtStartOrAsksForTheSmsFromSettings() {
        JSONObject version = BackendServer.state().getJSONObject("version");
        // Raising versionCode in the backend before sign-in makes the check run at start see a
        // newer version.
        version.put("versionCode", 2);
        MainActivity main = signIn("zhangsan");
        // Two dialogs must be confirmed in turn before the download is queued.
        positive();
        positive();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request, for the URL the backend gives for the version.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(version.getString("url"), shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        // With isUninstallUpdate set to Y, the check started from settings takes another path:
        // after two confirmations it must record smsTime on the user instead of downloading.
        version.put("isUninstallUpdate", "Y");
        click(drawer(main, R.id.nav_setting), R.id.ll_check_version);
        positive();
        positive();
        assertTrue(user("zhangsan").containsKey("smsTime"));
    }

    @Test
    public void choosingAnotherSystemStartsItWithTheSignedCredentials() {
        signIn("zhangsan");
        // Adds a second system (id 7, secret s3cret) to the backend's list before AppStart runs,
        // so the chooser lists it after the one it already had.
        BackendServer.state().getJSONArray("otherSystems").add(JSON.parseObject("{id:7,name:'能源平台',"
                + "packages:'com.example.energy',url:'com.example.energy.MainActivity',secret:'s3cret'}"));
        Activity choose = Host.follow(Host.launch(AppStart.class, null));
        RecyclerView list = choose.findViewById(R.id.app_list);
        // Two rows: the existing system first, at position 0, and the added one at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("设施运维", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Only an ACTION_DOWN is sent to the second row, so this test relies on the row starting
        // the other app on touch down, without a full click.
        list.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent started = shadowOf(choose).getNextStartedActivity();
        assertEquals("com.example.energy.MainActivity", started.getComponent().getClassName());
        assertEquals("zhangsan", started.getStringExtra("USER_CODE"));
        // The credentials passed on are the signed-in user's code and the password used by signIn.
        assertEquals("123456", started.getStringExtra("USER_PASSWORD"));
        Map<String, String> map = new HashMap<>();
        // The signature is recomputed over exactly the three extras USER_CODE, USER_PASSWORD and
        // TIME with the system's secret; SIGN itself is left out of the map.
        for (String key : new String[]{"USER_CODE", "USER_PASSWORD", "TIME"}) {
            map.put(key, started.getStringExtra(key));
        }
        assertEquals(SignUtil.getSignature(map, "s3cret"), started.getStringExtra("SIGN"));
    }

    @Test
    public void theGpsServiceRunsTheLocationClientWhileItLives() throws Exception {
        MainActivity main = signIn("zhangsan");
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(UserGpsService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the same intent the main activity started it with and runs only
        // onCreate.
        ServiceController<UserGpsService> service = Robolectric.buildService(UserGpsService.class, started).create();
        // Reaches the LocationClient through two private fields: locationService in
        // UserGpsService, then client in LocationService.
        LocationClient client = (LocationClient) field(field(service.get(), UserGpsService.class, "locationService"), LocationService.class, "client");
        assertTrue(client.isStarted());
        service.destroy();
        // Destroying the service must stop the same client that create started.
        assertFalse(client.isStarted());
    }
}

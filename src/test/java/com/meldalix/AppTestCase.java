package com.meldalix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.gavin.xiong.BaseAppContext;
import com.gavin.xiong.utils.MediaUtil;
import com.meldalix.app.activity.LoginNewActivity;
import com.meldalix.app.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import stub.host.Host;

import static org.robolectric.Shadows.shadowOf;

/** Start-up and waiting shared by the tests: the backend stand-in, signing in, the screen on top. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startBackend() {
        Host.startBackend();
    }

    /**
     * Closes the screens (their reader and timer threads end) and takes the tags and the position away. The database and
     * FileProvider's cache of roots (one test's temp folders) are static: each test gets its own.
     */
    @After
    public void closeApp() throws Exception {
        Host.closeAll();
        System.clearProperty("meldalix.uhf.tags");
        System.clearProperty("meldalix.location.lat");
        System.clearProperty("meldalix.location.lng");
        BaseAppContext.dbUtils = null;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The network going down or up, told to the app by the system's connectivity broadcast. */
    protected static void network(boolean up) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.settle();
    }

    /** The app coming back to the front after another activity answered, as the system would. */
    protected static void returnTo(MainActivity main) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Host.settle();
    }

    /** The camera that the app started takes a picture into the file it named. */
    protected static void takePhoto(MainActivity main) throws IOException {
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(MediaUtil.getPathByUrl((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        returnTo(main);
    }

    /** Takes a picture with the camera from the screen's photo button. */
    protected static void takePhoto(MainActivity main, Fragment f) throws IOException {
        click(f, R.id.iv_take_photo);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        takePhoto(main);
    }

    protected LoginNewActivity typeLogin(String name, String pass) {
        LoginNewActivity login = Host.launch(LoginNewActivity.class, null);
        ((EditText) login.findViewById(R.id.et_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_pass)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        Host.settle();
        return login;
    }

    protected MainActivity signIn(String name) {
        return (MainActivity) Host.follow(typeLogin(name, "123456"));
    }

    /** Opens a drawer item as the user does and returns the screen it shows. */
    protected static Fragment drawer(MainActivity main, int item) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        Host.settle();
        return top(main);
    }

    /** The fragment the user sees: the last one added that is not hidden. */
    protected static Fragment top(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    protected static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    protected static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    protected static void click(Fragment fragment, int id) {
        view(fragment, id).performClick();
        Host.settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stand-in's row of the list whose key holds the value, or null. */
    protected static JSONObject find(String list, String key, Object value) {
        for (Object o : BackendServer.state().getJSONArray(list)) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    protected static JSONObject order(long id) {
        return find("orders", "id", id);
    }

    protected static JSONObject user(String code) {
        return find("users", "code", code);
    }
}

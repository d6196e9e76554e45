/*
 * Runs the app's main screen: a navigation drawer over a stack of fragments (the inherited `list`,
 * managed through replaceFragment, nextFragment and finishFragment). When online, initData checks
 * for a newer app version, registers the push alias, starts the GPS service and refreshes the
 * user's role from the server; getUserAuth then calls bindData, which picks the first fragment by
 * roleType. When offline, bindData runs at once from the cached user. On each resume, a pending
 * jump stored in the static Constants.General.MAIN_JUMP_TYPE is turned into a fragment push, and
 * the local cache size is checked against a server limit. Changing the avatar runs showDialog,
 * then onActivityResult, then uploadImage. Every fragment-stack change ends in
 * changeDrawerLockMode.
 */
package com.meldalix.app.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.Constants;
import com.meldalix.app.fragment.CheckOrderFragment;
import com.meldalix.app.fragment.HandleBYFragment;
import com.meldalix.app.fragment.InspectionItemFragment;
import com.meldalix.app.fragment.MyAnswerFragment;
import com.meldalix.app.fragment.MyDeviceReportFragment;
import com.meldalix.app.fragment.MyEnergyFragment;
import com.meldalix.app.fragment.MyGrabFragment;
import com.meldalix.app.fragment.MyHomeFragment;
import com.meldalix.app.fragment.MyNeedsFragment;
import com.meldalix.app.fragment.MyPushFragment;
import com.meldalix.app.fragment.MyRepairsFragment;
import com.meldalix.app.fragment.MySettingFragment;
import com.meldalix.app.fragment.MyTaskFragment;
import com.meldalix.app.fragment.MyWaitFragment;
import com.meldalix.app.fragment.OrderDetailsFragment;
import com.meldalix.app.fragment.OrderListFragment;
import com.meldalix.app.fragment.ServiceMessageFragment;
import com.meldalix.app.fragment.decision.DecisionFragment;
import com.meldalix.app.fragment.decision.OrderFragment;
import com.meldalix.emnu.DownManagerStatus;
import com.meldalix.emnu.OrderPageType;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.emnu.ServiceType;
import com.meldalix.model.Body.UpdateAvaterResultBody;
import com.meldalix.model.User;
import com.meldalix.model.VersionInfo;
import com.meldalix.service.CacheManager;
import com.meldalix.service.UserGpsService;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.CacheUtils;
import com.meldalix.utils.EnergrDeviceUtils;
import com.meldalix.utils.StringUtils;
import com.meldalix.utils.UserUtil;
import com.meldalix.utils.VersionHelper;
import com.gavin.xiong.Model.CameraVo;
import com.gavin.xiong.app.activity.FragmentHomeActivity;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.net.ObjectHttpResponseHandler;
import com.gavin.xiong.utils.DisplayUtils;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;
import com.gavin.xiong.utils.MediaUtil;
import com.gavin.xiong.utils.NetUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MainActivity extends FragmentHomeActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created lazily the first time the user confirms a download in showAlertDialog, then reused.
     */
    private DownloadManager downloadManager;
    private DrawerLayout drawer;
    private ImageView civ_headimg;
    private NavigationView navigationView;
    /**
     * Set to true just before the album or camera is launched. onActivityResult only handles a
     * result while this is true, and always clears it afterwards.
     */
    private boolean changingHeadimg;
    /**
     * Path and URI of the image to upload. The camera branch fills it at launch; the album branch
     * fills it when the result arrives.
     */
    private CameraVo cameraVo;
    private Bitmap bmp;
    private String permissionInfo;
    /**
     * Kept so onPause can close the cache-size warning opened by getMemoriesVal.
     */
    private AlertDialog storageDialog;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult only forwards to super
     * and does not act on it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    public MainActivity() {
        super(R.layout.activity_main);
    }

    @Override
    public void initViews() {
        // bindViews and bindData both use these two fields.
        drawer = (DrawerLayout) $(R.id.drawer_layout);
        navigationView = (NavigationView) $(R.id.nav_view);
    }

    @Override
    public void initData() {
        Constants.General.IS_MAINACTIVITY_ACTIVE = true;
        User acc = AppContext.getUser_2();

        // A user with no selectable project is sent to the login screen.
        if (BlankUtil.isBlank(AppContext.getUser_2().getSelcetProjectList())){
            JumpToActivity(LoginNewActivity.class);
        }

        initFragmentManager(R.id.content);
        // Online, bindData is not called here. It runs from getUserAuth's success callback, so the
        // first fragment uses the freshly fetched roleType. Offline, the cached roleType is used
        // directly.
        if (NetUtil.isNetworkConnected(this)) {
            checkVersion();
            getUserAuth();

            Set<String> tags = new HashSet<>();
            tags.add(acc.getAlias());
            JPushInterface.setAlias(this, 1, acc.getAlias());

            Intent startIntent = new Intent(this, UserGpsService.class);
            startService(startIntent);//启动gps
        } else {
            bindData();
        }

        getPersimmions();

        // Only users flagged offline-capable (value 1) are registered with CacheManager for
        // network status changes.
        if (acc.getIsOffLine() == 1) {
            CacheManager.addNetStatusChangeListener(this);
        }
    }

    private void bindData() {
        User user = AppContext.getUser_2();
        // A substring test: roleType "0,2" opens DecisionFragment, while "2,3" hides menu items 0,
        // 6 and 7 and opens OrderFragment. Any value containing the character 0, such as "10",
        // also counts as a match.
        if (user.getRoleType().contains("0")) {
            replaceFragment(new DecisionFragment());
        } else {
            if (!user.getRoleType().contains("0"))//不展示代办与重要提醒
            {
                navigationView.getMenu().getItem(0).setVisible(false);
                navigationView.getMenu().getItem(6).setVisible(false);
                navigationView.getMenu().getItem(7).setVisible(false);
            }
            replaceFragment(new OrderFragment());
        }
    }

    @TargetApi(19)
    @Override
    public void bindViews() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // A null tint list leaves the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer is 60% of the screen width, for example 648 px on a 1080 px wide screen.
        navigationView.getLayoutParams().width = (int) (DisplayUtils.getScreenWidth() * 0.6);

        civ_headimg = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.civ_headimg);
        AppContext.setAvatar(AppContext.getUser_2().getAvater(), civ_headimg);
        // Tapping the header avatar closes the drawer first, so the picker dialog is not shown
        // under it.
        civ_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                showDialog();
            }
        });

        TextView tv_name = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tv_name);
        tv_name.setText(AppContext.getUser_2().getUserName());

        View view = $(R.id.view_top);
        // From API 19, the top view is stretched to the status-bar height. Below that it is
        // removed.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            view.setVisibility(View.VISIBLE);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getStatusHeight()));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so the cache warning can reappear each time the screen
            // returns. onPause dismisses it.
            getMemoriesVal();
            JPushInterface.onResume(this);
            // 网络缓存推送跳转
            if (Constants.General.MAIN_JUMP_TYPE == -8L) {//订单任务点击
                Constants.General.MAIN_JUMP_TYPE = -1L;
                // When transToDetail is set, the opened order's push is marked as handled and its
                // status is rewritten: "1" becomes the HANDLE code and anything else the CHECK
                // code. Status and type then choose the screen.
                if (OrderListFragment.transToDetail) {
                    updateStatus(String.valueOf(OrderListFragment.openedOrder.getTaskId()));
                    if ("1".equals(OrderListFragment.openedOrder.getStatus())) {
                        OrderListFragment.openedOrder.setStatus(OrderStatus.HANDLE.code);
                    } else {
                        OrderListFragment.openedOrder.setStatus(OrderStatus.CHECK.code);
                    }

                    Bundle bundle = new Bundle();
                    ArrayList<Long> ids = new ArrayList<>();
                    ids.add(OrderListFragment.openedOrder.getTaskId());
                    bundle.putSerializable("distributeIds", ids);
                    bundle.putSerializable("order", OrderListFragment.openedOrder);
                    bundle.putSerializable("orderPageType", OrderPageType.TASK);
                    // Cleared before the fragment is pushed, so a later resume with the same jump
                    // value does not reopen the detail.
                    OrderListFragment.transToDetail = false;

                    if (OrderStatus.HANDLE.code.equals(OrderListFragment.openedOrder.getStatus())) {
                        if (OrderType.XJ.code.equals(OrderListFragment.openedOrder.getType())) {
                            nextFragment(new InspectionItemFragment(), bundle);
                        } else if (OrderType.BY.code.equals(OrderListFragment.openedOrder.getType())) {
                            nextFragment(new HandleBYFragment(), bundle);
                        } else {
                            // Handle-state orders that are neither XJ nor BY go to
                            // OrderDetailsFragment as type WX, with no distributeIds list.
                            Bundle bundle3 = new Bundle();
                            bundle3.putSerializable("order", OrderListFragment.openedOrder);
                            bundle3.putSerializable("orderType", OrderType.WX);
                            bundle3.putSerializable("orderPageType", OrderPageType.TASK);
                            nextFragment(new OrderDetailsFragment(), bundle3);
                        }
                    } else if (OrderStatus.CHECK.code.equals(OrderListFragment.openedOrder.getStatus())) {
                        nextFragment(new CheckOrderFragment(), bundle);
                    } else {
                        if (OrderType.XJ.code.equals(OrderListFragment.openedOrder.getType())) {
                            nextFragment(new InspectionItemFragment(), bundle);
                        } else {
                            nextFragment(new OrderDetailsFragment(), bundle);
                        }
                    }
                } else {
                    // Without a detail to open, the jump falls back to the task list.
                    nextFragment(new MyTaskFragment(), null);
                }
            }
            if (Constants.General.MAIN_JUMP_TYPE == -99L) {
                Constants.General.MAIN_JUMP_TYPE = -1L;
                // The service id is read from the static EnergrDeviceUtils.serviceId, which must
                // be set before MAIN_JUMP_TYPE is set to -99.
                updateStatus(String.valueOf(EnergrDeviceUtils.serviceId));
                Bundle bundle2 = new Bundle();
                bundle2.putLong("serviceId", EnergrDeviceUtils.serviceId);
                bundle2.putSerializable("serviceType", ServiceType.OWN);
                nextFragment(new ServiceMessageFragment(), bundle2);
            }
            if (Constants.General.MAIN_JUMP_TYPE == -9L) {
                Constants.General.MAIN_JUMP_TYPE = -1L;
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("push", EnergrDeviceUtils.push);
                nextFragment(new MyPushFragment(), bundle3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            JPushInterface.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the cache warning so it does not stay over the paused screen.
        if (storageDialog != null && storageDialog.isShowing()) {
            storageDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: a registered listener, then an open drawer, then
        // popping the fragment stack when it holds more than one entry. Otherwise the task moves
        // to the background instead of finishing this activity.
        if (getOnBackPressedListener() != null) {
            getOnBackPressedListener().onBackPressed();
        } else if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (list != null && list.size() > 1) {
            finishFragment();
        } else {
            moveTaskToBack(true);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_wait: {
                jumpFragment(new MyWaitFragment());
                break;
            }
            case R.id.nav_task: {
                jumpFragment(new MyTaskFragment());
                break;
            }
            case R.id.nav_grab: {
                jumpFragment(new MyGrabFragment());
                break;
            }
            case R.id.nav_repairs: {
                jumpFragment(new MyRepairsFragment());
                break;
            }
            case R.id.nav_needs: {
                jumpFragment(new MyNeedsFragment());
                break;
            }
            case R.id.nav_answer: {
                jumpFragment(new MyAnswerFragment());
                break;
            }
            case R.id.nav_energy: {
                jumpFragment(new MyEnergyFragment());
                break;
            }
            case R.id.nav_device: {
                jumpFragment(new MyDeviceReportFragment());
                break;
            }
            case R.id.nav_push: {
                jumpFragment(new MyPushFragment());
                break;
            }
            case R.id.nav_setting: {
                jumpFragment(new MySettingFragment());
                break;
            }
            case R.id.nav_home: {
                jumpFragment(new MyHomeFragment());
                break;
            }
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        // Index 0 opens the album with request code 111. Index 1 opens the camera with request
        // code 222.
        final String[] items = new String[]{"从相册中选择", "打开相机拍摄"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    changingHeadimg = true;
                    MediaUtil.searhcAlbum(MainActivity.this, 111);
                } else if (which == 1) {
                    changingHeadimg = true;
                    // The camera writes to a file under "meldalix/image/" named by the current
                    // time in milliseconds. The returned CameraVo keeps that path, because the
                    // camera result carries no data to read it from.
                    cameraVo = MediaUtil.useCameraForSeven(MainActivity.this, 222, "meldalix/image/", System.currentTimeMillis() + "");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Cancelled pickers, and results that arrive while no avatar
        // change is in progress, go to super.
        if (changingHeadimg && resultCode == -1) {
            if (requestCode == 111) {
                if (data != null) {
                    // Below API 24 the picker's URI is used as is. From 24 on, a FileProvider URI
                    // is built from the real path with the authority "<package>.provider".
                    if (Build.VERSION.SDK_INT < 24) {
                        cameraVo = new CameraVo(MediaUtil.getImageFileFromUri(this, data.getData()),data.getData());
                    } else {//7.0以上
                        if (cameraVo == null) {
                            cameraVo = new CameraVo();
                        }
                        cameraVo.setRealPath(MediaUtil.getImageFileFromUri(this, data.getData()));
                        cameraVo.setUri(FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", new File(cameraVo.getRealPath())));
                    }

                    MediaUtil.getSmallPicture(MediaUtil.getPathByUrl(cameraVo.getUri()), 256, 256);
                    uploadImage();
                }
            } else if (requestCode == 222) {
                // The camera branch uses the CameraVo stored when the camera was launched, not the
                // intent data.
                MediaUtil.getSmallPicture(MediaUtil.getPathByUrl(cameraVo.getUri()), 256, 256);
                uploadImage();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        changingHeadimg = false;
    }

    /**
     * Rebuilds the stack so the drawer choice sits directly above the root. An empty stack gets
     * MyHomeFragment as root, and the requested fragment is not shown. With only the root present,
     * a non-home choice is pushed on top. Otherwise every entry above index 0 is removed. For
     * example, [Root, Task, Detail] plus a Push choice gives [Root, Push], while a Home choice
     * leaves [Root] shown.
     */
    private void jumpFragment(XFragment newFragment) {
        if (list == null || list.isEmpty()) {
            replaceFragment(new MyHomeFragment());
        } else {
            if (list.size() == 1 && !(newFragment instanceof MyHomeFragment)) {
                nextFragment(list.get(list.size() - 1), newFragment, null);
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Removes from the top down, so the remaining indices stay valid while the loop
                // shrinks the list.
                for (int i = list.size() - 1; i > 0; --i) {
                    transaction.remove(list.get(i));
                    list.remove(i);
                }
                // For a home choice the new MyHomeFragment instance is discarded and the existing
                // root is shown instead. onResume is called by hand because show() alone does not
                // trigger it.
                if (newFragment instanceof MyHomeFragment) {
                    transaction.show(list.get(0)).commit();
                    list.get(0).onResume();
                } else {
                    // The added fragment is resumed by hand and then recorded in the list, so the
                    // list mirrors the committed transaction.
                    transaction.add(contentResId, newFragment).commit();
                    newFragment.onResume();
                    list.add(newFragment);
                }
            }
        }
        // Guarded because changeDrawerLockMode reads the last stack entry and would fail on an
        // empty list.
        if (list.size() > 0) {
            changeDrawerLockMode();
        }
    }

    @Override
    public void replaceFragment(XFragment newFragment) {
        super.replaceFragment(newFragment);
        // Each stack override calls super first, so the lock mode reflects the updated top
        // fragment.
        if (list.size() > 0) {
            changeDrawerLockMode();
        }
    }

    @Override
    public void nextFragment(XFragment newFragment, Bundle bundle) {
        super.nextFragment(newFragment, bundle);
        if (list.size() > 0) {
            changeDrawerLockMode();
        }
    }

    @Override
    public void nextFragment(XFragment oldFragment, XFragment newFragment, Bundle bundle) {
        super.nextFragment(oldFragment, newFragment, bundle);
        if (list.size() > 0) {
            changeDrawerLockMode();
        }
    }

    @Override
    public void finishFragment() {
        super.finishFragment();
        if (list.size() > 0) {
            changeDrawerLockMode();
        }
    }

    @Override
    public void finishFragment(XFragment fragment) {
        super.finishFragment(fragment);
        if (list.size() > 0) {
            changeDrawerLockMode();
        }
    }

    /**
     * The drawer is locked closed while MyHomeFragment is on top, and can be opened over any other
     * fragment, including the DecisionFragment or OrderFragment roots set by bindData.
     */
    private void changeDrawerLockMode() {
        if (list.get(list.size() - 1) instanceof MyHomeFragment) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Sends the picked image as the multipart form field "avater", using the file's own name. On a
     * 200 with a body, the returned URL is stored on the cached user, saved, and loaded into the
     * header image. Any other response just closes the loading dialog.
     */
    private void uploadImage() {
        showLoadingDialog("");
        File file = new File(cameraVo.getRealPath());
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avater", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        HttpHelper.getHelper().post("/api/user/avater/update", AppContext.getHeader(), requestBody, new ObjectHttpResponseHandler() {
            @Override
            public void onSuccess(ApiResult result) {
                dismissLoadingDialog();
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    showToast("头像上传成功");
                    UpdateAvaterResultBody body = JsonUtil.convertJsonToObject(result.getResult(), UpdateAvaterResultBody.class);

                    User user = AppContext.getUser_2();
                    user.setAvater(body.getUrl());
                    AppContext.saveUser(user);
                    AppContext.setImage(body.getUrl(), civ_headimg);
                }
            }

            @Override
            public void onFailed(int status) {
                dismissLoadingDialog();
                showToast(R.string.toast_do_faild);
            }
        });
    }

    private void checkVersion() {
        // A dialog is offered only when the server's versionCode is positive and higher than the
        // installed one. For example, server 42 against installed 41 shows it, while 41 or 0 do
        // nothing.
        HttpHelper.getHelper().get("/api/application/getNewApplication/meldalix/android", AppContext.getHeader(), new MeldalixHttpResponseHandler(this) {
            @Override
            public void onSuccess(ApiResult result) {
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    VersionInfo appInfo = JsonUtil.convertJsonToObject(result.getResult(), VersionInfo.class);
                    if (appInfo != null && appInfo.getVersionCode() > 0) {
                        if (appInfo.getVersionCode() > VersionHelper.getVersionCode(MainActivity.this)) {
                            showAlertDialog(appInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int status) {
                dismissLoadingDialog();
            }
        });
    }

    private void showAlertDialog(final VersionInfo appInfo) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("发现新版本");
        builder.setMessage("是否立即下载");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //卸载更新
                if (StringUtils.notEmpty(appInfo.getIsUninstallUpdate()) && appInfo.getIsUninstallUpdate().toUpperCase().equals("Y")) {
                    AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                    b.setTitle("提示");
                    b.setMessage("安装新版本需要卸载当前版本再进行安装！");
                    b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HttpHelper.getHelper().get("/api/sms/updateAppSms",
                                    AppContext.getHeader(),
                                    new ObjectHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(ApiResult result) {
                                            L.i("发送短信成功");
                                        }

                                        @Override
                                        public void onFailed(int status) {
                                            L.e("发送短信失败");
                                        }
                                    }
                            );
                        }
                    });
                    android.app.AlertDialog d = b.create();
                    d.show();
                } else {//下载新版本
                    final String path = appInfo.getUrl();
                    if (BlankUtil.isBlank(downloadManager))
                        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    //查询下载记录
                    String status = VersionHelper.queryStatus(MainActivity.this, downloadManager);
                    // When the download manager already reports a running, pending, paused or
                    // finished download, no new download is queued.
                    if (DownManagerStatus.STATUS_RUNNING.code.equals(status) || DownManagerStatus.STATUS_SUCCESSFUL.code.equals(status) || DownManagerStatus.STATUS_PENDING.code.equals(status) || DownManagerStatus.STATUS_PAUSED.code.equals(status)) {
                        android.support.v7.app.AlertDialog dialog2 = builder.show();
                        dialog2.dismiss();
                    } else {
                        NetUtil.getInstance();
                        // 0 表示移动网络
                        if (NetUtil.getNetworkType(MainActivity.this) == 0) {
                            L.i("当前网络处于移动网络状态");
                            AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                            b.setTitle("提示");
                            b.setMessage("当前处于移动网络下，是否继续下载？");
                            b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    VersionHelper.downloadApk(MainActivity.this, path, "meldalix-" + appInfo.getVersionName() + ".apk", downloadManager);
                                }
                            });
                            b.setNegativeButton("取消", null);
                            android.app.AlertDialog d = b.create();
                            d.show();
                        } else {
                            //文件下载
                            L.i("当前网络处于wifi状态");
                            VersionHelper.downloadApk(MainActivity.this, path, "meldalix-" + appInfo.getVersionName() + ".apk", downloadManager);
                        }
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * 更新推送状态
     *
     * @param taskid
     */
    private void updateStatus(String taskid) {
        HttpHelper.getHelper().get(String.format("/api/push/updateStatus/%s", taskid),
                AppContext.getHeader(),
                new ObjectHttpResponseHandler() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // Only a 403 reacts, by sending the user to the login screen. Other
                        // statuses and network failures are ignored.
                        if (result.getStatusCode() != 200 && 403 == result.getStatusCode()) {
                            JumpToActivity(LoginNewActivity.class);
                        }
                    }

                    @Override
                    public void onFailed(int status) {

                    }
                }
        );
    }

    /**
     * 获取提醒大小
     */
    public void getMemoriesVal() {
        HttpHelper.getHelper().get("/api/user/getMemoriesVal/" + UserUtil.getUserId(),
                AppContext.getHeader(),
                new ObjectHttpResponseHandler() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // The server returns the limit in MB as text, and getTotalCacheSize also
                        // reports MB. A limit of "100" against a cache of 120.53 shows the
                        // warning. A cache size of -1 means it could not be measured, so no
                        // warning is shown.
                        if (StringUtils.notEmpty(result.getResult())) {
                            L.i("限制大小：" + Float.valueOf(result.getResult()) + ",  当前大小：" + getTotalCacheSize());
                            if (getTotalCacheSize() != -1.0f && Float.valueOf(result.getResult()) <= getTotalCacheSize()) {
                                AlertDialog.Builder builer = new AlertDialog.Builder(MainActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                                builer.setTitle("友情提示");
                                builer.setMessage("本地缓存已超过" + result.getResult() + "Mb,请及时清理缓存文件");
                                builer.setPositiveButton("确定", null);
                                // A new dialog replaces the field each time, so onPause can only
                                // dismiss the most recently created one.
                                storageDialog = builer.create();
                                if (!storageDialog.isShowing()) {
                                    storageDialog.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        L.e("获取提醒大小失败");
                    }
                }
        );
    }

    /**
     * 获取储存空间的可用大小
     *
     * @return 字节数
     */
    @SuppressWarnings("unused")
    private long getAvailableStorage() {

        String storageDirectory = null;
        storageDirectory = Environment.getExternalStorageDirectory().toString();
        long result = 0;
        try {
            StatFs stat = new StatFs(storageDirectory);
            // Both factors are widened to long before multiplying. For example, 3,000,000 blocks
            // of 4096 bytes is 12,288,000,000 bytes, which is past the int range. A
            // RuntimeException from StatFs yields 0.
            result = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize());
            return result;
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /**
     * 获取应用的缓存大小
     *
     * @return
     */
    private float getTotalCacheSize() {
        float temp = -1;
        try {
            // The total adds the app's image folder on external storage and the internal cache
            // directory. When external storage is mounted, it also adds the external cache and
            // external files directories.
            long imageCacheSize = CacheUtils.getFolderSize(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/meldalix/image/"));
            long cacheSize = CacheUtils.getFolderSize(getCacheDir());
            // 判断用户是否安装了SD卡或者SD卡是否存在
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheSize += CacheUtils.getFolderSize(getExternalCacheDir());
                cacheSize += CacheUtils.getFolderSize(getExternalFilesDir(null));
            }
            long totalSize = cacheSize + imageCacheSize;
            // Bytes are converted to MB and rounded half-up to two decimals, for example 5,767,168
            // bytes becomes 5.50. Going through Double.toString keeps BigDecimal from carrying
            // binary fraction digits. Any exception returns -1.
            BigDecimal b = new BigDecimal(Double.toString(totalSize / (1024.0 * 1024)));
            temp = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
            temp = -1;
        }
        return temp;
    }

    /**
     * 权限
     */
    @TargetApi(23)
    private void getPersimmions() {
        // Only API 23 and later ask at runtime. Every missing permission goes into one list, so
        // the user sees a single request.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取权限
     */
    private void getUserAuth() {
        // On success, isManager and roleType from the response map are copied onto the cached user
        // and saved. bindData then builds the first fragment from that role. A 403 sends the user
        // to login. A network failure only closes the loading dialog and shows a toast, leaving no
        // fragment bound.
        HttpHelper.getHelper().get("/api/auth/authForApp", AppContext.getHeader(), new MeldalixHttpResponseHandler(this) {
            @Override
            public void onSuccess(ApiResult result) {
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    User acc = AppContext.getUser_2();
                    Map<String, Object> map = JsonUtil.convertJsonToObject(result.getResult(), Map.class);
                    acc.setManager((Boolean) map.get("isManager"));
                    acc.setRoleType((String) map.get("roleType"));
                    AppContext.saveUser(acc);
                    bindData();
                } else {
                    showToast(result.getMessage());
                    if (403 == result.getStatusCode()) {
                        JumpToActivity(LoginNewActivity.class);
                    }
                }
            }

            @Override
            public void onFailed(int status) {
                dismissLoadingDialog();
                showToast("登录失败");
            }
        });
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

        }

    };
}

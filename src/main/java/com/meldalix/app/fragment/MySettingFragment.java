/*
 * Settings screen for the logged-in user: it shows the name, phone, app version and cache size,
 * and turns switch, row and button events into server calls, local database work and screen
 * changes. bindViews reads the views from initViews and the user from initData, so both must have
 * run first. The inspection offline switch downloads or wipes cached inspection tables through
 * CacheManager and clearSqlite, with the isflag field shared with showAlertOnlineDialog and
 * showAlertEqDialog. Version checking runs from checkVersion into showAlertDialog, and logout
 * clears local credentials before it leaves for the login screen.
 */
package com.meldalix.app.fragment;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.activity.LoginNewActivity;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.model.Body.AddOrderBody;
import com.meldalix.model.Body.OffLineOder;
import com.meldalix.model.Body.UserSettingBody;
import com.meldalix.model.EqContent;
import com.meldalix.model.InspectionDetails;
import com.meldalix.model.InspectionItemDetail;
import com.meldalix.model.InspectionPrc;
import com.meldalix.model.MaintenanceContent;
import com.meldalix.model.MaintenanceContentEQ;
import com.meldalix.model.Material;
import com.meldalix.model.OffLineConfig;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.RouteObject;
import com.meldalix.model.User;
import com.meldalix.model.VersionInfo;
import com.meldalix.model.equipment.EquipmentForAppVo;
import com.meldalix.model.equipment.EquipmentSpParam;
import com.meldalix.model.equipment.LastOrderDetailVo;
import com.meldalix.service.CacheManager;
import com.meldalix.utils.CacheUtils;
import com.meldalix.utils.NetWorkUtils;
import com.meldalix.utils.PreferencesUtils;
import com.meldalix.utils.StringUtils;
import com.meldalix.utils.VersionHelper;
import com.meldalix.utils.ZipStrUtil;
import com.gavin.xiong.AppManager;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.net.ObjectHttpResponseHandler;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;
import com.gavin.xiong.utils.NetUtil;
import com.gavin.xiong.widget.ksw.SwitchButton;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.List;

/**
 * 设置界面
 *
 */
public class MySettingFragment extends XFragment implements View.OnClickListener {
    private TextView app_title;
    private Toolbar toolbar;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_version;
    private SwitchButton sb_light;
    private SwitchButton sb_offline;
    private SwitchButton eq_offline;
    /**
     * Copy of the current user, loaded in initData and again when the fragment is shown. The
     * listeners change this object and save it through AppContext.saveUser.
     */
    private User user;
    /**
     * Image cache folder, assigned in bindViews. clear and getTotalCacheSize both read it, so it
     * is null until bindViews has run.
     */
    private File imageFile;
    /**
     * True means the next switch-on of sb_offline may start a download and wipe. It is set false
     * after that work starts, and back to true when offline data is discarded or equipment data is
     * reloaded. The upload button in showAlertOnlineDialog sets it false before re-checking the
     * switch, so the re-check keeps the cached data.
     */
    private boolean isflag = true;//避免离线开关多次触发离线数据的下载与清理
    private TextView tvCacheSize;

 public MySettingFragment() {
        // Hands the settings layout id to XFragment. initViews looks up every view in that layout.
        super(R.layout.fragment_setting);

    }

    @Override
    public void initViews() {
        // Caches each view reference. bindViews later uses all of them without null checks.
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        tv_name=$(R.id.tv_name);
        tv_phone=$(R.id.tv_phone);
        tv_version=$(R.id.tv_version);
        sb_light=$(R.id.sb_light);
        sb_offline=$(R.id.sb_offline);
        eq_offline=$(R.id.eq_offline);
        tvCacheSize = $(R.id.tv_cache_size);
    }

    @Override
    public void initData() {
        // bindViews reads the name, phone and flags from this object, so a null user here fails
        // there.
        this.user = AppContext.getUser_2();
    }

    @Override
    public void bindViews() {
        // Absolute path under the external storage root. deleteDir removes this folder itself, not
        // only its contents, when the cache is cleared.
        imageFile=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/meldalix/image/");
        try{
            // getTotalCacheSize returns null if any size lookup throws. In that case the label
            // keeps the text from the layout.
            if(StringUtils.notEmpty(getTotalCacheSize())){
                tvCacheSize.setText(getTotalCacheSize());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        app_title.setText(R.string.my_setting);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        tv_name.setText(user.getUserName());
        tv_phone.setText(user.getHotPhone());
        // Both switches take their state from stored flags, where 1 means on. No listener is
        // attached yet, so these calls do not send a server update or start a download.
        sb_light.setChecked(user.getIsLight()==1);
        sb_offline.setChecked(user.getIsOffLine()==1);
        sb_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The body carries the current phone along with the new light flag. changeSetting
                // copies both into the user only after the server answers 200.
                UserSettingBody body=new UserSettingBody();
                body.setHotPhone(user.getHotPhone());
                body.setIsLight(isChecked?1:0);
                changeSetting(body);
            }
        });

        //设备设施离线数据开关
        eq_offline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching on is handled here. The cancel button in showAlertEqDialog turns
                // the switch off again, which reaches this listener with false and does nothing.
                if(isChecked){
                    showAlertEqDialog();
                }
            }
        });
        //巡检数据离线开关
        sb_offline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    // When the upload button in showAlertOnlineDialog re-checks the switch, isflag
                    // is already false, so this block is skipped and the pending local data
                    // survives.
                    if(isflag){
                        // Any one of the three connectivity checks is enough to start the daily
                        // route download. With none of them true, only a toast is shown.
                        if (NetWorkUtils.isWifiConnected(mA) || NetWorkUtils.isNetworkConnected(mA) || NetWorkUtils.isMobileConnected(mA)) {//判断是否连接Wifi或网络
                            CacheManager.queryAllPlanRoutByDay(mActivity);
                        }else {
                            mA.showToast("无网络，不能下载离线工单数据！");
                        }
                        // The cached inspection tables are wiped whether or not a download was
                        // started. A network-status listener is then registered on the activity,
                        // and isflag stops a second switch-on from repeating this work.
                        clearSqlite();
                        CacheManager.addNetStatusChangeListener(mA);//添加网络状态变化的监听
                        isflag=false;
                    }
                }else{
                    // bl turns true on the first kind of pending offline work found: any
                    // AddOrderBody row, any OffLineOder with CHECK status, or any
                    // InspectionDetails marked ready. Later queries run only while bl is still
                    // false. A DbException keeps whatever was found so far, so a failed first
                    // query counts as nothing pending.
                    boolean bl = false;
                    try {
                        List<AddOrderBody> addOrderBodyList = AppContext.dbUtils.findAll(AddOrderBody.class);
                        if(addOrderBodyList!=null&&addOrderBodyList.size()>0){
                            bl = true;
                        }
                        if(!bl){
                            List<OffLineOder> npList = AppContext.dbUtils.findAll(Selector.from(OffLineOder.class).where("status","=", OrderStatus.CHECK.code));
                            if(npList!=null&&npList.size()>0){
                                bl = true;
                            }
                        }

                        if(!bl){
                            List<InspectionDetails> inspectionDetailsList = AppContext.dbUtils.findAll(Selector.from(InspectionDetails.class).where("ready","=",true));
                            if(inspectionDetailsList!=null&&inspectionDetailsList.size()>0){
                                bl = true;
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // With pending work the user chooses between uploading and discarding. With
                    // none, the flag is reset, the tables are wiped and the network listener is
                    // removed at once.
                    if(bl){
                        showAlertOnlineDialog();
                    }else{
                        isflag=true;
                        clearSqlite();
                        CacheManager.removeNetStatusChangeListener(mA);//移除联网状态变化的监听
                    }
                }
                // Runs on both branches before the user answers any dialog, so the offline flag is
                // saved as soon as the switch moves. The JSON snapshot under "down_user_info" is
                // taken after saveUser while the switch is on, and set to null while it is off.
                user.setIsOffLine(isChecked?1:0);
                AppContext.saveUser(user);
                if(isChecked){
                    PreferencesUtils.putString(mA, "down_user_info", JsonUtil.convertObjectToJson(AppContext.getUser_2()));
                }else{
                    PreferencesUtils.putString(mA, "down_user_info", null);
                }
            }
        });
        $(R.id.ll_change_pass).setOnClickListener(this);
        $(R.id.ll_change_phone).setOnClickListener(this);
        $(R.id.ll_check_version).setOnClickListener(this);
        $(R.id.btn_about).setOnClickListener(this);
        $(R.id.btn_off_xj).setOnClickListener(this);
        $(R.id.btn_logout).setOnClickListener(this);
        $(R.id.ll_clear_cache).setOnClickListener(this);
        //离线设备设施数据下载
        $(R.id.ll_eq_list).setOnClickListener(this);
        // 消息推送
        $(R.id.ll_push).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id not listed here does nothing.
        switch (v.getId()){
            case R.id.ll_change_pass:
                mA.nextFragment(new UpdatePassFragment(), null);
                break;
            case R.id.ll_push:
                mA.nextFragment(new MyPushFragment(), null);
                break;
            case R.id.ll_change_phone:
                mA.nextFragment(new UpdatePhoneFragment(), null);
                break;
            //故障设备离线数据下载
            case R.id.ll_eq_list:
                downConfig();
                break;
            case R.id.ll_check_version:
                checkVersion();
                break;
            case R.id.ll_clear_cache:
                clear();
                break;
            case R.id.btn_about:
                mA.nextFragment(new AboutFragment(), null);
                break;
            case R.id.btn_off_xj:
                // Manual upload only starts when isNetworkConnected is true. Otherwise the tap
                // does nothing.
                if (NetWorkUtils.isNetworkConnected(mA)) {
                    CacheManager.commitData(mA);
                }
                break;
            case R.id.btn_logout:
                // Login state, password and token are cleared and saved before the logout request,
                // whose result is ignored. After that the host activity finishes, the login screen
                // opens, MainActivity is finished and the offline snapshot is removed.
                User user=AppContext.getUser_2();
                user.setLogined(false);
                user.setUserPass("");
                user.setAccessToken("");
                AppContext.saveUser(user);
                logout();
                mA.finish();
                mActivity.JumpToActivity(LoginNewActivity.class);
                AppManager.getAppManager().finishActivity(MainActivity.class);
                PreferencesUtils.putString(mA, "down_user_info", null);
                break;
        }
    }

    private void clear() {
        // Nothing is deleted until the user confirms. Cancelling only closes the dialog.
        AlertDialog.Builder builer = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT) ;
        builer.setTitle("提示");
        builer.setMessage("是否清除缓存？");
        builer.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The image folder is removed along with its contents, then CacheUtils clears the
                // app caches. The size label is recomputed afterwards and keeps its old text if
                // the new size comes back null or empty.
                deleteDir(imageFile);
                CacheUtils.clearAllCache(mActivity);
                try{
                    if(StringUtils.notEmpty(getTotalCacheSize())){
                        tvCacheSize.setText(getTotalCacheSize());
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        builer.setNegativeButton("取消", null);
        AlertDialog dialog = builer.create();
        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible again, the user is reloaded so a phone number
        // changed on another screen shows here.
        super.onHiddenChanged(hidden);
        if(!hidden){
            this.user = AppContext.getUser_2();
            tv_phone.setText(user.getHotPhone());
        }
    }

    /**
     * 删除图片缓存
     */
    private boolean deleteDir(File dir) {
        // Removes entries depth-first, because File.delete fails on a non-empty directory.
        // Example: image/a.jpg and image/sub/b.jpg are deleted in the order a.jpg, sub/b.jpg, sub,
        // image. A plain file skips the loop. The first failed child stops the walk and returns
        // false, leaving the remaining entries in place.
        if (dir!=null&&dir.isDirectory() && dir.list()!=null) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    private void changeSetting(final UserSettingBody body){
        // Posts the new settings. On status 200 the light flag and phone from the body are copied
        // into the cached user and saved. Any other status shows the server message, and a
        // transport failure shows a toast; in both error cases the switch stays where the user
        // moved it.
        HttpHelper.getHelper().post("/api/user/update/app", AppContext.getHeader(), body, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                if(result.getStatusCode()==200){
                    user.setIsLight(body.getIsLight());
                    user.setHotPhone(body.getHotPhone());
                    AppContext.saveUser(user);
                }else{
                    mActivity.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.showToast(R.string.toast_login_pass_change_faild);
            }
        });
    }

    private void checkVersion(){
        // The loading dialog opened here is dismissed in both the success and failure callbacks.
        mA.showLoadingDialog("");
        HttpHelper.getHelper().get("/api/application/getNewApplication/meldalix/android", AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if(result.getStatusCode()==200&&result.getResult()!=null){
                    VersionInfo appInfo= JsonUtil.convertJsonToObject(result.getResult(), VersionInfo.class);
                    if(appInfo!=null){
                        // An update is offered only when the server's versionCode is positive and
                        // above the installed one. Example: server 35 against installed 34 opens
                        // the dialog, while 34 or 0 gives the up-to-date toast. The label shows
                        // the server's version name in both cases.
                        if(appInfo.getVersionCode()>0&&appInfo.getVersionCode() > VersionHelper.getVersionCode(mA)){
                            tv_version.setText(appInfo.getVersionName());
                            showAlertDialog(appInfo);
                        }else{
                            tv_version.setText(appInfo.getVersionName());
                            mA.showToast("当前已是最新版本");
                        }
                    }else{
                        mA.showToast(result.getMessage());
                    }
                }else{
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mA.dismissLoadingDialog();
                mA.showToast(R.string.toast_get_faild);
            }
        });
    }

    private void showAlertDialog( final VersionInfo appInfo) {
        // Offers the download. Cancel calls onBackPressed on the host activity, which leaves the
        // settings screen as well as closing the dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mA);
        builder.setTitle("发现新版本");
        builder.setMessage("是否立即下载");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mA.onBackPressed();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // An uninstall flag of "y" or "Y" blocks the download. The notice's confirm button
                // only sends a server SMS request, whose result is just logged, and the method
                // returns without downloading.
                if(StringUtils.notEmpty(appInfo.getIsUninstallUpdate()) && (appInfo.getIsUninstallUpdate().equals("y") || appInfo.getIsUninstallUpdate().equals("Y"))){
                    //提醒用户需要卸载后再安装
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity() , AlertDialog.THEME_HOLO_LIGHT);
                    b.setTitle("提示");
                    b.setMessage("安装新版本需要卸载当前版本再进行安装！");
                    b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //发送后台短信，用于提示运营人员通知用户
                            HttpHelper.getHelper().get("/api/sms/updateAppSms", AppContext.getHeader(), new ObjectHttpResponseHandler() {
                                @Override
                                public void onSuccess(ApiResult result) {
                                    L.i("发送短信成功");
                                }

                                @Override
                                public void onFailed(int status) {
                                    L.e("发送短信失败");
                                }
                            });
                        }
                    });
                    AlertDialog d = b.create();
                    d.show();
                    return;
                }
                    String path = appInfo.getUrl();
                    // 根据当前网络状态判断用户的下载状态
                    // 如果当前是处于WIFI状态则直接进行下载
                    // 如果是处于移动网络则需要提示用户是否继续进行下载
                    if (NetUtil.getInstance().getNetworkType(getActivity()) == 0) {
                        L.i("当前网络处于移动网络状态");
                        AlertDialog.Builder b = new AlertDialog.Builder(getActivity() , AlertDialog.THEME_HOLO_LIGHT);
                        b.setTitle("提示");
                        b.setMessage("当前处于移动网络下，是否继续下载？");
                        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadManager downloadManager = (DownloadManager)mA.getSystemService(mA.DOWNLOAD_SERVICE);
                                // The file name is a fixed prefix plus the server's version name
                                // and ".apk". The DownloadManager service is passed to
                                // VersionHelper, which handles the enqueueing.
                                VersionHelper.downloadApk(mA, path, "meldalix-"+appInfo.getVersionName()+".apk", downloadManager);
                            }
                        });
                        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog d = b.create();
                        d.show();
                    } else {
                        L.i("当前网络处于wifi状态");
                        DownloadManager downloadManager = (DownloadManager)mA.getSystemService(mA.DOWNLOAD_SERVICE);
                        VersionHelper.downloadApk(mA, path, "meldalix-"+appInfo.getVersionName()+".apk", downloadManager);
                    }
            }
        });
        builder.show();
    }

    private void logout(){
        // Fire-and-forget request: both callbacks are empty, so a failed logout is not reported
        // and does not stop the local logout.
        HttpHelper.getHelper().get("/api/auth/logout", AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
            }

            @Override
            public void onFailed(int status) {
            }
        });
    }

    //关闭离线开关时，若还有离线数据未上传，提示用户上传或丢弃
    private void showAlertOnlineDialog(){
        // Shown only when unsent offline data exists while switching off. By then the listener has
        // already saved the offline flag as 0.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mA);
        builder.setTitle("警告！");
        builder.setMessage("还有离线数据未上传，点击‘确定’将导致此离线数据丢失，点击‘上传’将手动上传离线数据？");
        builder.setNegativeButton("上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isflag is set false first so that the setChecked(true) below runs the listener's
                // on-branch without a new download or wipe. That run saves the offline flag as 1
                // again and rewrites the snapshot. Upload then starts only if isNetworkConnected
                // is true.
                isflag=false;
                sb_offline.setChecked(true);
                if(NetWorkUtils.isNetworkConnected(mA)){
                    CacheManager.commitData(mA);
                }
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discarding resets isflag so a later switch-on downloads again, wipes the unsent
                // data and removes the network listener.
                isflag = true;
                clearSqlite();
                CacheManager.removeNetStatusChangeListener(mA);//移除联网状态变化的监听
            }
        });
        builder.show();
    }


    /**
     * 清空缓存
     */
    private void clearSqlite(){
        // Deletes nine inspection-related tables in this order. A DbException stops at the failing
        // table and leaves the later ones intact. The equipment tables and OffLineConfig are not
        // touched.
        try {
            AppContext.dbUtils.deleteAll(InspectionDetails.class);
            AppContext.dbUtils.deleteAll(RouteObject.class);
            AppContext.dbUtils.deleteAll(EqContent.class);
            AppContext.dbUtils.deleteAll(AddOrderBody.class);
            AppContext.dbUtils.deleteAll(InspectionItemDetail.class);
            AppContext.dbUtils.deleteAll(Material.class);
            AppContext.dbUtils.deleteAll(MaintenanceContent.class);
            AppContext.dbUtils.deleteAll(OffLineOder.class);
            AppContext.dbUtils.deleteAll(ProjectTree.class);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void showAlertEqDialog(){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mA);
        builder.setTitle("警告！");
        // The message depends on whether equipment data is already stored locally: an existing
        // copy is described as being replaced, otherwise the long download is warned about.
        if(CacheManager.isExistEquipmentForApp()){
            builder.setMessage("本地已经保存有设备信息。请确认是否删除在需要更新下载？");
        }else{
            builder.setMessage("打开开关，将下载设备信息到本地，此过程耗时比较长，建议在WIFI环境下下载，以免产生流量费用。请确认是否需要下载？");
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Turning the switch off here reaches the eq_offline listener with false, which
                // ignores it.
                eq_offline.setChecked(false);
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears five equipment tables and then starts
                // CacheManager.queryAllEqInfo. The switch stays on afterwards. A DbException
                // during the deletes is printed and the download still starts.
                isflag = true;
                //删除缓存
                try {
                    AppContext.dbUtils.deleteAll(EquipmentForAppVo.class);
                    AppContext.dbUtils.deleteAll(LastOrderDetailVo.class);
                    AppContext.dbUtils.deleteAll(InspectionPrc.class);
                    AppContext.dbUtils.deleteAll(MaintenanceContentEQ.class);
                    AppContext.dbUtils.deleteAll(EquipmentSpParam.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                //开始缓存队列
                CacheManager.queryAllEqInfo(mA);
            }
        });
        builder.show();
    }


    /**
     * Returns the formatted total of three folders: the image cache, the internal cache directory,
     * and the external cache directory only when storage is mounted. Example: 1,000,000 + 500,000
     * bytes with no external storage gives the CacheUtils format of 1,500,000. If any step throws,
     * such as getActivity returning null after detach, the result is null.
     */
    private String getTotalCacheSize(){
        String s = null;
        try {
            //先获取图片缓存
            long size = CacheUtils.getFolderSize(imageFile);
            // 再获取 cacheDir(context.getCacheDir()) 的大小并加在一起
            size += CacheUtils.getFolderSize(getActivity().getCacheDir());
            // 如果机器有外存
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 获取 externalCacheDir(context.getExternalCacheDir()) 的大小
                size += CacheUtils.getFolderSize(getActivity().getExternalCacheDir());
            }
            // 格式化大小单位
            s = CacheUtils.getFormatSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 故障设备设施离线数据下载
     */
    private void downConfig(){
        // The start toast shows before any response arrives. The request path carries the user id
        // and a fixed "2".
        mA.showToast("开始下载离线设备设施数据！");
        HttpHelper.getHelper().get(String.format("/api/equipmenttype/getTree/all/list/%s/%s", AppContext.getUser_2().getUserId(), "2"), AppContext.getHeader(), new ObjectHttpResponseHandler() {
            @Override
            public void onSuccess(ApiResult result) {
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    List<OffLineConfig> treeList = JsonUtil.convertJsonToList(result.getResult(), OffLineConfig.class);
                    try {
                        if(treeList!=null&&treeList.size()>0){
                            for (OffLineConfig tree : treeList){
                                // Each entry's value is compressed with ZipStrUtil before storing,
                                // so readers of OffLineConfig get compressed text.
                                tree.setValue(ZipStrUtil.compress(tree.getValue()));
                            }
                        }
                        // Only a null parse result returns early, with no toast. An empty list
                        // still reaches replaceOffLineConfig.
                        if (treeList == null) return;
                        //删除原来的数据,保存新的数据
                        CacheManager.replaceOffLineConfig(treeList);
                        mA.showToast("成功下载离线设备设施数据！");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    try{
                        // A non-200 answer or an empty result deletes every cached OffLineConfig
                        // row before showing the server message. A transport failure (onFailed)
                        // leaves the cache untouched.
                        AppContext.dbUtils.deleteAll(OffLineConfig.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mA.showToast(R.string.toast_get_faild);
            }
        });
    }
}

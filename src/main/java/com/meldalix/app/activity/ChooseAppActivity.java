/*
 * Shows a list of systems fetched from the server, with an entry for this app (id -1) added at the
 * top, and lets the user open one of them. The list object is created once in initData and shared
 * with the adapter, and queryList refills that same list in place. Pressing on an entry highlights
 * it and navigates right away. The local entry opens MainActivity and schedules a download of the
 * offline configuration into CacheManager. Any other entry launches an external app component,
 * passing the stored credentials with a time-stamped signature.
 */
package com.meldalix.app.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.OtherSystemAdapter;
import com.meldalix.model.OffLineConfig;
import com.meldalix.service.CacheManager;
import com.meldalix.model.OtherSystem;
import com.meldalix.model.User;
import com.meldalix.utils.AndroidBug5497Workaround;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DateUtil;
import com.meldalix.utils.DensityUtil;
import com.meldalix.utils.SignUtil;
import com.meldalix.utils.ZipStrUtil;
import com.gavin.xiong.AppManager;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.ObjectHttpResponseHandler;
import com.gavin.xiong.utils.JsonUtil;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAppActivity extends BaseActivity {
    private TimeLineRecyclerView mRecyclerView;
    private OtherSystemAdapter otherSystemAdapter;
    /**
     * Shared by reference with OtherSystemAdapter, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<OtherSystem> oslist;
    private Typeface fzltzh = null;

    public ChooseAppActivity() {
        super(R.layout.activity_choose_app);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void initViews() {
        mRecyclerView = $(R.id.app_list);

    }

    @Override
    public void initData() {
        // Order matters: the typeface and list must exist before initRecyclerView builds the
        // adapter, and the adapter must exist before queryList's callback calls
        // notifyDataSetChanged on it.
        fzltzh = Typeface.createFromAsset(getAssets(), "fonts/fzltzh.TTF");
        oslist = new ArrayList<>();
        initRecyclerView();
        queryList();
    }

    @Override
    public void bindViews() {

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        otherSystemAdapter = new OtherSystemAdapter(this, oslist, fzltzh);
        otherSystemAdapter.setOnItemTouchLitener(new OtherSystemAdapter.OnItemTouchLitener() {
            @Override
            public void onItemTouch(View view, int position, int action) {
                // Navigation fires on ACTION_DOWN, not on release; ACTION_UP only clears the
                // highlight. Other actions leave the check state unchanged, but the adapter is
                // still refreshed below.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        otherSystemAdapter.check(position, true);
                        OtherSystem os = oslist.get(position);
                        // -1 is the id given to the local entry built in queryList.
                        if (-1 == os.getId()) {
                            jumpMain();
                        } else {
                            jumpOtherSystem(os);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        otherSystemAdapter.check(position, false);
                        break;
                }
                otherSystemAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(otherSystemAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, AppExit is called as well, so back
        // from here leaves the app instead of returning to a previous activity.
        AppManager.getAppManager().AppExit(this);
    }

    private void queryList() {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "0");
        param.put("status", "1");

        showLoadingDialog("");
        HttpHelper.getHelper().post("/api/otherSystem/query"
                , AppContext.getHeader(), param, new MeldalixHttpResponseHandler(this) {

                    @Override
                    public void onSuccess(ApiResult result) {
                        dismissLoadingDialog();
                        // A non-200 status or a null result only shows the server's message, and
                        // the list stays as it was.
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            // A blank result means there are no systems to choose from, so the
                            // chooser is skipped and the main screen opens directly.
                            if (!BlankUtil.isBlank(result.getResult())) {

                                List<OtherSystem> clist = JsonUtil.convertJsonToList(result.getResult(), OtherSystem.class);
                                // Reserves 60dp per fetched row, for example 3 systems give 180dp
                                // converted to pixels. The extra local row added below is not
                                // counted.
                                mRecyclerView.setMinimumHeight(DensityUtil.dip2px(ChooseAppActivity.this, 60) * clist.size());
                                oslist.clear();
                                // If the parsed list is blank, oslist stays empty after the clear
                                // and no refresh is requested.
                                if (!BlankUtil.isBlank(clist)) {
                                    // The local entry always goes first, at position 0, ahead of
                                    // the server entries.
                                    OtherSystem os = new OtherSystem();
                                    os.setId(-1);
                                    os.setName(getString(R.string.app_name));
                                    oslist.add(os);
                                    oslist.addAll(clist);
                                    otherSystemAdapter.restCheck(oslist);
                                    otherSystemAdapter.notifyDataSetChanged();
                                }
                            } else {
                                jumpMain();
                            }

                        } else {
                            showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        dismissLoadingDialog();
                        showToast(R.string.toast_get_faild);
                        // A network failure sends the user back to the login screen.
                        JumpToActivity(LoginNewActivity.class);
                    }
                });
    }

    private void downConfig() {
        // The path is built from the current user's id and a fixed "2" segment.
        HttpHelper.getHelper().get(String.format("/api/equipmenttype/getTree/all/list/%s/%s",
                AppContext.getUser_2().getUserId(), "2"),
                AppContext.getHeader(), new ObjectHttpResponseHandler() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            List<OffLineConfig> treeList = JsonUtil.convertJsonToList(result.getResult(), OffLineConfig.class);
                            try {
                                if (treeList != null && treeList.size() > 0) {
                                    for (OffLineConfig tree : treeList) {
                                        // Each value is compressed with ZipStrUtil before it is
                                        // stored, so anything reading this cache must decompress
                                        // it.
                                        tree.setValue(ZipStrUtil.compress(tree.getValue()));
                                    }
                                }
                                // A null parse result leaves the cache untouched, while an empty
                                // list still goes to replaceOffLineConfig.
                                if (treeList == null) return;
                                CacheManager.replaceOffLineConfig(treeList);
                            } catch (DbException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int status) {

                    }
                });
    }

    private void jumpMain() {
        // Posting defers downConfig until after the current message, so the request starts after
        // MainActivity is launched and this activity is finished. Its callback does not touch this
        // activity's views.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                downConfig();
            }
        });
        JumpToActivity(MainActivity.class);
        finish();
    }

    private void jumpOtherSystem(OtherSystem os) {
        User user = AppContext.getUser_2();
        // One timestamp is used both in the signed map and in the extras, so the receiving app
        // sees the same values that were signed.
        String time = DateUtil.getCurrentDateStr();
        String secret = os.getSecret();
        Map<String, String> map = new HashMap<>();
        map.put("USER_CODE", user.getUserId());
        map.put("USER_PASSWORD", user.getUserPass());
        map.put("TIME", time);
        // The signature covers the user code, password and time and is keyed with this system's
        // secret. The same three values plus SIGN are sent as extras.
        String sign2 = SignUtil.getSignature(map, secret);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The package and class name both come from the server record, giving an explicit
        // ACTION_MAIN intent.
        ComponentName componentName = new ComponentName(os.getPackages(), os.getUrl());
        intent.setComponent(componentName);
        Bundle bundle2 = new Bundle();
        bundle2.putString("USER_CODE", user.getUserId());
        bundle2.putString("USER_PASSWORD", user.getUserPass());
        bundle2.putString("TIME", time);
        bundle2.putString("SIGN", sign2);
        intent.putExtras(bundle2);
        // startActivity throws if that component is not installed. The toast then asks the user to
        // install the named app, and this screen stays open.
        try {
            startActivity(intent);
            finish();
        } catch (Exception e) {
            showToast("请确保手机已安装" + os.getName());
        }
    }
}

/*
 * Shows a paged, searchable list of technical documents for the user's selected project, and lets
 * a tapped document be downloaded as a PDF or opened as an image. One request body holds the
 * project code, document type, name filter, page and page size. Every list load goes through
 * getPushList, which either resets to page 1 or moves to the next page, and a sequence counter
 * lets only the newest response change the list. Typing a search, pulling to refresh, picking a
 * type, coming back with another project and scrolling to the bottom all call that method. The
 * type choices come from a dictionary request sent on each onResume and are kept for the type
 * popup.
 */
package com.meldalix.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.TechnologyDocAdapter;
import com.meldalix.app.adapter.TechnologyTypeAdapter;
import com.meldalix.app.fragment.decision.ProjectRadioFragment;
import com.meldalix.emnu.TypeCode;
import com.meldalix.model.Body.GetTechnologyDocBody;
import com.meldalix.model.ComBoxVo;
import com.meldalix.model.TechnologyDocVo;
import com.meldalix.model.User;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DownPDFHelper;
import com.meldalix.utils.StringUtils;
import com.gavin.xiong.app.activity.BigImageActivity;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiListResult;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.DisplayUtils;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class TechnologyDocListFragment extends XFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private LinearLayout ll_toolbar;
    private TextView app_title;
    private TextView app_project;
    private User user;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private EditText et_search;
    protected TextView menu_type;
    protected TechnologyDocAdapter adapter;
    /**
     * Backing list of the adapter, which holds this same instance. A page-1 load clears it and a
     * scroll load appends to it, so item positions map straight onto list rows.
     */
    protected List<TechnologyDocVo> pushAllList = new ArrayList<TechnologyDocVo>();
    private boolean haveMore = false; // 是否有更多
    private boolean loadingMore = false; // 是否加载中
    /**
     * Incremented by every getPushList call. Each callback compares its captured value with this
     * field and returns early when a newer request has started, so overlapping loads (one per
     * keystroke, for instance) cannot mix their pages.
     */
    private int requestSeq = 0; // 最新列表请求序号
    /**
     * Built once in initData and then reused. Its page number is changed in place by getPushList
     * and its callbacks, so the current page lives only here.
     */
    private GetTechnologyDocBody requestBody;
    /**
     * Seeds the document type of the first request only; later type picks are written straight
     * into the request entity.
     */
    private String docType = "";
    /**
     * Stays null until the dictionary request succeeds; the type popup does nothing while this is
     * blank.
     */
    private List<ComBoxVo> typeList;
    /**
     * A new popup is built on every open of the type menu; item clicks dismiss the current one.
     */
    protected PopupWindow popupWindow;

    public TechnologyDocListFragment() {
        super(R.layout.fragment_toolbar_seach_list);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        ll_toolbar = $(R.id.ll_toolbar);
        app_title = $(R.id.app_title);
        app_project = $(R.id.app_project);
        swipeRefreshLayout = $(R.id.swipe_container);
        listView = $(R.id.listview);
        et_search = $(R.id.et_search);
        menu_type = $(R.id.menu_type);
    }

    @Override
    public void initData() {
        user = AppContext.getUser_2();
        // 第一次进入则初始化请求体和请求参数
        if (requestBody == null) {
            requestBody = new GetTechnologyDocBody();
            TechnologyDocVo entity = new TechnologyDocVo();
            // Needs a selected project on the stored user; its code scopes every list request.
            entity.setProjectCode(user.getSelectPro().getCode());
            entity.setDocType(docType);
            requestBody.setEntity(entity);
            // Page size 10, which the server's totalPage count is based on.
            requestBody.setLimit(10);
        }
        // This load and the one at the end of bindViews both request page 1; requestSeq lets only
        // the response of whichever call ran last fill the list.
        getPushList(false);
    }

    @Override
    public void onResume() {
        // Fetches the document-type choices again on every resume, so typeList is replaced with
        // the latest server list before the menu is opened.
        getServiceComBoxList(TypeCode.OEMP_DOCUMENT.code);
        super.onResume();
    }

    @Override
    public void bindViews() {
        ll_toolbar.setBackgroundColor(Color.parseColor("#00a0e0"));
        $(R.id.iv_toolbar_image).setVisibility(View.GONE);
        $(R.id.tv_save).setVisibility(View.GONE);
        app_title.setText(R.string.label_technology_doc);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Relies on user having been set in initData.
        app_project.setText(user.getSelectPro().getName());
        app_project.setVisibility(View.VISIBLE);
        app_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the project picker; this fragment notices the new project in
                // onHiddenChanged when it is shown again.
                mA.nextFragment(new ProjectRadioFragment(), null);
            }
        });

        // Of the bottom menu buttons, only the type button is shown.
        $(R.id.root_order_menu).setVisibility(View.VISIBLE);
        $(R.id.menu_type).setVisibility(View.VISIBLE);
        $(R.id.menu_distribute).setVisibility(View.GONE);
        $(R.id.menu_task).setVisibility(View.GONE);
        $(R.id.menu_search).setVisibility(View.GONE);
        menu_type.setText("资料分类");

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s, trims it and reloads page 1 on every
                // keystroke; responses to earlier keystrokes are dropped by the sequence check.
                String docName = et_search.getText().toString().trim();
                requestBody.getEntity().setDocName(docName);
                getPushList(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows pushAllList directly, so the row position indexes the same
                // entry.
                showAlertOnlineDialog(pushAllList.get(position));
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 判断是否加载
                if (haveMore && !loadingMore &&
                        totalItemCount <= (firstVisibleItem + visibleItemCount)) {
                    loadingMore = true;
                    getPushList(true);
                }

            }
        });
        // 设置下拉颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshLayout_color));
        // 设置下拉事件监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads page 1 and replaces the list.
                getPushList(false);
            }
        });
        getPushList(false);
        menu_type.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the adapter makes the next setAdapter call create a new one and attach it to
        // the list view.
        adapter = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 重新显示时刷新数据
        if (!hidden) {
            // 判断项目是否改变
            if (!user.getSelectPro().getCode().equals(AppContext.getUser_2().getSelectPro().getCode())) {
                user = AppContext.getUser_2();
                app_project.setText(user.getSelectPro().getName());
                // 重新赋值项目参数
                requestBody.getEntity().setProjectCode(user.getSelectPro().getCode());
                getPushList(false);
            }
            super.onHiddenChanged(hidden);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_type:
                showSelectTypeView();
                break;
        }
    }

    /**
     * 获取数据
     */
    protected void getPushList(final boolean isMore) {
        // The spinner is turned on through the view's message queue; only the callbacks of the
        // latest request turn it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A fresh load restarts at page 1 and a scroll load moves one page on. For example, page 2
        // becomes 3, and a failed load moves it back to 2.
        if (!isMore) {
            requestBody.setPage(1);
        } else {
            requestBody.setPage(requestBody.getPage() + 1);
        }
        final int seq = ++requestSeq;
        HttpHelper.getHelper().
                post("/api/technology/document/queryPage", AppContext.getHeader(), requestBody
                        , new MeldalixHttpResponseHandler(mActivity) {
                            @Override
                            public void onSuccess(ApiResult result) {
                                // A superseded response changes nothing: not the list, not the
                                // spinner and not loadingMore.
                                if (seq != requestSeq) {
                                    return;
                                }
                                loadingMore = false;
                                swipeRefreshLayout.setRefreshing(false);
                                // A non-200 status or an empty result stops the spinner, steps a
                                // scroll load's page back and shows no message.
                                if (result.getStatusCode() == 200 && result.getResult() != null) {
                                    ApiListResult alResult = JsonUtil.convertJsonToObject(result.getResult(), ApiListResult.class);
                                    if (alResult != null) {
                                        // For example, page 2 of a totalPage of 3 leaves haveMore
                                        // true, while page 3 of 3 sets it false and stops scroll
                                        // loading.
                                        if (requestBody.getPage() < alResult.getTotalPage()) {
                                            haveMore = true;
                                        } else {
                                            haveMore = false;
                                        }
                                    }
                                    // When the payload has no list, the old rows stay and a
                                    // failure toast is shown.
                                    if (alResult != null && alResult.getList() != null) {
                                        List<TechnologyDocVo> workOrderList = JsonUtil.convertJsonToList(alResult.getList(), TechnologyDocVo.class);
                                        // Rows are cleared only when a list is present, so a fresh
                                        // load that returns no list keeps the old rows on screen.
                                        if (!isMore) {
                                            pushAllList.clear();
                                        }
                                        // The adapter is created or notified only when the list
                                        // parsed.
                                        if (workOrderList != null) {
                                            pushAllList.addAll(workOrderList);
                                            setAdapter();
                                        }
                                    } else {
                                        mActivity.showToast(R.string.toast_get_faild);
                                    }
                                } else if (isMore) {
                                    requestBody.setPage(requestBody.getPage() - 1);
                                }
                            }

                            @Override
                            public void onFailed(int status) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                // Moves a scroll load's page back, so the next scroll asks for the
                                // same page again.
                                if (isMore) {
                                    requestBody.setPage(requestBody.getPage() - 1);
                                }
                                loadingMore = false;
                                swipeRefreshLayout.setRefreshing(false);
                                mActivity.showToast(R.string.toast_get_faild);
                            }
                        });
    }

    /**
     * Fetches the choice list for the given dictionary type code and keeps it in typeList. Both
     * callbacks dismiss the activity's loading dialog, and a non-200 reply shows the server's
     * message.
     */
    private void getServiceComBoxList(String type) {
        HttpHelper.getHelper().get(String.format("/api/dictionaryentity/getComboxList/%s", type)
                , AppContext.getHeader(), new MeldalixHttpResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            // Replaces typeList as a whole; the popup reads it on its next
                            // opening.
                            typeList = JsonUtil.convertJsonToList(result.getResult(), ComBoxVo.class);
                        } else {
                            mActivity.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        mActivity.dismissLoadingDialog();
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                });
    }


    private void showSelectTypeView() {
        // Shows a popup of document types. Every entry's selected flag is cleared on each opening,
        // and a tap stores that entry's key as the type filter and reloads page 1.
        if (!BlankUtil.isBlank(typeList)) {
            for (ComBoxVo comBox : typeList) {
                comBox.setSelected(false);
            }
            ListView lv = new ListView(getContext());
            lv.setVerticalScrollBarEnabled(false);
            lv.setDividerHeight(1);
            lv.setBackgroundResource(R.color.main_bg);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The filter stores the entry's key, not its displayed text.
                    requestBody.getEntity().setDocType(typeList.get(position).getKey());
                    popupWindow.dismiss();
                    getPushList(false);
                }
            });
            TechnologyTypeAdapter tadapter = new TechnologyTypeAdapter(mActivity, typeList);
            lv.setAdapter(tadapter);
            // One third of the screen width wide, with the height wrapping the rows.
            popupWindow = new PopupWindow(lv, DisplayUtils.getScreenWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.main_bg));
            popupWindow.setFocusable(true);
            // Anchored at the bottom start of the fragment's root view, raised by the navigation
            // bar height plus 40dp.
            popupWindow.showAtLocation(mView, Gravity.START | Gravity.BOTTOM, 0,
                    DisplayUtils.getNavigationBarHeight(mA) + DisplayUtils.dp2px(40));   //设置PopupWindow显示的位置
        }
    }


    protected void setAdapter() {
        // The first call creates the adapter over pushAllList; later calls only notify it, because
        // the adapter shares that list instance.
        if (adapter == null) {
            adapter = new TechnologyDocAdapter(mActivity, pushAllList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void downFile(TechnologyDocVo td) {
        // Both branches build the same URL from DOMAIN plus the project code and document id, for
        // example project P1 and id 7 give DOMAIN + "/api/technology/document/download/P1/7".
        // "pdf" goes to the PDF helper, extensions accepted by valiFormat open the image viewer,
        // and anything else shows a toast. Both checks are case-sensitive, so "PDF" gets the
        // toast.
        if ("pdf".equals(td.getExtensionName())) {
            String path = HttpHelper.getHelper().DOMAIN +
                    String.format("/api/technology/document/download/%s/%s", td.getProjectCode(), td.getId());
            DownPDFHelper.downloadFile(mA, path, td.getDocName());
        } else {
            if (valiFormat(td.getExtensionName())) {
                String path = HttpHelper.getHelper().DOMAIN +
                        String.format("/api/technology/document/download/%s/%s", td.getProjectCode(), td.getId());
                Intent intent = getImageIntent(path);
                mA.startActivity(intent);
            } else {
                mA.showToast("只支持图片或PDF文件预览，其它类型文件暂不支持");
            }

        }
    }

    /**
     * 验证图片后缀
     */
    public boolean valiFormat(String path) {
        // 定义结果集
        boolean result = false;
        // 将图片格式字符串按"."分割成后缀数组
        String[] suffixs = ".gif.bmp.jpeg.jpg.psd.png.svg".split("\\.");
        // The split yields a leading empty element, which the emptiness check skips. The argument
        // must be the bare extension in exact case: "png" gives true, while ".png", "PNG" and null
        // give false.
        for (String suffix : suffixs) {
            // 确保后缀不为空字符串
            if (StringUtils.notEmpty(suffix)) {
                // 判断扩展名是否等于此后缀
                if (suffix.equals(path)) {
                    // 相等则返回true
                    result = true;
                    break;
                }
            }
        }
        // Stays false when no suffix matched.
        return result;
    }


    /**
     * Builds a viewer intent for a single image, passing the URL and starting index 0.
     */
    public Intent getImageIntent(String url) {
        // 跳转大图预览
        Intent intent = new Intent(mA, BigImageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("index", 0);
        return intent;
    }

    /**
     * 弹出在线下载会话框
     */
    private void showAlertOnlineDialog(final TechnologyDocVo td) {
        // Only the confirm button starts downFile; the cancel button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mA);
        builder.setTitle("提醒！");
        builder.setMessage("是否需要下载此文件？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downFile(td);
            }
        });
        builder.show();
    }


}

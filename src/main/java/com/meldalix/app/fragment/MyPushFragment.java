/*
 * Shows the signed-in user's push messages as a paged list with pull-to-refresh, loading further
 * pages automatically as the user scrolls. One GetPushBody is built once in initData and reused
 * for every request. The type and read-status popups and the filter dialog write into its entity
 * and then reload from page 1. getPushList posts it to the push query endpoint and merges the
 * reply into pushAllList, which setAdapter shows through PushAdapter. The haveMore and loadingMore
 * flags gate the scroll-triggered loads, and a failed scroll load steps the page back.
 */
package com.meldalix.app.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.PushAdapter;
import com.meldalix.app.adapter.PushTypeAdapter;
import com.meldalix.app.adapter.ReadStatusAdapter;
import com.meldalix.app.fragment.decision.PushSelectProFragment;
import com.meldalix.emnu.PushReadType;
import com.meldalix.emnu.PushType;
import com.meldalix.model.Body.GetPushBody;
import com.meldalix.model.Body.GetPushEntity;
import com.meldalix.model.Push;
import com.meldalix.model.User;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.EnergrDeviceUtils;
import com.meldalix.utils.PreferencesUtils;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiListResult;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.DisplayUtils;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 我的推送界面
 */

public class MyPushFragment extends XFragment implements View.OnClickListener{
    private Toolbar toolbar;
    private TextView app_title;
    private TextView app_project;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;

    private User user;
    /**
     * Every page of results is appended here, and a fresh load (page 1) clears it first. Item
     * clicks read from it by list position.
     */
    protected List<Push> pushAllList = new ArrayList<>();
    protected PushAdapter adapter;
    /**
     * Holds the filters and the current page for every query. Because it survives between
     * requests, any filter chosen in a popup or the dialog stays in force until changed.
     */
    private GetPushBody requestBody;
    /**
     * Set only from a server reply (page < totalPage). It starts false, so no scroll load can
     * start before the first page has answered.
     */
    private boolean haveMore = false;
    /**
     * Set by the scroll listener and reset in both response callbacks. It stops onScroll, which
     * fires many times, from sending a second request for the same page.
     */
    private boolean loadingMore = false;

    protected TextView menu_search;
    protected TextView menu_type;
    /**
     * Both filter menus share this field. Each open replaces it with a new window, and the item
     * click dismisses whichever one is current.
     */
    protected PopupWindow popupWindow;
    /**
     * Only read once, to seed the entity's type code when requestBody is first built.
     */
    private PushType pushType = PushType.ALL;

    public MyPushFragment() {
        super(R.layout.fragment_toolbar_list);
    }

    @Override
    public void initViews() {
        toolbar=$(R.id.toolbar);
        app_title=$(R.id.app_title);
        app_project=$(R.id.app_project);
        swipeRefreshLayout=$(R.id.swipe_container);
        listView=$(R.id.listview);
        menu_type=$(R.id.menu_type);
        menu_search=$(R.id.menu_search);
    }

    @Override
    public void initData() {
        user = AppContext.getUser_2();

        // The body is built only when absent, so running initData again does not wipe the page or
        // filters already chosen. The page size is 10, the receiver is the current user, and the
        // projects come from the shared project codes.
        if (requestBody == null) {
            requestBody = new GetPushBody();
            GetPushEntity entity = new GetPushEntity();
            entity.setProjects(EnergrDeviceUtils.projectCodes);
            entity.setReceiver(user.getUserId());
            entity.setType(pushType.code);
            requestBody.setEntity(entity);
            requestBody.setLimit(10);
        }

    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.label_my_push);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });
        // With no project codes selected the label reads "全部推送"; otherwise it shows the stored
        // project names. Tapping it opens PushSelectProFragment.
        if (BlankUtil.isBlank(EnergrDeviceUtils.projectCodes)){
            app_project.setText("全部推送");
        }else {
            app_project.setText(EnergrDeviceUtils.pushProjectNames);
        }
        app_project.setVisibility(View.VISIBLE);
        app_project.setCompoundDrawables(null,null,null,null);
        app_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mA.nextFragment(new PushSelectProFragment(),null);
            }
        });
        $(R.id.fab).setVisibility(View.VISIBLE);
        //设置过滤条件
        $(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog();
            }
        });

        //搜索条件布局
        $(R.id.root_order_menu).setVisibility(View.VISIBLE);
        // The shared order-menu bar is reused here: only the type and read-status entries are
        // shown, and the distribute and task entries are hidden.
        $(R.id.menu_type).setVisibility(View.VISIBLE);
        $(R.id.menu_distribute).setVisibility(View.GONE);
        $(R.id.menu_task).setVisibility(View.GONE);

        menu_search.setVisibility(View.VISIBLE);
        menu_type.setText("推送分类");
        menu_search.setText("阅读状态");
        //界面设置
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bundle = new Bundle();
                // The Push at the clicked position is passed to the detail screen under the key
                // "push".
                bundle.putSerializable("push", pushAllList.get(position));
                mA.nextFragment(new PushDetailFragment(), bundle);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {



            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is reached once the last row is on screen. For example, 10 rows with
                // first visible 6 and 4 visible gives 10 <= 10, so the next page loads.
                if (haveMore && !loadingMore
                        && (totalItemCount <= (firstVisibleItem + visibleItemCount))) { // 滑到底部后自动加载，判断listview
                    loadingMore = true;
                    getPushList(true);
                }
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshLayout_color));
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        getPushList(false);
                    }
                });
        // The first page is requested here, after the listeners are attached. The pull-to-refresh
        // listener also reloads from page 1.
        getPushList(false);
        menu_type.setOnClickListener(this);
        menu_search.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the adapter makes the next setAdapter build a new PushAdapter and attach it to
        // the current ListView instead of notifying the old one.
        adapter = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_type:
                showSelectTypeView();
                break;
            case R.id.menu_search:
                showSelectStatusView();
                break;
            default:
                break;
        }
    }

    /**
     * isMore=false resets to page 1 and replaces the list; isMore=true asks for the next page and
     * appends. The page number is changed before the request, so every path that does not add data
     * must undo it for scroll loads.
     */
    protected void getPushList(final boolean isMore) {

        // The spinner start is posted to the view's queue instead of being set directly. That way
        // it also runs when this is first called from bindViews, before the layout has been laid
        // out.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        if (!isMore) {
            requestBody.setPage(1);
        } else {
            // For example, after page 2 has loaded, a scroll load asks for page 3. If it fails,
            // the code below puts the page back to 2 so the next scroll retries page 3.
            requestBody.setPage(requestBody.getPage() + 1);
        }

        HttpHelper.getHelper().post("/api/push/queryList",
                AppContext.getHeader(),
                requestBody, new MeldalixHttpResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        loadingMore = false;
                        swipeRefreshLayout.setRefreshing(false);
                        // A non-200 status or a null result only stops the spinner and steps a
                        // scroll load's page back. No toast is shown and the list is left unchanged.
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            List<Push> workOrderList = null;
                            ApiListResult alResult = JsonUtil.convertJsonToObject(
                                    result.getResult(), ApiListResult.class);
                            if (alResult != null) {
                                // With page 1 of totalPage 3, haveMore becomes true. When page 3
                                // arrives it becomes false and scroll loading stops. If the reply
                                // cannot be parsed, the previous value is kept.
                                if (requestBody.getPage() < alResult.getTotalPage()) {
                                    haveMore = true;
                                } else {
                                    haveMore = false;
                                }
                            }
                            if (alResult != null && alResult.getList() != null) {
                                workOrderList = JsonUtil.convertJsonToList(alResult.getList(), Push.class);
                                // The clear happens only once a list has actually arrived, so a
                                // failed refresh leaves the old rows on screen.
                                if (!isMore) {
                                    pushAllList.clear();
                                }
                                if (workOrderList != null) {
                                    pushAllList.addAll(workOrderList);
                                    setAdapter();
                                }
                            } else {
                                // An OK status whose body has no list shows a toast, but for a
                                // scroll load the page number is not stepped back here.
                                mActivity.showToast(R.string.toast_get_faild);
                            }
                        } else if (isMore) {
                            requestBody.setPage(requestBody.getPage() - 1);
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        // Both the loading flag and, for scroll loads, the page number are
                        // restored, so the same page can be requested again.
                        loadingMore = false;
                        if (isMore) {
                            requestBody.setPage(requestBody.getPage() - 1);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                });
    }

    private void showSelectTypeView() {
        // CHAT is removed, so the menu holds the remaining PushType constants. The selection flags
        // live on the enum constants themselves, so they are all cleared before the current one is
        // marked.
        final List<PushType> orderTypeList = new ArrayList<>();
        orderTypeList.addAll(Arrays.asList(PushType.values()));
        orderTypeList.remove(PushType.CHAT);
        for (PushType ot : orderTypeList) {
            ot.setSelected(false);
        }

        // The current type code decides which row is marked. An empty code marks position 4, and
        // ADVICE, FORECAST, ALARM and REPORT mark positions 0 to 3, so these indexes follow the
        // enum's declaration order without CHAT.
        if (TextUtils.isEmpty(requestBody.getEntity().getType())) {
            orderTypeList.get(4).setSelected(true);
        } else if (PushType.ADVICE.code.equals(requestBody.getEntity().getType())) {
            orderTypeList.get(0).setSelected(true);
        } else if (PushType.FORECAST.code.equals(requestBody.getEntity().getType())) {
            orderTypeList.get(1).setSelected(true);
        } else if (PushType.ALARM.code.equals(requestBody.getEntity().getType())) {
            orderTypeList.get(2).setSelected(true);
        } else if (PushType.REPORT.code.equals(requestBody.getEntity().getType())) {
            orderTypeList.get(3).setSelected(true);
        }

        ListView lv = new ListView(getContext());
        lv.setVerticalScrollBarEnabled(false);
        lv.setDividerHeight(1);
        lv.setBackgroundResource(R.color.main_bg);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen code replaces the entity's type, and the list reloads from page 1
                // with the other filters unchanged.
                requestBody.getEntity().setType(orderTypeList.get(position).code);
                popupWindow.dismiss();
                getPushList(false);
            }
        });
        PushTypeAdapter adapter = new PushTypeAdapter(mActivity, orderTypeList);
        lv.setAdapter(adapter);
        // The popup is one third of the screen width. It is anchored at the bottom-start corner of
        // the fragment view and raised by the navigation bar height plus 40dp.
        popupWindow = new PopupWindow(lv, DisplayUtils.getScreenWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.main_bg));
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.START, 0,
                DisplayUtils.getNavigationBarHeight(mA) + DisplayUtils.dp2px(40.0F));
    }

    private void showSelectStatusView() {
        // Unlike the type menu, every read-status flag is cleared and none is marked, so the popup
        // never shows the current choice.
        final List<PushReadType> orderTypeList = new ArrayList<>();
        orderTypeList.addAll(Arrays.asList(PushReadType.values()));

        for (PushReadType ot : orderTypeList) {
            ot.setSelected(false);
        }

        ListView lv = new ListView(getContext());
        lv.setVerticalScrollBarEnabled(false);
        lv.setDividerHeight(1);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen read-status code is written to the entity, and the list reloads from
                // page 1.
                requestBody.getEntity().setIsread(orderTypeList.get(position).code);
                popupWindow.dismiss();
                getPushList(false);
            }
        });
        ReadStatusAdapter spinnerAdapter = new ReadStatusAdapter(mActivity, orderTypeList);
        lv.setAdapter(spinnerAdapter);
        popupWindow = new PopupWindow(lv, DisplayUtils.getScreenWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.main_bg));
        popupWindow.setFocusable(true);
        // This popup uses the bottom-end corner, so it opens on the opposite side from the type
        // menu, at the same height.
        popupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.END, 0,
                DisplayUtils.getNavigationBarHeight(mA) + DisplayUtils.dp2px(40.0F));
    }

    protected void setAdapter() {
        // The first call creates the adapter over pushAllList. Later calls only notify it, because
        // the rows are changed in pushAllList itself.
        if (adapter == null) {
            adapter = new PushAdapter(mActivity, pushAllList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again, it re-reads the shared project names and codes
        // into the label and the entity, then reloads page 1. Any project change made while it was
        // hidden therefore takes effect here.
        if (!hidden){
            getProjectNames();
            requestBody.getEntity().setProjects(EnergrDeviceUtils.projectCodes);
            getPushList(false);
        }
    }

    private void getProjectNames() {
        // This sets the label straight from pushProjectNames, without the "全部推送" fallback that
        // bindViews uses when no codes are set.
        app_project.setText(EnergrDeviceUtils.pushProjectNames);
    }

    private void showAlertDialog() {
        PreferencesUtils.getString(mA, "head_url");
        // Opens the filter dialog for keyword and date range. Its fields are prefilled from the
        // entity, so they show the filters currently in force.
        final AlertDialog dialog = new AlertDialog.Builder(mA).create();
        View view = LayoutInflater.from(mA).inflate(R.layout.dialog_order_list_layout, null);
        dialog.setView(view);
        dialog.setCancelable(false);
        // The dialog is shown before its children are looked up, because AlertDialog installs its
        // content view on show. findViewById would find nothing before that.
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView closeButton = (TextView) dialog.findViewById(R.id.closeButton);
        TextView saveButton = (TextView) dialog.findViewById(R.id.saveButton);

        TextView clearButton = (TextView) dialog.findViewById(R.id.clearButton);

        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(R.string.order_list_title);

        final EditText tv_dim = (EditText) dialog.findViewById(R.id.tv_dim);
        if (!BlankUtil.isBlank(requestBody.getEntity().getDim())) {
            tv_dim.setText(requestBody.getEntity().getDim());
        }
        final TextView tv_start_time = (TextView) dialog.findViewById(R.id.tv_start_time);
        if (!BlankUtil.isBlank(requestBody.getEntity().getStartTime())) {
            tv_start_time.setText(requestBody.getEntity().getStartTime());
        }

        final TextView tv_end_time = (TextView) dialog.findViewById(R.id.tv_end_time);
        if (!BlankUtil.isBlank(requestBody.getEntity().getEndTime())) {
            tv_end_time.setText(requestBody.getEntity().getEndTime());
        }

        LinearLayout ll_start_time = (LinearLayout) dialog.findViewById(R.id.ll_start_time);
        LinearLayout ll_end_time = (LinearLayout) dialog.findViewById(R.id.ll_end_time);

        ll_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the date already in the field.
                Calendar calendar = Calendar.getInstance();
                // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
                DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                L.v(tv_start_time.getText());
                                String mStr;
                                // monthOfYear is zero-based, so values 0 to 8 are months 1 to 9
                                // and get a leading zero. For example, 8 becomes "09" and 9
                                // becomes "10". The day is padded the same way, giving a fixed
                                // yyyy-MM-dd form.
                                if (monthOfYear < 9) {
                                    mStr = "0" + (monthOfYear + 1);
                                } else {
                                    mStr = "" + (monthOfYear + 1);
                                }
                                String s;
                                if (dayOfMonth < 10) {
                                    s = "0" + dayOfMonth;
                                } else {
                                    s = "" + dayOfMonth;
                                }
                                tv_start_time.setText(year + "-" + mStr + "-" + s);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });


        ll_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
                DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                L.v(tv_end_time.getText());
                                String mStr;
                                // Same zero-based month and padding rule as the start date, so
                                // both fields share one format that can be compared as text.
                                if (monthOfYear < 9) {
                                    mStr = "0" + (monthOfYear + 1);
                                } else {
                                    mStr = "" + (monthOfYear + 1);
                                }
                                String s;
                                if (dayOfMonth < 10) {
                                    s = "0" + dayOfMonth;
                                } else {
                                    s = "" + dayOfMonth;
                                }
                                tv_end_time.setText(year + "-" + mStr + "-" + s);

                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both date fields only ever hold picker output or entity values, and that text is
                // read back here for checking.
                String starTime = (String) tv_start_time.getText();
                String endTime = (String) tv_end_time.getText();
                String dim = tv_dim.getText().toString().trim();
                if (!BlankUtil.isBlank(starTime) && !BlankUtil.isBlank(endTime)) {
                    // Plain string comparison works as a date check because both dates are
                    // zero-padded yyyy-MM-dd. An end date earlier than the start date shows a
                    // toast and keeps the dialog open.
                    if (endTime.compareTo(starTime) < 0) {
                        mA.showToast(R.string.end_time_big_to_begin);
                        return;
                    }
                }
                // Only non-blank values are written. Emptying a field in the dialog therefore
                // leaves the previous filter in the entity; only the Clear button resets them.
                if (!BlankUtil.isBlank(starTime)) {
                    requestBody.getEntity().setStartTime(starTime);
                }
                if (!BlankUtil.isBlank(endTime)) {
                    requestBody.getEntity().setEndTime(endTime);
                }
                if (!BlankUtil.isBlank(dim)) {
                    requestBody.getEntity().setDim(dim);
                }
                // Saving reloads from page 1 with the combined filters, then closes the dialog.
                getPushList(false);
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clear empties the entity's date and keyword filters and the dialog fields, but
                // it neither reloads the list nor closes the dialog. The new filters apply on the
                // next request.
                requestBody.getEntity().setStartTime("");
                requestBody.getEntity().setEndTime("");
                requestBody.getEntity().setDim("");
                tv_end_time.setText("");
                tv_start_time.setText("");
                tv_dim.setText("");
            }
        });
    }

}

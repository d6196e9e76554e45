/*
 * Shows a paged, filterable list of work orders fetched from the server, and leaves subclasses to
 * supply the starting filter entity and the title text. One shared GetOrderBody, requestBody,
 * holds every filter (project, type, status, distribute type, dates, keyword) plus the page
 * number. Each filter control edits it in place and then calls getWaitOrder, which reloads page 1
 * or fetches the next page and merges the rows into workOrderAllList. setAdapter binds that list
 * to the ListView once and afterwards only notifies it. Tapping a row picks a detail screen from
 * the page type, order type and status, while distribute mode lets the user tick rows and pass
 * their ids on together. onResume, bindViews and the filter handlers all rely on initData having
 * already created requestBody and loaded user.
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import com.meldalix.app.adapter.OrderAdapter;
import com.meldalix.app.adapter.OrderStatusAdapter;
import com.meldalix.app.adapter.OrderTypeAdapter;
import com.meldalix.app.fragment.decision.ProjectRadioFragment;
import com.meldalix.emnu.DistributePageType;
import com.meldalix.emnu.OrderPageType;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.Body.GetOrderBody;
import com.meldalix.model.Body.GetOrderEntity;
import com.meldalix.model.User;
import com.meldalix.model.WorkOrder;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.PreferencesUtils;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiListResult;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.DisplayUtils;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Abstract base: subclasses implement initRequestEntity and refreshTitle. pageType, isOffLine and
 * source are read here but never assigned beyond their defaults in this class.
 */
public abstract class OrderListFragment extends XFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Drives three things: row routing in onItemClick, which statuses the status popup offers, and
     * which bottom buttons showButtonMenu shows. While it is null, every comparison with TASK,
     * GRAB or WAIT is false.
     */
    protected OrderPageType pageType;
    protected Toolbar toolbar;
    protected TextView app_title, app_project;
    protected ListView listView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected TextView menu_type, menu_distribute, menu_search, menu_task;
    /**
     * Holds whichever popup was built last. Each showSelect call replaces it, and the item
     * handlers dismiss the current one.
     */
    protected PopupWindow popupWindow;
    /**
     * This same instance is handed to OrderAdapter, so it is cleared and appended in place, never
     * reassigned. Its indexes are used directly as list row positions in onItemClick and the
     * selection callback.
     */
    protected List<WorkOrder> workOrderAllList = new ArrayList<>();
    protected User user;
    /**
     * When true, getWaitOrder returns without a request, the floating button is hidden and the
     * bottom menu row is not made visible.
     */
    protected boolean isOffLine = false;
    public static int isJpushReceiver = 0;
    public static WorkOrder openedOrder;
    public static boolean transToDetail = false;
    /**
     * Selection mode flag. setAdapter passes it to the adapter, and showButtonMenu reads it on
     * WAIT pages to choose between the distribute and task buttons.
     */
    protected boolean showCheckBox;
    /**
     * Created once in initData and kept for the fragment's life, so filters and the current page
     * number persist between reloads.
     */
    private GetOrderBody requestBody;
    /**
     * Set from the last response: true while the requested page is below the server's total page
     * count. It enables infinite scroll.
     */
    private boolean haveMore = false;
    /**
     * Set before a next-page request and cleared in both response callbacks, so repeated onScroll
     * events cannot start a second load while one is pending.
     */
    private boolean loadingMore = false;
    protected OrderAdapter adapter;
    /**
     * Copied into the bundle as "type" when opening detail screens from non-task pages. On WAIT
     * pages it must be 0 for the distribute button to appear.
     */
    public int source;

    /**
     * Every id looked up in initViews and elsewhere through $ has to exist in this layout.
     */
    public OrderListFragment() {
        super(R.layout.fragment_toolbar_list);
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) $(R.id.toolbar);
        app_title = (TextView) $(R.id.app_title);
        app_project = (TextView) $(R.id.app_project);
        listView = (ListView) $(R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swipe_container);
        menu_type = (TextView) $(R.id.menu_type);
        menu_distribute = (TextView) $(R.id.menu_distribute);
        menu_search = (TextView) $(R.id.menu_search);
        menu_task = (TextView) $(R.id.menu_task);
    }

    @Override
    public void initData() {
        // Snapshot of the current user. onHiddenChanged compares its project code with the live
        // one to detect a project switch.
        user = AppContext.getUser_2();
        // The body is built only the first time, so filters survive a later initData run.
        // initRequestEntity therefore runs only once. Later code calls getEntity() without a null
        // check, so the entity it installs must be non-null.
        if (BlankUtil.isBlank(requestBody)) {
            requestBody = new GetOrderBody();
            initRequestEntity();
        }
        // Page size is reapplied on every initData call; getWaitOrder only changes the page
        // number.
        requestBody.setLimit(10);
    }

    /**
     * Called once from initData right after the empty body is created; setRequestEntity is the
     * setter available for installing the entity.
     */
    public abstract void initRequestEntity();

    /**
     * requestBody is null until initData creates it, so calling this earlier throws a
     * NullPointerException.
     */
    public void setRequestEntity(GetOrderEntity requestEntity) {
        requestBody.setEntity(requestEntity);
    }

    @Override
    public void onResume() {
        // Re-reads the selected project code on every resume, so a project chosen on another
        // screen takes effect, then reloads page 1. Any exception here, such as a missing entity
        // or project, skips the reload without a message.
        try {
            requestBody.getEntity().setProjectCode(AppContext.getUser_2().getSelectPro().getCode());
            getWaitOrder(requestBody, false);
        } catch (Exception e) {

        }
        super.onResume();
    }

    @Override
    public void bindViews() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // The name comes from the user snapshot taken in initData. After ProjectRadioFragment
        // changes the project, onResume and onHiddenChanged pick up the new code.
        app_project.setText(user.getSelectPro().getName());
        app_project.setVisibility(View.VISIBLE);
        app_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mA.nextFragment(new ProjectRadioFragment(), null);
            }
        });

        // The bottom filter row is only made visible online; otherwise it keeps whatever
        // visibility the layout gives it.
        if (!isOffLine) {
            $(R.id.root_order_menu).setVisibility(View.VISIBLE);
            $(R.id.menu_type).setVisibility(View.VISIBLE);
        }

        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int fisrtVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page once the last row is on screen. Example: first visible 5, 5
                // visible, 10 total gives 10 <= 10, so page n+1 is requested. loadingMore is set
                // first, so later scroll events are ignored until a callback clears it.
                if (haveMore && !loadingMore && totalItemCount <= (fisrtVisibleItem + visibleItemCount)) {
                    loadingMore = true;
                    getWaitOrder(requestBody, true);
                }
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshLayout_color));
        // Pull to refresh always restarts from page 1 with the current filters.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWaitOrder(requestBody, false);
            }
        });

        // The floating button opens the filter dialog, and only online, since offline mode cannot
        // fetch anything to filter.
        if (isOffLine) {
            $(R.id.fab).setVisibility(View.GONE);
        } else {
            $(R.id.fab).setVisibility(View.VISIBLE);
            $(R.id.fab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog();
                }
            });
        }
        menu_type.setOnClickListener(this);
        menu_distribute.setOnClickListener(this);
        menu_search.setOnClickListener(this);
        menu_task.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes workOrderAllList directly, so list rows must map one to one onto that
        // list.
        WorkOrder order = workOrderAllList.get(position);
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(order.getTaskId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("distributeIds", ids);
        bundle.putSerializable("order", order);
        bundle.putSerializable("orderPageType", pageType);
        // Sent without waiting for the reply; navigation below happens whatever the result.
        updateStatus(String.valueOf(order.getTaskId()));
        // Non-task pages: done or checked orders go to CheckOrderFragment. Otherwise XJ orders go
        // to InspectionItemFragment and all others to OrderDetailsFragment, both with "type" set
        // to source.
        if (pageType != OrderPageType.TASK) {
            if (OrderType.XJ.code.equals(order.getType())) {
                if (OrderStatus.DONE.code.equals(order.getStatus()) || OrderStatus.CHECK.code.equals(order.getStatus())) {
                    mA.nextFragment(new CheckOrderFragment(), bundle);
                } else {
                    bundle.putInt("type", source);
                    mA.nextFragment(new InspectionItemFragment(), bundle);
                }
            } else {
                if (OrderStatus.DONE.code.equals(order.getStatus()) || OrderStatus.CHECK.code.equals(order.getStatus())) {
                    mA.nextFragment(new CheckOrderFragment(), bundle);
                } else {
                    bundle.putInt("type", source);
                    mA.nextFragment(new OrderDetailsFragment(), bundle);
                }
            }
        } else {
            // Task pages route by status first and type second. For example, HANDLE with type BY
            // goes to HandleBYFragment. No "type" extra is added on this path.
            if (OrderStatus.DONE.code.equals(order.getStatus())) {// 已完成 ,评价
                mA.nextFragment(new CheckOrderFragment(), bundle);
            } else if (OrderStatus.HANDLE.code.equals(order.getStatus())) {// 处理中
                if (OrderType.XJ.code.equals(order.getType())) {
                    mA.nextFragment(new InspectionItemFragment(), bundle);
                } else if (OrderType.BY.code.equals(order.getType())) {
                    mA.nextFragment(new HandleBYFragment(), bundle);
                } else {
                    // A handling order of any other type with no accept time gets a separate
                    // bundle, without distributeIds, that forces orderType WX and page type TASK
                    // for OrderDetailsFragment. Once accepted, it goes to HandleOrderFragment.
                    if (BlankUtil.isBlank(order.getAcceptTime())) {
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("order", order);
                        bundle3.putSerializable("orderType", OrderType.WX);
                        bundle3.putSerializable("orderPageType", OrderPageType.TASK);
                        mA.nextFragment(new OrderDetailsFragment(), bundle3);
                    } else {
                        mA.nextFragment(new HandleOrderFragment(), bundle);
                    }

                }
            } else if (OrderStatus.CHECK.code.equals(order.getStatus())) {// 已验证
                mA.nextFragment(new CheckOrderFragment(), bundle);
            } else if (OrderStatus.EVALUATE.code.equals(order.getStatus())) {// 已评价
                mA.nextFragment(new CheckOrderFragment(), bundle);
            } else {
                // Any other status, including null, falls back to inspection for XJ and details
                // for everything else.
                if (OrderType.XJ.code.equals(order.getType())) {
                    mA.nextFragment(new InspectionItemFragment(), bundle);
                } else {
                    mA.nextFragment(new OrderDetailsFragment(), bundle);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_type:
                showSelectTypeView();
                break;
            case R.id.menu_distribute:
                // Enters selection mode: redraws rows with checkboxes, swaps the search and
                // distribute buttons for the task button, and shows the toolbar's first menu item
                // as the way out.
                showCheckBox = true;
                setAdapter();
                menu_search.setVisibility(View.GONE);
                menu_distribute.setVisibility(View.GONE);
                menu_task.setVisibility(View.VISIBLE);
                toolbar.getMenu().getItem(0).setVisible(true);
                // The exit listener is set again each time the mode is entered. It hides
                // checkboxes and restores the distribute button, but leaves each order's selected
                // flag as it was.
                toolbar.getMenu().getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        showCheckBox = false;
                        setAdapter();
                        menu_task.setVisibility(View.GONE);
                        menu_distribute.setVisibility(View.VISIBLE);
                        toolbar.getMenu().getItem(0).setVisible(false);
                        return false;
                    }
                });
                break;
            case R.id.menu_search:
                showSelectStatusView();
                break;
            case R.id.menu_task:
                ArrayList<Long> ids = new ArrayList<>();
                ArrayList<Long> ids2 = new ArrayList<>();
                boolean distributeOrderIsGrab = false;
                WorkOrder first = null;
                // Walks the list in display order. ids gets task ids and ids2 gets order ids at
                // matching positions, and first keeps the earliest selected order.
                for (WorkOrder o : workOrderAllList) {
                    if (o.getSelected()) {
                        if (ids.isEmpty()) {
                            first = o;
                        }
                        ids.add(o.getTaskId());
                        ids2.add(o.getId());
                        // Overwritten for each selected order, so only the last selected one
                        // decides. For example, selecting a grab order and then a non-grab order
                        // gives false. The value comes from the distributeType stamped on each
                        // order in getWaitOrder.
                        distributeOrderIsGrab = OrderStatus.GRAB.dType.equals(o.getDistributeType());
                    }
                }
                if (!ids.isEmpty()) {
                    Bundle bundle = new Bundle();
                    // The "order" entry is the first selected order in list order.
                    bundle.putSerializable("order", first);
                    bundle.putSerializable("distributeIds", ids);
                    bundle.putSerializable("grabIds", ids2);
                    bundle.putSerializable("distributePageType", DistributePageType.MULTI);
                    bundle.putBoolean("distributeOrderIsGrab", distributeOrderIsGrab);
                    mA.nextFragment(this, new DistributeOrderFragment(), bundle);
                } else {
                    // With nothing ticked, a toast is shown and no screen is opened.
                    mActivity.showToast(R.string.toast_wordorder_task_ids_emtity);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the adapter makes the next setAdapter call build a new one and attach it to the
        // current ListView.
        adapter = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again and the selected project code
        // differs from the snapshot. The user, the project label and the filter are all updated
        // before page 1 is fetched.
        if (!hidden && !user.getSelectPro().getCode().equals(AppContext.getUser_2().getSelectPro().getCode())) {
            user = AppContext.getUser_2();
            app_project.setText(user.getSelectPro().getName());
            requestBody.getEntity().setProjectCode(user.getSelectPro().getCode());
            getWaitOrder(requestBody, false);
        }
    }

    /**
     * Called after a type or status popup choice, with the entity's current type, status and
     * distribute type.
     */
    public abstract void refreshTitle(String type, String status, String distributeType);

    @Override
    public void refreshPage() {
        // Reloads page 1 with the filters as they stand.
        getWaitOrder(requestBody, false);
    }

    private void showSelectTypeView() {
        List<OrderType> orderTypeList = new ArrayList<>();
        orderTypeList.addAll(Arrays.asList(OrderType.values()));
        // The selected flags live on the shared enum constants, so every constant is cleared
        // before the current one is marked.
        for (OrderType ot : orderTypeList) {
            ot.setSelected(false);
        }
        // Marks the current filter by a fixed index into values(): an empty type gives 4, BY 0, WX
        // 1, XJ 2, YJ 3. This depends on OrderType's declaration order, and an unmatched type code
        // marks nothing.
        if (TextUtils.isEmpty(requestBody.getEntity().getType())) {
            orderTypeList.get(4).setSelected(true);
        } else if (OrderType.BY.code.equals(requestBody.getEntity().getType())) {
            orderTypeList.get(0).setSelected(true);
        } else if (OrderType.WX.code.equals(requestBody.getEntity().getType())) {
            orderTypeList.get(1).setSelected(true);
        } else if (OrderType.XJ.code.equals(requestBody.getEntity().getType())) {
            orderTypeList.get(2).setSelected(true);
        } else if (OrderType.YJ.code.equals(requestBody.getEntity().getType())) {
            orderTypeList.get(3).setSelected(true);
        }

        ListView lv = new ListView(getContext());
        lv.setVerticalScrollBarEnabled(false);
        lv.setDividerHeight(1);
        lv.setBackgroundResource(R.color.main_bg);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A choice writes the constant's code into the filter, closes the popup, updates
                // the title and reloads page 1.
                requestBody.getEntity().setType(orderTypeList.get(position).code);
                popupWindow.dismiss();
                refreshTitle(requestBody.getEntity().getType(), requestBody.getEntity().getStatus(), requestBody.getEntity().getDistributeType());
                getWaitOrder(requestBody, false);
            }
        });
        OrderTypeAdapter adapter = new OrderTypeAdapter(mActivity, orderTypeList);
        lv.setAdapter(adapter);

        // The popup is a third of the screen width, anchored bottom-start and lifted by the
        // navigation bar height plus 40dp. A background plus outside-touchable lets a tap outside
        // dismiss it.
        popupWindow = new PopupWindow(lv, DisplayUtils.getScreenWidth() / 3, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.main_bg));
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.START, 0, DisplayUtils.getNavigationBarHeight(mA) + DisplayUtils.dp2px(40));
    }

    private void showSelectStatusView() {
        List<OrderType> orderTypeList = new ArrayList<>();
        orderTypeList.addAll(Arrays.asList(OrderType.values()));
        for (OrderType ot : orderTypeList) {
            ot.setSelected(false);
        }
        final List<OrderStatus> orderStatusList = new ArrayList<>();
        orderStatusList.addAll(Arrays.asList(OrderStatus.values()));
        // Task pages drop three statuses, which shifts the positions of the later constants. The
        // fixed indexes below refer to this possibly shortened list.
        if (OrderPageType.TASK == pageType) {
            orderStatusList.remove(OrderStatus.GRAB);
            orderStatusList.remove(OrderStatus.MANAGER);
            orderStatusList.remove(OrderStatus.CHANCEL);
        }
        for (OrderStatus ot : orderStatusList) {
            ot.setSelected(false);
        }

        // On a non-task page with status MANAGER, distributeType "2" marks index 3 and anything
        // else marks index 4.
        if (OrderStatus.DONE.code.equals(requestBody.getEntity().getStatus())) {
            orderStatusList.get(0).setSelected(true);
        } else if (OrderStatus.CHECK.code.equals(requestBody.getEntity().getStatus())) {
            orderStatusList.get(1).setSelected(true);
        } else if (OrderStatus.HANDLE.code.equals(requestBody.getEntity().getStatus())) {
            orderStatusList.get(2).setSelected(true);
        } else if (OrderStatus.MANAGER.code.equals(requestBody.getEntity().getStatus())) {
            if ("2".equals(requestBody.getEntity().getDistributeType())) {
                orderStatusList.get(3).setSelected(true);// 未派发
            } else {
                orderStatusList.get(4).setSelected(true);// 已派发
            }
        } else if (OrderStatus.CHANCEL.code.equals(requestBody.getEntity().getStatus())) {
            orderStatusList.get(6).setSelected(true);
        }
        ListView lv = new ListView(getContext());
        lv.setVerticalScrollBarEnabled(false);
        lv.setDividerHeight(1);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status and distribute type are copied together from the chosen constant's code
                // and dType, so the two filters always change as a pair.
                requestBody.getEntity().setStatus(orderStatusList.get(position).code);
                popupWindow.dismiss();
                requestBody.getEntity().setDistributeType(orderStatusList.get(position).dType);
                refreshTitle(requestBody.getEntity().getType(), requestBody.getEntity().getStatus(), requestBody.getEntity().getDistributeType());
                getWaitOrder(requestBody, false);
            }
        });
        OrderStatusAdapter spinnerAdapter = new OrderStatusAdapter(mActivity, orderStatusList);
        lv.setAdapter(spinnerAdapter);

        popupWindow = new PopupWindow(lv, DisplayUtils.getScreenWidth() / 3, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.main_bg));
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.END, 0, DisplayUtils.getNavigationBarHeight(mA) + DisplayUtils.dp2px(40));
    }

    //获取未完成工单
    protected void getWaitOrder(final GetOrderBody requestBody, final boolean isMore) {
        // Offline pages never query the server, and the spinner is not shown either.
        if (isOffLine) return;
        // Posted so the spinner is turned on after the layout has attached it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A refresh resets to page 1, while load-more advances the page. If load-more fails or
        // gets a non-200 reply, the page is stepped back so the next try asks for the same page.
        if (!isMore) {
            requestBody.setPage(1);
        } else {
            requestBody.setPage(requestBody.getPage() + 1);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Every request is stamped with the current local time in yyyy-MM-dd HH:mm:ss.
        requestBody.getEntity().setRequestTime(sdf.format(new Date(System.currentTimeMillis())));
        HttpHelper.getHelper().post("/api/workorder/queryPage", AppContext.getHeader(), requestBody, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                // Both flags are cleared on any reply, so scrolling can trigger another load and
                // the spinner stops.
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    ApiListResult alResult = JsonUtil.convertJsonToObject(result.getResult(), ApiListResult.class);
                    if (alResult != null) {
                        // Example: page 2 of 3 gives haveMore true, and page 3 of 3 gives false.
                        // If the result cannot be parsed, haveMore keeps its previous value.
                        if (requestBody.getPage() < alResult.getTotalPage()) {// 判断是否有更多内容
                            haveMore = true;
                        } else {
                            haveMore = false;
                        }
                    }
                    if (alResult != null && alResult.getList() != null) {
                        List<WorkOrder> workOrderList = JsonUtil.convertJsonToList(alResult.getList(), WorkOrder.class);
                        // Each order is stamped with the filter's distribute type; the task button
                        // later reads it to work out distributeOrderIsGrab.
                        for (WorkOrder wo : workOrderList) {
                            wo.setDistributeType(requestBody.getEntity().getDistributeType());
                        }
                        // A refresh replaces the rows, while load-more appends to them.
                        if (!isMore) {
                            workOrderAllList.clear();
                        }
                        if (workOrderList != null) {
                            workOrderAllList.addAll(workOrderList);
                            setAdapter();
                            // The bottom buttons are reset after each successful load, which can
                            // override the visibility the distribute toggle set.
                            showButtonMenu(requestBody);
                        }
                    } else {
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                } else {
                    if (isMore) {
                        requestBody.setPage(requestBody.getPage() - 1);
                    }
                    mActivity.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                loadingMore = false;
                if (isMore) {
                    requestBody.setPage(requestBody.getPage() - 1);
                }
                swipeRefreshLayout.setRefreshing(false);
                mActivity.showToast(R.string.toast_get_faild);
            }
        });
    }

    /**
     * Sets bottom button visibility per page type. Any other page type, or none, leaves the
     * buttons as they are.
     */
    private void showButtonMenu(GetOrderBody requestBody) {
        if (OrderPageType.TASK == pageType) {// 任务列表
            $(R.id.menu_type).setVisibility(View.VISIBLE);
            $(R.id.menu_distribute).setVisibility(View.GONE);
            $(R.id.menu_task).setVisibility(View.GONE);
            $(R.id.menu_search).setVisibility(View.VISIBLE);

        } else if (OrderPageType.GRAB == pageType) {// 抢单列表
            $(R.id.menu_type).setVisibility(View.VISIBLE);
            $(R.id.menu_distribute).setVisibility(View.GONE);
            $(R.id.menu_task).setVisibility(View.GONE);

        } else if (OrderPageType.WAIT == pageType) {// 待办订单
            $(R.id.menu_type).setVisibility(View.VISIBLE);
            if (showCheckBox) {
                $(R.id.menu_distribute).setVisibility(View.GONE);
                $(R.id.menu_task).setVisibility(View.VISIBLE);
                $(R.id.menu_search).setVisibility(View.GONE);
            } else {
                // On WAIT pages outside selection mode, the distribute button appears only when
                // three things hold: the status filter is MANAGER, the user's role type contains
                // "0", and source is 0.
                if (OrderStatus.MANAGER.code.equals(requestBody.getEntity().getStatus())
                        && AppContext.getUser_2().getRoleType().contains("0") && source==0) {
                    $(R.id.menu_distribute).setVisibility(View.VISIBLE);
                } else {
                    $(R.id.menu_distribute).setVisibility(View.GONE);
                }
                $(R.id.menu_task).setVisibility(View.GONE);
            }
        }
    }

    protected void setAdapter() {
        // Built on the first call and only notified afterwards. Because the adapter holds
        // workOrderAllList itself, in-place changes to that list are enough.
        if (adapter == null) {
            adapter = new OrderAdapter(mActivity, workOrderAllList, mA);
            adapter.setOnSelectedChangeCallback(new OrderAdapter.OnSelectedChangeCallback() {
                @Override
                public void onSelectedChange(int position) {
                    // Flips the selected flag on the order at that row; the task button later
                    // collects orders whose flag is set.
                    WorkOrder o = workOrderAllList.get(position);
                    o.setSelected(!o.getSelected());
                }
            });
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Applied on both paths, so toggling selection mode takes effect even when the adapter
        // already exists.
        adapter.setShowCheckBox(showCheckBox);
    }

    private void updateStatus(String taskid) {
        // A GET with the task id in the path. A non-200 reply shows the server message, and a
        // network failure is ignored.
        HttpHelper.getHelper().get(String.format("/api/push/updateStatus/%s", taskid), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                if (result.getStatusCode() == 200) {

                } else {
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
            }
        });

    }

    /**
     * Builds the search dialog, filled in from the current filter's keyword and date range. Saving
     * applies the values and reloads page 1.
     */
    private void showAlertDialog() {

        PreferencesUtils.getString(mA, "head_url");
        final AlertDialog dialog = new AlertDialog.Builder(mA).create();
        dialog.setView(LayoutInflater.from(mA).inflate(R.layout.dialog_order_list_layout, null));
        dialog.setCancelable(false);
        // The views are looked up only after show(), because an AlertDialog builds its content
        // when it is first shown.
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView closeButton = (TextView) dialog.findViewById(R.id.closeButton);
        final TextView saveButton = (TextView) dialog.findViewById(R.id.saveButton);
        TextView clearButton = (TextView) dialog.findViewById(R.id.clearButton);
        TextView textViewTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        textViewTitle.setText(R.string.order_list_title);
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

        // 开始时间
        ll_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The picker always opens on today's date, not on the date already in the field.
                final Calendar calendar = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        L.v(tv_start_time.getText());
                        // DatePicker months are zero-based, so 1 is added and the result padded to
                        // two digits: monthOfYear 8 gives "09", and 9 gives "10". Days are padded
                        // the same way, so 5 gives "05".
                        String mStr = (monthOfYear < 9) ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                        String s = (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "";
                        tv_start_time.setText(year + "-" + mStr + "-" + s);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        // 结束时间
        ll_end_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final Calendar calendar = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        L.v(tv_end_time.getText());
                        // Same yyyy-MM-dd formatting as the start date, so the two strings can be
                        // compared as text on save.
                        String mStr = (monthOfYear < 9) ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                        String s = (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "";
                        tv_end_time.setText(year + "-" + mStr + "-" + s);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            // 把日期，工单名称条件保存
            public void onClick(View arg0) {
                // The cast relies on the fields having been set from String values. The keyword is
                // trimmed before use.
                String starTime = (String) tv_start_time.getText(), endTime = (String) tv_end_time.getText(), dim = tv_dim.getText().toString().trim();
                // With zero-padded yyyy-MM-dd strings, text order matches date order, so compareTo
                // rejects an end before the start. Equal dates are allowed, and the check is
                // skipped when either field is blank.
                if ((!BlankUtil.isBlank(starTime) && !BlankUtil.isBlank(endTime) && endTime.compareTo(starTime) < 0)) {
                    mA.showToast(R.string.end_time_big_to_begin);
                } else {
                    // A blank field leaves the existing filter value unchanged, so saving cannot
                    // clear a filter; only the clear button does that.
                    if (!BlankUtil.isBlank(starTime)) {
                        requestBody.getEntity().setStartTime(starTime);
                    }
                    if (!BlankUtil.isBlank(endTime)) {
                        requestBody.getEntity().setEndTime(endTime);
                    }
                    if (!BlankUtil.isBlank(dim)) {
                        requestBody.getEntity().setDim(dim);
                    }
                    // The reload starts before the dialog closes, so the spinner is already
                    // running behind it.
                    getWaitOrder(requestBody, false);
                    dialog.dismiss();
                }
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
                // Clears the filter values and the inputs but sends no request; the cleared
                // filters apply on the next save, refresh or scroll load.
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

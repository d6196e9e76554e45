/*
 * Shows the current user's work orders as a horizontally scrolling card list above a strip of
 * selected projects, and routes each tapped card to a detail screen chosen by its status and type.
 * Online it pages orders from the server 10 at a time, loading the next page when the last card
 * scrolls into view, and fetches the month's order count and rate. Offline it builds the list from
 * orders cached in SQLite. A background Runnable counts down the remaining time of orders in the
 * HANDLE status once a second and posts to a Handler, which refreshes the card adapter on the
 * thread that owns the views.
 */
package com.meldalix.app.fragment.decision;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.CheckOrderFragment;
import com.meldalix.app.fragment.HandleBYFragment;
import com.meldalix.app.fragment.HandleOrderFragment;
import com.meldalix.app.fragment.InspectionItemFragment;
import com.meldalix.app.fragment.MyGrabFragment;
import com.meldalix.app.fragment.MyRepairsFragment;
import com.meldalix.app.fragment.MySettingFragment;
import com.meldalix.app.fragment.MyTagFragment;
import com.meldalix.app.fragment.MyTaskFragment;
import com.meldalix.app.fragment.MyWaitFragment;
import com.meldalix.app.fragment.OrderDetailsFragment;
import com.meldalix.app.fragment.TechnologyDocListFragment;
import com.meldalix.app.fragment.equipment.EqScanFragment;
import com.meldalix.app.fragment.hj.EnvironmentFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.OrderCardAdapter;
import com.meldalix.app.recyclerview.adapter.ProjectAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.DecisionDateType;
import com.meldalix.emnu.OrderItem;
import com.meldalix.emnu.OrderPageType;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.Body.GetOrderBody;
import com.meldalix.model.Body.GetOrderEntity;
import com.meldalix.model.Body.OffLineOder;
import com.meldalix.model.DecisionIndex;
import com.meldalix.model.Project;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.meldalix.model.WorkOrder;
import com.meldalix.service.CacheManager;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DateUtil;
import com.meldalix.utils.DensityUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiListResult;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Role flags in the user's roleType string decide which menu entries are visible, and the bottom
 * bar and side menu buttons open other fragments through onClick.
 */
public class OrderFragment extends XFragment implements View.OnClickListener {

	private TimeLineRecyclerView mRecyclerView, oRecyclerView, menuUpRV,
			menuDownRV;
	private ProjectAdapter mprojectAdapter;
	/**
	 * Shared by the card adapter, the item click listener and the countdown worker, which changes
	 * the orders' remaining times in place; it is cleared and refilled rather than replaced, so
	 * the adapter keeps seeing the same list.
	 */
	private List<WorkOrder> dataList = new ArrayList<WorkOrder>();
	private LinearLayout ll_order_no_data;
	private TextView tv_menu_grab, tv_menu_wait, tv_menu_repair,
			tv_menu_query_type, tv_menu_query_status;// 侧滑第一和第二层
	private TextView tv_menu_project, tv_menu_rfid, tv_menu_order, tv_menu_hj,
			tv_menu_my, tv_menu_clock, tv_order_2, tv_order_3;// 封装字体和大小
	private ImageView iv_menu_project, iv_menu_order, iv_menu_hj, iv_menu_my,
			iv_menu_clock;// 底部封装
	/**
	 * Reused for every page request: getWaitOrder moves its page number up or back, and its entity
	 * holds the selected project codes.
	 */
	private GetOrderBody requestBody;
	private OrderCardAdapter orderCardAdapter;
	private List<ProjectTree> projectList;
	/**
	 * Fragment-level flag set in setOrderCard and onDestroy; the countdown loop reads only its own
	 * field in MyThread.
	 */
	private boolean endThread = false;// 线程控制
	private Typeface fzltx = null;
	private Typeface fzltxh = null;
	private Typeface fzltzh = null;
	private List<OrderItem> menuUpList;
	private List<OrderItem> menuDownList;// 数据
	protected boolean isOffLine = false;
	private TextView tv_order_month, tv_order_month_rate;// 月份作业率

	/**
	 * True only while the last response reported more pages and no next-page request is pending;
	 * the scroll listener loads more only when it is set.
	 */
	private boolean isQueryMore;

	public OrderFragment() {
		// The layout resource is passed to the base class, which inflates it.
		super(R.layout.new_order);
	}

	@Override
	public void initViews() {
		mRecyclerView = $(R.id.rv_project_line);
		oRecyclerView = $(R.id.rv_order_line);
		ll_order_no_data = $(R.id.ll_order_no_data);
		iv_menu_project = $(R.id.iv_menu_project);
		iv_menu_order = $(R.id.iv_menu_order);
		iv_menu_hj = $(R.id.iv_menu_hj);
		iv_menu_my = $(R.id.iv_menu_my);
		iv_menu_clock = $(R.id.iv_menu_clock);
		tv_menu_clock = $(R.id.tv_menu_clock);
		tv_menu_project = $(R.id.tv_menu_project);
		tv_menu_order = $(R.id.tv_menu_order);
		tv_menu_hj = $(R.id.tv_menu_hj);
		tv_menu_my = $(R.id.tv_menu_my);
		tv_order_2 = $(R.id.tv_order_2);
		tv_order_3 = $(R.id.tv_order_3);
		tv_order_month = $(R.id.tv_order_month);
		tv_order_month_rate = $(R.id.tv_order_month_rate);
		tv_menu_grab = $(R.id.tv_menu_grab);
		tv_menu_wait = $(R.id.tv_menu_wait);
		tv_menu_repair = $(R.id.tv_menu_repair);
		tv_menu_query_type = $(R.id.tv_menu_query_type);
		tv_menu_query_status = $(R.id.tv_menu_query_status);
		tv_menu_rfid = $(R.id.tv_menu_rfid);

	}

	@Override
	public void initData() {

		mA.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		DisplayMetrics dm2 = getResources().getDisplayMetrics();
		// A user flag equal to 1 switches the whole screen to cached data; any other value uses
		// the server.
		isOffLine = AppContext.getUser_2().getIsOffLine() == 1;
		// The project tab and the adapters built below take these typefaces, so they must be
		// loaded before the role checks and before the adapters are created.
		fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
		fzltxh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltxh.TTF");
		fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
		User user = AppContext.getUser_2();// 显示
		// roleType is matched by substring: containing "0" shows the wait entry and the project
		// tab, "4" keeps the environment tab, and "3" shows the RFID entry.
		if (!user.getRoleType().contains("0")) {
			tv_menu_wait.setVisibility(View.GONE);
			$(R.id.menu_project).setVisibility(View.GONE);

		} else if (user.getRoleType().contains("0")) {
			tv_menu_wait.setVisibility(View.VISIBLE);
			$(R.id.menu_project).setVisibility(View.VISIBLE);
			$(R.id.menu_project).setOnClickListener(this);
			tv_menu_project.setTypeface(fzltx);
		}
		if (!user.getRoleType().contains("4")) {
			$(R.id.menu_hj).setVisibility(View.GONE);
		}
		if (user.getRoleType().contains("3")) {
			tv_menu_rfid.setVisibility(View.VISIBLE);
		} else {
			tv_menu_rfid.setVisibility(View.GONE);
		}
		$(R.id.menu_clock).setVisibility(View.VISIBLE);
		$(R.id.menu_clock).setOnClickListener(this);
		// The adapter below keeps this list, so later updates in onHiddenChanged change its
		// contents in place instead of assigning a new list.
		projectList = AppContext.getUser_2().getSelcetProjectList();
		// The body must exist before getRequestEntity runs, because that method writes the entity
		// into it.
		requestBody = new GetOrderBody();
		getRequestEntity();
		requestBody.setLimit(10);
		mRecyclerView
				.setLayoutManager(new LinearLayoutManager(mA,
						LinearLayoutManager.HORIZONTAL, false));
		mprojectAdapter = new ProjectAdapter(mA, projectList, fzltxh,
				dm2.density);

		mRecyclerView.setAdapter(mprojectAdapter);
		oRecyclerView.setLayoutManager(new LinearLayoutManager(mA,
				LinearLayoutManager.HORIZONTAL, false));
		// Cards take three typefaces in the order fzltxh, fzltx, fzltzh.
		orderCardAdapter = new OrderCardAdapter(mA, dataList, fzltxh, fzltx,
				fzltzh);
		orderCardAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {

			@Override
			public void onItemClick(View view, int position) {
				WorkOrder order = dataList.get(position);
				if (order != null) {
					goOrderDetail(order);
				}

			}
		});
		oRecyclerView.setAdapter(orderCardAdapter);
		oRecyclerView.setOnItemScrollChangeListener(new TimeLineRecyclerView.OnItemScrollChangeListener() {

			@Override
			public void onChange(View view, int position) {
				// Loads the next page when the last shown card reaches the end of the list.
				// Example: 10 orders loaded, 3 cards visible and position 7 gives 7 + 3 = 10, so
				// page 2 is requested. Offline mode never pages.
				int showNums = oRecyclerView.getLayoutManager()
						.getChildCount();
				if (isQueryMore) {
					if ((dataList.size() == position + showNums)
							&& !isOffLine) {
						getWaitOrder(requestBody, true);
					}
				}
			}
		});

		// Offline mode skips both network calls, including the monthly figures, so those text
		// views stay unchanged.
		if (isOffLine) {
			mA.showToast(R.string.isOffLine_status);
			getOffLineOrder();
		} else {
			getWaitOrder(requestBody, false);
			getMonthDate(DecisionDateType.MONTH.code, null);
		}
	}

	/**
	 * Copies each selected project's code and name into the request entity; with no selection the
	 * entity keeps no project list.
	 */
	public void getRequestEntity() {
		GetOrderEntity entity = new GetOrderEntity();
		if (!BlankUtil.isBlank(AppContext.getUser_2().getSelcetProjectList())) {
			List<Project> list = new ArrayList<Project>();
			for (ProjectTree p : AppContext.getUser_2().getSelcetProjectList()) {
				list.add(new Project(p.getCode(), p.getName()));
			}
			entity.setProjectCodeList(list);
		}

		requestBody.setEntity(entity);
	}

	@Override
	public void bindViews() {
		// Each side-menu entry gets its icon drawn above its text at a fixed 25dp size.
		setImageSize(tv_menu_repair, R.drawable.repair);
		setImageSize(tv_menu_query_type, R.drawable.query_by_type);
		setImageSize(tv_menu_query_status, R.drawable.query_by_status);
		tv_order_2.setTypeface(fzltx);
		tv_order_3.setTypeface(fzltx);
		tv_menu_order.setTypeface(fzltx);
		tv_menu_hj.setTypeface(fzltx);
		tv_menu_my.setTypeface(fzltx);
		tv_menu_clock.setTypeface(fzltx);
		tv_order_month.setTypeface(fzltzh);
		tv_order_month_rate.setTypeface(fzltzh);
		chooseBottomImage();
		$(R.id.ll_choose_project).setOnClickListener(this);
		$(R.id.ll_push_message).setOnClickListener(this);
		$(R.id.menu_hj).setOnClickListener(this);
		$(R.id.menu_my).setOnClickListener(this);
		$(R.id.tv_menu_rfid).setOnClickListener(this);
		$(R.id.tv_menu_grab).setOnClickListener(this);
		$(R.id.tv_menu_wait).setOnClickListener(this);
		$(R.id.tv_menu_scan).setOnClickListener(this);
		$(R.id.tv_menu_repair).setOnClickListener(this);
		$(R.id.tv_menu_query_type).setOnClickListener(this);
		$(R.id.tv_menu_query_status).setOnClickListener(this);

	}

	/**
	 * Marks the order tab as current: its icon uses the checked image and its text turns blue,
	 * while the other tabs are grey.
	 */
	private void chooseBottomImage() {
		iv_menu_project.setImageResource(R.drawable.new_down_project);
		iv_menu_order.setImageResource(R.drawable.new_down_order_check);
		iv_menu_hj.setImageResource(R.drawable.new_down_push);
		iv_menu_my.setImageResource(R.drawable.new_down_me);
		iv_menu_clock.setImageResource(R.drawable.sign_in_no_check);
		tv_menu_project = $(R.id.tv_menu_project);
		tv_menu_order = $(R.id.tv_menu_order);
		tv_menu_hj = $(R.id.tv_menu_hj);
		tv_menu_my = $(R.id.tv_menu_my);
		tv_menu_project.setTextColor(Color.parseColor("#878787"));
		tv_menu_order.setTextColor(Color.parseColor("#5889e8"));
		tv_menu_hj.setTextColor(Color.parseColor("#878787"));
		tv_menu_my.setTextColor(Color.parseColor("#878787"));
		tv_menu_clock.setTextColor(Color.parseColor("#878787"));

	}

	/**
	 * Each time the fragment is shown again it re-reads the offline flag and the selected
	 * projects, because the user may have changed them on another screen.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			isOffLine = AppContext.getUser_2().getIsOffLine() == 1;
			projectList.clear();
			projectList.addAll(AppContext.getUser_2().getSelcetProjectList());
			mprojectAdapter.notifyDataSetChanged();
			// Set before reloading, so the setOrderCard call that follows does not start a second
			// countdown worker.
			isExistThead = true;
			if (isOffLine) {
				getOffLineOrder();
			} else {
				if (!BlankUtil
						.isBlank(AppContext.getUser_2().getSelcetProjectList())) {
					List<Project> list = new ArrayList<Project>();
					for (ProjectTree p : AppContext.getUser_2()
							.getSelcetProjectList()) {
						list.add(new Project(p.getCode(), p.getName()));
					}
					// The project list is rebuilt into the existing entity; setting it to null
					// when nothing is selected drops the filter from the request.
					requestBody.getEntity().setProjectCodeList(list);
				} else {
					requestBody.getEntity().setProjectCodeList(null);
				}
				// Always reloads from page 1, replacing the cards instead of appending.
				getWaitOrder(requestBody, false);
				getMonthDate(DecisionDateType.MONTH.code, null);
			}
		}
		super.onHiddenChanged(hidden);

	}

	/**
	 * isMore=false restarts at page 1. isMore=true moves to the next page before the request is
	 * sent, and moves back if the request then fails.
	 */
	protected void getWaitOrder(final GetOrderBody requestBody,
			final boolean isMore) {
		if (!isMore) {
			requestBody.setPage(1);
		} else {
			// Example: after page 1 the next call sends page 2; isQueryMore is cleared so further
			// scroll events cannot fire duplicate requests while this one is in flight.
			requestBody.setPage(requestBody.getPage() + 1);
			isQueryMore = false;
		}
		mActivity.showLoadingDialog("");
		HttpHelper.getHelper().post("/api/workorder/queryPage/card",
				AppContext.getHeader(), requestBody,
				new MeldalixHttpResponseHandler(mA) {
					@Override
					public void onSuccess(ApiResult result) {
						if ((result.getStatusCode() == 200)
								&& (result.getResult() != null)) {

							ApiListResult alResult = JsonUtil
									.convertJsonToObject(result.getResult(),
											ApiListResult.class);

							if ((alResult != null)
									&& (alResult.getList() != null)) {
								// More pages remain while the page just loaded is below totalPage:
								// page 1 of 3 sets isQueryMore, page 3 of 3 clears it.
								if (requestBody.getPage() < alResult
										.getTotalPage()) {
									isQueryMore = true;
								} else {
									isQueryMore = false;
								}
								List<WorkOrder> workOrderList = JsonUtil
										.convertJsonToList(
												alResult.getList(),
												WorkOrder.class);
								// setOrderCard also dismisses the loading dialog on this path.
								setOrderCard(isMore, workOrderList);
							} else {
								restorePage(requestBody, isMore);
								mA.dismissLoadingDialog();
								mActivity.showToast(R.string.toast_get_faild);
							}
						} else {
							restorePage(requestBody, isMore);
							mA.dismissLoadingDialog();
							mActivity.showToast(result.getMessage());
						}
					}

					@Override
					public void onFailed(int status) {
						restorePage(requestBody, isMore);
						mA.dismissLoadingDialog();
						mActivity.showToast(R.string.toast_get_faild);
					}
				});

	}

	/**
	 * Undoes the page step of a failed next-page request and allows scrolling to retry it.
	 * Example: a failed page 2 request sets the page back to 1. A first-page request is left as
	 * is.
	 */
	private void restorePage(GetOrderBody body, boolean isMore) {
		if (isMore) {
			body.setPage(body.getPage() - 1);
			isQueryMore = true;
		}
	}

	/**
	 * isMore=false replaces the list, isMore=true appends; when the combined list is empty the
	 * no-data view is shown in place of the cards.
	 */
	public void setOrderCard(boolean isMore, List<WorkOrder> workOrderList) {
		if (!isMore) {
			dataList.clear();
		}
		if (!BlankUtil.isBlank(workOrderList)) {
			dataList.addAll(workOrderList);
		}

		if (BlankUtil.isBlank(dataList)) {
			oRecyclerView.setVisibility(View.GONE);
			ll_order_no_data.setVisibility(View.VISIBLE);
		} else {
			oRecyclerView.setVisibility(View.VISIBLE);
			ll_order_no_data.setVisibility(View.GONE);
			// Remaining times are recomputed only when the new batch has orders; an empty next
			// page leaves the cards as they were without notifying the adapter.
			if (!BlankUtil.isBlank(workOrderList)) {
				boolean hasCountdown = false;
				for (WorkOrder w : dataList) {
					if (OrderStatus.HANDLE.code.equals(w.getStatus())) {

						// Remaining time is the planned end minus the current time, in the same
						// units as the worker's 1000 step. Example: a plan end 5500 ahead gives
						// 5500; one 800 ahead or already past gives 0; an order in any other
						// status gets -1.
						long diffTime = w.getPlanEndTime()
								- DateUtil.getcurrentTime();

						if (diffTime > 1000) {
							w.setDiffTIme(diffTime);
							endThread = true;
							hasCountdown = true;
						} else {
							w.setDiffTIme(0);
						}
					} else {
						w.setDiffTIme(-1);// 不显示
					}
				}
				// A worker thread is started only while isExistThead is false. isExistThead is set
				// true when a thread starts and in onHiddenChanged.
				if (hasCountdown) {
					if ((!isExistThead)) {
						isExistThead = true;
						countdownThread = new MyThread();
						new Thread(countdownThread).start();
					} else {
						endThread = true;
					}
				} else {
					endThread = false;
				}
				orderCardAdapter.notifyDataSetChanged();

			}
		}
		// Reached on every path, so the dialog opened by getWaitOrder or getOffLineOrder is closed
		// even when the list is empty.
		mActivity.dismissLoadingDialog();
	}

	@Override
	public void onClick(View v) {
		// One empty bundle is shared by the entries that pass a bundle; the others pass null.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// 以下按钮为顶部与底部
		case R.id.menu_project:
			mA.nextFragment(new DecisionFragment(), bundle);
			break;
		case R.id.ll_choose_project:
			mA.nextFragment(new ProjectSelectFragment(), bundle);
			break;
		case R.id.menu_clock:
			mA.nextFragment(new ClockInFragment(), null);
			break;
		case R.id.menu_hj:
			mA.nextFragment(new EnvironmentFragment(), bundle);
			break;
		case R.id.menu_my:
			mA.nextFragment(new MySettingFragment(), bundle);
			break;
		case R.id.tv_menu_wait:// 我的待办
			mA.nextFragment(new MyWaitFragment(), null);
			break;
		case R.id.tv_menu_grab:// 我的抢单
			mA.nextFragment(new MyGrabFragment(), null);
			break;
		case R.id.tv_menu_scan:// 巡检点检
			mA.nextFragment(new EqScanFragment(), null);
			break;
		case R.id.tv_menu_rfid:// RFID巡检
			mA.nextFragment(new MyTagFragment(), null);
			break;
		case R.id.tv_menu_repair:
			mA.nextFragment(new MyRepairsFragment(), null);
			break;
		case R.id.tv_menu_query_type:
			mA.nextFragment(new MyTaskFragment(), null);
			break;

		case R.id.tv_menu_query_status:
			// The same MyWaitFragment as the wait entry, opened with type 1 in its bundle.
			bundle.putInt("type", 1);
			mA.nextFragment(new MyWaitFragment(), bundle);
			break;
		case R.id.ll_push_message:
			mA.nextFragment(new TechnologyDocListFragment(), bundle);// 技术文档
			break;
		}

	}

	/**
	 * Orders in MANAGER or GRAB status open as WAIT pages, all others as TASK pages, and the order
	 * plus the page type travel in the bundle.
	 */
	private void goOrderDetail(WorkOrder order) {
		OrderPageType pageType;
		if (OrderStatus.MANAGER.code.equals(order.getStatus())
				|| OrderStatus.GRAB.code.equals(order.getStatus())) {
			pageType = OrderPageType.WAIT;
		} else {
			pageType = OrderPageType.TASK;
		}
		Bundle bundle = new Bundle();

		bundle.putSerializable("order", order);
		bundle.putSerializable("orderPageType", pageType);

		// For WAIT pages, DONE or CHECK orders go to the check screen; otherwise XJ orders open
		// the inspection items and the rest open the order details.
		if (pageType != OrderPageType.TASK) {// 待办
			if (OrderType.XJ.code.equals(order.getType())) {// 巡检
				if (OrderStatus.DONE.code.equals(order.getStatus())
						|| OrderStatus.CHECK.code.equals(order.getStatus())) {// 回访
					mA.nextFragment(new CheckOrderFragment(), bundle);
				} else {
					mA.nextFragment(new InspectionItemFragment(), bundle);
				}
			} else {
				if (OrderStatus.DONE.code.equals(order.getStatus())
						|| OrderStatus.CHECK.code.equals(order.getStatus())) {
					mA.nextFragment(new CheckOrderFragment(), bundle);// 回访
				} else {
					mA.nextFragment(new OrderDetailsFragment(), bundle);// 接单
				}
			}

		} else {// 我的任务
			// For TASK pages, DONE and CHECK go to the check screen, HANDLE picks a screen by
			// type, and any other status opens inspection items for XJ orders or details for the
			// rest.
			if (OrderStatus.DONE.code.equals(order.getStatus())) {// 回访
				mA.nextFragment(new CheckOrderFragment(), bundle);
			} else if (OrderStatus.HANDLE.code.equals(order.getStatus())) {// 处理
				if (OrderType.XJ.code.equals(order.getType())) {// 巡检
					mA.nextFragment(new InspectionItemFragment(), bundle);
				} else if (OrderType.BY.code.equals(order.getType())) {// 保养
					mA.nextFragment(new HandleBYFragment(), bundle);
				} else {
					// A HANDLE order of another type with no accept time opens the details with
					// orderType YJ; once it has an accept time it opens the handling screen.
					if (BlankUtil.isBlank(order.getAcceptTime())) {
						bundle.putSerializable("orderType", OrderType.YJ);// 已接
						// "接单"按钮
						mA.nextFragment(new OrderDetailsFragment(), bundle);
					} else {
						mA.nextFragment(new HandleOrderFragment(), bundle);
					}
				}
			} else if (OrderStatus.CHECK.code.equals(order.getStatus())) {
				mA.nextFragment(new CheckOrderFragment(), bundle);// 回访
			} else {
				if (OrderType.XJ.code.equals(order.getType())) {// 巡检
					mA.nextFragment(new InspectionItemFragment(), bundle);
				} else {
					mA.nextFragment(new OrderDetailsFragment(), bundle);
				}

			}

		}
	}

	/**
	 * Set once a countdown worker is started, or when the fragment is shown again, and never reset
	 * in this class, so at most one worker is started per true-false cycle.
	 */
	private boolean isExistThead = false;

	private MyThread countdownThread;

	/**
	 * Created when the fragment is constructed, so messages run on that thread's looper; what=1 is
	 * the worker's tick and only refreshes the cards.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				orderCardAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Loops until its own endThread is set, which onDestroy does.
	 */
	class MyThread implements Runnable {
		volatile boolean endThread;

		@Override
		public void run() {
			// Each pass sleeps a second, then takes 1000 off every HANDLE order's remaining time.
			// Example: 2500 becomes 1500, then 500, then 0 and stays there. Values of 0 and -1 are
			// left alone.
			while (!endThread) {
				try {
					Thread.sleep(1000);

					for (WorkOrder wo : dataList) {
						if (OrderStatus.HANDLE.code.equals(wo.getStatus())) {
							if (wo.getDiffTIme() > 1000) {
								wo.setDiffTIme(wo.getDiffTIme() - 1000);
							} else {
								if (wo.getDiffTIme() > 0) {
									wo.setDiffTIme(0);
								}
							}
						}
					}
					// The worker changes only the orders; view updates are left to the handler
					// because views may only be touched on their own thread.
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
					// An exception in one pass, including an interrupted sleep, is reported and
					// the loop keeps running.
					mA.showToast(e.getMessage());
				}
			}
		}
	}

	/**
	 * Fetches the order count and order rate for the given period over the selected projects; a
	 * null count or rate shows as empty text, and the count gets the suffix 单.
	 */
	private void getMonthDate(String type, String time) {
		HttpHelper.getHelper().post("/api/decision/maker/changeDayIndex",
				AppContext.getHeader(), getParam(type, time, projectList),
				new MeldalixHttpResponseHandler(mActivity) {
					@Override
					public void onSuccess(ApiResult result) {
						if ((result.getStatusCode() == 200)
								&& (result.getResult() != null)) {
							DecisionIndex value = JsonUtil.convertJsonToObject(
									result.getResult(), DecisionIndex.class);
							tv_order_month
									.setText(value.getOrderNum() == null ? ""
											: value.getOrderNum() + "单");

							tv_order_month_rate
									.setText(value.getOrderRate() == null ? ""
											: value.getOrderRate());

						} else {
							mActivity.showToast(result.getMessage());
						}

					}

					// The failure path also dismisses a loading dialog although this request does
					// not open one.
					@Override
					public void onFailed(int status) {
						mActivity.dismissLoadingDialog();
						mA.showToast(R.string.toast_get_faild);
					}
				});
	}

	/**
	 * Builds the request map: type is always set, time only when given, and projects only when the
	 * list is not blank. Example: two selected projects with codes A and B give projects = [A, B].
	 */
	private Map<String, Object> getParam(String type, String day,
			List<ProjectTree> list) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		if (day != null) {
			param.put("time", day);
		}

		if (!BlankUtil.isBlank(list)) {
			String[] projects = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				projects[i] = list.get(i).getCode();
			}
			param.put("projects", projects);
		}
		return param;
	}

	@SuppressWarnings("deprecation")
	private void setImageSize(TextView view, int resId) {
		Drawable drawable;
		if (Build.VERSION.SDK_INT < 21) {
			drawable = mA.getResources().getDrawable(resId);
		} else {
			drawable = mA.getResources().getDrawable(resId);
		}
		// Fixed 25dp square bounds, converted to pixels for the screen density, so all three menu
		// icons have the same size.
		drawable.setBounds(0, 0, DensityUtil.dip2px(mA, 25),
				DensityUtil.dip2px(mA, 25));
		view.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * Merges, per selected project, the inspection orders cached in SQLite with the stored offline
	 * orders, copying each offline order's fields into a new WorkOrder so both kinds can be shown
	 * as cards.
	 */
	public void getOffLineOrder() {
		mActivity.showLoadingDialog("");
		List<WorkOrder> workOrderList = new ArrayList<WorkOrder>();
		for (ProjectTree p : projectList) {
			List<WorkOrder> list = CacheManager
					.getInspectionOrderFromSqLite(p.getCode());
			if (!BlankUtil.isBlank(list)) {
				workOrderList.addAll(list);
			}
			List<OffLineOder> olist = CacheManager.queryOffLineOderList(p
					.getCode());
			if (!BlankUtil.isBlank(olist)) {
				for (OffLineOder o : olist) {
					WorkOrder wo = new WorkOrder();
					wo.setTaskId(o.getTaskId());
					wo.setTitle(o.getTitle());
					wo.setType(o.getType());
					wo.setStatus(o.getStatus());
					wo.setStartTime(o.getStartTime());
					wo.setPlanEndTime(o.getPlanEndTime());
					wo.setId(o.getId());
					wo.setTransactor(o.getTransactor());
					wo.setAddress(o.getAddress());
					wo.setContent(o.getContent());
					workOrderList.add(wo);
				}
			}
		}
		L.v(workOrderList);
		// Replaces the whole list, as a first-page load does; setOrderCard closes the loading
		// dialog opened above.
		setOrderCard(false, workOrderList);

	}

	/**
	 * Sets the fragment-level flag and the worker's own field, so the worker loop ends.
	 */
	@Override
	public void onDestroy() {
		endThread = true;
		if (countdownThread != null) {
			countdownThread.endThread = true;
		}
		super.onDestroy();
	}

}

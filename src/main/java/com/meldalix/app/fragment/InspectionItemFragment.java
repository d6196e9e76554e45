/*
 * Shows an inspection work order's details and route-object list, and drives the handling of the
 * order according to the page type and order status. Details come from the server, or from the
 * local cache on an offline task page, and bindData puts them into the header views, an
 * InspectionItemAdapter list and a single action view (distribute, grab, accept or finish). Once
 * the order is being handled, three inputs go through sequence validation and, when online, a
 * server time check before InspectionContentFragment opens with the shared argument bundle: a
 * hardware key broadcast that starts an RFID inventory, a camera scan result delivered in
 * onResume, and a tap on a scanned list item. The fields runFlag, moreFlag and one are shared
 * across these paths to stop repeated scans and duplicate requests. Finishing either marks the
 * offline data as ready in the local database or calls the server's dispose endpoint.
 */
package com.meldalix.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hdhe.uhf.reader.Tools;
import com.android.hdhe.uhf.reader.UhfReader;
import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.activity.ScanActivity;
import com.meldalix.app.adapter.InspectionItemAdapter;
import com.meldalix.emnu.DistributeType;
import com.meldalix.emnu.OrderPageType;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderValidity;
import com.meldalix.model.Body.DistributeBody;
import com.meldalix.model.Body.GetInspectionItemBody;
import com.meldalix.model.Body.HandleXJBody;
import com.meldalix.model.EqContent;
import com.meldalix.model.InspectionDetails;
import com.meldalix.model.InspectionItemDetail;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.RouteObject;
import com.meldalix.model.WorkOrder;
import com.meldalix.service.CacheManager;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DateUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;
import com.gavin.xiong.utils.NetUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InspectionItemFragment extends XFragment {
	// 工单详情
	private TextView app_title;
	private Toolbar toolbar;
	private TextView tv_title;
	private TextView tv_time;
	private Bundle bundle;
	private WorkOrder order;
	private TextView app_project;
	private InspectionItemAdapter adapter;
	private ListView listview;
	private InspectionDetails inspectionDetails;
	// 添加巡检页面指定项目
	private TextView tv_project;

	//计划结束时间
	private TextView plan_end_time;
	//巡检完成时间
	private TextView rout_time;
	/**
	 * True when the user's offline flag equals 1; combined with the TASK page type, it selects the
	 * cache-based path in every branch of this class.
	 */
	private boolean isOffLine;
	/**
	 * Loop condition of rfidScan. The loop clears it once a tag is read or after more than three
	 * empty reads; onResume and each scan key press set it back to true.
	 */
	private boolean runFlag = true;
	private UhfReader reader;
	/**
	 * Counts empty or unmatched reads within one rfidScan call, which resets it on entry.
	 */
	private int scanNums = 0;
	/**
	 * initData overwrites this with the "type" argument, and Bundle.getInt returns 0 when that key
	 * is absent; the distribute action on the WAIT page is offered only when the value is 0.
	 */
	private int source = 1;

	/**
	 * Backing list of the adapter. It is cleared and refilled rather than replaced, so the adapter
	 * keeps the same list reference.
	 */
	private List<RouteObject> mData;

	// 页面类型
	private OrderPageType pageType;

	/**
	 * Set when a single inventory matched more than one route object; while it is set, a later
	 * single match does not navigate. onResume clears it.
	 */
	private boolean moreFlag = false;

	public InspectionItemFragment() {
		super(R.layout.fragment_inspection_item);
		// Each new instance clears the static OrderListFragment.openedOrder.
		if (OrderListFragment.openedOrder != null) {
			OrderListFragment.openedOrder = null;
		}
	}

	@Override
	public void initViews() {
		toolbar = $(R.id.toolbar);
		app_title = $(R.id.app_title);
		app_project = $(R.id.app_project);
		tv_project = $(R.id.tv_project);
		tv_title = $(R.id.tv_title);
		tv_time = $(R.id.tv_time);
		listview = $(R.id.listView);
		plan_end_time = $(R.id.plan_end_time);
		rout_time = $(R.id.rout_time);
	}

	@Override
	public void initData() {
		// The user object is read once here; a later change to the offline flag is not seen until
		// the fragment is created again.
		isOffLine = AppContext.getUser_2().getIsOffLine() == 1;
		bundle = getArguments();
		if (bundle != null) {
			order = (WorkOrder) bundle.getSerializable("order");
			pageType = (OrderPageType) bundle.getSerializable("orderPageType");
			source = bundle.getInt("type");
			// The offline task page binds from the cache straight away; every other case binds
			// later, from the callback of the details request.
			if (OrderPageType.TASK == pageType && isOffLine) {
				//已办页面-离线情况
				inspectionDetails = CacheManager.getInspectionDetails(order.getId());
				bindData();
			} else {
				getOrderDetails();
			}
		}
	}

	@Override
	public void bindViews() {
		app_title.setText(R.string.label_inspection_order_detail);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		runFlag = true;
		moreFlag = false;
		// Request code 1 matches the ScanActivity launch from the scan button in initHandle, and
		// the scanned text arrives in the "scanResult" extra.
		if (mA != null && mA.getRequestCode() == 1) {
			String result = mA.getRequestData().getStringExtra("scanResult");
			L.v(result);
			if (inspectionDetails != null && inspectionDetails.getRouteObjects() != null) {
				// 扫描结果是否存在
				boolean isExist = true;
				// Matches on an exact object code, unlike the RFID paths, which use a substring
				// match on the rfid. Only the first match is validated; isExist stays true only
				// when nothing matched.
				for (RouteObject o : inspectionDetails.getRouteObjects()) {
					if (result.equals(o.getObjectCode())) {
						isExist = false;
						validate(o);
						break;
					}
				}
				if (isExist) {
					// 扫描结果不在工单中
					mA.showToast(R.string.scan_eq_not_in_order);
				}
			}
			// Clears the stored request so the same scan result is not handled again on the next
			// resume.
			mA.clearRequestInfo();
		}

	}

	/**
	 * Guards isXjOverTime so that only one request runs at a time. It goes back to 0 on a "too
	 * early" answer, a non-200 result, a failure, or when the fragment is shown again; after
	 * navigation it stays at 1.
	 */
	private int one = 0;

	/**
	 * Asks the server whether this order can be inspected now. The result "1" shows a wait toast
	 * and allows another try, "0" or "2" opens the content page for the given route object, and
	 * any other non-null result does nothing while the guard stays set.
	 */
	private void isXjOverTime(final RouteObject o) {
		if (one == 0) {
			one++;
			mA.showLoadingDialog("");
			HttpHelper.getHelper().get(String.format("/api/workorder/isXjOverTime/%s", order.getId()), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
				@Override
				public void onSuccess(ApiResult result) {
					mA.dismissLoadingDialog();
					if (result.getStatusCode() == 200 && result.getResult() != null)
					{
						String i = result.getResult();
						if ("1".equals(i)) {
							one = 0;
							mActivity.showToast("未到巡检时间，请稍后!");
						} else if ("0".equals(i) || "2".equals(i)) {
							try {
								// Unregisters the key receiver before leaving, so the function key
								// does not start scans behind the content page. The catch covers a
								// receiver that is not registered, for which unregisterReceiver
								// throws.
								mActivity.unregisterReceiver(keyReceiver);
							} catch (Exception e) {
							}
							try {
								// The fragment's own argument bundle is reused, so the content
								// page also receives the order, page type and type values, plus
								// the item and its null-content setting.
								bundle.putSerializable("inspectionItem", o);
								bundle.putString("xjIsNullContent", inspectionDetails.getXjNullButton());
								mA.nextFragment(new InspectionContentFragment(), bundle);
							} catch (Exception e)
							{
							}
							runFlag = true;
						}else if ("2".equals(i))
						{
						}
					}else {
						one = 0;
						mActivity.showToast(result.getMessage());
					}
				}
				@Override
				public void onFailed(int status) {
					one = 0;
					mA.dismissLoadingDialog();
					mActivity.showToast(R.string.toast_get_faild);
				}
			});
		}
	}

	/**
	 * Called from InventoryRealTime with a hex EPC. It picks the first route object whose rfid
	 * contains that string, so a short string can match a longer rfid. The offline task page opens
	 * the content page directly; otherwise the server time check decides.
	 */
	public void send(String result) {
		L.v(result);
		if (inspectionDetails != null && inspectionDetails.getRouteObjects() != null) {
			for (RouteObject o : inspectionDetails.getRouteObjects()) {
				if (o.getRfid().contains(result)) {
					if (OrderPageType.TASK == pageType && isOffLine) {
						//已办页面-离线情况
						bundle.putSerializable("inspectionItem", o);
						bundle.putString("xjIsNullContent", inspectionDetails.getXjNullButton());
						mA.nextFragment(new InspectionContentFragment(), bundle);
					} else {
						isXjOverTime(o);
					}
					break;
				}
			}
		}
		mA.clearRequestInfo();
	}

	@Override
	public void refreshPage() {
	}

	/**
	 * 初始化广播接收者
	 */
	private void initKeyReceiver(){
		// A new receiver instance is made on each call, while onHiddenChanged re-registers
		// whichever instance this field holds at that moment.
		keyReceiver = new KeyReceiver();
		// 动态注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_FUN_KEY);
		mActivity.registerReceiver(keyReceiver, filter);
	}

	private KeyReceiver keyReceiver ;
	private final String ACTION_FUN_KEY = "android.rfid.FUN_KEY";
	/**
	 * Attempt counter for InventoryRealTime, reset to 0 by each scan key press.
	 */
	private int i;

	/**
	 * 广播接收者，用于接收硬件的广播来控制
	 */
	private  class KeyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to 0 and false, so an intent without them is ignored.
			int keyCode = intent.getIntExtra("keyCode", 0);
			boolean keyDown = intent.getBooleanExtra("keydown", false);
			if (keyDown)
			{
				switch (keyCode) {
					case KeyEvent.KEYCODE_F1:
						Toast.makeText(mA, "keyCode = " + keyCode + "; FUN KEY  F1", Toast.LENGTH_LONG).show();
						break;
					case KeyEvent.KEYCODE_F2:
						Toast.makeText(mA, "keyCode = " + keyCode + "; FUN KEY  F2", Toast.LENGTH_LONG).show();
						break;
					// Key codes 133 and 135 both start an RFID scan, while F1 and F2 only show
					// their key code in a toast.
					case 133:
					case 135:
						i = 0;
						if (OrderPageType.TASK == pageType && isOffLine) {
							//已办页面-离线情况
							long mintime = inspectionDetails.getMinTime();
							inspectionDetails.getMaxTime();
							long currtime = System.currentTimeMillis();
							if (currtime < mintime) {
								mActivity.showToast("未到巡检时间，请稍后!");
								return;
							}
						}
						// 扫描的RFID
						rfidScan();
						// Setting the flag back after the loop lets the next key press scan again.
						runFlag = true;
				}
			}

		}
	}

	/**
	 * 实时盘点标签，未读到时最多重试10次
	 */
	private void InventoryRealTime() {
		// Each empty read calls this method again while i is below 10. Because i is reset only by
		// a key press, a first call makes at most ten inventories (i = 1 to 10), and a later call
		// without a reset reads just once.
		i++;
		try {
			List<byte[]> epcList = reader.inventoryRealTime();
			if (epcList != null && !epcList.isEmpty()) {
				for (byte[] epc : epcList) {
					String epcStr = Tools.Bytes2HexString(epc, epc.length);
					send(epcStr);
				}
			} else {
				if (i < 10) {
					InventoryRealTime();
				}
				Log.e("UHF read epc ", "the result is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUhfReader() {
		// The reader is a singleton; when none is available, configuration is skipped and later
		// scans depend on reader being non-null. The one-second sleep blocks the calling thread
		// after the power is set.
		reader = UhfReader.getInstance();
		if (reader != null) {
			try {
				reader.setOutputPower(50);
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When hidden, the key receiver is released and the reader is powered off and closed, so
		// another page cannot trigger scans. When shown, the offline task page rebinds and reopens
		// these itself, while the online path refetches details, and bindData then reaches
		// initHandle again.
		if (hidden) {
			try {
				mActivity.unregisterReceiver(keyReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(reader != null){
					reader.powerOff();
					reader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			one = 0;
			if (OrderPageType.TASK == pageType && isOffLine) {
				//已办页面-离线情况
				for (RouteObject object : inspectionDetails.getRouteObjects()) {
					object.setRfidStatus("N");
				}
				if (BlankUtil.isBlank(mData)) {
					mData = new ArrayList<>();
				} else {
					mData.clear();
				}
				mData.addAll(inspectionDetails.getRouteObjects());
				adapter.notifyDataSetChanged();

				//动态注册广播接收器
				IntentFilter filter = new IntentFilter();
				filter.addAction(ACTION_FUN_KEY);
				// Re-registers the receiver that was created earlier by initHandle.
				mActivity.registerReceiver(keyReceiver, filter);
				initUhfReader();
			} else {
				getOrderDetails();
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Same release as when the fragment is hidden. Each step has its own catch, so a failure
		// to unregister still lets the reader power off.
		try {
			mActivity.unregisterReceiver(keyReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(reader != null){
				reader.powerOff();
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs inspectionDetails and order. A null details object does nothing, and an empty route
	 * list shows a toast and leaves the list, actions and header unbound.
	 */
	private void bindData() {
		if (inspectionDetails != null) {
			if (BlankUtil.isBlank(inspectionDetails.getRouteObjects())) {
				// 巡检无明细关联
				mA.showToast(R.string.error_for_no_xj_details);
			} else {
				// Every bind resets all scan marks to "N", because the list has to be scanned
				// again.
				for (RouteObject object : inspectionDetails.getRouteObjects()) {
					object.setRfidStatus("N");
				}
				if (BlankUtil.isBlank(mData)) {
					mData = new ArrayList<>();
				} else {
					mData.clear();
				}
				mData.addAll(inspectionDetails.getRouteObjects());
				// The adapter is created on the first bind and only notified on later binds.
				if (!BlankUtil.isBlank(adapter)) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new InspectionItemAdapter(mA, mData);
					listview.setAdapter(adapter);
				}
				// CHECK status shows the distributor, and DONE status shows both the distributor
				// and the checker.
				if (OrderStatus.CHECK.code.equals(order.getStatus())) {
					// 显示巡检结果
					$(R.id.ll_distributor).setVisibility(View.VISIBLE);
					((TextView) $(R.id.tv_distributor)).setText(inspectionDetails.getDistributor());
				} else if (OrderStatus.DONE.code.equals(order.getStatus())) {
					// 显示巡检结果
					$(R.id.ll_distributor).setVisibility(View.VISIBLE);
					$(R.id.ll_checker).setVisibility(View.VISIBLE);
					((TextView) $(R.id.tv_distributor)).setText(inspectionDetails.getDistributor());
					((TextView) $(R.id.tv_checker)).setText(inspectionDetails.getChecker());
				}

				// Removes any compound drawables so the action view shows text only.
				app_project.setCompoundDrawables(null, null, null, null);
				if (OrderPageType.WAIT == pageType) {
					// 待办页面
					if (OrderStatus.MANAGER.code.equals(order.getStatus()) && OrderValidity.NORMAL.id == order.getFlag() && source == 0 && AppContext.getUser_2().getRoleType().contains("0")) {
						// 待派发
						app_project.setText("派发");
						app_project.setVisibility(View.VISIBLE);
						app_project.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mA.finishFragmentAndRefresh();
								bundle.putSerializable("order", order);
								mA.nextFragment(new DistributeOrderForDetailFragment(), bundle);
							}
						});
					}
				} else if (OrderPageType.GRAB == pageType) {
					// 抢单页面
					if (OrderStatus.MANAGER.code.equals(order.getStatus())) {
						app_project.setText("抢单");
						app_project.setVisibility(View.VISIBLE);
						app_project.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DistributeBody body = new DistributeBody();
								// The grab request sends the ID list that came in the arguments
								// under "distributeIds", not the ID of this order.
								@SuppressWarnings("unchecked")
								ArrayList<Long> ids = (ArrayList<Long>) bundle.getSerializable("distributeIds");
								body.setIds(ids);
								body.setUserId(AppContext.getUser_2().getUserId());
								body.setDistributeType(DistributeType.GRAB.code);
								distributeTask(body);
							}
						});
					}
				} else if (OrderPageType.TASK == pageType) {
					// 已办页面
					if (OrderStatus.HANDLE.code.equals(order.getStatus())) {
						// 接单
						app_project.setVisibility(View.VISIBLE);
						// A blank accept time means the order is not accepted yet. Offline, the
						// accept time is stored in the cache first, then sent when a network is
						// available; otherwise the page moves straight to the handling state.
						if (BlankUtil.isBlank(inspectionDetails.getAcceptTime())) {
							// 未接单
							mA.showToast(R.string.acception_order_title);
							app_project.setText("接单");
							app_project.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (isOffLine) {
										// 离线接单
										inspectionDetails.setAcceptTime(DateUtil.getCurrentDateStr());
										CacheManager.acceptXjOrder(inspectionDetails);
										// 如果有网络，把离线数据上传服务器
										if (NetUtil.isNetworkAvailable(mA)) {
											accptionOrder();
										} else {
											initHandle();
										}
									} else {
										// 正常接单
										accptionOrder();
									}
								}
							});
						} else {
							// 接单处理
							initHandle();
						}
					}
				}

				// 工单页面
				app_title.setText(R.string.label_inspection_order_detail);
				//工单标题
				tv_title.setText(inspectionDetails.getTitle());
				//所属项目
				tv_project.setText(inspectionDetails.getProjectName());
				//操作时间
				tv_time.setText(com.gavin.xiong.utils.DateUtil.format(new Date(inspectionDetails.getStartTime()), "yyyy-MM-dd HH:mm"));
				//计划结束时间
				if (inspectionDetails.getPlanEndTime() > 0) {
					plan_end_time.setText(com.gavin.xiong.utils.DateUtil.format(new Date(inspectionDetails.getPlanEndTime()), "yyyy-MM-dd HH:mm"));
				} else {
					plan_end_time.setText("");
				}
				//巡检完成时间
				if (inspectionDetails.getRoutTime() > 0) {
					rout_time.setText(com.gavin.xiong.utils.DateUtil.format(new Date(inspectionDetails.getRoutTime()), "yyyy-MM-dd HH:mm"));
				} else {
					rout_time.setText("");
				}
			}
		}
	}

	/**
	 * 获取巡检单详情
	 */
	private void getOrderDetails() {

		GetInspectionItemBody body = new GetInspectionItemBody();
		body.setOrderId(order.getId());

		mA.showLoadingDialog("");
		HttpHelper.getHelper().post("/api/workorder/getPollingDetail", AppContext.getHeader(), body, new MeldalixHttpResponseHandler(mA) {
			@Override
			public void onSuccess(ApiResult result) {
				mA.dismissLoadingDialog();
				if (result.getStatusCode() == 200 && result.getResult() != null) {
						inspectionDetails = JsonUtil.convertJsonToObject(result.getResult(), InspectionDetails.class);
						// Copies the task ID onto the order, because the dispose URL in
						// finishInspection is built from it.
						order.setTaskId(inspectionDetails.getTaskId());
						bindData();
				} else {
					mActivity.showToast(result.getMessage());
				}
			}

			@Override
			public void onFailed(int status) {
				mA.dismissLoadingDialog();
				mActivity.showToast(R.string.toast_get_faild);
			}
		});
	}

	/**
	 * 派单/抢单
	 *
	 * @param body
	 */
	private void distributeTask(DistributeBody body) {
		mActivity.showLoadingDialog("");
		HttpHelper.getHelper().post("/api/workorder/distribute", AppContext.getHeader(), body, new MeldalixHttpResponseHandler(mA) {
			@Override
			public void onSuccess(ApiResult result) {
				mActivity.dismissLoadingDialog();
				// Success closes this page and refreshes the one below, since the order has moved
				// away from the grab list.
				if (result.getStatusCode() == 200) {
					mActivity.showToast(R.string.toast_do_success);
					mA.finishFragmentAndRefresh();
				} else {
					mActivity.showToast(result.getMessage());
				}
			}

			@Override
			public void onFailed(int status) {
				mActivity.dismissLoadingDialog();
				mActivity.showToast(R.string.toast_do_faild);
			}
		});
	}

	/**
	 * 结束巡检
	 */
	private void finishInspection() {
		mA.showLoadingDialog("");
		// Online finish: the server disposes the task by its task ID, and on 200 the page closes
		// with a refresh.
		HttpHelper.getHelper().get(String.format("/api/workorder/xj/dispose/%s", order.getTaskId()), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
			@Override
			public void onSuccess(ApiResult result) {
				mA.dismissLoadingDialog();
				if (result.getStatusCode() == 200) {
					mA.finishFragmentAndRefresh();
				} else {
					mA.showToast(result.getMessage());
				}
			}

			@Override
			public void onFailed(int status) {
				mA.dismissLoadingDialog();
				mA.showToast(R.string.toast_do_faild);
			}
		});
	}

	/**
	 * rfid扫描
	 */
	private void rfidScan() {
		// Loops on reader inventories. For example, four empty reads in a row raise scanNums to 4,
		// which is greater than 3, so a "nothing found" toast shows and the loop stops. A read
		// that matches exactly one route object validates it; several matches refresh the list so
		// the user can choose.
		scanNums = 0;
		while (runFlag) {
			List<byte[]> epcList = reader.inventoryRealTime();
			if (epcList != null && !epcList.isEmpty()) {
				//until find a epc, Jump out this cycle
				runFlag = false;
				int num = 0;
				RouteObject o = null;
				for (byte[] epc : epcList) {
					String epcStr = Tools.Bytes2HexString(epc, epc.length);
					if (!BlankUtil.isBlank(inspectionDetails.getRouteObjects())) {
						for (RouteObject ro : inspectionDetails.getRouteObjects()) {
							// EPC strings shorter than 24 hex characters (12 bytes) are skipped.
							if (epcStr.length() >= 24) {
								// Each EPC marks at most one route object, but several EPCs add to
								// num, so two tags give num == 2 even if they match the same
								// object.
								if (ro.getRfid().contains(epcStr)) {
									ro.setRfidStatus("Y");
									num++;
									o = ro;
									break;
								}
							}
						}
					}
				}
				// With num == 1 while moreFlag is set, nothing happens and the loop still ends.
				if (num == 1 && !moreFlag) {
					//扫描到一个
					if (validateSort(o)) {
						// 设备序号校验
						mA.showToast(R.string.toast_do_sort_faild);
					} else {
						if (OrderPageType.TASK == pageType && isOffLine) {
							//已办页面-离线情况
							try {
								mActivity.unregisterReceiver(keyReceiver);
								bundle.putSerializable("inspectionItem", o);
								bundle.putString("xjIsNullContent", inspectionDetails.getXjNullButton());
								mA.nextFragment(new InspectionContentFragment(), bundle);
							} catch (Exception e)
							{
							}
						} else {
							isXjOverTime(o);
						}

					}
				}else if (num > 1) {
					// 多个-列表显示 便于操作
					moreFlag = true;
					if (!BlankUtil.isBlank(adapter)) {
						mData.clear();
						mData.addAll(inspectionDetails.getRouteObjects());
						adapter.notifyDataSetChanged();
					}
				} else {
					// Tags were read but none matched, which counts as an empty read toward the
					// limit of three.
					runFlag = true;
					scanNums++;
					if (scanNums > 3) {
						mA.dismissLoadingDialog();
						mA.showToast(R.string.scan_rfid_nothing);
						scanNums = 0;
						runFlag = false;
					}
				}
			} else {
				scanNums++;
				runFlag = true;
				if (scanNums > 3) {
					mA.dismissLoadingDialog();
					mA.showToast(R.string.scan_rfid_nothing);
					scanNums = 0;
					runFlag = false;
				}
			}
		}
	}

	/**
	 * 离线情况，提交巡检数据
	 */
	private void finishInspection(InspectionDetails inspectionDetails) {
		// Offline upload: reads the stored item details for the order, attaches each item's stored
		// contents, and sends them with the task ID. On a 200 result the local order and its item
		// rows are deleted before the page closes.
		HandleXJBody handleXJBody = null;
		// 设备巡检明细
		List<InspectionItemDetail> inspectionItemDetailList = null;
		try {
			inspectionItemDetailList = AppContext.dbUtils.findAll(Selector.from(InspectionItemDetail.class).where("orderId", "=", inspectionDetails.getOrderId()));
			if (inspectionItemDetailList != null && !inspectionItemDetailList.isEmpty()) {
				for (InspectionItemDetail iid : inspectionItemDetailList) {
					// 巡检内容
					List<EqContent> contentList = AppContext.dbUtils.findAll(Selector.from(EqContent.class).where("itemId", "=", iid.getItemId()));
					if (contentList != null && !contentList.isEmpty()) {
						for (EqContent e : contentList) {
							// Each content is sent with its contentId in the id field.
							e.setId(e.getContentId());
						}
					}
					iid.setInspectionEquipmentContents(contentList);
				}
			}
			handleXJBody = new HandleXJBody();
			handleXJBody.setTaskId(inspectionDetails.getTaskId());
			handleXJBody.setInspectionItemDetailList(inspectionItemDetailList);
		} catch (DbException e) {
			L.e(e.getMessage());
		}
		// handleXJBody stays null only when a database read threw, and in that case no request is
		// sent.
		if (handleXJBody != null) {
			HttpHelper.getHelper().put("/api/workorder/xjCommit", AppContext.getHeader(), handleXJBody, new MeldalixHttpResponseHandler(mA) {
				@Override
				public void onSuccess(ApiResult result) {
					if (result.getStatusCode() == 200) {
						// 删除离线巡检工单
						try {
							AppContext.dbUtils.delete(inspectionDetails);
							AppContext.dbUtils.deleteById(InspectionItemDetail.class, WhereBuilder.b("orderId", "=", inspectionDetails.getOrderId()));
							AppContext.dbUtils.findAll(Selector.from(InspectionItemDetail.class).where("orderId", "=", inspectionDetails.getOrderId()));
							mA.finishFragmentAndRefresh();
						} catch (DbException e) {
							mActivity.showToast(e.getMessage());
						}
					} else {
						mA.showToast(result.getMessage());
					}
				}

				@Override
				public void onFailed(int status) {
					mA.dismissLoadingDialog();
					mA.showToast(R.string.toast_do_faild);
				}
			});
		}
	}

	/**
	 * 序号校验
	 */
	private boolean validateSort(RouteObject ro) {
		// 开启顺序校验时，前面有未巡检设备或设备不在列表中则校验失败
		if ("1".equals(inspectionDetails.getXjSortButton())) {
			for (RouteObject o : inspectionDetails.getRouteObjects()) {
				if (ro.getId() == o.getId()) {
					return false;
				}
				if ("N".equals(o.getStatus())) {
					return true;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 自动接单
	 */
	private void accptionOrder() {
		// Request body has the form {"workList":[{"id":orderId}]}; success moves the page into the
		// handling state.
		Map<String, List<Map<String, Object>>> map = new HashMap<>();
		Map<String, Object> m = new HashMap<>();
		m.put("id", order.getId());
		List<Map<String, Object>> list = new ArrayList<>();
		list.add(m);
		map.put("workList", list);
		mActivity.showLoadingDialog("");
		HttpHelper.getHelper().post("/api/workorder/acceptionOrder", AppContext.getHeader(), map, new MeldalixHttpResponseHandler(mActivity) {
			@Override
			public void onSuccess(ApiResult result) {
				mActivity.dismissLoadingDialog();
				if (result.getStatusCode() == 200) {
					mActivity.showToast(R.string.toast_do_success);

					initHandle();
				} else {
					mActivity.showToast(result.getMessage());
				}
			}

			@Override
			public void onFailed(int status) {
				mActivity.dismissLoadingDialog();
				mActivity.showToast(R.string.toast_do_faild);
			}
		});
	}

	/**
	 * 接单处理
	 */
	private void initHandle() {
		// Turns the action view into a finish button and wires up all three scan inputs. Each call
		// registers a fresh key receiver and re-initialises the reader.
		app_project.setText("结束");
		app_project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inspectionDetails.getRouteObjects() != null) {
					// 是否有未提交的
					boolean commitFlag = false;
					//是否有部分巡检
					boolean isOneComiit = false;
					// Per the status check, "N" means not submitted. With some items done and the
					// validate setting "0", a confirm dialog appears; with none done, or with any
					// other setting, submitting is refused; with everything done, the commit
					// happens directly.
					for (RouteObject object : inspectionDetails.getRouteObjects()) {
						if ("N".equals(object.getStatus())) {
							commitFlag = true;
						}else {
							isOneComiit = true;
						}
					}
					if (commitFlag) {
						// 未全部提交：校验为0时已有部分巡检可确认后提交，否则禁止提交
						if ("0".equals(inspectionDetails.getXjValidateButton())) {
							if (!isOneComiit) {
								mA.showToast("请先完成巡检");
							} else {
								showAlertDialog();
							}
						} else {
							// 禁止提交
							mA.showToast("请先完成巡检");
						}
					} else {
						commit();
					}
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes the route objects directly, which works because mData is filled
				// from that list in the same order.
				RouteObject ro = inspectionDetails.getRouteObjects().get(position);
				if ("Y".equalsIgnoreCase(ro.getRfidStatus())) {
					validate(ro);
				}
			}
		});
		initKeyReceiver();
		initUhfReader();

		//如果启用扫码，则显示扫码按钮
		ProjectTree p = AppContext.getUser_2().getSelectPro();
		if (!BlankUtil.isBlank(p) && p.getXjScanButton() == 1) {
			$(R.id.fab).setVisibility(View.VISIBLE);
			$(R.id.fab).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (inspectionDetails.getRouteObjects() != null && inspectionDetails.getRouteObjects().size() > 0) {
							// Only launches when there are route objects; request code 1 is
							// checked in onResume.
							mA.JumpToActivityForResult(ScanActivity.class, 1);
						}
					} catch (Exception e) {
						mA.dismissLoadingDialog();
						mA.showToast(R.string.scan_do_faild);
					}
				}
			});
		}

	}

	/**
	 * 巡检设备校验
	 *
	 * @param ro
	 */
	private void validate(RouteObject ro) {
		// 设备序号校验
		if (validateSort(ro)) {
			mA.showToast(R.string.toast_do_sort_faild);
		} else {
			if (OrderPageType.TASK == pageType && isOffLine) {
				//已办页面-离线情况
				try {
					mActivity.unregisterReceiver(keyReceiver);
					bundle.putSerializable("inspectionItem", ro);
					bundle.putString("xjIsNullContent", inspectionDetails.getXjNullButton());
					mA.nextFragment(new InspectionContentFragment(), bundle);
				} catch (Exception e)
				{
				}
				// Stops any scan loop that is still running before the content page is shown.
				runFlag = false;
			} else {
				isXjOverTime(ro);
			}
		}
	}

	/**
	 * 显示提示框
	 */
	private void showAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mA);
		builder.setTitle("警告！");
		builder.setMessage("还有设备未巡检完，强行提交将影响工单权重值及绩效考评！");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//巡检提交
				commit();
			}
		});
		builder.show();
	}

	/**
	 * 巡检提交
	 */
	private void commit() {
		// Offline, the stored order row is only flagged as ready, so its data is uploaded later;
		// online, the server finish is called right away.
		if (isOffLine) {
			try {
				AppContext.dbUtils.findAll(Selector.from(InspectionItemDetail.class).where("orderId", "=", this.inspectionDetails.getOrderId()));
				// 标示离线数据可以上传了
				InspectionDetails inspectionDetails = new InspectionDetails();
				inspectionDetails.setReady(true);
				// A fresh object carries the value, and only the "ready" column is updated for the
				// row matching this order ID.
				AppContext.dbUtils.update(inspectionDetails, WhereBuilder.b("orderId", "=", order.getId()), "ready");
				mA.finishFragmentAndRefresh();
			} catch (Exception e) {
				L.e(e.getMessage());
				mA.showToast(R.string.toast_do_faild);
			}
		} else {
			// 巡检提交
			finishInspection();
		}
	}

}

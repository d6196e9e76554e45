/*
 * Keeps a local SQLite copy of offline work data and uploads what was done offline. Two download
 * paths each fetch one JSON payload, save its lists through AppContext.dbUtils, and then fetch the
 * images that rows point to, storing local paths in their place. Query helpers read these tables
 * back for screens. commitData sends stored repair requests, ready inspections and checked repair
 * or maintenance orders, and it can be triggered by a registered network listener. Every upload is
 * asynchronous, and local rows are deleted only in the success callbacks, so anything that fails
 * stays queued for the next commitData.
 */
package com.meldalix.service;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.Constants;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.Body.AddOrderBody;
import com.meldalix.model.Body.HandleBYBody;
import com.meldalix.model.Body.HandleOrderBody;
import com.meldalix.model.Body.HandleXJBody;
import com.meldalix.model.Body.OffLineOder;
import com.meldalix.model.Body.SaveInspectionContentBody;
import com.meldalix.model.EqContent;
import com.meldalix.model.EqOffline;
import com.meldalix.model.HandleActivityOrder;
import com.meldalix.model.InspectionDetails;
import com.meldalix.model.InspectionItemDetail;
import com.meldalix.model.InspectionPrc;
import com.meldalix.model.MaintenanceContent;
import com.meldalix.model.MaintenanceContentEQ;
import com.meldalix.model.Material;
import com.meldalix.model.OffLineConfig;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.RouteObject;
import com.meldalix.model.WorkOrder;
import com.meldalix.model.equipment.EquipmentForAppVo;
import com.meldalix.model.equipment.EquipmentSpParam;
import com.meldalix.model.equipment.LastOrderDetailVo;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DateUtil;
import com.meldalix.utils.DownFileHelper;
import com.meldalix.utils.NetWorkUtils;
import com.meldalix.utils.StringUtils;
import com.meldalix.utils.ZipStrUtil;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.activity.FragmentHomeActivity;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;
import com.gavin.xiong.utils.NetUtil;
import com.gavin.xiong.utils.T;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * All application data manager.
 * 
 */
public class CacheManager {

	/** ======================离线工单业务相关 ============================ **/

	/**
	 * 获取今明两天的待处理工单及详情 -- 包括基础数据
	 */
	public static void queryAllPlanRoutByDay(final BaseActivity activity) {
		// One GET fetches all offline order data. On a 200 whose result converts to a
		// HandleActivityOrder, the private helpers in this handler save each list in turn. A
		// DbException or any other exception in one helper skips the helpers after it, but rows
		// already saved stay in the database. Only the catch toasts report a failure.
		activity.showToast("开始下载今明2天的待处理工单数据，请耐心等待下载提示！");
		HttpHelper.getHelper().get("/api/workorder/queryListForOffLine", AppContext.getHeader(), new MeldalixHttpResponseHandler(activity) {
			@Override
			public void onSuccess(ApiResult result) {
				if (result.getStatusCode() == 200) {
					// A null conversion result counts as having no orders to handle, and nothing
					// is written.
					HandleActivityOrder offLineOrder = JsonUtil.convertJsonToObject(result.getResult(), HandleActivityOrder.class);
					if (offLineOrder == null) {
						activity.showToast("暂无需要处理的工单.");
					} else {
						try {
							// 巡检工单数据
							addXJOders(offLineOrder.getpList());
							// 非巡检工单数据
							addNoPollingOders(offLineOrder.getNpList());
							// 保养内容
							addBYContent(offLineOrder.getMaintenanceContentList());
							// 设备分类
							addProjectTree(offLineOrder.getPrList());
							// 故障级别,加急类别,故障类别
							addDictionary(offLineOrder.getCblist());
							// 更新报修图片
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Runs on its own thread because updateImageOne reads every
									// OffLineOder row and may start one download per row. The
									// success toast below does not wait for that thread.
									updateImageOne(activity);
								}
							}).start();
							activity.showToast("下载待处理的工单列表成功.");
						} catch (DbException e) {
							e.printStackTrace();
							activity.showToast("下载待处理的工单列表失败.");
						} catch (Exception e) {
							e.printStackTrace();
							activity.showToast("下载待处理的工单列表失败.");
						}
					}

				} else {
					activity.showToast(result.getMessage());
				}
			}

			@Override
			public void onFailed(int statusCode) {
				activity.showToast(R.string.toast_get_faild);
			}

			// The InspectionDetails rows are saved first. Each route object then copies its id
			// into routeObjectId, and each of its EqContent rows gets routeId, contentId (its own
			// id) and itemId (the route object's id). These are the keys that
			// getInspectionItemDetail and finishInspection later query by.
			private void addXJOders(List<InspectionDetails> pList) throws DbException {
				if (pList != null && pList.size() > 0) {
					AppContext.dbUtils.saveAll(pList);
					for (InspectionDetails id : pList) {
						if (id.getRouteObjects() != null) {
							for (RouteObject ro : id.getRouteObjects()) {
								ro.setRouteObjectId(ro.getId());
								// 解析设备
								if (ro.getEquipList() != null) {
									for (EqContent e : ro.getEquipList()) {
										e.setRouteId(ro.getRouteId()); // routeId
										// contentId keeps the server-side content id, so
										// finishInspection can copy it back into id before
										// uploading.
										e.setContentId(e.getId());// contentId
										L.v(ro.getId());
										e.setItemId(ro.getId());// routeObjectId
									}
									// orderId is set only on route objects that have an equipment
									// list, and it is set before the save below so that
									// getInspectionDetails can find them by orderId.
									ro.setOrderId(id.getOrderId());
									AppContext.dbUtils.saveAll(ro.getEquipList());
								}
							}
							// Saved after the loop so that the routeObjectId and orderId values
							// set above are stored.
							AppContext.dbUtils.saveAll(id.getRouteObjects());
						}
					}
				}
			}

			private void addNoPollingOders(List<OffLineOder> list) throws DbException {
				if (list != null && list.size() > 0) {
					// A null or empty list skips the save. Rows are inserted with saveAll and
					// nothing is cleared first.
					AppContext.dbUtils.saveAll(list);
				}
			}

			private void addBYContent(List<MaintenanceContent> maintenanceContentList) throws DbException {
				if (maintenanceContentList != null && maintenanceContentList.size() > 0) {
					// Stores maintenance content rows. getBYContent and handleOffLineOrder later
					// read them by orderId.
					AppContext.dbUtils.saveAll(maintenanceContentList);
				}
			}

			private void addProjectTree(List<ProjectTree> prList) throws DbException {
				if (prList != null && prList.size() > 0) {
					// Stores category rows that getProjectTree reads, optionally filtered by type.
					AppContext.dbUtils.saveAll(prList);
				}
			}

			private void addDictionary(List<OffLineConfig> cblist) throws Exception {
				if (cblist != null && cblist.size() > 0) {
					// The rows for these three keys are removed before saving, so downloading
					// again replaces them instead of adding duplicates. Removal happens only when
					// the new list is not empty.
					AppContext.dbUtils.deleteById(OffLineConfig.class, WhereBuilder.b("key", "=", "EMP_RepairType"));
					AppContext.dbUtils.deleteById(OffLineConfig.class, WhereBuilder.b("key", "=", "WARNING_TYPE"));
					AppContext.dbUtils.deleteById(OffLineConfig.class, WhereBuilder.b("key", "=", "EMP_OrderLevel"));
					for (OffLineConfig tree : cblist) {
						// Values are compressed in place before the save, so anything reading
						// OffLineConfig values gets them in ZipStrUtil's compressed form.
						tree.setValue(ZipStrUtil.compress(tree.getValue()));
					}
					AppContext.dbUtils.saveAll(cblist);
				}
			}

			// Replaces each row's remote imageOne address with a path under external storage at
			// order/wx/, downloading the file when it is not there yet. Rows with an empty
			// imageOne are skipped. An exception stops the loop, and the remaining rows keep their
			// old values.
			private void updateImageOne(BaseActivity activity) {
				try {
					// 获取原有的报修数据
					List<OffLineOder> query = AppContext.dbUtils.findAll(Selector.from(OffLineOder.class));
					if (query != null && query.size() > 0) {
						for (OffLineOder q : query) {
							// 判断是否有文件名
							if (TextUtils.isEmpty(q.getImageOne())) {
								continue;
							}
							// Example: orderId 21 with image "a.png" gives "21imageOne.png". A
							// name without "." gets no extension.
							int dot = q.getImageOne().lastIndexOf(".");
							String fileName = q.getOrderId() + "imageOne"
									+ (dot > q.getImageOne().lastIndexOf("/") ? q.getImageOne().substring(dot) : "");
							String apkUrl = Environment.getExternalStorageDirectory()
									+ "/Android/data/com.meldalix/files/order/wx/" + fileName;
							// 判断图片文件是否存在
							File file = new File(apkUrl);

							if (!file.exists()) {
								DownFileHelper.downloadFile(activity, q.getImageOne(),
										fileName, "order/wx/");
							}
							// Once rewritten to the local path, a later run builds the same file
							// name, finds the file, and skips the download.
							q.setImageOne(apkUrl);
							updateImageOder(q);
						}

					}
				} catch (DbException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 从本地数库获取巡检单列表
	 * 
	 * @return 巡检单列表
	 */
	public static List<WorkOrder> getInspectionOrderFromSqLite(String projectCode) {
		// Filters by projectCode and converts the rows with toOrder. On a DbException the result
		// is an empty list, so this method does not return null.
		List<WorkOrder> orderList;
		try {
			List<InspectionDetails> InspectionDetails = AppContext.dbUtils.findAll(Selector
					.from(InspectionDetails.class).where("projectCode", "=", projectCode));
			orderList = toOrder(InspectionDetails);
		} catch (DbException e) {
			e.printStackTrace();
			orderList = new ArrayList<WorkOrder>();
		}
		return orderList;
	}

	/**
	 * 根据计划ID查巡检详情
	 *
	 * @param taskId 计划ID
	 * @return 巡检详情
	 */
	public static InspectionDetails getInspectionOrderByTaskId(long taskId) {
		InspectionDetails InspectionOder;
		try {
			// findFirst gives null when no row matches. A DbException gives an empty
			// InspectionDetails instead of null.
			InspectionOder = (InspectionDetails) AppContext.dbUtils.findFirst(Selector.from(InspectionDetails.class).where("taskId", "=", taskId));
		} catch (DbException e) {
			e.printStackTrace();
			InspectionOder = new InspectionDetails();
		}
		return InspectionOder;
	}

	/**
	 * 将工单组装成轻量级的工单
	 *
	 * @param orderList 工单列表
	 * @return 工单列表
	 */

	public static List<WorkOrder> toOrder(List<InspectionDetails> orderList) {
		// Always returns a new list. A null or empty input gives an empty one.
		List<WorkOrder> list = new ArrayList<WorkOrder>();
		if (orderList == null || orderList.isEmpty()) {
			return list;
		}

		for (InspectionDetails InspectionDetails : orderList) {
			WorkOrder order = new WorkOrder();
			order.setId(InspectionDetails.getOrderId());
			order.setTaskId(InspectionDetails.getTaskId());
			order.setTitle(InspectionDetails.getTitle());
			// routTime is read as epoch milliseconds through new Date(long) and shown behind a
			// label in the code field.
			order.setCode("巡检计划时间:"
					+ DateUtil.convertDateToStr(new Date(InspectionDetails.getRoutTime()), "yyyy-MM-dd HH:mm"));
			// ready rows show as CHECK and the others as HANDLE. commitData uploads by the same
			// ready flag.
			order.setStatus(InspectionDetails.isReady() ? OrderStatus.CHECK.code : OrderStatus.HANDLE.code);
			order.setType(OrderType.XJ.code);
			order.setPlanEndTime(InspectionDetails.getPlanEndTime());
			order.setStartTime(InspectionDetails.getStartTime());
			order.setAcceptTime(InspectionDetails.getAcceptTime());
			order.setFlag(1);// 设置为1添加离线工单标识
			// 设置离线添加接单人
			order.setTransactor(InspectionDetails.getDistributor());
			// isDo is "0" only when minTime is set (greater than 0) and lies after
			// DateUtil.getcurrentTime(). For example, minTime 0 gives "1", and a minTime later
			// than the current time gives "0".
			if (InspectionDetails.getMinTime() > 0 && InspectionDetails.getMinTime() > DateUtil.getcurrentTime()) {
				order.setIsDo("0");
			} else {
				order.setIsDo("1");
			}
			list.add(order);
		}
		return list;
	}

	/**
	 * 获取巡检单详情数据-巡检单-路线-设备
	 * 
	 * @param orderId 工单id
	 * @return 巡检单
	 */
	public static InspectionDetails getInspectionDetails(long orderId) {
		InspectionDetails InspectionDetails = null;
		try {
			// 获取巡检单
			InspectionDetails = AppContext.dbUtils.findFirst(Selector.from(InspectionDetails.class).where(WhereBuilder.b("orderId", "=", orderId)));
			if (InspectionDetails == null) {
				return null;
			}
			// 获取巡检单巡检对象列表
			List<RouteObject> RouteObjectList = AppContext.dbUtils.findAll(Selector.from(RouteObject.class).where("orderId", "=", orderId));
			// When the route-object query gives null, the order is still returned, with an empty
			// list and an error toast.
			if (RouteObjectList == null) {
				T.s(R.string.isOffLine_data_error);
				InspectionDetails.setRouteObjects(new ArrayList<RouteObject>());
			} else {
				InspectionDetails.setRouteObjects(RouteObjectList);
			}
		} catch (DbException e) {
			e.printStackTrace();
			InspectionDetails = null;
		}
		return InspectionDetails;
	}

	/**
	 * 获取巡检对象的详细信息
	 * 
	 * @param ro 巡检对象
	 * @return 巡检对象的详情实体类
	 */
	public static InspectionItemDetail getInspectionItemDetail(RouteObject ro) {
		// Equipment contents are matched on the orderId, routeId and itemId of the route object.
		// An empty result or any exception gives null, so callers must handle null.
		L.v(ro);
		try {
			List<EqContent> equipList = AppContext.dbUtils.findAll(Selector.from(EqContent.class)
					.where("orderId", "=", ro.getOrderId()).and("routeId", "=", ro.getRouteId())
					.and("itemId", "=", ro.getRouteObjectId()));

			// 组合巡检详情
			if (equipList == null || equipList.isEmpty()) {
				return null;
			}
			InspectionItemDetail inspectionItemDetail = new InspectionItemDetail();
			inspectionItemDetail.setEqContentArrayList(equipList);
			// The item detail status comes from the route object's eqStatus, and its code comes
			// from objectCode.
			inspectionItemDetail.setStatus(ro.getEqStatus());
			inspectionItemDetail.setEqCode(ro.getObjectCode());
			return inspectionItemDetail;
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*************************************** 数据上传业务相关 *****************************************/
	public static NetUtil.OnNetStatusChangeListener onNetStatusChangeListener;

	/**
	 * 自动判断网络是否变化，在有网络的情况下上传数据
	 */
	public static void addNetStatusChangeListener(final Context context) {
		// Unregistering any earlier listener first keeps a single listener in the static field.
		removeNetStatusChangeListener(context);
		onNetStatusChangeListener = new NetUtil.OnNetStatusChangeListener() {

			@Override
			public void onNetChange(NetworkInfo netInfo) {
				// Any one of the three connectivity checks is enough to start an upload.
				if (NetWorkUtils.isWifiConnected(context) || NetWorkUtils.isNetworkConnected(context)
						|| NetWorkUtils.isMobileConnected(context)) {
					// Runs on every connected change. Because rows are deleted only after a
					// successful upload, repeated calls resend whatever is still stored.
					commitData(context);
				}
			}
		};
		// The listener is kept in a static field so removeNetStatusChangeListener can unregister
		// it; the one added before is removed first, so each network change uploads once.
		NetUtil.getInstance().addNetStatusListener(context, onNetStatusChangeListener);
	}

	/**
	 * 上传离线所有数据
	 */
	public static void commitData(Context context) {
		// Starts uploads in three groups: repair requests, ready inspections, then checked repair
		// and maintenance orders. Each request is asynchronous, so this method returns before any
		// result arrives. An exception while reading the database skips the later groups and shows
		// the failure toast.
		try {
			// 获取离线的报修工单数据
			List<AddOrderBody> addOrderBodyList = AppContext.dbUtils.findAll(AddOrderBody.class);
			// 获取离线的巡检工单
			List<InspectionDetails> InspectionDetailsList = AppContext.dbUtils.findAll(Selector.from(InspectionDetails.class).where("ready", "=", true));

			if (addOrderBodyList != null && !addOrderBodyList.isEmpty()) {
				T.s("开始上传离线报修工单数据！");
				uploadingOrder(addOrderBodyList, context);
			}
			if (InspectionDetailsList != null && !InspectionDetailsList.isEmpty()) {
				T.s("开始上传离线巡检工单数据！");
				for (InspectionDetails InspectionDetails : InspectionDetailsList) {
					finishInspection(InspectionDetails, context);
				}
			}

			// 获取离线的维修保养工单
			List<OffLineOder> query = AppContext.dbUtils.findAll(Selector.from(OffLineOder.class).where("status", "=",
					OrderStatus.CHECK.code));
			// 上传离线工单
			handleOffLineOrder(query, context);

		} catch (DbException e) {
			e.printStackTrace();
			T.s("开始上传离线巡检工单数据失败，请选择手动提交!");
		} catch (Exception e) {
			T.s("开始上传离线巡检工单数据失败，请选择手动提交！");
			e.printStackTrace();
		}
	}

	/**
	 * 移除上传监听
	 */
	public static void removeNetStatusChangeListener(Context context) {
		if (onNetStatusChangeListener != null) {
			// Errors from unregistering are printed and ignored, so addNetStatusChangeListener
			// always goes on to register the new listener.
			try {
				NetUtil.getInstance().removeNetStatusListener(context, onNetStatusChangeListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*********************************** 报修工单上传相关 *********************************************/

	/**
	 * 上传报修工单
	 *
	 * @param addOrderBodyList 离线报修工单列表
	 * @param context 上下文
	 */
	private static void uploadingOrder(List<AddOrderBody> addOrderBodyList, Context context) {
		for (final AddOrderBody addOrderBody : addOrderBodyList) {
			// A request with no image path goes as a JSON body through addOrder. One with an image
			// goes as a multipart form through uploadImage.
			if (TextUtils.isEmpty(addOrderBody.getImagePath())) {
				addOrder(addOrderBody, context);
			} else {
				uploadImage(addOrderBody, context);
			}
		}
	}

	/**
	 * 上传报修的图片
	 *
	 * @param addOrderBody 创建报修的对象
	 * @param context 上下文
	 */
	private static void uploadImage(final AddOrderBody addOrderBody, Context context) {
		File file = new File(addOrderBody.getImagePath());
		MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("step", "start_work_order").addFormDataPart("fileType", "WX")
				.addFormDataPart("project_code", addOrderBody.getProject_code())
				.addFormDataPart("address", addOrderBody.getAddress())
				.addFormDataPart("title", addOrderBody.getTitle())
				.addFormDataPart("level", String.valueOf(addOrderBody.getLevel()))
				.addFormDataPart("source", String.valueOf(addOrderBody.getSource()))
				.addFormDataPart("content", addOrderBody.getContent())
				.addFormDataPart("reporterPhone", addOrderBody.getReporterPhone())
				.addFormDataPart("sourceOrderId", String.valueOf(addOrderBody.getSourceOrderId()))
				.addFormDataPart("reporter", addOrderBody.getReporter())
				.addFormDataPart("eq_code", TextUtils.isEmpty(addOrderBody.getEq_code()) ? "" : addOrderBody.getEq_code())
				.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();

		// On a 200 the local AddOrderBody row is deleted. Any other result keeps the row, so the
		// next commitData retries it.
		HttpHelper.getHelper().post(String.format("/api/workorder/offLine/addWxOrder/%s", OrderType.WX.pinyin), AppContext.getHeader(), requestBody, new MeldalixHttpResponseHandler(context) {

			@Override
			public void onSuccess(ApiResult result) {
				if (result.getStatusCode() == 200) {
					try {
						AppContext.dbUtils.delete(addOrderBody);
						T.s(addOrderBody.getTitle() + "," + "此报修工单上传成功");
					} catch (DbException e) {
						L.e(e.getMessage());
					}
				} else {
					T.s(addOrderBody.getTitle() + "," + "此报修工单上传失败");
				}
			}

			@Override
			public void onFailed(int statusCode) {
				T.s(addOrderBody.getTitle() + "," + "此报修工单上传失败");
			}
		});
	}

	/**
	 * 上传报修
	 *
	 * @param addOrderBody 创建报修的对象
	 * @param context 上下文
	 */
	private static void addOrder(final AddOrderBody addOrderBody, Context context) {
		// Same success rule as uploadImage: the row is deleted only on a 200, and it stays queued
		// otherwise.
		HttpHelper.getHelper().post(String.format("/api/workflow/runtime/start/%s", OrderType.WX.pinyin), AppContext.getHeader(), addOrderBody, new MeldalixHttpResponseHandler(context) {

			@Override
			public void onSuccess(ApiResult result) {
				if (result.getStatusCode() == 200) {
					try {
						AppContext.dbUtils.delete(addOrderBody);
						T.s(addOrderBody.getTitle() + "," + "此报修工单上传成功");
					} catch (DbException e) {
						L.e(e.getMessage());
					}
				} else {
					T.s(addOrderBody.getTitle() + "," +"此报修工单上传失败");
				}
			}

			@Override
			public void onFailed(int statusCode) {
				T.s(addOrderBody.getTitle() + ","+"此报修工单上传失败");
			}
		});
	}

	/*********************************** 手动巡检上传相关 *********************************************/
	private static void saveEqContent(SaveInspectionContentBody SaveInspectionContentBody, Context context) {
		// Sends the body with a PUT. On a 200 it deletes every InspectionItemDetail row in the
		// table, not only the rows of one order.
		HttpHelper.getHelper().put("/api/workorder/saveHandMade", AppContext.getHeader(), SaveInspectionContentBody, new MeldalixHttpResponseHandler(context) {

			@Override
			public void onSuccess(ApiResult result) {
				if (result.getStatusCode() == 200) {
					try {
						AppContext.dbUtils.deleteAll(InspectionItemDetail.class);
					} catch (DbException e) {
						L.e(e.getMessage());
					}
				} else {
					T.s(R.string.toast_upload_faild);
				}
			}

			@Override
			public void onFailed(int statusCode) {
				T.s(R.string.toast_upload_faild);
			}
		});
	}

	/*********************************** 巡检工单上传相关 *********************************************/

	/**
	 * 完成巡检，上传离线所有数据
	 * 
	 * @param InspectionDetails 巡检单详情
	 * @param context 上下文
	 */
	private static void finishInspection(final InspectionDetails InspectionDetails, final Context context) {
		// 封装上传数据的请求体对象
		HandleXJBody handleXJBody = null;
		// Loads this order's item details and attaches each one's EqContent rows, found by itemId.
		// Any exception leaves handleXJBody null, and then no request is sent.
		try {
			// 获取巡检关联的路线集合
			List<InspectionItemDetail> InspectionItemDetailList = AppContext.dbUtils.findAll(Selector.from(
					InspectionItemDetail.class).where("orderId", "=", InspectionDetails.getOrderId()));
			if (!BlankUtil.isBlank(InspectionItemDetailList)) {
				// 获取巡检关联的需要上传的设备集合
				for (InspectionItemDetail InspectionItemDetail : InspectionItemDetailList) {
					List<EqContent> equipmentContentList = AppContext.dbUtils.findAll(
							Selector.from(EqContent.class).where("itemId", "=", InspectionItemDetail.getItemId()));
					if (!BlankUtil.isBlank(equipmentContentList)) {
						for (EqContent e : equipmentContentList) {
							// Puts the server content id back into id, because addXJOders stored
							// it in contentId while saving.
							e.setId(e.getContentId());
						}
					}
					InspectionItemDetail.setInspectionEquipmentContents(equipmentContentList);
				}
			}
			// 封装对象
			handleXJBody = new HandleXJBody();
			handleXJBody.setAcceptTime(InspectionDetails.getAcceptTime());
			handleXJBody.setTaskId(InspectionDetails.getTaskId());
			handleXJBody.setInspectionItemDetailList(InspectionItemDetailList);
		} catch (DbException e) {
			L.e(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 把离线巡检的数据上传到服务器
		if (handleXJBody != null) {
			// The request is sent only when the body was built.
			HttpHelper.getHelper().put("/api/workorder/xjCommit", AppContext.getHeader(), handleXJBody, new MeldalixHttpResponseHandler(context) {
				@Override
				public void onSuccess(ApiResult result) {
					// The route time is formatted for the toasts only.
					String time = DateUtil.convertDateToStr(new Date(InspectionDetails.getRoutTime()), "yyyy-MM-dd HH:mm");
					if (result.getStatusCode() == 200) {
						try {
							T.s("路线为：" + InspectionDetails.getTitle() + "," + "此" + time + "巡检工单上传成功");
							// On success the order row and its InspectionItemDetail rows are
							// deleted by orderId. Any other result keeps both for the next
							// commitData.
							AppContext.dbUtils.delete(InspectionDetails);
							// 删除巡检路线
							AppContext.dbUtils.deleteById(InspectionItemDetail.class,
									WhereBuilder.b("orderId", "=", InspectionDetails.getOrderId()));
						} catch (DbException e) {
							L.e(e.getMessage());
						}
					} else {
						T.s(time + "巡检失败,路线为：" + InspectionDetails.getTitle());
					}
				}

				@Override
				public void onFailed(int statusCode) {
					String time = DateUtil.convertDateToStr(new Date(InspectionDetails.getRoutTime()), "yyyy-MM-dd HH:mm");
					T.s(time + "巡检失败,路线为：" + InspectionDetails.getTitle());
				}
			});
		}
	}

	/**
	 * Replaces the offline configuration with downloaded rows. When saving them fails, the old rows
	 * are put back and the failure is passed on.
	 */
	public static void replaceOffLineConfig(List<OffLineConfig> treeList) throws DbException {
		// The old rows are read before the delete so they can be restored. If the restore fails
		// too, that exception is thrown instead of the first one.
		List<OffLineConfig> oldList = AppContext.dbUtils.findAll(OffLineConfig.class);
		AppContext.dbUtils.deleteAll(OffLineConfig.class);
		try {
			AppContext.dbUtils.saveAll(treeList);
		} catch (Exception e) {
			AppContext.dbUtils.deleteAll(OffLineConfig.class);
			AppContext.dbUtils.saveAll(oldList);
			// Rethrowing the caught Exception compiles under throws DbException because the try
			// block can only throw DbException or unchecked exceptions.
			throw e;
		}
	}

	/*********************************** 报修/保养工单上传相关 *********************************************/

	/**
	 * 获取离线报修工单列表
	 */
	public static List<OffLineOder> queryOffLineOderList(String projectCode) {
		List<OffLineOder> list = null;
		try {
			// Returns null on a DbException. Callers must handle null as well as an empty list.
			list = AppContext.dbUtils.findAll(Selector.from(OffLineOder.class).where("projectCode", "=", projectCode));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据计划ID查询离线工单
	 * @param taskId 计划ID
	 */
	public static OffLineOder getOffLineOderByTaskId(long taskId) {
		try {
			// A missing row shows the data-error toast and returns null. A DbException returns
			// null without a toast.
			OffLineOder offLineOder = AppContext.dbUtils.findFirst(Selector.from(OffLineOder.class).where("taskId", "=", taskId));
			if (offLineOder == null) {
				T.s(R.string.isOffLine_data_error);
			} else {
				return offLineOder;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据工单ID查找离线工单
	 */
	public static OffLineOder getOffLineOderByOrderId(long orderId) {
		try {
			// Same contract as getOffLineOderByTaskId, but looked up by orderId.
			OffLineOder offLineOder = AppContext.dbUtils.findFirst(Selector.from(OffLineOder.class).where("orderId", "=", orderId));
			if (offLineOder == null) {
				T.s(R.string.isOffLine_data_error);
			} else {
				return offLineOder;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取保养内容
	 * @param orderId 工单ID
	 */
	public static List<MaintenanceContent> getBYContent(long orderId) {
		List<MaintenanceContent> list = null;
		try {
			// Returns null on a DbException.
			list = AppContext.dbUtils.findAll(Selector.from(MaintenanceContent.class).where("orderId", "=", orderId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 修改报修所输入的数据
	 *
	 * @param offLineOder 工单
	 */
	public static void updateOffLineOder(OffLineOder offLineOder) {
		try {
			// Updates only the listed columns on the row matching the object's id. Columns such as
			// imageOne and acceptTime are left as stored.
			AppContext.dbUtils.update(offLineOder,
					"mtType",
					"mtTypeName",
					"eqCode",
					"eqName",
					"remark",
					"imageTwo",
					"status");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保养列表
	 * @param list 需要更新的数据列表
	 */
	public static void updateBYContentsList(List<MaintenanceContent> list) {
		try {
			// Update failures are printed and not passed to the caller.
			AppContext.dbUtils.updateAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加备件
	 */
	public static void saveMaterial(List<Material> list) {
		try {
			// Material rows are later read by orderId in getMaterialList and deleted by orderId
			// after an upload succeeds.
			AppContext.dbUtils.saveAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取备件列表
	 */
	public static List<Material> getMaterialList(long orderId) {
		List<Material> materials = null;
		try {
			// Returns null on a DbException. handleOffLineOrder treats null the same as empty.
			materials = AppContext.dbUtils.findAll(Selector.from(Material.class).where("orderId", "=", orderId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return materials;
	}

	/**
	 * 更新报修图片
	 * @param offLineOder 工单
	 */
	public static void updateImageOder(OffLineOder offLineOder) {
		try {
			// Writes only the imageOne column. updateImageOne uses it to store local paths.
			AppContext.dbUtils.update(offLineOder, "imageOne");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传离线维修保养工单信息
	 * @param list 离线工单列表
	 * @param context 上下文
	 */
	private static void handleOffLineOrder(List<OffLineOder> list, Context context) {
		// A null or empty list does nothing.
		if (list == null || list.size() <= 0) {
			return;
		}
		for (OffLineOder o : list) {
			// Rows not in CHECK status are skipped.
			if (OrderStatus.CHECK.code.equals(o.getStatus())) {
				// 保养工单的提交
				if (OrderType.BY.code .equals(o.getType())) {
					HandleBYBody requestBody = new HandleBYBody();
					requestBody.setTaskId(o.getTaskId());
					requestBody.setAcceptTime(o.getAcceptTime());
					// Materials and maintenance contents are set only when non-empty, so otherwise
					// the body keeps its default.
					List<Material> materialList = getMaterialList(o.getOrderId());
					if (materialList != null && materialList.size() > 0) {
						requestBody.setList(materialList);
					}
					List<MaintenanceContent> mclist = getBYContent(o.getOrderId());
					if (mclist != null && mclist.size() > 0) {
						requestBody.setMaintenanceContentList(mclist);
					}
					// A non-empty imageTwo sends a multipart form with the image. Otherwise the
					// body is posted as JSON.
					if (StringUtils.notEmpty(o.getImageTwo()) ) {
						uploadBYImage(requestBody, o, context);
					}else {
						byOrder(requestBody, o, context);
					}
				} else {
					// 上传维修数据
					HandleOrderBody requestBody = new HandleOrderBody();
					requestBody.setEqCode(o.getEqCode());
					requestBody.setTaskId(o.getTaskId());
					requestBody.setMtType(o.getMtType());
					requestBody.setRemark(o.getRemark());
					requestBody.setAcceptTime(o.getAcceptTime());
					List<Material> materialList = getMaterialList(o.getOrderId());
					if (materialList != null && materialList.size() > 0) {
						requestBody.setList(materialList);
					}
					if (StringUtils.notEmpty(o.getImageTwo()) ) {
						uploadWXImage(requestBody, o, context);
					} else {
						wxOrder(requestBody, o, context);
					}
				}
			}
		}
	}

	/**
	 * 上传维修工单数据
	 * @param requestBody 工单
	 * @param o 离线工单
	 * @param context 上下文
	 */
	private static void wxOrder(HandleOrderBody requestBody, final OffLineOder o, Context context) {
		// On a 200 the order and its Material rows are deleted, with a toast. A status code of
		// 20016 deletes the same rows without a toast. Any other code keeps the rows for a retry.
		HttpHelper.getHelper().post(String.format("/api/workorder/%s/dispose", OrderType.WX.pinyin), AppContext.getHeader(),
				requestBody, new MeldalixHttpResponseHandler(context) {

					@Override
					public void onSuccess(ApiResult result) {
						if (result.getStatusCode() == 200) {
							try {
								AppContext.dbUtils.delete(o);
								AppContext.dbUtils.deleteById(Material.class, WhereBuilder.b("orderId", "=", o.getOrderId()));
								T.s("工单上传成功,标题为：" + o.getTitle());
							} catch (DbException e) {
								L.e(e.getMessage());
							}
						} else if (20016 == result.getStatusCode()) {
							try {
								AppContext.dbUtils.delete(o);
								AppContext.dbUtils.deleteById(Material.class, WhereBuilder.b("orderId", "=", o.getOrderId()));
							} catch (DbException e) {
								L.e(e.getMessage());
							}
						} else {
							T.s("上传离线维修数据失败,标题为：" + o.getTitle());
						}
					}

					@Override
					public void onFailed(int statusCode) {
						// A failure status of 0 gets the network message, and any other code gets
						// the failure toast naming the order.
						if (statusCode == 0) {
							T.s("网络异常，请重启下WIFI在试试！");
						} else {
							T.s("上传离线维修数据失败,标题为：" + o.getTitle());
						}
					}
				});
	}

	/**
	 * 上传带有图片的维修数据
	 * @param requestBody 维修对象
	 * @param o 离线对象
	 * @param context 上下文
	 */
	private static void uploadWXImage(final HandleOrderBody requestBody, final OffLineOder o, Context context) {
		// The materials list goes into one form field as a JSON string, or "" when the list is
		// null.
		File file = new File(o.getImageTwo());
		String s = "";
		if (requestBody.getList() == null) {
			s = "";
		} else {
			s = JsonUtil.convertObjectToJson(requestBody.getList());
		}
		MultipartBody requestBody2 = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("step", "maintenanceman_proce")
				.addFormDataPart("fileType", "WX")
				.addFormDataPart("taskId", String.valueOf(requestBody.getTaskId()))
				.addFormDataPart("mtType", requestBody.getMtType())
				.addFormDataPart("eqCode", requestBody.getEqCode())
				.addFormDataPart("remark", requestBody.getRemark())
				.addFormDataPart("materials", s)
				.addFormDataPart("acceptTime", o.getAcceptTime())
				.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
				.build();
		HttpHelper.getHelper().post("/api/workorder/offLine/wx/dispose", AppContext.getHeader(), requestBody2,
				new MeldalixHttpResponseHandler(context) {
					@Override
					public void onSuccess(ApiResult result) {
						// Same result handling as wxOrder: rows are deleted on a 200 or on 20016,
						// and kept otherwise.
						if (result.getStatusCode() == 200) {
							try {
								AppContext.dbUtils.delete(o);
								AppContext.dbUtils.deleteById(Material.class, WhereBuilder.b("orderId", "=", o.getOrderId()));
								T.s("工单上传成功,标题为：" + o.getTitle());
							} catch (DbException e) {
								L.e(e.getMessage());
							}
						} else if (20016 == result.getStatusCode()) {
							// 状态码为20016时直接删除该数据
							try {
								AppContext.dbUtils.delete(o);
								AppContext.dbUtils.deleteById(Material.class, WhereBuilder.b("orderId", "=", o.getOrderId()));
							} catch (DbException e) {
								L.e(e.getMessage());
							}
						} else {
							T.s("上传离线维修数据失败,标题为：" + o.getTitle());
						}
					}

					@Override
					public void onFailed(int statusCode) {
						if (statusCode == 0) {
							T.s("网络异常，请重启下WIFI在试试！");
						} else {
							T.s("上传离线维修数据失败,标题为：" + o.getTitle());
						}
					}
				});

	}

	/**
	 * 上传保养工单数据
	 * @param requestBody 保养
	 * @param o 离线保养
	 * @param context 上下文
	 */
	private static void byOrder(HandleBYBody requestBody, final OffLineOder o, Context context) {
		// Besides the order and its materials, a success also deletes the order's
		// MaintenanceContent rows.
		HttpHelper.getHelper().post(String.format("/api/workorder/%s/dispose", OrderType.BY.pinyin), AppContext.getHeader(),
				requestBody, new MeldalixHttpResponseHandler(context) {
					@Override
					public void onSuccess(ApiResult result) {
						if (result.getStatusCode() == 200) {
							try {
								AppContext.dbUtils.delete(o);
								AppContext.dbUtils.deleteById(MaintenanceContent.class,
										WhereBuilder.b("orderId", "=", o.getOrderId()));
								AppContext.dbUtils.deleteById(Material.class, WhereBuilder.b("orderId", "=", o.getOrderId()));
								T.s("保养工单上传成功,标题为：" + o.getTitle());
							} catch (DbException e) {
								L.e(e.getMessage());
							}
						} else if (20016 == result.getStatusCode()) {
							try {
								AppContext.dbUtils.delete(o);
								AppContext.dbUtils.deleteById(MaintenanceContent.class,
										WhereBuilder.b("orderId", "=", o.getOrderId()));
								AppContext.dbUtils.deleteById(Material.class, WhereBuilder.b("orderId", "=", o.getOrderId()));
							} catch (DbException e) {
								L.e(e.getMessage());
							}
						} else {
							T.s("上传离线保养数据失败,标题为：" + o.getTitle());
						}
					}

					@Override
					public void onFailed(int statusCode) {
						if (statusCode == 0) {
							T.s("网络异常，请重启下WIFI在试试！");
						} else {
							T.s("上传离线保养数据失败,标题为：" + o.getTitle());
						}
					}
				});

	}

	/**
	 * 上传带有图片的保养数据
	 * @param requestBody 保养
	 * @param o 离线保养
	 * @param context 上下文
	 */
	private static void uploadBYImage(final HandleBYBody requestBody, final OffLineOder o, Context context) {
		// Maintenance contents and materials each go into one form field as a JSON string, or ""
		// when the list is null.
		File file = new File(o.getImageTwo());
		String aa = "";
		String s = "";
		if (requestBody.getMaintenanceContentList() == null) {
			aa = "";
		} else {
			aa = JsonUtil.convertObjectToJson(requestBody.getMaintenanceContentList());
		}
		if (requestBody.getList() == null) {
			s = "";
		} else {
			s = JsonUtil.convertObjectToJson(requestBody.getList());
		}
		MultipartBody requestImageBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("step", "maintenanceman_proce")
				.addFormDataPart("fileType", "BY")
				.addFormDataPart("taskId", String.valueOf(requestBody.getTaskId()))
				.addFormDataPart("materials", s)
				.addFormDataPart("maintenanceContents",  aa)
				.addFormDataPart("acceptTime", o.getAcceptTime())
				.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
				.build();
		HttpHelper.getHelper().post("/api/workorder/offLine/by/dispose", AppContext.getHeader(), requestImageBody,
				new MeldalixHttpResponseHandler(context) {
					@Override
					public void onSuccess(ApiResult result) {
						// Same deletions as byOrder: order, maintenance contents and materials, on
						// a 200 or on 20016.
						if (result.getStatusCode() == 200) {
							try {
								AppContext.dbUtils.delete(o);
								AppContext.dbUtils.deleteById(MaintenanceContent.class,
										WhereBuilder.b("orderId", "=", o.getOrderId()));
								AppContext.dbUtils.deleteById(Material.class, WhereBuilder.b("orderId", "=", o.getOrderId()));
								T.s("保养工单上传成功,标题为：" + o.getTitle());
							} catch (DbException e) {
								L.e(e.getMessage());
							}
						} else if (20016 == result.getStatusCode()) {
							// 状态码为20016时直接删除该数据
							try {
								AppContext.dbUtils.delete(o);
								AppContext.dbUtils.deleteById(MaintenanceContent.class,
										WhereBuilder.b("orderId", "=", o.getOrderId()));
								AppContext.dbUtils.deleteById(Material.class, WhereBuilder.b("orderId", "=", o.getOrderId()));
							} catch (DbException e) {
								L.e(e.getMessage());
							}
						} else {
							T.s("上传离线保养数据失败,标题为：" + o.getTitle());
						}
					}

					@Override
					public void onFailed(int statusCode) {
						if (statusCode == 0) {
							T.s("网络异常，请重启下WIFI在试试！");
						} else {
							T.s("上传离线保养数据失败,标题为：" + o.getTitle());
						}
					}
				});
	}

	/**
	 * 删除离线数据
	 *
	 * @param taskId 计划ID
	 */
	public static void delOrder(long taskId) {
		try {
			// A missing row only triggers the toast inside getOffLineOderByTaskId, and nothing is
			// deleted.
			OffLineOder o = getOffLineOderByTaskId(taskId);
			if (o != null) {
				AppContext.dbUtils.delete(o);
			}
		} catch (DbException e) {
			L.e(e.getMessage());
		}
	}

	/**************************** 获取离线的设备信息 *************************/

	/**
	 * 下载离线维修保养的机房设备
	 */
	public static void queryAllEqInfo(final FragmentHomeActivity activity) {
		// One GET fetches equipment data. On a 200 the lists are saved, and then the images are
		// fetched, all on the callback thread. An exception stops the remaining steps without a
		// failure toast.
		activity.showToast("开始下载设备信息，耗时比较长，请耐心等待下载提示！");
		HttpHelper.getHelper().get("/api/workorder/last/order/list", AppContext.getHeader(), new MeldalixHttpResponseHandler(activity) {
			@Override
			public void onSuccess(ApiResult result) {
				if (result.getStatusCode() == 200) {
					EqOffline inspectionContent = JsonUtil.convertJsonToObject(result.getResult(), EqOffline.class);
					if (inspectionContent == null) {
						activity.showToast("暂无设备信息.");
					} else {
						try {
							// The order matters: downWxImage reads the LastOrderDetailVo rows
							// saved by orderOffline, and isNeedDownImage reads the
							// EquipmentForAppVo rows saved by eqOffline.
							activity.showToast("开始保存设备信息.");
							// 设备信息
							eqOffline(inspectionContent.getEqList());
							// 上一次工单保养、维修记录
							orderOffline(inspectionContent.getLastOrderDetailList());
							// 保养内容
							byContentOffline(inspectionContent.getMcvList());
							// 巡检信息
							xjContentOffline(inspectionContent.getPrcvList());
							// 设备参数
							eqParamOffline(inspectionContent.getEqParamList());
							// 最新的报修图片
							downWxImage();
							activity.showToast("开始下载设备图片信息.");
							// 判断是否需要下载图片
							isNeedDownImage(activity);
							activity.showToast("下载设备信息列表成功.");
						} catch (DbException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					activity.showToast(result.getMessage());
				}
			}

			@Override
			public void onFailed(int statusCode) {
				activity.showToast(R.string.toast_get_faild);
			}

			private void eqOffline(List<EquipmentForAppVo> list) throws DbException {
				if (list != null && list.size() > 0) {
					// Rows are inserted, so running this download again adds rows rather than
					// replacing them.
					AppContext.dbUtils.saveAll(list);
				}
			}

			private void orderOffline(List<LastOrderDetailVo> list) throws DbException {
				if (list != null && list.size() > 0) {
					AppContext.dbUtils.saveAll(list);

				}
			}

			private void byContentOffline(List<MaintenanceContentEQ> list) throws DbException {
				if (list != null && list.size() > 0) {
					AppContext.dbUtils.saveAll(list);
				}
			}

			private void xjContentOffline(List<InspectionPrc> list) throws DbException {
				if (list != null && list.size() > 0) {
					AppContext.dbUtils.saveAll(list);
				}
			}

			private void eqParamOffline(List<EquipmentSpParam> list) throws DbException {
				if (list != null && list.size() > 0) {
					AppContext.dbUtils.saveAll(list);
				}
			}

			/**
			 * 判断是否需要下载图片信息
			 */
			private void isNeedDownImage(FragmentHomeActivity activity) {
				activity.showToast("开始下载设备图片.");
				// For each equipment row with an attachment name, checks for an image named code
				// plus extension under the equipment image directory. A missing file is
				// downloaded, and imageUrl is set to the local path either way.
				String apkUrl = Constants.SDCard.getMeldalixImageDir("/equipment/");
				List<EquipmentForAppVo> query = null;
				try {
					String fileName = ".jpg";
					query = AppContext.dbUtils.findAll(Selector.from(EquipmentForAppVo.class));
					if (query != null && query.size() > 0) {
						for (EquipmentForAppVo equipmentForApp : query) {
							// 判断是否存当图信息
							if (TextUtils.isEmpty(equipmentForApp.getAttachmentFileName())) {
								continue;
							}
							// 判断是否有文件名
							if (!TextUtils.isEmpty(equipmentForApp.getFileName()) && equipmentForApp.getFileName().contains(".")) {
								// fileName keeps the last extension it was given. An item without
								// a file name or without an extension reuses the previous item's
								// extension, or ".jpg" if no item has set one yet. Example: code
								// EQ01 with "pump.png" gives "EQ01.png".
								fileName = equipmentForApp.getFileName().substring(equipmentForApp.getFileName().lastIndexOf("."));
							}
							// path is the value stored in imageUrl. The File built below is used
							// only for the existence check.
							String path = apkUrl + equipmentForApp.getCode() + fileName;
							// 判断图片文件是否存在
							File file = new File(apkUrl, equipmentForApp.getCode() + fileName);
							if (!file.exists()) {
								String url = "";
								// Attachment names starting with "http" are used as they are, and
								// any other name is appended to DOMAIN. For example,
								// "/files/a.jpg" becomes DOMAIN + "/files/a.jpg".
								if(equipmentForApp.getAttachmentFileName().startsWith("http")){
									url = equipmentForApp.getAttachmentFileName();
								}else{
									url = HttpHelper.getHelper().DOMAIN+equipmentForApp.getAttachmentFileName();
								}
								DownFileHelper.downloadFile(activity, url, equipmentForApp.getCode() + fileName, "equipment/");
								// imageUrl is updated right after the download is started, without
								// waiting for it to finish.
								updateEqImage(equipmentForApp.getCode(), path);
								continue;
							}
							updateEqImage(equipmentForApp.getCode(), path);
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private void updateEqImage(String code, String path) {
				try {
					// Only the first row with this code is updated.
					EquipmentForAppVo ef = AppContext.dbUtils.findFirst(Selector.from(EquipmentForAppVo.class).where("code", "=", code));
					if (ef != null) {
						ef.setImageUrl(path);
						AppContext.dbUtils.update(ef, "imageUrl");
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

			/**
			 * 下载报修图片信息
			 */
			private void downWxImage() {
				// Only rows of the WX type are processed. Each non-empty imageOne or imageTwo is
				// downloaded and replaced by its local path through updateWxImageOder.
				String baseUrl = Constants.SDCard.getMeldalixImageDir("/order/wx/");
				try {
					List<LastOrderDetailVo> query = AppContext.dbUtils.findAll(Selector.from(LastOrderDetailVo.class).where("type", "=", OrderType.WX.pinyin));
					if (query != null && query.size() > 0) {
						for (LastOrderDetailVo o : query) {
							if (!TextUtils.isEmpty(o.getImageOne())) {
								updateWxImageOder(o, "imageOne", baseUrl, activity, o.getImageOne());
							}
							if (!TextUtils.isEmpty(o.getImageTwo())) {
								updateWxImageOder(o, "imageTwo", baseUrl, activity, o.getImageTwo());
							}

						}
						activity.showToast("图片下载比较慢，请耐心等待。");
					}
				} catch (DbException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 判断离线设备是否有数据
	 * @return true是有数据，false是无数据
	 */
	public static boolean isExistEquipmentForApp(){
		boolean isExist = false;
		try {
			// Returns true when at least one equipment row is stored. A DbException gives false.
			long count = AppContext.dbUtils.count(Selector.from(EquipmentForAppVo.class));
			if (count > 0) {
				isExist = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isExist;
	}

	/**
	 * 根据设备code获取设备信息
	 * @param code 设备code
	 * @return 设备对象信息
	 */
	public static EquipmentForAppVo getEquipmentForAppByCode(String code, String projectCode) {
		EquipmentForAppVo equipmentForAppVo = null;
		try {
			// The projectCode filter is added only when the value is non-empty.
			Selector selector = Selector.from(EquipmentForAppVo.class).where("code","=",code);
			if(StringUtils.notEmpty(projectCode)){
				selector.and("projectCode", "=", projectCode);
			}

			equipmentForAppVo = AppContext.dbUtils.findFirst(selector);
			if (!BlankUtil.isBlank(equipmentForAppVo)) {
				// Parameters are matched on the equipment code alone and are attached only when
				// some exist.
				Selector selectoreq = Selector.from(EquipmentSpParam.class).where("eqCode", "=", code);
				List<EquipmentSpParam> eqParam = AppContext.dbUtils.findAll(selectoreq);
				if (!BlankUtil.isBlank(eqParam)) {
					equipmentForAppVo.setEquipmentSpParams(eqParam);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return equipmentForAppVo;
	}

	/**
	 * 根据设备rfid 获取设备信息
	 * @param rfid 设备的rfid标签信息
	 * @return 设备对象
	 */
	public static EquipmentForAppVo getEquipmentForAppByRfid(String rfid) {
		EquipmentForAppVo equipmentForAppVo = null;
		try {
			// The stored rfid is matched with "00" in front of the given value. For example,
			// "A1B2" matches a stored "00A1B2".
			equipmentForAppVo = AppContext.dbUtils.findFirst(Selector.from(EquipmentForAppVo.class)
					.where("rfid","=","00" + rfid));
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return equipmentForAppVo;
	}

	/**
	 * 根据设备Code和类型查询相应最新信息
	 * @param eqCode 设备code
	 * @param type 工单类型
	 * @return 设备对象
	 */
	public static LastOrderDetailVo getLastOrderDetailVoByCodeAndType(String eqCode, String type) {
		LastOrderDetailVo info = null;
		try {
			// Returns the first row for this code and type, or null when there is none or a
			// DbException occurs.
			info = AppContext.dbUtils.findFirst(Selector.from(LastOrderDetailVo.class)
					.where("eqCode", "=", eqCode).and("type", "=", type));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 查询保养内容
	 * @param orderId 保养工单id
	 * @return 保养内容列表
	 */
	public static List<MaintenanceContentEQ> queryListBYContent(long orderId) {
		List<MaintenanceContentEQ> listBy = null;
		try {
			// Returns null on a DbException.
			listBy = AppContext.dbUtils.findAll(Selector.from(MaintenanceContentEQ.class).where("orderId", "=", orderId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return listBy;
	}

	/**
	 * 查询巡检的内容
	 * @param orderId 巡检工单id
	 * @return 巡检集合
	 */
	public static List<InspectionPrc> queryListXjContent(long orderId, String eqCode) {
		List<InspectionPrc> listBy = null;
		try {
			// Matches both the orderId and the eqCode. Returns null on a DbException.
			listBy = AppContext.dbUtils.findAll(Selector.from(InspectionPrc.class).where("orderId", "=", orderId).and("eqCode", "=", eqCode));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return listBy;
	}

	/**
	 * 更新最新的报修图片
	 * @param o 报修最新信息
	 * @param field 需要更新的字段
	 * @param baseUrl 根目录
	 * @param value 需要下载的图片
	 */
	public static void updateWxImageOder(LastOrderDetailVo o, String field, String baseUrl, BaseActivity activity, String value) {
		try {
			// The file name is orderId, then the field name, then the value's extension, for
			// example "21imageOne.png". A value without "." makes substring throw, the catch
			// absorbs it, and the row is left unchanged.
			String fileName = o.getOrderId() + field + value.substring(value.lastIndexOf("."));// eg:21imageOne.png
			String apkUrl = baseUrl + fileName;
			// 判断图片文件是否存在
			File file = new File(apkUrl);
			// 不存在就下载
			if (!file.exists()) {
				DownFileHelper.downloadFile(activity, value, fileName, "order/wx/");
			}
			// The field name selects which property gets the local path. Any other name updates
			// that column with its current value.
			if ("imageOne".equals(field)) {
				o.setImageOne(apkUrl);
			} else if ("imageTwo".equals(field)) {
				o.setImageTwo(apkUrl);
			}
			AppContext.dbUtils.update(o, field);
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备分类
	 * @param type 分类类型，为空则查询全部
	 */
	public static List<ProjectTree> getProjectTree(String type) {
		List<ProjectTree> proList = null;
		try {
			// An empty or null type returns every category.
			if(!TextUtils.isEmpty(type)){
				proList = AppContext.dbUtils.findAll(Selector.from(ProjectTree.class).where("type", "=", type));
			}else {
				proList = AppContext.dbUtils.findAll(Selector.from(ProjectTree.class));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return proList;
	}

	/**
	 * 根据 RFID标签集合获取设备列表
	 * @param rfidList rfid标签集合
	 * @param projectCode 工程编号
	 * @return 设备列表
	 */
	public static List<EquipmentForAppVo> queryListEquipmentByRfids(List<String> rfidList, String projectCode) {
		List<EquipmentForAppVo> listequip = null;
		// A null or empty list returns null without querying.
		if (rfidList == null || rfidList.size() <= 0) {
			return null;
		}
		try {
			// 使用for循环将条件组织到sql中
			Selector selector = Selector.from(EquipmentForAppVo.class).where("1", "=", 1);
			if(!TextUtils.isEmpty(projectCode)){
				selector.and("projectCode","=", projectCode);
			}
			for (int i = 0; i < rfidList.size(); i++) {
				switch (i) {
					case 0:
						// The first rfid opens a parenthesis on the column name and the others are
						// joined with or. The expr call then closes it, which gives 1 = 1 AND
						// projectCode = ... AND (rfid = '00x' OR rfid = '00y') for two tags.
						selector.and("(rfid", "=", "00" + rfidList.get(i));
						break;
					default:
						selector.or("rfid", "=", "00" + rfidList.get(i));
						break;
				}
			}
			selector.expr(")");
			listequip = AppContext.dbUtils.findAll(selector);
			if (!BlankUtil.isBlank(listequip)) {
				
				// Each matched device gets the parameters stored under its code, the same way as
				// in getEquipmentForAppByCode.
				for (EquipmentForAppVo info : listequip) {
					if (!BlankUtil.isBlank(info)) {
						Selector selectoreq = Selector.from(EquipmentSpParam.class).where("eqCode", "=", info.getCode());
						List<EquipmentSpParam> eqParam = AppContext.dbUtils.findAll(selectoreq);
						if (!BlankUtil.isBlank(eqParam)) {
							info.setEquipmentSpParams(eqParam);
						}
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return listequip;
	}

	/**
	 * 离线接单，更新接单时间
	 */
	public static void acceptXjOrder(Object id){
		try {
			// Only the acceptTime column is written, and only for these two types. Any other
			// object is ignored.
			if(id instanceof InspectionDetails){
				AppContext.dbUtils.update(id,"acceptTime");
			}else if(id instanceof OffLineOder){
				AppContext.dbUtils.update(id,"acceptTime");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}

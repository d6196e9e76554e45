/*
 * Runs an attendance clock-in screen. Setup starts location updates, loads the project's early
 * clock-in allowance and reads the current time from a network server on a background thread. When
 * that time arrives, the handler starts a one-second ticker and requests the day's entries; each
 * tick advances the server time locally, stamps it on every listed entry and refreshes the list.
 * Tapping an entry goes through clickItem, which compares the stamped time with the planned time
 * and then calls add, or asks for confirmation and calls update. Both need a location fix, and
 * repeat taps are blocked by the isAbleClockIn/countTime countdown that the ticker drives.
 */
package com.meldalix.app.fragment.decision;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.Constants;
import com.meldalix.app.dialog.CustomDialog;
import com.meldalix.app.dialog.CustomErrorDialog;
import com.meldalix.app.fragment.map.SignInFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ClockInAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.bdmap.LocationService;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.model.Body.ClockInForApp;
import com.meldalix.model.Body.WorkPlanClockIn;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DateUtil;
import com.meldalix.utils.DensityUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.NetUtil;
import com.gavin.xiong.widget.CircleImageView;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤打卡
 */
public class ClockInFragment extends XFragment implements View.OnClickListener {

	private LinearLayout ll_time_type;
	private LinearLayout ll_toolbar;
	private TextView tv_toolbar_title;
	private TextView tv_save;
	private ImageView iv_toolbar_image;

	private CircleImageView civ_headimg;
	private TextView tv_clock_uname;
	private TextView tv_clock_project;
	private TextView tv_date_clock_in;
	private TextView tv_work_time;

	private TextView tb_wifi;

	private LinearLayout ll_clock_in;
	private LinearLayout ll_choose_project;
	private TimeLineRecyclerView mRecyclerView;
	private ClockInAdapter clockInAdapter;
	/**
	 * The adapter is built with this same list object, so the list is cleared and refilled rather
	 * than replaced, and setNetTime and reflashList change its entries in place.
	 */
	List<ClockInForApp> clockInList;

	private User user;
	/**
	 * Volatile because the ticker thread reads it while the main thread sets it from onDestroy and
	 * onHiddenChanged.
	 */
	private volatile boolean endThread = false;
	private volatile Thread tickerThread;

	private Typeface fzltx = null;
	private Typeface fzltzh = null;

	/**
	 * Milliseconds taken from the server's Date header, then advanced by 1000 on each tick instead
	 * of being read from the device clock.
	 */
	private long netTime;
	private long diffTime;
	/**
	 * isAbleClockIn is cleared when a clock-in starts and set again by the tick countdown or by a
	 * failed add; countTime counts the ticks left.
	 */
	private boolean isAbleClockIn;
	private int countTime;

	private ImageView iv_menu_clock_in;
	private ImageView iv_menu_count;
	private ImageView iv_menu_sq;
	private TextView tv_menu_clock_in;
	private TextView tv_menu_count;
	private TextView tv_menu_sq;

	private LocationService locationService;

	/**
	 * Stay null until the listener receives an accepted fix; add and update refuse to post while
	 * either is blank.
	 */
	private Double divisionLat;
	private Double divisionLong;

	/**
	 * Milliseconds: the configured hour count converted, or Constants.General.CLOCK_IN_DIFF_TIME
	 * when the config call returns an error; it is 0 until the config call has answered.
	 */
	private long clockInPreact;// 咱上班前允许打卡范围

	public ClockInFragment() {
		super(R.layout.fragment_clock_in);
	}

	/**
	 * Created on the thread that builds the fragment, so messages from the ticker and NetTime
	 * threads are handled there, where the views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// One tick is 1000 ms of local time added to the server time, so the shown clock
				// keeps running without asking the server again.
				netTime = netTime + 1000;
				tv_work_time.setText(DateUtil.convertDateToStr(new Date(netTime), "HH:mm:ss"));

				setNetTime(clockInList); // 为每一个对象添加网络时间
				if (!BlankUtil.isBlank(clockInAdapter)) {
					clockInAdapter.notifyDataSetChanged(); // 刷新适配器
				}

				// 15秒内只能点击一次
				if (!isAbleClockIn) {
					// Starting from 15, ticks bring countTime to 0 after 15 seconds and the 16th
					// tick re-enables clocking in and resets countTime to 15.
					if (countTime == 0) {
						isAbleClockIn = true;
						countTime = 15;
					} else {
						countTime--;
					}
				}
				break;
			case 2:
				// 获取网络时间
				mA.dismissLoadingDialog();
				Bundle bundle = msg.getData();
				netTime = bundle.getLong("netTime");
				tv_work_time.setText(DateUtil.convertDateToStr(new Date(netTime), "HH:mm:ss"));
				// Offset between server time and the device clock, measured once per time fetch.
				diffTime = netTime - DateUtil.getcurrentTime();

				String time = DateUtil.convertDateToStr(new Date(netTime), "yyyy-MM-dd"); //  获取考勤的当前日期 
				tv_date_clock_in.setText(time);
				tv_work_time.setText(DateUtil.convertDateToStr(new Date(netTime), "HH:mm:ss")); // 考勤的当前时间
				// Replacing tickerThread makes any older MyThread leave its loop after its next
				// sleep, so running NetTime again never leaves two tickers.
				tickerThread = new Thread(new MyThread());
				tickerThread.start();
				// 请求考勤数据
				getClockInList(time, user.getSelectPro().getCode());
				break;
			}
		}
	};

	@Override
	public void initViews() {
		ll_time_type = (LinearLayout) $(R.id.ll_time_type);
		ll_toolbar = (LinearLayout) $(R.id.ll_toolbar);
		ll_clock_in = (LinearLayout) $(R.id.ll_clock_in);
		ll_choose_project = (LinearLayout) $(R.id.ll_choose_project);
		tv_toolbar_title = (TextView) $(R.id.tv_toolbar_title);
		tv_save = (TextView) $(R.id.tv_save);
		civ_headimg = (CircleImageView) $(R.id.civ_headimg);
		tv_clock_uname = (TextView) $(R.id.tv_clock_uname);
		tv_clock_project = (TextView) $(R.id.tv_clock_project);
		tv_date_clock_in = (TextView) $(R.id.tv_date_clock_in);
		tv_work_time = (TextView) $(R.id.tv_work_time);
		tb_wifi = (TextView) $(R.id.tb_wifi);

		iv_toolbar_image = (ImageView) $(R.id.iv_toolbar_image);
		mRecyclerView = (TimeLineRecyclerView) $(R.id.mRecyclerView);

		iv_menu_clock_in = (ImageView) $(R.id.iv_menu_clock_in);
		iv_menu_count = (ImageView) $(R.id.iv_menu_count);
		iv_menu_sq = (ImageView) $(R.id.iv_menu_sq);
		tv_menu_clock_in = (TextView) $(R.id.tv_menu_clock_in);
		tv_menu_count = (TextView) $(R.id.tv_menu_count);
		tv_menu_sq = (TextView) $(R.id.tv_menu_sq);
	}

	/**
	 * When the network is unavailable nothing is set up and clockInAdapter stays null, which is
	 * how onHiddenChanged knows to run this again. Otherwise the order matters: the fonts exist
	 * before the adapter that takes them, and the time fetch starts last because its result starts
	 * the ticker and the list request.
	 */
	@Override
	public void initData() {
		countTime = 15;
		isAbleClockIn = true;
		user = AppContext.getUser_2();
		if (!NetUtil.isNetworkAvailable(mA)) {
			mActivity.showToast(R.string.no_net_warning);
		} else {
			mActivity.showLoadingDialog("");
			// 指定内\外
			inDorLocation();
			// 设置字体
			fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
			fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");

			// 用户名属于项目信息展示
			tv_clock_uname.setText(user.getUserName());
			tv_clock_project.setText(user.getSelectPro().getName());
			// 用户头像
			AppContext.setAvatar(user.getAvater(), civ_headimg);

			// 连接wifi信息
			String wifiName = getConnectWifiSsid();
			// getConnectWifiSsid returns null when there is no usable name, which hides the label.
			if (!BlankUtil.isBlank(wifiName)) {
				tb_wifi.setVisibility(View.VISIBLE);
				tb_wifi.setText("成功连接WIFI：" + wifiName);
			} else {
				tb_wifi.setVisibility(View.GONE);
			}

			// 打卡信息
			clockInList = new ArrayList<ClockInForApp>();
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
			clockInAdapter = new ClockInAdapter(mA, clockInList, fzltx, fzltzh,
					0);
			clockInAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
				@Override
				public void onItemClick(View view, int position) {
					// A tap during the countdown only shows a toast; otherwise clickItem decides
					// between a new clock-in and an update.
					if (!isAbleClockIn) {
						mA.showToast(R.string.no_clock_in_15s);
					} else {
						clickItem(clockInList.get(position), position);
					}
				}
			});
			mRecyclerView.setAdapter(clockInAdapter);
			getClockInPreact(user.getSelectPro().getCode());

			// Runs off the main thread because it opens a network connection; its message 2 starts
			// the ticker and the list request.
			new Thread(new NetTime()).start();
		}
	}

	@Override
	public void bindViews() {

		tv_work_time.setTypeface(fzltzh);
		chooseBottomImage();

		tv_toolbar_title.setText(R.string.clock_in_title);
		tv_toolbar_title.setTypeface(fzltzh);
		tv_toolbar_title.setVisibility(View.VISIBLE);
		ll_time_type.setVisibility(View.GONE);
		tv_save.setVisibility(View.GONE);
		iv_toolbar_image.setImageResource(R.drawable.z_back);

		Canvas canvas = new Canvas();
		canvas.drawColor(Color.WHITE);
		ll_toolbar.draw(canvas);

		// The two bottom-menu listeners are registered in chooseBottomImage, which also routes to
		// this onClick.
		$(R.id.ll_back).setOnClickListener(this);
		tv_date_clock_in.setOnClickListener(this);
		$(R.id.tb_location).setOnClickListener(this);
		ll_choose_project.setOnClickListener(this);
	}

	/**
	 * Used for the initial load, for a date picked in the picker, and after a successful add. The
	 * time argument is a yyyy-MM-dd string.
	 */
	private void getClockInList(String time, String projectCode) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("projectCode", projectCode);
		param.put("time", time);
		mActivity.showLoadingDialog("");
		HttpHelper.getHelper().post("/api/workPlanUser/getClockInByDay", AppContext.getHeader(), param,
				new MeldalixHttpResponseHandler(mActivity) {
					@Override
					public void onSuccess(ApiResult result) {
						mActivity.dismissLoadingDialog();
						// A non-200 status or a null result only shows the server message. A
						// non-blank result whose parsed list is empty clears the list and switches
						// ll_clock_in to the off background.
						if (result.getStatusCode() == 200 && result.getResult() != null) {
							if(!BlankUtil.isBlank(result.getResult())){
								List<ClockInForApp> clist = (List<ClockInForApp>) JsonUtil
										.convertJsonToList(result.getResult(), ClockInForApp.class);
								clockInList.clear();
								if (!BlankUtil.isBlank(clist)) {
									// Reserves 60 dp per entry, so three entries give a minimum of
									// 180 dp converted to pixels.
									mRecyclerView.setMinimumHeight(DensityUtil.dip2px(mA, 60 * 1.0f) * clist.size());
									clockInList.addAll(clist);
									setNetTime(clockInList); // 打卡信息对象添加网络时间
									clockInAdapter.notifyDataSetChanged();
								} else {
									clockInAdapter.notifyDataSetChanged();
									ll_clock_in.setBackgroundResource(R.drawable.clock_in_off_cycle);
								}
							}else{
								clockInAdapter.notifyDataSetChanged();
								ll_clock_in.setBackgroundResource(R.drawable.clock_in_off_cycle);
							}
						} else {
							mActivity.showToast(result.getMessage());
						}
					}

					@Override
					public void onFailed(int status) {
						mActivity.dismissLoadingDialog();
						mA.showToast(R.string.toast_get_faild);
					}
				});
	}

	/**
	 * @Title:setNetTime
	 * @Description:(设置对象的网络时间) 
	 * @param @param list
	 * @return void 打卡时使用网络时间
	 * @throws
	 */
	private void setNetTime(List<ClockInForApp> list) {
		// Every entry carries the current server time, and clickItem and add read the time from
		// the entry rather than from netTime.
		for (ClockInForApp c : list) {
			c.setNetTime(netTime);
		}
	}

	class MyThread implements Runnable {
		public void run() {
			// Loops until onDestroy or onHiddenChanged(true) sets endThread, or a newer ticker
			// replaces this one.
			while (!endThread && Thread.currentThread() == tickerThread) {
				try {
					Thread.sleep(1000); // 线程暂停1秒，单位毫秒
					// Checks again after the sleep so that no tick is sent once the fragment has
					// stopped or replaced this ticker during that second.
					if (endThread || Thread.currentThread() != tickerThread) {
						break;
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message); // 发送消息
				} catch (Exception e) {
					mA.showToast(e.getMessage());
				}
			}
		}
	}

	/**
	 * Fetches the time once and hands it to the handler; a failure dismisses the loading dialog
	 * and shows the exception message.
	 */
	class NetTime implements Runnable {

		boolean endThread;

		public void run() {
			URLConnection uc = null;
			try {
				URL url = new URL(DateUtil.BAIDU_TIME_URL);// 取得资源对象
				uc = url.openConnection();// 生成连接对象
				uc.connect(); // 发出连接

				Message message = new Message();
				message.what = 2;
				Bundle bundle = new Bundle();
				// URLConnection.getDate gives the Date response header in milliseconds, or 0 when
				// the header is absent.
				bundle.putLong("netTime", uc.getDate());
				message.setData(bundle);

				handler.sendMessage(message); // 发送消息
			} catch (Exception e) {
				final String error = e.getMessage();
				// The toast and dialog calls are posted so that they run on the handler's thread,
				// not on this worker thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						mA.dismissLoadingDialog();
						mA.showToast(error);
					}
				});
			} finally {
				// Only HTTP connections have disconnect; uc is still null if the URL or the
				// connection could not be created.
				if (uc instanceof HttpURLConnection) {
					((HttpURLConnection) uc).disconnect();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_date_clock_in: {
			Calendar calendar = Calendar.getInstance();
			DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					String mStr = "";
					// monthOfYear is zero-based, so 8 becomes "09" and 9 becomes "10"; a day of 5
					// becomes "05", giving the yyyy-MM-dd format getClockInList expects.
					if (monthOfYear < 9) {
						mStr = "0" + (monthOfYear + 1);
					} else {
						mStr = "" + (monthOfYear + 1);
					}

					String dateStr = year + "-" + mStr + "-"
							+ (dayOfMonth < 10 ? ("0" + dayOfMonth) : ("" + dayOfMonth));

					tv_date_clock_in.setText(dateStr);
					getClockInList(dateStr, user.getSelectPro().getCode());
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

			datePickerDialog.show();
			break;
		}
		case R.id.ll_menu_count: {
			// A role type string containing "0" opens WpStatisticsFragment; any other value opens
			// WpMyFragment.
			if (!user.getRoleType().contains("0")) {
				mA.nextFragment(new WpMyFragment(), null);
			} else {
				mA.nextFragment(new WpStatisticsFragment(), null);
			}
			break;
		}
		case R.id.ll_menu_sq: {
			mA.nextFragment(new ApplyListFragment(), null);
			break;
		}
		case R.id.ll_choose_project: {
			mA.nextFragment(new ProjectRadioFragment(), null);

			break;
		}
		case R.id.tb_location: {
			Bundle bundle = new Bundle();
			// Passes the selected project's division coordinates as doubles under these two keys.
			bundle.putDouble("selectPro_lat", user.getSelectPro().getDivisionLat().doubleValue());
			bundle.putDouble("selectPro_long", user.getSelectPro().getDivisionLong().doubleValue());
			mA.nextFragment(new SignInFragment(), bundle);
			break;
		}
		case R.id.ll_back: {
			mA.nextFragment(new OrderFragment(), null);
			break;

		}
		}
	}

	@Override
	public void onDestroy() {
		// Stops the ticker loop and location updates before the fragment goes away.
		endThread = true;
		if (!BlankUtil.isBlank(locationService)) {
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
		super.onDestroy();
	}

	/**
	 * @Title:add
	 * @Description:(打卡) 本地断网的情况要不要先保存信息到本地？
	 * @param @param info
	 * @return void
	 * @throws
	 */
	private void add(final ClockInForApp info, final int position) {
		// The lock is set first, so any attempt starts the countdown. Only a failed post
		// re-enables clocking in at once; a successful one waits for the tick countdown.
		isAbleClockIn = false;
		WorkPlanClockIn wc = new WorkPlanClockIn();
		wc.setProjectCode(info.getProjectCode());
		// The clock-in time is the server-derived time stamped on the entry, formatted to the
		// second.
		final String clockInTime = DateUtil.convertDateToStr(new Date(info.getNetTime()), "yyyy-MM-dd HH:mm:ss");

		wc.setClockInTime(clockInTime);
		wc.setType(info.getType());
		// Any non-blank value other than "0" is sent as "1", and blank is sent as "0"; the same
		// rule applies to the outside flag.
		if (!BlankUtil.isBlank(info.getIsOverTime()) && !info.getIsOverTime().equals("0")) { // 是否属于加班打卡
			wc.setIsOverTime("1");
		} else {
			wc.setIsOverTime("0");
		}
		if (!BlankUtil.isBlank(info.getIsOutside()) && !info.getIsOutside().equals("0")) { // 是否属于外勤
			wc.setIsOutside("1");
		} else {
			wc.setIsOutside("0");
		}
		wc.setIsReissue("0"); // 是否是补签

		wc.setSourceId(info.getSourceId());
		wc.setSourceType(info.getSourceType());

		// Posts only when the location listener has already stored both coordinates.
		if (!BlankUtil.isBlank(divisionLat) && !BlankUtil.isBlank(divisionLong)) {
			wc.setDivisionLat(new BigDecimal(divisionLat));
			wc.setDivisionLong(new BigDecimal(divisionLong));
			mActivity.showLoadingDialog("");
			HttpHelper.getHelper().post("/api/workplan/clockin/add", AppContext.getHeader(), wc,
					new MeldalixHttpResponseHandler(mActivity) {
						@Override
						public void onSuccess(ApiResult result) {
							// On success the day's list is fetched again for the date of netTime,
							// so the server's new clock-in ids show up.
							if (result.getStatusCode() == 200) {
								mA.dismissLoadingDialog();
								showAlertSuccesDialog(info.getType(), clockInTime);
								getClockInList(DateUtil.convertDateToStr(new Date(netTime), "yyyy-MM-dd"),
										user.getSelectPro().getCode());
							} else {
								isAbleClockIn = true;
								mA.dismissLoadingDialog();
								showAlertFailDialog(result.getMessage());
							}
						}

						@Override
						public void onFailed(int status) {
							isAbleClockIn = true;
							mActivity.dismissLoadingDialog();
							showAlertFailDialog((String) mA.getText(R.string.toast_do_faild));
						}
					});
		} else {
			mA.showToast(R.string.no_gps_value);
		}
	}

	/**
	 * @Title:update
	 * @Description:(补签) 本地断网的情况要不要先保存信息到本地？
	 * @param @param info
	 * @return void
	 * @throws
	 */
	private void update(final ClockInForApp info, final int position) {
		// Sends the entry's existing clock-in id with the new time and the current coordinates,
		// instead of creating a record.
		isAbleClockIn = false;
		WorkPlanClockIn wc = new WorkPlanClockIn();
		if (!BlankUtil.isBlank(divisionLat) && !BlankUtil.isBlank(divisionLong)) {
			wc.setDivisionLat(new BigDecimal(divisionLat));
			wc.setDivisionLong(new BigDecimal(divisionLong));
			wc.setId(info.getClockInId());
			final String clockInTime = DateUtil.convertDateToStr(new Date(info.getNetTime()), "yyyy-MM-dd HH:mm:ss");
			wc.setClockInTime(clockInTime);
			mActivity.showLoadingDialog("");
			HttpHelper.getHelper().post("/api/workplan/clockin/update", AppContext.getHeader(), wc,
					new MeldalixHttpResponseHandler(mActivity) {
						@Override
						public void onSuccess(ApiResult result) {
							mA.dismissLoadingDialog();
							if (result.getStatusCode() == 200) {
								showAlertSuccesDialog(info.getType(), clockInTime);
								// Only the tapped row's time is changed locally; the list is not
								// fetched again.
								reflashList(clockInTime, position);
							} else {
								mA.dismissLoadingDialog();
								mA.showToast(result.getMessage());
							}
						}

						@Override
						public void onFailed(int status) {
							mActivity.dismissLoadingDialog();
							mA.showToast(R.string.toast_do_faild);
						}
					});
		} else {
			mA.showToast(R.string.no_gps_value);
		}
	}

	private void showAlertSuccesDialog(String type, String time) {
		String button = "";
		// Compares ignoring case to pick the button text for the first clock-in type; every other
		// type gets the second text.
		if (CommonEmnu.CLOCK_IN_TYPE_1.code.equalsIgnoreCase(type)) {
			button = (String) mA.getText(R.string.done_clock_in_success_type1);
		} else {
			button = (String) mA.getText(R.string.done_clock_in_success_type2);
		}

		CustomDialog.Builder builder = new CustomDialog.Builder(mA);
		builder.setMessage(R.string.done_clock_in_success);
		builder.setMessage2(time);
		builder.setImage(R.drawable.clock_in_success);
		builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/*
	 * 在线补签确认窗口
	 */
	private void showAlertOnlineDialog(final ClockInForApp info, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mA);
		builder.setTitle("警告");
		if (CommonEmnu.CLOCK_IN_TYPE_1.code.equals(info.getType())) {
			builder.setMessage("本次操作将更新" + info.getWpName() + "班上班打卡时间，请确认!");
		} else {
			builder.setMessage("本次操作将更新" + info.getWpName() + "班下班打卡时间，请确认!");
		}

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		// Only the positive button calls update; cancelling leaves the entry as it is.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				update(info, position);
			}
		});
		builder.show();
	}

	/**
	 * The options are set before the listener is registered and the service started, so the first
	 * request already uses the high-accuracy options from initLocation.
	 */
	private void inDorLocation() {
		// 在线定位通过业务层实现
		locationService = new LocationService(mA);
		// 获取locationservice实例，建议应用中只初始化1个location实例，然后使用，可以参考其他示例的activity，都是通过此方式获取locationservice实例的
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		initLocation();
		// 注册监听
		locationService.registerListener(mListener);
		// 提交申请
		locationService.start();

	}

	/**
	 * @param @param clockInTime
	 * @param @param position
	 * @return void
	 * @Title: reflashList
	 * @Description:(刷新列表数据只允许对象属性值被修改，不能做整体替换)
	 */
	private void reflashList(String clockInTime, int position) {
		// The position must still point to the same entry that was tapped, because the list is
		// changed in place.
		clockInList.get(position).setClockInTime(clockInTime);
		clockInAdapter.notifyDataSetChanged();
	}

	/****************************************************************************************
	 *============================================ ***定位定义*** *
	 * ====================================
	 * 
	 **/

	/***
	 * 设置定位SDK参数
	 */
	private void initLocation() {

		LocationClientOption option = locationService.getDefaultLocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，设置定位模式，默认高精度
		option.setCoorType("bd09ll");// 可选，设置返回经纬度坐标类型，默认gcj02
		// Updates arrive about every 15 seconds, so divisionLat and divisionLong keep being
		// refreshed while the screen is shown.
		option.setScanSpan(15000);// 设置发起定位请求的间隔，int类型，单位ms
		// 可选，设置发起定位请求的间隔，int类型，单位ms,如果设置为0，则代表单次定位，即仅定位一次
		// 如果设置非0，需设置1000ms以上才有效

		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要

		locationService.setLocationOption(option);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// On showing, endThread is reset before anything else so that the ticker started by the
		// next NetTime result can loop.
		if (!hidden) {
			endThread = false;
			if (BlankUtil.isBlank(clockInAdapter)) {
				// Nothing was set up while offline, so the setup runs again.
				initData();
				super.onHiddenChanged(hidden);
				return;
			}
			// Picks up a project chosen in ProjectRadioFragment by comparing project codes and
			// refreshing the cached user and the shown name.
			if (!AppContext.getUser_2().getSelectPro().getCode().equals(user.getSelectPro().getCode())) {
				user = AppContext.getUser_2();
				tv_clock_project.setText(user.getSelectPro().getName());
			}
			getClockInPreact(user.getSelectPro().getCode());
			locationService.registerListener(mListener);
			locationService.start();
			new Thread(new NetTime()).start();
			super.onHiddenChanged(hidden);
		} else {
			// On hiding, the ticker and location updates stop; they restart when the fragment is
			// shown again.
			endThread = true;
			if (!BlankUtil.isBlank(locationService)) {
				locationService.unregisterListener(mListener);
				locationService.stop();
			}
		}
	}

	/**
	 * @Title:clickItem
	 * @Description:(点击item时按计划时间判断新增或更新打卡) 上班时间是否需要判断？
	 * @param @param c
	 * @return void
	 * @throws
	 */
	private void clickItem(ClockInForApp c, int position) {

		// The planned time is parsed as yyyy-MM-dd HH:mm:ss. Every branch below calls update
		// through the dialog when the entry already has a clock-in id, and add when it has none.
		long plantime = DateUtil.convertStrToDate(c.getPlanTime(), "yyyy-MM-dd HH:mm:ss").getTime();

		// On-duty entry: with a plan of 09:00 and one hour of allowance, taps from 08:00 through
		// 09:00 qualify. With the allowance still 0, only exactly 09:00 qualifies.
		if (CommonEmnu.CLOCK_IN_TYPE_1.code.equals(c.getType())) {
			// 上班考勤
			if (c.getNetTime() + clockInPreact >= plantime && c.getNetTime() <= plantime) {
				if (!BlankUtil.isBlank(c.getClockInId())) {
					// 更新
					showAlertOnlineDialog(c, position);
				} else {
					// 新增
					add(c, position);
				}
			}

			// Late on-duty clock-in: allowed after the planned time but before that day's end
			// time.
			if (c.getNetTime() > plantime) {
				// The first 11 characters of planTime are the date and the following space, so an
				// end time of "18:00" becomes that date at 18:00:00.
				String offPlanTime = c.getPlanTime().substring(0, 11) + c.getEndTime() + ":00";
				if (!BlankUtil.isBlank(offPlanTime)
						&& c.getNetTime() < DateUtil.convertStrToDate(offPlanTime, "yyyy-MM-dd HH:mm:ss").getTime()) {
					if (!BlankUtil.isBlank(c.getClockInId())) {
						// 更新
						showAlertOnlineDialog(c, position);
					} else {
						// 新增
						add(c, position);
					}
				}
			}
		}
		// Off-duty entry: allowed before the planned time if it is after that day's start time,
		// and at any time from the planned time on.
		if (CommonEmnu.CLOCK_IN_TYPE_2.code.equals(c.getType())) {
			// 下班考勤

			if (c.getNetTime() < plantime) {
				// Built the same way as offPlanTime, using the start time, for example "<date>
				// 09:00:00".
				String onPlanTime = c.getPlanTime().substring(0, 11) + c.getStartTime() + ":00";
				if (!BlankUtil.isBlank(onPlanTime)
						&& c.getNetTime() > DateUtil.convertStrToDate(onPlanTime, "yyyy-MM-dd HH:mm:ss").getTime()) {
					if (!BlankUtil.isBlank(c.getClockInId())) {
						// 更新
						showAlertOnlineDialog(c, position);
					} else {
						// 新增
						add(c, position);
					}
				}
			}

			if (c.getNetTime() >= plantime) {
				if (!BlankUtil.isBlank(c.getClockInId())) {
					// 更新
					showAlertOnlineDialog(c, position);
				} else {
					// 新增
					add(c, position);
				}
			}
		}
	}

	/**
	 * Marks the clock-in tab as selected with the highlight colour and the other two tabs as
	 * unselected.
	 */
	private void chooseBottomImage() {
		$(R.id.ll_menu_sq).setOnClickListener(this);
		$(R.id.ll_menu_count).setOnClickListener(this);

		iv_menu_clock_in.setImageResource(R.drawable.wp_dk_check);
		iv_menu_count.setImageResource(R.drawable.wp_tj_no_check);
		iv_menu_sq.setImageResource(R.drawable.wp_sq_no_check);

		tv_menu_clock_in.setTypeface(fzltx);
		tv_menu_count.setTypeface(fzltx);
		tv_menu_sq.setTypeface(fzltx);

		tv_menu_clock_in.setTextColor(Color.parseColor("#5889e8"));
		tv_menu_count.setTextColor(Color.parseColor("#878787"));
		tv_menu_sq.setTextColor(Color.parseColor("#878787"));

	}

	private void showAlertFailDialog(String message) {
		DateUtil.convertDateToStr(new Date(netTime), "yyyy-MM-dd HH:mm:ss");
		CustomErrorDialog.Builder builder = new CustomErrorDialog.Builder(mA);
		builder.setMessage(R.string.done_clock_in_fail);
		builder.setMessage2(message);
		builder.setImage(R.drawable.clock_in_unsuccess);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private Uri photoUri;
	private ProjectTree proInfo;

	/**
	 * @Title:getClockInPreact
	 * @Description:(考勤点提前量) 
	 * @param @param projectCode
	 * @return void
	 * @throws
	 */
	private void getClockInPreact(String projectCode) {

		// The project code is placed in the request path; the result sets the allowance used by
		// clickItem and by the adapter.
		HttpHelper.getHelper().get(String.format("/api/project/projectConfig/findConfig/%s", projectCode),
				AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
					@Override
					public void onSuccess(ApiResult result) {
						if (result.getStatusCode() == 200 && result.getResult() != null) {
							Map<String, Object> map = JsonUtil.convertJsonToObject(result.getResult(), Map.class);

							// The config value is in hours: 2 becomes 2 × 60 × 60 × 1000 =
							// 7,200,000 ms.
							clockInPreact = ((Integer) map.get("clockInPreact")).intValue() * 60 * 60 * 1000L;
						} else {
							clockInPreact = Constants.General.CLOCK_IN_DIFF_TIME;
							mActivity.showToast(result.getMessage());
						}
						// The adapter receives the same allowance that clickItem uses.
						clockInAdapter.setClockInPreact(clockInPreact);
					}

					@Override
					public void onFailed(int status) {
						mActivity.showToast(R.string.toast_get_faild);
					}
				});
	}

	private boolean changingHeadimg;
	/*****
	 * 
	 * 定位结果回调，重写onReceiveLocation方法
	 * 
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Coordinates are stored only for these two location type codes; any other result
			// leaves the last stored fix in place.
			if (null != location && (location.getLocType() == 161 || location.getLocType() == 66)) {
				new MyLocationData.Builder().accuracy(150)
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(location.getDirection()).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				divisionLong = location.getLongitude();
				divisionLat = location.getLatitude();
			}
		}

		@Override
		public void onConnectHotSpotMessage(String connectWifiMac, int connectHotSpotMessage) {

		}
	};

	/**
	 * 关于wifi功能的定义
	 * @Title:getConnectWifiSsid
	 * @Description:(获取wifi连接的wifi名称) 
	 * @param @return
	 * @return String
	 * @throws
	 */
	private String getConnectWifiSsid() {
		// The name is read from the current connection info of WifiManager.
		WifiManager wifiManager = (WifiManager) mA.getSystemService(mA.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A blank SSID, or one containing "unknown", is treated as no connection and returns null;
		// otherwise the name is returned as given.
		if (!BlankUtil.isBlank(wifiInfo.getSSID()) && !wifiInfo.getSSID().contains("unknown")) {
			return wifiInfo.getSSID();
		} else {
			return null;
		}
	}
}

package com.meldalix.app.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Toast;

import com.meldalix.app.AppContext;
import com.meldalix.app.AppStart;
import com.meldalix.app.Constants;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.app.fragment.MyHomeFragment;
import com.meldalix.app.fragment.OrderListFragment;
import com.meldalix.emnu.PushType;
import com.meldalix.model.Body.NoreadNum;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.Push;
import com.meldalix.model.PushExtra;
import com.meldalix.model.User;
import com.meldalix.model.WorkOrder;
import com.meldalix.utils.AppShortCutUtil;
import com.meldalix.utils.EnergrDeviceUtils;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {

	private KeyguardManager km;
	private KeyguardManager.KeyguardLock kl;
	private PowerManager pm;
	private PowerManager.WakeLock wl;

	private static final String TAG = "JPush";
	private Context context=null;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		try {
			Bundle bundle = intent.getExtras();
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				L.d(TAG, "[JPushReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				L.d(TAG,
						"[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Constants.General.HAS_NEW_MSG=true;
				L.d(TAG, "[JPushReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				L.d(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				wakeUpAndUnlock(context);
				dyls(context);
				Toast.makeText(context,bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
						+":"+bundle.getString("cn.jpush.android.ALERT"),Toast.LENGTH_SHORT).show();
				getCountNoMakes();
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				L.d(TAG, "[JPushReceiver] 用户点击打开了通知");
				L.v(bundle.getString("cn.jpush.android.EXTRA"));

				//处理推送数据
				PushExtra pushExtra = JsonUtil.convertJsonToObject(bundle.getString("cn.jpush.android.EXTRA"), PushExtra.class);
				pushExtra.setId(bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
				pushExtra.setTitle(bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
				pushExtra.setContent(bundle.getString("cn.jpush.android.ALERT"));

				L.v(pushExtra);
				//查询到当前用户有此项目区域
				//切换选中的项目
				User user = AppContext.getUser_2();
				List<ProjectTree> projectList = user.getProjectTreeList();
				for (ProjectTree p : projectList){
					if(p.getCode().equals(pushExtra.getProjectCode())){
						user.setSelectPro(p);
						AppContext.saveUser(user);
						break;
					}
				}
				//传递的数据
				Intent i = new Intent();
				i.putExtras(bundle);

				OrderListFragment.isJpushReceiver = 1;
				if(pushExtra.isTransToDetail()){
					OrderListFragment.openedOrder = new WorkOrder();
					OrderListFragment.openedOrder.setId(pushExtra.getTaskid());
					OrderListFragment.openedOrder.setTitle(pushExtra.getTitle());
					OrderListFragment.openedOrder.setCode(pushExtra.getProjectCode());
					OrderListFragment.openedOrder.setTaskId(pushExtra.getTaskid());
					OrderListFragment.openedOrder.setType(pushExtra.getOrderType());
					OrderListFragment.openedOrder.setStatus(pushExtra.getOrderStatus());

					OrderListFragment.transToDetail = true;
				}else{
					OrderListFragment.transToDetail = false;
				}
				if(PushType.CHAT.code.equals(pushExtra.getType())){
					EnergrDeviceUtils.serviceId = pushExtra.getTaskid();
					Constants.General.MAIN_JUMP_TYPE = -99;
				}else if("order".equals(pushExtra.getType())){
					Constants.General.MAIN_JUMP_TYPE = -8;
				}else{
					//跳转推送广播
					EnergrDeviceUtils.push = new Push();
					EnergrDeviceUtils.push.setTitle(bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
					EnergrDeviceUtils.push.setContent(bundle.getString("cn.jpush.android.ALERT"));
					EnergrDeviceUtils.push.setUrl(pushExtra.getUrl());
					Constants.General.MAIN_JUMP_TYPE = -9;
				}

				if(Constants.General.IS_MAINACTIVITY_ACTIVE) {
					i.setClass(context, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				}else {
					i.setClass(context, AppStart.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(i);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				L.d(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				L.w(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to "+connected);
			} else {
				L.d(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e(TAG, "Get message extra JSON error!");
		}
	}

	/**
	 * 打印所有的intent extra数据
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					L.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					L.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}

	/***************************************************
	 * 获取设备锁屏,点亮手机屏幕
	 ***************************************************/
	public void wakeUpAndUnlock(Context context){
		//获取电源管理器对象
		pm=(PowerManager) context.getSystemService(Context.POWER_SERVICE);
		//获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是LogCat里用的Tag
		wl=pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
		//点亮屏幕
		wl.acquire();
		//得到键盘锁管理器
		km= (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		kl = km.newKeyguardLock("unLock");
		//解锁
		kl.disableKeyguard();
	}

	/***************************************************
	 * 获取系统提示音
	 ***************************************************/
	public void dyls(Context context){
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			mp.prepare();
            mp.start();
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取未读消息数
	 */
	private void getCountNoMakes(){
		HttpHelper.getHelper().get("/api/readlog/getConutNums"
				, AppContext.getHeader(), new MeldalixHttpResponseHandler(context) {
					@Override
					public void onSuccess(ApiResult result) {
						if (result.getStatusCode() == 200) {
							if(result.getResult() != null){
								try{
									EnergrDeviceUtils.nums = JsonUtil.convertJsonToList(result.getResult(), NoreadNum.class);
									if(EnergrDeviceUtils.nums != null){
										EnergrDeviceUtils.allnumss=0;
										EnergrDeviceUtils.allnums = new int[EnergrDeviceUtils.nums.size()];
										EnergrDeviceUtils.orderNums = new int[EnergrDeviceUtils.nums.size()];
										EnergrDeviceUtils.questionNums = new int[EnergrDeviceUtils.nums.size()];
										EnergrDeviceUtils.pushNums = new int[EnergrDeviceUtils.nums.size()];
										EnergrDeviceUtils.projectCodess = new String[EnergrDeviceUtils.nums.size()];
										for(int i=0; i<EnergrDeviceUtils.nums.size(); i++){
											EnergrDeviceUtils.allnums[i] = EnergrDeviceUtils.nums.get(i).getAllNum();
											EnergrDeviceUtils.orderNums[i] =  EnergrDeviceUtils.nums.get(i).getOrderNum();
											EnergrDeviceUtils.questionNums[i] =  EnergrDeviceUtils.nums.get(i).getQuestionNum();
											EnergrDeviceUtils.pushNums[i] =  EnergrDeviceUtils.nums.get(i).getPushNum();
											EnergrDeviceUtils.projectCodess[i] =  EnergrDeviceUtils.nums.get(i).getProjectCode();
											EnergrDeviceUtils.allnumss=EnergrDeviceUtils.allnumss + EnergrDeviceUtils.nums.get(i).getAllNum();
										}
										AppShortCutUtil.addNumShortCut(JPushReceiver.this.context,JPushReceiver.class,true, ""+EnergrDeviceUtils.allnumss,false);
										if(MyHomeFragment.adapter!=null){
											MyHomeFragment.adapter.notifyDataSetChanged();
										}
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						}
					}
					@Override
					public void onFailed(int status) {
						System.out.print(status);
					}
				});
	}
}

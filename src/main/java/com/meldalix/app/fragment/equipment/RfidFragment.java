/*
 * Lets the user choose a device, either from a QR code read by ScanActivity or from tags read by a
 * UHF RFID reader. The chosen device is returned as a Node of code and name under "device" in the
 * shared bundle, and the fragment then goes back. InventoryThread polls the reader while the
 * volatile startFlag is set and exits once onDestroy clears runFlag; the RFID click sets startFlag
 * to begin a scan. Codes are resolved through CacheManager when the network is down and through
 * the equipment detail API otherwise, and devices from other projects are dropped. A single match
 * returns at once through distribute; several are listed, and a row click returns that one.
 */
package com.meldalix.app.fragment.equipment;

import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.hdhe.uhf.reader.Tools;
import com.android.hdhe.uhf.reader.UhfReader;
import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.activity.ScanActivity;
import com.meldalix.model.equipment.EquipmentForAppVo;
import com.meldalix.service.CacheManager;
import com.meldalix.tree.Node;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RfidFragment extends XFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    private Toolbar toolbar;
    private TextView app_title;

    private ListView listViewData;
    private Handler handler;

    private UhfReader reader;
	/**
	 * Checked by InventoryThread on every loop pass and cleared only in onDestroy; once it is
	 * false the thread leaves its loop and closes the reader.
	 */
	private volatile boolean runFlag = true;
	/**
	 * Set by the RFID click and cleared by the thread after a read that yields codes or after too
	 * many empty reads; while it is false the thread performs no reads.
	 */
	private volatile boolean startFlag = false;
    /**
     * Consecutive empty reads, written only by InventoryThread and reset each time it clears
     * startFlag.
     */
    private int scanNums = 0;//扫描次数

    //数据
    private List<EquipmentForAppVo> eqList;
    public RfidFragment() {
        super(R.layout.fragment_rfid);
    }

    @Override
    public void initViews() {
        handler = new Handler();
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        listViewData = $(R.id.listView_data);
        listViewData.setOnItemClickListener(this);
        $(R.id.ll_scan).setOnClickListener(this);
        $(R.id.ll_cancel).setOnClickListener(this);

        reader = UhfReader.getInstance();
        // Without a reader instance, the RFID option is hidden and no thread starts. Otherwise the
        // power is set and one InventoryThread starts for each call of initViews.
        if(reader == null){
            $(R.id.ll_rfid).setVisibility(View.GONE);
        }else {
            $(R.id.ll_rfid).setOnClickListener(this);
            reader.setOutputPower(26);
            Thread thread = new InventoryThread();
            thread.start();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindViews() {
        app_title.setText("扫一扫");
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
       //二维码扫描
        if (mA != null && mA.getRequestCode() == 1) {
			String code = mA.getRequestData().getStringExtra("scanResult");
            if(!NetUtil.isNetworkAvailable(mA)){
                EquipmentForAppVo equipmentForApp = CacheManager.getEquipmentForAppByCode(code, AppContext.getUser_2().getSelectPro().getCode());
                if(equipmentForApp==null){
                    mA.showToast("未识别到设备，请重新操作！");
                }else{
                    mA.getBundle().putSerializable("device", new Node(equipmentForApp.getCode(),equipmentForApp.getName()));
                    mA.clearRequestInfo();
                    mA.onBackPressed();
                }
            }else{
                getMaintenanceContent(code, "1");
            }
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //二维码扫描
            case R.id.ll_scan:
                try {
                    mA.JumpToActivityForResult(ScanActivity.class, 1);
                } catch (Exception e) {
                    mA.dismissLoadingDialog();
                    mA.showToast(R.string.scan_do_faild);
                }
                break;
            //rfid设备识别
            case R.id.ll_rfid:
                // Clearing first removes the previous result rows; startFlag then makes the reader
                // thread begin reading on its next pass.
                clearData();
                startFlag = true;
                break;
            //取消
            case R.id.ll_cancel:
                clearData();
                break;
            default:
                break;
        }
    }

    private void clearData(){
        // Removing the list from itself empties it in place, so the same list object is kept.
        // Detaching the adapter leaves the ListView with no rows.
        if(eqList!=null&&eqList.size()>0){
            eqList.removeAll(eqList);
        }
        listViewData.setAdapter(null);
    }
    /***设备列表点击监听事件*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Code and name come from the row's own text views, which setAdapter fills from the CODE
        // and NAME keys, so no position lookup into eqList is needed.
        TextView codeView = (TextView) view.findViewById(R.id.textView_code);
        String code = codeView.getText().toString();
        TextView nameView = (TextView) view.findViewById(R.id.textView_name);
        String name = nameView.getText().toString();
        mA.getBundle().putSerializable("device", new Node(code,name));
        mA.onBackPressed();
    }

    //根据编码获取设备详情
    private void getMaintenanceContent(final String code, String type) {
        // Fetches one device by code with a GET request. On status 200 it returns the device only
        // when parsing gives an object whose project code equals the selected project's code;
        // every other outcome shows a toast and stays here. The loading dialog is dismissed on
        // success and on failure.
        HttpHelper.getHelper().get(String.format("/api/equipment/app/detail/%s/%s", code,type), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                switch (result.getStatusCode()) {
                    case 200:
                        EquipmentForAppVo equipmentForApp = JsonUtil.convertJsonToObject(result.getResult(),EquipmentForAppVo.class);
                        if(equipmentForApp==null){
                            mA.showToast("未识别到设备，请重新操作！");
                        }else{
                            if (!AppContext.getUser_2().getSelectPro().getCode().equals(equipmentForApp.getProjectCode())) {
                                mA.showToast("非本项目所属设备！");
                            }else {
                                mA.getBundle().putSerializable("device", new Node(equipmentForApp.getCode(), equipmentForApp.getName()));
                                mA.clearRequestInfo();
                                mA.onBackPressed();
                            }
                        }
                        break;
                    default:
					mA.showToast(result.getMessage());
                        break;
                }
            }
            @Override
            public void onFailed(int status) {
                mA.dismissLoadingDialog();
                mA.showToast(R.string.toast_get_faild);
            }
        });
    }

    private void getMaintenanceContentList(List<String> list) {
        Map<String, List<String>> map = new HashMap<>();
        map.put("codes",list);
        HttpHelper.getHelper().post("/api/equipment/app/detail/list", AppContext.getHeader(),map, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                switch (result.getStatusCode()) {
                    case 200:
                        List<EquipmentForAppVo> eqTempList = JsonUtil.convertJsonToList(result.getResult(), EquipmentForAppVo.class);
                        if(eqTempList==null){
                            mA.showToast("未识别到设备！");
                        }else{
                            // A new list is made only when eqList is null or empty; if it still
                            // holds entries, the new matches are appended after them.
                            if(eqList==null||eqList.size()<=0) {
                                eqList = new ArrayList<EquipmentForAppVo>();
                            }
                            for(EquipmentForAppVo eq:eqTempList){
                                // Keeps only devices of the selected project. For example, a
                                // response of three devices with one from another project leaves
                                // two, which distribute then shows as a list.
                                if(AppContext.getUser_2().getSelectPro().getCode().equals(eq.getProjectCode())){
                                    eqList.add(eq);
                                }
                            }
                            if(eqList.size()>0){
                                distribute();
                            }else{
                                mA.showToast("非本项目所属设备！");
                            }
                        }
                        break;
                    default:
                        mA.showToast(result.getMessage());
                        break;
                }
            }
            @Override
            public void onFailed(int status) {
                mA.dismissLoadingDialog();
                mA.showToast(R.string.toast_get_faild);
            }
        });
    }

    //后台轮询RFID读卡器，读取标签并识别设备
    class InventoryThread extends Thread {
        private List<byte[]> epcList;
        @Override
        public void run() {
            super.run();
			while (runFlag) {
                // While startFlag is false, the loop only re-checks the flags.
                if(startFlag){
                    List<String> list = new ArrayList<String>();
					epcList = reader.inventoryRealTime();
					if (epcList != null && !epcList.isEmpty()) {
						String epcData = "";
                        for (byte[] epc : epcList) {
                            epcData = Tools.Bytes2HexString(epc, epc.length);
                            // Tag strings shorter than 24 characters are dropped. If a read drops
                            // every tag, nothing changes: startFlag stays set, scanNums does not
                            // advance, and the next pass reads again.
                            if (epcData.length() >= 24) {
                                 list.add(epcData);
								}
							}
                        if(list!=null&&list.size()>0) {
                            // Clearing startFlag stops further reads while the codes are resolved;
                            // the empty-read count then starts fresh for the next scan.
                            startFlag = false;
                            scanNums = 0;
                            if(!NetUtil.isNetworkAvailable(mA)){
                                // The cache result replaces eqList outright. Its UI work is posted
                                // through handler because this code runs on the reader thread.
                                eqList = CacheManager.queryListEquipmentByRfids(list, AppContext.getUser_2().getSelectPro().getCode());
                                if(eqList!=null&&eqList.size()>0) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            distribute();
                                        }
                                    });
                                }else{
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mA.showToast("非本项目所属设备！");
                                        }
                                    });
                                }
                            }else{
                                getMaintenanceContentList(list);
                            }
                        }
					} else {
                        scanNums ++;
                        // After more than 3 empty reads, on the fourth, the scan stops with a
                        // toast and the counter resets. The dialog and toast calls are posted to
                        // the main thread, and the try keeps an exception from ending the thread.
                        if(scanNums > 3) {
                            try{
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mA.dismissLoadingDialog();
                                        mA.showToast(R.string.scan_rfid_nothing);
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }
						startFlag = false;
                            scanNums = 0;
					  }
					}
                    try {
                        // Waits 600 ms after each read attempt, whether it found tags or not,
                        // before the next pass.
                        sleep(600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Reached only after runFlag is cleared, so the same thread that used the reader
			// closes it.
			reader.close();
		}
	}

    @Override
    public void onDestroy() {
        // Clearing runFlag lets the thread leave its loop at its next check, up to one sleep
        // later. The thread closes the reader once it has left the loop.
        runFlag = false;
        super.onDestroy();
    }

    private void setAdapter(){
        //初始化数据
        List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        int idcount = 1;
        // Rows are numbered from 1 in list order, so three devices get IDs 1, 2 and 3.
        for(EquipmentForAppVo eq : eqList){
            map = new HashMap<String, Object>();
            map.put("ID", idcount);
            map.put("NAME", eq.getName());
            map.put("CODE", eq.getCode());
            idcount = idcount + 1;
            listMap.add(map);
        }
        //创建适配器
        SimpleAdapter adapter = new SimpleAdapter(mA, listMap, R.layout.eq_listview_item,
                new String[]{"ID", "NAME", "CODE"},
                new int[]{R.id.textView_id, R.id.textView_name, R.id.textView_code});
        listViewData.setAdapter(adapter);

    }

    private void distribute(){
        // Callers reach this only with at least one device. Exactly one device is returned at
        // once; two or more are listed for the user to pick through onItemClick. clearRequestInfo
        // runs in both cases.
        if(1==eqList.size()){
            EquipmentForAppVo eq = eqList.get(0);
            mA.getBundle().putSerializable("device", new Node(eq.getCode(),eq.getName()));
            mA.onBackPressed();
        }else{
            setAdapter();
        }
        mA.clearRequestInfo();
    }
}

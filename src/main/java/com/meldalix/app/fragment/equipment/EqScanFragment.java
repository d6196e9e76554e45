/*
 * Lets the user identify equipment either by a camera code scan or by a UHF RFID read, then opens
 * the detail screen for a single match or lists several matches. A background InventoryThread
 * polls the reader only while the RFID button has set startFlag, turns each EPC into a hex string
 * and resolves the strings through the local cache when offline or through a server POST when
 * online. Both lookups end in distribute(). That method opens EquipmentDetailsFragment for one
 * result, or fills the list through setAdapter(). runFlag, startFlag, scanNums and eqList are
 * shared between the UI thread and the polling thread. onDestroy clears runFlag, which lets the
 * thread leave its loop and close the reader.
 */
package com.meldalix.app.fragment.equipment;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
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

public class EqScanFragment extends XFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    private Vibrator vibrator;
    private TextView app_title;
    private ListView listViewData;
    /**
     * Latest lookup result, written by the polling thread (offline) or the network callback
     * (online); onItemClick indexes it by row position, so it must keep the order that setAdapter
     * listed.
     */
    private List<EquipmentForAppVo> eqList;
    private Handler handler;

    /**
     * Volatile so the polling loop sees onDestroy's write; nothing sets it back to true, so each
     * fragment instance runs at most one polling thread.
     */
    private volatile boolean runFlag = true;
    /**
     * Set by the RFID button and cleared by the polling thread after a hit or after too many empty
     * reads; while it is false the thread does not read the reader.
     */
    private volatile boolean startFlag = false;
    private UhfReader reader;
    /**
     * Counts consecutive empty reads within one press; only the polling thread reads or writes it.
     */
    private int scanNums = 0;

    public EqScanFragment() {
        super(R.layout.fragment_rfid);
    }

    @Override
    public void initViews() {
        handler = new Handler();
        toolbar = (Toolbar) $(R.id.toolbar);
        app_title = (TextView) $(R.id.app_title);
        listViewData = (ListView) $(R.id.listView_data);
        listViewData.setOnItemClickListener(this);

        $(R.id.ll_scan).setOnClickListener(this);
        $(R.id.ll_cancel).setOnClickListener(this);
        reader = UhfReader.getInstance();
        // Without a reader the RFID button is hidden and no polling thread starts, so startFlag is
        // never acted on.
        if (reader == null) {
            $(R.id.ll_rfid).setVisibility(View.GONE);
        } else {
            $(R.id.ll_rfid).setOnClickListener(this);
            reader.setOutputPower(26);
            // The thread lives as long as the fragment and stays idle until the RFID button is
            // pressed.
            Thread thread = new InventoryThread();
            thread.start();
        }
    }

    @Override
    public void initData() {

    }

    class InventoryThread extends Thread {
        private List<byte[]> epcList;

        @Override
        public void run() {
            super.run();

            while (runFlag) {
                if (startFlag) {
                    epcList = reader.inventoryRealTime(); //从实时库存区读取盘存数据
                    if (epcList != null && !epcList.isEmpty()) {
                        List<String> list = new ArrayList<String>();
                        for (byte[] epc : epcList) {
                            String epcStr = Tools.Bytes2HexString(epc, epc.length);
                            // Each byte gives two hex characters, so only EPCs of at least 12
                            // bytes are kept: a 12-byte EPC (24 characters) is used, an 8-byte one
                            // (16 characters) is dropped.
                            if (epcStr.length() >= 24) {
                                list.add(epcStr);
                            }
                        }
                        // A round whose EPCs were all too short counts neither as a hit nor as an
                        // empty read, so polling simply continues.
                        if (list != null && list.size() > 0) {
                            // Polling stops before the lookup starts, so further reads cannot
                            // trigger a second lookup while this one is pending.
                            startFlag = false;
                            scanNums = 0;
                            // The offline cache query runs on this background thread, and only its
                            // UI effects are posted through handler.
                            if (!NetUtil.isNetworkAvailable(mA)) {
                                eqList = CacheManager.queryListEquipmentByRfids(list, null);
                                if (null != eqList && eqList.size() > 0) {
                                    handler.post(new Runnable() {
                                        public void run() {
                                            distribute();
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        public void run() {
                                            mA.showToast("未识别到设备，请重新操作！");
                                        }
                                    });
                                }
                            } else {
                                // The request runs asynchronously, and its callback passes the
                                // result to distribute().
                                getMaintenanceContentList(list);
                            }
                        }
                    } else {
                        // The counter resets here and after a successful read, so the fourth empty
                        // read of a press ends polling, after about 4 × 600 ms of empty rounds.
                        scanNums++;
                        if (scanNums > 3) {
                            // The UI calls are posted to the main thread (a toast needs a looper)
                            // and wrapped so that an exception does not end the polling thread.
                            try {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mA.dismissLoadingDialog();
                                        mA.showToast(R.string.scan_rfid_nothing);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startFlag = false;
                            scanNums = 0;
                        }
                    }
                    try {
                        // Rounds are 600 ms apart only while a scan is active.
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The reader is closed on the polling thread, only after runFlag has been cleared.
            reader.close();
        }
    }

    @Override
    public void bindViews() {
        app_title.setText("扫一扫");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mA.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Request code 1 matches the one passed to ScanActivity in onClick; every resume checks
        // it, and goEquipMentDetail calls clearRequestInfo so a handled result is not processed
        // again. Online, the code goes to getMaintenanceContent with type "1".
        if (null != mA && mA.getRequestCode() == 1) {
            String code = mA.getRequestData().getStringExtra("scanResult");
            // check network
            if (!NetUtil.isNetworkAvailable(mA)) {
                // offline
                EquipmentForAppVo equipmentForApp = CacheManager.getEquipmentForAppByCode(code, null);
                if (equipmentForApp == null) {
                    mA.showToast("未识别到设备，请重新操作！");
                } else {
                    goEquipMentDetail(equipmentForApp);
                }
            } else {
                // online
                getMaintenanceContent(code, "1");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scan:
                try {
                    // The request code 1 here is the value onResume checks for.
                    mA.JumpToActivityForResult(ScanActivity.class, 1);
                } catch (Exception e) {
                    mA.dismissLoadingDialog();
                    mA.showToast(R.string.scan_do_faild);
                }
                break;
            case R.id.ll_rfid:
                // Old rows and results are cleared before the polling thread is told to start.
                clearData();
                startFlag = true;
                break;
            case R.id.ll_cancel:
                clearData();
                break;
        }
    }

    private void clearData() {
        // Empties the list in place, then detaching the adapter leaves the ListView blank.
        if (eqList != null && eqList.size() > 0) eqList.removeAll(eqList);
        listViewData.setAdapter(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's displayed code is looked up in the local cache first; without a cached copy
        // (online, nothing downloaded) the listed equipment itself is shown.
        TextView codeView = (TextView) view.findViewById(R.id.textView_code);
        EquipmentForAppVo eq = CacheManager.getEquipmentForAppByCode(codeView.getText().toString(), null);
        if (eq == null) {
            eq = eqList.get(position);
        }
        goEquipMentDetail(eq);
    }

    /**
     * search data
     *
     * @param code
     * @param type
     */
    private void getMaintenanceContent(String code, String type) {
        // The scanned code and the type are placed into the path; a non-200 status shows the
        // server's own message.
        HttpHelper.getHelper().get(
                String.format("/api/equipment/app/detail/%s/%s", code, type),
                AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        if (result.getStatusCode() == 200) {
                            EquipmentForAppVo equipmentForApp = JsonUtil.convertJsonToObject(
                                    result.getResult(),
                                    EquipmentForAppVo.class);
                            if (equipmentForApp == null) {
                                mA.showToast("未识别到设备，请重新操作！");
                            } else {
                                goEquipMentDetail(equipmentForApp);
                            }
                        } else {
                            mA.showToast(result.getMessage());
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
        // The body sends every EPC string of the round under the single key "codes".
        Map<String, List<String>> map = new HashMap<>();
        map.put("codes", list);
        HttpHelper.getHelper().post(
                String.format("/api/equipment/app/detail/list"),
                AppContext.getHeader(), map,
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        if (result.getStatusCode() == 200) {
                            // Unlike the offline path, an empty but non-null list reaches
                            // distribute(), which then shows an empty list.
                            eqList = JsonUtil.convertJsonToList(result.getResult(), EquipmentForAppVo.class);
                            if (null == eqList) {
                                mA.showToast("未识别到设备，请重新操作！");
                            } else {
                                distribute();
                            }
                        } else {
                            mA.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        mA.dismissLoadingDialog();
                        mA.showToast(R.string.toast_get_faild);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Clearing runFlag lets InventoryThread leave its loop. The thread closes the reader once
        // it has left the loop.
        runFlag = false;
        // vibrator is set only after goEquipMentDetail has run, so it may still be null here.
        if (vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }

    private void setAdapter() {
        List<Map<String, Object>> listMap = new ArrayList<>();
        // Rows are numbered from 1 in list order, so the third equipment shows 3 whatever its
        // server id is.
        int idcount = 1;
        for (EquipmentForAppVo eq : eqList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ID", idcount);
            map.put("NAME", eq.getName());
            map.put("CODE", eq.getCode());
            idcount++;
            listMap.add(map);
        }
        // The three keys feed, in order, the id, name and code text views of each row; onItemClick
        // reads the code view back.
        listViewData.setAdapter(new SimpleAdapter(mA, listMap, R.layout.eq_listview_item,
                new String[]{"ID", "NAME", "CODE"},
                new int[]{R.id.textView_id, R.id.textView_name, R.id.textView_code}));
    }

    private void distribute() {
        // Exactly one match opens the details directly; zero or two and more matches go to the
        // list, e.g. three RFID hits give three rows.
        if (1 == eqList.size()) {
            goEquipMentDetail(eqList.get(0));
        } else {
            setAdapter();
            mA.clearRequestInfo();
        }
    }

    private void goEquipMentDetail(EquipmentForAppVo equipmentForApp) {
        // The pattern waits 100 ms, vibrates 400 ms, pauses 100 ms and vibrates 400 ms; -1 plays
        // it once without repeating.
        vibrator = (Vibrator) mA.getSystemService(Service.VIBRATOR_SERVICE);
        long[] pattern = {100, 400, 100, 400};
        vibrator.vibrate(pattern, -1);
        Bundle bundle = new Bundle();
        // The key "eqDetail" is what EquipmentDetailsFragment.initData reads.
        bundle.putSerializable("eqDetail", equipmentForApp);
        mA.nextFragment(new EquipmentDetailsFragment(), bundle);
        mA.clearRequestInfo();
        // Clearing after navigating leaves an empty list when the user comes back.
        clearData();
    }
}

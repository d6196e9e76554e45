/*
 * Shows the devices or facilities of one project in a plain list, with the title chosen from the
 * machine type in the fragment arguments. initData reads the type and the project code, then calls
 * getDeviceList. getDeviceList first looks for a compressed offline copy in the local database
 * under the bare project code. It asks the server only when no row exists or the lookup throws.
 * Both paths put the parsed list in deviceList and pass it to setAdapter, and nothing fetched from
 * the server is written back to the database.
 */
package com.meldalix.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.DeviceAdapter;
import com.meldalix.emnu.MachineType;
import com.meldalix.model.Device;
import com.meldalix.model.OffLineConfig;
import com.meldalix.utils.ZipStrUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class SelectDeviceFragment extends XFragment {
	private Toolbar toolbar;
	private TextView app_title;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listview;
	private MachineType machineType;
	private DeviceAdapter adapter;
	private List<Device> deviceList;
	private String projectCode;
	
	public SelectDeviceFragment(){
		super(R.layout.fragment_toolbar_list);
	}

	@Override
	public void initViews() {
		toolbar = (Toolbar) $(R.id.toolbar);
		app_title = (TextView) $(R.id.app_title);
		swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swipe_container);
		listview = (ListView) $(R.id.listview);
	}

	@Override
	public void initData() {
		// Both values come from the fragment arguments; with no machine type, no list is loaded
		// and the screen stays empty.
		machineType = (MachineType) getArguments().getSerializable("machineType");
		projectCode = getArguments().getString("projectCode");
		if(machineType != null){
			getDeviceList();
		}
	}

	@Override
	public void bindViews() {
		// Any type other than DEVICE, including a null one, gets the facility title.
		if(MachineType.DEVICE == machineType){
			app_title.setText(R.string.label_select_device);
		}else{
			app_title.setText(R.string.label_select_facility);
		}
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
        // Turning the refresh layout off leaves the list without pull-to-refresh; data is loaded
        // once, from initData.
        swipeRefreshLayout.setEnabled(false);
	}
	
	private void setAdapter(){
		// The adapter is built once around the list present at that moment; later calls only
		// notify it.
		if(adapter == null){
			adapter = new DeviceAdapter(mActivity, deviceList);
			listview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getDeviceList() {
		try {
			OffLineConfig vo = AppContext.dbUtils.findFirst(Selector.from(OffLineConfig.class).where("key","=",projectCode));
			// A missing row means there is no offline copy for this project, so the tree is
			// requested from the server.
			if(vo == null){
				getServiceComBoxList();
			}else{
			    mActivity.dismissLoadingDialog();
			    // The stored value is compressed, so it is decompressed before being parsed into
			    // Device objects.
			    deviceList = JsonUtil.convertJsonToList(ZipStrUtil.unCompress(vo.getValue()), Device.class);
			    // For facilities this removes every entry that is not a top-level "02" entry.
			    // The iterator's remove avoids ConcurrentModificationException.
			    if(MachineType.FACILITY == machineType){
			    	if(deviceList !=null && deviceList.size()>0){
			    	    for(Iterator<Device> it = deviceList.iterator(); it.hasNext();){
			    	    	Device d = it.next();
			    	    	if("02".equals(d.getTypeCode()) && 0==d.getParentId()){
			    	    		continue;
			    	    	}
			    	    	it.remove();
			    	    }
			    	}
			    }
				setAdapter();
			}
		} catch (DbException e) {
			e.printStackTrace();
			getServiceComBoxList();
		} catch (IOException e) {
			e.printStackTrace();
			mActivity.dismissLoadingDialog();
			mActivity.showToast(e.getMessage());
		}
	}
	
    private void getServiceComBoxList(){
    	// The path carries the machine type id and the project code; for id 2 and project P01 it
    	// is /api/equipmenttype/app/getTree/list/2/P01.
    	HttpHelper.getHelper().get(String.format("/api/equipmenttype/app/getTree/list/%s/%s",machineType.id,projectCode), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
				// Only a 200 status with a non-null message is decoded; anything else shows the
				// message as a toast.
				if(result.getStatusCode() == 200 && result.getMessage() != null) {
	                try{
	            	    String rusult = null;
						// The payload is decompressed with no charset name when the domain
						// contains either address fragment, and with GBK otherwise.
						if(HttpHelper.DOMAIN.contains("192.168.") || HttpHelper.DOMAIN.contains("203.0.113.20")) {
							rusult = ZipStrUtil.unCompress(result.getMessage(), null);
						}else{
							rusult = ZipStrUtil.unCompress(result.getMessage(), "GBK");
						}
	            	    deviceList = JsonUtil.convertJsonToList(rusult, Device.class);
	            	    setAdapter();
		                }catch(IOException e){
		                	e.printStackTrace();
		                	mActivity.showToast(R.string.toast_get_faild);
		                }catch(Exception e){
		                	e.printStackTrace();
		                	mActivity.showToast(R.string.toast_get_faild);
		                }
				}else{
		        	mActivity.showToast(result.getMessage());
				}
            }
            
            @Override
    	    public void onFailed(int status) {
    	    	mActivity.showToast(R.string.toast_get_faild);
    	    }
		
		});
	}
}

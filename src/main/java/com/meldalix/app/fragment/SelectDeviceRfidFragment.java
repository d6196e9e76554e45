/*
 * Lists the devices or facilities of the user's selected project for RFID writing. When the screen
 * is shown again after the selected project changed, the list is reloaded. getDeviceList reads a
 * compressed copy stored under "writeRfid" plus the project code and falls back to the server when
 * none is found. The server result is cached under the project code captured when the request was
 * sent, and it is shown only if that project is still current. setAdapter always builds a fresh
 * adapter, so a project switch replaces the list rather than notifying the old adapter.
 */
package com.meldalix.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.DeviceRfidAdapter;
import com.meldalix.app.fragment.decision.ProjectRadioFragment;
import com.meldalix.emnu.MachineType;
import com.meldalix.model.Device;
import com.meldalix.model.OffLineConfig;
import com.meldalix.model.User;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.ZipStrUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.util.List;

public class SelectDeviceRfidFragment extends XFragment {
	private Toolbar toolbar;
	private TextView app_title;
	private TextView app_project;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listview;
	private MachineType machineType;
	private DeviceRfidAdapter adapter;
	private List<Device> deviceList;
	private String projectCode;
    /**
     * Snapshot of the logged-in user; onHiddenChanged compares it with the current user to notice
     * a project change.
     */
    private User user;
	
	public SelectDeviceRfidFragment(){
		super(R.layout.fragment_toolbar_list);
	}

	@Override
	public void initViews() {
		toolbar = (Toolbar) $(R.id.toolbar);
		app_title = (TextView) $(R.id.app_title);
		app_project = (TextView) $(R.id.app_project);
		swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swipe_container);
		listview = (ListView) $(R.id.listview);
	}

	@Override
	public void initData() {
		// bindViews and onHiddenChanged dereference user, so it must be set here before they run.
		user = AppContext.getUser_2();
		machineType = (MachineType) getArguments().getSerializable("machineType");
		projectCode = getArguments().getString("projectCode");
		if(machineType != null){
			getDeviceList();
		}
	}

	@Override
	public void bindViews() {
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
        
        app_project.setText(user.getSelectPro().getName());
        // The project label opens ProjectRadioFragment; when this screen is shown again,
        // onHiddenChanged picks up the new selection.
        app_project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mA.nextFragment(new ProjectRadioFragment(), null);
			}
		});
        
        swipeRefreshLayout.setEnabled(false);
	}
	
    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Acts only when the fragment becomes visible, and reloads only if the selected project
		// code differs from the snapshot's; projectCode then follows the new selection.
		if (hidden == false) {
			if (!(user.getSelectPro().getCode()).equals(AppContext.getUser_2()
					.getSelectPro().getCode())) {
				user = AppContext.getUser_2();
				app_project.setText(user.getSelectPro().getName());
				if (machineType != null) {
					projectCode = user.getSelectPro().getCode();
					getDeviceList();
				}
			}
		}
	}
	
	private void setAdapter(){
		adapter = new DeviceRfidAdapter(mActivity, deviceList);
		listview.setAdapter(adapter);
	}
	
	private void getDeviceList() {
		try {
			// The "writeRfid" prefix keeps this cache apart from the entries SelectDeviceFragment2
			// reads for the same project.
			OffLineConfig vo = AppContext.dbUtils.findFirst(Selector.from(OffLineConfig.class).where("key","=","writeRfid"+projectCode));
			// A hit needs both a non-null row and key, and then the server is not contacted.
			if(vo != null && vo.getKey() != null){
			    deviceList = JsonUtil.convertJsonToList(ZipStrUtil.unCompress(vo.getValue()), Device.class);
				setAdapter();
			}else{
				getServiceComBoxList();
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
    	// requestCode fixes which project this request is for, so a reply that arrives after a
    	// project switch is still cached under the right key.
    	final String requestCode = projectCode;
    	HttpHelper.getHelper().get(String.format("/api/equipmenttype/app/getTree/list/%s/%s",machineType.id,requestCode), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
				if(result.getStatusCode() == 200 && result.getMessage() != null) {
	                try{
	            	    String rusult = null;
						if(HttpHelper.DOMAIN.contains("192.168.") || HttpHelper.DOMAIN.contains("203.0.113.20")) {
							rusult = ZipStrUtil.unCompress(result.getMessage(), null);
						}else{
							rusult = ZipStrUtil.unCompress(result.getMessage(), "GBK");
						}
						if (!BlankUtil.isBlank(rusult)) {
							saveDB(requestCode, rusult);
						}
						// If projectCode changed while the request was in flight, the reply is
						// cached but not shown, so it cannot replace the newer project's list. A
						// request for P01 answered after a switch to P02 is saved as writeRfidP01
						// and leaves the list untouched.
						if (!TextUtils.equals(requestCode, projectCode)) {
							return;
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
    	    	// A transport failure only shows a toast; the current list stays.
    	    	mActivity.showToast(R.string.toast_get_faild);
    	    }

			private void saveDB(String key, String value) {
				OffLineConfig tree = new OffLineConfig();
				// The prefix matches the key getDeviceList looks up, so the saved row is found on
				// the next load of the same project.
				tree.setKey("writeRfid"+key);
				try {
					String compress = ZipStrUtil.compress(value);
					tree.setValue(compress);
					AppContext.dbUtils.save(tree);
				} catch (DbException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		
		});
	}
}

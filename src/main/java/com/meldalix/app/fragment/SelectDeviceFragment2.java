/*
 * Shows the device or facility tree of one project as an expandable list and returns the chosen
 * leaf to the previous screen. initData reads the machine type and project code and calls
 * getDeviceList. That method reads a compressed copy from the local database and falls back to the
 * server when none is found. A server result is decompressed, saved under the type-and-project
 * key, parsed and shown. setAdapter flattens the nested Device tree into ProjectBean rows for
 * SimpleTreeAdapter and attaches the click handling.
 */
package com.meldalix.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.SimpleTreeAdapter;
import com.meldalix.emnu.MachineType;
import com.meldalix.model.Device;
import com.meldalix.model.OffLineConfig;
import com.meldalix.tree.Node;
import com.meldalix.tree.TreeListViewAdapter;
import com.meldalix.tree.bean.ProjectBean;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectDeviceFragment2 extends XFragment {
	private Toolbar toolbar;
	private TextView app_title;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listview;
	private MachineType machineType;
	private SimpleTreeAdapter adapter;
	private List<Device> deviceList;
	private String projectCode;
	
	public SelectDeviceFragment2(){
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
		machineType = (MachineType) getArguments().getSerializable("machineType");
		projectCode = getArguments().getString("projectCode");
		// With no machine type nothing is loaded; getDeviceList needs it non-null to build its
		// second lookup key.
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
        // Pull-to-refresh is off; the tree is loaded once, from initData.
        swipeRefreshLayout.setEnabled(false);
	}
	
	/**
	 * Flattens the tree depth-first into mDatas, adding each device before its children. For A
	 * with children B and C, where B has child D, the order is A, B, D, C. A null or empty list
	 * adds nothing, which also ends the recursion.
	 */
	private void getProjectBeanList(List<Device> deviceList,List<ProjectBean> mDatas){
		if(deviceList == null || deviceList.isEmpty()){
		}else{
			for(Device v:deviceList){
				mDatas.add(new ProjectBean(v.getId(),v.getParentId(),v.getTypeName(),v.getEqCode(),v.getRfid()));
				if(v.getList()!= null && v.getList().size()>0){
					getProjectBeanList(v.getList(),mDatas);
				}
			}
		}
	}
	
	private void setAdapter(){
		// Rows are flattened and the adapter built only on the first call; later calls only notify
		// the existing adapter.
		if(adapter == null){
			List<ProjectBean> mDatas2=new ArrayList<ProjectBean>();  
			getProjectBeanList(deviceList,mDatas2);
			try {
				// Any exception from building the adapter or attaching its listener is printed and
				// not rethrown.
				adapter = new SimpleTreeAdapter<ProjectBean>(listview,mActivity,mDatas2,10);
				adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener()
	        	{
	        	    @Override
					public void onClick(Node node, int position)
					{
		        		// Only leaves react to a click. A leaf with an empty description shows a
		        		// short toast and the screen stays open. Any other leaf is put in the
		        		// activity bundle under "device", and then the screen is closed.
		        		if (node.isLeaf())
		        		{
		        			if(TextUtils.isEmpty(node.getDesc())) {
		        				Toast.makeText(mA, "该类型下暂无设备列表！", Toast.LENGTH_SHORT).show();
		        			}else{
			    			    mA.getBundle().putSerializable("device",node);
			    			    mActivity.onBackPressed(); 
		        			}
		        		}
					}
	        	});
			} catch (Exception e) {
				e.printStackTrace();
			}  
			listview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getDeviceList() {
		try {
			// The offline download keeps both trees under the bare project code; a server result is
			// kept under its type and project code.
			OffLineConfig vo = AppContext.dbUtils.findFirst(Selector.from(OffLineConfig.class).where("key","=",projectCode).or("key","=",machineType.name()+projectCode));
			// A row counts as a hit only when both it and its key are non-null; anything else goes
			// to the server.
			if(vo != null && vo.getKey() != null){
			    mActivity.dismissLoadingDialog();
			    deviceList = JsonUtil.convertJsonToList(ZipStrUtil.unCompress(vo.getValue()), Device.class);
			    // Only the cached list is filtered for facilities; a list fetched by
			    // getServiceComBoxList is used as returned. For entries with type code and parent
			    // id ("02", 0), ("02", 5) and ("01", 0), only the first remains.
			    if(MachineType.FACILITY == machineType){
			    	if(deviceList !=null && deviceList.size()>0){
			    	    for(Iterator<Device> it = deviceList.iterator(); it.hasNext();){
			    	    	Device d = it.next();
			    	    	// Every non-matching entry is removed through the iterator, which avoids
			    	    	// ConcurrentModificationException.
			    	    	if("02".equals(d.getTypeCode()) && 0==d.getParentId()){
			    	    		continue;
			    	    	}
			    	    	it.remove();
			    	    }
			    	}
			    }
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
    	HttpHelper.getHelper().get(String.format("/api/equipmenttype/app/getTree/list/%s/%s",machineType.id,projectCode), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
				if(result.getStatusCode() == 200 && result.getMessage() != null) {
	                try{
	            	    String rusult = null;
						// Decompression uses no charset name when the domain contains either
						// address fragment, and GBK otherwise.
						if(HttpHelper.DOMAIN.contains("192.168.") || HttpHelper.DOMAIN.contains("203.0.113.20")) {
							rusult = ZipStrUtil.unCompress(result.getMessage(), null);
						}else{
							rusult = ZipStrUtil.unCompress(result.getMessage(), "GBK");
						}
						// Only a non-blank result is cached. After that, every later open of this
						// screen for the project and type is served from the database and does not
						// call the server.
						if (!BlankUtil.isBlank(rusult)) {
							saveDB(machineType.name()+projectCode, rusult);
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
		        	// A non-200 status or a null message shows the message as a toast, and nothing
		        	// is cached.
		        	mActivity.showToast(result.getMessage());
				}
            }
            
            @Override
    	    public void onFailed(int status) {
    	    	mActivity.showToast(R.string.toast_get_faild);
    	    }

			// Stores the result compressed under the type and project code, a key getDeviceList
			// reads.
			private void saveDB(String key, String value) {
				OffLineConfig tree = new OffLineConfig();
				tree.setKey(key);
				try {
					// Save failures are only printed, so the list is still shown and the next open
					// asks the server again.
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

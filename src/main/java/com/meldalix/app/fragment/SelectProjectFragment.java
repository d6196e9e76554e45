/*
 * Lets the user pick one of their selectable projects and passes the choice back through the
 * activity's bundle. The project list comes from the logged-in user in initData and is shown in
 * bindViews. Each onResume also asks the server for per-project counts. On any successful response
 * these are copied into public static parallel arrays and the adapter is rebuilt.
 */
package com.meldalix.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.ProjectAdapter;
import com.meldalix.model.Body.NoreadNum;
import com.meldalix.model.ProjectTree;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

public class SelectProjectFragment extends XFragment {
	private ProjectAdapter adapter;
	private Toolbar toolbar;
	private TextView app_title;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listview;
	private List<ProjectTree> projectList;
	/**
	 * Public and static, so the counts outlive this fragment and other classes can read them;
	 * index i of each array below belongs to entry i of nums.
	 */
	public static List<NoreadNum> nums;
	public static int[] allnums;
	public static int[] orderNums;
	public static int[] questionNums;
	public static int[] pushNums;
	public static String[] projectCodess;
	public SelectProjectFragment(){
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
		projectList = AppContext.getUser_2().getSelcetProjectList();
	}
	
	@Override
	public void onResume() {
		// Counts are requested on every resume, so they are refreshed each time the screen comes
		// back.
		getCountNoMakes();
		super.onResume();
	}

	@Override
	public void bindViews() {
		app_title.setText(R.string.label_select_project);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
        swipeRefreshLayout.setEnabled(false);
        setAdapter();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes projectList directly, because the adapter is built from that
				// same list.
				mA.getBundle().putSerializable("project", (Serializable) projectList.get(position));
				mA.onBackPressed();
			}
		});
	}
	
	private void setAdapter(){
		if(adapter == null){
			adapter = new ProjectAdapter(mActivity, projectList);
			listview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	
	private void getCountNoMakes(){
    	HttpHelper.getHelper().get("/api/readlog/getConutNums", AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
            	// nums is cleared first, so a non-200 status or a null result leaves it null while
            	// the arrays keep their old values.
            	nums = null;
                if(result.getStatusCode() == 200 && result.getResult() != null) {
		        	nums = JsonUtil.convertJsonToList(result.getResult(), NoreadNum.class);
		        	if(nums!=null){
		        		// For three entries each array has length 3, and allnums[1], orderNums[1]
		        		// and projectCodess[1] all come from the second entry.
		        		allnums=new int[nums.size()];
		        		orderNums=new int[nums.size()];
		        		questionNums=new int[nums.size()];
		        		pushNums=new int[nums.size()];
		        		projectCodess=new String[nums.size()];
		        		for(int i=0;i<nums.size();i++){
		        			allnums[i]=nums.get(i).getAllNum();
		        			orderNums[i]=nums.get(i).getOrderNum();
		        			questionNums[i]=nums.get(i).getQuestionNum();
		        			pushNums[i]=nums.get(i).getPushNum();
		        			projectCodess[i]=nums.get(i).getProjectCode();
		        		}
		        	}
		        }
               
                // The adapter is replaced even when no counts were parsed, so the list is redrawn
                // after every successful response.
                adapter=new ProjectAdapter(mActivity, projectList);
        		listview.setAdapter(adapter);
            }
            
            @Override
    	    public void onFailed(int status) {
    	    	// A failure only prints the status; the static counts keep what the last
    	    	// successful call stored.
    	    	System.out.print(status);
    	    }
		
		});}
}

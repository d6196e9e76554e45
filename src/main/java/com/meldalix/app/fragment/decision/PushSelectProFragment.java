/*
 * Lets the user pick projects: it loads the user's projects from the server, splits them into a
 * selected list and an unselected list, and shows both in one RecyclerView. The selected rows come
 * first, then a separator row, then the unselected rows grouped by city and division or by project
 * type. Loading runs queryProjectList, then getTree, then subDate, then changeRecycleView. Row
 * taps, select-all and tab switches move projects between checkProjectList and nlist and refresh
 * the shown list. Saving writes the selected codes and names into static fields of
 * EnergrDeviceUtils, which getTree reads back to preselect projects on a later visit.
 */
package com.meldalix.app.fragment.decision;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ProjectSelectAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.ProjectType;
import com.meldalix.model.ProjectTree;
import com.meldalix.service.CacheManager;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.EnergrDeviceUtils;
import com.fivehundredpx.android.blur.BlurringView;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushSelectProFragment extends XFragment implements View.OnClickListener{

	/**
	 * Request parameters reused by every query: userId is set once in initData, and projectName is
	 * replaced on each search edit.
	 */
	private Map<String,String> requestBody;
	private ProjectSelectAdapter projectSelectAdapter;
	/**
	 * noCheckProjectList backs the adapter and is rebuilt in place, so the adapter keeps the same
	 * reference; checkProjectList holds selected projects at level 2, and nlist holds unselected
	 * ones at level 3, or 4 after type grouping.
	 */
	private List<ProjectTree> noCheckProjectList,
							  checkProjectList,
							  nlist;
	/**
	 * True groups unselected rows by city and division, false groups them by project type;
	 * chooseType and subDate read it.
	 */
	private Boolean flag;
	private Typeface tfw3 = null;
	private Typeface fzltx = null;
	private Typeface fzltzh = null;
	/**
	 * True when the next select-all press selects every row, false when it clears them; it flips
	 * after each press.
	 */
	private boolean allFlag = true;

	/**
	 * Sequence number of the latest request; a reply whose captured id no longer matches is
	 * dropped, so a slow reply to an older search cannot overwrite a newer one.
	 */
	private int queryId = 0;
	
	private LinearLayout ll_back;
	private EditText et_search;
	private BlurringView mBlurringView;
	private TextView tv_project_area,
					 tv_project_type,
					 tv_save,
					 tv_no_data,
					 tv_project_all;
	private TimeLineRecyclerView rv_project_no_check;
	private RelativeLayout blurred_view;

	public PushSelectProFragment() {
		super(R.layout.fragment_project_select);
	}

	@Override
	public void initViews() {
		ll_back = (LinearLayout) $(R.id.ll_back);
		tv_save = (TextView) $(R.id.tv_save);
		et_search = (EditText) $(R.id.et_search);
		tv_project_area = (TextView) $(R.id.tv_project_area);
		tv_project_type = (TextView) $(R.id.tv_project_type);
		mBlurringView = (BlurringView) $(R.id.blurring_view);
		blurred_view = (RelativeLayout) $(R.id.blurred_view);
		rv_project_no_check = (TimeLineRecyclerView) $(R.id.rv_project_no_check);
		tv_no_data = (TextView) $(R.id.tv_no_data);
		tv_project_all = (TextView) $(R.id.tv_project_all);
	}

	@Override
	public void initData() {
		flag = true;
		if(requestBody == null){
			requestBody = new HashMap<String, String>();
		}
		requestBody.put("userId", AppContext.getUser_2().getUserId());
		getArguments();
		noCheckProjectList = new ArrayList<ProjectTree>();
		checkProjectList = new ArrayList<ProjectTree>();
		nlist = new ArrayList<ProjectTree>();
		initRecycleView();
		// Must follow initRecycleView, because getTree ends in changeRecycleView, which notifies
		// projectSelectAdapter.
		queryProjectList();
	}

	@Override
	public void bindViews() {
		tv_project_all.setBackgroundResource(0);
		ll_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_project_all.setText(R.string.all_select);
		tv_save.setText(R.string.menu_save);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit sends a new query with the trimmed text, and queryId lets only the
				// last reply apply.
				String projectName = et_search.getText().toString().trim();
				requestBody.put("projectName",projectName);
				queryProjectList();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		tfw3 = Typeface.createFromAsset(mA.getAssets(),"fonts/dqhtw3.otf");
		fzltx = Typeface.createFromAsset(mA.getAssets(),"fonts/fzltx.TTF");
		fzltzh = Typeface.createFromAsset(mA.getAssets(),"fonts/fzltzh.TTF");
		tv_save.setTypeface(fzltzh);
		mBlurringView.setBlurredView(blurred_view);
		tv_project_area.setSelected(true);
		tv_project_type.setSelected(true);
		tv_project_area.setOnClickListener(this);
		tv_project_type.setOnClickListener(this);
		tv_project_all.setOnClickListener(this);
		tv_project_area.setTypeface(tfw3);
		tv_project_type.setTypeface(tfw3);
		chooseType();
	}

	
	/**
	 * 分类
	 */
	private void chooseType(){
		// Gives the active tab the rounded background and darker text and greys out the other tab.
		if (flag) {
			tv_project_area
					.setBackgroundResource(R.drawable.decision_middle_cycle);
			tv_project_type.setBackgroundResource(0);
			tv_project_area.setTextColor(Color.parseColor("#636363"));
			tv_project_type.setTextColor(Color.parseColor("#999999"));
		} else {
			tv_project_area.setBackgroundResource(0);
			tv_project_type
					.setBackgroundResource(R.drawable.decision_middle_cycle);
			tv_project_area.setTextColor(Color.parseColor("#999999"));
			tv_project_type.setTextColor(Color.parseColor("#636363"));
		}
		// Resets levels to 2 for selected and 3 for unselected, undoing the 4 that type grouping
		// sets. Select-all moves level 3 and level 4 rows.
		for (ProjectTree c : checkProjectList) {
			c.setLevel(2);
		}
		for (ProjectTree n : nlist) {
			n.setLevel(3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_project_area:
			// A tab switch restyles the tabs and regroups the unselected rows; initSave(false)
			// returns without saving.
			flag = true;
			chooseType();
			subDate();
			initSave(false);
			break;
		case R.id.tv_project_type:
			flag = false;
			chooseType();
			subDate();
			initSave(false);
			break;
		case R.id.tv_project_all:
			// Works on the rows in their current order. Selecting moves each level 3 or 4 row into
			// checkProjectList at level 2; clearing moves level 2 rows back to nlist at level 3,
			// except the row at index 0, which changeRecycleView fills with the first selected
			// project, so one project stays selected. Positions stay as they are until the next
			// subDate; only the adapter is refreshed.
			if (!BlankUtil.isBlank(noCheckProjectList)) {
				for (int i=0;i<noCheckProjectList.size();i++) {
					ProjectTree p = noCheckProjectList.get(i);
					if (allFlag) {
						if (p.getLevel()==3||p.getLevel()==4) {
							p.setLevel(2);
							p.setBl(allFlag);
							checkProjectList.add(p);
							nlist.remove(p);
						}
					} else {
						if (p.getLevel()==2) {
							if (i>0) {
								p.setLevel(3);
								p.setBl(allFlag);
								checkProjectList.remove(p);
								nlist.add(p);
							}
						}
					}
				}
			}
			allFlag = !allFlag;

			if (allFlag) {
				tv_project_all.setText(R.string.all_select);
			} else {
				tv_project_all.setText(R.string.all_channel);
			}
			projectSelectAdapter.notifyDataSetChanged();
			break;
		case R.id.ll_back:
			mA.onBackPressed();
			break;
		case R.id.tv_save:
			initSave(true);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Does nothing when flag is false. Otherwise it stores codes in list order and names each
	 * followed by a space, so selecting A and B gives "A B " and {codeA, codeB}, then leaves the
	 * screen.
	 */
	private void save(boolean flag){
		if(!flag){
			return;
		}
		if(BlankUtil.isBlank(checkProjectList)){
			mActivity.showToast(R.string.project_select_null);
		}else{
			String[] arrs = new String[checkProjectList.size()];
			StringBuffer ss2 = new  StringBuffer();
			for (int i=0;i<checkProjectList.size();i++) {
				ProjectTree p = checkProjectList.get(i);
				arrs[i] = p.getCode();
				ss2.append(p.getName());
				ss2.append(" ");
			}
			// These static fields outlive the fragment, and getTree reads projectCodes to
			// preselect projects.
			EnergrDeviceUtils.pushProjectNames = ss2.toString();
			EnergrDeviceUtils.projectCodes = arrs;
			mA.showToast(R.string.toast_do_success);
			mA.onBackPressed();
		}
	}
	
	private void getDate(){
		// Uses the cached tree for ProjectType.ALL when it has entries, and falls back to the
		// server query otherwise.
		List<ProjectTree> projectList = CacheManager.getProjectTree(ProjectType.ALL.code);
		if(BlankUtil.isBlank(projectList)){
			queryProjectList();
		}else{
			getTree(projectList);
		}
	}

	/**
	 * 查询全部项目列表
	 */
	private void queryProjectList() {
		// The pre-increment gives this request a new id that the callback compares with queryId.
		final int id = ++queryId;
		HttpHelper.getHelper().post("/api/project/queryProjectByUserId",AppContext.getHeader(), requestBody, new MeldalixHttpResponseHandler(mA) {
			@Override
			public void onSuccess(ApiResult result) {
				// The loading dialog is dismissed even for a stale reply, before the id check.
				mA.dismissLoadingDialog();
				if (id != queryId)
					return;
				if (result.getStatusCode() == 200 && result.getResult() != null) {
					List<ProjectTree> projectList = JsonUtil.convertJsonToList(result.getResult(), ProjectTree.class);
					getTree(projectList);
				} else {
					mA.dismissLoadingDialog();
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


	private void getTree(List<ProjectTree> projectList){
		// Rebuilds nlist from the fetched list but keeps checkProjectList, so selected projects
		// stay shown and selected even when a search returns fewer projects. An empty or null list
		// shows the no-data text and leaves both lists as they are.
		if(!BlankUtil.isBlank(projectList)){
			if(!BlankUtil.isBlank(nlist)){
				nlist.clear();
			}
			tv_no_data.setVisibility(View.GONE);
			rv_project_no_check.setVisibility(View.VISIBLE);
			boolean fromSaved = BlankUtil.isBlank(checkProjectList);
			for(ProjectTree pt:projectList){
				boolean bl = false;
				// A project starts selected if it is already in checkProjectList, or, while nothing
				// was selected before this list came, if its code was stored by an earlier save.
				if(!fromSaved){
					for(ProjectTree t:checkProjectList){
						if(t.getCode().equals(pt.getCode())){
							bl = true;
							break;
						}
					}
				}else if(!BlankUtil.isBlank(EnergrDeviceUtils.projectCodes)){
					for(String p:EnergrDeviceUtils.projectCodes){
						if(p.equals(pt.getCode())){
							bl = true;
							break;
						}
					}
				}
				pt.setBl(bl);
				// A matched project is added only if no selected entry has the same code; when one
				// does, that existing object stays in checkProjectList.
				if(bl){
					Boolean flag = true;
					if(!BlankUtil.isBlank(checkProjectList)){
						for(ProjectTree t:checkProjectList){
							if(t.getCode().equals(pt.getCode())){
								flag = false;
							}
						}
					}
					if(flag){
						pt.setLevel(2);
						checkProjectList.add(pt);
					}
				}else{
					pt.setLevel(3);
					nlist.add(pt);
				}
			}
			subDate();
		}else{
			tv_no_data.setVisibility(View.VISIBLE);
			rv_project_no_check.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化RecycleView
	 */
	private void initRecycleView(){
		// Wires the adapter to noCheckProjectList together with the two typefaces.
		rv_project_no_check.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
		projectSelectAdapter = new ProjectSelectAdapter(mA, noCheckProjectList,fzltx,fzltzh);
		projectSelectAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
			
			@Override
			public void onItemClick(View view, int position) {
				ProjectTree order = noCheckProjectList.get(position);
				// Only rows at level 2, 3 or 4 toggle; tapping the last remaining selection shows
				// a toast instead, so at least one project stays selected.
				if (order!=null&&(order.getLevel()==2||order.getLevel()==3||order.getLevel()==4)) {
					if (order.isBl()&&checkProjectList.size()==1) {
						mActivity.showToast(R.string.project_select_null);
					} else {
						order.setBl(!order.isBl());
						projectSelectAdapter.notifyDataSetChanged();
						// The project moves between the lists, but the shown order changes only on
						// the next subDate.
						chooseCheckList(order);
					}
				}
			}
		});
		rv_project_no_check.setAdapter(projectSelectAdapter);
	}
	
	private void chooseCheckList(ProjectTree p){
               // i ends at the matching index because the loop breaks before incrementing it.
               boolean isExist = false;
               int i=0;
               for(ProjectTree pt:  checkProjectList){
                    if(pt.getCode().equals(p.getCode())){
                         isExist =true;
                         break;
                    }
                    i++;
               }

                //添加p
               if(p.isBl()){
                    if(!isExist){
                         checkProjectList.add(p);
                         nlist.remove(p);
                    }
               }

                //删除p
               if(!p.isBl()){
                    if(isExist){
                         // Removes by index the stored entry with p's code, which may be a
                         // different object from p.
                         checkProjectList.remove(i);
                         nlist.add(p);
                    }
               }
	}
	
	private void subDate(){
		// Builds the unselected part of the list and clears bl on every nlist row. In division
		// mode, each division code not yet seen gets a city header when its city differs from the
		// last one emitted, then a division header, then all nlist rows of that division. For
		// example, rows A(city X, d1), B(X, d1) and C(Y, d2) give X, d1, A, B, Y, d2, C.
		List<ProjectTree> nnlist = new ArrayList<ProjectTree>();
		Map<String, String> map = new HashMap<String, String>();
		if(flag){//分公司
				String city = "";
				for (ProjectTree pt : nlist) {
					pt.setBl(false);
					if(BlankUtil.isBlank(map.get(pt.getDivisionCode()))){
						if (!city.equals(pt.getCityName())) {
							nnlist.add(new ProjectTree(-1,pt.getCityName()));
							city = pt.getCityName();
						}
						nnlist.add(new ProjectTree(0,pt.getDivisionName()));
						map.put(pt.getDivisionCode(), pt.getDivisionName());
						for(ProjectTree p:nlist){
							if(pt.getDivisionCode().equals(p.getDivisionCode())){
								nnlist.add(p);
							}
						}
					}
				}
		}else{//项目分类
			// Each new type gets one header followed by its rows. Every nlist row ends at level 4:
			// the first row of a type through the inner loop, where it matches itself, and the
			// others through the else branch. chooseType sets them back to 3.
			for (ProjectTree pt : nlist) {
				pt.setBl(false);
				if(BlankUtil.isBlank(map.get(pt.getType()))){
					nnlist.add(new ProjectTree(-1,pt.getTypeName()));
					map.put(pt.getType(), pt.getTypeName());
					for(ProjectTree p:nlist){
						if(pt.getType().equals(p.getType())){
							pt.setLevel(4);
							nnlist.add(p);
						}
					}
				}else{
					pt.setLevel(4);
				}
			}
		}
		changeRecycleView(nnlist);
	}
	
	private void changeRecycleView(List<ProjectTree> nnlist){
		// The shown order is all selected projects, one separator row, then the grouped unselected
		// rows.
		noCheckProjectList.clear();
		noCheckProjectList.addAll(checkProjectList);
		noCheckProjectList.add(new ProjectTree(1, null));
		noCheckProjectList.addAll(nnlist);
		projectSelectAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Public entry to save; only true saves.
	 */
	public void initSave(boolean bl){
		save(bl);
	}
}

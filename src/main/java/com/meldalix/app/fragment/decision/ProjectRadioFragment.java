/*
 * Lets the user pick one project as the current selection from a list grouped by area or by type.
 * initData loads the projects from CacheManager when offline, or else through an HTTP query.
 * getTree splits off the project matching the saved code, and subDate groups the rest.
 * changeRecycleView then refills the list the adapter draws. Tapping a row persists the new choice
 * to the stored user at once; save also sends it to the server when online. Search edits re-filter
 * the cache or re-query, and queryId discards stale replies.
 */
package com.meldalix.app.fragment.decision;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ProjectSelectAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.ProjectType;
import com.meldalix.model.Project;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.meldalix.service.CacheManager;
import com.meldalix.utils.BlankUtil;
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

public class ProjectRadioFragment extends XFragment implements View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_save;
	private BlurringView mBlurringView;
	private TextView tv_project_area;
	private TextView tv_project_type;
	private RelativeLayout blurred_view;
	// 查询和对勾按钮
	private ImageView iv_toolbar_image;
	private EditText et_search;

	private Typeface tfw3 = null;
	private Typeface fzltx = null;
	private Typeface fzltzh = null;
	private TimeLineRecyclerView rv_project_no_check;
	private ProjectSelectAdapter projectSelectAdapter;
	// 当前选中的
	private ProjectTree checkProject;
	private List<ProjectTree> nlist;// 要加到界面中的数据
	/**
	 * Backing list handed to the adapter in initRecycleView; afterwards it is only cleared and
	 * refilled in place, so the adapter keeps seeing the same instance.
	 */
	private List<ProjectTree> plist;
	/**
	 * True groups the list by city and division, false by project type; both chooseType and
	 * subDate read it.
	 */
	private Boolean flag;
	/**
	 * Code of the current selection, seeded from the stored user; getTree compares every loaded
	 * project against it, so it must be set before any list arrives.
	 */
	private String selectProjectKey;
	private String selectProjectValue;
	private TextView tv_no_data;
	private Map<String, String> requestBody;
	protected boolean isOffLine = false;// 是否离线

	/**
	 * Incremented per query; each response compares its captured number with this one so only the
	 * latest search result is applied.
	 */
	private int queryId = 0;

	public ProjectRadioFragment() {
		super(R.layout.fragment_project_radio);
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
		iv_toolbar_image = (ImageView) $(R.id.iv_toolbar_image);
	}

	@Override
	public void initData() {
		nlist = new ArrayList<>();
		// Offline mode reads the whole tree from the local cache instead of the server.
		isOffLine = AppContext.getUser_2().getIsOffLine()==1?true:false;
		flag = true;
		if(requestBody==null){
			requestBody = new HashMap<>();
		}
		requestBody.put("userId", AppContext.getUser_2().getUserId());
		selectProjectKey = AppContext.getUser_2().getSelectPro().getCode();
		selectProjectValue = AppContext.getUser_2().getSelectPro().getName();
		plist = new ArrayList<ProjectTree>();
		// The adapter must exist before getTree runs, because getTree ends in changeRecycleView,
		// which notifies it; this also needs the views from initViews.
		initRecycleView();
		if(isOffLine){
			List<ProjectTree> projectList = CacheManager.getProjectTree(ProjectType.ALL.code);
			getTree(projectList);
		}else{
			queryProjectList();
		}

	}

	@Override
	public void bindViews() {
		ll_back.setOnClickListener(this);
		iv_toolbar_image.setImageResource(R.drawable.ic_arrow_back_white_2x);
		tv_save.setOnClickListener(ProjectRadioFragment.this);
		tv_save.setText(R.string.menu_save);

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit stores the trimmed name in the shared request body, so all later
				// queries carry this filter; online, each keystroke sends a new query.
				String projectName = et_search.getText().toString().trim();
				requestBody.put("projectName", projectName);
				if (isOffLine) {
					// Offline, the cached tree is passed with the typed name to
					// ProjectSelectFragment.filterByName, with no network call.
					getTree(ProjectSelectFragment.filterByName(CacheManager.getProjectTree(ProjectType.ALL.code), projectName));
				} else {
					queryProjectList();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 加载字体
		tfw3 = Typeface.createFromAsset(mA.getAssets(), "fonts/dqhtw3.otf");
		fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
		fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
		tv_save.setTypeface(fzltzh);
		mBlurringView.setBlurredView(blurred_view);
		tv_project_area.setSelected(true);
		tv_project_type.setSelected(true);
		tv_project_area.setOnClickListener(ProjectRadioFragment.this);
		tv_project_type.setOnClickListener(ProjectRadioFragment.this);
		tv_project_area.setTypeface(tfw3);
		tv_project_type.setTypeface(tfw3);
		chooseType();
	}

	// 改变区域样式
	private void chooseType() {
		// The active tab gets the round background and the darker text colour; the other tab loses
		// its background.
		if (flag) {
			tv_project_area.setBackgroundResource(R.drawable.decision_middle_cycle);
			tv_project_type.setBackgroundResource(0);
			tv_project_area.setTextColor(Color.parseColor("#636363"));
			tv_project_type.setTextColor(Color.parseColor("#999999"));
		} else {
			tv_project_area.setBackgroundResource(0);
			tv_project_type.setBackgroundResource(R.drawable.decision_middle_cycle);
			tv_project_area.setTextColor(Color.parseColor("#999999"));
			tv_project_type.setTextColor(Color.parseColor("#636363"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_project_area:// city or area
			// Switching tabs only regroups the already loaded nlist; nothing is fetched again.
			flag = true;
			chooseType();
			subDate();
			break;
		case R.id.tv_project_type:// type
			flag = false;
			chooseType();
			subDate();
			break;
		case R.id.ll_back:
			mA.onBackPressed();
			break;
		case R.id.tv_save:
			save(true);
			break;
		default:
			break;
		}
	}
	/***
	 * 
	 * @param flag 为true时保存成功后更新用户并返回
	 */
	private void save(boolean flag) {
		// Nothing to save until a project has been found by getTree or tapped.
		if (checkProject == null) {
			return;
		}
		if(!isOffLine){
			List<Project> selist = new ArrayList<Project>();
			selist.add(new Project(checkProject.getCode(), checkProject.getName()));
			// Online, the choice is sent as a one-element list. The stored user is updated and the
			// screen closed only when the server returns status 200 with a non-null result and the
			// flag argument, which shadows the field, is true.
			HttpHelper.getHelper().post(String.format("/api/project/app/select/save/%s", '1'), AppContext.getHeader(), selist,
					new MeldalixHttpResponseHandler(mA) {
						@Override
						public void onSuccess(ApiResult result) {
							mA.dismissLoadingDialog();
							if (result.getStatusCode() == 200 && result.getResult() != null) {
								if (flag) {// 保存
									User user = AppContext.getUser_2();
									user.setSelectPro(checkProject);
									AppContext.saveUser(user);
									mA.onBackPressed();
								}
							} else {
								mA.dismissLoadingDialog();
								mA.showToast(result.getMessage());
							}
						}
	
						@Override
						public void onFailed(int status) {
							mA.dismissLoadingDialog();
							mActivity.showToast(R.string.toast_get_faild);
						}
					});
		}else{
			// Offline, the choice is stored locally and the screen closes at once.
			User user = AppContext.getUser_2();
			user.setSelectPro(checkProject);
			AppContext.saveUser(user);
			mA.onBackPressed();
			
		}
	}
	
	/**
	 * 获取缓存
	 */
	private void getDate() {
		List<ProjectTree> projectList = CacheManager.getProjectTree(ProjectType.ALL.code);
		if(BlankUtil.isBlank(projectList)){
			queryProjectList();
		}else{
			getTree(projectList);
		}
	}
	
	/**
	 * 获取项目名称项目树
	 */
	private void queryProjectList() {
		// The captured id ties this response to its request: after a newer query bumps queryId, an
		// older reply still dismisses its loading dialog but is then dropped.
		final int id = ++queryId;
		mA.showLoadingDialog("");
		HttpHelper.getHelper().post("/api/project/queryProjectByUserId", AppContext.getHeader(), requestBody, new MeldalixHttpResponseHandler(mA) {
			@Override
			public void onSuccess(ApiResult result) {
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

	private void getTree(List<ProjectTree> projectList) {
		// 添加数据
		if (!BlankUtil.isBlank(projectList)) {
			nlist.clear();
			tv_no_data.setVisibility(View.GONE);
			rv_project_no_check.setVisibility(View.VISIBLE);
			for (ProjectTree pt : projectList) {
				// The project matching the saved code becomes checkProject at level 2 and is
				// marked; every other one gets level 3 and goes into nlist. If none matches,
				// checkProject keeps its earlier value.
				if (selectProjectKey.equals(pt.getCode())) {
					pt.setLevel(2);
					checkProject = pt;
					checkProject.setBl(true);
				} else {
					pt.setLevel(3);
					nlist.add(pt);
				}
			}
			subDate();
		} else {
			tv_no_data.setVisibility(View.VISIBLE);
			rv_project_no_check.setVisibility(View.GONE);
		}
	}

	private void initRecycleView() {
		rv_project_no_check.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
		projectSelectAdapter = new ProjectSelectAdapter(mA, plist, fzltx, fzltzh);
		projectSelectAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {

			@Override
			public void onItemClick(View view, int position) {
				// Position indexes plist, the same list the adapter draws, so it can land on any
				// row; only rows at level 2, 3 or 4 react to a tap.
				ProjectTree order = plist.get(position);
				if (order != null) {
					// 点击最小的一级
					if (order.getLevel() == 2 || order.getLevel() == 3 || order.getLevel() == 4) {
						// 未选中的话改变样式
						if (selectProjectKey.equals(order.getCode())) {
							return;
						} else {
							// A new pick is written to the stored user right away, before save is
							// pressed; every row's mark is then cleared so only this row stays
							// marked.
							checkProject = order;
							selectProjectKey = order.getCode();
							selectProjectValue = order.getName();
							User user = AppContext.getUser_2();
							user.setSelectPro(checkProject);
							AppContext.saveUser(user);
							for (ProjectTree pt : plist) {
								pt.setBl(false);
							}
							order.setBl(true);
							projectSelectAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		rv_project_no_check.setAdapter(projectSelectAdapter);
	}

	// 组合数据，flag=true按区域排序，false按类型排序
	private void subDate() {
		List<ProjectTree> nnlist = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		// Each division appears once, with all its projects gathered under it, and a city row is
		// added only when the city differs from the last one added. Example: A (city X, division
		// d1), B (X, d2), C (X, d1) yields X, d1, A, C, d2, B, since B shares city X and C's
		// division is already in the map.
		if (flag) {
			String city = "";
			for (ProjectTree pt : nlist) {
				pt.setBl(false);
				if (BlankUtil.isBlank(map.get(pt.getDivisionCode()))) {
					if (!city.equals(pt.getCityName())) {
						nnlist.add(new ProjectTree(-1, pt.getCityName()));
						city = pt.getCityName();
					}
					nnlist.add(new ProjectTree(0, pt.getDivisionName()));
					map.put(pt.getDivisionCode(), pt.getDivisionName());
					for (ProjectTree p : nlist) {
						if (pt.getDivisionCode().equals(p.getDivisionCode())) {
							nnlist.add(p);
						}
					}
				}
			}
		} else {
			// Type mode adds no header rows: the first project of each new type pulls in every
			// project of that type in list order, so types t1, t2, t1 give the order first, third,
			// second.
			for (ProjectTree pt : nlist) {
				pt.setBl(false);
				if (BlankUtil.isBlank(map.get(pt.getType()))) {
					map.put(pt.getType(), pt.getTypeName());
					for (ProjectTree p : nlist) {
						if (pt.getType().equals(p.getType())) {
							pt.setLevel(4);
							nnlist.add(p);
						}
					}
				} else {
					pt.setLevel(4);
				}
			}
		}
		changeRecycleView(nnlist);
	}

	private void changeRecycleView(List<ProjectTree> nnlist) {
		plist.clear();
		// The layout is always the current selection, then a row built from 1 and null, then the
		// grouped projects.
		plist.add(checkProject);
		plist.add(new ProjectTree(1, null));
		plist.addAll(nnlist);
		projectSelectAdapter.notifyDataSetChanged();
	}

}

/*
 * Presents the user's projects as a multi-select list for a report and, on save, writes the chosen
 * project codes and names into static fields of EnergrDeviceUtils. Three lists share the state:
 * checkProjectList holds selected projects at level 2, nlist holds unselected ones at level 3
 * (level 4 when grouped by type), and noCheckProjectList, the list the adapter draws, is rebuilt
 * as selected projects, a divider row, then unselected projects under header rows. The area and
 * type tabs switch the grouping through flag, the search box re-queries the server by name, and
 * each reply passes through getTree, which sorts projects into the two lists and regroups them.
 */
package com.meldalix.app.fragment.decision;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class ReportSelectProFragment extends XFragment implements View.OnClickListener {

	private Typeface tfw3 = null;
	private Typeface fzltx = null;
	private Typeface fzltzh = null;

	private LinearLayout ll_back;
	private TextView tv_save;

	private TextView tv_project_area;
	private TextView tv_project_type;
	private EditText et_search;

	private BlurringView mBlurringView;
	private RelativeLayout blurred_view;

	private TimeLineRecyclerView rv_project_no_check;

	/**
	 * Selected and unselected lists are kept apart by code; chooseCheckList and the select-all
	 * branch move a project from one list to the other.
	 */
	private List<ProjectTree> noCheckProjectList;
	private List<ProjectTree> checkProjectList;
	private List<ProjectTree> nlist;

	/**
	 * Project codes preselected by the caller; consulted only while nothing is selected yet.
	 */
	private String[] plist;
	private ProjectSelectAdapter projectSelectAdapter;

	/**
	 * true groups unselected projects by city and division, false by project type.
	 */
	private Boolean flag;
	private TextView tv_no_data;
	/**
	 * Body of every project query; userId is set once, and projectName is replaced on each edit of
	 * the search box.
	 */
	private Map<String, String> requestBody;

	/**
	 * true means the next press of the all button selects everything.
	 */
	private boolean allFlag = true;

	/**
	 * Incremented by each query so that only the reply to the latest one is applied.
	 */
	private int queryId = 0;
	private TextView tv_project_all;

	public ReportSelectProFragment() {
		super(R.layout.fragment_project_select);
	}

	@Override
	public void initViews() {
		ll_back = $(R.id.ll_back);
		tv_save = $(R.id.tv_save);

		et_search = $(R.id.et_search);
		tv_project_area = $(R.id.tv_project_area);
		tv_project_type = $(R.id.tv_project_type);

		mBlurringView = $(R.id.blurring_view);
		blurred_view = $(R.id.blurred_view);

		rv_project_no_check = $(R.id.rv_project_no_check);
		tv_no_data = $(R.id.tv_no_data);

		tv_project_all = $(R.id.tv_project_all);
	}

	@Override
	public void initData() {
		flag = true;
		if (requestBody == null) {
			requestBody = new HashMap<>();
		}
		requestBody.put("userId", AppContext.getUser_2().getUserId());
		Bundle bundle = getArguments();
		if (bundle != null) {
			plist = bundle.getStringArray("reportProjects");
		}
		// The lists must exist before initRecycleView, which hands noCheckProjectList to the
		// adapter; later code refills that same object rather than replacing it.
		noCheckProjectList = new ArrayList<>();
		checkProjectList = new ArrayList<>();
		nlist = new ArrayList<>();
		initRecycleView();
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
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke sends a new query; replies to earlier keystrokes are dropped by
				// the queryId check.
				String projectName = et_search.getText().toString().trim();
				requestBody.put("projectName", projectName);
				queryProjectList();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tfw3 = Typeface.createFromAsset(mA.getAssets(), "fonts/dqhtw3.otf");
		fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
		fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
		tv_save.setTypeface(fzltzh);

		mBlurringView.setBlurredView(blurred_view);
		// Both tabs are marked selected; which one is active is shown only by background and text
		// color in chooseType.
		tv_project_area.setSelected(true);
		tv_project_type.setSelected(true);
		tv_project_area.setOnClickListener(this);
		tv_project_type.setOnClickListener(this);
		tv_project_all.setOnClickListener(this);
		tv_project_area.setTypeface(tfw3);
		tv_project_type.setTypeface(tfw3);
		chooseType();
	}

	private void chooseType() {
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

		// Resets levels for area grouping: selected rows to 2, unselected to 3; subDate raises the
		// unselected rows to 4 when flag is false.
		for (ProjectTree tree : checkProjectList) {
			tree.setLevel(2);
		}

		for (ProjectTree tree : nlist) {
			tree.setLevel(3);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				mA.onBackPressed();
				break;
			case R.id.tv_save:
				initSave(true);
				break;
			case R.id.tv_project_area:
				flag = true;
				chooseType();
				// save acts only when its argument is true, so switching grouping just regroups
				// the list.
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
				// Selecting all moves level 3 rows and, in type grouping, level 4 rows. Deselecting
				// all skips index 0, the first checked
				// project, so at least one project stays selected. Rows are not regrouped here.
				if (!BlankUtil.isBlank(noCheckProjectList)) {
					for (int i = 0; i < noCheckProjectList.size(); i++) {
						final ProjectTree p = noCheckProjectList.get(i);
						if (allFlag) {
							if (p.getLevel() == 3 || p.getLevel() == 4) {
								p.setLevel(2);
								p.setBl(allFlag);
								checkProjectList.add(p);
								nlist.remove(p);
							}
						} else {
							if (p.getLevel() == 2) {
								if (i > 0) {
									p.setLevel(3);
									p.setBl(allFlag);
									checkProjectList.remove(p);
									nlist.add(p);
								}
							}
						}
					}
				}
				// The label flips even when the list is empty.
				allFlag = !allFlag;
				if (allFlag) {
					tv_project_all.setText(R.string.all_select);
				} else {
					tv_project_all.setText(R.string.all_channel);
				}
				projectSelectAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	/**
	 * 保存返回
	 */
	private void save(boolean flag) {
		if (!flag) {
			return;
		}
		// An empty selection keeps the screen open with a toast.
		if (BlankUtil.isBlank(checkProjectList)) {
			mActivity.showToast(R.string.project_select_null);
		} else {
			String[] arrs = new String[checkProjectList.size()];
			StringBuffer nameBuilder = new StringBuffer();
			// Codes keep the order of checkProjectList, and every name is followed by a space,
			// e.g. projects named A and B give "A B ".
			for (int i = 0; i < checkProjectList.size(); i++) {
				ProjectTree p = checkProjectList.get(i);
				arrs[i] = p.getCode();
				nameBuilder.append(p.getName());
				nameBuilder.append(" ");
			}
			EnergrDeviceUtils.projectNames = nameBuilder.toString();
			EnergrDeviceUtils.reportBody.setProjects(arrs);
			mA.showToast(R.string.toast_do_success);
			mA.onBackPressed();
		}
	}

	/**
	 * 先取缓存的项目树，缓存为空时再从服务端查询
	 */
	private void getDate() {
		List<ProjectTree> projectList;
		// Reads the cached tree stored under ProjectType.ALL; only an empty cache leads to a
		// server query.
		projectList = CacheManager.getProjectTree(ProjectType.ALL.code);

		if (BlankUtil.isBlank(projectList)) {
			queryProjectList();
		} else {
			getTree(projectList);
		}
	}

	private void queryProjectList() {
		// Each call takes a new id; a reply whose id no longer matches queryId belongs to an older
		// search and is ignored, though the loading dialog is still dismissed.
		final int id = ++queryId;
		HttpHelper.getHelper().post("/api/project/queryProjectByUserId", AppContext.getHeader(),requestBody, new MeldalixHttpResponseHandler(mA) {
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
		// A null or empty reply shows the no-data view and leaves both lists untouched.
		if (!BlankUtil.isBlank(projectList)) {
			nlist.clear();
			// With nothing selected yet, selection comes from plist; afterwards the current
			// selection is matched by code, so a search does not drop it. E.g. plist {"P1"} and a
			// reply of P1, P2 put P1 in checkProjectList at level 2 and P2 in nlist at level 3.
			boolean fromPreset = BlankUtil.isBlank(checkProjectList);
			tv_no_data.setVisibility(View.GONE);
			rv_project_no_check.setVisibility(View.VISIBLE);
			for (final ProjectTree pt : projectList) {
				boolean selected = false;
				if (!fromPreset) {
					for (ProjectTree t : checkProjectList) {
						if (t.getCode().equals(pt.getCode())) {
							selected = true;
						}
					}
				} else if (!BlankUtil.isBlank(plist)) {
					for (String p : plist) {
						if (p.equals(pt.getCode())) {
							selected = true;
							break;
						}
					}
				}
				pt.setBl(selected);
				if (selected) {
					// A project whose code is already selected is not added again, so the earlier
					// object stays in checkProjectList and the one from this reply goes into
					// neither list.
					Boolean flag = true;
					if (!BlankUtil.isBlank(checkProjectList)) {
						for (ProjectTree t : checkProjectList) {
							if (t.getCode().equals(pt.getCode())) {
								flag = false;
							}
						}
					}
					if (flag) {
						pt.setLevel(2);
						checkProjectList.add(pt);
					}
				} else {
					// nlist was cleared above, so unselected projects are rebuilt from this reply
					// alone and those outside the search result disappear.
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

	/**
	 * 初始化当前recycleview
	 */
	private void initRecycleView() {
		rv_project_no_check.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
		projectSelectAdapter = new ProjectSelectAdapter(mA, noCheckProjectList, fzltx, fzltzh);
		projectSelectAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				ProjectTree order = noCheckProjectList.get(position);
				// Rows at other levels, such as group headers and the divider, ignore clicks.
				if (order != null && (order.getLevel() == 2 || order.getLevel() == 3 || order.getLevel() == 4)) {
					// Deselecting the only selected project is refused, so a click never empties
					// the selection.
					if (order.isBl() && checkProjectList.size() == 1) {
						mActivity.showToast(R.string.project_select_null);
					} else {
						order.setBl(!order.isBl());
						projectSelectAdapter.notifyDataSetChanged();
						// Moves the project between the lists; its row stays in place until the
						// next regroup.
						chooseCheckList(order);
					}
				}
			}
		});
		rv_project_no_check.setAdapter(projectSelectAdapter);
	}

	/**
	 * 选中后的列表
	 */
	private void chooseCheckList(ProjectTree p) {
		boolean isExist = false;
		int i = 0;
		// When a match is found, i stops at its index and is used below to remove that entry.
		for (final ProjectTree pt : checkProjectList) {
			if (pt.getCode().equals(p.getCode())) {
				isExist = true;
				break;
			}
			++i;
		}

		if (p.isBl() && !isExist) {
			checkProjectList.add(p);
			nlist.remove(p);
		}

		if (!p.isBl() && isExist) {
			checkProjectList.remove(i);
			nlist.add(p);
		}
	}

	/**
	 * 数据重排
	 */
	private void subDate() {
		// nnlist receives header rows and unselected projects in display order; map records groups
		// already emitted so each group appears once.
		List<ProjectTree> nnlist = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		if (flag) {
			String city = "";
			// A division not yet emitted adds its header and all of its projects, preceded by a
			// city header when the city differs from the last one added, so a city header can
			// repeat if that city's divisions are not adjacent in nlist.
			for (ProjectTree pt : nlist) {
				pt.setBl(false);//未选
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
			// E.g. nlist A(type x), B(type y), C(type x) gives header x, A, C, header y, B; every
			// unselected project ends at level 4.
			for (ProjectTree pt : nlist) {
				pt.setBl(false);//未选
				if (BlankUtil.isBlank(map.get(pt.getType()))) {
					nnlist.add(new ProjectTree(-1, pt.getTypeName()));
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

	/**
	 * 改变下方recycleview
	 */
	private void changeRecycleView(List<ProjectTree> nnlist) {
		// Filled in place: selected projects, then the divider row, then the grouped unselected
		// rows.
		noCheckProjectList.clear();
		noCheckProjectList.addAll(checkProjectList);
		noCheckProjectList.add(new ProjectTree(1, null));
		noCheckProjectList.addAll(nnlist);
		projectSelectAdapter.notifyDataSetChanged();
	}

	public void initSave(boolean flag) {
		save(flag);
	}

}

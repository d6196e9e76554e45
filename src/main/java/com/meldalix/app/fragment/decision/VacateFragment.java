/*
 * Drives one screen for filing a leave, overtime or field-work request, picked by the
 * "applyForType" argument: "1", "2", or anything else. initViews must run before initData and
 * bindViews, since both use the views it looks up; bindViews also reads the type that initData
 * stores. Choices made on other screens come back through getBundle() and are read in
 * onHiddenChanged when this fragment shows again. getParam checks those choices, builds a
 * WorkPlanChange with the collected time entries, and save posts it to the server.
 */
package com.meldalix.app.fragment.decision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.ComBoxFragment;
import com.meldalix.app.fragment.VacateCheckerListFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ApplyTimeItemAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.emnu.TypeCode;
import com.meldalix.model.Candidate;
import com.meldalix.model.Project;
import com.meldalix.model.User;
import com.meldalix.model.WorkPlanChange;
import com.meldalix.model.WorkPlanChangeTime;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.widget.ksw.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 请假、加班和外勤申请
 */
public class VacateFragment extends XFragment implements View.OnClickListener {

	private LinearLayout ll_qj_type;
	private LinearLayout ll_qj_project;
	private LinearLayout ll_qj_checker;
	private TextView tv_qj_project;
	private TextView tv_qj_checker;
	private TextView tv_qj_type;
	private EditText et_qj_desc;
	private TextView tv_qj_desc;
	private TextView tv_used_hour;
	private TextView tv_used_hour_desc;
	/**
	 * The user whose selected project is shown and sent; onHiddenChanged swaps it when the
	 * selected project code changes.
	 */
	private User user;
	/**
	 * The rest-type item chosen in ComBoxFragment; its key becomes restType, and it is required
	 * only when type is "1".
	 */
	private Project repairsType;
	/**
	 * The chosen checker. It is reset to null when the project changes, because the checker list
	 * is opened for one project code.
	 */
	private Candidate candidate;
	private Typeface fzltx = null;
	private Typeface fzltzh = null;
	private LinearLayout ll_toolbar;
	private TextView tv_save;
	private TextView tv_toolbar_title;
	private ImageView iv_toolbar_image;
	/**
	 * Value of "applyForType", or "" when the argument is missing; "1" is leave, "2" is overtime,
	 * and any other value, "" included, falls through to field work.
	 */
	private String type;
	/** 存储时间信息 */
	private ArrayList<WorkPlanChangeTime> timeList;
	private ApplyTimeItemAdapter applyTimeItemAdapter;
	private TimeLineRecyclerView mRecyclerView;
	private LinearLayout ll_sb;
	private SwitchButton sb_wq;
	/**
	 * Set only by the switch shown when type is "2"; getParam then sends APPLY_FOR_JB_6 instead of
	 * APPLY_FOR_JB_1.
	 */
	private boolean isWqFlag;
	private LinearLayout ll_time_type;

	public VacateFragment() {
		super(R.layout.fragment_wp_qj);
	}

	@Override
	public void initViews() {
		ll_qj_type = $(R.id.ll_qj_type);
		tv_used_hour = $(R.id.tv_used_hour);
		ll_qj_project = $(R.id.ll_qj_project);
		tv_qj_type = $(R.id.tv_qj_type);
		mRecyclerView = $(R.id.rv_list);
		ll_qj_checker = $(R.id.ll_qj_checker);
		et_qj_desc = $(R.id.et_qj_desc);
		tv_qj_project = $(R.id.tv_qj_project);
		tv_qj_checker = $(R.id.tv_qj_checker);
		tv_qj_desc = $(R.id.tv_qj_desc);
		tv_used_hour_desc = $(R.id.tv_used_hour_desc);
		sb_wq = $(R.id.sb_wq);
		ll_sb = $(R.id.ll_sb);
	}

	@Override
	public void initData() {
		// With no arguments, type stays null and every later type check takes its field-work
		// branch, but the visibility and description here are left at their layout defaults.
		if (getArguments() != null) {
			type = getArguments().getString("applyForType", "");
			if ("1".equals(type)) {
				ll_qj_type.setVisibility(View.VISIBLE);
				tv_qj_desc.setText(R.string.qj_desc);
				ll_sb.setVisibility(View.GONE);
			} else if ("2".equals(type)) {
				ll_qj_type.setVisibility(View.GONE);
				tv_qj_desc.setText(R.string.over_time_desc);
				sb_wq.setChecked(false);
				sb_wq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isWqFlag = isChecked;
					}
				});
				ll_sb.setVisibility(View.VISIBLE);
			} else {
				ll_qj_type.setVisibility(View.GONE);
				tv_qj_desc.setText(R.string.wq_desc);
				ll_sb.setVisibility(View.GONE);
			}
		}
		// The list must exist before initRecyclerView, because the adapter is built on this same
		// list instance.
		timeList = new ArrayList<WorkPlanChangeTime>();
		initRecyclerView();
		fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
		fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
		user = AppContext.getUser_2();
		tv_qj_project.setText(user.getSelectPro().getName());
		tv_qj_project.setTypeface(fzltx);
		tv_qj_checker.setTypeface(fzltx);
		et_qj_desc.setTypeface(fzltx);
		tv_used_hour.setTypeface(fzltx);
	}

	@Override
	public void bindViews() {
		mA.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		inittToolBar();
		if ("1".equals(type)) {
			ll_qj_type.setOnClickListener(this);
		}
		ll_qj_project.setOnClickListener(this);
		ll_qj_checker.setOnClickListener(this);
		et_qj_desc.setOnClickListener(this);
		// Hides the keyboard for Done, Send, or an Enter key-down. It returns true only when a key
		// event carries Enter, consuming that key; Done and Send return false so their default
		// handling still runs.
		et_qj_desc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && KeyEvent.KEYCODE_ENTER == event
								.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
					et_qj_desc.setCursorVisible(false);
					InputMethodManager im = (InputMethodManager) mA
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// getCurrentFocus() is used here without a null check, unlike in
					// onHiddenChanged.
					im.hideSoftInputFromWindow(mA.getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Created up front because both the add-time and checker cases fill it.
		Bundle b2 = new Bundle();
		switch (v.getId()) {
		case R.id.ll_qj_type:
			Bundle b1 = new Bundle();
			// ComBoxFragment returns its pick under "DD_Type", which onHiddenChanged reads.
			b1.putSerializable("typeCode", TypeCode.REST_TYPE.code);
			mA.nextFragment(new ComBoxFragment(), b1);
			break;
		case R.id.tv_add_time:
			// The same type mapping getParam uses, except that overtime here always passes
			// APPLY_FOR_JB_1, whatever the switch shows.
			if ("1".equals(type)) {
				b2.putSerializable("type", CommonEmnu.APPLY_FOR_JB_3.code);
			} else if ("2".equals(type)) {
				b2.putSerializable("type", CommonEmnu.APPLY_FOR_JB_1.code);
			} else {
				b2.putSerializable("type", CommonEmnu.APPLY_FOR_JB_5.code);
			}
			b2.putSerializable("day", null);
			// The list itself is passed under "lodList"; onHiddenChanged refreshes the adapter and
			// total from timeList when this screen shows again.
			b2.putSerializable("lodList", timeList);
			mA.nextFragment(new WpAddTimeFragment(), b2);
			break;
		case R.id.ll_qj_checker:
			// The checker list is scoped to the current project code; its result comes back under
			// "candidate".
			b2.putSerializable("project", user.getSelectPro().getCode());
			mA.nextFragment(new VacateCheckerListFragment(), b2);
			break;
		case R.id.et_qj_desc:
			et_qj_desc.setFocusable(true);
			et_qj_desc.setFocusableInTouchMode(true);
			et_qj_desc.requestFocus();
			et_qj_desc.findFocus();
			InputMethodManager imm = (InputMethodManager) mA
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(et_qj_desc, 2);
			break;
		case R.id.ll_qj_project:
			mA.nextFragment(new ProjectRadioFragment(), null);
			break;
		case R.id.ll_back:
			mA.onBackPressed();
			break;
		case R.id.tv_save:
			getParam();
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs when this fragment becomes visible again after another screen. Each result key is
		// removed after use, so the same value is not applied twice.
		if (!hidden) {
			if (mA.getBundle().getSerializable("DD_Type") != null) {
				repairsType = (Project) mA.getBundle()
						.getSerializable("DD_Type");
				tv_qj_type.setText(repairsType.getValue());
				mA.getBundle().remove("DD_Type");
			}
			// Compares the project held here with the global one. If they differ, the old checker
			// belonged to the old project and is cleared. This check runs before reading
			// "candidate", so a checker just picked for the new project is kept.
			if (!user.getSelectPro().getCode()
					.equals(AppContext.getUser_2().getSelectPro().getCode())) {
				user = AppContext.getUser_2();
				tv_qj_project.setText(user.getSelectPro().getName());
				tv_qj_checker.setText("");
				candidate = null;
			}
			if (mA.getBundle().getSerializable("candidate") != null) {
				candidate = (Candidate) mA.getBundle().getSerializable(
						"candidate");
				tv_qj_checker.setText(candidate.getName());
				mA.getBundle().remove("candidate");
			}
			// Recomputes the total, since entries may have changed while the add-time screen was
			// open.
			tv_used_hour.setText(getCont().toString());
			applyTimeItemAdapter.notifyDataSetChanged();
			InputMethodManager im = (InputMethodManager) mA
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = mA.getCurrentFocus();
			if (focus != null) {
				im.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 初始化头部
	 */
	private void inittToolBar() {
		ll_time_type = $(R.id.ll_time_type);
		tv_save = $(R.id.tv_save);
		tv_toolbar_title = $(R.id.tv_toolbar_title);
		iv_toolbar_image = $(R.id.iv_toolbar_image);
		ll_toolbar = $(R.id.ll_toolbar);
		// The time-type selector is hidden on this screen; only Save and the back button are wired
		// here.
		ll_time_type.setVisibility(View.GONE);
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setTypeface(fzltzh);
		tv_save.setText(R.string.menu_save);
		tv_toolbar_title.setVisibility(View.VISIBLE);
		if ("1".equals(type)) {
			tv_toolbar_title.setText(R.string.qj_change);
			tv_used_hour_desc.setText("共计请假时长");
		} else if ("2".equals(type)) {
			tv_toolbar_title.setText(R.string.over_time_change);
			tv_used_hour_desc.setText("共计加班时长");
		} else {
			tv_toolbar_title.setText(R.string.wq_change);
			tv_used_hour_desc.setText("共计外勤时长");
		}
		tv_toolbar_title.setTypeface(fzltzh);
		iv_toolbar_image.setImageResource(R.drawable.z_back);
		Canvas canvas = new Canvas();
		canvas.drawColor(0xffffffff);
		ll_toolbar.draw(canvas);
		$(R.id.ll_back).setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	/**
	 * Checks in order: rest type (only for "1"), then the candidate, then a non-blank candidate
	 * code. Each failure shows a toast and stops. The description and time list are sent without
	 * checks.
	 */
	private void getParam() {
		String checker;
		String proposeDesc;
		WorkPlanChange wpc = new WorkPlanChange();
		if ("1".equals(type)) {
			if (BlankUtil.isBlank(repairsType)) {
				mA.showToast(R.string.please_choose_qj_type);
				return;
			}
			// The key of the chosen item, not its displayed value, is what the server receives.
			wpc.setRestType(repairsType.getKey());
			wpc.setType(CommonEmnu.APPLY_FOR_JB_3.code);
		} else if ("2".equals(type)) {
			if (isWqFlag) {
				wpc.setType(CommonEmnu.APPLY_FOR_JB_6.code);
			} else {
				wpc.setType(CommonEmnu.APPLY_FOR_JB_1.code);
			}
		} else {
			wpc.setType(CommonEmnu.APPLY_FOR_JB_5.code);
		}
		if (BlankUtil.isBlank(candidate)) {
			mA.showToast(R.string.please_choose_checker);
			return;
		}
		checker = candidate.getCode();
		proposeDesc = et_qj_desc.getText().toString();

		if (BlankUtil.isBlank(checker)) {
			mA.showToast(R.string.please_choose_checker);
			return;
		}
		wpc.setProjectCode(user.getSelectPro().getCode());
		wpc.setTlist(timeList);
		wpc.setChecker(checker);
		wpc.setProposeDesc(proposeDesc);
		save(wpc);
	}

	private void save(WorkPlanChange wpc) {
		mA.showLoadingDialog("");
		// Posts the request and shows a loading dialog that each callback dismisses. A 200 status
		// shows success and opens ApplyListFragment; any other status shows the server's message;
		// a failed request shows the generic failure toast.
		HttpHelper
				.getHelper()
				.post("/api/workplan/change/add", AppContext.getHeader(), wpc,
						new MeldalixHttpResponseHandler(mA) {
							@Override
							public void onSuccess(ApiResult result) {
								mA.dismissLoadingDialog();
								if (result.getStatusCode() == 200) {
									mActivity
											.showToast(R.string.toast_do_success);
									mA.nextFragment(new ApplyListFragment(),
											null);
								} else {
									mA.showToast(result.getMessage());
								}
							}

							@Override
							public void onFailed(int status) {
								mA.dismissLoadingDialog();
								mA.showToast(R.string.toast_do_faild);
							}
						});
	}

	private void initRecyclerView() {
		// The add-time button is wired here, not in bindViews, and shares onClick with the other
		// controls.
		$(R.id.tv_add_time).setOnClickListener(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mA,
				LinearLayoutManager.VERTICAL, false));
		// The adapter holds timeList, so removing or adding entries and then calling
		// notifyDataSetChanged keeps the list and the rows in step.
		applyTimeItemAdapter = new ApplyTimeItemAdapter(mA, timeList, fzltx,
				true);
		applyTimeItemAdapter
				.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
					// Clicking a row deletes that entry. Example: entries of 2 and 3.5 hours, and
					// clicking the first leaves 3.5, so the total shows "3.5".
					@Override
					public void onItemClick(View view, int position) {
						WorkPlanChangeTime time = timeList.get(position);
						timeList.remove(position);
						tv_used_hour.setText(getCont().toString());
						applyTimeItemAdapter.notifyDataSetChanged();
					}
				});
		mRecyclerView.setAdapter(applyTimeItemAdapter);
	}

	/**
	 * Sums getWorkHour() over timeList. Starting from 0, entries of 2 and 3.5 give 0+2=2, then
	 * 2+3.5=5.5. An empty or blank list returns 0, shown as "0".
	 */
	private BigDecimal getCont() {
		BigDecimal h = new BigDecimal(0);
		if (!BlankUtil.isBlank(timeList)) {
			for (WorkPlanChangeTime w : timeList) {
				if (h == null) {
					h = w.getWorkHour();
				} else {
					h = h.add(w.getWorkHour());
				}
			}
		}
		return h;
	}
}

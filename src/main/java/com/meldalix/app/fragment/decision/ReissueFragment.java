/*
 * Lets the user file a clock-in reissue request against a work-plan entry. initData reads the
 * project, type, source id, source type and plan time from the arguments. The user picks a checker
 * on a separate list fragment and a reissue date and time through two chained pickers, and the
 * save button builds a WorkPlanReissue and posts it. The chosen checker comes back through the
 * activity's shared bundle under "candidate" and is read in onHiddenChanged when this fragment is
 * shown again. The tv_add_time text links the pickers to the request: it starts as the plan time
 * and is sent as the reissue time.
 */
package com.meldalix.app.fragment.decision;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.VacateCheckerListFragment;
import com.meldalix.model.Candidate;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.meldalix.model.WorkPlanReissue;
import com.meldalix.utils.BlankUtil;
import com.meldalix.utils.DateUtil;
import com.meldalix.utils.DensityUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;

import java.util.Calendar;

/**
 * 补打卡
 */
public class ReissueFragment extends XFragment implements View.OnClickListener {

	/**
	 * Typefaces are loaded from assets in initData; fzltzh is also applied to the toolbar when
	 * bindViews runs.
	 */
	private Typeface fzltx = null;
	private Typeface fzltzh = null;
	private ImageView iv_toolbar_image;
	private TextView tv_toolbar_title;
	private TextView tv_save;
	private LinearLayout ll_toolbar;
	private LinearLayout ll_time_type;

	private TextView tv_add_time;
	private LinearLayout ll_qj_checker;
	private EditText et_qj_desc;

	private TextView tv_qj_project;
	private TextView tv_qj_checker;
	/**
	 * Project from the arguments; only its name is shown, while the request and the checker list
	 * use the user's selected project code.
	 */
	private ProjectTree projectTree;
	private User user;
	/**
	 * Stays null until onHiddenChanged receives a chosen checker, and getParam refuses to submit
	 * while it is null.
	 */
	private Candidate candidate;
	private TextView tv_plan_time;

	/**
	 * type, sourceId, sourceType and planTime come straight from the arguments and are copied
	 * unchanged into the request.
	 */
	private String type;
	private long sourceId;
	private String sourceType;
	private String planTime;

	public ReissueFragment() {
		super(R.layout.fragment_reissue);
	}

	@Override
	public void initViews() {
		tv_add_time = $(R.id.tv_add_time);
		ll_qj_checker = $(R.id.ll_qj_checker);
		et_qj_desc = $(R.id.et_qj_desc);
		tv_qj_project = $(R.id.tv_qj_project);
		tv_qj_checker = $(R.id.tv_qj_checker);
		tv_plan_time = $(R.id.tv_plan_time);
	}

	@Override
	public void initData() {

		// 通过assets目录下的字体文件名创建了一个字体对象
		fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
		fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
		user = AppContext.getUser_2();
		// Shows the user's selected project first; it is overwritten below whenever arguments are
		// present.
		tv_qj_project.setText(user.getSelectPro().getName());
		tv_qj_project.setTypeface(fzltx);
		tv_qj_checker.setTypeface(fzltx);
		et_qj_desc.setTypeface(fzltx);
		Bundle bundle = getArguments();
		if (bundle != null) {
			projectTree = (ProjectTree) bundle.getSerializable("project");
			type = bundle.getString("type");
			// The cast unboxes the stored value, so "wpid" must be present whenever arguments
			// exist or this throws a NullPointerException; "project" must likewise be non-null for
			// the next lines.
			sourceId = (long) bundle.getSerializable("wpid");
			sourceType = bundle.getString("applyForType");
			planTime = bundle.getString("wpPlanTime");
			tv_qj_project.setText(projectTree.getName());
			tv_plan_time.setText(planTime);
			// The reissue time starts equal to the plan time, so saving without opening the
			// pickers submits the plan time as the reissue time.
			tv_add_time.setText(planTime);

		}
	}

	@Override
	public void bindViews() {
		inittToolBar();
		// Pan mode moves the window so the focused description field stays visible above the
		// keyboard instead of resizing the layout.
		mA.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		ll_qj_checker.setOnClickListener(this);
		et_qj_desc.setOnClickListener(this);
		// The time row opens the date picker, whose callback then opens the time picker.
		$(R.id.ll_time).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the checker branch puts anything into args.
		Bundle args = new Bundle();
		switch (v.getId()) {
		case R.id.ll_back:
			mA.onBackPressed();
			break;
		case R.id.tv_save:
			getParam();
			break;
		case R.id.ll_qj_checker:
			args.putSerializable("project", user.getSelectPro().getCode());
			mA.nextFragment(new VacateCheckerListFragment(), args);
			break;
		case R.id.et_qj_desc:
			// Focus is enabled and requested before the keyboard is asked for, since showSoftInput
			// acts on the focused view.
			et_qj_desc.setFocusable(true);
			et_qj_desc.setFocusableInTouchMode(true);
			et_qj_desc.requestFocus();
			et_qj_desc.findFocus();
			InputMethodManager imm = (InputMethodManager) mA.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(et_qj_desc, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.ll_time:
			final Calendar calendar = Calendar.getInstance();
			// Only a full "yyyy-MM-dd HH:mm:ss" value of 19 characters is parsed to seed the
			// pickers; a date-only value, left when the time picker is cancelled, falls back to
			// the current time.
			if (!BlankUtil.isBlank(tv_add_time.getText().toString()) && tv_add_time.getText().toString().length() >=19) {
				calendar.setTime(DateUtil.convertStrToDate(tv_add_time.getText().toString(),"yyyy-MM-dd HH:mm:ss"));
			}
			final TimePickerDialog timePickerDialog = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// onDateSet has just replaced the text with a date only, so a missing ":"
					// means no time is there yet; this keeps a second time from being appended.
					if (!tv_add_time.getText().toString().contains(":")) {
						String hStr;
						String mStr;
						// Hour and minute are zero-padded to two digits and seconds are fixed at
						// 00, e.g. hour 7 and minute 5 append " 07:05:00".
						if (hourOfDay < 10) {
							hStr = "0" + hourOfDay;
						} else {
							hStr = hourOfDay + "";
						}
						if (minute < 10) {
							mStr = "0" + minute;
						} else {
							mStr = minute + "";
						}
						tv_add_time.append(" " + hStr + ":" + mStr + ":00");
					}
				}
			}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
			// The time dialog is built first so this callback can show it; cancelling the time
			// dialog leaves a date-only value in tv_add_time.
			DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					String mStr;
					String dStr;
					// monthOfYear is zero-based, so it is shifted by one and padded below 9: 8
					// gives "09", 9 gives "10".
					if (monthOfYear < 9) {
						mStr = "0" + (monthOfYear + 1);
					} else {
						mStr = (monthOfYear + 1) + "";
					}
					if (dayOfMonth < 10) {
						dStr = "0" + dayOfMonth;
					} else {
						dStr = dayOfMonth + "";
					}
					// Replaces the whole text, dropping any earlier time, so the time dialog can
					// append a fresh one.
					tv_add_time.setText(year + "-" + mStr + "-" + dStr);
					timePickerDialog.show();
				}
			},
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));

			datePickerDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// The candidate is removed after reading so that a later show of this fragment does
			// not apply it again.
			if (mA.getBundle().getSerializable("candidate") != null) {
				candidate = (Candidate) mA.getBundle().getSerializable("candidate");
				tv_qj_checker.setText(candidate.getName());
				mA.getBundle().remove("candidate");
			}
			// Hides any keyboard left open by the description field when returning to this screen.
			InputMethodManager im = (InputMethodManager) mA.getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = mA.getCurrentFocus();
			if (focus != null) {
				im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 设置标题栏
	 */
	private void inittToolBar() {
		ll_time_type = $(R.id.ll_time_type);
		tv_save = $(R.id.tv_save);
		tv_toolbar_title = $(R.id.tv_toolbar_title);
		iv_toolbar_image = $(R.id.iv_toolbar_image);
		ll_toolbar = $(R.id.ll_toolbar);

		// The shared toolbar is set up for this screen: time-type selector hidden, save button
		// shown with its own text and font.
		ll_time_type.setVisibility(View.GONE);
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setTypeface(fzltzh);
		tv_save.setText(R.string.menu_save);

		tv_toolbar_title.setVisibility(View.VISIBLE);
		tv_toolbar_title.setText(R.string.retroactiv_change);
		tv_toolbar_title.setTypeface(fzltzh);

		iv_toolbar_image.setImageResource(R.drawable.z_back);
		Canvas canvas = new Canvas();
		canvas.drawColor(0xffffffff);
		ll_toolbar.draw(canvas);
		// Back and save are handled by the same onClick as the form rows.
		$(R.id.ll_back).setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	private void getParam() {
		// A missing candidate and a candidate with a blank code both stop submission with the same
		// toast.
		if (BlankUtil.isBlank(candidate)) {
			mA.showToast(R.string.please_choose_checker);
			return;
		} else {
			final String checker = candidate.getCode();
			// The description is sent as typed, even when empty.
			final String proposeDesc = et_qj_desc.getText().toString();
			if (BlankUtil.isBlank(checker)) {
				mA.showToast(R.string.please_choose_checker);
				return;
			}
			WorkPlanReissue wpc = new WorkPlanReissue();
			wpc.setProjectCode(user.getSelectPro().getCode());
			wpc.setPlanTime(planTime); //基准时间
			wpc.setChecker(checker);
			wpc.setProposeDesc(proposeDesc);
			wpc.setSourceId(sourceId);
			wpc.setSourceType(sourceType);
			wpc.setType(type);
			wpc.setReissueTime(tv_add_time.getText().toString());
			// New requests are always sent with status "0".
			wpc.setStatus("0");
			save(wpc);
		}
	}

	private void save(WorkPlanReissue wpc) {
		// The loading dialog is dismissed in both the success and the failure callback.
		mA.showLoadingDialog("");
		HttpHelper.getHelper().post("/api/workplan/change/reissue/card", AppContext.getHeader(), wpc, new MeldalixHttpResponseHandler(mA) {

			@Override
			public void onSuccess(ApiResult result) {
				mA.dismissLoadingDialog();
				// The call can succeed while the API reports another status code; then the
				// server's message is shown and the form stays open for another try.
				if (result.getStatusCode() == 200) {//成功
					mActivity.showToast(R.string.toast_do_success);
					mA.finishFragmentAndRefresh();
				} else {
					mA.showToast(result.getMessage());//失败
				}

			}

			@Override
			public void onFailed(int status) {
				mA.dismissLoadingDialog();
				mA.showToast(R.string.toast_do_faild);

			}
		});

	}

	/**
	 * Puts the drawable above the text at 50dp square; setBounds is required because
	 * setCompoundDrawables draws the drawable at the bounds already set on it.
	 */
	private void setImageSize(TextView v, int drawable) {//drawable参数传递的是R.drawable.xxx
		Drawable d;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			d = mA.getResources().getDrawable(drawable);
		} else {
			d = mA.getResources().getDrawable(drawable);
		}
		d.setBounds(0, 0, DensityUtil.dip2px(mA, 50), DensityUtil.dip2px(mA, 50));//图片大小根据自己的需求设置即可
		v.setCompoundDrawables(null, d, null, null);
	}
}

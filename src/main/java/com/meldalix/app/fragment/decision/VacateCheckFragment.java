/*
 * Loads one leave, overtime or field-work change request from the server by the id passed in the
 * "wpid" argument, and lets the viewer act on it according to the request's status and their role.
 * initData calls getData, whose response sets status, applyType and timeList, builds the time list
 * view, and then calls one of checkView, detail or againApplyView to decide which fields, labels
 * and buttons appear. Taps on the save button and tv_bubton pass through onClick to getParam,
 * which builds a WorkPlanChange from the shared id, timeList and text fields and posts it to the
 * update or the re-apply endpoint. timeList is shared by the adapter, the hour total and the
 * add-time screen, so the total and the list are refreshed each time this fragment becomes visible
 * again.
 */
package com.meldalix.app.fragment.decision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ApplyTimeItemAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.emnu.TypeCode;
import com.meldalix.model.Project;
import com.meldalix.model.User;
import com.meldalix.model.WorkPlanChange;
import com.meldalix.model.WorkPlanChangeTime;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.widget.CircleImageView;
import com.gavin.xiong.widget.ksw.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @describe 请假/加班/外勤变更审批界面
 */
public class VacateCheckFragment extends XFragment implements View.OnClickListener{

	private TextView tv_save;
	private LinearLayout ll_toolbar;
	private TextView tv_toolbar_title;
	private ImageView iv_toolbar_image;
	private LinearLayout ll_time_type;
	/**
	 * Loaded from assets in initData; fzltx styles the body fields and fzltzh styles the toolbar
	 * texts.
	 */
	private Typeface fzltx = null;
	private Typeface fzltzh = null;
	private TextView tv_qj_project;
	private TextView tv_qj_type;
	private LinearLayout ll_qj_type;
    private TextView tv_qj_type2;
    private LinearLayout ll_sb;
    private LinearLayout ll_qj_type2;
	private LinearLayout ll_qj_status;
	private TextView tv_qj_status;
	private LinearLayout ll_qj_checker;
	private TextView tv_qj_checker;
	private EditText et_qj_desc;
	private TextView tv_used_hour;
	private TimeLineRecyclerView mRecyclerView;
	/**
	 * Currently chosen leave type. It is rebuilt from the server response and replaced when
	 * ComBoxFragment hands back a choice under "DD_Type"; getParam refuses to re-apply a leave
	 * request while it is blank.
	 */
	private Project repairsType;
	/**
	 * Time entries of the request, null until the server response arrives. The adapter, the hour
	 * total and WpAddTimeFragment ("lodList") all use this field, and it is sent back through
	 * setTlist.
	 */
	private ArrayList<WorkPlanChangeTime> timeList;
	private ApplyTimeItemAdapter applyTimeItemAdapter;
	private User user;
	/**
	 * Stays 0 when no "wpid" argument is given, and getData then shows the no-data toast without
	 * making a request.
	 */
	private Long id = 0L;
	/**
	 * Request status from the server: "0" waiting, "1" approved, "2" rejected, as the switch
	 * comments show. It is null until the response arrives and decides both the layout and what
	 * the save button sends.
	 */
	private String status;
    /**
     * Request type from the server. The layout methods treat "3" as leave, "1" as overtime, "5" as
     * field work and "6" as overtime with the field-work switch on.
     */
    private String applyType;
    private TextView tv_add_time;
    private EditText et_ps_desc;
    private TextView tv_bubton;
    private TextView tv_uname;
    private CircleImageView civ_headimg;
    private TextView tv_used_hour_desc;
    private SwitchButton sb_wq;

	public VacateCheckFragment() {
		super(R.layout.fragment_wp_qj_check);
	}

	@Override
	public void initViews() {
		ll_qj_type = $(R.id.ll_qj_type);
		ll_qj_type2 = $(R.id.ll_qj_type2);
		tv_add_time = $(R.id.tv_add_time);
		tv_used_hour = $(R.id.tv_used_hour);
		ll_qj_status = $(R.id.ll_qj_status);
		et_ps_desc = $(R.id.et_ps_desc);
		ll_qj_checker = $(R.id.ll_qj_checker);
		civ_headimg = $(R.id.civ_headimg);
		tv_uname = $(R.id.tv_uname);
        mRecyclerView = $(R.id.rv_list);
        tv_qj_type = $(R.id.tv_qj_type);
        tv_qj_type2 = $(R.id.tv_qj_type2);
        et_qj_desc = $(R.id.et_qj_desc);
        tv_qj_project = $(R.id.tv_qj_project);
        tv_qj_checker = $(R.id.tv_qj_checker);
        tv_qj_status = $(R.id.tv_qj_status);
        tv_bubton = $(R.id.tv_bubton);
        tv_used_hour_desc = $(R.id.tv_used_hour_desc);
        sb_wq = $(R.id.sb_wq);
        ll_sb = $(R.id.ll_sb);
	}

	@Override
	public void initData() {
		fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
		fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");

        // If no arguments are given, id stays 0 and getData only shows a toast.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getLong("wpid");
        }
        // The request is asynchronous, so the lines below run first and the response later
        // overwrites the project name with the request's own project.
        getData();
		user = AppContext.getUser_2();
		tv_qj_project.setText(user.getSelectPro().getName());
        tv_qj_checker.setTypeface(fzltx);
        et_qj_desc.setTypeface(fzltx);
        tv_qj_type.setTypeface(fzltx);
        et_ps_desc.setTypeface(fzltx);
        tv_uname.setTypeface(fzltx);
        tv_used_hour_desc.setTypeface(fzltx);

	}

	@Override
	public void bindViews() {
		// Resizes the window instead of panning it when the soft keyboard opens, so the comment
		// fields stay reachable.
		mA.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inittToolBar();
		tv_bubton.setOnClickListener(this);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs when the fragment comes back from ComBoxFragment or WpAddTimeFragment. A chosen
		// leave type is taken from the shared bundle and removed, so it is applied only once, and
		// the hour total is recomputed because the add-time screen may have changed timeList.
		if (!hidden) {
			if (mA.getBundle().getSerializable("DD_Type") != null) {
				repairsType = (Project) mA.getBundle().getSerializable("DD_Type");
				tv_qj_type.setText(repairsType.getValue());
				mA.getBundle().remove("DD_Type");
			}
			// Looks the view up again if the field is null before writing the total.
			if(tv_used_hour==null){
			    tv_used_hour = $(R.id.tv_used_hour);
            }
			tv_used_hour.setText(getCont().toString());
			applyTimeItemAdapter.notifyDataSetChanged();
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 监听事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Used only by the add-time case.
		Bundle b2=new Bundle();
		switch (v.getId()) {
		case R.id.ll_back:
			mA.onBackPressed();
			break;
		case R.id.tv_save:
		    // Maps a null status to "" because switching on a null String throws a
		    // NullPointerException. For a pending request ("0"), the checker's button sends "2"
		    // (reject). For a rejected one ("2"), the proposer's button sends "0" (apply again).
		    // For "1" nothing is sent.
		    switch (status == null ? "" : status){
                case "0"://审批不通过
                    getParam("2");
                    break;
                case "2"://再次申请
                    getParam("0");
                    break;
            }
			break;
        // The selected value comes back through the "DD_Type" bundle entry in onHiddenChanged.
        case R.id.ll_qj_type://假别选择
            Bundle b1 = new Bundle();
            b1.putSerializable("typeCode", TypeCode.REST_TYPE.code);
            mA.nextFragment(new ComBoxFragment(), b1);
            break;
        // Clicks only arrive here when the request is editable (againApplyView attaches this
        // listener), and they force focus and show the keyboard.
        case R.id.et_qj_desc://申请原因
            et_qj_desc.setFocusable(true);
            et_qj_desc.setFocusableInTouchMode(true);
            et_qj_desc.requestFocus();
            et_qj_desc.findFocus();
            InputMethodManager imm = (InputMethodManager) mA
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_qj_desc, InputMethodManager.SHOW_FORCED);
            break;
        // The approve button sends "1"; getParam routes it to the update endpoint because the
        // current status is "0".
        case R.id.tv_bubton://审批通过
            getParam("1");
            break;
        // Only types "3", "1" and "5" put a "type" entry; any other applyType goes to the add-time
        // screen without one.
        case R.id.tv_add_time:
            if ("3".equals(applyType)) {//请假
                b2.putSerializable("type", CommonEmnu.APPLY_FOR_JB_3.code);
            } else if ("1".equals(applyType)) {//加班变更
                b2.putSerializable("type", CommonEmnu.APPLY_FOR_JB_1.code);
            }else if ("5".equals(applyType)) {//外勤变更
                b2.putSerializable("type", CommonEmnu.APPLY_FOR_JB_5.code);
            }
            b2.putSerializable("day", null);
            // Gives the add-time screen the current entries under "lodList"; onHiddenChanged
            // recomputes the total and refreshes the list when this screen shows again.
            b2.putSerializable("lodList", timeList);
            mA.nextFragment(new WpAddTimeFragment(), b2);
            break;
        case R.id.et_ps_desc://修改原因、批示
            et_ps_desc.setFocusable(true);
            et_ps_desc.setFocusableInTouchMode(true);
            et_ps_desc.requestFocus();
            et_ps_desc.findFocus();
            InputMethodManager imm2 = (InputMethodManager) mA
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.showSoftInput(et_ps_desc, InputMethodManager.SHOW_FORCED);
            break;
		}

	}

	/**
	 * 设置toolbar
	 */
	private void inittToolBar() {
		ll_time_type = $(R.id.ll_time_type);
		tv_save = $(R.id.tv_save);
		tv_toolbar_title = $(R.id.tv_toolbar_title);
		iv_toolbar_image = $(R.id.iv_toolbar_image);
		ll_toolbar = $(R.id.ll_toolbar);
		ll_time_type.setVisibility(View.GONE);
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setTypeface(fzltzh);
		tv_save.setText(R.string.menu_save);
		tv_toolbar_title.setVisibility(View.VISIBLE);
		tv_toolbar_title.setTypeface(fzltzh);
		iv_toolbar_image.setImageResource(R.drawable.z_back);
		
	    Canvas canvas = new Canvas();
	    canvas.drawColor(Color.WHITE);
	    ll_toolbar.draw(canvas);
	    
		// The back and save buttons both go to onClick, which tells them apart by view id.
		$(R.id.ll_back).setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	/**
	 * type is the status to send ("1" approve, "2" reject, "0" apply again), but the branch below
	 * is chosen by the current status field. Example: tv_bubton on a pending request gives type
	 * "1" and status "0", so the instruction text is attached and save posts to the update
	 * endpoint. When status is "1", neither branch runs and nothing is sent.
	 */
	private void getParam(String type) {
		WorkPlanChange wpc=new WorkPlanChange();
		wpc.setId(id);
		wpc.setTlist(timeList);
        wpc.setStatus(type);
        // For an overtime re-application (applyType "1" or "6"), the field-work switch (isWqFlag)
        // decides which type code is sent.
        if(("1".equals(applyType) || "6".equals(applyType)) && "2".equals(status)){
            if(isWqFlag){
                wpc.setType(CommonEmnu.APPLY_FOR_JB_6.code);
            }else{
                wpc.setType(CommonEmnu.APPLY_FOR_JB_1.code);
            }
        }

        // The checker's instruction text goes with an approve or reject decision.
        if("0".equals(status)){//审批
            wpc.setCheckDesc(et_ps_desc.getText().toString());
            save(wpc);
        }else if("2".equals(status)){//再次申请
            // A re-application carries the proposer's edited reason.
            wpc.setProposeDesc(et_qj_desc.getText().toString());
            // A leave request (applyType equal to the APPLY_FOR_JB_3 code) cannot be re-applied
            // without a leave type; it shows a toast and sends nothing.
            if(CommonEmnu.APPLY_FOR_JB_3.code.equals(applyType) && BlankUtil.isBlank(repairsType)) {
                mA.showToast(R.string.please_choose_qj_type);
            }else{
                applayAgain(wpc);
            }
        }
	}

	/**
	 * Posts the checker's decision. The loading dialog is dismissed in both callbacks. Only status
	 * code 200 counts as success and moves to ApplyListFragment; any other code shows the server's
	 * message.
	 */
	private void save(WorkPlanChange wpc){
	    mA.showLoadingDialog("");
		HttpHelper.getHelper().post("/api/workplan/change/update", AppContext.getHeader(),wpc,new MeldalixHttpResponseHandler(mA) {
			@Override
			public void onSuccess(ApiResult result) {
			    mA.dismissLoadingDialog();
				if (result.getStatusCode() == 200) {
					mActivity.showToast(R.string.toast_do_success);
					mA.nextFragment(new ApplyListFragment(), null);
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

	/**
	 * Does nothing but show a toast when id is 0. Otherwise it fetches the request and fills the
	 * screen in the success callback.
	 */
	private void getData(){
        if(id== 0){
            mA.showToast(R.string.no_data);
        }else{
			
            mA.showLoadingDialog("");
            HttpHelper.getHelper().get(String.format("/api/workplan/change/getById/%s", id), AppContext.getHeader(),new MeldalixHttpResponseHandler(mA) {
                @Override
                public void onSuccess(ApiResult result) {//展示数据
                    mA.dismissLoadingDialog();
                    // A body that is 200 but has a null result is treated like an error and shows
                    // the server's message.
                    if (result.getStatusCode() == 200 && result.getResult() != null) {
                        WorkPlanChange wpc = JsonUtil.convertJsonToObject(result.getResult(), WorkPlanChange.class);
						status =wpc.getStatus();
						applyType =wpc.getType();
						tv_qj_project.setText(wpc.getProjectName());
						tv_qj_type.setText(wpc.getRestTypeName());
						// Rebuilt from the server's key and name so the existing leave type counts
						// as chosen before the user picks a new one.
						repairsType = new Project();
						repairsType.setKey(wpc.getRestType());
						repairsType.setValue(wpc.getRestTypeName());
						timeList = (ArrayList<WorkPlanChangeTime>) wpc.getTlist();
						// Must run before the layout methods, because againApplyView calls
						// changeShow on the adapter created here.
						initRecyclerView();
						et_qj_desc.setText(wpc.getProposeDesc());
						AppContext.setAvatar(wpc.getProposerPhoto(),civ_headimg);
                        tv_uname.setText(wpc.getProposerName());
						et_ps_desc.setText(wpc.getCheckDesc());
						tv_qj_checker.setText(wpc.getCheckName());
                        // Exactly one layout method runs for statuses "0", "1" and "2". Any other
                        // value leaves the layout as the XML defines it.
                        switch (wpc.getStatus()){
                            case "0"://等待批复
                                checkView(wpc);
                                break;
                            case "1"://已同意

                                detail(wpc);
                                break;
                            case "2"://不同意
                                againApplyView(wpc);
                                break;
                        }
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
	}
	
    /**
     * Same flow as save, but it posts to the re-apply endpoint and is reached only from a rejected
     * request.
     */
    private void applayAgain(WorkPlanChange wpc){
        mA.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/change/again/apply", AppContext.getHeader(),wpc,new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                if (result.getStatusCode() == 200) {
                    mActivity.showToast(R.string.toast_do_success);
                    mA.nextFragment(new ApplyListFragment(), null);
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

    /**
     * Layout for a pending request. Adding time is hidden for every viewer, and only the user
     * whose id equals the request's checker gets the decision buttons and an editable instruction
     * field.
     */
    private void checkView(WorkPlanChange wpc){
        $(R.id.tv_add_time).setVisibility(View.GONE);
        // The checker does not see the checker and status rows; other viewers get both rows and no
        // buttons.
        if(user.getUserId().equals(wpc.getChecker())){//判断是不是批示人
            tv_save.setText(R.string.have_a_question);
            tv_save.setVisibility(View.VISIBLE);
            tv_bubton.setVisibility(View.VISIBLE);
            ll_qj_checker.setVisibility(View.GONE);
            ll_qj_status.setVisibility(View.GONE);

            et_ps_desc.setFocusableInTouchMode(true);
            et_ps_desc.setFocusable(true);
            et_ps_desc.requestFocus();
            et_ps_desc.setOnClickListener(this);
            // Send, Done or an Enter key-down hides the cursor and keyboard. It returns true only
            // for the Enter key event, so an IME action with no event still gets its default
            // handling.
            et_ps_desc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && KeyEvent.KEYCODE_ENTER == event
                            .getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                        et_ps_desc.setCursorVisible(false);

                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) mA
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mA.getCurrentFocus()
                                .getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        return ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
                    }
                    return false;
                }
            });
        }else{
            tv_save.setVisibility(View.GONE);
            tv_bubton.setVisibility(View.GONE);
            et_ps_desc.setFocusable(false);
            et_ps_desc.setFocusableInTouchMode(false);
            ll_qj_checker.setVisibility(View.VISIBLE);
            ll_qj_status.setVisibility(View.VISIBLE);
        }
        // Leave shows its type in the read-only row ll_qj_type2. Overtime "1" and "6" show the
        // switch off or on. Any other type, "5" included, gets the field-work titles.
        if("3".equals(applyType)){
            tv_qj_type2.setText(wpc.getRestTypeName());
            ll_qj_type2.setVisibility(View.VISIBLE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.qj_change_check);
            tv_used_hour_desc.setText(R.string.qj_change_hour);
            ll_sb.setVisibility(View.GONE);
        }else if ("1".equals(applyType)) {
            ll_qj_type2.setVisibility(View.GONE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.jb_change_check);
            tv_used_hour_desc.setText(R.string.jb_change_hour);
            sb_wq.setChecked(false);
            ll_sb.setVisibility(View.VISIBLE);
        }else if ("6".equals(applyType)) {
            ll_qj_type2.setVisibility(View.GONE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.jb_change_check);
            tv_used_hour_desc.setText(R.string.jb_change_hour);
            sb_wq.setChecked(true);
            ll_sb.setVisibility(View.VISIBLE);
        }else{
            ll_qj_type2.setVisibility(View.GONE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.wq_change_check);
            tv_used_hour_desc.setText(R.string.wq_change_hour);
            ll_sb.setVisibility(View.GONE);
        }
        // In review the proposer's reason is read-only for everyone.
        tv_qj_status.setText("审批中");
        et_qj_desc.setFocusable(false);
        et_qj_desc.setFocusableInTouchMode(false);
    }

    /**
     * Layout for a rejected request. Only the proposer can edit the reason and time entries,
     * change the leave type and apply again; others get a read-only view.
     */
    private void againApplyView(WorkPlanChange wpc){
        if(user.getUserId().equals(wpc.getProposer())){
            tv_save.setText(R.string.apply_again);
            tv_save.setVisibility(View.VISIBLE);
            tv_bubton.setVisibility(View.GONE);
            $(R.id.tv_add_time).setVisibility(View.VISIBLE);
            $(R.id.tv_add_time).setOnClickListener(this);
            // The adapter was built with false in initRecyclerView; true is set only here, for the
            // proposer of a rejected request.
            applyTimeItemAdapter.changeShow(true);
            et_qj_desc.setFocusableInTouchMode(true);
            et_qj_desc.setFocusable(true);
            et_qj_desc.requestFocus();
            et_qj_desc.setOnClickListener(this);
            et_qj_desc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && KeyEvent.KEYCODE_ENTER == event
                            .getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                        et_qj_desc.setCursorVisible(false);

                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) mA
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mA.getCurrentFocus()
                                .getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        return ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
                    }
                    return false;
                }
            });


            // Keeps isWqFlag in step with the switch for getParam. The listener is attached before
            // the setChecked calls below, so if they change the state, isWqFlag follows the
            // request type. For example, type "6" sets it checked, and a re-application then sends
            // APPLY_FOR_JB_6 unless the user turns the switch off.
            sb_wq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isWqFlag = isChecked;
                }
            });
        }else{
            tv_save.setVisibility(View.GONE);
            tv_bubton.setVisibility(View.GONE);
            et_qj_desc.setFocusable(false);
            et_qj_desc.setFocusableInTouchMode(false);
            $(R.id.tv_add_time).setVisibility(View.GONE);
        }

        // For leave, the clickable row ll_qj_type is shown instead of ll_qj_type2, so the leave
        // type can be picked again through onClick.
        if("3".equals(applyType)){
            tv_qj_type.setText(wpc.getRestTypeName());
            ll_qj_type2.setVisibility(View.GONE);
            ll_qj_type.setVisibility(View.VISIBLE);
            tv_toolbar_title.setText(R.string.qj_change_detail);
            tv_used_hour_desc.setText(R.string.qj_change_hour);
            ll_sb.setVisibility(View.GONE);
        }else if ("1".equals(applyType)) {
            ll_qj_type2.setVisibility(View.GONE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.jb_change_detail);
            tv_used_hour_desc.setText(R.string.jb_change_hour);
            sb_wq.setChecked(false);
            ll_sb.setVisibility(View.VISIBLE);
        }else if ("5".equals(applyType)) {
            ll_qj_type2.setVisibility(View.GONE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.wq_change_detail);
            tv_used_hour_desc.setText(R.string.wq_change_hour);
            ll_sb.setVisibility(View.GONE);
        }else if ("6".equals(applyType)) {
            ll_qj_type2.setVisibility(View.GONE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.jb_change_detail);
            tv_used_hour_desc.setText(R.string.jb_change_hour);
            sb_wq.setChecked(true);
            ll_sb.setVisibility(View.VISIBLE);
        }

        // Set for every viewer, but the row is visible only for leave requests.
        ll_qj_type.setOnClickListener(this);
        ll_qj_checker.setVisibility(View.VISIBLE);
        ll_qj_status.setVisibility(View.VISIBLE);
        tv_qj_status.setText("未通过");
        // The checker's instruction is read-only once the request is rejected.
        et_ps_desc.setFocusable(false);
        et_ps_desc.setFocusableInTouchMode(false);
    }

    /**
     * Read-only layout for an approved request: no add-time, save or approve buttons, and the
     * type-specific titles with the "approved" status text.
     */
    private void detail(WorkPlanChange wpc){
        $(R.id.tv_add_time).setVisibility(View.GONE);
        if("3".equals(applyType)){
            tv_qj_type2.setText(wpc.getRestTypeName());
            ll_qj_type2.setVisibility(View.VISIBLE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.qj_change_detail);
            tv_used_hour_desc.setText(R.string.qj_change_hour);
            ll_sb.setVisibility(View.GONE);
        }else if ("1".equals(applyType)) {
            ll_qj_type2.setVisibility(View.GONE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.jb_change_detail);
            tv_used_hour_desc.setText(R.string.jb_change_hour);
            sb_wq.setChecked(false);
            ll_sb.setVisibility(View.VISIBLE);
        }else if ("5".equals(applyType)) {
            ll_qj_type2.setVisibility(View.GONE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.wq_change_detail);
            tv_used_hour_desc.setText(R.string.wq_change_hour);
            ll_sb.setVisibility(View.GONE);
        }else if ("6".equals(applyType)) {
            ll_qj_type2.setVisibility(View.GONE);
            ll_qj_type.setVisibility(View.GONE);
            tv_toolbar_title.setText(R.string.jb_change_detail);
            tv_used_hour_desc.setText(R.string.jb_change_hour);
            sb_wq.setChecked(true);
            ll_sb.setVisibility(View.VISIBLE);
        }
        ll_qj_checker.setVisibility(View.VISIBLE);
        ll_qj_status.setVisibility(View.VISIBLE);
        tv_save.setVisibility(View.GONE);
        tv_bubton.setVisibility(View.GONE);
        tv_qj_status.setText("已通过");
        et_ps_desc.setFocusable(false);
        et_ps_desc.setFocusableInTouchMode(false);
    }


	/**
	 * Adds getWorkHour of every entry onto a zero start. For example, 2.5 and 1.5 give 4.0, and a
	 * null or empty list gives 0.
	 */
	private BigDecimal getCont(){
        BigDecimal h = new BigDecimal(0);
		if(!BlankUtil.isBlank(timeList)) {
            for (WorkPlanChangeTime w : timeList) {
                if (h==null){
                    h=w.getWorkHour();
                }else{
                    h=h.add(w.getWorkHour());
                }
            }
        }
		return h;
	}
	
	/**
	 * Replaces a null timeList with an empty list so the adapter, getCont and later requests all
	 * share one non-null list.
	 */
	private void initRecyclerView() {
		if(timeList==null){
			timeList=new ArrayList<WorkPlanChangeTime>();
		}
		tv_used_hour.setText(getCont().toString());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));

		 applyTimeItemAdapter = new ApplyTimeItemAdapter(mA,timeList,fzltx, false);
		// A tap removes the entry at that position and refreshes the total. For example, entries
		// of 3 and 2 hours leave 2 after the first is tapped.
		applyTimeItemAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				WorkPlanChangeTime time=timeList.get(position);
				timeList.remove(position);
				tv_used_hour.setText(getCont().toString());
				applyTimeItemAdapter.notifyDataSetChanged();
			}
		});
		mRecyclerView.setAdapter(applyTimeItemAdapter);

	}

    /**
     * False by default and changed only by the switch listener in againApplyView; getParam reads
     * it only when re-applying an overtime request.
     */
    private boolean isWqFlag;
}

/*
 * Dispatches the single work order passed as "order", either to a chosen main handler plus
 * optional helper handlers or to the current user as a grab. The main handler is picked in
 * CandidateListFragment and comes back through the shared bundle key "candidate", which
 * onHiddenChanged reads when this fragment is shown again. Helpers are picked in
 * OrderDistributeSelectFragment and are held in list, which the recycler view displays. Both
 * actions build a DistributeBody around ids, which holds the order's task id, and post it to the
 * same distribute endpoint with a different DistributeType.
 */
package com.meldalix.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.decision.OrderDistributeSelectFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.DistributeOrderItemAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.DistributeType;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.Body.DistributeBody;
import com.meldalix.model.Candidate;
import com.meldalix.model.WorkOrder;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class DistributeOrderForDetailFragment extends XFragment implements View.OnClickListener {
    private TextView app_title;
    private TextView tv_name;
    private EditText et_remark;

    private WorkOrder order;
    private boolean distributeOrderIsGrab = false;
    private Toolbar toolbar;

    private TimeLineRecyclerView mRecyclerView;
    private DistributeOrderItemAdapter applyTimeItemAdapter;
    private LinearLayout ll_help_name;
    private TextView tv_name_desc;
    /**
     * Main handler chosen in the picker; distributing and opening the helper picker both need it
     * to be set.
     */
    private Candidate candidate;
    private Typeface fzltx = null;

    private ArrayList<Long> ids;
    /**
     * Helper handlers shown in the recycler view; their codes become the transacts of a distribute
     * request.
     */
    private ArrayList<Candidate> list;

    public DistributeOrderForDetailFragment() {
        super(R.layout.fragment_order_detail_distribute);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        tv_name = $(R.id.tv_name);
        et_remark = $(R.id.et_remark);
        mRecyclerView = $(R.id.rv_list);
        ll_help_name = $(R.id.ll_help_name);
        tv_name_desc = $(R.id.tv_name_desc);
    }

    @Override
    public void initData() {
        // The font is read from the app assets and passed to the adapter, so it has to be loaded
        // before initRecyclerView runs.
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = (WorkOrder) bundle.getSerializable("order");
            ids = new ArrayList<>();
            // The request ids hold the task id, while the picker screens receive order.getId().
            ids.add(order.getTaskId());
        }

        // For the OrderType.XJ type the helper row and helper list are hidden, and neither list
        // nor the adapter is created. The other two branches differ only in the label text they
        // set.
        if (OrderType.XJ.code.equals(order.getType())) {
            ll_help_name.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            tv_name_desc.setText("选择处理人");
        } else if (OrderType.BY.code.equals(order.getType())) {
            tv_name_desc.setText("选择处理人");
            list = new ArrayList<>();
            initRecyclerView();
        } else {
            tv_name_desc.setText("选择主处理人");
            list = new ArrayList<>();
            initRecyclerView();
        }

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        applyTimeItemAdapter = new DistributeOrderItemAdapter(mA, list, fzltx, true);
        // Tapping a helper removes it from list and redraws the whole list, so the next distribute
        // request leaves that helper out.
        applyTimeItemAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                list.remove(position);
                applyTimeItemAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(applyTimeItemAdapter);
    }

    @Override
    public void bindViews() {
        app_title.setText("派发-" + order.getTitle());

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        $(R.id.ll_name).setOnClickListener(this);
        $(R.id.btn_distribute).setOnClickListener(this);
        $(R.id.btn_grab).setOnClickListener(this);
        $(R.id.ll_help_name).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the main handler picker with the order id, order type and the code of the
            // user's selected project.
            case R.id.ll_name: {
                Bundle b2 = new Bundle();
                b2.putLong("orderId", order.getId());
                b2.putString("orderType", order.getType());
                b2.putString("projectCode", AppContext.getUser_2().getSelectPro().getCode());
                mA.nextFragment(new CandidateListFragment(), b2);
            }
            break;
            case R.id.ll_help_name:
                // Helpers can only be picked once a main handler is set, because that handler's
                // code is sent to the helper picker as "userId" together with the current helper
                // list.
                if (BlankUtil.isBlank(candidate)) {
                    mActivity.showToast("请选择主负责人");
                    return;
                }
                Bundle b1 = new Bundle();
                b1.putLong("orderId", order.getId());
                b1.putString("orderType", order.getType());
                b1.putString("projectCode", AppContext.getUser_2().getSelectPro().getCode());
                b1.putString("userId", candidate.getCode());

                b1.putSerializable("selectPro_lat", list);
                mA.nextFragment(new OrderDistributeSelectFragment(), b1);
                break;
            // Distribute needs a main handler. Helper codes are sent in list order, so helpers
            // with codes A and B give transacts ["A", "B"], and the remark is sent trimmed.
            case R.id.btn_distribute:
                if (candidate == null) {
                    mActivity.showToast(R.string.toast_user_cant_empty);
                    return;
                }
                DistributeBody body = new DistributeBody();
                body.setIds(ids);
                body.setUserId(candidate.getCode());

                List<String> trlist = new ArrayList<>();
                if (!BlankUtil.isBlank(list)) {
                    for (Candidate c : list) {
                        trlist.add(c.getCode());
                    }
                }
                body.setTransacts(trlist);
                body.setTransactDesc(et_remark.getText().toString().trim());
                body.setDistributeType(DistributeType.DISTRIBUTE.code);
                distributeTask(body);
                break;
            // Grab needs no chosen handler: it sends the current user's id with the GRAB type and
            // sets no transacts.
            case R.id.btn_grab:
                DistributeBody body2 = new DistributeBody();
                body2.setIds(ids);
                body2.setUserId(AppContext.getUser_2().getUserId());
                body2.setTransactDesc(et_remark.getText().toString().trim());
                body2.setDistributeType(DistributeType.GRAB.code);
                distributeTask(body2);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment is shown again. A returned candidate is removed from the
        // bundle, so a later show does not apply it twice, and choosing a new main handler clears
        // the earlier helpers.
        if (!hidden) {
            if (mA.getBundle().getSerializable("candidate") != null) {
                candidate = (Candidate) mA.getBundle().getSerializable("candidate");
                tv_name.setText(candidate.getName());
                mA.getBundle().remove("candidate");
                if (!BlankUtil.isBlank(list)) {
                    list.clear();
                }
            }
            // The helper list is redrawn on every show, whether or not a candidate arrived.
            if (!BlankUtil.isBlank(applyTimeItemAdapter)) {
                applyTimeItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The loading dialog is dismissed in both callbacks. A 200 status shows a success toast and
     * calls finishFragmentAndRefresh, any other status shows the server message, and a transport
     * failure shows a generic failure toast.
     */
    private void distributeTask(DistributeBody body) {
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workorder/distribute", AppContext.getHeader(), body, new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (result.getStatusCode() == 200) {
                    mActivity.showToast(R.string.toast_do_success);
                    mA.finishFragmentAndRefresh();
                } else {
                    mActivity.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mActivity.showToast(R.string.toast_do_faild);
            }
        });
    }

}

/*
 * Distributes or grabs one or more work orders, using the id lists passed as "distributeIds" and
 * "grabIds". The title uses the order's title when an order is passed, and the number of
 * distribute ids otherwise. The page type and the "distributeOrderIsGrab" flag decide which of the
 * two grab buttons stay visible. The handler is picked in CandidateListFragment and comes back
 * through the shared bundle key "candidate". The distribute button and the first grab button post
 * ids to the distribute endpoint, and the second grab button sends ids2 to a separate grab
 * endpoint with PUT.
 */
package com.meldalix.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.emnu.DistributePageType;
import com.meldalix.emnu.DistributeType;
import com.meldalix.model.Body.DistributeBody;
import com.meldalix.model.Candidate;
import com.meldalix.model.WorkOrder;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;

import java.util.List;

public class DistributeOrderFragment extends XFragment implements View.OnClickListener {
    private TextView app_title;
    private TextView tv_name;
    private EditText et_remark;

    private WorkOrder order;
    private boolean distributeOrderIsGrab = false;
    private Toolbar toolbar;
    private DistributePageType pageType;

    /**
     * Orders sent by the distribute button and the first grab button.
     */
    private List<Long> ids;
    /**
     * Orders sent only by the second grab button.
     */
    private List<Long> ids2;
    private Candidate candidate;

    public DistributeOrderFragment() {
        super(R.layout.fragment_order_distribute);
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) $(R.id.toolbar);
        app_title = (TextView) $(R.id.app_title);
        tv_name = (TextView) $(R.id.tv_name);
        et_remark = (EditText) $(R.id.et_remark);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ids = (List<Long>) bundle.getSerializable("distributeIds");
            ids2 = (List<Long>) bundle.getSerializable("grabIds");
            order = (WorkOrder) bundle.getSerializable("order");
            // Null when the argument is absent; bindViews then leaves both grab buttons visible.
            pageType = (DistributePageType) bundle.getSerializable("distributePageType");
            // Defaults to false when missing, which keeps the second grab button on multi pages.
            distributeOrderIsGrab = bundle.getBoolean("distributeOrderIsGrab", false);
        }
    }

    @Override
    public void bindViews() {
        if (order != null) {
            app_title.setText("派发-" + order.getTitle());
        } else {
            // With no single order the title shows the count of distribute ids, so three ids put 3
            // into the title text.
            app_title.setText("派发" + ids.size() + "条工单");
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // SINGLE hides the second grab button. MULTI always hides the first grab button and also
        // hides the second one when distributeOrderIsGrab is true. Any other page type, null
        // included, leaves both visible.
        if (pageType == DistributePageType.SINGLE) {
            $(R.id.btn_grab2).setVisibility(View.GONE);
        } else if (pageType == DistributePageType.MULTI) {
            $(R.id.btn_grab).setVisibility(View.GONE);
            if (distributeOrderIsGrab) {
                $(R.id.btn_grab2).setVisibility(View.GONE);
            }
        }

        $(R.id.ll_name).setOnClickListener(this);
        $(R.id.btn_distribute).setOnClickListener(this);
        $(R.id.btn_grab).setOnClickListener(this);
        $(R.id.btn_grab2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the order id, order type and the code of the user's selected project to the
            // candidate picker.
            case R.id.ll_name: {
                Bundle b2 = new Bundle();
                b2.putLong("orderId", order.getId());
                b2.putString("orderType",order.getType());
                b2.putString("projectCode", AppContext.getUser_2().getSelectPro().getCode());
                mA.nextFragment(new CandidateListFragment(), b2);
                break;
            }
            case R.id.btn_distribute: {
                // The candidate is set only by onHiddenChanged, so distributing needs a pick made
                // first.
                if (candidate == null) {
                    mActivity.showToast(R.string.toast_user_cant_empty);
                    return;
                }
                DistributeBody body = new DistributeBody();
                body.setIds(ids);
                body.setUserId(candidate.getCode());
                body.setTransactDesc(et_remark.getText().toString().trim());
                body.setDistributeType(DistributeType.DISTRIBUTE.code);
                distributeTask(body);
                break;
            }
            // Uses the distribute endpoint with the GRAB type and the current user's id, so it
            // needs no chosen candidate.
            case R.id.btn_grab: {
                DistributeBody body2 = new DistributeBody();
                body2.setIds(ids);
                body2.setUserId(AppContext.getUser_2().getUserId());
                body2.setTransactDesc(et_remark.getText().toString().trim());
                body2.setDistributeType(DistributeType.GRAB.code);
                distributeTask(body2);
                break;
            }
            // Sends only ids2, with no user, type or remark, to the separate grab endpoint.
            case R.id.btn_grab2: {
                DistributeBody body2 = new DistributeBody();
                body2.setIds(ids2);
                grabTask(body2);
                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A returned candidate is removed from the bundle after it is read, so it is applied once
        // per pick.
        if (!hidden && mA.getBundle().getSerializable("candidate") != null) {
            candidate = (Candidate) mA.getBundle().getSerializable("candidate");
            tv_name.setText(candidate.getName());
            mA.getBundle().remove("candidate");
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

    /**
     * Uses PUT rather than POST, and handles results the same way as distributeTask.
     */
    private void grabTask(DistributeBody body) {
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().put("/api/workorder/grab", AppContext.getHeader(), body, new MeldalixHttpResponseHandler(mA) {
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

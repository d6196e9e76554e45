/*
 * Lets the user send back a work order with a required remark. The order arrives serialized in the
 * fragment arguments under "rollbackOrder" and is read in initData. The toolbar's right-hand text
 * acts as the submit button: it calls rollback, which writes the trimmed remark into that order
 * object and posts it to the rollback endpoint. A 200 status shows a success toast and moves on to
 * a new OrderFragment; other statuses and request failures show a message instead.
 */
package com.meldalix.app.fragment.decision;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.model.Body.RollBackOrder;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;

public class RollBackOrderFragment extends XFragment {
    private Toolbar toolbar;
    private TextView app_title;
    private TextView app_project;
    private RollBackOrder rb;
    private EditText tv_rollback_remark;

    public RollBackOrderFragment() {
        super(R.layout.fragment_order_rollback);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        app_project = $(R.id.app_project);
        tv_rollback_remark = $(R.id.tv_rollback_remark);
    }

    @Override
    public void initData() {
        Bundle b = getArguments();
        if (b != null) {
            // With no arguments rb stays null.
            rb = (RollBackOrder) b.getSerializable("rollbackOrder");
        }
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.rollback_order_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Text label of the submit action on the toolbar.
        app_project.setText("退回");
        // Clears any compound drawables so only the label shows.
        app_project.setCompoundDrawables(null, null,null, null);
        app_project.setVisibility(View.VISIBLE);
        app_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rollback();
            }
        });
    }

    public void rollback() {
        if (!BlankUtil.isBlank(rb)) {
            // Trimming makes a whitespace-only remark such as "  " become "" and be rejected as
            // blank.
            String rollback_remark = tv_rollback_remark.getText().toString().trim();
            if (BlankUtil.isBlank(rollback_remark)) {
                mA.showToast(R.string.rollback_remark_null);
                return;
            } else {
                // The remark is set on the same object that is posted below.
                rb.setRemark(rollback_remark);
            }
            // Both onSuccess and onFailed dismiss this dialog.
            mA.showLoadingDialog("");
            HttpHelper.getHelper().post("/api/workorder/transact/rollback", AppContext.getHeader(), rb, new MeldalixHttpResponseHandler(mA) {
                @Override
                public void onSuccess(ApiResult apiResult) {
                    mActivity.dismissLoadingDialog();
                    // Only status 200 counts as success; any other code shows the server's
                    // message.
                    if (apiResult.getStatusCode() == 200) {
                        mActivity.showToast(R.string.toast_do_success);
                        //刷新订单列表
                        mA.nextFragment(new OrderFragment(), null);
                    } else {
                        mA.dismissLoadingDialog();
                        mActivity.showToast(apiResult.getMessage());
                    }

                }

                @Override
                public void onFailed(int errorNo) {
                    mActivity.dismissLoadingDialog();
                    // The errorNo is not shown; the user sees a generic failure toast.
                    mActivity.showToast(R.string.toast_do_faild);
                }
            });
        }
    }
}

/*
 * Lets the user pick an assignee for an order. It reads orderId, orderType and projectCode from
 * the fragment arguments, posts them to queryDistributeUserList, and lists the returned
 * candidates. Tapping a row puts that Candidate into the activity bundle under "candidate" and
 * goes back, so the previous screen can read the choice.
 */
package com.meldalix.app.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.CandidateAdapter;
import com.meldalix.model.Candidate;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CandidateListFragment extends XFragment {

    private Toolbar toolbar;
    private TextView app_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private CandidateAdapter adapter;

    private long orderId;
    private String orderType;
    private String projectCode;

    public CandidateListFragment() {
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
        // Without arguments the fields keep their defaults (0 and null). The request is sent only
        // when all three values pass the BlankUtil checks.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.orderId = bundle.getLong("orderId");
            this.orderType = bundle.getString("orderType");
            this.projectCode = bundle.getString("projectCode");
        }

        if (!BlankUtil.isBlank(orderId) && !BlankUtil.isBlank(orderType) && !BlankUtil.isBlank(projectCode)) {
            Map<String, Object> body = new HashMap<>();
            body.put("orderId", orderId);
            body.put("orderType", orderType);
            body.put("projectCode", projectCode);
            getCandidates(body);
        }
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.label_wordorder_task_assignee);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // Pull-to-refresh is off, so the list loads only once, from initData.
        swipeRefreshLayout.setEnabled(false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with candidateList because the adapter is built from that same
                // list.
                mA.getBundle().putSerializable("candidate", (Serializable) candidateList.get(position));
                mA.onBackPressed();
            }
        });
    }

    /**
     * Stays null until a 200 response with a non-null result arrives.
     */
    private List<Candidate> candidateList;

    private void getCandidates(Map<String, Object> body) {
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workflow/runtime/queryDistributeUserList", AppContext.getHeader(), body,
                new MeldalixHttpResponseHandler(mActivity) {

                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        // A non-200 status or a null result leaves the list empty with no message.
                        // Only a failed request shows a toast.
                        if (result.getStatusCode() == 200) {
                            if (result.getResult() != null) {
                                candidateList = JsonUtil.convertJsonToList(result.getResult(), Candidate.class);
                                adapter = new CandidateAdapter(mActivity, candidateList);
                                listview.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        mActivity.dismissLoadingDialog();
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                });
    }

}

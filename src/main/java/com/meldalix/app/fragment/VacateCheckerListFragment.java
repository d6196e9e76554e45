/*
 * Shows a pickable list of people for a project and hands the chosen one back to the previous
 * screen. initViews looks up the toolbar, title and list view. initData reads the project code and
 * type from the arguments and starts one of two GET requests. Each request's success callback
 * fills the list field and binds a CandidateAdapter over it. bindViews sets the title and back
 * arrow, and on an item tap stores the tapped Candidate under the key candidate in mA.getBundle()
 * before going back.
 */
package com.meldalix.app.fragment;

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
import com.meldalix.model.Project;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VacateCheckerListFragment extends XFragment {

    private Toolbar toolbar;
    private TextView app_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private CandidateAdapter adapter;
    /**
     * Backing data for both the adapter and the item-click handler. The handler indexes this field
     * by position, so it must stay the same list the current adapter shows.
     */
    private List<Candidate> list;
    /**
     * Both are read from the arguments in initData; if the arguments are absent, both stay null.
     */
    private String projectCode, type;

    public VacateCheckerListFragment() {
        super(R.layout.fragment_toolbar_list);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        swipeRefreshLayout = $(R.id.swipe_container);
        listview = $(R.id.listview);
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        if (getArguments() != null) {
            projectCode = (String) getArguments().getSerializable("project");
            type = (String) getArguments().getSerializable("type");
        }
        // A blank or missing project code starts no request, so the list stays empty on screen.
        // Type "1" picks the attendance-user endpoint; any other value, including null, picks the
        // manager endpoint.
        if (!BlankUtil.isBlank(projectCode)) {
            if ("1".equals(type)) {
                queryListForWP();
            } else {
                getCandidates();
            }
        }
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.qj_checker);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // Pull-to-refresh is turned off; the list is loaded only by the request started in
        // initData.
        swipeRefreshLayout.setEnabled(false);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the third row puts list.get(2) under the key candidate, then
                // goes back so the previous screen can read it.
                mA.getBundle().putSerializable("candidate", (Serializable) list.get(position));
                mA.onBackPressed();
            }
        });
    }

    /**
     * Loads the project's managers, which arrive as Project key/value pairs, and converts each one
     * to a Candidate. The loading dialog is dismissed on every outcome. A non-200 status or a null
     * result leaves the list unbound with no message, while onFailed shows the fetch-failed toast.
     */
    private void getCandidates() {
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().get(String.format("/api/user/getManagerByProjectCode/%s", projectCode), AppContext.getHeader(), new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    List<Project> candidateList = JsonUtil.convertJsonToList(result.getResult(), Project.class);
                    if (!BlankUtil.isBlank(candidateList)) {
                        for (Project p : candidateList) {
                            // Value goes first and key second: a Project with key K and value V
                            // becomes new Candidate(V, K). Items are appended to the list created
                            // in initData, so the adapter and the click handler share it.
                            list.add(new Candidate(p.getValue(), p.getKey()));
                        }
                    }
                    adapter = new CandidateAdapter(mActivity, list);
                    listview.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mActivity.showToast(R.string.toast_get_faild);
            }
        });
    }

    /**
     * Loads the project's attendance users, parsed straight into Candidate objects, with the same
     * dialog and failure handling as getCandidates.
     */
    private void queryListForWP() {
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().get(String.format("/api/workplan/clockin/appAttendanceUserByProject/%s", projectCode), AppContext.getHeader(), new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    // Replaces the list field rather than appending to it, so the adapter built
                    // next and the click handler both see the new list. When BlankUtil.isBlank
                    // reports the parse result blank, an empty list is used instead.
                    list = JsonUtil.convertJsonToList(result.getResult(), Candidate.class);
                    if (BlankUtil.isBlank(list)) list = new ArrayList<>();
                    adapter = new CandidateAdapter(mActivity, list);
                    listview.setAdapter(adapter);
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

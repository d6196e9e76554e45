/*
 * Lists the current user's project tree and returns the tapped project to the hosting activity.
 * initData takes the list from AppContext.getUser_2(), and bindViews sets up back navigation and
 * builds the adapter through setAdapter. A tap stores the chosen ProjectTree under "project" in
 * the activity's shared bundle and then goes back. A separate multi-choice dialog builds
 * name-to-code lookups from the same list. Its confirm button sends a check request: a 200 result
 * closes this fragment and refreshes, and any other result shows the server message.
 */
package com.meldalix.app.fragment;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.ProjectAdapter;
import com.meldalix.model.ProjectTree;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectProjectRepFragment extends XFragment {
    private Toolbar toolbar;
    private TextView app_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private ProjectAdapter adapter;
    private List<ProjectTree> projectList;

    /**
     * Dialog labels in list order, so the index the dialog reports in a click maps back to a name,
     * and map then turns that name into a project code.
     */
    String[] strings;
    private Map<String, String> map;
    private List<String> projectIds;

    public SelectProjectRepFragment()
    {
        super(R.layout.fragment_toolbar_rep_list);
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
        // This must run before bindViews, because setAdapter hands this list to the adapter and
        // the item click handler indexes into it by position.
        projectList = AppContext.getUser_2().getProjectTreeList();
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.label_select_project);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Pull-to-refresh is turned off because the list comes from the user object already held
        // in memory, not from a request that could be repeated.
        swipeRefreshLayout.setEnabled(false);
        setAdapter();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result goes back through the activity's shared bundle, not through fragment
                // arguments, so whatever reads it must use the key "project" after onBackPressed
                // returns there.
                mA.getBundle().putSerializable("project", (Serializable) projectList.get(position));
                mA.onBackPressed();
            }
        });
    }

    private void setAdapter() {
        // The first call creates the adapter over projectList. Later calls only notify it, so they
        // show changes made to that same list object.
        if(adapter == null) {
            adapter = new ProjectAdapter(mActivity, projectList);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showProjectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mA);
        builder.setTitle("项目选择");
        // The list is read again here, so the dialog shows the user's project tree as it stands
        // when the dialog opens.
        projectList = AppContext.getUser_2().getProjectTreeList();
        strings = new String[projectList.size()];
        map = new HashMap<>();
        // Every entry starts unchecked, so a code is recorded only when the user ticks an item in
        // this dialog.
        boolean[] booleans = new boolean[projectList.size()];
        int i = 0;
        for (ProjectTree pro : projectList) {
            strings[i] = pro.getName();
            // Keyed by display name, so if two projects share a name, only the code of the later
            // one is kept.
            map.put(pro.getName(), pro.getCode());
            booleans[i] = false;
            i++;
        }
        builder.setMultiChoiceItems(strings, booleans, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Only a check adds the mapped code. Unticking an item leaves the collected codes
                // unchanged.
                if (isChecked) {
                    projectIds.add(map.get(strings[which]));
                }
            }
        });
        // A null listener on the negative button makes it simply close the dialog with no request.
        builder.setNegativeButton("取消",null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkOrder();
            }
        });
        builder.show();
    }

    private void checkOrder() {
        // Both the success and the failure callback dismiss this loading dialog, so every outcome
        // removes the spinner.
        mA.showLoadingDialog("");
        // This is a PUT with a null body, so the server check relies on the request path and the
        // auth headers from AppContext alone.
        HttpHelper.getHelper().put("/api/workorder/check", AppContext.getHeader(), null,
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        // Only a 200 status closes the fragment and asks the activity to refresh.
                        // Any other code leaves the screen open and shows the server's message.
                        if(result.getStatusCode()==200){
                            mA.finishFragmentAndRefresh();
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
}

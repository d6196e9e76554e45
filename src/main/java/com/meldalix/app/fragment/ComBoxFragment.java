/*
 * Shows a pickable list of Project entries for the lookup type passed in the "typeCode" argument,
 * and hands the chosen entry back through the shared bundle before going back. initData starts the
 * load, which reads a compressed JSON copy from the offline OffLineConfig table when a row for the
 * type exists, and otherwise fetches the list from the server. Both sources replace projectList
 * and build a fresh ComBoxAdapter on it. The item click handler reads projectList by position, so
 * it relies on the list and the adapter staying in step.
 */
package com.meldalix.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.ComBoxAdapter;
import com.meldalix.emnu.TypeCode;
import com.meldalix.model.OffLineConfig;
import com.meldalix.model.Project;
import com.meldalix.utils.ZipStrUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class ComBoxFragment extends XFragment {
    private TextView app_title;
    private List<Project> projectList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private ComBoxAdapter adapter;
    /**
     * Lookup type from the arguments; it picks the cache row and the server path, and it decides
     * the bundle key used for the selection.
     */
    private String typeCode;
    private Toolbar toolbar;

    public ComBoxFragment() {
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
        if (getArguments() != null) {
            typeCode = getArguments().getString("typeCode", "");
            // With a missing or empty type nothing is loaded, no loading dialog appears and the
            // list stays empty.
            if (!TextUtils.isEmpty(typeCode)) {
                // Each path below dismisses this dialog, either directly in getComBoxList or in
                // the HTTP callbacks of getServiceComBoxList.
                mActivity.showLoadingDialog("");
                getComBoxList(typeCode);
            }
        }
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.label_select_type);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // The refresh gesture is turned off, so the list only changes through the load started in
        // initData.
        swipeRefreshLayout.setEnabled(false);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same Project goes under "serviceType" when the type equals EMP_ORDERLEVEL's
                // code, and under "DD_Type" for every other type.
                if (TypeCode.EMP_ORDERLEVEL.code.equals(typeCode)) {
                    mA.getBundle().putSerializable("serviceType", (Serializable) projectList.get(position));
                } else {
                    mA.getBundle().putSerializable("DD_Type", (Serializable) projectList.get(position));
                }
                mA.onBackPressed();
            }
        });
    }


    private void getComBoxList(String type) {
        try {
            // Use the offline cached list when present, otherwise fetch from the server
            OffLineConfig vo = AppContext.dbUtils.findFirst(Selector.from(OffLineConfig.class).where("key", "=", type));
            if (vo == null) {
                getServiceComBoxList(type);
            } else {
                mActivity.dismissLoadingDialog();
                // The cached value is stored compressed, so it is uncompressed before being parsed
                // into Project objects; a failure there goes to the IOException branch, which
                // shows a toast and does not fall back to the server.
                projectList = JsonUtil.convertJsonToList(ZipStrUtil.unCompress(vo.getValue()), Project.class);
                adapter = new ComBoxAdapter(mActivity, projectList);
                listview.setAdapter(adapter);
            }
        } catch (DbException e) {
            e.printStackTrace();
            getServiceComBoxList(type);
        } catch (IOException e) {
            e.printStackTrace();
            mActivity.dismissLoadingDialog();
            mActivity.showToast(e.getMessage());
        }
    }

    private void getServiceComBoxList(String type) {
        // The type is appended as the last path segment, so a type of "abc" requests
        // /api/dictionaryentity/getComboxList/abc. The server result is only shown here and is not
        // written to the offline table.
        HttpHelper.getHelper().get(String.format("/api/dictionaryentity/getComboxList/%s", type), AppContext.getHeader(), new MeldalixHttpResponseHandler(mActivity) {

            @Override
            public void onSuccess(ApiResult result) {
                mActivity.dismissLoadingDialog();
                // A list is built only when the status is 200 and a result is present; otherwise
                // the server message is shown and the current list is left unchanged.
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    projectList = JsonUtil.convertJsonToList(result.getResult(), Project.class);
                    adapter = new ComBoxAdapter(mActivity, projectList);
                    listview.setAdapter(adapter);
                } else {
                    mActivity.showToast(result.getMessage());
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

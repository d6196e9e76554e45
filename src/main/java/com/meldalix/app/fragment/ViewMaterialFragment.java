/*
 * Shows a list of materials, taken either from a list passed in the arguments or fetched from the
 * server for a work order. initData picks the source: when the arguments hold materialList, it
 * uses that list with the materialIsView flag; otherwise it reads the order argument and requests
 * that order's materials. Both paths end in setAdapter, which builds the MaterialAdapter once and
 * afterwards only refreshes it. bindViews sets the title and the back arrow.
 */
package com.meldalix.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.MaterialAdapter;
import com.meldalix.model.Material;
import com.meldalix.model.WorkOrder;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.L;

import java.util.ArrayList;
import java.util.List;

public class ViewMaterialFragment extends XFragment {

    private Toolbar toolbar;
    private TextView app_title;
    private ListView listview;
    /**
     * Shared with the adapter: deletions remove items from this list and then notify the adapter,
     * so both must refer to the same object.
     */
    private List<Material> materialList;
    private MaterialAdapter adapter;

    public ViewMaterialFragment() {
        super(R.layout.fragment_material_detail);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        listview = $(R.id.listview);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle.getSerializable("materialList") != null) {
            materialList = (ArrayList<Material>) bundle.getSerializable("materialList");
            // The flag becomes setAdapter's enable argument. True attaches the row-delete
            // listener; false leaves rows without one.
            Boolean isView = (Boolean) bundle.getSerializable("materialIsView");
            setAdapter(isView);
        } else {
            WorkOrder order = (WorkOrder) bundle.getSerializable("order");
            getMaterials(order.getId());
        }
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.label_material_detail);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * The first call creates the adapter over materialList and binds it to the list view. Later
     * calls only notify it, so they show changes made to the list the adapter already holds.
     */
    private void setAdapter(boolean enable) {
        if (adapter == null) {
            adapter = new MaterialAdapter(mActivity, materialList);
            if (enable) {
                adapter.setOnItemDeleteListerer(new MaterialAdapter.OnItemDeleteListerer() {
                    @Override
                    public void onItemDelete(int position) {
                        // Removes by the position the adapter reports, for example index 0 for the
                        // first row, then redraws.
                        materialList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * No loading dialog is shown here. On status 200 the parsed list replaces materialList and is
     * shown without delete via setAdapter(false). Any other status shows the server's message as a
     * toast, and a request failure shows the generic fetch-failed toast.
     */
    private void getMaterials(long orderId) {
        HttpHelper.getHelper().get(String.format("/api/workorder/materials/%s", orderId), AppContext.getHeader(),
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        if (result.getStatusCode() == 200) {
                            materialList = JsonUtil.convertJsonToList(result.getResult(), Material.class);
                            L.v(result.getResult());
                            L.v(materialList);
                            setAdapter(false);
                        } else
                            mA.showToast(result.getMessage());
                    }

                    @Override
                    public void onFailed(int status) {
                        mA.showToast(R.string.toast_get_faild);

                    }
                });
    }
}

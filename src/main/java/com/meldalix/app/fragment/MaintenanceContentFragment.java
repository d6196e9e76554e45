/*
 * Shows a maintenance order's content checklist passed in the arguments, with a select-all
 * checkbox kept in sync with the items. It also has a button that opens material input or material
 * viewing depending on the order status. The adapter callback and the checkbox both change the
 * shared contentList in place; setStatus recomputes the checkbox from it after item toggles.
 */
package com.meldalix.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.MaintenanceContentAdapter;
import com.meldalix.emnu.OrderStatus;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.MaintenanceContent;
import com.meldalix.model.Material;
import com.meldalix.model.OrderDetails;
import com.meldalix.service.CacheManager;
import com.gavin.xiong.app.fragment.XFragment;

import java.util.ArrayList;

public class MaintenanceContentFragment extends XFragment {
    private Toolbar toolbar;
    private TextView app_title;
    private TextView tv_title;
    private TextView tv_type;
    private CheckBox checkBox;
    private ListView listView;

    private OrderDetails orderDetails;
    /**
     * From "pageEnable", true when absent. False disables the checkbox and list and hides the
     * material button.
     */
    private boolean enable;
    private ArrayList<MaintenanceContent> contentList;
    private MaintenanceContentAdapter adapter;
    private ArrayList<Material> materialList;
    //是否离线
    protected boolean isOffLine = false;

    public MaintenanceContentFragment() {
        super(R.layout.fragment_maintenance_content);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        tv_title = $(R.id.tv_title);
        tv_type = $(R.id.tv_type);
        checkBox = $(R.id.checkBox);
        listView = $(R.id.listView);
    }

    @Override
    public void initData() {
        isOffLine = AppContext.getUser_2().getIsOffLine() == 1;
        // Arguments are read without a null check, so they must be supplied.
        orderDetails = (OrderDetails) getArguments().getSerializable("orderDetails");
        enable = getArguments().getBoolean("pageEnable", true);
        // Raw casts of the serialized lists; a missing key leaves the field null.
        contentList = (ArrayList) getArguments().getSerializable("maintenanceContentList");
        materialList = (ArrayList) getArguments().getSerializable("materialList");
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.label_by_content);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mA.finishFragment();
            }
        });
        tv_title.setText(orderDetails.getTitle());
        tv_type.setText(orderDetails.getTypeName());
        if (!enable) {
            checkBox.setEnabled(false);
            listView.setEnabled(false);
            $(R.id.button).setVisibility(View.GONE);
        }
        $(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // In HANDLE status, the list from the arguments goes to MaterialInputFragment with
                // type BY. Otherwise the list is reloaded from the cache by order id into the
                // field and shown in ViewMaterialFragment.
                if (OrderStatus.HANDLE.code.equals(orderDetails.getStatus())) {
                    bundle.putSerializable("materialList", materialList);
                    bundle.putSerializable("orderType", OrderType.BY);
                    mA.nextFragment(new MaterialInputFragment(), bundle);
                } else {
                    materialList = (ArrayList<Material>) CacheManager.getMaterialList(orderDetails.getOrderId());
                    bundle.putSerializable("materialList", materialList);
                    bundle.putSerializable("materialIsView", false);
                    mA.nextFragment(new ViewMaterialFragment(), bundle);
                }
            }
        });
        // With a null or empty list, neither the adapter nor the checkbox listener is set up.
        if (contentList != null && !contentList.isEmpty()) {
            setStatus();
            setAdapter();
        }
    }

    /**
     * The first call creates the adapter and wires the callbacks; later calls only refresh it.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new MaintenanceContentAdapter(mActivity, contentList);

            adapter.setOnSelectedChangeCallback(new MaintenanceContentAdapter.OnSelectedChangeCallback() {
                @Override
                public void onSelectedChange(int position) {
                    MaintenanceContent mc = contentList.get(position);
                    // Status 0 becomes 1 and any other value becomes 0, after which the checkbox
                    // is recomputed.
                    mc.setStatus(mc.getStatus() == 0 ? 1 : 0);
                    setStatus();
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets every item to the checkbox state and stores the list in the activity
                    // bundle under "maintenanceContentList".
                    int flag = checkBox.isChecked() ? 1 : 0;
                    for (MaintenanceContent mc : contentList) {
                        mc.setStatus(flag);
                    }
                    mA.getBundle().putSerializable("maintenanceContentList", contentList);
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setEnable(enable);

            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks the box only if every status equals 1, stopping at the first that does not. For
     * example, [1,1,0] stops at i=2, which is not 3, so the box is unchecked.
     */
    private void setStatus() {
        int count = contentList.size();
        int i = 0;
        for (; i < count; i++) {
            MaintenanceContent t = contentList.get(i);
            if (t.getStatus() != 1) {
                break;
            }
        }
        if (i == count) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}

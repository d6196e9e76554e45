/*
 * Narrows the shared service list to one query and one presentation. initRequestEntity supplies
 * the filters, and setAdapter builds the list adapter over the inherited serviceAllList or
 * refreshes it. bindViews adds the title, item taps and the add button after the base wiring. A
 * tap passes the service id and the OWN type in a Bundle to the message screen.
 */
package com.meldalix.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.ServiceAdapter;
import com.meldalix.emnu.ServiceType;
import com.meldalix.model.Body.GetServiceEntity;

/**
 * The current user's own questions (type "0") in the selected project. Tapping one opens its
 * message board as ServiceType.OWN; the add button opens AddServiceFragment.
 */
public class MyNeedsFragment extends ServiceListFragment {

    @Override
    public void bindViews() {
        // Runs the base wiring first. Listeners set below replace any that the base put on the
        // same list view or button.
        super.bindViews();
        app_title.setText(ServiceType.OWN.title);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Position indexes serviceAllList directly, so the list view and serviceAllList
                // must stay in the same order with no extra rows.
                bundle.putLong("serviceId", serviceAllList.get(position).getId());
                bundle.putSerializable("serviceType", ServiceType.OWN);
                mA.nextFragment(new ServiceMessageFragment(), bundle);
            }
        });
        floatingActionButton.setImageResource(android.R.drawable.ic_input_add);
        floatingActionButton.setVisibility(View.VISIBLE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mA.nextFragment(new AddServiceFragment(), null);
            }
        });
    }

    @Override
    public void initRequestEntity() {
        GetServiceEntity entity = new GetServiceEntity();
        // userId comes from the inherited user field. The project code is read fresh from
        // AppContext, so a project switched elsewhere applies to the next request.
        entity.setUserId(user.getUserId());
        entity.setProjectCode(AppContext.getUser_2().getSelectPro().getCode());
        entity.setType("0");
        setRequestEntity(entity);
    }

    @Override
    protected void setAdapter() {
        // The adapter is created once over the serviceAllList instance. Later calls only notify,
        // which relies on that list being changed in place and not replaced.
        if (adapter == null) {
            adapter = new ServiceAdapter(mActivity, serviceAllList);
            adapter.setServiceType(ServiceType.OWN);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /** Reload after AddServiceFragment closes with finishFragmentAndRefresh. */
    @Override
    public void refreshPage() {
        getServiceList(false);
    }
}

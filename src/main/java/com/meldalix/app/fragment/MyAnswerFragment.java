/*
 * Adapts ServiceListFragment to the user's own answers. It builds the request filter for the
 * selected project, keeps one ServiceAdapter over serviceAllList, and opens ServiceMessageFragment
 * for a tapped item.
 */
package com.meldalix.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.ServiceAdapter;
import com.meldalix.emnu.ServiceType;
import com.meldalix.model.Body.GetServiceEntity;

public class MyAnswerFragment extends ServiceListFragment {

    @Override
    public void bindViews() {
        super.bindViews();
        app_title.setText(R.string.label_my_answer);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                //传递留言版信息
                bundle.putLong("serviceId", serviceAllList.get(position).getId());
                // position indexes serviceAllList directly, and the ServiceType OTHERS sent along
                // is the same type set on the adapter.
                bundle.putSerializable("serviceType", ServiceType.OTHERS);
                mA.nextFragment(new ServiceMessageFragment(), bundle);
            }
        });
    }

    @Override
    public void initRequestEntity() {
        GetServiceEntity entity = new GetServiceEntity();
        entity.setUserId(user.getUserId());
        // The project code comes from the currently selected project, so the request covers only
        // that project.
        entity.setProjectCode(AppContext.getUser_2().getSelectPro().getCode());
        entity.setType("1");
        entity.setUserId(user.getUserId());
        setRequestEntity(entity);
    }

    @Override
    protected void setAdapter() {
        // The adapter is built once over serviceAllList, and later calls only notify it. New rows
        // must therefore go into that same list object, not a replacement.
        if (adapter == null) {
            adapter = new ServiceAdapter(mActivity, serviceAllList);
            adapter.setServiceType(ServiceType.OTHERS);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows a fixed warning screen with the no-network message. Its back icon opens a new
 * OrderFragment through nextFragment instead of going back.
 */
package com.meldalix.app.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.fragment.decision.OrderFragment;
import com.gavin.xiong.app.fragment.XFragment;

public class ErrorFragment extends XFragment {
    private TextView tv_error_message;
    private Toolbar toolbar;
    private TextView app_title;

    public ErrorFragment() {
        super(R.layout.fragment_error);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        tv_error_message = $(R.id.tv_error_message);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.warning);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward to a new OrderFragment with no arguments, rather than popping back
                // to the previous screen.
                mA.nextFragment(new OrderFragment(), null);
            }
        });
        tv_error_message.setText(R.string.no_net_warning);
    }
}

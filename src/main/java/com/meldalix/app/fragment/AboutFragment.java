/*
 * Shows an About screen with a toolbar title, a back arrow, the app version name, and a scrollable
 * remark. initViews collects the views, and bindViews fills them and wires the back arrow to the
 * activity's back handling.
 */
package com.meldalix.app.fragment;

import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.utils.VersionHelper;
import com.gavin.xiong.app.fragment.XFragment;

public class AboutFragment extends XFragment {

    private Toolbar toolbar;
    private TextView app_title;
    private TextView tv_version;
    private TextView tv_remark;

    public AboutFragment() {
        super(R.layout.fragment_about);
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) $(R.id.toolbar);
        app_title = (TextView) $(R.id.app_title);
        tv_version = (TextView) $(R.id.tv_version);
        tv_remark = (TextView) $(R.id.tv_remark);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.about);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // The label_version_name string is used as a format pattern, and the version name from
        // VersionHelper is inserted into it.
        tv_version.setText (String.format(mA.getString(R.string.label_version_name), VersionHelper.getVersionName(mA)));

        // This lets the TextView scroll its own text without being wrapped in a ScrollView.
        tv_remark.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}

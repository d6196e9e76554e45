/*
 * Shows a read-only list of equipment parameters under a toolbar whose title is the equipment
 * code. initData reads the parameter list and the code from the fragment arguments, loads two
 * fonts from assets, and hands the list and the lighter font to an EqParamItemAdapter on a
 * vertical list. The three column header labels get the other font. bindViews hides the toolbar's
 * time-type and save controls and sends the back row to the host activity's back handling.
 * initData relies on the header TextViews that initViews has already looked up.
 */
package com.meldalix.app.fragment.decision;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.EqParamItemAdapter;
import com.meldalix.model.equipment.EquipmentSpParam;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;

import java.util.ArrayList;

public class EqParamListFragment extends XFragment implements View.OnClickListener {
    //字体
    private Typeface fzltx = null;
    private Typeface fzltzh = null;
    private LinearLayout ll_toolbar;
    private LinearLayout ll_time_type;
    private TextView tv_toolbar_title;
    private TextView tv_save;
    private ImageView iv_toolbar_image;

    /**
     * Filled from the "eqCode" argument and used only as the toolbar title; it stays null when no
     * arguments were passed.
     */
    private String eqName;
    private ArrayList<EquipmentSpParam> eqParamList;
    /**
     * RecyclerView
     */
    private TimeLineRecyclerView mRecyclerView;
    /**
     * Adapter
     */
    private EqParamItemAdapter adapter;

    private TextView tv_param_name;
    private TextView tv_param_value;
    private TextView tv_param_unit;

    public EqParamListFragment() {
        super(R.layout.fragment_eq_param_list);
    }


    @Override
    public void initViews() {
        mRecyclerView = (TimeLineRecyclerView) $(R.id.rv_list);
        tv_param_name = (TextView) $(R.id.tv_param_name);
        tv_param_value = (TextView) $(R.id.tv_param_value);
        tv_param_unit = (TextView) $(R.id.tv_param_unit);
    }

    @Override
    public void initData() {
        // Both fonts must be loaded before initRecyclerView runs, because the adapter is given
        // fzltx when it is built.
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");

        Bundle bundle = getArguments();
        if (bundle != null) {
            eqParamList = (ArrayList<EquipmentSpParam>) bundle.getSerializable("eqParaList");
            eqName = bundle.getString("eqCode");
        }
        // A missing or blank "eqParaList" argument becomes an empty list, so the adapter never
        // gets null and just shows no rows.
        if (BlankUtil.isBlank(eqParamList)) {
            eqParamList = new ArrayList<>();
        }
        initRecyclerView();

        tv_param_name.setTypeface(fzltzh);
        tv_param_value.setTypeface(fzltzh);
        tv_param_unit.setTypeface(fzltzh);
    }

    @Override
    public void bindViews() {
        inittToolBar();
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, in inittToolBar, so no other id
        // reaches this switch from there.
        switch (v.getId()) {
            case R.id.ll_back:
                mA.onBackPressed();
                break;
        }
    }

    /**
     * init toolbar
     */
    private void inittToolBar() {
        ll_time_type = (LinearLayout) $(R.id.ll_time_type);
        tv_save = (TextView) $(R.id.tv_save);
        tv_toolbar_title = (TextView) $(R.id.tv_toolbar_title);
        iv_toolbar_image = (ImageView) $(R.id.iv_toolbar_image);
        ll_toolbar = (LinearLayout) $(R.id.ll_toolbar);

        // The shared toolbar layout has a time-type selector and a save button that this read-only
        // screen hides.
        ll_time_type.setVisibility(View.GONE);
        tv_save.setVisibility(View.GONE);
        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_toolbar_title.setText(eqName);
        tv_toolbar_title.setTypeface(fzltzh);
        iv_toolbar_image.setImageResource(R.drawable.z_back);

        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        ll_toolbar.draw(canvas);
        $(R.id.ll_back).setOnClickListener(this);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayout.VERTICAL, false));

        adapter = new EqParamItemAdapter(mA, eqParamList, fzltx, true);
        mRecyclerView.setAdapter(adapter);
    }
}

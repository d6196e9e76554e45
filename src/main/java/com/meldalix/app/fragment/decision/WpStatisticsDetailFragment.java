/*
 * Lists the attendance records for one month, project and work-plan type, all taken from the
 * fragment arguments. initData decodes the "project" and "wpWpMyCount" JSON strings and reads
 * "day". It then builds the adapter over list and calls getDate. getDate posts those three values
 * and fills both list and the tv_desc header from the reply. bindViews sets up a toolbar showing
 * the project and type names whose back button returns through onBackPressed.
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
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.ErrorFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.app.recyclerview.adapter.WpStatisticsDetailAdapter;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.WpMonthDetail;
import com.meldalix.model.WpMyCount;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WpStatisticsDetailFragment extends XFragment implements View.OnClickListener {
    private LinearLayout ll_time_type;
    private TextView tv_save;
    private TextView tv_toolbar_title;
    private ImageView iv_toolbar_image;
    private LinearLayout ll_toolbar;

    private Typeface fzltx = null;
    private Typeface fzltzh = null;

    private TextView tv_desc;
    private TimeLineRecyclerView mRecyclerView;
    /**
     * Shared with the adapter; getDate clears and refills this same object, then rebuilds the
     * adapter's flags from it.
     */
    private List<WpMonthDetail> list;
    private WpStatisticsDetailAdapter mprojectAdapter;
    /**
     * Set only from the arguments. Callers must supply "project" and "wpWpMyCount", because
     * initData, getDate and inittToolBar all call methods on projectTree and wpMyCount.
     */
    private ProjectTree projectTree;
    private WpMyCount wpMyCount;
    /**
     * Month string from the "day" argument; it is sent as the request date and starts the header
     * text.
     */
    private String time;

    public WpStatisticsDetailFragment() {

        super(R.layout.fragment_wp_statistics_detail);
    }

    @Override
    public void initViews() {
        mRecyclerView = $(R.id.rv_wp_group_list);
        tv_desc = $(R.id.tv_desc);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectTree = JsonUtil.convertJsonToObject(bundle.getString("project"), ProjectTree.class);
            wpMyCount = JsonUtil.convertJsonToObject(bundle.getString("wpWpMyCount"), WpMyCount.class);
            time = bundle.getString("day");
        }
        // Without network ErrorFragment is opened, but the setup below still runs.
        if (!NetUtil.isNetworkAvailable(mA)) {
            mA.nextFragment(new ErrorFragment(), null);
        }
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");

        list = new ArrayList<WpMonthDetail>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        // The work-plan type is passed to the adapter here as well as sent in the request.
        mprojectAdapter = new WpStatisticsDetailAdapter(mA, list, fzltx, projectTree, wpMyCount.getType());
        // A tap on a non-null row passes its position to setFlagList and redraws only that row.
        mprojectAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (list.get(position) != null) {
                    mprojectAdapter.setFlagList(position);
                    mprojectAdapter.notifyItemChanged(position);
                }
            }
        });
        mRecyclerView.setAdapter(mprojectAdapter);
        getDate();

    }

    @Override
    public void bindViews() {
        inittToolBar();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                mA.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the month, project code and type as a string. The loading dialog is dismissed on
     * success, on a non-200 status and on failure.
     */
    private void getDate() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("date", time);
        map.put("projectCode", projectTree.getCode());
        map.put("type", String.valueOf(wpMyCount.getType()));


        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/clockin/appAttendanceTypeList", AppContext.getHeader(), map, new MeldalixHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(ApiResult result) {

                if (result.getStatusCode() == 200) {
                    List<WpMonthDetail> wlist = JsonUtil.convertJsonToList(result.getResult(), WpMonthDetail.class);
                    // Builds the header as time, a space, the type name, a marker, the record
                    // count and a unit suffix; with time "yyyy-MM", type name T and 3 records it
                    // becomes "yyyy-MM T 共3人".
                    StringBuffer sb = new StringBuffer();
                    sb.append(time);
                    sb.append(" ");
                    sb.append(wpMyCount.getTypeName());
                    sb.append(" 共");
                    // The list and adapter are changed only when rows arrive; an empty or null
                    // reply writes 0 into the header and leaves list untouched.
                    if (!BlankUtil.isBlank(wlist)) {
                        list.clear();
                        list.addAll(wlist);
                        mprojectAdapter.initFlagList(list);
                        mprojectAdapter.notifyDataSetChanged();
                        sb.append(wlist.size());
                    } else {
                        sb.append(0);
                    }
                    sb.append("人");
                    tv_desc.setText(sb.toString());
                    mA.dismissLoadingDialog();
                } else {
                    mA.dismissLoadingDialog();
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {
                mActivity.dismissLoadingDialog();
                mA.showToast(R.string.toast_do_faild);
            }
        });
    }


    private void inittToolBar() {
        ll_time_type = $(R.id.ll_time_type);
        tv_save = $(R.id.tv_save);
        tv_toolbar_title = $(R.id.tv_toolbar_title);
        iv_toolbar_image = $(R.id.iv_toolbar_image);
        ll_toolbar = $(R.id.ll_toolbar);
        ll_time_type.setVisibility(View.GONE);
        tv_save.setVisibility(View.VISIBLE);
        // Shows the project name in the right slot; unlike the summary screen, no click listener
        // is set on it here.
        tv_save.setText(projectTree.getName());
        tv_save.setTypeface(fzltzh);

        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_toolbar_title.setText(wpMyCount.getTypeName());
        tv_toolbar_title.setTypeface(fzltzh);
        iv_toolbar_image.setImageResource(R.drawable.z_back);
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        ll_toolbar.draw(canvas);
        $(R.id.ll_back).setOnClickListener(this);
    }


}

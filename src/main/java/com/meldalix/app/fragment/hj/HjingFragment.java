/*
 * Shows a dashboard gauge configured with fixed values and a bottom menu that marks the hj item as
 * the active tab and routes taps to other fragments through onClick. initViews finds the gauge,
 * initData sets its geometry, range, value, label and three highlighted arc sections, and a tap on
 * the gauge moves it to a new value. getWaitOrder posts an order query to
 * /api/workorder/queryPage/card behind a loading dialog and shows a toast on a non-200 status or a
 * failed request.
 */
package com.meldalix.app.fragment.hj;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.MyPushFragment;
import com.meldalix.app.fragment.MySettingFragment;
import com.meldalix.app.fragment.decision.ClockInFragment;
import com.meldalix.app.fragment.decision.DecisionFragment;
import com.meldalix.app.fragment.decision.ProjectSelectFragment;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ProjectAdapter;
import com.meldalix.model.Body.GetOrderBody;
import com.meldalix.view.DashboardView;
import com.meldalix.view.HighlightCR;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiListResult;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the menu items and the project chooser registered in bindViews.
 */
public class HjingFragment extends XFragment implements View.OnClickListener{

    private TimeLineRecyclerView mRecyclerView;
    private ProjectAdapter mprojectAdapter;

    private ImageView iv_menu_project;
    private ImageView iv_menu_order;
    private ImageView iv_menu_hj;
    private ImageView iv_menu_my;
    private ImageView iv_menu_clock;

    private TextView tv_menu_project;
    private TextView tv_menu_order;
    private TextView tv_menu_hj;
    private TextView tv_menu_my;
    private TextView tv_menu_clock;

    private DashboardView dashboardView;

    public HjingFragment() {
        super(R.layout.new_hj);
    }

    @Override
    public void initViews() {
        mRecyclerView = (TimeLineRecyclerView)$(R.id.rv_project_line) ;
        // The gauge must be found here because initData configures it right after.
        dashboardView = (DashboardView) $(R.id.dashboard_view_1);
    }

    /**
     * Every gauge value is fixed in code; none comes from a request.
     */
    @Override
    public void initData() {
        dashboardView.setRadius(75); //刻度盘半径
        dashboardView.setArcColor(Color.parseColor("#4169E1")); //外圈颜色
        dashboardView.setTextColor(Color.parseColor("#00FFFF")); //圆形提示语字体颜色
        dashboardView.setStartAngle(130); //刻度盘开始角度
        dashboardView.setPointerRadius(50); //指针长度
        dashboardView.setCircleRadius(8); //指针所处圆的半径
        // With a start of 130 and a sweep of 280, the arc runs from 130 to 410 degrees, which is
        // 50 degrees after one full turn.
        dashboardView.setSweepAngle(280); //总共多少度
        dashboardView.setBigSliceCount(12); //大刻度块个数
        dashboardView.setSmallSliceRadius(72); //小刻度块半径
        dashboardView.setBigSliceRadius(68); //大刻度块半径
        // The maximum equals the 280-degree sweep, so the value range 0 to 280 spans the same
        // count of degrees as the arc.
        dashboardView.setMaxValue(280); //最大值
        dashboardView.setMinValue(0); //最小值
        dashboardView.setRealTimeValue(185.0f); //当前值
        dashboardView.setYbpName("温度"); //刻度表名称
        dashboardView.setMeasureTextSize(9); //测量文字大小
        dashboardView.setHeaderRadius(40); //指针头圆半径
        dashboardView.setHeaderTextSize(14); //指针上园内字体大小
        dashboardView.setStripeWidth(12); //圆弧宽度

        //设置圆弧模式
        dashboardView.setStripeMode(DashboardView.StripeMode.OUTER);

        //设置高亮的不同颜色区域
        List<HighlightCR> highlight3 = new ArrayList<>();
        // Read as start angle and sweep, the three pairs run 130 to 230, 230 to 310 and 310 to
        // 410, which together cover exactly the 130-degree start and 280-degree sweep set above.
        highlight3.add(new HighlightCR(130,100, Color.parseColor("#4CAF50"))); //传入的是角度
        highlight3.add(new HighlightCR(230, 80, Color.parseColor("#FFEB3B")));
        highlight3.add(new HighlightCR(310, 100, Color.parseColor("#F44336")));

        //设置分段圆弧的颜色
        dashboardView.setStripeHighlightColorAndRange(highlight3);

        dashboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the three-argument overload to move the gauge to 150; later taps pass the
                // same value again.
                dashboardView.setRealTimeValue(150.0f, true, 100);
            }
        });
    }

    @Override
    public void bindViews() {
        chooseBottomImage();
        // The project chooser row opens ProjectSelectFragment through onClick.
        $(R.id.ll_choose_project).setOnClickListener(this);
    }

    /**
     * Every menu icon and label is set to its unselected look except the hj item, which gets the
     * checked icon and the blue text colour.
     */
    private void chooseBottomImage() {
        $(R.id.menu_project).setOnClickListener(this);
        $(R.id.menu_order).setOnClickListener(this);
        $(R.id.menu_my).setOnClickListener(this);
        $(R.id.menu_clock).setOnClickListener(this);
        iv_menu_project = (ImageView) $(R.id.iv_menu_project);
        iv_menu_order = (ImageView) $(R.id.iv_menu_order);
        iv_menu_hj = (ImageView) $(R.id.iv_menu_hj);
        iv_menu_my = (ImageView) $(R.id.iv_menu_my);
        iv_menu_clock = (ImageView) $(R.id.iv_menu_clock);
        iv_menu_project.setImageResource(R.drawable.new_down_project);
        iv_menu_order.setImageResource(R.drawable.new_down_order);
        iv_menu_hj.setImageResource(R.drawable.new_down_push_check);
        iv_menu_my.setImageResource(R.drawable.new_down_me);
        iv_menu_clock.setImageResource(R.drawable.sign_in_no_check);

        tv_menu_project = (TextView) $(R.id.tv_menu_project);
        tv_menu_order = (TextView) $(R.id.tv_menu_order);
        tv_menu_hj = (TextView) $(R.id.tv_menu_hj);
        tv_menu_my = (TextView) $(R.id.tv_menu_my);
        tv_menu_clock = (TextView) $(R.id.tv_menu_clock);
        tv_menu_project.setTextColor(Color.parseColor("#878787"));
        tv_menu_order.setTextColor(Color.parseColor("#878787"));
        tv_menu_hj.setTextColor(Color.parseColor("#5889e8"));
        tv_menu_my.setTextColor(Color.parseColor("#878787"));
        tv_menu_clock.setTextColor(Color.parseColor("#878787"));
    }

    /**
     * Only delegates to XFragment; this screen does not reload when shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Opens a loading dialog, then posts the given body; the dialog is closed and a toast is shown
     * on a non-200 status or a failed request.
     */
    protected void getWaitOrder(GetOrderBody requestBody,final boolean isMore) {
        mActivity.showLoadingDialog("");
        String url = "/api/workorder/queryPage/card";
        HttpHelper.getHelper().post(url, AppContext.getHeader(), requestBody,
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // A 200 status with a non-null result is parsed as an ApiListResult.
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            ApiListResult escape = JsonUtil.convertJsonToObject(result.getResult(), ApiListResult.class);
                        } else {
                            mA.dismissLoadingDialog();
                            mActivity.showToast(result.getMessage());
                        }

                    }

                    @Override
                    public void onFailed(int status) {
                        mA.dismissLoadingDialog();
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // An empty bundle is created per tap; the clock target is given null instead.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.menu_project:
                mA.nextFragment(new DecisionFragment(), bundle);
                break;
            case R.id.ll_choose_project:
                mA.nextFragment(new ProjectSelectFragment(), bundle);
                break;
            case R.id.menu_order:
                // The order menu item opens MyPushFragment from this screen.
                mA.nextFragment(new MyPushFragment(), bundle);
                break;
            case R.id.menu_clock:
                mA.nextFragment(new ClockInFragment(), null);
                break;
            case R.id.menu_my:
                mA.nextFragment(new MySettingFragment(), bundle);
                break;

        }
    }

}

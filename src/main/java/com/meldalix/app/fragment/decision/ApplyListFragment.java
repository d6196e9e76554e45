/*
 * Shows a paged list of work-plan change items on two tabs, "check" and "my", each picked by a
 * dispose-type filter. initViews binds the widgets, initData builds the adapter, scroll paging and
 * the starting tab, and bindViews sets up the toolbar and bottom menu. chooseType puts the tab's
 * filter on the shared requestBody and calls getData. getData resets or advances the page number
 * in that body, posts it, and fills the shared list the adapter draws. isQueryMore is set from
 * each response's total page count and gates scroll-triggered loads, and restorePage rolls the
 * page back when a next-page load fails.
 */
package com.meldalix.app.fragment.decision;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ApplyItemAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.model.Body.GetWpApplyBody;
import com.meldalix.model.WorkPlanChange;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiListResult;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the toolbar, the bottom menu items and the two tab views.
 */
public class ApplyListFragment extends XFragment implements View.OnClickListener {

    /**
     * Reused for every load. Its page number is the paging state, advanced by getData and rolled
     * back by restorePage, and its entity holds the current tab's filter.
     */
    private GetWpApplyBody requestBody;
    /**
     * The same list instance is handed to the adapter, so it is changed in place by clearing or
     * appending and then notified, never replaced.
     */
    private List<WorkPlanChange> list;
    private ApplyItemAdapter applyItemAdapter;
    private TimeLineRecyclerView mRecyclerView;
    private LinearLayout ll_type;
    private TextView tv_menu_clock_in, tv_menu_count, tv_menu_sq;
    private ImageView iv_menu_clock_in, iv_menu_count, iv_menu_sq;
    /**
     * True only while more pages exist and no next-page load is pending. It is set from totalPage
     * on each parsed response and cleared by the scroll listener before it fetches.
     */
    private boolean isQueryMore;
    private LinearLayout ll_time_type, ll_toolbar, ll_apply_check, ll_my_sum;
    private TextView tv_toolbar_title, tv_save;
    private ImageView iv_toolbar_image;
    /**
     * Loaded from assets in initData and null until then.
     */
    private Typeface fzltx = null;
    private Typeface fzltzh = null;
    private TextView tv_check_list, tv_check_line, tv_my_list, tv_my_line;

    public ApplyListFragment() {
        super(R.layout.fragment_wp_apply_list);
    }

    @Override
    public void initViews() {
        ll_my_sum = (LinearLayout) $(R.id.ll_my_sum);
        ll_apply_check = (LinearLayout) $(R.id.ll_apply_check);
        tv_check_list = (TextView) $(R.id.tv_check_list);
        tv_check_line = (TextView) $(R.id.tv_check_line);
        tv_my_list = (TextView) $(R.id.tv_my_list);
        tv_my_line = (TextView) $(R.id.tv_my_line);
        mRecyclerView = (TimeLineRecyclerView) $(R.id.rv_list);
        ll_type = (LinearLayout) $(R.id.ll_type);
        tv_menu_clock_in = (TextView) $(R.id.tv_menu_clock_in);
        tv_menu_count = (TextView) $(R.id.tv_menu_count);
        tv_menu_sq = (TextView) $(R.id.tv_menu_sq);
        iv_menu_clock_in = (ImageView) $(R.id.iv_menu_clock_in);
        iv_menu_count = (ImageView) $(R.id.iv_menu_count);
        iv_menu_sq = (ImageView) $(R.id.iv_menu_sq);
    }

    @Override
    public void initData() {
        // Both fonts are read before the adapter is built, because the adapter takes them in its
        // constructor.
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");

        list = new ArrayList<>();
        requestBody = new GetWpApplyBody();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        applyItemAdapter = new ApplyItemAdapter(mA, list, fzltx, fzltzh);
        applyItemAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter shows, so it matches the clicked
                // row.
                WorkPlanChange w = list.get(position);
                if (!BlankUtil.isBlank(w)) {
                    Bundle bundle = new Bundle();
                    // Each branch passes the item id under "wpid". Types 1, 3, 5 and 6 open
                    // VacateCheckFragment, 2 opens DaysOffCheckFragment, and any other value, such
                    // as 4, opens ReissueCheckFragment.
                    switch (w.getType()) {
                        case "1"://请假
                            bundle.putSerializable("wpid", w.getId());
                            mA.nextFragment(new VacateCheckFragment(), bundle);
                            break;
                        case "2"://修改休息日
                            bundle.putSerializable("wpid", w.getId());
                            mA.nextFragment(new DaysOffCheckFragment(), bundle);
                            break;
                        case "3":
                            bundle.putSerializable("wpid", w.getId());
                            mA.nextFragment(new VacateCheckFragment(), bundle);
                            break;
                        case "5":
                            bundle.putSerializable("wpid", w.getId());
                            mA.nextFragment(new VacateCheckFragment(), bundle);
                            break;
                        case "6":
                            bundle.putSerializable("wpid", w.getId());
                            mA.nextFragment(new VacateCheckFragment(), bundle);
                            break;
                        default:
                            bundle.putSerializable("wpid", w.getId());
                            mA.nextFragment(new ReissueCheckFragment(), bundle);
                            break;
                    }
                }
            }
        });
        mRecyclerView.setAdapter(applyItemAdapter);
        mRecyclerView.setOnItemScrollChangeListener(new TimeLineRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
                int showNums = mRecyclerView.getLayoutManager().getChildCount();
                // Loads the next page once the last loaded row is on screen. For example, with 20
                // rows loaded, first visible position 15 and 5 children shown, 15 + 5 == 20
                // triggers a fetch. isQueryMore stops this after the last page and while a page loads.
                if (isQueryMore && list.size() == position + showNums) {
                    isQueryMore = false;
                    getData(requestBody, true);
                }
            }
        });

        // A role type containing "0" shows ll_type and starts on the check tab. Any other role
        // hides ll_type and starts on the my tab. onClick uses the same test for the count menu.
        if (!AppContext.getUser_2().getRoleType().contains("0")) {
            ll_type.setVisibility(View.GONE);
            chooseType("my");
        } else {
            ll_type.setVisibility(View.VISIBLE);
            chooseType("check");
        }
    }


    @Override
    public void bindViews() {
        // inittToolBar sets the title font from fzltzh, which initData loads, so that font takes
        // effect only if initData has already run.
        inittToolBar();
        chooseBottomImage();
        ll_apply_check.setOnClickListener(this);
        ll_my_sum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_menu_clock_in://打卡
                mA.nextFragment(new ClockInFragment(), null);
                break;
            case R.id.ll_menu_count://统计
                // Uses the same role test as initData: roles without "0" open WpMyFragment, the
                // others WpStatisticsFragment.
                if (!AppContext.getUser_2().getRoleType().contains("0")) {
                    mA.nextFragment(new WpMyFragment(), null);
                } else {
                    mA.nextFragment(new WpStatisticsFragment(), null);
                }
                break;
            case R.id.ll_apply_check://审批列表
                chooseType("check");
                break;
            case R.id.ll_my_sum://我的申请
                chooseType("my");
                break;
            case R.id.ll_back:
                mA.nextFragment(new OrderFragment(), null);
                break;
            case R.id.tv_save://发起申请
                mA.nextFragment(new ApplyForFragment(), null);
                break;
        }
    }

    // 初始化标题栏
    private void inittToolBar() {
        ll_time_type = (LinearLayout) $(R.id.ll_time_type);
        tv_save = (TextView) $(R.id.tv_save);
        tv_toolbar_title = (TextView) $(R.id.tv_toolbar_title);
        iv_toolbar_image = (ImageView) $(R.id.iv_toolbar_image);
        ll_toolbar = (LinearLayout) $(R.id.ll_toolbar);

        // Hides the time selector and shows tv_save as the start-application action, which onClick
        // routes to ApplyForFragment.
        ll_time_type.setVisibility(View.GONE);
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText(R.string.have_a_apply);

        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_toolbar_title.setText(R.string.apply_for);

        tv_toolbar_title.setTypeface(fzltzh);

        iv_toolbar_image.setImageResource(R.drawable.z_back);

        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        ll_toolbar.draw(canvas);

        $(R.id.tv_save).setOnClickListener(this);
        $(R.id.ll_back).setOnClickListener(this);
    }

    /**
     * Marks the application item as the selected bottom menu entry: its icon uses the checked
     * drawable and blue text, while the other two get unchecked drawables and grey. Click handlers
     * are set here only for the count and clock-in items.
     */
    private void chooseBottomImage() {
        $(R.id.ll_menu_count).setOnClickListener(this);
        $(R.id.ll_menu_clock_in).setOnClickListener(this);
        iv_menu_clock_in.setImageResource(R.drawable.wp_dk_no_check);
        iv_menu_count.setImageResource(R.drawable.wp_tj_no_check);
        iv_menu_sq.setImageResource(R.drawable.wp_sq_check);
        tv_menu_clock_in.setTypeface(fzltx);
        tv_menu_count.setTypeface(fzltx);
        tv_menu_sq.setTypeface(fzltx);
        tv_menu_clock_in.setTextColor(Color.parseColor("#878787"));
        tv_menu_count.setTextColor(Color.parseColor("#878787"));
        tv_menu_sq.setTextColor(Color.parseColor("#5889e8"));
    }

    private void chooseType(String mdType) {
        // A fresh entity replaces any earlier filter on requestBody, so only disposeType is set:
        // "2" for the check tab and "1" otherwise. The highlight colors of the two tabs swap to
        // match.
        WorkPlanChange entity = new WorkPlanChange();
        if ("check".equals(mdType)) {
            tv_check_list.setTextColor(ContextCompat.getColor(mA, R.color.new_decision_down_check));
            tv_check_line.setBackgroundColor(ContextCompat.getColor(mA, R.color.new_decision_down_check));
            tv_my_list.setTextColor(ContextCompat.getColor(mA, R.color.order_month_rate));
            tv_my_line.setBackgroundColor(ContextCompat.getColor(mA, R.color.white));
            entity.setDisposeType("2");
        } else {
            tv_my_list.setTextColor(ContextCompat.getColor(mA, R.color.new_decision_down_check));
            tv_my_line.setBackgroundColor(ContextCompat.getColor(mA, R.color.new_decision_down_check));
            tv_check_list.setTextColor(ContextCompat.getColor(mA, R.color.order_month_rate));
            tv_check_line.setBackgroundColor(ContextCompat.getColor(mA, R.color.white));
            entity.setDisposeType("1");
        }
        requestBody.setEntity(entity);
        // Loads page 1. The list is cleared only once that response parses, so the old rows stay
        // visible if it fails.
        getData(requestBody, false);     //加载代办列表
    }

    //获取列表数据
    protected void getData(final GetWpApplyBody requestBody, final boolean isMore) {
        // The page is changed in the shared body before the request is sent. For example, after
        // page 2 has loaded, a next-page call sends page 3, and a fresh load always sends page 1.
        if (!isMore) {
            requestBody.setPage(1);
        } else {
            requestBody.setPage(requestBody.getPage() + 1);
        }
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workplan/change/queryPageForApp",
                AppContext.getHeader(), requestBody,
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // Both a 200 status and a non-null result are needed; otherwise the
                        // server's message is shown as a toast.
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            ApiListResult alResult = JsonUtil.convertJsonToObject(result.getResult(), ApiListResult.class);
                            if (alResult != null) {
                                // More pages exist only while the current page is below totalPage.
                                // For example, page 2 of 3 keeps paging, and page 3 of 3 stops. If
                                // the result can't be parsed, a next-page load is restored for retry.
                                if (requestBody.getPage() < alResult.getTotalPage()) {
                                    isQueryMore = true;
                                } else {
                                    isQueryMore = false;
                                }
                            }
                            if (alResult != null && alResult.getList() != null) {
                                // On a fresh load the list is cleared even if the new page is
                                // empty, which leaves it empty. On a next page the rows are
                                // appended after those already shown.
                                List<WorkPlanChange> wlist = JsonUtil.convertJsonToList(alResult.getList(), WorkPlanChange.class);
                                if (!isMore) {
                                    list.clear();
                                }
                                if (!BlankUtil.isBlank(wlist)) {
                                    list.addAll(wlist);
                                }
                                // The adapter is notified even when nothing was added, because a
                                // fresh load may have cleared the list.
                                applyItemAdapter.notifyDataSetChanged();
                                mActivity.dismissLoadingDialog();
                            } else {
                                restorePage(requestBody, isMore);
                                mA.dismissLoadingDialog();
                                mActivity.showToast(R.string.toast_get_faild);
                            }
                        } else {
                            restorePage(requestBody, isMore);
                            mA.dismissLoadingDialog();
                            mActivity.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        // A network failure is handled like a bad response: the page is rolled
                        // back for a next-page load and the loading dialog is closed.
                        restorePage(requestBody, isMore);
                        mA.dismissLoadingDialog();
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                });
    }

    /**
     * Undoes the page increment getData made for a failed next-page load. For example, a failed
     * fetch of page 3 sets the body back to page 2 and isQueryMore to true, so the next scroll
     * asks for page 3 again. A failed fresh load changes nothing here, since getData resets to
     * page 1 on its next call, and isQueryMore keeps its earlier value.
     */
    private void restorePage(GetWpApplyBody body, boolean isMore) {
        if (isMore) {
            body.setPage(body.getPage() - 1);
            isQueryMore = true;
        }
    }
}

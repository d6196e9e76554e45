/*
 * Lets the user pick people to distribute an order to, starting from the people already chosen.
 * initData reads the user id, the current selection (plist), the order id, the order type and the
 * project code from the arguments, and posts them to the distribute-user endpoint. The reply
 * becomes two parallel row lists: allList holds every row and projectList the rows on screen, and
 * the adapter is built on projectList. A tap toggles a row's bl flag and copies it to the allList
 * row with the same code. Typing refilters projectList from allList. Save rewrites plist from the
 * flagged rows and closes the fragment.
 */
package com.meldalix.app.fragment.decision;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.OrderDistributeAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.model.Candidate;
import com.meldalix.model.ProjectTree;
import com.meldalix.utils.BlankUtil;
import com.fivehundredpx.android.blur.BlurringView;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDistributeSelectFragment extends XFragment implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_save;
    private EditText et_search;
    private BlurringView mBlurringView;
    private RelativeLayout blurred_view;
    private TextView tv_no_data;
    //字体
    private Typeface fzltx = null;
    private Typeface fzltzh = null;

    private OrderDistributeAdapter projectSelectAdapter;

    /**
     * RecyclerView 人员列表
     */
    private TimeLineRecyclerView rv_project_no_check;
    /**
     * 所有的人员
     */
    private List<ProjectTree> allList;
    /**
     * 显示的人员
     */
    private List<ProjectTree> projectList;

    /**
     * Compared with each candidate's code in getTree so that the current user is left out of the
     * list.
     */
    private String userId;
    /**
     * Selection passed in as "selectPro_lat"; getTree marks these rows as chosen, and save clears
     * and refills this same list object.
     */
    private ArrayList<Candidate> plist;
    private long orderId;
    private String orderType;
    private String projectCode;


    public OrderDistributeSelectFragment() {
        super(R.layout.fragment_project_select);
    }

    @Override
    public void initViews() {
        ll_back = (LinearLayout) $(R.id.ll_back);
        tv_save = (TextView) $(R.id.tv_save);
        et_search = (EditText) $(R.id.et_search);
        mBlurringView = (BlurringView) $(R.id.blurring_view);
        blurred_view = (RelativeLayout) $(R.id.blurred_view);

        rv_project_no_check = (TimeLineRecyclerView) $(R.id.rv_project_no_check);
        tv_no_data = (TextView) $(R.id.tv_no_data);

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
            plist = (ArrayList<Candidate>) bundle.getSerializable("selectPro_lat");
            orderId = bundle.getLong("orderId");
            orderType = bundle.getString("orderType");
            projectCode = bundle.getString("projectCode");
        }
        // The request is sent only when BlankUtil finds all three values non-blank; otherwise
        // allList and projectList stay unset and no adapter is built.
        if (!BlankUtil.isBlank(Long.valueOf(orderId)) && !BlankUtil.isBlank(orderType) && !BlankUtil.isBlank(projectCode)) {
            Map<String, Object> body = new HashMap<>();
            body.put("orderId", orderId);
            body.put("orderType", orderType);
            body.put("projectCode", projectCode);
            getCandidates(body);
        }
    }

    @Override
    public void bindViews() {
        ll_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        //隐藏全选和二级栏目分类
        $(R.id.ll_choose_project).setVisibility(View.GONE);
        $(R.id.tv_project_all).setVisibility(View.GONE);
        $(R.id.tv_project_type).setVisibility(View.GONE);
        $(R.id.tv_project_area).setVisibility(View.GONE);

        //字体
        tv_save.setTypeface(fzltzh);
        tv_save.setText(R.string.menu_save);
        // Every edit refilters at once, using the whole trimmed box text rather than the changed
        // span passed in.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //编辑框内容改变的时候会执行该方法
                String projectName = et_search.getText().toString().trim();
                queryProjectList(projectName);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
        //给模糊view设置背景的模糊属性
        mBlurringView.setBlurredView(blurred_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                mA.onBackPressed();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * 保存
     */
    private void save() {
        // Rebuilt from allList rather than projectList, so picks hidden by the current search
        // filter are kept. The order follows allList: earlier selections first, then new picks.
        plist.clear();
        if (!BlankUtil.isBlank(allList)) {
            for (ProjectTree p : allList) {
                if (p.isBl()) {
                    plist.add(new Candidate(p.getName(), p.getCode()));
                }
            }
        }
        mA.finishFragment();
    }

    /**
     * http 获取可分派的人员数据
     */
    private void getCandidates(Map<String, Object> body) {
        // The loading dialog is dismissed in both callbacks, on success and on failure.
        mActivity.showLoadingDialog("");
        HttpHelper.getHelper().post("/api/workflow/runtime/queryDistributeUserList",
                AppContext.getHeader(),
                body,
                new MeldalixHttpResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        // Only a 200 status with a non-null result builds the list; any other
                        // success reply just closes the dialog.
                        if (result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                            if (result.getResult() != null) {
                                List<Candidate> candidateList = JsonUtil.convertJsonToList(result.getResult(), Candidate.class);
                                getTree(candidateList);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        mActivity.dismissLoadingDialog();
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                });

    }

    /**
     * 初始化人员列表
     */
    private void initRecycleView() {
        rv_project_no_check.setLayoutManager(new LinearLayoutManager(mA, LinearLayout.VERTICAL, false));
        projectSelectAdapter = new OrderDistributeAdapter(mA, projectList, fzltx, fzltzh);
        projectSelectAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only rows with parentId 2 (already selected) or 3 (other candidates) toggle; the
                // parentId 1 separator row ignores taps.
                ProjectTree order = projectList.get(position);
                if (order != null && (order.getParentId() == 2 || order.getParentId() == 3)) {
                    order.setBl(!order.isBl());
                    projectSelectAdapter.notifyDataSetChanged();
                    // Needed because getTree gives each list its own objects. After a search,
                    // projectList holds allList's own objects, and this just sets the same flag
                    // again.
                    changeAllList(order);
                }
            }

        });
        rv_project_no_check.setAdapter(projectSelectAdapter);
    }


    /**
     * 更改原来的人员选择状态
     * @param order
     */
    private void changeAllList(ProjectTree order) {
        if (!BlankUtil.isBlank(allList)) {
            for (ProjectTree item : allList) {
                // Stops at the first row whose code matches, so a code that appears twice updates
                // only its first row.
                if (order.getCode().equals(item.getCode())) {
                    item.setBl(order.isBl());
                    return;
                }
            }
        }
    }

    /**
     * 获取所有和不在已选择的人员信息
     *
     * @param candidateList
     */
    private void getTree(List<Candidate> candidateList) {
        // An empty reply leaves both lists and any existing adapter as they were.
        if (!BlankUtil.isBlank(candidateList)) {
            projectList = new ArrayList<ProjectTree>();
            allList = new ArrayList<ProjectTree>();

            // Each row is created twice with the same values, once for each list, so toggling a
            // projectList row does not by itself change allList.
            if (!BlankUtil.isBlank(plist)) {
                for (Candidate selected : plist) {
                    projectList.add(new ProjectTree(2L, selected.getName(), selected.getCode(), true));
                    allList.add(new ProjectTree(2L, selected.getName(), selected.getCode(), true));
                }
            }
            // Separator row with parentId 1 and no name, placed between earlier selections and new
            // candidates.
            projectList.add(new ProjectTree(1, null));
            allList.add(new ProjectTree(1, null));

            // Example: userId "u1", plist [A] and reply [u1, A, B] give A (parent 2, checked), the
            // separator (parent 1), then B (parent 3, unchecked). u1 is skipped as the current
            // user, and A is not repeated because it is already in plist.
            for (Candidate candidate : candidateList) {
                //跳过自己
                if (!userId.equals(candidate.getCode())) {
                    boolean flag = true;
                    if (!BlankUtil.isBlank(plist)) {
                        for (Candidate selected : plist) {
                            if (candidate.getCode().equals(selected.getCode())) {
                                flag = false;
                                break;
                            }
                        }
                    }
                    if (flag) {
                        projectList.add(new ProjectTree(3L, candidate.getName(), candidate.getCode(), false));
                        allList.add(new ProjectTree(3L, candidate.getName(), candidate.getCode(), false));
                    }
                }
            }
            // A new adapter is created on each non-empty reply.
            initRecycleView();
        }
    }

    /**
     * 编辑框内容改变的时候会执行该方法
     */
    private void queryProjectList(String name) {
        // Until the first reply fills allList, typing has no effect.
        if (!BlankUtil.isBlank(allList)) {
            projectList.clear();
            for (ProjectTree p : allList) {
                // The separator row is dropped from every filtered result. An empty query still
                // keeps every named row, since contains("") is true, and matching is
                // case-sensitive.
                if (p != null && (p.getParentId() == 2 || p.getParentId() == 3)) {
                    if (p.getName().contains(name)) {
                        projectList.add(p);
                    }
                }
            }
            projectSelectAdapter.notifyDataSetChanged();
        }

    }
}

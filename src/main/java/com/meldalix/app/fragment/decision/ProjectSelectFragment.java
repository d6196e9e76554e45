/*
 * Lets the user choose which projects to follow from a single list. Checked projects sit at the
 * top, then a separator row, then the unchecked projects grouped by city and division or by type.
 * Project trees come from the server, or from CacheManager when the user is offline, and getTree
 * splits them into checkProjectList (checked) and nlist (unchecked). subDate then groups nlist,
 * and changeRecycleView rebuilds noCheckProjectList, the adapter's row list, from both lists. Row
 * clicks, select-all and tab switches move entries between the two lists, and initSave stores the
 * checked set on the server and the saved user, or only on the saved user when offline.
 */
package com.meldalix.app.fragment.decision;

import android.graphics.Color;
import android.graphics.Typeface;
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
import com.meldalix.app.recyclerview.adapter.ProjectSelectAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.ProjectType;
import com.meldalix.model.Project;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.meldalix.service.CacheManager;
import com.meldalix.utils.BlankUtil;
import com.fivehundredpx.android.blur.BlurringView;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectSelectFragment extends XFragment implements View.OnClickListener {

    private TextView tv_project_area, tv_project_type, tv_project_all, tv_save, tv_no_data;

    /**
     * Loaded from assets in bindViews and applied to the tab and save labels.
     */
    private Typeface tfw3 = null, fzltx = null, fzltzh = null;

    private EditText et_search;

    private TimeLineRecyclerView rv_project_no_check;
    private LinearLayout ll_back;

    private RelativeLayout blurred_view;
    private BlurringView mBlurringView;

    private ProjectSelectAdapter projectSelectAdapter;

    /**
     * noCheckProjectList is the list the adapter draws, so it is only cleared and refilled after
     * initRecycleView hands it over. checkProjectList holds the checked projects, nlist the
     * unchecked ones, and plist the selection saved on the user when the screen opened.
     */
    private List<ProjectTree> noCheckProjectList, checkProjectList, nlist, plist;
    /**
     * True groups unchecked projects by area and false groups them by type. chooseType and subDate
     * unbox it, so it must be set, as initData does, before they run.
     */
    private Boolean flag;

    private Map<String, String> requestBody;

    protected boolean isOffLine = false;

    /**
     * True while the next select-all tap checks everything; each tap flips it.
     */
    private boolean allFlag = true;

    /**
     * Incremented per server query so that replies to superseded queries can be recognised and
     * ignored.
     */
    private int queryId = 0;

    /**
     * False until the first non-empty tree is processed; getTree uses it to choose where initial
     * check states come from.
     */
    private boolean treeLoaded = false;

    public ProjectSelectFragment() {
        super(R.layout.fragment_project_select);
    }

    @Override
    public void initViews() {
        ll_back = (LinearLayout) $(R.id.ll_back);
        tv_save = (TextView) $(R.id.tv_save);
        et_search = (EditText) $(R.id.et_search);
        tv_project_area = (TextView) $(R.id.tv_project_area);
        tv_project_type = (TextView) $(R.id.tv_project_type);
        mBlurringView = (BlurringView) $(R.id.blurring_view);
        blurred_view = (RelativeLayout) $(R.id.blurred_view);
        rv_project_no_check = (TimeLineRecyclerView) $(R.id.rv_project_no_check);
        tv_no_data = (TextView) $(R.id.tv_no_data);
        tv_project_all = (TextView) $(R.id.tv_project_all);
    }

    @Override
    public void initData() {
        isOffLine = AppContext.getUser_2().getIsOffLine() == 1;
        flag = true;
        if (requestBody == null)
            requestBody = new HashMap<>();
        // requestBody persists across queries, so the userId set here and any projectName from the
        // search box go with every later request.
        requestBody.put("userId", AppContext.getUser_2().getUserId());
        plist = AppContext.getUser_2().getSelcetProjectList();
        noCheckProjectList = new ArrayList<>();
        checkProjectList = new ArrayList<>();
        treeLoaded = false;
        nlist = new ArrayList<>();
        // The adapter must exist before the first load, because getTree ends in changeRecycleView,
        // which notifies it.
        initRecycleView();
        // 离线时读取缓存的项目树，否则请求服务器
        if (isOffLine) {
            List<ProjectTree> projectList = CacheManager.getProjectTree(ProjectType.ALL.code);
            getTree(projectList);
        } else {
            queryProjectList();
        }

    }

    @Override
    public void bindViews() {
        tv_project_all.setBackgroundResource(0);
        ll_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_project_all.setText(R.string.all_select);
        tv_save.setText(R.string.menu_save);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change runs a new query, against the cache when offline. The name filter
                // stays in requestBody and applies to later queries too.
                String projectName = et_search.getText().toString().trim();
                requestBody.put("projectName", projectName);
                if (isOffLine) {
                    // The offline search always filters the full cached tree, not the rows
                    // currently shown.
                    getTree(filterByName(CacheManager.getProjectTree(ProjectType.ALL.code), projectName));
                } else {
                    queryProjectList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tfw3 = Typeface.createFromAsset(mA.getAssets(), "fonts/dqhtw3.otf");
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
        tv_save.setTypeface(fzltzh);
        mBlurringView.setBlurredView(blurred_view);
        tv_project_area.setSelected(true);
        tv_project_type.setSelected(true);
        tv_project_area.setOnClickListener(this);
        tv_project_type.setOnClickListener(this);
        tv_project_all.setOnClickListener(this);
        tv_project_area.setTypeface(tfw3);
        tv_project_type.setTypeface(tfw3);
        // Paints the initial tab state from flag, which initData set to area grouping.
        chooseType();
    }

    /**
     * Highlights the active tab and resets levels: checked projects go to 2 and unchecked ones to
     * 3. subDate can then regroup from a known state, and type grouping raises the unchecked ones
     * to 4.
     */
    private void chooseType() {
        if (flag) {
            tv_project_area.setBackgroundResource(R.drawable.decision_middle_cycle);
            tv_project_type.setBackgroundResource(0);
            tv_project_area.setTextColor(Color.parseColor("#636363"));
            tv_project_type.setTextColor(Color.parseColor("#999999"));
        } else {
            tv_project_area.setBackgroundResource(0);
            tv_project_type.setBackgroundResource(R.drawable.decision_middle_cycle);
            tv_project_area.setTextColor(Color.parseColor("#999999"));
            tv_project_type.setTextColor(Color.parseColor("#636363"));
        }
        for (ProjectTree p : checkProjectList) {
            p.setLevel(2);
        }
        for (ProjectTree p : nlist) {
            p.setLevel(3);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_project_area:// 区域
                flag = true;
                chooseType();
                // Switching tabs regroups the rows and also saves the current selection without
                // leaving the screen, because initSave gets false.
                subDate();
                initSave(false);
                break;
            case R.id.tv_project_type:// 类型
                flag = false;
                chooseType();
                subDate();
                initSave(false);
                break;
            case R.id.tv_project_all:// 全选 全不选
                // Works on the displayed rows. Selecting all moves every unchecked project (level
                // 3 or 4) into checkProjectList at level 2. Deselecting moves level-2 rows back to
                // nlist. Rows are not regrouped here, so they keep their positions until the next
                // subDate.
                if (!BlankUtil.isBlank(noCheckProjectList)) {
                    for (int i = 0; i < noCheckProjectList.size(); i++) {
                        ProjectTree p = noCheckProjectList.get(i);
                        if (allFlag) {
                            if (p.getLevel() == 3 || p.getLevel() == 4) {
                                p.setLevel(2);
                                p.setBl(allFlag);
                                checkProjectList.add(p);
                                nlist.remove(p);
                            }
                        } else {
                            // Skipping index 0 leaves the top row checked. changeRecycleView puts
                            // checked projects first, so after a rebuild at least one project
                            // stays selected.
                            if (p.getLevel() == 2 && i > 0) {
                                p.setLevel(3);
                                p.setBl(allFlag);
                                checkProjectList.remove(p);
                                nlist.add(p);
                            }
                        }
                    }

                }
                // Flips the mode and relabels the button for the next tap.
                allFlag = allFlag ? false : true;
                if (allFlag) {
                    tv_project_all.setText(R.string.all_select);
                } else {
                    tv_project_all.setText(R.string.all_channel);
                }
                projectSelectAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_back:// 返回
                mA.onBackPressed();
                break;
            case R.id.tv_save://保存
                initSave(true);
                break;

            default:
                break;
        }
    }

    /**
     * With no checked projects it only shows a toast. Otherwise it posts every checked project
     * whose bl is set, as code and name pairs, and stores the same projects as the user's
     * selection. The parameter hides the field of the same name and says whether a successful
     * reply should also close the screen.
     */
    private void save(final boolean flag) {
        if (BlankUtil.isBlank(checkProjectList)) {
            this.mActivity.showToast(R.string.project_select_null);
        } else {
            List<ProjectTree> list = new ArrayList<>();
            List<Project> selist = new ArrayList<>();
            User user = AppContext.getUser_2();
            for (ProjectTree p : checkProjectList) {
                if (p.isBl()) {
                    list.add(p);
                    selist.add(new Project(p.getCode(), p.getName() ));
                }
            }
            HttpHelper.getHelper().post(String.format("/api/project/app/select/save/%s", '0'), AppContext.getHeader(), selist, new MeldalixHttpResponseHandler(mA) {
                @Override
                public void onSuccess(ApiResult result) {
                    mA.dismissLoadingDialog();
                    if (result.getStatusCode() == 200 && result.getResult() != null) {
                        if (flag) {
                            mA.showToast(R.string.toast_do_success);
                            mA.onBackPressed();
                        }
                    } else {
                        mA.dismissLoadingDialog();
                        mA.showToast(result.getMessage());
                    }
                }

                @Override
                public void onFailed(int status) {
                    mA.dismissLoadingDialog();
                    mActivity.showToast(R.string.toast_get_faild);
                }
            });
            // This runs as soon as the request is sent, so the local selection changes even if the
            // server call later fails.
            user.setSelcetProjectList(list);
            AppContext.saveUser(user);
        }
    }

    private void getDate() {
        List<ProjectTree> projectList = CacheManager.getProjectTree(ProjectType.ALL.code);
        if (BlankUtil.isBlank(projectList)) {
            queryProjectList();
        } else {
            getTree(projectList);
        }

    }

    private void queryProjectList() {
        // Each request takes a new id. A reply whose id is no longer the latest is dropped, so a
        // slow reply to an older search cannot overwrite newer results. The loading dialog is
        // dismissed before the check either way.
        final int id = ++queryId;
        HttpHelper.getHelper().post("/api/project/queryProjectByUserId", AppContext.getHeader(), this.requestBody, new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                if (id != queryId)
                    return;
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    // The parsed list goes through getTree, the same path the offline cache takes.
                    List<ProjectTree> projectList = JsonUtil.convertJsonToList(result.getResult(), ProjectTree.class);
                    getTree(projectList);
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

    /**
     * Sorts a fetched or cached tree into checked and unchecked lists, then regroups the rows. An
     * empty or null list only swaps in the no-data view and leaves the previous lists as they
     * were.
     */
    private void getTree(List<ProjectTree> projectList) {
        if (!BlankUtil.isBlank(projectList)) {
            // Only the unchecked list is rebuilt. checkProjectList is kept, so checked projects
            // stay at the top even when the search filter leaves them out.
            nlist.clear();
            tv_no_data.setVisibility(View.GONE);
            rv_project_no_check.setVisibility(View.VISIBLE);
            for (ProjectTree pt : projectList) {
                boolean bl = false;
                // A project starts checked if its code is in the saved selection on the first
                // load, and in the current selection afterwards.
                List<ProjectTree> selected = treeLoaded ? checkProjectList : plist;
                if (!BlankUtil.isBlank(selected)) {
                    for (ProjectTree p : selected) {
                        if (p.getCode().equals(pt.getCode())) {
                            bl = true;
                            break;
                        }
                    }
                }
                pt.setBl(bl);
                if (bl) {
                    Boolean flag = true;
                    // Adds a checked project only if no entry with its code is in checkProjectList
                    // yet. On reloads the lookup list is checkProjectList itself, so a match
                    // always exists and the object already in the list stays.
                    if (!BlankUtil.isBlank(checkProjectList)) {
                        for (ProjectTree t : checkProjectList) {
                            if (t.getCode().equals(pt.getCode())) {
                                flag = false;
                            }
                        }
                    }
                    if (flag) {
                        pt.setLevel(2);
                        checkProjectList.add(pt);
                    }
                } else {
                    // Unchecked projects start at level 3; type grouping in subDate raises them to
                    // 4.
                    pt.setLevel(3);
                    nlist.add(pt);
                }
            }
            treeLoaded = true;
            subDate();
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
            rv_project_no_check.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the input list itself when either argument is blank. Otherwise it keeps projects
     * whose name contains the text, case-sensitively, and skips null names. For names "North
     * Tower" and "South Park", the text "Tower" keeps only the first and "tower" keeps neither.
     */
    static List<ProjectTree> filterByName(List<ProjectTree> projectList, String projectName) {
        if (BlankUtil.isBlank(projectList) || BlankUtil.isBlank(projectName))
            return projectList;
        List<ProjectTree> list = new ArrayList<>();
        for (ProjectTree p : projectList) {
            if (p.getName() != null && p.getName().contains(projectName))
                list.add(p);
        }
        return list;
    }

    /**
     * 初始化时间轴
     */
    private void initRecycleView() {
        rv_project_no_check.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        projectSelectAdapter = new ProjectSelectAdapter(mA, noCheckProjectList, fzltx, fzltzh);
        projectSelectAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ProjectTree order = noCheckProjectList.get(position);
                // Only project rows at level 2, 3 or 4 react to taps; header and separator rows
                // are ignored.
                if (order != null && (order.getLevel() == 2 || order.getLevel() == 3 || order.getLevel() == 4)) {
                    // Refuses to uncheck the last checked project, so the selection never becomes
                    // empty through a tap.
                    if (order.isBl() && checkProjectList.size() == 1) {
                        mActivity.showToast(R.string.project_select_null);
                    } else {
                        order.setBl(order.isBl() ? false : true);
                        projectSelectAdapter.notifyDataSetChanged();
                        chooseCheckList(order);
                    }
                }
            }
        });
        rv_project_no_check.setAdapter(projectSelectAdapter);
    }

    /**
     * 选择 checkProjectList
     */
    private void chooseCheckList(ProjectTree p) {
        // Finds p by code, counting its index in i; i is only used when isExist is true. A checked
        // project not yet listed moves from nlist to checkProjectList, and an unchecked one that
        // is listed is removed at i and appended to nlist. Rows are only regrouped at the next
        // subDate.
        boolean isExist = false;
        int i = 0;
        for (ProjectTree pt : checkProjectList) {
            if (pt.getCode().equals(p.getCode())) {
                isExist = true;
                break;
            }
            i++;
        }
        if (p.isBl() && !isExist) {// 新增
            checkProjectList.add(p);
            nlist.remove(p);
        }
        if (!p.isBl() && isExist) {// 删除
            checkProjectList.remove(i);
            nlist.add(p);
        }
    }

    /**
     * 数据过滤
     */
    private void subDate() {
        // Clears the check state of every unchecked project and builds the grouped rows, with map
        // recording each division code or type already emitted so that each group appears once.
        List<ProjectTree> nnlist = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        if (flag) {// 区域
            String city = "";
            for (ProjectTree pt : nlist) {
                pt.setBl(false);
                if (BlankUtil.isBlank(map.get(pt.getDivisionCode()))) {
                    // A city header is added only when the city differs from the last one emitted,
                    // so non-adjacent divisions of one city repeat it. Unchecked A(X,d1), B(Y,d2),
                    // C(X,d1), D(X,d3) become rows X, d1, A, C, Y, d2, B, X, d3, D.
                    if (!city.equals(pt.getCityName())) {
                        nnlist.add(new ProjectTree(-1, pt.getCityName()));
                        city = pt.getCityName();
                    }
                    nnlist.add(new ProjectTree(0, pt.getDivisionName()));
                    map.put(pt.getDivisionCode(), pt.getDivisionName());
                    for (ProjectTree p : nlist) {
                        if (pt.getDivisionCode().equals(p.getDivisionCode())) {
                            nnlist.add(p);
                        }
                    }
                }
            }
        } else {
            // Emits one header per distinct type, followed by every unchecked project of that
            // type. Each project ends at level 4: the first of a type through the inner loop
            // matching itself, and the others in the else branch.
            for (ProjectTree pt : nlist) {
                pt.setBl(false);
                if (BlankUtil.isBlank(map.get(pt.getType()))) {
                    nnlist.add(new ProjectTree(-1, pt.getTypeName()));
                    map.put(pt.getType(), pt.getTypeName());

                    for (ProjectTree p : nlist) {
                        if (pt.getType().equals(p.getType())) {
                            pt.setLevel(4);
                            nnlist.add(p);
                        }
                    }
                } else {
                    pt.setLevel(4);
                }
            }
        }
        changeRecycleView(nnlist);
    }

    /**
     * 刷新list
     */
    private void changeRecycleView(List<ProjectTree> nnlist) {
        // Rows are rebuilt in place, because the adapter reads this list. Checked projects come
        // first, then the separator row, then the grouped unchecked rows.
        noCheckProjectList.clear();
        noCheckProjectList.addAll(checkProjectList);
        noCheckProjectList.add(new ProjectTree(1, null));
        noCheckProjectList.addAll(nnlist);
        projectSelectAdapter.notifyDataSetChanged();
    }


    /**
     * 点击保存
     */
    public void initSave(final boolean bl) {
        // Offline, the selection is only stored on the saved user, and it must not be empty.
        // Online, save makes the same emptiness check and also sends the selection to the server.
        if (isOffLine) {
            if (BlankUtil.isBlank(checkProjectList)) {
                this.mActivity.showToast(R.string.project_select_null);
            } else {
                saveUserProList(bl);
            }
        } else {
            save(bl);
        }
        super.onPause();
    }


    private void saveUserProList(boolean bl) {
        // Keeps only the checked projects whose bl is set, stores them on the saved user, and
        // leaves the screen only when bl is true.
        List<ProjectTree> list = new ArrayList<>();
        User user = AppContext.getUser_2();
        for (ProjectTree p : checkProjectList) {
            if (p.isBl()) {
                list.add(p);
            }
        }
        user.setSelcetProjectList(list);
        AppContext.saveUser(user);
        if (bl)
            mA.onBackPressed();
    }
}

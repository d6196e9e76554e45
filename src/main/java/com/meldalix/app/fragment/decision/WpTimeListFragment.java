/*
 * Shows a list of work-plan time records passed in under the "lodList" argument and lets the user
 * delete entries. Tapping a row opens a confirmation dialog. Confirming removes that position from
 * timeList, the list the adapter holds, and then refreshes the adapter. The toolbar shows only a
 * back arrow and a title, and the back item calls the activity's onBackPressed.
 */
package com.meldalix.app.fragment.decision;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.meldalix.app.recyclerview.adapter.ApplyTimeItemAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.model.WorkPlanChangeTime;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;

import java.util.ArrayList;

/**
 * 工作计划申请时间详情
 */
public class WpTimeListFragment extends XFragment implements View.OnClickListener {

    private Typeface fzltx = null;
    private Typeface fzltzh = null;

    /**
     * Shared with ApplyTimeItemAdapter. Deletions are made on this list directly, so the adapter
     * sees them after notifyDataSetChanged.
     */
    private ArrayList<WorkPlanChangeTime> timeList;
    private TimeLineRecyclerView mRecyclerView;
    private ApplyTimeItemAdapter applyTimeItemAdapter;
    private TextView tv_list_desc;

    private LinearLayout ll_toolbar;
    private ImageView iv_toolbar_image;
    private TextView tv_toolbar_title;
    private TextView tv_save;
    private LinearLayout ll_time_type;

    public WpTimeListFragment() {
        super(R.layout.fragment_wp_time_list);
    }
    @Override
    public void initViews() {
        mRecyclerView = (TimeLineRecyclerView) $(R.id.rv_list);
        tv_list_desc = $(R.id.tv_list_desc);
    }

    @Override
    public void initData() {
        // Both typefaces must be loaded here before bindViews, because inittToolBar uses fzltzh
        // for the title.
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
        Bundle bundle=this.getArguments();
        if(bundle!= null) {
            // The argument must hold a serializable ArrayList of WorkPlanChangeTime. Other list
            // types fail this cast.
            timeList = (ArrayList<WorkPlanChangeTime>) bundle.getSerializable("lodList");
        }
        // A missing bundle, a missing key or a blank list all end with an empty list, so the
        // adapter never receives null.
        if (BlankUtil.isBlank(timeList)) {
            timeList = new ArrayList<WorkPlanChangeTime>();
        }
        initRecyclerView();

        tv_list_desc.setTypeface(fzltx);

    }

    @Override
    public void bindViews() {
        inittToolBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The toolbar back item is the only view wired to this handler.
            case R.id.ll_back:
                mA.onBackPressed();
                break;
        }
    }

    /**
     * 初始化toolbar
     */
    private void inittToolBar() {
        ll_time_type = $(R.id.ll_time_type);
        tv_save = $(R.id.tv_save);
        tv_toolbar_title = $(R.id.tv_toolbar_title);
        iv_toolbar_image = $(R.id.iv_toolbar_image);
        ll_toolbar = $(R.id.ll_toolbar);

        ll_time_type.setVisibility(View.GONE);
        // The save action is hidden because deleting is the only change this screen makes.
        tv_save.setVisibility(View.GONE);
        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_toolbar_title.setText(R.string.wp_apply_time_detail);
        tv_toolbar_title.setTypeface(fzltzh);
        iv_toolbar_image.setImageResource(R.drawable.z_back);

        //重绘
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        ll_toolbar.draw(canvas);

        $(R.id.ll_back).setOnClickListener(this);
    }

    private void initRecyclerView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        // The list is passed in by reference. The last flag is a setting of the adapter, and its
        // meaning is defined there.
        applyTimeItemAdapter = new ApplyTimeItemAdapter(mA, timeList, fzltx,true);
        applyTimeItemAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any row tap asks before deleting, and nothing is removed until the user
                // confirms.
                clear(position);
            }
        });
        mRecyclerView.setAdapter(applyTimeItemAdapter);
    }

    /**
     * 确认后删除一条时间记录
     * @param position 记录位置
     */
    private void clear(final int position) {
        AlertDialog.Builder builer = new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_LIGHT);
        builer.setTitle("提示");
        builer.setMessage("是否删除此记录？");
        builer.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position captured at tap time is used when the user confirms. Removing it
                // shifts later rows up by one, and the whole list is then redrawn.
                timeList.remove(position);
                applyTimeItemAdapter.notifyDataSetChanged();
            }
        });
        // Cancel only closes the dialog and leaves the list unchanged.
        builer.setNegativeButton("取消",null);
        AlertDialog dialog = builer.create();
        dialog.show();
    }
}

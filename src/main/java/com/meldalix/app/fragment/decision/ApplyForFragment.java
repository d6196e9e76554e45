/*
 * Shows a menu screen whose four buttons open the overtime, day-off, leave and field-work request
 * screens, and whose two bottom tabs switch to clock-in or statistics. initViews finds the buttons
 * and tab views, and initData loads two typefaces from the app's assets. bindViews styles the
 * toolbar and bottom bar and registers this fragment as the click listener. Every click goes
 * through onClick, which picks the next fragment by view id.
 */
package com.meldalix.app.fragment.decision;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.gavin.xiong.app.fragment.XFragment;

public class ApplyForFragment extends XFragment implements View.OnClickListener {
    private LinearLayout ll_toolbar, ll_time_type;
    private ImageView iv_toolbar_image, iv_menu_clock_in, iv_menu_count, iv_menu_sq;
    private TextView tv_menu_sq, tv_menu_clock_in, tv_menu_count, tv_over_time, tv_tx, tv_qj, tv_wq;
    private TextView tv_save, tv_toolbar_title;

    /**
     * Loaded in initData and applied in bindViews; the custom fonts only show if initData has run
     * before bindViews.
     */
    private Typeface fzltx = null;
    private Typeface fzltzh = null;

    public ApplyForFragment() {
        super(R.layout.fragment_wp_change_in);
    }

    @Override
    public void initViews() {
        tv_over_time = $(R.id.tv_over_time);
        tv_tx = $(R.id.tv_tx);
        tv_qj = $(R.id.tv_qj);
        tv_wq = $(R.id.tv_wq);

        tv_menu_clock_in = $(R.id.tv_menu_clock_in);
        tv_menu_count = $(R.id.tv_menu_count);
        tv_menu_sq = $(R.id.tv_menu_sq);
        iv_menu_clock_in = $(R.id.iv_menu_clock_in);
        iv_menu_count = $(R.id.iv_menu_count);
        iv_menu_sq = $(R.id.iv_menu_sq);
    }

    @Override
    public void initData() {
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
    }

    @Override
    public void bindViews() {
        inittToolBar();
        chooseBottomImage();

        tv_over_time.setOnClickListener(this);
        tv_tx.setOnClickListener(this);
        tv_qj.setOnClickListener(this);
        tv_wq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is made for each click, so only the chosen type is passed on.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_menu_clock_in://打卡
                mA.nextFragment(new ClockInFragment(), null);
                break;
            case R.id.ll_menu_count://统计
                // Any role type containing "0" opens WpStatisticsFragment; otherwise WpMyFragment
                // is opened.
                if (!AppContext.getUser_2().getRoleType().contains("0")) {
                    mA.nextFragment(new WpMyFragment(), null);
                } else
                    mA.nextFragment(new WpStatisticsFragment(), null);
                break;
            case R.id.tv_over_time://加班
                // VacateFragment is opened with applyForType "2" here, "1" for leave and "3" for
                // field work, so the three share one screen told apart by this value. The day-off
                // button opens DaysOffFragment instead, with no arguments.
                bundle.putSerializable("applyForType", "2");
                mA.nextFragment(new VacateFragment(), bundle);
                break;
            case R.id.tv_tx://调休
                mA.nextFragment(new DaysOffFragment(), null);
                break;
            case R.id.tv_qj://请假
                bundle.putSerializable("applyForType", "1");
                mA.nextFragment(new VacateFragment(), bundle);
                break;
            case R.id.tv_wq://外勤
                bundle.putSerializable("applyForType", "3");
                mA.nextFragment(new VacateFragment(), bundle);
                break;
            case R.id.ll_back:
                mA.onBackPressed();
                break;
        }
    }

    /**
     * Looks up the toolbar views here rather than in initViews. Hides the time-type row and save
     * button, shows the apply title in the fzltzh font, and routes the back container to onClick.
     * The font must already be loaded when this runs.
     */
    private void inittToolBar() {
        ll_time_type = $(R.id.ll_time_type);
        tv_save = $(R.id.tv_save);
        tv_toolbar_title = $(R.id.tv_toolbar_title);
        iv_toolbar_image = $(R.id.iv_toolbar_image);
        ll_toolbar = $(R.id.ll_toolbar);

        ll_time_type.setVisibility(View.GONE);
        tv_save.setVisibility(View.GONE);
        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_toolbar_title.setText(R.string.apply_for);
        tv_toolbar_title.setTypeface(fzltzh);

        iv_toolbar_image.setImageResource(R.drawable.z_back);
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);//改变颜色方法
        ll_toolbar.draw(canvas);

        $(R.id.ll_back).setOnClickListener(this);
    }

    /**
     * Marks the apply tab as the current one: its icon uses the checked image and its label the
     * blue colour, while the clock-in and count tabs get unchecked images and grey labels. Only
     * those two tabs get click listeners, so tapping the apply tab does nothing.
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
}

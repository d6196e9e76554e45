/*
 * Collects time entries (start date-time, end date-time and hours) for a change request and
 * appends them to a list passed in through the fragment arguments, which a recycler view shows.
 * The arguments carry the request type, the total hours string read from the key "day", and the
 * existing entries. The type picks the toolbar title. For the APPLY_FOR_JB_2 type, it also shows
 * the remaining-hours row and caps new entries at that remainder. Each of the two time fields is
 * filled by a date dialog followed by a time dialog, and save() validates the three inputs before
 * appending. The back-press listener is registered while the fragment is resumed or visible and
 * cleared when it is hidden or destroyed.
 */
package com.meldalix.app.fragment.decision;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meldalix.R;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.ApplyTimeItemAdapter;
import com.meldalix.app.recyclerview.adapter.TimeLineAdapter;
import com.meldalix.emnu.CommonEmnu;
import com.meldalix.model.WorkPlanChangeTime;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 变更时间明细添加界面
 *
 */
public class WpAddTimeFragment extends XFragment implements View.OnClickListener {
    /**
     * Loaded in initData before initRecyclerView runs, because the adapter receives fzltx. fzltzh
     * is only applied to the toolbar title.
     */
    private Typeface fzltx = null;
    private Typeface fzltzh = null;
    /**
     * Request type code from the arguments. save() has a parameter of the same name, so that
     * method reads this field as this.type.
     */
    private String type;
    /**
     * Total hours as a decimal string. subtract() and save() both parse it with BigDecimal, and
     * the text watcher parses it with Double.
     */
    private String overTime;
    private LinearLayout ll_qj_type;
    private LinearLayout ll_qj_start_time;
    private LinearLayout ll_qj_end_time;
    private TextView tv_qj_start_time;
    private TextView tv_qj_end_time;
    private EditText et_qj_hour;
    private TextView tv_qj_type;
    private TextView tv_detail;
    private TextView tv_add;
    private TimeLineRecyclerView mRecyclerView;
    /**
     * The same list reference is given to the adapter. save() appends to it and clear() removes
     * from it, so each change needs notifyDataSetChanged() to show.
     */
    private ArrayList<WorkPlanChangeTime> timeList;
    private ApplyTimeItemAdapter applyTimeItemAdapter;
    private TextView tv_list_desc;
    // ToolBar
    private LinearLayout ll_time_type;
    private ImageView iv_toolbar_image;
    private TextView tv_save;
    private LinearLayout ll_toolbar;
    private TextView tv_toolbar_title;
    private ImageView iv_down;

    public WpAddTimeFragment() {
        super(R.layout.fragment_wp_add_time);
    }

    @Override
    public void initViews() {
        ll_qj_type = $(R.id.ll_qj_type);
        ll_qj_start_time = $(R.id.ll_qj_start_time);
        ll_qj_end_time = $(R.id.ll_qj_end_time);
        tv_qj_start_time = $(R.id.tv_qj_start_time);
        tv_qj_end_time = $(R.id.tv_qj_end_time);
        et_qj_hour = $(R.id.et_qj_hour);
        tv_qj_type = $(R.id.tv_qj_type);
        mRecyclerView = $(R.id.rv_list);
        tv_detail = $(R.id.tv_detail);
        tv_add = $(R.id.tv_add);
        tv_list_desc = $(R.id.tv_list_desc);
    }

    @Override
    public void initData() {
        // The fonts are created before the arguments are read, so the adapter built in
        // initRecyclerView gets a non-null typeface.
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            overTime = bundle.getString("day");
            timeList = (ArrayList<WorkPlanChangeTime>) bundle.getSerializable("lodList");
            // The recycler view and the remaining-hours text are only set up when arguments exist.
            initRecyclerView();
            subtract();
        }
        if (CommonEmnu.APPLY_FOR_JB_2.code.equals(type)) {
            ll_qj_type.setVisibility(View.VISIBLE);
        } else {
            ll_qj_type.setVisibility(View.GONE);
        }
        tv_qj_start_time.setTypeface(fzltx);
        tv_qj_end_time.setTypeface(fzltx);
        et_qj_hour.setTypeface(fzltx);
        tv_detail.setTypeface(fzltx);
        tv_add.setTypeface(fzltx);
        tv_list_desc.setTypeface(fzltx);
    }

    @Override
    public void bindViews() {
        inittToolBar();
        // Shows the raw total first. subtract(), called earlier from initData, already wrote the
        // remainder to this same view, so after this line the total is displayed until subtract()
        // runs again.
        tv_qj_type.setText(overTime);
        mA.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//输入框弹出时候被输入框占据的屏幕会跟随输入法
        ll_qj_start_time.setOnClickListener(this);
        ll_qj_end_time.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        et_qj_hour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This live check only warns and never blocks input. It compares against the full
                // total, not the remainder; for example, with overTime "8", typing "9" shows the
                // toast. Text that is not a number, such as ".", returns without a message.
                if (CommonEmnu.APPLY_FOR_JB_2.code.equals(type)) {
                    String workHours = et_qj_hour.getText().toString();
                    double a = 0;
                    double b = 0;
                    if (!BlankUtil.isBlank(workHours)) {
                        try {
                            a = Double.parseDouble(workHours);
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }
                    if (!BlankUtil.isBlank(overTime)) {
                        b = Double.parseDouble(overTime);
                    }
                    if (a > b) {
                        mA.showToast("可调休时长只有" + overTime + "小时");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRecyclerView() {
        // A click on an item opens the delete confirmation for that position.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        applyTimeItemAdapter = new ApplyTimeItemAdapter(mA, timeList, fzltx, true);
        applyTimeItemAdapter.setOnItemClickLitener(new TimeLineAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                clear(position);
            }
        });
        mRecyclerView.setAdapter(applyTimeItemAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No listener is set on ll_qj_type in this code, so this case only runs if one is
            // attached elsewhere.
            case R.id.ll_qj_type:
                mA.showToast("功能暂未开放.");
                break;
            case R.id.ll_qj_start_time:
                // The date dialog opens first. Its callback replaces the text with "yyyy-MM-dd"
                // and then shows the time dialog, which appends " HH:mm:00". The result is the
                // 19-character form that save() requires.
                Calendar calendar = Calendar.getInstance();
                final TimePickerDialog timePickerDialog = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The time is appended only while the text holds a bare date. If the time
                        // dialog is cancelled, the text stays at 10 characters and save() rejects
                        // it with the format message.
                        if (!tv_qj_start_time.getText().toString().contains(":")) {
                            String hStr;
                            String s;
                            if (hourOfDay < 10) {
                                hStr = "0" + hourOfDay;
                            } else {
                                hStr = "" + hourOfDay;
                            }
                            if (minute < 10) {
                                s = "0" + minute;
                            } else {
                                s = "" + minute;
                            }
                            tv_qj_start_time.append(" " + hStr + ":" + s + ":00");
                        }
                    }
                }, calendar.get(calendar.HOUR_OF_DAY), calendar.get(calendar.MINUTE), true);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        L.v(tv_qj_start_time.getText());
                        String mStr;
                        String s;
                        // monthOfYear is zero-based, so values 0 to 8 become "01" to "09". For
                        // example, 8 becomes "09", and 9 becomes "10".
                        if (monthOfYear < 9) {
                            mStr = "0" + (monthOfYear + 1);
                        } else {
                            mStr = "" + (monthOfYear + 1);
                        }
                        if (dayOfMonth < 10) {
                            s = "0" + dayOfMonth;
                        } else {
                            s = "" + dayOfMonth;
                        }
                        tv_qj_start_time.setText(year + "-" + mStr + "-" + s);
                        timePickerDialog.show();
                    }
                }, calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.ll_qj_end_time:
                // 请假结束时间
                Calendar calendar2 = Calendar.getInstance();
                // Mirrors the start-time flow for the end field, using its own calendar and dialog
                // pair.
                final TimePickerDialog timePickerDialog2 = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (!tv_qj_end_time.getText().toString().contains(":")) {
                            String hStr;
                            String s;
                            if (hourOfDay < 10) {
                                hStr = "0" + hourOfDay;
                            } else {
                                hStr = "" + hourOfDay;
                            }
                            if (minute < 10) {
                                s = "0" + minute;
                            } else {
                                s = "" + minute;
                            }
                            tv_qj_end_time.append(" " + hStr + ":" + s + ":00");
                        }
                    }
                }, calendar2.get(calendar2.HOUR_OF_DAY), calendar2.get(calendar2.MINUTE), true);
                final DatePickerDialog datePickerDialog2 = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        L.v(tv_qj_end_time.getText());
                        String mStr;
                        String s;
                        if (monthOfYear < 9) {
                            mStr = "0" + (monthOfYear + 1);
                        } else {
                            mStr = "" + (monthOfYear + 1);
                        }
                        if (dayOfMonth < 10) {
                            s = "0" + dayOfMonth;
                        } else {
                            s = "" + dayOfMonth;
                        }
                        tv_qj_end_time.setText(year + "-" + mStr + "-" + s);
                        timePickerDialog2.show();
                    }
                }, calendar2.get(calendar2.YEAR), calendar2.get(calendar2.MONTH), calendar2.get(calendar2.DAY_OF_MONTH));
                datePickerDialog2.show();
                break;
            case R.id.tv_detail:
                // Mode 1 appends the entry and then closes the fragment.
                save(1);
                break;
            case R.id.tv_add:
                // Mode 0 appends the entry, clears the inputs and stays open so another entry can
                // be added.
                save(0);
                break;
            case R.id.ll_back:
                // The listener for ll_back is attached in inittToolBar. This path goes through
                // onBackPressedListener below.
                mA.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * With all three inputs filled, it tries save(1), which only closes the fragment if validation
     * passes; otherwise a toast is shown and the fragment stays. With all three empty, it closes
     * at once. With a mix of filled and empty inputs, it asks before discarding.
     */
    private BaseActivity.OnBackPressedListener onBackPressedListener = new BaseActivity.OnBackPressedListener() {
        @Override
        public void onBackPressed() {
            if (!BlankUtil.isBlank(tv_qj_start_time.getText().toString()) && !BlankUtil.isBlank(tv_qj_end_time.getText().toString())
                    && !BlankUtil.isBlank(et_qj_hour.getText().toString())) {
                save(1);
            } else if (BlankUtil.isBlank(tv_qj_start_time.getText().toString()) && BlankUtil.isBlank(tv_qj_end_time.getText().toString())
                    && BlankUtil.isBlank(et_qj_hour.getText().toString())) {
                mA.finishFragment();
            } else {
                showAlertDialog();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mA != null) {
            // mA is checked here, but onDestroy and onHiddenChanged call it without a check.
            mA.setOnBackPressedListener(onBackPressedListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mA.setOnBackPressedListener(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // The list may have changed while the fragment was hidden, so the remainder is
            // recomputed before the listener is restored.
            subtract();
            mA.setOnBackPressedListener(onBackPressedListener);
        } else {
            mA.setOnBackPressedListener(null);
        }
        super.onHiddenChanged(hidden);
    }

    private void inittToolBar() {
        ll_time_type = $(R.id.ll_time_type);
        tv_save = $(R.id.tv_save);
        tv_toolbar_title = $(R.id.tv_toolbar_title);
        iv_toolbar_image = $(R.id.iv_toolbar_image);
        ll_toolbar = $(R.id.ll_toolbar);
        ll_time_type.setVisibility(View.GONE);
        tv_save.setVisibility(View.GONE);
        tv_toolbar_title.setVisibility(View.VISIBLE);
        // type must be non-null here, because a switch on a null String throws
        // NullPointerException. Codes other than "1", "2", "3" and "5" leave the layout's title
        // text unchanged.
        switch (type) {
            case "1":
                tv_toolbar_title.setText(R.string.over_time_change);
                break;
            case "2":
                tv_toolbar_title.setText(R.string.tx_change);
                break;
            case "3":
                tv_toolbar_title.setText(R.string.qj_change);
                break;
            case "5":
                tv_toolbar_title.setText(R.string.wq_change);
                break;
        }
        tv_toolbar_title.setTypeface(fzltzh);
        iv_toolbar_image.setImageResource(R.drawable.z_back);
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        ll_toolbar.draw(canvas);
        $(R.id.ll_back).setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void save(int type) {
        String startTime = tv_qj_start_time.getText().toString();
        String endTime = tv_qj_end_time.getText().toString();
        String workHours = et_qj_hour.getText().toString();
        // The checks run in order and show only the first failure. The length of 19 matches the
        // "yyyy-MM-dd HH:mm:ss" text the pickers produce.
        if (BlankUtil.isBlank(startTime)) {
            mA.showToast(R.string.please_choose_begin_time);
        } else if (startTime.length() != 19) {
            mA.showToast(R.string.begin_time_formate);
        } else if (BlankUtil.isBlank(endTime)) {
            mA.showToast(R.string.please_choose_end_time);
        } else if (endTime.length() != 19) {
            mA.showToast(R.string.end_time_formate);
        } else if (BlankUtil.isBlank(workHours) || ".".equals(workHours)) {
            mA.showToast(R.string.please_set_hours);
        } else {
            // For this request type the entered hours may not exceed overTime less the hours of
            // the listed entries, the remainder shown by subtract().
            if (CommonEmnu.APPLY_FOR_JB_2.code.equals(this.type)) {
                double a = 0;
                double b = 0;
                if (!BlankUtil.isBlank(workHours)) {
                    a = Double.parseDouble(workHours);
                }
                if (!BlankUtil.isBlank(overTime)) {
                    // Example: overTime "8" with listed entries of 3 and 2.5 hours leaves 2.5, so
                    // entering 3 is refused and 2.5 is accepted.
                    BigDecimal left = new BigDecimal(overTime);
                    for (WorkPlanChangeTime w : timeList) {
                        left = left.subtract(w.getWorkHour());
                    }
                    b = left.doubleValue();
                }
                if (a > b) {
                    mA.showToast("可调休时长只有" + overTime + "小时");
                    return;
                }
            }
            // Plain string comparison orders these values by time because both are fixed-width and
            // zero-padded. An equal start and end is also refused.
            if (endTime.compareTo(startTime) <= 0) {
                mA.showToast(R.string.end_time_big_to_begin);
            } else if (!endTime.substring(0, 10).equals(startTime.substring(0, 10))) {
                mA.showToast("开始时间结束时间不能跨天.");
            } else {
                WorkPlanChangeTime wp = new WorkPlanChangeTime();
                wp.setStartTime(startTime);
                wp.setEndTime(endTime);
                // The hours are stored as a BigDecimal built from the text, so subtract() sums
                // them without floating-point drift.
                wp.setWorkHour(new BigDecimal(workHours));
                if (checkTimeList(wp)) {
                    timeList.add(wp);
                    // The method parameter, not the field, selects what happens after a successful
                    // append.
                    if (type == 0) {
                        tv_qj_start_time.setText("");
                        tv_qj_end_time.setText("");
                        et_qj_hour.setText("");
                        if (CommonEmnu.APPLY_FOR_JB_2.code.equals(this.type)) {
                            // The remaining-hours row is only visible for this type, so only this
                            // type refreshes it.
                            subtract();
                        }
                        applyTimeItemAdapter.notifyDataSetChanged();
                    } else if (1 == type) {
                        mA.finishFragment();
                    }
                } else {
                    mA.showToast("时间范围有交叉.");
                }
            }
        }
    }

    /**
     * Shows overTime minus the sum of all listed hours. If the list or the total is blank, it
     * shows the total unchanged. For example, "8" minus 3 and 2.5 gives "2.5"; the BigDecimal
     * string keeps the widest input scale.
     */
    private void subtract() {
        if (BlankUtil.isBlank(overTime) || BlankUtil.isBlank(timeList)) {
            tv_qj_type.setText(overTime);
        } else {
            BigDecimal ot = new BigDecimal(overTime);
            BigDecimal h = null;
            for (WorkPlanChangeTime w : timeList) {
                if (h == null) {
                    h = w.getWorkHour();
                } else {
                    h = h.add(w.getWorkHour());
                }
            }
            tv_qj_type.setText(ot.subtract(h).toString());
        }
    }

    /**
     * Returns false if the new range meets any listed range. Both bounds are inclusive, so ranges
     * that only touch also count as overlapping. For example, with an existing entry from 09:00 to
     * 10:00, a new entry from 10:00 to 11:00 gives 11:00 ≥ 09:00 and 10:00 ≤ 10:00, and is
     * refused.
     */
    private boolean checkTimeList(WorkPlanChangeTime wp) {
        boolean result = true;
        if (!BlankUtil.isBlank(timeList)) {
            for (WorkPlanChangeTime w : timeList) {
                if (wp.getEndTime().compareTo(w.getStartTime()) >= 0
                        && wp.getStartTime().compareTo(w.getEndTime()) <= 0) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    private void showAlertDialog() {
        // The negative button discards the input and closes the fragment. The positive button has
        // no listener, so it only dismisses the dialog and keeps the input.
        AlertDialog.Builder builder = new AlertDialog.Builder(mA);
        builder.setTitle("友好提示");
        builder.setMessage("数据未保存，是否忽略？");
        builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mA.finishFragment();
            }
        });
        builder.setPositiveButton("继续填写", null);
        builder.show();
    }

    /**
     * 删除该条明细
     *
     * @param position
     */
    private void clear(final int position) {
        // position is captured when the item is clicked. On confirm, that entry is removed, the
        // remainder is recomputed for APPLY_FOR_JB_2, and the list is redrawn. Cancelling changes
        // nothing.
        android.app.AlertDialog.Builder builer = new android.app.AlertDialog.Builder(mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
        builer.setTitle("提示");
        builer.setMessage("是否删除此记录？");
        builer.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timeList.remove(position);
                if (CommonEmnu.APPLY_FOR_JB_2.code.equals(type)) {
                    subtract();
                }
                applyTimeItemAdapter.notifyDataSetChanged();
            }
        });
        builer.setNegativeButton("取消", null);
        android.app.AlertDialog dialog = builer.create();
        dialog.show();
    }
}

/*
 * Lists the content lines of one inspection task, showing for each its title, reference standard,
 * unit and an editable recorded value. Each edit is reported through an optional
 * TextChangedListener together with the row position. The last tapped input is tracked so that,
 * after rows are rebuilt, focus returns to that row. An exception button per row opens
 * MyRepairsFragment with the order id and row position.
 */
package com.meldalix.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.fragment.MyRepairsFragment;
import com.meldalix.model.EqContent;
import com.gavin.xiong.app.activity.FragmentHomeActivity;

import java.util.List;

/**
 * 巡检具体内容任务
 */

public class InspectionContentAdapter extends BaseAdapter {
    /**
     * Held by reference; getItem and getView index it directly, while getCount treats null as
     * empty.
     */
    private List<EqContent> list;
    private Context context;
    /**
     * Optional, and receives every text change with its row position.
     */
    private TextChangedListener textChangedListener;//EditText 文本框监听

    /**
     * Position of the row whose input was last touched; -1 means no row has been touched yet.
     */
    private int et_data_index=-1;//防止重用导致输入框乱跳

    /**
     * Callback for a row's input text, sent after each change.
     */
    public interface TextChangedListener {
        void afterTextChanged(int position, String str);
    }
    public InspectionContentAdapter(Context context, List<EqContent> list) {
        this.context = context;
        this.list = list;
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }


    @Override
    public int getCount() {
        return list == null? 0 : list.size();
    }

    /**
     * 巡检内容
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EqContent t = list.get(position);
        // A new row view is inflated on every call and convertView is ignored, so watchers and
        // touch listeners from earlier bindings are never stacked on one EditText.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.item_inspection_content, null);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        TextView tv_standard = rootView.findViewById(R.id.tv_standard);
        TextView tv_unit = rootView.findViewById(R.id.tv_unit);
        TextView tv_data = rootView.findViewById(R.id.tv_data);
        EditText et_data = (EditText)rootView.findViewById(R.id.et_data);
        Button button =  rootView.findViewById(R.id.button);
        // Titles are numbered from 1, for example position 0 gives "1.  " followed by the content.
        tv_title.setText(position+1+".  "+t.getContent());
        tv_standard.setText("参考：" + t.getStandard());
        tv_standard.setTextColor(ContextCompat.getColor(context,R.color.red));
        // The stored value is set before the watcher is added below, so filling the field does not
        // report a change.
        et_data.setText(t.getTranscribingData());
        tv_unit.setText(t.getTranscribingUnit());
        // For items that are not transcribed, the data label is disabled and the unit hidden,
        // keeping its space in the layout.
        if ("N".equalsIgnoreCase(t.getIsTranscribing())) {
            tv_data.setEnabled(false);
            tv_unit.setVisibility(View.INVISIBLE);
        }
        //监听EditText
        et_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole current text, not the changed part.
                if (textChangedListener != null) {
                    textChangedListener.afterTextChanged(position, s.toString());
                }
            }
        });

        et_data.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tapped position is recorded when the finger lifts.
                    et_data_index=position;
                }
                // Returning false lets the EditText still handle the touch, so it gets focus and
                // the cursor as usual.
                return false;
            }
        });

        // Focus is cleared on every rebuilt row and requested only on the last tapped one, so
        // scrolling or refreshing does not move the cursor into another row.
        et_data.clearFocus();
        if (et_data_index==position){
            et_data.requestFocus();
        }

        //异常
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a FragmentHomeActivity for this cast. The bundle carries the
                // order id and this row's index under the keys "orderId" and "exceptionPosition".
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", t.getOrderId());
                bundle.putInt("exceptionPosition", position);
                ((FragmentHomeActivity) context).nextFragment(new MyRepairsFragment(), bundle);
            }
        });

        return rootView;
    }
}

/*
 * Shows inspection content lines in a RecyclerView and writes each edit back into the matching
 * EqContent. Each ViewHolder owns one TextWatcher whose position is updated on every bind, so
 * typed text always lands in the item currently shown. Whether a value can be entered depends on
 * the item's transcription flag, the object type and the device status. The exception button opens
 * MyRepairsFragment with the order id, row position and device code.
 */
package com.meldalix.app.adapter;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.fragment.MyRepairsFragment;
import com.meldalix.emnu.EquipmentStatus;
import com.meldalix.model.EqContent;
import com.gavin.xiong.app.activity.FragmentHomeActivity;

import java.util.List;

/**
 * Unlike InspectionContentAdapter, it reports no callback: edits go straight into the list items,
 * so the caller reads results from the list it passed in.
 */
public class InspectionContentAdapter2 extends RecyclerView.Adapter<InspectionContentAdapter2.ViewHolder> {
    private List<EqContent> mDataset;

    /**
     * Caches the row views and the row's own watcher, which lives as long as the holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EditText mEditText;
        public TextView tv_title;
        public TextView tv_standard;

        public TextView tv_unit;

        public TextView tv_data;
        public Button button;
        public MyCustomEditTextListener myCustomEditTextListener;

        public ViewHolder(View v, MyCustomEditTextListener myCustomEditTextListener) {
            super(v);
            mEditText = (EditText) v.findViewById(R.id.et_data);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_standard = (TextView) v.findViewById(R.id.tv_standard);
            tv_unit = (TextView) v.findViewById(R.id.tv_unit);
            tv_data = (TextView) v.findViewById(R.id.tv_data);
            button = (Button) v.findViewById(R.id.button);
            this.myCustomEditTextListener = myCustomEditTextListener;
            // The watcher is added only once, when the holder is created, so recycling never adds
            // more watchers to the same field.
            mEditText.addTextChangedListener(myCustomEditTextListener);
        }
    }

    private String status;//设备状态
    private String eqCode;//设备编码
    private int objectType;//1设备巡检  2一卡通巡检

    // 提供一个适合您数据集的构造函数
    public InspectionContentAdapter2(List<EqContent> myDataset,String status,String eqCode,int objectType) {
        // The list is kept as given, and edits are written into its elements.
        mDataset = myDataset;
        this.status=status;
        this.eqCode=eqCode;
        this.objectType=objectType;
    }

    // 创建新视图（由布局管理器调用）
    @Override
    public InspectionContentAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建一个新视图
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inspection_content, parent, false);

        // Each holder gets its own watcher instance, so positions are never shared between rows.
        ViewHolder vh = new ViewHolder(v, new MyCustomEditTextListener());
        return vh;
    }

    // 用数据集中的元素替换view的内容（被布局管理器调用）
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final EqContent t = mDataset.get(position);
        // This must run before any setText on mEditText below, because setText fires the watcher.
        // With a stale position, this row's text would be written into the previous item.
        holder.myCustomEditTextListener.updatePosition(position);//更新EditText的position
        holder.tv_title.setText(position+1+".  "+t.getContent());
        // A null standard is shown as an empty reference rather than the word null.
        holder.tv_standard.setText("参考：" + (t.getStandard()==null?"":t.getStandard()));
        holder.tv_standard.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red));
        holder.tv_unit.setText(t.getTranscribingUnit());
        // Both branches set enabled state and visibility, because a recycled holder may carry the
        // other state from an earlier item.
        if ("N".equalsIgnoreCase(t.getIsTranscribing())) {
            holder.tv_data.setEnabled(false);
            holder.mEditText.setEnabled(false);
            holder.tv_unit.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_data.setEnabled(true);
            holder.mEditText.setEnabled(true);
            holder.tv_unit.setVisibility(View.VISIBLE);
        }
        // One-card inspections (type 2) always show the stored value. Device inspections show it
        // while the device is INUSE or its status is unknown.
        if (objectType==2){
            holder.mEditText.setText(t.getTranscribingData());
        }else if (status!=null){
            // For a device inspection whose status is anything other than INUSE, the field is
            // emptied and locked. Because the watcher is active, setText("") also sets that item's
            // transcribed data to "".
            if (status.equals(EquipmentStatus.INUSE.code)){
                holder.mEditText.setText(t.getTranscribingData());
            }else{
                holder.mEditText.setText("");
                holder.tv_data.setEnabled(false);
                holder.mEditText.setEnabled(false);
            }
        }else {
            holder.mEditText.setText(t.getTranscribingData());
        }

        //异常
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the bundle holds the index at
                // that bind. The eqCode key is added on top of the keys used by
                // InspectionContentAdapter.
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", t.getOrderId());
                bundle.putInt("exceptionPosition", position);
                bundle.putString("eqCode", eqCode);
                ((FragmentHomeActivity) holder.itemView.getContext()).nextFragment(new MyRepairsFragment(), bundle);
            }
        });
    }

    // 返回数据集的长度（由布局管理器调用）
    @Override
    public int getItemCount() {
        // Counts only the list passed to the constructor.
        return mDataset.size();
    }

    /**
     * 输入框值改变监听
     */
    private class MyCustomEditTextListener implements TextWatcher {
        /**
         * Index into mDataset, set by onBindViewHolder before any text is filled in.
         */
        private int position;
        public void updatePosition(int position){
            this.position = position;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // EditText变化时更新当前位置EqContent的转录值
            mDataset.get(position).setTranscribingData(charSequence.toString());
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}

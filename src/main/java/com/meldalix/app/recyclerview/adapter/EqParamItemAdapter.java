/*
 * Shows equipment parameters as rows of name, value and unit, one per EquipmentSpParam, with no
 * click handling. onCreateViewHolder inflates each row, finds its three texts once and gives them
 * the fzltx font. onBindViewHolder then copies the item's three values into them by position.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.equipment.EquipmentSpParam;

import java.util.List;

public class EqParamItemAdapter extends RecyclerView.Adapter<EqParamItemAdapter.EqParamItemViewHolder> {

    /**
     * The adapter holds the caller's list by reference, so edits appear only after the caller
     * notifies the adapter.
     */
    private List<EquipmentSpParam> dataList;
    private LayoutInflater mInflater;
    private Context mContext;
    private Typeface fzltx = null;
    private boolean isShow;

    public EqParamItemAdapter() {
        super();
    }

    /**
     *
     * @param c
     * @param list
     * @param fzltx  字体
     * @param isShow 外层是否显示
     */
    public EqParamItemAdapter(Context c, List<EquipmentSpParam> list, Typeface fzltx, boolean isShow) {
        mInflater = LayoutInflater.from(c);
        mContext = c;
        this.dataList = list;
        this.fzltx = fzltx;
        this.isShow = isShow;
    }

    @Override
    public EqParamItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        // attachToRoot is false so RecyclerView adds the row itself. Fonts set here persist while
        // the holder is recycled.
        view = mInflater.inflate(R.layout.adapter_eq_param, viewGroup, false);
        EqParamItemViewHolder viewHolder = new EqParamItemViewHolder(view);
        viewHolder.tv_param_name = (TextView)view.findViewById(R.id.tv_param_name);
        viewHolder.tv_param_value = (TextView)view.findViewById(R.id.tv_param_value);
        viewHolder.tv_param_unit= (TextView)view.findViewById(R.id.tv_param_unit);
        viewHolder.tv_param_name.setTypeface(fzltx);
        viewHolder.tv_param_value.setTypeface(fzltx);
        viewHolder.tv_param_unit.setTypeface(fzltx);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final EqParamItemViewHolder holder, final int position) {

        final EquipmentSpParam w = dataList.get(position);

        // Each bind overwrites all three texts, so a recycled row keeps nothing from the item it
        // showed before.
        holder.tv_param_name.setText(w.getParamName());
        holder.tv_param_value.setText(w.getParamValue());
        holder.tv_param_unit.setText(w.getParamUnit());
    }

    @Override
    public int getItemCount() {
        // The count follows the held list directly, so an empty list shows no rows.
        return dataList.size();
    }


    public class EqParamItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_param_name;
        TextView tv_param_value;
        TextView tv_param_unit;
        public EqParamItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}

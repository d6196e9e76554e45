/*
 * Lists map search results (PoiInfo) by name and address and shows a marker image on the one
 * selected entry. Selection lives in a Boolean list parallel to poiList, all false at start, so
 * nothing is marked until a click. A click clears every flag, sets the clicked one, refreshes all
 * rows and then tells the listener.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.meldalix.R;
import com.meldalix.app.recyclerview.viewholder.MapLocationViewHolder;
import com.meldalix.utils.BlankUtil;

import java.util.ArrayList;
import java.util.List;

public class MapLocationAdapter extends RecyclerView.Adapter<MapLocationViewHolder> {
       private List<PoiInfo> poiList;
       /**
        * One flag per result, sized from poiList when the adapter is built; onBindViewHolder reads
        * isClicks.get(position), so poiList must keep that length while this adapter shows it.
        */
       private List<Boolean> isClicks;
       private Context mContext;
    private LayoutInflater mInflater;
    /**
     * fzltx is applied to the name and fzltzh to the address, once per holder in
     * onCreateViewHolder.
     */
    private Typeface fzltx = null;
    private Typeface fzltzh = null;

    public MapLocationAdapter() {
    }

    public MapLocationAdapter(Context context, List<PoiInfo> poiList, Typeface fzltx, Typeface fzltzh) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.poiList = poiList;
        this.fzltx=fzltx;
        this.fzltzh =fzltzh;
        isClicks = new ArrayList<Boolean>();
        for (int i = 0; i < poiList.size(); i++){
            isClicks.add( false);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MapLocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.map_locationpois_item, parent, false);
        final MapLocationViewHolder viewHolder = new MapLocationViewHolder(view);
        viewHolder.setLocationpois_name((TextView) view.findViewById(R.id.locationpois_name));
        viewHolder.setLocationpois_address((TextView)view.findViewById(R.id.locationpois_address));
        viewHolder.setIv_locationpois_image((ImageView)view.findViewById(R.id.iv_locationpois_image));
        viewHolder.getLocationpois_name().setTypeface(fzltx);
        viewHolder.getLocationpois_address().setTypeface(fzltzh);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MapLocationViewHolder holder, final int position) {
        PoiInfo poiInfo = poiList.get(position);
        // Null results are skipped, and their row keeps its earlier content.
        if(!BlankUtil.isBlank(poiInfo)) {
            // The marker shows only on the selected row and is hidden elsewhere, so recycled rows
            // don't keep an old marker.
            if (isClicks.get(position)) {
                holder.getIv_locationpois_image().setVisibility(View.VISIBLE);
            }else{
                holder.getIv_locationpois_image().setVisibility(View.GONE);
            }
            holder.getLocationpois_name().setText(poiInfo.name);
            holder.getLocationpois_address().setText(poiInfo.address);
            // The listener must be set before binding, since the click handler is attached only
            // when it is non-null at that time.
            if (mOnItemClickLitener != null) {
                //为ViewHolder上的View设置点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeps a single selection: all flags go false, then the clicked position
                        // is set, and notifyDataSetChanged redraws every marker before the
                        // listener is called.
                        for (int i = 0; i < isClicks.size(); i++) {
                            isClicks.set(i, false);
                        }
                        isClicks.set(position,true);
                        notifyDataSetChanged();
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return poiList.size();
    }

}

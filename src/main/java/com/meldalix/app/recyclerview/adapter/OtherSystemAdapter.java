/*
 * Shows OtherSystem entries as selectable cells, each with a StrokeTextView name and an image.
 * isClicks is a Boolean list parallel to oslist that decides each row's look: false shows
 * choose_app_check with a white stroke, true shows choose_app and calls init. The constructor
 * marks only the first entry true; check and restCheck rewrite the list without notifying the
 * adapter, so the caller has to refresh rows to see the change. Raw touch actions are forwarded
 * through OnItemTouchLitener.
 */
package com.meldalix.app.recyclerview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.model.OtherSystem;
import com.meldalix.utils.BlankUtil;
import com.meldalix.view.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

public class OtherSystemAdapter extends RecyclerView.Adapter<OtherSystemAdapter.OtherSystemViewHolder> {
    
	private List<OtherSystem> oslist;
	/**
	 * Read by adapter position in onBindViewHolder, so it needs at least as many entries as
	 * oslist.
	 */
	private List<Boolean> isClicks;
    private OnItemTouchLitener monItemTouchLitener;
    private LayoutInflater mInflater;
	private Context mContext;

	private Typeface fzltx = null;

	private static final long LONG_PRESS_TIME = 500;
	
	public OtherSystemAdapter(){
	}
    
	public OtherSystemAdapter(Context context, List<OtherSystem> oslist, Typeface fzltx) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.oslist = oslist;
		this.fzltx = fzltx;
		
		// For three systems this gives [true, false, false].
		isClicks = new ArrayList<Boolean>();
		for (int i = 0; i < oslist.size(); i++) {
			if(i == 0)
			{
				isClicks.add(true);
				continue;
			}
			isClicks.add(false);
		}
	}

    public void setOnItemTouchLitener(OnItemTouchLitener monItemTouchLitener) {
        this.monItemTouchLitener = monItemTouchLitener;
    }
	@Override
	public OtherSystemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.adapter_other_system, viewGroup, false);
		final OtherSystemViewHolder viewHolder = new OtherSystemViewHolder(view);
		viewHolder.tv_name = (StrokeTextView) view.findViewById(R.id.tv_name);
		viewHolder.tv_name.setTypeface(fzltx);
		viewHolder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(final OtherSystemViewHolder holder, final int position) {
		if(oslist.get(position)!=null){
			holder.tv_name.setText(oslist.get(position).getName());

			 if (monItemTouchLitener != null) {
		            // Only ACTION_DOWN and ACTION_UP are forwarded, together with the name view
		            // rather than the row; returning false leaves the event unconsumed, so the
		            // view's own touch handling still runs.
		            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
		                @Override
		                public boolean onTouch(View v, MotionEvent event) {
		                    switch (event.getAction()) {  
		                        case MotionEvent.ACTION_DOWN:
		                        	monItemTouchLitener.onItemTouch(holder.tv_name, position, MotionEvent.ACTION_DOWN);
                                    break;  
                                case MotionEvent.ACTION_UP: 
                                	monItemTouchLitener.onItemTouch(holder.tv_name, position, MotionEvent.ACTION_UP);
                                	break;
								default:
									break;  
                            } 
		                    return false;
		                }
		            });
		        }

			/*图片选中不选中*/
			if(!BlankUtil.isBlank(isClicks)){
				if(!isClicks.get(position))
				{
					holder.iv_img.setImageResource(R.drawable.choose_app_check);
					// The weighted layout is applied in both branches, so the name keeps the same
					// width in either state.
					setImageSize(holder.tv_name);
					holder.tv_name.addStroke(2, Color.parseColor("#ffffff"));
				}
				else
				{
					holder.iv_img.setImageResource(R.drawable.choose_app);
					setImageSize(holder.tv_name);
					 holder.tv_name.init();
				}
			}			
		}
	    
	}

	/**
	 * A width of 0 with weight 5.53 lets the parent LinearLayout size the name from its leftover
	 * space; these params assume the parent is a LinearLayout.
	 */
	private void setImageSize(TextView tv_name){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.MATCH_PARENT, 5.53f);
		tv_name.setLayoutParams(params);
	}

	
	@Override
	public int getItemCount() {
		return oslist.size();
	}

	public class OtherSystemViewHolder extends RecyclerView.ViewHolder{
        StrokeTextView tv_name;
		ImageView iv_img;
        
    	public OtherSystemViewHolder(View itemView) {
			super(itemView);
		}
    }
	
	/**
	 * Clears isClicks and adds one true for each entry of timeLine, so every row gets the
	 * choose_app look; oslist itself is not replaced.
	 */
	public void restCheck(List<OtherSystem> timeLine)
	{
		isClicks.clear();
		
		if(!BlankUtil.isBlank(timeLine))
		{
			for (int i = 0; i < timeLine.size(); i++) {
					isClicks.add(true);
			}
		}
	}
	
	/**
	 * Sets every entry to true and then, if isCheck is set, marks position false, so at most one
	 * row shows choose_app_check. For check(2, true) on four rows the list becomes [true, true,
	 * false, true].
	 */
	public void check(int position,boolean isCheck)
	{
		if(!BlankUtil.isBlank(isClicks))
		{
			for (int i = 0; i < isClicks.size(); i++)  {
					isClicks.set(i, true);
			}
			
			if(isCheck){
				isClicks.set(position, false);
			}
		}
	}
	
    //define interface
    public static interface OnItemTouchLitener {
        /**
         * code is MotionEvent.ACTION_DOWN or MotionEvent.ACTION_UP, as passed by the touch
         * listener.
         */
        void onItemTouch(View view, int position, int code);
    }

}

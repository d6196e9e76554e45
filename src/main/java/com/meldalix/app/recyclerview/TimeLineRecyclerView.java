/*
 * A RecyclerView that, after each scroll callback, compares the child at index 0 with the one it
 * reported last. When a different view is there, it passes that view and its adapter position to
 * the listener. Small scrolls within the same top item do not repeat the callback.
 */
package com.meldalix.app.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that reports, while scrolling, the first visible item and its adapter position.
 */
public class TimeLineRecyclerView extends RecyclerView {

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }

    private OnItemScrollChangeListener mItemScrollChangeListener;
    /**
     * The last view reported. It is compared by reference, not by adapter position.
     */
    private View mCurrentView;

    public TimeLineRecyclerView(Context context) {
        super(context);
    }

    public TimeLineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.mItemScrollChangeListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Child 0 is the first attached child view, which can be partly scrolled off the top.
        View first = getChildAt(0);
        // A null child, when there are no children, is ignored, and mCurrentView stays as it was.
        if (first != null && first != mCurrentView) {
            mCurrentView = first;
            if (mItemScrollChangeListener != null) {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view with no
                // current adapter position.
                mItemScrollChangeListener.onChange(first, getChildAdapterPosition(first));
            }
        }
    }
}

/*
 * Adds a rubber-band effect to a ListView: when the first or last item is showing, a drag past
 * that end moves the whole list by a third of the drag, and lifting the finger animates it back.
 * onInterceptTouchEvent takes mostly vertical moves away from child views, while onTouchEvent
 * keeps pressY as the drag origin and still hands every event to the ListView.
 */
package com.gavin.xiong.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;

public class OverListView extends ListView {

    /**
     * Written on down by both touch methods and reset to the finger while neither end is reached,
     * so the offset is measured from where the end was hit.
     */
    private float pressY;
    private float pressX;

    public OverListView(Context context) {
        super(context);
        this.context = context;
    }

    public OverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OverListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Used only to look up the scaled touch slop.
     */
    private Context context;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pressY = ev.getRawY();
            pressX = ev.getRawX();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float nowX = ev.getRawX();
            float nowY = ev.getRawY();
            float disX = Math.abs(nowX - pressX);
            float disY = Math.abs(nowY - pressY);
            // Take over mainly vertical drags beyond the touch slop
            if (disY >= ViewConfiguration.get(context).getScaledTouchSlop() && disY > disX) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private float downDis;
    private float upDis;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Over-scroll at the top or bottom by a third of the drag distance
                if (getFirstVisiblePosition() == 0 && ev.getRawY() > pressY) {
                    // A finger 150 px below pressY at the top shifts the list down by 50 px.
                    downDis = (ev.getRawY() - pressY) / 3;
                    setTranslationY(downDis);
                } else if (getLastVisiblePosition() == getCount() - 1 && ev.getRawY() < pressY) {
                    // At the bottom the shift is negative; a finger 90 px above pressY gives -30.
                    upDis = (ev.getRawY() - pressY) / 3;
                    setTranslationY(upDis);
                } else {
                    // Moving the origin with the finger means the stretch begins at zero when an
                    // end is reached mid-drag.
                    pressY = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reads the current translation so the spring-back covers whatever offset is
                // applied, over 500 ms; with no offset it animates 0 to 0.
                float start = getTranslationY();
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", start, 0);
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                break;
        }
        // The ListView's result is returned in every case, so its own scrolling and clicks keep
        // working.
        return super.onTouchEvent(ev);
    }
}

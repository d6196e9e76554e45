/*
 * A ViewPager whose paging can be switched off through setSlideable. When it is off, the pager
 * neither intercepts nor handles touches. On its first touch it asks its parent to stop
 * intercepting. It logs and swallows IllegalArgumentException and ArrayIndexOutOfBoundsException
 * thrown by the superclass intercept.
 */
package com.gavin.xiong.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class VViewPager extends ViewPager {

    private ViewGroup parent;
    private boolean slideable = true;
    private boolean requestInterdeptTouchEvent = true;

    public VViewPager(Context context) {
        super(context);
    }

    public VViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (slideable) return super.onInterceptTouchEvent(ev);
            // Reached only when slideable is false, so this returns false.
            return slideable;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so the touch is not intercepted.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs before the slideable check, so the parent request happens even when paging is off.
        requestTouch();
        if (slideable) return super.onTouchEvent(ev);
        return slideable;
    }

    public boolean isScrollble() {
        return slideable;
    }

    public void setSlideable(boolean enable) {
        slideable = enable;
    }

    private void requestTouch() {
        // The parent is cached after the first successful lookup, so the disallow request is sent
        // once. With no parent, the flag turns false and the lookup is never retried.
        if (requestInterdeptTouchEvent && null == parent) {
            try {
                parent = (ViewGroup) getParent();
                if (null == parent) requestInterdeptTouchEvent = false;
                else parent.requestDisallowInterceptTouchEvent(true);
            } catch (ClassCastException e) {
                // A failed cast leaves parent null and the flag true, so the lookup repeats on the
                // next touch.
                e.printStackTrace();
            }
        }
    }

}

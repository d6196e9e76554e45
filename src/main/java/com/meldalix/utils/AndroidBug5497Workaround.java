/*
 * Registers a global layout listener on the first child of the activity's content frame. On each
 * layout pass it compares the visible window height with the root view's height to set the child's
 * height. The listener holds the instance, so assistActivity returns nothing. If the frame has no
 * child, nothing is registered.
 */
package com.meldalix.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen activity's content above the soft keyboard by resizing it to the visible
 * window height.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Acts only when the height changed. usableHeightPrevious starts at 0, so the first
        // positive height always triggers.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            // More than a quarter of the root hidden counts as a keyboard. With a root of 1920 and
            // 1100 visible, 820 is hidden, which is more than 480, so the child gets 1100. With
            // 1850 visible, only 70 is hidden, so it goes back to MATCH_PARENT.
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                // keyboard shown
                mChildOfContent.getLayoutParams().height = usableHeightNow;
            } else {
                mChildOfContent.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}

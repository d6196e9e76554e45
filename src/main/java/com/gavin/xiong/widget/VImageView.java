/*
 * Gives an image view a press effect: on touch-down it works out which region of the view was hit
 * and either shrinks the image about its centre or tilts it toward the nearest edge, and on
 * release or cancel it animates back. The size and animType captured on ACTION_DOWN are shared
 * state that horizontalOrVertical and the up/cancel branch both read, so a down must come before
 * its up. Framework touch handling, and with it click delivery, runs only once a listener has been
 * set through setOnClickListener. Touch listeners are dropped.
 */
package com.gavin.xiong.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class VImageView extends ImageView {

    private long duration = 85;
    private float animScale = 0.92F;
    private float animAngle = 8;
    /**
     * Initialised once from animAngle's starting value, giving -8. Changing animAngle later does
     * not update it.
     */
    private float animAngleNegative = 0 - animAngle;

    /**
     * Set on each ACTION_DOWN and read again on ACTION_UP or ACTION_CANCEL. Before any press it is
     * 0, which is VCENTER.
     */
    private int animType;
    private View.OnClickListener onClickListener;

    private static final float HALF = 0.5f;
    /**
     * VSCALE and VSCALE_ bound the middle third of each axis, from 1/3 to about 2/3, as fractions
     * of the view's size.
     */
    private static final float VSCALE = 1f / 3f;
    private static final float VSCALE_ = 0.6666666F;

    private static final int VCENTER = 0;
    private static final int VLFET = 1;
    private static final int VRIGHT = 2;
    private static final int VTOP = 3;
    private static final int VBOTTOM = 4;

    private int vWidth;
    private int vHeight;

    public VImageView(Context context) {
        super(context);
    }

    public VImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The size is re-read on every press, so the region test follows layout changes.
                vWidth = getWidth();
                vHeight = getHeight();
                animType = horizontalOrVertical(event.getX(), event.getY());
                switch (animType) {
                    case VCENTER:
                        // Integer division, so an odd width of 101 puts the pivot at 50.
                        ViewHelper.setPivotX(this, vWidth / 2);
                        ViewHelper.setPivotY(this, vHeight / 2);
                        ObjectAnimator.ofFloat(this, "scaleX", animScale).setDuration(duration).start();
                        ObjectAnimator.ofFloat(this, "scaleY", animScale).setDuration(duration).start();
                        break;
                    case VLFET:
                        // A left-edge press pivots on the right edge and turns the view by -8
                        // degrees about Y. The other edges mirror this with their own pivot and
                        // sign.
                        ViewHelper.setPivotX(this, vWidth);
                        ViewHelper.setPivotY(this, vHeight / 2);
                        ObjectAnimator.ofFloat(this, "rotationY", animAngleNegative).setDuration(duration).start();
                        break;
                    case VRIGHT:
                        ViewHelper.setPivotX(this, 0);
                        ViewHelper.setPivotY(this, vHeight / 2);
                        ObjectAnimator.ofFloat(this, "rotationY", animAngle).setDuration(duration).start();
                        break;
                    case VTOP:
                        ViewHelper.setPivotX(this, vWidth / 2);
                        ViewHelper.setPivotY(this, vHeight);
                        ObjectAnimator.ofFloat(this, "rotationX", animAngle).setDuration(duration).start();
                        break;
                    case VBOTTOM:
                        ViewHelper.setPivotX(this, vWidth / 2);
                        ViewHelper.setPivotY(this, 0);
                        ObjectAnimator.ofFloat(this, "rotationX", animAngleNegative).setDuration(duration).start();
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release after a centre press restores scale to 1. Any edge press lands in
                // default.
                switch (animType) {
                    case VCENTER:
                        ObjectAnimator.ofFloat(this, "scaleX", 1.f).setDuration(duration).start();
                        ObjectAnimator.ofFloat(this, "scaleY", 1.f).setDuration(duration).start();
                        break;
                    default:
                        // Both rotation axes are reset because animType does not record which axis
                        // was used. Resetting the axis that was not turned is a no-op.
                        ObjectAnimator.ofFloat(this, "rotationX", 0.0f).setDuration(duration).start();
                        ObjectAnimator.ofFloat(this, "rotationY", 0.0f).setDuration(duration).start();
                        break;
                }
                break;
        }
        // Returning true without calling super keeps the event stream coming to this view when it
        // has no click listener. With a listener, super's result decides and clicks fire.
        if (onClickListener != null) result = super.onTouchEvent(event);
        return result;
    }

    // Picks the touched region: the middle third scales, otherwise the nearest edge tilts.
    private int horizontalOrVertical(float x, float y) {
        int result = VCENTER;
        // Touch position as a fraction of the size. For x=20 in a width of 100 this gives 0.2.
        float letf = x / vWidth;
        float top = y / vHeight;
        // Strict bounds, so a fraction of exactly 1/3 on either axis counts as an edge press.
        if (letf < VSCALE_ && letf > VSCALE && top < VSCALE_ && top > VSCALE) {
            result = VCENTER;
        } else {
            float horizontal = 0;
            float vertical = 0;
            // Distance to the nearest edge as a fraction. A value of exactly 0.5 matches neither
            // test and stays 0.
            if (HALF > letf) horizontal = letf;
            if (HALF < letf) horizontal = 1 - letf;
            if (HALF > top) vertical = top;
            if (HALF < top) vertical = 1 - top;
            // A tie goes to the left or right edge. Example on 100x100 at (20,40): horizontal is
            // 0.2 and vertical is 0.4, so the result is VLFET.
            if (horizontal <= vertical) result = HALF > letf ? VLFET : VRIGHT;
            else result = HALF > top ? VTOP : VBOTTOM;
        }
        return result;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Kept so onTouchEvent knows to pass events to super.
        onClickListener = listener;
        super.setOnClickListener(listener);
    }

    /**
     * The empty body means touch listeners are never registered.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
    }

}

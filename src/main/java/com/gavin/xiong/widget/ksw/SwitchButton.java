/*
 * Draws its own switch in place of the usual check mark: a pill-shaped track filled green when
 * checked and grey otherwise, with a white thumb at the right or left end. Clicks go through
 * CompoundButton, which toggles the checked state, and the next draw reads isChecked().
 */
package com.gavin.xiong.widget.ksw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb, green and to the right when checked.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets CompoundButton's click handling toggle the checked state on a tap.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50x30dp unless the parent's measure spec forces another size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Track height is the view height, capped at half the width so the rounded ends stay
        // round; e.g. a 150x90 px view gives h 75, top 7.5 and r 37.5.
        float h = Math.min(getHeight(), getWidth() / 2f);
        float top = (getHeight() - h) / 2;
        float r = h / 2;
        rect.set(0, top, getWidth(), top + h);
        paint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#D9D9D9"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from the track end, and its radius is 2dp smaller
        // than the track's, which leaves a coloured rim around it.
        float cx = isChecked() ? getWidth() - r : r;
        canvas.drawCircle(cx, top + r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}

/*
 * Lays children out left to right and starts a new row when the next child would pass the
 * available width, with no spacing between them. onMeasure clears each child's padding, measures
 * it at its natural size and sets the group's height from the row count; onLayout walks the same
 * rows again over the stored measured sizes to place each child. Row height comes from the current
 * child, so the rows line up only when children are equally tall.
 */
package com.gavin.xiong.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gavin.xiong.utils.DisplayUtils;
import com.gavin.xiong.utils.L;

/**********************************************************************
 * [Description : 自动换行]
 *
 ***********************************************************************/
public class AVGroupView extends ViewGroup {

    public AVGroupView(Context context) {
        super(context);
    }

    public AVGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AVGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        L.v("onLayout()");
        // 获取子view的个数
        int childCount = getChildCount();
        // Row limit for layout is the full width of the bounds the parent assigned.
        int realWidth = r - l;
        int width;
        int height;
        int x = 0;
        int y;
        int vislineNum = 1;
        for (int index = 0; index < childCount; index++) {
            final View childView = getChildAt(index);
            childView.setBackgroundColor(Color.GREEN);
            // 子view的实际的宽高
            width = childView.getMeasuredWidth();
            height = childView.getMeasuredHeight();
            L.v(width + " --- " + height + " --- " + DisplayUtils.getScreenWidth());
            // 换行之后x的坐标
            x += width + 0;
            if (x > realWidth) {
                x = width + 0;
                vislineNum++;
                if (width > DisplayUtils.getScreenWidth()) {

                }
            }
            // 每次布局一个view之后，y的新坐标
            y = vislineNum * (height + 0);
            // 对每个子view进行重新布局
            if (index == 0) {
                // Left is x minus the width because x is the right edge; for the first child this
                // gives the same box as the else branch.
                childView.layout(x - width + 0, y - height, x + 0, y);
            } else {
                childView.layout(x - width, y - height, x, y);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int x = 0;
        int y = 0;
        int vislineNum = 1;
        // 获取父容器提供的有用的宽度
        int childSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // The group keeps whatever width the spec offers, in every measure mode; children are
        // measured with spec 0, which is UNSPECIFIED mode, so each reports its natural size.
        int realWidth = childSpecSize + 0;
        // 获取子view的个数
        int childCount = getChildCount();
        // 循环测量每一个子view，并且将结果进行换行处理
        for (int index = 0; index < childCount; index++) {
            // 获取当前序号子view
            final View childView = getChildAt(index);
            // 清除子view的内边距
            childView.setPadding(0, 0, 0, 0);
            // 对其子view进行测量
            childView.measure(0, 0);
            // 获取子view的测量的宽高，宽高值属于int类型，不是规格
            width = childView.getMeasuredWidth();
            height = childView.getMeasuredHeight();
            L.v(width + " --- " + height + " --- " + DisplayUtils.getScreenWidth());
            // 累加x,判断换行,因为换行影响x轴，y轴的值
            x += width + 0;
            // Same wrap rule as onLayout, so both passes agree on where rows break as long as the
            // measured widths do not change in between.
            if (x > realWidth) {
                x = width;
                vislineNum++;
            } // end if
            // 换行则y轴高度累加,y轴影响下一次循环时候子view的top的值
            y = vislineNum * (height + 0);
        } // end for i
        // Height is the row count times the last child's height; with no children y stays 0.
        if (1 < vislineNum) {
            setMeasuredDimension(realWidth, y);
        } else {
            setMeasuredDimension(realWidth, y);
        }
    } // end onMeasure
}

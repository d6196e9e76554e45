/*
 * Flows children into rows like tags: each child gets 10 px horizontal and 5 px vertical padding,
 * is measured at its natural size, and moves to a new row when it would pass the usable width.
 * Children sit TEXT_MARGIN apart and each row is TEXT_MARGIN taller than the child height.
 * onLayout walks the rows again using the measured sizes and SIDE_MARGIN offsets to place each
 * child, and the group keeps the full width it is offered.
 */
package com.gavin.xiong.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gavin.xiong.utils.DisplayUtils;
import com.gavin.xiong.utils.L;

public class AutoWrapView extends ViewGroup {

    /**
     * Raw pixel values, passed straight to setPadding and to the layout arithmetic without dp
     * conversion.
     */
    private static final int PADDING_HOR = 10;
    private static final int SIDE_MARGIN = 10;
    private static final int TEXT_MARGIN = 10;
    private static final int PADDING_VERTICAL = 5;

    public AutoWrapView(Context context) {
        super(context);
    }

    public AutoWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        L.v("onLayout()");
        // 获取子view的个数
        int childCount = getChildCount();
        // x starts at SIDE_MARGIN and is tested against the width minus SIDE_MARGIN, so a row runs
        // from SIDE_MARGIN to right minus SIDE_MARGIN.
        int realWidth = right - left - SIDE_MARGIN;
        int width;
        int height;
        int x = SIDE_MARGIN;
        int y;
        int vislineNum = 1;
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            childView.setBackgroundColor(Color.GREEN);
            // 子view的实际的宽高
            width = childView.getMeasuredWidth();
            height = childView.getMeasuredHeight();
            L.v(width + " --- " + height + " --- " + DisplayUtils.getScreenWidth());
            // 换行之后x的坐标
            x += width + TEXT_MARGIN;
            if (x > realWidth) {
                x = width + TEXT_MARGIN;
                vislineNum++;
                if (width > DisplayUtils.getScreenWidth()) {

                }
            }
            // 每次布局一个view之后，y的新坐标
            y = vislineNum * (height + TEXT_MARGIN);
            // 对每个子view进行重新布局
            if (i == 0) {
                // Only the first child also subtracts TEXT_MARGIN; with 100 px children it spans
                // 10 to 110, and for 40 px tall children row 1 spans y 10 to 50.
                childView.layout(x - width - TEXT_MARGIN, y - height, x - TEXT_MARGIN, y);
            } else {
                childView.layout(x - width, y - height, x, y);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        L.v("onMeasure()");
        int width;
        int height;
        int x = 0;
        int y = 0;
        int vislineNum = 1;
        // 获取父容器提供的有用的宽度
        int childSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // The wrap test excludes SIDE_MARGIN on both sides, so a 320 px spec gives 300.
        int realWidth = childSpecSize - SIDE_MARGIN * 2;
        // 获取子view的个数
        int childCount = getChildCount();
        // 循环测量每一个子view，并且将结果进行换行处理
        for (int i = 0; i < childCount; i++) {
            // 获取当前序号子view
            final View childView = getChildAt(i);
            L.v(childView.getWidth() + " --- " + childView.getMeasuredWidth() + " --- " + DisplayUtils.getScreenWidth());
            // 设置子view的内边距
            childView.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
            // 对其子view进行测量
            childView.measure(0, 0);
            // 获取子view的测量的宽高，宽高值属于int类型，不是规格
            width = childView.getMeasuredWidth();
            height = childView.getMeasuredHeight();
            L.v(width + " --- " + height + " --- " + DisplayUtils.getScreenWidth());
            // 累加x
            x += width + TEXT_MARGIN;
            // 判断换行,因为换行影响x轴，y轴的值
            if (x > realWidth) {
                // On a wrap x restarts at the child's width without TEXT_MARGIN.
                x = width;
                vislineNum++;
            } // end if
            // 换行则y轴高度累加,y轴影响下一次循环时候子view的top的值
            y = vislineNum * (height + TEXT_MARGIN);
        } // end for i
        // Height is the row count times the last child's height plus TEXT_MARGIN; three rows of 40
        // px children give 150, and no children give 0.
        if (1 < vislineNum) {
            setMeasuredDimension(childSpecSize, y);
        } else {
            setMeasuredDimension(childSpecSize, y);
        }
    } // end onMeasure

}

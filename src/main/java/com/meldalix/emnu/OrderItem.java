/*
 * Describes the work-order function entries, each with a position index, an icon resource and a
 * Chinese title.
 */
package com.meldalix.emnu;

import com.meldalix.R;

/**
 * 类描述：工单相关子item
 *
 */
public enum OrderItem {

    /**
     * idx runs from 0 to 6 in declaration order, so it equals ordinal() for every constant here.
     */
    GRAB(0, R.drawable.grab_order, "我要抢单"),
    WAIT(1, R.drawable.wait_order, "派发工单"),
    SCAN_EQUIPMENT(2, R.drawable.scan_eq, "扫一扫"),
    REPAIR(3, R.drawable.repair, "我要报修"),
    QUERY_BY_TYPE(4, R.drawable.query_by_type, "分类查询"),
    QUERY_BY_STATUS(5, R.drawable.query_by_status, "状态查询"),
    SIGN_IN(6, R.drawable.sign_in, "打卡")
    ;
    /**
     * 当前元素在列表的位置，从0开始
     */
    public final int idx;
    /**
     * 图片id
     */
    public final int imageRes;
    /**
     * 标题显示名称
     */
    public final String titleRes;


    OrderItem(int idx, int imageRes, String titleRes) {
        this.idx = idx;
        this.imageRes = imageRes;
        this.titleRes = titleRes;
    }
}

/*
 * Lists work-order states, each with a code string, a dispatch type, a Chinese label and a
 * background drawable, plus a mutable selected flag.
 */
package com.meldalix.emnu;

import com.meldalix.R;

/**
 * 工单状态
 *
 * 很多都是页面状态
 */
public enum OrderStatus {

    /**
     * 已完成
     */
    DONE("doneActivity", null, "已完成", R.drawable.bg_status_level_3),
    /**
     * 待验收
     */
    CHECK("checkActivity", null, "待验收", R.drawable.bg_status_level_2),
    /**
     * 待处理
     */
    HANDLE("handleActivity", null, "待处理", R.drawable.bg_status_level_1),

    /**
     * 待抢单
     */
    GRAB("managerActivity", "2", "待抢单", R.drawable.bg_status_level_1),

    /**
     * 未派发，对应预设值1
     */
    MANAGER("managerActivity", "1", "未派发", R.drawable.bg_status_level_1),

    /**
     * 待评价
     */
    EVALUATE("evaluateActivity", null, "待评价", R.drawable.bg_status_level_4),

    /**
     * 已过期
     */
    CHANCEL("cancel", null, "已过期", R.drawable.bg_status_level_5),
    ;

    /**
     * GRAB and MANAGER share the code "managerActivity" and differ only in dType, "2" versus "1".
     * The other states have a null dType.
     */
    public final String code;
    public final String name;
    public final int resId;
    public final String dType;

    // 选中状态
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    /**
     * Each enum constant is a single shared instance, so a selected value set here is seen by
     * every reader of that constant until it is set again.
     */
    public void setSelected(boolean value) {
        selected = value;
    }

    /**
     * Parameters come in the order code, dType, name, resId, which differs from the field
     * declaration order.
     */
    OrderStatus(String code, String dType, String name, int resId) {
        this.code = code;
        this.dType = dType;
        this.name = name;
        this.resId = resId;
    }
}

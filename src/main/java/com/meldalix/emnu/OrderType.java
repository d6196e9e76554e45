/*
 * Lists work-order types with a letter code, a pinyin abbreviation, a Chinese name and an icon,
 * plus a mutable selected flag. ALL, labelled as all work orders, has an empty code and pinyin,
 * and -1 in place of an icon id.
 */
package com.meldalix.emnu;

import com.meldalix.R;

/**
 * 类描述：工单类型
 */
public enum OrderType {

    BY("A", "by", "保养工单", R.drawable.ic_device),
    WX("B", "wx", "维修工单", R.drawable.ic_content),
    XJ("C", "xj", "巡检工单", R.drawable.ic_more),
    YJ("D", "yj", "预警工单", R.drawable.ic_level_major),
    ALL("", "", "全部工单", -1);

    /**
     * 工单类型编码
     *
     * A：保养工单
     * B：维修工单
     * C：巡检工单
     * D：预警工单
     */
    public final String code;

    /**
     * 工单类型拼音
     *
     * by:保养工单
     * wx:维修工单
     * xj:巡检工单
     * yj:预警工单
     */
    public final String pinyin;

    public final String name;

    public final int resId;

    // 选中状态
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected lives on the shared enum constant, so setting it in one place changes it for every
     * reader of that constant.
     */
    public void setSelected(boolean value) {
        selected = value;
    }

    OrderType(String code, String pinyin, String name, int icon) {
        this.code = code;
        this.pinyin = pinyin;
        this.name = name;
        this.resId = icon;
    }
}

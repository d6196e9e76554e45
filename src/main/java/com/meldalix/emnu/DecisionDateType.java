/*
 * Lists time ranges and statistic kinds, each with a numeric id, a short string code and a Chinese
 * display label.
 */
package com.meldalix.emnu;

/**
 * 类描述：决策预算时间
 */
public enum DecisionDateType {
    DAY(0, "d", "日"),
    MONTH(1, "m", "月"),
    YEAR(2, "y", "年"),
    LOGIN(3, "login", "登录"),
    SETTING(4, "setting", "设置"),
    MAX(5, "max", "最大值"),
    MIN(6, "min", "最小值"),
    AVG(7, "avg", "平均值");

    /**
     * id runs from 0 to 7 in declaration order, so it equals ordinal() for each constant.
     */
    public final int id;
    public final String code;
    public final String value;

    DecisionDateType(int id, String code, String value) {
        this.id = id;
        this.code = code;
        this.value = value;
    }
}

/*
 * Lists day, week and month ranges for energy data, each with an id from 0 to 2 matching
 * ordinal(), a lowercase code, a one-character label and a longer remark.
 */
package com.meldalix.emnu;

/**
 * 类描述：能耗时间
 *
 */
public enum EnergyDateType {

    DAY(0, "day", "日","能耗日数据"),
    WEEK(1, "week", "周","能耗周数据"),
    MONTH(2, "month", "月","能耗月数据");

    public final int id;
    public final String code;
    public final String value;
    public final String remark;

    EnergyDateType(int id, String code, String value, String remark) {
        this.id = id;
        this.code = code;
        this.value = value;
        this.remark = remark;
    }
}

/*
 * Groups several unrelated string codes in one enum: work-order list titles, clock-in types,
 * work-order action types, rating levels and a default.
 */
package com.meldalix.emnu;

/**
 * 类描述：通用枚举
 */
public enum CommonEmnu {

    /**
     *派发工单
     */
    DISTRIBUTE("派发工单"),
    /**
     *可抢工单
     */
    GRAB("可抢工单"),

    /**
     * 处理工单
     */
    HAND("处理工单"),
    /**
     * 验收工单
     */
    CHECK("验收工单"),
    /**
     * 接单打卡
     */
    CLOCK_IN_TYPE_1("1"),
    /**
     * 完结打卡
     */
    CLOCK_IN_TYPE_2("2"),
    /**
     * 申请接单
     */
    APPLY_FOR_JB_1("1"),
    /**
     * 申请完结
     */
    APPLY_FOR_JB_2("2"),
    /**
     * 验收同意
     */
    APPLY_FOR_JB_3("3"),
    /**
     * 验收驳回
     */
    APPLY_FOR_JB_4("4"),
    /**
     * 验收返单
     */
    APPLY_FOR_JB_5("5"),
    /**
     * 工单取消
     */
    APPLY_FOR_JB_6("6"),
    /**
     * 工单完全好评
     */
    EVALUATE_ALL("2"),
    /**
     * 工单半好评
     */
    EVALUATE_HALF("1"),
    /**
     * 工单差评
     */
    EVALUATE_ZERO("0"),


    /**
     * 默认值
     */
    DEFAULT("0");

    /**
     * Codes repeat across groups. For example, "1" belongs to CLOCK_IN_TYPE_1, APPLY_FOR_JB_1 and
     * EVALUATE_HALF, and "0" to EVALUATE_ZERO and DEFAULT, so a code alone cannot be mapped back
     * to one constant.
     */
    public final  String code;

    CommonEmnu(String code){
        this.code = code;
    }

}

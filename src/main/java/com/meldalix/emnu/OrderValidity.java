package com.meldalix.emnu;

/**
 * 类描述：工单 有效 不是有效工单
 */
public enum OrderValidity {
    /**
     * 过期
     */
    OVERDUE(0),

    /**
     * 有效
     */
    NORMAL(1);

    /**
     * The id matches ordinal(): OVERDUE is 0 and NORMAL is 1.
     */
    public final int id;

    OrderValidity(int id) {
        this.id = id;
    }
}

package com.meldalix.emnu;

/**
 * 类描述：检查结果
 *
 */
public enum EqContentResult {

    /**
     * 正常
     */
    NORMAL(1),

    /**
     * 异常
     */
    ABNORMAL(2),

    /**
     * 未知
     */
    UNKNOW(3);
    /**
     * Values run 1 to 3, one more than ordinal().
     */
    public final int value;

    EqContentResult(int value) {
        this.value = value;
    }
}

/*
 * Maps dispatching and grabbing a work order to the integer codes 1 and 2.
 */
package com.meldalix.emnu;

/**
 * 派单类型
 */
public enum  DistributeType {
    /**
     * 派单
     */
    DISTRIBUTE(1),

    /**
     * 抢单
     */
    GRAB(2);

    public final int code;

    DistributeType(int code) {
        this.code = code;
    }
}

package com.meldalix.emnu;

/**
 * The constants carry no data. Only identity and ordinal tell them apart.
 */
public enum DistributePageType {
    /**
     * 单个是A  B C平台工单
     */
    SINGLE,

    /**
     * 多个是派发工单
     */
    MULTI
}

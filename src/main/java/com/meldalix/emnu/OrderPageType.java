package com.meldalix.emnu;

/**
 * 类描述：工单所在页面
 */
public enum OrderPageType {
    // 待处理  未接单的
    WAIT,
    // 待验收 已接单的
    TASK,
    // 大厅  大厅的 包含生成正式单据的
    GRAB
}

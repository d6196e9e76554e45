/*
 * Carries one order id for an inspection object query; it reads 0 until set.
 */
package com.meldalix.model.Body;

/**
 * 巡检对象查询参数
 */
public class GetInspectionItemBody {

    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}

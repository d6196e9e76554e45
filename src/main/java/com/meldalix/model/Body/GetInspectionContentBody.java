/*
 * Carries the filters for an inspection content query: an order id, an object code and an object
 * type. orderId and objectType are primitives, so they read 0 until set; objectCode stays null
 * until set.
 */
package com.meldalix.model.Body;

/**
 * 巡检内容查询参数
 */
public class GetInspectionContentBody {

    private long orderId;
    private String objectCode;
    private int objectType;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getObjectCode() {
        return objectCode;
    }

    public void setObjectCode(String objectCode) {
        this.objectCode = objectCode;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}

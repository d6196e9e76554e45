/*
 * One material line of name, spec, quantity, unit, price and total, linked to an order by orderId;
 * instances are Serializable.
 */
package com.meldalix.model;

import java.io.Serializable;

/**
 * 材料
 */
public class Material implements Serializable {

    private long id; // DbUtils 主键
    private String matName;
    private String matSpec;
    /**
     * matNum is an int while maPrice and maTotalPrice are Strings, so no total is computed here
     * and any arithmetic must parse the prices first.
     */
    private int matNum;
    private String unit;
    private String maPrice;
    private String maTotalPrice;
    /**
     * orderId is a String here, whereas MaintenanceContent stores orderId as a long, so matching
     * the two needs a conversion.
     */
    private String orderId;

    public String getMatName() {
        return matName;
    }

    public void setMatName(String matName) {
        this.matName = matName;
    }

    public String getMatSpec() {
        return matSpec;
    }

    public void setMatSpec(String matSpec) {
        this.matSpec = matSpec;
    }

    public int getMatNum() {
        return matNum;
    }

    public void setMatNum(int matNum) {
        this.matNum = matNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMaPrice() {
        return maPrice;
    }

    public void setMaPrice(String maPrice) {
        this.maPrice = maPrice;
    }

    public String getMaTotalPrice() {
        return maTotalPrice;
    }

    public void setMaTotalPrice(String maTotalPrice) {
        this.maTotalPrice = maTotalPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

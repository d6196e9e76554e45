/*
 * One month of energy figures: a time label, the actual quantity, the planned quantity and a rate,
 * all kept as strings. This class does no arithmetic between them, so the rate isn't checked
 * against qty and planQty.
 */
package com.meldalix.model;

/**
 * 月度能耗数据
 */
public class ReportEnergy {

    private String time;
    private String qtyRate;
    private String planQty;
    private String qty;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQtyRate() {
        return qtyRate;
    }

    public void setQtyRate(String qtyRate) {
        this.qtyRate = qtyRate;
    }

    public String getPlanQty() {
        return planQty;
    }

    public void setPlanQty(String planQty) {
        this.planQty = planQty;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}

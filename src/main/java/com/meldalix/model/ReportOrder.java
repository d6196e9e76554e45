/*
 * Monthly work-order figures, with a time label, an order count and a finish rate, all as strings,
 * so count and rate are not checked to be numeric or in range.
 */
package com.meldalix.model;

/**
 * 月度工单数据
 */
public class ReportOrder {

    private String time;
    private String finishRate;
    private String orderNum;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(String finishRate) {
        this.finishRate = finishRate;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}

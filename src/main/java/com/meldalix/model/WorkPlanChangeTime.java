/*
 * One requested time period, with start and end as text and its hours as a BigDecimal. It is
 * Serializable and is the element type of WorkPlanChange.tlist.
 */
package com.meldalix.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 申请的时间段
 */
public class WorkPlanChangeTime implements Serializable {

    private String startTime;
    private String endTime;
    /**
     * workHour is stored as given, not computed from startTime and endTime, so all three are only
     * as consistent as the caller makes them.
     */
    private BigDecimal workHour;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public BigDecimal getWorkHour() {
        return workHour;
    }

    public void setWorkHour(BigDecimal workHour) {
        this.workHour = workHour;
    }
}

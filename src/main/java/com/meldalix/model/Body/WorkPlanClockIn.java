/*
 * Carries one clock-in submission: project, clock-in time, type, three is-prefixed markers held as
 * strings, the source it came from and a pair of division coordinates.
 */
package com.meldalix.model.Body;

import java.math.BigDecimal;

/**
 * 打卡参数
 */
public class WorkPlanClockIn {

    /**
     * id and sourceId are boxed Long, unlike the primitive ids elsewhere, so they can be null and
     * a missing id stays distinguishable from 0.
     */
    private Long id;
    private String projectCode;
    /**
     * clockInTime is a String, so its format is whatever the caller puts in.
     */
    private String clockInTime;
    private String type;
    /**
     * isOverTime, isOutside and isReissue are Strings, not booleans; this class does not limit
     * what text they hold.
     */
    private String isOverTime;
    private String isOutside;
    private String isReissue;
    private Long sourceId;
    private String sourceType;
    /**
     * divisionLat and divisionLong are BigDecimal, so their values keep exact decimal digits and
     * scale, which a double would not.
     */
    private BigDecimal divisionLat;
    private BigDecimal divisionLong;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsOverTime() {
        return isOverTime;
    }

    public void setIsOverTime(String isOverTime) {
        this.isOverTime = isOverTime;
    }

    public String getIsOutside() {
        return isOutside;
    }

    public void setIsOutside(String isOutside) {
        this.isOutside = isOutside;
    }

    public String getIsReissue() {
        return isReissue;
    }

    public void setIsReissue(String isReissue) {
        this.isReissue = isReissue;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public BigDecimal getDivisionLat() {
        return divisionLat;
    }

    public void setDivisionLat(BigDecimal divisionLat) {
        this.divisionLat = divisionLat;
    }

    public BigDecimal getDivisionLong() {
        return divisionLong;
    }

    public void setDivisionLong(BigDecimal divisionLong) {
        this.divisionLong = divisionLong;
    }
}

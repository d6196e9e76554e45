/*
 * Carries one app clock-in record: who clocked in, for which project and source, when, how, and
 * the inspection times and flags that go with it. Every field is private, with a plain getter and
 * setter that store the value unchecked, so null or any text is kept as given. All times are
 * strings, so their format is set by whoever fills the object, not by this class. The only numeric
 * fields are sourceId, netTime and clockInId, and they differ in how an unset value looks.
 */
package com.meldalix.model.Body;

/**
 * App打卡实体类
 */
public class ClockInForApp {

    private String userCode;
    private String projectCode;
    private String sourceType;
    /**
     * Boxed Long, so a missing source id stays null, unlike netTime, which reads 0.
     */
    private Long sourceId;
    private String clockInTime;//打卡日期
    private String wpName;//任务包名字
    /**
     * Free text; nothing here limits which clock-in methods are accepted.
     */
    private String type;//打卡方式
    private String planTime;
    private String time;
    /**
     * 点检开始时间
     */
    private String startTime;
    /**
     * 点检结束时间
     */
    private String endTime;
    /**
     * 完整开始时间
     */
    private String fullStartTime;
    /**
     * 完整结束时间
     */
    private String fullEndTime;
    /**
     * 是否加班
     */
    private String isOverTime;

    /**
     * 是否外勤
     */
    private String isOutside;

    /**
     * 是否补签
     */
    private String isReissue;

    /**
     * Primitive long, so it reads 0 when never set, and a real 0 cannot be told apart from a
     * missing value.
     */
    private long netTime;

    /**
     * Boxed Long, so it stays null until set, unlike netTime.
     */
    private Long clockInId;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public String getWpName() {
        return wpName;
    }

    public void setWpName(String wpName) {
        this.wpName = wpName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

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

    public long getNetTime() {
        return netTime;
    }

    public void setNetTime(long netTime) {
        this.netTime = netTime;
    }

    public Long getClockInId() {
        return clockInId;
    }

    public void setClockInId(Long clockInId) {
        this.clockInId = clockInId;
    }

    /**
     * The overtime, outside-work and reissue flags are strings, not booleans; any text, including
     * null, is kept as given.
     */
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

    public String getFullStartTime() {
        return fullStartTime;
    }

    /**
     * fullStartTime and fullEndTime are separate from startTime and endTime, so setting one pair
     * leaves the other pair unchanged.
     */
    public void setFullStartTime(String fullStartTime) {
        this.fullStartTime = fullStartTime;
    }

    public String getFullEndTime() {
        return fullEndTime;
    }

    public void setFullEndTime(String fullEndTime) {
        this.fullEndTime = fullEndTime;
    }
}

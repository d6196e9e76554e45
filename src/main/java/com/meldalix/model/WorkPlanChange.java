/*
 * An attendance request for overtime, time off in lieu, leave or field work. It holds request and
 * rest type codes with their display names, the project, checker and proposer details, status,
 * notes and a list of WorkPlanChangeTime periods. workHours and overTime are BigDecimal, so
 * fractional hours stay exact, and minTime and maxTime are text bounds. No total is computed from
 * tlist; every value comes in through a setter.
 */
package com.meldalix.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * 考勤申请（加班、调休、请假、外勤）
 */
public class WorkPlanChange {

    /**
     * id is a boxed Long and can be null, unlike the primitive long ids in WorkOrder.
     */
    private Long id;
    /**
     * type and restType are codes; typeName and restTypeName below hold their display text, and
     * since the two pairs are set independently they can disagree.
     */
    private String type;
    private String restType;
    private String projectCode;
    /**
     * tlist may be null or empty, and the getter and setter pass the same list object, so changes
     * made through the returned list reach this request.
     */
    private List<WorkPlanChangeTime> tlist;
    /**
     * checker pairs with checkName; proposer, proposerName and proposerPhoto do the same for the
     * person applying, and each is set on its own.
     */
    private String checker;
    private String proposeDesc;
    /**
     * status and disposeType are free strings with no allowed set defined here.
     */
    private String status;
    private String checkDesc;
    private String disposeType;
    private String typeName;
    private String restTypeName;
    private String projectName;
    private String proposer;
    private String proposerName;
    private String proposerPhoto;
    private String checkName;
    /**
     * BigDecimal keeps, for example, 7.5 hours exact; the value is stored as given, not summed
     * from the periods in tlist.
     */
    private BigDecimal workHours;
    /**
     * minTime and maxTime are strings, so comparing them orders by text, which matches time order
     * only for fixed-width formats such as yyyy-MM-dd HH:mm.
     */
    private String minTime;
    private String maxTime;
    /**
     * Boxed BigDecimal, so overTime is null until set and callers must handle that before doing
     * arithmetic.
     */
    private BigDecimal overTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRestType() {
        return restType;
    }

    public void setRestType(String restType) {
        this.restType = restType;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public List<WorkPlanChangeTime> getTlist() {
        return tlist;
    }

    public void setTlist(List<WorkPlanChangeTime> tlist) {
        this.tlist = tlist;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getProposeDesc() {
        return proposeDesc;
    }

    public void setProposeDesc(String proposeDesc) {
        this.proposeDesc = proposeDesc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public String getDisposeType() {
        return disposeType;
    }

    public void setDisposeType(String disposeType) {
        this.disposeType = disposeType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRestTypeName() {
        return restTypeName;
    }

    public void setRestTypeName(String restTypeName) {
        this.restTypeName = restTypeName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getProposerName() {
        return proposerName;
    }

    public void setProposerName(String proposerName) {
        this.proposerName = proposerName;
    }

    public String getProposerPhoto() {
        return proposerPhoto;
    }

    public void setProposerPhoto(String proposerPhoto) {
        this.proposerPhoto = proposerPhoto;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public BigDecimal getWorkHours() {
        return workHours;
    }

    public void setWorkHours(BigDecimal workHours) {
        this.workHours = workHours;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public BigDecimal getOverTime() {
        return overTime;
    }

    public void setOverTime(BigDecimal overTime) {
        this.overTime = overTime;
    }
}

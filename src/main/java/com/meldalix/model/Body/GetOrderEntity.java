/*
 * Holds the work order query filters as plain fields with getters and setters. Apart from
 * projectCodeList, which is a list of Project objects, every field is a string. Times and flags
 * are also strings and are never parsed or checked here, and any unset field stays null. The
 * setters store what they are given: setProjectCodeList keeps the caller's list reference rather
 * than a copy.
 */
package com.meldalix.model.Body;

import com.meldalix.model.Project;
import java.util.List;

/**
 * 工单查询条件
 */
public class GetOrderEntity {

    private String userId;
    private String projectCode;
    /**
     * Despite its name, this holds Project objects, not code strings. It can be set alongside the
     * single projectCode.
     */
    private List<Project> projectCodeList;
    private String type;
    private String status;
    private String distributeType;
    /**
     * isHistory is a string flag, not a boolean.
     */
    private String isHistory;
    private String requestTime;
    private String dim;
    /**
     * startTime and endTime are unparsed strings, so their format is whatever the caller supplies.
     */
    private String startTime;
    private String endTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public List<Project> getProjectCodeList() {
        return projectCodeList;
    }

    public void setProjectCodeList(List<Project> projectCodeList) {
        this.projectCodeList = projectCodeList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDistributeType() {
        return distributeType;
    }

    public void setDistributeType(String distributeType) {
        this.distributeType = distributeType;
    }

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getDim() {
        return dim;
    }

    public void setDim(String dim) {
        this.dim = dim;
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
}

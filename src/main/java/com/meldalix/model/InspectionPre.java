/*
 * Pairs an equipment name, a status string and a time string with a list of InspectionPrc lines.
 * The accessors only store and return values, and the getter returns the same list reference that
 * was set.
 */
package com.meldalix.model;

import java.util.List;

/**
 * 客户侧巡检数据
 */
public class InspectionPre {
    private String eqName;
    /**
     * Null until setPrcList runs, so readers must check it before iterating.
     */
    private List<InspectionPrc> prcList;
    private String status;
    private String commitTime; //巡检时间

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    public List<InspectionPrc> getPrcList() {
        return prcList;
    }

    public void setPrcList(List<InspectionPrc> prcList) {
        this.prcList = prcList;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }
}

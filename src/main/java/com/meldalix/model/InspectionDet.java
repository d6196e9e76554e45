/*
 * Describes one inspection plan: task id, title, distributor and checker, two counts, several
 * times and a list of InspectionPre entries, all read and written through plain accessors.
 */
package com.meldalix.model;

import java.util.List;

/**
 * 巡检计划详情
 */
public class InspectionDet {

    private long taskId;
    private String title;
    private String distributor;
    private String checker;
    /**
     * routNums and orderNums are ints that read 0 when unset; this class does not check them
     * against the size of preList.
     */
    private int routNums;
    /**
     * completeTime is a String while routTime, startTime and planEndTime are longs, so the time
     * fields do not share one representation.
     */
    private String completeTime;
    private int orderNums;
    private long routTime;
    /**
     * startTime and planEndTime are not checked against each other, so nothing here stops
     * planEndTime from being earlier than startTime.
     */
    private long startTime;
    private long planEndTime;
    /**
     * Null until setPreList is called; getPreList returns that reference itself, so callers should
     * check for null before iterating.
     */
    private List<InspectionPre> preList;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDistributor() {
        return distributor;
    }

    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public int getRoutNums() {
        return routNums;
    }

    public void setRoutNums(int routNums) {
        this.routNums = routNums;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public int getOrderNums() {
        return orderNums;
    }

    public void setOrderNums(int orderNums) {
        this.orderNums = orderNums;
    }

    public long getRoutTime() {
        return routTime;
    }

    public void setRoutTime(long routTime) {
        this.routTime = routTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(long planEndTime) {
        this.planEndTime = planEndTime;
    }

    public List<InspectionPre> getPreList() {
        return preList;
    }

    public void setPreList(List<InspectionPre> preList) {
        this.preList = preList;
    }
}

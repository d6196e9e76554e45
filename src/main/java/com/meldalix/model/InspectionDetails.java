/*
 * Holds one inspection order for offline storage, with its task, project, people, time window,
 * three button strings, route objects and a ready flag. Apart from id, every field is reached
 * through plain getters and setters that store values as given, with no checks and no derived
 * values.
 */
package com.meldalix.model;

import java.util.List;

/**
 * 巡检单详情（离线时存库）
 */
public class InspectionDetails {

    private long id; // DbUtils 主键
    private long orderId;
    /**
     * orderId and taskId are primitive longs, so an unset value reads as 0.
     */
    private long taskId;
    private String title;
    private String projectName;
    private String projectCode;
    /**
     * startTime, planEndTime, routTime, minTime and maxTime are longs defaulting to 0, while
     * acceptTime is a String.
     */
    private long startTime;
    private long planEndTime;
    private long routTime;
    private String acceptTime;
    private String distributor;
    private String checker;
    /**
     * minTime and maxTime are stored independently; nothing here keeps minTime at or below
     * maxTime.
     */
    private long minTime;
    private long maxTime;
    /**
     * The three xj*Button fields are plain strings; this class gives their values no meaning and
     * checks none.
     */
    private String xjNullButton;
    private String xjSortButton;
    private String xjValidateButton;
    /**
     * Stored and returned by reference and null until set, so callers that walk the route objects
     * need a null check.
     */
    private List<RouteObject> routeObjects;
    /**
     * ready defaults to false on a new instance and changes only through setReady.
     */
    private boolean ready;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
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

    public long getRoutTime() {
        return routTime;
    }

    public void setRoutTime(long routTime) {
        this.routTime = routTime;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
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

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public String getXjNullButton() {
        return xjNullButton;
    }

    public void setXjNullButton(String xjNullButton) {
        this.xjNullButton = xjNullButton;
    }

    public String getXjSortButton() {
        return xjSortButton;
    }

    public void setXjSortButton(String xjSortButton) {
        this.xjSortButton = xjSortButton;
    }

    public String getXjValidateButton() {
        return xjValidateButton;
    }

    public void setXjValidateButton(String xjValidateButton) {
        this.xjValidateButton = xjValidateButton;
    }

    public List<RouteObject> getRouteObjects() {
        return routeObjects;
    }

    public void setRouteObjects(List<RouteObject> routeObjects) {
        this.routeObjects = routeObjects;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing else in the class reads ready, so setting it has no side effect on the other fields.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}

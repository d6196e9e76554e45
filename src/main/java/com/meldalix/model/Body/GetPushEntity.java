/*
 * Holds the push message query filters. It takes an array of project values, plus string filters
 * for receiver, type, read state, dim and a time range. Every field stays null until set, and none
 * is checked here.
 */
package com.meldalix.model.Body;

/**
 * 推送查询条件
 */
public class GetPushEntity {

    /**
     * The setter keeps the caller's array itself, so later changes to that array show through this
     * field.
     */
    private String[] projects;
    private String receiver;
    private String type;
    /**
     * The read state is a string, not a boolean.
     */
    private String isread;
    private String dim;
    private String startTime;
    private String endTime;

    public String[] getProjects() {
        return projects;
    }

    public void setProjects(String[] projects) {
        this.projects = projects;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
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

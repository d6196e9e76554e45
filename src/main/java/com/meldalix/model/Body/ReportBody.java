/*
 * Carries a report query: an array of project strings, a type string and a time string.
 */
package com.meldalix.model.Body;

/**
 * 报表查询参数
 */
public class ReportBody {

    private String[] projects;
    private String type;
    private String time;

    public String[] getProjects() {
        return projects;
    }

    /**
     * The array is kept by reference, so later writes to the caller's array show through
     * getProjects.
     */
    public void setProjects(String[] projects) {
        this.projects = projects;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

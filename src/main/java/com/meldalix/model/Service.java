/*
 * One online-service question in a list: id, title, the time it was added, a code, a read marker
 * and a status. The read marker and status are ints with no named values here, and both read 0
 * when never set.
 */
package com.meldalix.model;

/**
 * 在线服务问题
 */
public class Service {

    private long id;
    private String title;
    private String addTime;
    private String aliseCode;
    /**
     * isRead is an int here, while Push keeps its read marker as a String, so the two can't be
     * compared directly.
     */
    private int isRead;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAliseCode() {
        return aliseCode;
    }

    public void setAliseCode(String aliseCode) {
        this.aliseCode = aliseCode;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

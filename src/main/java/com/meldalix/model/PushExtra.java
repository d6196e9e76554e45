/*
 * Plain holder for extra data attached to a push: title and content, project code, task id, order
 * type and status, a type, a url and a transToDetail switch. Unlike Push it does not implement
 * Serializable, and its id is an int where Push uses a long. It has no logic, so every field is
 * only what a setter last stored.
 */
package com.meldalix.model;

/**
 * 极光推送附加数据
 */
public class PushExtra {

    private int id;
    private String title;
    private String content;
    private String projectCode;
    /**
     * Primitive boolean, so it reads false when the push data never set it.
     */
    private boolean transToDetail;
    /**
     * taskid is a primitive long, so an absent value reads 0 and can't be told apart from a real
     * 0.
     */
    private long taskid;
    /**
     * orderType and orderStatus are free strings with no allowed values defined here.
     */
    private String orderType;
    private String orderStatus;
    private String type;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public boolean isTransToDetail() {
        return transToDetail;
    }

    public void setTransToDetail(boolean transToDetail) {
        this.transToDetail = transToDetail;
    }

    public long getTaskid() {
        return taskid;
    }

    public void setTaskid(long taskid) {
        this.taskid = taskid;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

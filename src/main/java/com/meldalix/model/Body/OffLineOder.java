/*
 * Stores one work order for offline use, flattening its header, reporter, equipment, maintenance
 * and result fields into a single record that extends BaseModel. Every field is set and read
 * through plain bean accessors with no validation and no derived values, so each getter returns
 * exactly what the last setter stored. The ids and the two plan times are primitive longs and
 * default to 0, while the strings default to null.
 */
package com.meldalix.model.Body;

import com.meldalix.model.BaseModel;

/**
 * 离线工单（维修、保养等）
 */
public class OffLineOder extends BaseModel {

    private long id; // 服务端工单 id，库主键是 BaseModel._id
    /**
     * orderId and taskId are kept apart from id; nothing in this class ties the three together, so
     * a record can hold any mix of them.
     */
    private long orderId;
    private long taskId;
    private String title;
    /**
     * type and status are free strings; this class checks no set of allowed values.
     */
    private String type;
    private String status;
    /**
     * startTime and planEndTime are longs while acceptTime is a String, so code comparing these
     * times has to convert one form to the other.
     */
    private long startTime;
    private long planEndTime;
    private String acceptTime;
    private String projectCode;
    private String projectName;
    private String address;
    private String reporter;
    private String content;
    private String mobile;
    /**
     * imageOne and imageTwo are plain strings; whatever reference or encoding a caller stores is
     * returned unchanged.
     */
    private String imageOne;
    private String levelName;
    private String trans;
    private String eqCode;
    private String eqName;
    /**
     * mtType and mtTypeName are set independently, so keeping them consistent with each other is
     * up to the code that fills them.
     */
    private String mtType;
    private String mtTypeName;
    /**
     * remark and transactor, like the other strings, stay null until set, so a getter on an
     * unfilled record returns null and not an empty string.
     */
    private String remark;
    private String imageTwo;
    private String transactor;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    /**
     * Returns 0 when no start time has been set, which callers cannot tell apart from a stored 0.
     */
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

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImageOne() {
        return imageOne;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getEqCode() {
        return eqCode;
    }

    public void setEqCode(String eqCode) {
        this.eqCode = eqCode;
    }

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    public String getMtType() {
        return mtType;
    }

    public void setMtType(String mtType) {
        this.mtType = mtType;
    }

    public String getMtTypeName() {
        return mtTypeName;
    }

    public void setMtTypeName(String mtTypeName) {
        this.mtTypeName = mtTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public String getTransactor() {
        return transactor;
    }

    public void setTransactor(String transactor) {
        this.transactor = transactor;
    }
}

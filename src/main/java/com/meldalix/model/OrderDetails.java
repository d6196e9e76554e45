/*
 * Holds the full detail of one work order: identifiers, content and location, reporter and
 * contact, people, time window, equipment, status, images and the evaluation fields. Each field is
 * a plain value with a getter and a setter and no checks or derived values, and the class is
 * Serializable, so a whole detail can be passed as one object.
 */
package com.meldalix.model;

import java.io.Serializable;

/**
 * 工单详情
 */
public class OrderDetails implements Serializable {

    /**
     * id, orderId and taskId are three separate longs that default to 0; nothing here links one to
     * another.
     */
    private long id;
    private long orderId;
    private long taskId;
    private String title;
    private String content;
    private String address;
    private String projectName;
    private String projectCode;
    /**
     * reporter and mobile are free strings; no format is checked on the mobile value.
     */
    private String reporter;
    private String mobile;
    private String levelName;
    private String trans;
    /**
     * distributor and checker hold people as strings, not as Candidate objects.
     */
    private String distributor;
    private String checker;
    /**
     * startTime and planEndTime are longs but acceptTime is a String, so comparing them requires
     * converting one form.
     */
    private long startTime;
    private long planEndTime;
    private String acceptTime;
    /**
     * eqCode and eqName are set separately, so they can disagree if only one is updated.
     */
    private String eqCode;
    private String eqName;
    /**
     * status and typeName are strings with no fixed set of values in this class.
     */
    private String status;
    private String typeName;
    private String remark;
    /**
     * imageOne and imageTwo are stored as strings exactly as set.
     */
    private String imageOne;
    private String imageTwo;
    /**
     * evaluater, satisfied and evaluateDesc stay null until their setters run, so reading them
     * before that gives null.
     */
    private String evaluater;
    /**
     * satisfied is a String rather than a number or boolean, so its values are not constrained
     * here.
     */
    private String satisfied;
    private String evaluateDesc;

    public long getId() {
        return id;
    }

    /**
     * setId overwrites the value with no uniqueness check.
     */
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageOne() {
        return imageOne;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public String getEvaluater() {
        return evaluater;
    }

    public void setEvaluater(String evaluater) {
        this.evaluater = evaluater;
    }

    public String getSatisfied() {
        return satisfied;
    }

    public void setSatisfied(String satisfied) {
        this.satisfied = satisfied;
    }

    public String getEvaluateDesc() {
        return evaluateDesc;
    }

    public void setEvaluateDesc(String evaluateDesc) {
        this.evaluateDesc = evaluateDesc;
    }
}

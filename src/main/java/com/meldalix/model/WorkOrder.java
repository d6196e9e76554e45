/*
 * Serializable row of a work-order list: ids, title, code, type and status, start and planned end
 * times, acceptance time, read and done markers, distribution type, content, handler, address, a
 * selected flag and a time difference. Start and planned end are longs, but acceptTime is a
 * String, so the two kinds of time need different handling. The bean has no logic, so no field is
 * derived from another.
 */
package com.meldalix.model;

import java.io.Serializable;

/**
 * 工单列表项
 */
public class WorkOrder implements Serializable {

    /**
     * id and taskId are separate primitive longs; each reads 0 when absent.
     */
    private long id;
    private long taskId;
    private String title;
    private String code;
    private String type;
    private String status;
    /**
     * startTime and planEndTime are primitive longs, so an unset time reads 0 rather than null.
     */
    private long startTime;
    private long planEndTime;
    /**
     * acceptTime is text, unlike the two long times above, so no arithmetic is done on it here.
     */
    private String acceptTime;
    /**
     * flag and isRead are ints that default to 0, while isDo is a String that defaults to null, so
     * the three markers have different empty values.
     */
    private int flag;
    private String isDo;
    private int isRead;
    private String distributeType;
    private String content;
    private String transactor;
    private String address;
    /**
     * selected is a primitive boolean that defaults to false; its accessor is named getSelected
     * rather than isSelected.
     */
    private boolean selected;
    /**
     * diffTIme holds whatever setDiffTIme stored; nothing here works it out from startTime or
     * planEndTime, for example planEndTime minus startTime.
     */
    private long diffTIme;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getIsDo() {
        return isDo;
    }

    public void setIsDo(String isDo) {
        this.isDo = isDo;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getDistributeType() {
        return distributeType;
    }

    public void setDistributeType(String distributeType) {
        this.distributeType = distributeType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTransactor() {
        return transactor;
    }

    public void setTransactor(String transactor) {
        this.transactor = transactor;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getDiffTIme() {
        return diffTIme;
    }

    public void setDiffTIme(long diffTIme) {
        this.diffTIme = diffTIme;
    }
}

/*
 * Collects the parameters for reassigning work orders: which orders, their type, the target users,
 * a planned finish time and a message. The lists are stored and returned by reference, so changes
 * made through a getter's result also change this object.
 */
package com.meldalix.model.Body;

import java.util.List;

/**
 * 工单转派参数
 */
public class DistributeBody {

    // 转派ID数组
    private List<Long> ids;

    // 工单类型
    private int distributeType;

    // 转派人员用户Code
    private List<String> transacts;

    // 转派用户ID
    private String userId;

    // 计划完工时间
    private String planEndTime;

    // 转派留言
    private String transactDesc;

    public List<Long> getIds() {
        return ids;
    }

    /**
     * Keeps the caller's list itself, not a copy; a null list stays null.
     */
    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public String getTransactDesc() {
        return transactDesc;
    }

    public void setTransactDesc(String transactDesc) {
        this.transactDesc = transactDesc;
    }

    /**
     * Primitive int, so a type that was never set reads as 0.
     */
    public int getDistributeType() {
        return distributeType;
    }

    public void setDistributeType(int distributeType) {
        this.distributeType = distributeType;
    }

    public List<String> getTransacts() {
        return transacts;
    }

    /**
     * Holds user codes as given; duplicates and nulls are not filtered out.
     */
    public void setTransacts(List<String> transacts) {
        this.transacts = transacts;
    }
}

/*
 * Holds a rollback request of task id, order id and remark, and implements Serializable so it can
 * go through Java serialization or be passed where Serializable is required.
 */
package com.meldalix.model.Body;

import java.io.Serializable;

/**
 * 工单退回参数
 */
public class RollBackOrder implements Serializable {

    private long taskId;
    private long orderId;
    private String remark;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

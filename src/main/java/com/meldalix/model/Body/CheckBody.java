/*
 * Carries the result of checking one task: three yes/no flags kept as strings plus the task id,
 * each with a plain getter and setter that store values unchecked.
 */
package com.meldalix.model.Body;

public class CheckBody {

    /**
     * 验证是否合格是/否
     */
    private String isQualified;
    private String isInTime;
    private String isDelete;
    /**
     * Primitive long, so a task id that was never set reads as 0 rather than null.
     */
    private long taskId;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getIsQualified() {
        return isQualified;
    }

    public void setIsQualified(String isQualified) {
        this.isQualified = isQualified;
    }

    public String getIsInTime() {
        return isInTime;
    }

    public void setIsInTime(String isInTime) {
        this.isInTime = isInTime;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }
}

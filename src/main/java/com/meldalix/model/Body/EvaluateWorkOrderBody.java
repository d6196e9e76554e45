/*
 * Carries the evaluation of one work order: the task id, the satisfaction flag and a description.
 * isSatisfied is a string, not a boolean. taskId is a primitive long, so it reads 0 until set.
 */
package com.meldalix.model.Body;

/**
 * 工单评价参数
 */
public class EvaluateWorkOrderBody {

    private long taskId;
    private String isSatisfied;
    private String evaluateDesc;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getIsSatisfied() {
        return isSatisfied;
    }

    public void setIsSatisfied(String isSatisfied) {
        this.isSatisfied = isSatisfied;
    }

    public String getEvaluateDesc() {
        return evaluateDesc;
    }

    public void setEvaluateDesc(String evaluateDesc) {
        this.evaluateDesc = evaluateDesc;
    }
}

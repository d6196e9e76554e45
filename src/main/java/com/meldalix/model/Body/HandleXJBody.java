/*
 * Carries the handling result for one task: its id, the time it was handled and the item details
 * recorded for it.
 */
package com.meldalix.model.Body;

import com.meldalix.model.InspectionItemDetail;

import java.util.List;

public class HandleXJBody {
    /**
     * Primitive long, so an unset task id reads as 0.
     */
    private long taskId; // 任务表单id
    /**
     * Kept as text, so this class sets no time format.
     */
    private String acceptTime; // 处理时间
    private List<InspectionItemDetail> inspectionItemDetailList; // 明细

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public List<InspectionItemDetail> getInspectionItemDetailList() {
        return inspectionItemDetailList;
    }

    public void setInspectionItemDetailList(List<InspectionItemDetail> inspectionItemDetailList) {
        this.inspectionItemDetailList = inspectionItemDetailList;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }
}

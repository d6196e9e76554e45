/*
 * Gathers the inputs for handling one task: the task id, the materials used, the maintenance
 * content items and an accept time string.
 */
package com.meldalix.model.Body;

import com.meldalix.model.MaintenanceContent;
import com.meldalix.model.Material;
import java.util.List;

/**
 * 保养处理参数
 */
public class HandleBYBody {

    private long taskId;
    /**
     * Both lists are stored and returned by reference, so a caller that changes a list after
     * passing it in also changes this body.
     */
    private List<Material> list;
    private List<MaintenanceContent> maintenanceContentList;
    /**
     * Kept as text rather than a long like taskId, so its format is whatever the caller puts in.
     */
    private String acceptTime;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public List<Material> getList() {
        return list;
    }

    public void setList(List<Material> list) {
        this.list = list;
    }

    public List<MaintenanceContent> getMaintenanceContentList() {
        return maintenanceContentList;
    }

    public void setMaintenanceContentList(List<MaintenanceContent> maintenanceContentList) {
        this.maintenanceContentList = maintenanceContentList;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }
}

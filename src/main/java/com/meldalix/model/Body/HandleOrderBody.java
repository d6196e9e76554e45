/*
 * Collects the inputs for handling one repair task: equipment code, task id, mtType, a remark, the
 * materials used and an accept time, all set through plain setters.
 */
package com.meldalix.model.Body;

import com.meldalix.model.Material;
import java.util.List;

/**
 * 维修处理参数
 */
public class HandleOrderBody {

    private String eqCode;
    /**
     * A primitive long, so an unset task id reads as 0 rather than null.
     */
    private long taskId;
    private String mtType;
    private String remark;
    /**
     * Stored by reference: getList hands back the same list the caller passed, with no copy and no
     * null check.
     */
    private List<Material> list;
    private String acceptTime;

    public String getEqCode() {
        return eqCode;
    }

    public void setEqCode(String eqCode) {
        this.eqCode = eqCode;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getMtType() {
        return mtType;
    }

    public void setMtType(String mtType) {
        this.mtType = mtType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Material> getList() {
        return list;
    }

    public void setList(List<Material> list) {
        this.list = list;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }
}

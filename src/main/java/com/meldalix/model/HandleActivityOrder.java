/*
 * Groups five lists into one Serializable holder: maintenance content, inspection details,
 * OffLineOder entries, ProjectTree entries and OffLineConfig entries. Each accessor only stores or
 * returns the list reference, and an unset list is null.
 */
package com.meldalix.model;

import com.meldalix.model.Body.OffLineOder;

import java.io.Serializable;
import java.util.List;

/***离线数据的实体
 */
public class HandleActivityOrder implements Serializable{
    private List<MaintenanceContent> maintenanceContentList;
    private List<InspectionDetails> pList;//巡检详情
    private List<OffLineOder> npList;//单据列表
    private List<ProjectTree> prList;//项目列表
    private List<OffLineConfig> cblist;

    public List<MaintenanceContent> getMaintenanceContentList() {
        return maintenanceContentList;
    }

    public void setMaintenanceContentList(List<MaintenanceContent> maintenanceContentList) {
        this.maintenanceContentList = maintenanceContentList;
    }

    public List<OffLineOder> getNpList() {
        return npList;
    }

    public void setNpList(List<OffLineOder> npList) {
        this.npList = npList;
    }

    /**
     * The accessors are spelled getpList and setpList with a lowercase p. Under JavaBeans naming,
     * renaming them to getPList would change the derived property name from pList to PList.
     */
    public List<InspectionDetails> getpList() {
        return pList;
    }

    public void setpList(List<InspectionDetails> pList) {
        this.pList = pList;
    }

    public List<ProjectTree> getPrList() {
        return prList;
    }

    public void setPrList(List<ProjectTree> prList) {
        this.prList = prList;
    }

    public List<OffLineConfig> getCblist() {
        return cblist;
    }

    public void setCblist(List<OffLineConfig> cblist) {
        this.cblist = cblist;
    }
}

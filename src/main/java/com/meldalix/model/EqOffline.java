/*
 * Bundles five lists into one Serializable object: equipment entries, the last order's detail
 * rows, maintenance content, InspectionPrc check lines and equipment parameters. The accessors
 * store and hand back the list references unchanged. Any list that was never set is null, so
 * readers must check each one separately.
 */
package com.meldalix.model;

import com.meldalix.model.equipment.EquipmentForAppVo;
import com.meldalix.model.equipment.EquipmentSpParam;
import com.meldalix.model.equipment.LastOrderDetailVo;

import java.io.Serializable;
import java.util.List;

public class EqOffline implements Serializable {
    private List<EquipmentForAppVo> eqList;
    private List<LastOrderDetailVo> lastOrderDetailList;//上次设备二维表格内容
    private List<MaintenanceContentEQ> mcvList;
    /**
     * Each InspectionPrc here has its id left out of fastjson output. Code that needs that id
     * after a JSON round trip will not find it.
     */
    private List<InspectionPrc>  prcvList;
    private List<EquipmentSpParam>  eqParamList;

    public List<EquipmentForAppVo> getEqList() {
        return eqList;
    }

    public void setEqList(List<EquipmentForAppVo> eqList) {
        this.eqList = eqList;
    }


    public List<LastOrderDetailVo> getLastOrderDetailList() {
        return lastOrderDetailList;
    }

    public void setLastOrderDetailList(List<LastOrderDetailVo> lastOrderDetailList) {
        this.lastOrderDetailList = lastOrderDetailList;
    }

    public List<MaintenanceContentEQ> getMcvList() {
        return mcvList;
    }

    public void setMcvList(List<MaintenanceContentEQ> mcvList) {
        this.mcvList = mcvList;
    }

    public List<InspectionPrc> getPrcvList() {
        return prcvList;
    }

    public void setPrcvList(List<InspectionPrc> prcvList) {
        this.prcvList = prcvList;
    }

    public List<EquipmentSpParam> getEqParamList() {
        return eqParamList;
    }

    public void setEqParamList(List<EquipmentSpParam> eqParamList) {
        this.eqParamList = eqParamList;
    }
}

/*
 * Groups an eqCode, a transactor, a status and two lists of EqContent rows with route, order and
 * item ids, as a Serializable bean that fastjson also writes out. id, orderId and itemId are
 * hidden from fastjson output. routeId, eqCode, transactor, status and both lists are written. The
 * accessors store and return values without checks.
 */
package com.meldalix.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class InspectionItemDetail implements Serializable {
    @JSONField(serialize = false)
    private long id;
    /**
     * EqContent hides its routeId from JSON, but here routeId is written. Serialized output
     * therefore carries the route at this level rather than on each row.
     */
    private long routeId;
    @JSONField(serialize = false)
    private long orderId;
    @JSONField(serialize = false)
    private long itemId;
    private String eqCode;
    private String transactor;
    private String status;
    /**
     * Both lists have the same element type but are held independently. Nothing here keeps them in
     * sync or copies one into the other, and each is null until set.
     */
    private List<EqContent> eqContentArrayList;
    private List<EqContent> inspectionEquipmentContents;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getEqCode() {
        return eqCode;
    }

    public void setEqCode(String eqCode) {
        this.eqCode = eqCode;
    }


    public String getTransactor() {
        return transactor;
    }

    public void setTransactor(String transactor) {
        this.transactor = transactor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<EqContent> getEqContentArrayList() {
        return eqContentArrayList;
    }

    public void setEqContentArrayList(List<EqContent> eqContentArrayList) {
        this.eqContentArrayList = eqContentArrayList;
    }

    public List<EqContent> getInspectionEquipmentContents() {
        return inspectionEquipmentContents;
    }

    public void setInspectionEquipmentContents(List<EqContent> inspectionEquipmentContents) {
        this.inspectionEquipmentContents = inspectionEquipmentContents;
    }

    /**
     * Prints every field, including those hidden from JSON. Each EqContent element is printed
     * through its own toString.
     */
    @Override
    public String toString() {
        return "InspectionItemDetail{" +
                "id=" + id +
                ", routeId=" + routeId +
                ", orderId=" + orderId +
                ", itemId=" + itemId +
                ", eqCode='" + eqCode + '\'' +
                ", transactor='" + transactor + '\'' +
                ", status='" + status + '\'' +
                ", eqContentArrayList=" + eqContentArrayList +
                ", inspectionEquipmentContents=" + inspectionEquipmentContents +
                '}';
    }
}

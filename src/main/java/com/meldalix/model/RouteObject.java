/*
 * Describes one process object on a route, for list display: its ids within the order and route,
 * its code, name, type, place in the sequence and status, the equipment under it, and its RFID
 * link state. Each field is private, with a plain getter and setter that store the value
 * unchecked, and the equipment list is kept by reference. The ready flag tells whether an RFID
 * link may be made, while rfid and rfidStatus record that link. toString gives a readable dump for
 * logs.
 */
package com.meldalix.model;

import java.io.Serializable;
import java.util.List;

/**
 * 路由列表展示的类.
 */
public class RouteObject implements Serializable {

    /**
     * Distinct from routeObjectId; toString prints this id but not routeObjectId or orderId.
     */
    private long id;
    private long routeObjectId; //路由对象id
    private long orderId; //路由所属工单id
    private long routeId; //路由id

    private String objectCode; //制程对象编号
    private String objectName; //制程名名称
    private int objectType; //制程对象类型

    private String status; // 制程流程

    private String eqStatus; //设备状态

    /**
     * Position of this object along the route; as a primitive int it reads 0 when unset.
     */
    private int serial; // 制程对象顺序

    private List<EqContent> equipList;// 制程对象下的设备列表内容

    /**
     * Defaults to false, so RFID linking stays disallowed until it is set to true.
     */
    private boolean ready; //是否允许使用rfid关联

    private String rfid; //rfid标识id

    private String rfidStatus; // RFID关联回传的状态

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRouteObjectId() {
        return routeObjectId;
    }

    public void setRouteObjectId(long routeObjectId) {
        this.routeObjectId = routeObjectId;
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

    public String getObjectCode() {
        return objectCode;
    }

    public void setObjectCode(String objectCode) {
        this.objectCode = objectCode;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEqStatus() {
        return eqStatus;
    }

    public void setEqStatus(String eqStatus) {
        this.eqStatus = eqStatus;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public List<EqContent> getEquipList() {
        return equipList;
    }

    /**
     * Keeps the given list itself, so later edits to it show up here.
     */
    public void setEquipList(List<EqContent> equipList) {
        this.equipList = equipList;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getRfidStatus() {
        return rfidStatus;
    }

    public void setRfidStatus(String rfidStatus) {
        this.rfidStatus = rfidStatus;
    }

    @Override
    public String toString() {
        // Prints equipList through each EqContent's own toString, and prints rfid and rfidStatus
        // without quotes, unlike the other strings, so a null there shows as a bare null.
        return "RouteObject{" +
                "id=" + id +
                ", routeId=" + routeId +
                ", objectCode='" + objectCode + '\'' +
                ", objectName='" + objectName + '\'' +
                ", objectType=" + objectType +
                ", status='" + status + '\'' +
                ", eqStatus='" + eqStatus + '\'' +
                ", serial=" + serial +
                ", equipList=" + equipList +
                ", ready=" + ready +
                ", rfid=" + rfid +
                ", rfidStatus=" + rfidStatus +
                '}';
    }
}

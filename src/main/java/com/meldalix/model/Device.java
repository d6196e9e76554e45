/*
 * Forms a tree: each node keeps its own id and parentId and may hold its children in list, with
 * type fields, eqCode and rfid describing the node.
 */
package com.meldalix.model;

import java.io.Serializable;
import java.util.List;

/**
 * 设备类型树节点，eqCode 非空时为设备
 */
public class Device implements Serializable {

    private int id;
    /**
     * parentId and list describe the same tree in two ways; nothing here keeps them in step, so
     * code that moves a node must update both.
     */
    private int parentId;
    private String typeName;
    private String typeCode;
    private String eqCode;
    private String rfid;
    private List<Device> list;
    /**
     * showList is a plain flag that defaults to false; nothing in this class reads it.
     */
    private boolean showList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getEqCode() {
        return eqCode;
    }

    public void setEqCode(String eqCode) {
        this.eqCode = eqCode;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public List<Device> getList() {
        return list;
    }

    public void setList(List<Device> list) {
        this.list = list;
    }

    public boolean isShowList() {
        return showList;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }
}

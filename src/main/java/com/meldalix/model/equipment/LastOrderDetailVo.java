/*
 * Serializable value object that carries the details of one equipment work order. It holds the
 * ids, the order type and its display name, the completion time, the people involved, free text,
 * two image references, and lists of InspectionPrc and MaintenanceContentEQ items. It has no
 * logic: callers fill it through the setters and read it back through the getters.
 */
package com.meldalix.model.equipment;

import com.meldalix.model.InspectionPrc;
import com.meldalix.model.MaintenanceContentEQ;
import java.io.Serializable;
import java.util.List;

/**
 * 设备最近一次工单
 */
public class LastOrderDetailVo implements Serializable {

    /**
     * Primitive long, so it starts at 0 and can never be null, unlike the boxed orderId below.
     */
    private long id; // DbUtils 主键
    /**
     * Boxed Long, so null means no order id was set.
     */
    private Long orderId;
    private String eqCode;
    private String type;
    /**
     * Kept as text; this class neither parses nor checks its format.
     */
    private String completeTime;
    private String transactor;
    private String reporter;
    private String content;
    private String remark;
    /**
     * imageOne and imageTwo are plain strings; nothing here resolves or loads them.
     */
    private String imageOne;
    private String imageTwo;
    private String typeName;
    /**
     * Both lists are stored and returned by reference, so a change made through a getter shows in
     * this object. They stay null until set, and serializing this object serializes them and their
     * elements too.
     */
    private List<InspectionPrc> prList;
    private List<MaintenanceContentEQ> mcList;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getEqCode() {
        return eqCode;
    }

    public void setEqCode(String eqCode) {
        this.eqCode = eqCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getTransactor() {
        return transactor;
    }

    public void setTransactor(String transactor) {
        this.transactor = transactor;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageOne() {
        return imageOne;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<InspectionPrc> getPrList() {
        return prList;
    }

    public void setPrList(List<InspectionPrc> prList) {
        this.prList = prList;
    }

    public List<MaintenanceContentEQ> getMcList() {
        return mcList;
    }

    public void setMcList(List<MaintenanceContentEQ> mcList) {
        this.mcList = mcList;
    }
}

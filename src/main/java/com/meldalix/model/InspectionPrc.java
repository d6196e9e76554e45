/*
 * Holds one check line tied to an equipment code and an order id, as a Serializable bean that
 * fastjson also writes out. Only id is left out of that output.
 */
package com.meldalix.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class InspectionPrc implements Serializable {
    private String content;
    /**
     * result is a plain int that starts at 0, whereas EqContent's result starts at 1. An
     * InspectionPrc whose setResult was never called therefore serializes result as 0.
     */
    private int result;
    private String isTranscribing; //是否写数据
    private String transcribingData;  //数据
    private String transcribingUnit;//单位
    private long orderId; //表格的单号
    private String eqCode;
    /**
     * id is hidden from fastjson output but is still kept by Java serialization, because the
     * annotation does not make the field transient.
     */
    @JSONField(serialize = false)
    private long id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getIsTranscribing() {
        return isTranscribing;
    }

    public void setIsTranscribing(String isTranscribing) {
        this.isTranscribing = isTranscribing;
    }

    public String getTranscribingData() {
        return transcribingData;
    }

    public void setTranscribingData(String transcribingData) {
        this.transcribingData = transcribingData;
    }

    public String getTranscribingUnit() {
        return transcribingUnit;
    }

    public void setTranscribingUnit(String transcribingUnit) {
        this.transcribingUnit = transcribingUnit;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getEqCode() {
        return eqCode;
    }

    public void setEqCode(String eqCode) {
        this.eqCode = eqCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

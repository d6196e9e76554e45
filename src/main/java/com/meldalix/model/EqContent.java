/*
 * Represents one content row for a piece of equipment as a Serializable bean that fastjson also
 * writes out. Fields marked JSONField(serialize = false) are left out of fastjson output: routeId,
 * itemId, transactor and ready. All other fields are written, including result with its starting
 * value. Every accessor stores or returns its value without checks.
 */
package com.meldalix.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class EqContent implements Serializable {
    private long id;
    private long kbId;
    private long orderId;
    /**
     * serialize = false only drops the field when writing JSON. It does not stop routeId from
     * being filled when fastjson parses JSON into this class.
     */
    @JSONField(serialize = false)
    private long routeId;
    @JSONField(serialize = false)
    private long itemId;
    // 给一个默认值让json序列化有值
    private int result = 1;
    /**
     * meterId is text even though the other ids are longs, so it is null rather than 0 when unset.
     */
    private String  meterId;
    @JSONField(serialize = false)
    private String transactor;
    private String content;
    private String standard;
    /**
     * Stored as a long with no unit conversion, and reads as 0 until set.
     */
    private long endTime;// 结束时间
    private String transcribingUnit;
    /**
     * isTranscribing is a String rather than a boolean, so its accepted values are whatever
     * producers and consumers agree on. transcribingData and transcribingUnit are free text as
     * well.
     */
    private String isTranscribing;
    private String transcribingData;
    /**
     * ready is left out of JSON output, so a trip through fastjson text and back resets it to
     * false. Java serialization still keeps it, because the annotation does not make the field
     * transient.
     */
    @JSONField(serialize = false)
    private boolean ready;
    /**
     * contentId is a separate long from id, and neither is set from the other.
     */
    private long contentId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getKbId() {
        return kbId;
    }

    public void setKbId(long kbId) {
        this.kbId = kbId;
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

    public String getMeterId() {
        return meterId;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    public String getTransactor() {
        return transactor;
    }

    public void setTransactor(String transactor) {
        this.transactor = transactor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getTranscribingUnit() {
        return transcribingUnit;
    }

    public void setTranscribingUnit(String transcribingUnit) {
        this.transcribingUnit = transcribingUnit;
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

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    /**
     * Omits routeId, itemId and contentId. It does print transactor and ready, even though both
     * are hidden from JSON.
     */
    @Override
    public String toString() {
        return "EqContent{" +
                "id=" + id +
                ", kbId=" + kbId +
                ", orderId=" + orderId +
                ", meterId='" + meterId + '\'' +
                ", transactor='" + transactor + '\'' +
                ", content='" + content + '\'' +
                ", standard='" + standard + '\'' +
                ", transcribingUnit='" + transcribingUnit + '\'' +
                ", isTranscribing='" + isTranscribing + '\'' +
                ", transcribingData='" + transcribingData + '\'' +
                ", result=" + result +
                ", endTime=" + endTime +
                ", ready=" + ready +
                '}';
    }
}

package com.meldalix.model;

import java.io.Serializable;

/**
 * 设备最近一次保养的内容（离线存库）
 */
public class MaintenanceContentEQ implements Serializable {

    private long id; // DbUtils 主键
    private long contentId;
    private String content;
    private long orderId;
    private int status;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

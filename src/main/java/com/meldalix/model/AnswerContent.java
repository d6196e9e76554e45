/*
 * A plain holder for one reply message: its text, the sender's id, name and image value, and the
 * send time, all kept as unchecked strings.
 */
package com.meldalix.model;

/**
 * 在线服务的回复消息
 */
public class AnswerContent {

    private String answerContent;
    private String senderId;
    private String senderName;
    /**
     * The field and its accessors keep the name senderImager as written.
     */
    private String senderImager;
    /**
     * The time is kept as a string and is never parsed here.
     */
    private String sendTime;

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderImager() {
        return senderImager;
    }

    public void setSenderImager(String senderImager) {
        this.senderImager = senderImager;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}

/*
 * Holds one question with its asker's id, name and avatar image, its text and the answers given to
 * it. Fields are stored unchecked, and the answer list is kept by reference and is null, not
 * empty, until set.
 */
package com.meldalix.model;

import java.util.List;

public class ServiceDetail {

    /**
     * Primitive long, so an unset id reads as 0.
     */
    private long id;
    private String quesUserId;
    private String quesUserName;
    private String quesUserImage;
    private String content;
    private List<AnswerContent> answerList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuesUserId() {
        return quesUserId;
    }

    public void setQuesUserId(String quesUserId) {
        this.quesUserId = quesUserId;
    }

    public String getQuesUserName() {
        return quesUserName;
    }

    public void setQuesUserName(String quesUserName) {
        this.quesUserName = quesUserName;
    }

    public String getQuesUserImage() {
        return quesUserImage;
    }

    public void setQuesUserImage(String quesUserImage) {
        this.quesUserImage = quesUserImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AnswerContent> getAnswerList() {
        return answerList;
    }

    /**
     * Stores the caller's list itself, so adding to it later also changes this object.
     */
    public void setAnswerList(List<AnswerContent> answerList) {
        this.answerList = answerList;
    }
}

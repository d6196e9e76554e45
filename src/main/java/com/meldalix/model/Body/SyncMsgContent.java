/*
 * Carries one reply: the questionId it answers, the answering user and the reply text.
 */
package com.meldalix.model.Body;

/**
 * 在线服务回复
 */
public class SyncMsgContent {

    /**
     * A primitive long, so a reply built without setQuestionId points at question 0.
     */
    private long questionId;
    private String answerUser;
    private String answerContent;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getAnswerUser() {
        return answerUser;
    }

    public void setAnswerUser(String answerUser) {
        this.answerUser = answerUser;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }
}

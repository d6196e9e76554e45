/*
 * Holds unread counts for orders, questions and pushes, plus a total, tagged with a project code.
 */
package com.meldalix.model.Body;

import java.io.Serializable;

public class NoreadNum implements Serializable {

	private int orderNum;
	private int questionNum;
	private int pushNum;
	/**
	 * Set on its own and never computed from the other three counts, so whoever fills this object
	 * must keep the total consistent.
	 */
	private int allNum;
	private String projectCode; //项目Code
	public String getProjectCode() {
		return projectCode;
	}
	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}
	public int getOrderNum() {
		return orderNum;
	}
	public int getQuestionNum() {
		return questionNum;
	}
	public int getPushNum() {
		return pushNum;
	}
	public void setAllNum(int allNum) {
		this.allNum = allNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public int getAllNum() {
		return allNum;
	}
	public void setQuestionNum(int questionNum){
		this.questionNum = questionNum;
	}
	public void setPushNum(int pushNum){
		this.pushNum = pushNum;
	}
	/**
	 * Returns an empty string, so printing or logging this object shows none of its counts.
	 */
	@Override
	public String toString() {
		return "";
	}

}

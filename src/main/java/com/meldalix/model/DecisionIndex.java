/*
 * Bean of summary statistics with only the default constructor. Unlike the other decision models,
 * most figures here are Strings, including the eqNum and orderNum counts, and only projectNums is
 * an int. It also carries a list in timeLine and has no toString override.
 */
package com.meldalix.model;

import java.util.List;

/**
 * 某项目下或所有管理项目下的统计信息
 */
public class DecisionIndex {

	private String totalArea;

	private String allQty;

	private String allTec;

	private String yearQty;

	private String yearTec;

	private String lastMonthQty;

	private String lastMonthTec;

	/**
	 * Defaults to 0 when never set.
	 */
	private int projectNums;

	private String monthQty;

	/**
	 * monthQtyRate is stored as given, not derived from monthQty or any other field.
	 */
	private String monthQtyRate;

	/**
	 * eqNum and orderNum are text here, whereas DecisionEquip keeps eqNum as an int, so values
	 * cannot move between the two classes without parsing.
	 */
	private String eqNum;

	private String eqRate;

	private String orderNum;

	private String orderRate;

	private List<Project> timeLine;

	public String getTotalArea() {
		return totalArea;
	}

	public void setTotalArea(String totalArea) {
		this.totalArea = totalArea;
	}

	public String getAllQty() {
		return allQty;
	}

	public void setAllQty(String allQty) {
		this.allQty = allQty;
	}

	public String getAllTec() {
		return allTec;
	}

	public void setAllTec(String allTec) {
		this.allTec = allTec;
	}

	public String getYearQty() {
		return yearQty;
	}

	public void setYearQty(String yearQty) {
		this.yearQty = yearQty;
	}

	public String getYearTec() {
		return yearTec;
	}

	public void setYearTec(String yearTec) {
		this.yearTec = yearTec;
	}

	public String getLastMonthQty() {
		return lastMonthQty;
	}

	public void setLastMonthQty(String lastMonthQty) {
		this.lastMonthQty = lastMonthQty;
	}

	public String getLastMonthTec() {
		return lastMonthTec;
	}

	public void setLastMonthTec(String lastMonthTec) {
		this.lastMonthTec = lastMonthTec;
	}

	public int getProjectNums() {
		return projectNums;
	}

	public void setProjectNums(int projectNums) {
		this.projectNums = projectNums;
	}

	public String getMonthQty() {
		return monthQty;
	}

	public void setMonthQty(String monthQty) {
		this.monthQty = monthQty;
	}

	public String getMonthQtyRate() {
		return monthQtyRate;
	}

	public void setMonthQtyRate(String monthQtyRate) {
		this.monthQtyRate = monthQtyRate;
	}

	public String getEqNum() {
		return eqNum;
	}

	public void setEqNum(String eqNum) {
		this.eqNum = eqNum;
	}

	public String getEqRate() {
		return eqRate;
	}

	public void setEqRate(String eqRate) {
		this.eqRate = eqRate;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderRate() {
		return orderRate;
	}

	public void setOrderRate(String orderRate) {
		this.orderRate = orderRate;
	}

	/**
	 * Returns the stored reference rather than a copy, or null if it was never set.
	 */
	public List<Project> getTimeLine() {
		return timeLine;
	}

	/**
	 * Keeps the passed list reference itself, so later changes the caller makes to that list show
	 * through getTimeLine, and null is stored as is.
	 */
	public void setTimeLine(List<Project> timeLine) {
		this.timeLine = timeLine;
	}
}

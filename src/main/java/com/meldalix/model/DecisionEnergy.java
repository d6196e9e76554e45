/*
 * Holds energy-use summary figures, grouped by the section comments in field order. Every figure
 * except projectNums is a String, so no parsing or arithmetic happens here and each value is
 * returned exactly as it was set. There is only the default constructor, so any field never set
 * stays null, or 0 for projectNums. toString renders every field in declaration order.
 */
package com.meldalix.model;

/**
 * There are no equals or hashCode overrides, so two instances with equal fields still compare
 * unequal.
 */
public class DecisionEnergy {
	// 用能概况

	private String allQty;

	/**
	 * The only numeric field here; as an int it defaults to 0 when unset, so 0 cannot be told
	 * apart from a value that was never set.
	 */
	private int projectNums;

	private String totalArea;

	private String allTec;

	private String yearQty;

	private String yearTec;

	// 年度能流

	private String historyYearAvgRate;

	/**
	 * Rates in this group are text, so any percent sign or decimal format stays exactly as in the
	 * string that was set.
	 */
	private String yearAvgRate;

	private String yearSurplusQtyRate;

	private String yearSurplusTimeRate;

	/**
	 * yearAreaEnergy is stored separately from totalArea; no per-area value is computed in this
	 * class.
	 */
	private String yearAreaEnergy;

	// 月度简报

	private String lastMonthQty;

	private String lastMonthYoyRate;

	/**
	 * The monthly surplus rates mirror the yearly pair above and are likewise unconnected strings.
	 */
	private String monthSurplusQtyRate;

	private String monthSurplusTimeRate;

	// 本月运维

	private String dayPlanQty;

	private String daySaveQty;

	/**
	 * dayQtyRate is not derived from dayPlanQty and daySaveQty here; all three are set
	 * independently.
	 */
	private String dayQtyRate;

	// 项目能流

	private String currMonthAllPlanQty;

	/**
	 * currYearPlanQty and currYearQty are separate strings; nothing here checks or relates planned
	 * against actual.
	 */
	private String currYearPlanQty;

	private String currYearQty;

	private String currMonthQty;

	/**
	 * qtyLastMonth is a separate field from lastMonthQty; both are kept and both are printed.
	 */
	private String qtyLastMonth;

	/**
	 * Accessors are plain get/set pairs with no validation; this pair comes first although its
	 * field sits in the yearly group, and toString follows the field order instead.
	 */
	public String getHistoryYearAvgRate() {
		return historyYearAvgRate;
	}
	public void setHistoryYearAvgRate(String historyYearAvgRate) {
		this.historyYearAvgRate = historyYearAvgRate;
	}
	public String getAllQty() {
		return allQty;
	}
	public void setAllQty(String allQty) {
		this.allQty = allQty;
	}
	public int getProjectNums() {
		return projectNums;
	}
	/**
	 * A negative count is stored unchanged; no range check is made.
	 */
	public void setProjectNums(int projectNums) {
		this.projectNums = projectNums;
	}
	public String getTotalArea() {
		return totalArea;
	}
	public void setTotalArea(String totalArea) {
		this.totalArea = totalArea;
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
	public String getYearAvgRate() {
		return yearAvgRate;
	}
	public void setYearAvgRate(String yearAvgRate) {
		this.yearAvgRate = yearAvgRate;
	}
	public String getYearSurplusQtyRate() {
		return yearSurplusQtyRate;
	}
	public void setYearSurplusQtyRate(String yearSurplusQtyRate) {
		this.yearSurplusQtyRate = yearSurplusQtyRate;
	}
	public String getYearSurplusTimeRate() {
		return yearSurplusTimeRate;
	}
	public void setYearSurplusTimeRate(String yearSurplusTimeRate) {
		this.yearSurplusTimeRate = yearSurplusTimeRate;
	}
	public String getYearAreaEnergy() {
		return yearAreaEnergy;
	}
	public void setYearAreaEnergy(String yearAreaEnergy) {
		this.yearAreaEnergy = yearAreaEnergy;
	}
	public String getLastMonthQty() {
		return lastMonthQty;
	}
	public void setLastMonthQty(String lastMonthQty) {
		this.lastMonthQty = lastMonthQty;
	}
	public String getLastMonthYoyRate() {
		return lastMonthYoyRate;
	}
	public void setLastMonthYoyRate(String lastMonthYoyRate) {
		this.lastMonthYoyRate = lastMonthYoyRate;
	}
	public String getMonthSurplusQtyRate() {
		return monthSurplusQtyRate;
	}
	public void setMonthSurplusQtyRate(String monthSurplusQtyRate) {
		this.monthSurplusQtyRate = monthSurplusQtyRate;
	}
	public String getMonthSurplusTimeRate() {
		return monthSurplusTimeRate;
	}
	public void setMonthSurplusTimeRate(String monthSurplusTimeRate) {
		this.monthSurplusTimeRate = monthSurplusTimeRate;
	}
	public String getDayPlanQty() {
		return dayPlanQty;
	}
	public void setDayPlanQty(String dayPlanQty) {
		this.dayPlanQty = dayPlanQty;
	}
	public String getDaySaveQty() {
		return daySaveQty;
	}
	public void setDaySaveQty(String daySaveQty) {
		this.daySaveQty = daySaveQty;
	}
	public String getDayQtyRate() {
		return dayQtyRate;
	}
	public void setDayQtyRate(String dayQtyRate) {
		this.dayQtyRate = dayQtyRate;
	}
	public String getCurrMonthAllPlanQty() {
		return currMonthAllPlanQty;
	}
	public void setCurrMonthAllPlanQty(String currMonthAllPlanQty) {
		this.currMonthAllPlanQty = currMonthAllPlanQty;
	}
	public String getCurrYearPlanQty() {
		return currYearPlanQty;
	}
	public void setCurrYearPlanQty(String currYearPlanQty) {
		this.currYearPlanQty = currYearPlanQty;
	}
	public String getCurrYearQty() {
		return currYearQty;
	}
	public void setCurrYearQty(String currYearQty) {
		this.currYearQty = currYearQty;
	}
	public String getCurrMonthQty() {
		return currMonthQty;
	}
	public void setCurrMonthQty(String currMonthQty) {
		this.currMonthQty = currMonthQty;
	}
	public String getQtyLastMonth() {
		return qtyLastMonth;
	}
	public void setQtyLastMonth(String qtyLastMonth) {
		this.qtyLastMonth = qtyLastMonth;
	}
	
	@Override
	public String toString() {
		// Null strings print as the word null inside the quotes while projectNums prints bare,
		// e.g. a fresh instance shows yearQty='null' and projectNums=0.
		return "DecisionEnergy{" +
				"allQty='" + allQty + '\'' +
				", projectNums=" + projectNums +
				", totalArea='" + totalArea + '\'' +
				", allTec='" + allTec + '\'' +
				", yearQty='" + yearQty + '\'' +
				", yearTec='" + yearTec + '\'' +
				", historyYearAvgRate='" + historyYearAvgRate + '\'' +
				", yearAvgRate='" + yearAvgRate + '\'' +
				", yearSurplusQtyRate='" + yearSurplusQtyRate + '\'' +
				", yearSurplusTimeRate='" + yearSurplusTimeRate + '\'' +
				", yearAreaEnergy='" + yearAreaEnergy + '\'' +
				", lastMonthQty='" + lastMonthQty + '\'' +
				", lastMonthYoyRate='" + lastMonthYoyRate + '\'' +
				", monthSurplusQtyRate='" + monthSurplusQtyRate + '\'' +
				", monthSurplusTimeRate='" + monthSurplusTimeRate + '\'' +
				", dayPlanQty='" + dayPlanQty + '\'' +
				", daySaveQty='" + daySaveQty + '\'' +
				", dayQtyRate='" + dayQtyRate + '\'' +
				", currMonthAllPlanQty='" + currMonthAllPlanQty + '\'' +
				", currYearPlanQty='" + currYearPlanQty + '\'' +
				", currYearQty='" + currYearQty + '\'' +
				", currMonthQty='" + currMonthQty + '\'' +
				", qtyLastMonth='" + qtyLastMonth + '\'' +
				'}';
	}
}

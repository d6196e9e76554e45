/*
 * Holds summary figures as a block of totals followed by parallel yearly and monthly blocks, each
 * with an order count, three rates and a second count. Counts are ints, totalArea is a double, and
 * the averages and rates are Strings, each stored and returned unchanged. toString renders all
 * fields in declaration order.
 */
package com.meldalix.model;

/**
 * The project count is named projectNum here, where DecisionEnergy and DecisionEquip use
 * projectNums, so any code that fills or reads fields by name needs this spelling.
 */
public class DecisionOrder {
    // 决策维修
    private int projectNum;

    /**
     * A double, printed by toString through Double.toString, e.g. 2500 becomes 2500.0.
     */
    private double totalArea;

    private int staffNum;

    private int eqNum;

    /**
     * avgEqnum and avgArea are Strings set independently; neither is computed from eqNum,
     * totalArea or staffNum here, so they can disagree with those fields.
     */
    private String avgEqnum;

    private String avgArea;
    //本年
    private int yearOdNum;

    /**
     * The three yearly rates are text and are not derived from yearOdNum, so for example yearOdNum
     * 0 can sit beside any rate string.
     */
    private String yearOdComRate;

    private String yearOdGoodRate;

    private String yearOdIntimeRate;

    /**
     * yearMtNum is a separate int count from yearOdNum; both default to 0 when unset.
     */
    private int yearMtNum;
    //本月
    private int monthOdNum;

    /**
     * The monthly rates mirror the yearly ones field for field; the two blocks are not checked
     * against each other, so a monthly count above the yearly one is accepted.
     */
    private String monthOdComRate;

    private String monthOdGoodRate;

    private String monthOdIntimeRate;

    private int monthMtNum;

    /**
     * This accessor pair comes first, but its field is declared after eqNum; toString follows the
     * declaration order.
     */
    public String getAvgEqnum() {
        return avgEqnum;
    }

    public void setAvgEqnum(String avgEqnum) {
        this.avgEqnum = avgEqnum;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(int projectNum) {
        this.projectNum = projectNum;
    }

    public double getTotalArea() {
        return totalArea;
    }

    public void setTotalArea(double totalArea) {
        this.totalArea = totalArea;
    }

    public int getStaffNum() {
        return staffNum;
    }

    public void setStaffNum(int staffNum) {
        this.staffNum = staffNum;
    }

    public int getEqNum() {
        return eqNum;
    }

    public void setEqNum(int eqNum) {
        this.eqNum = eqNum;
    }

    public String getAvgArea() {
        return avgArea;
    }

    public void setAvgArea(String avgArea) {
        this.avgArea = avgArea;
    }

    public int getYearOdNum() {
        return yearOdNum;
    }

    public void setYearOdNum(int yearOdNum) {
        this.yearOdNum = yearOdNum;
    }

    public String getYearOdComRate() {
        return yearOdComRate;
    }

    public void setYearOdComRate(String yearOdComRate) {
        this.yearOdComRate = yearOdComRate;
    }

    public String getYearOdGoodRate() {
        return yearOdGoodRate;
    }

    public void setYearOdGoodRate(String yearOdGoodRate) {
        this.yearOdGoodRate = yearOdGoodRate;
    }

    public String getYearOdIntimeRate() {
        return yearOdIntimeRate;
    }

    public void setYearOdIntimeRate(String yearOdIntimeRate) {
        this.yearOdIntimeRate = yearOdIntimeRate;
    }

    public int getYearMtNum() {
        return yearMtNum;
    }

    public void setYearMtNum(int yearMtNum) {
        this.yearMtNum = yearMtNum;
    }

    public int getMonthOdNum() {
        return monthOdNum;
    }

    public void setMonthOdNum(int monthOdNum) {
        this.monthOdNum = monthOdNum;
    }

    public String getMonthOdComRate() {
        return monthOdComRate;
    }

    public void setMonthOdComRate(String monthOdComRate) {
        this.monthOdComRate = monthOdComRate;
    }

    public String getMonthOdGoodRate() {
        return monthOdGoodRate;
    }

    public void setMonthOdGoodRate(String monthOdGoodRate) {
        this.monthOdGoodRate = monthOdGoodRate;
    }

    public String getMonthOdIntimeRate() {
        return monthOdIntimeRate;
    }

    public void setMonthOdIntimeRate(String monthOdIntimeRate) {
        this.monthOdIntimeRate = monthOdIntimeRate;
    }

    public int getMonthMtNum() {
        return monthMtNum;
    }

    public void setMonthMtNum(int monthMtNum) {
        this.monthMtNum = monthMtNum;
    }

    @Override
    public String toString() {
        // A fresh instance prints projectNum=0, totalArea=0.0 and avgEqnum='null', since unset
        // ints, doubles and Strings keep their defaults.
        return "DecisionOrder{" +
                "projectNum=" + projectNum +
                ", totalArea=" + totalArea +
                ", staffNum=" + staffNum +
                ", eqNum=" + eqNum +
                ", avgEqnum='" + avgEqnum + '\'' +
                ", avgArea='" + avgArea + '\'' +
                ", yearOdNum=" + yearOdNum +
                ", yearOdComRate='" + yearOdComRate + '\'' +
                ", yearOdGoodRate='" + yearOdGoodRate + '\'' +
                ", yearOdIntimeRate='" + yearOdIntimeRate + '\'' +
                ", yearMtNum=" + yearMtNum +
                ", monthOdNum=" + monthOdNum +
                ", monthOdComRate='" + monthOdComRate + '\'' +
                ", monthOdGoodRate='" + monthOdGoodRate + '\'' +
                ", monthOdIntimeRate='" + monthOdIntimeRate + '\'' +
                ", monthMtNum=" + monthMtNum +
                '}';
    }
}

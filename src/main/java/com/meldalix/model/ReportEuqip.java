/*
 * Pairs a month label with an equipment rate, both as strings with no parsing or range check.
 */
package com.meldalix.model;

/**
 * 月度设备完好率
 */
public class ReportEuqip {

    private String time;
    private String equipRate;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEquipRate() {
        return equipRate;
    }

    public void setEquipRate(String equipRate) {
        this.equipRate = equipRate;
    }
}

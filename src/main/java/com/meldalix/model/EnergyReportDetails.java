/*
 * One report row of title, value and unit, all kept as strings, so value is stored as text and not
 * as a number.
 */
package com.meldalix.model;

/**
 * 报表明细行
 */
public class EnergyReportDetails {

    private String title;
    private String value;
    private String unit;

    /**
     * Being the only constructor, it removes the implicit no-argument one, so each row is built
     * with all three values up front.
     */
    public EnergyReportDetails(String title, String value, String unit) {
        this.title = title;
        this.value = value;
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

/*
 * Carries one device report as a mutable bean: counts held as int, rates as float, text labels as
 * String, and two nested lists, one of DeviceReportMonthItem rows and one of RepairItem rows. Each
 * getter and setter only returns or stores its own field. No setter checks, rounds or computes
 * anything, and no field is filled from another. Whatever fills the object must therefore keep
 * counts and rates consistent with each other. Primitive fields start at 0, and the strings and
 * lists start as null until their setter runs.
 */
package com.meldalix.model;

import java.util.List;

public class DeviceReport {
    /**
     * The count fields are plain ints with no bounds. A negative or mutually inconsistent value
     * set by a caller is kept as is.
     */
    private int totalqty;
    private int compqty;
    private int qualqty;
    /**
     * None of the rates is computed from the counts here. Each holds whatever float a caller set,
     * on whatever scale (fraction or percentage) that caller used.
     */
    private float comprate;
    private float qualrate;
    private float intrate;
    private int byqty;
    private int wxqty;
    private int xjqty;
    private int yjqty;
    private float ktrate;
    private float tmrate;
    private float zmrate;
    private float dtrate;
    private float gpsrate;
    private float qdrate;
    private float rdrate;
    private float qtrate;
    /**
     * time is free text. No format is parsed or checked, so any string, including null, is
     * accepted.
     */
    private String time;
    /**
     * Stays null until setMonthitems runs. The getter returns the very list reference that was
     * set, so a change made through either side is seen by both.
     */
    private List<DeviceReportMonthItem> monthitems;
    private int equipqty;
    private int keyqty;
    private int errorqty;
    private int keyerrorqty;
    private float goodrate;
    private float keygoodrate;
    /**
     * type and monthType are unvalidated strings, and setting one never touches the other.
     * monthType is also not part of the toString output.
     */
    private String type;
    private String monthType;
    /**
     * Holds RepairItem rows by reference, like monthitems, and stays null until set.
     */
    private List<RepairItem> repairitems;
    public int getTotalqty() {
        return totalqty;
    }

    public void setTotalqty(int totalqty) {
        this.totalqty = totalqty;
    }

    public int getCompqty() {
        return compqty;
    }

    public void setCompqty(int compqty) {
        this.compqty = compqty;
    }

    public int getQualqty() {
        return qualqty;
    }

    public void setQualqty(int qualqty) {
        this.qualqty = qualqty;
    }

    public float getComprate() {
        return comprate;
    }

    public void setComprate(float comprate) {
        this.comprate = comprate;
    }

    public float getQualrate() {
        return qualrate;
    }

    public void setQualrate(float qualrate) {
        this.qualrate = qualrate;
    }

    public float getIntrate() {
        return intrate;
    }

    public void setIntrate(float intrate) {
        this.intrate = intrate;
    }

    public int getByqty() {
        return byqty;
    }

    public void setByqty(int byqty) {
        this.byqty = byqty;
    }

    public int getWxqty() {
        return wxqty;
    }

    public void setWxqty(int wxqty) {
        this.wxqty = wxqty;
    }

    public int getXjqty() {
        return xjqty;
    }

    public void setXjqty(int xjqty) {
        this.xjqty = xjqty;
    }

    public int getYjqty() {
        return yjqty;
    }

    public void setYjqty(int yjqty) {
        this.yjqty = yjqty;
    }

    public float getKtrate() {
        return ktrate;
    }

    public void setKtrate(float ktrate) {
        this.ktrate = ktrate;
    }

    public float getTmrate() {
        return tmrate;
    }

    public void setTmrate(float tmrate) {
        this.tmrate = tmrate;
    }

    public float getZmrate() {
        return zmrate;
    }

    public void setZmrate(float zmrate) {
        this.zmrate = zmrate;
    }

    public float getDtrate() {
        return dtrate;
    }

    public void setDtrate(float dtrate) {
        this.dtrate = dtrate;
    }

    public float getGpsrate() {
        return gpsrate;
    }

    public void setGpsrate(float gpsrate) {
        this.gpsrate = gpsrate;
    }

    public float getQdrate() {
        return qdrate;
    }

    public void setQdrate(float qdrate) {
        this.qdrate = qdrate;
    }

    public float getRdrate() {
        return rdrate;
    }

    public void setRdrate(float rdrate) {
        this.rdrate = rdrate;
    }

    public float getQtrate() {
        return qtrate;
    }

    public void setQtrate(float qtrate) {
        this.qtrate = qtrate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Callers iterating the result must handle null, since no empty list is ever substituted here.
     */
    public List<DeviceReportMonthItem> getMonthitems() {
        return monthitems;
    }

    /**
     * Passing null is accepted, and later reads then return null.
     */
    public void setMonthitems(List<DeviceReportMonthItem> monthitems) {
        this.monthitems = monthitems;
    }

    public int getEquipqty() {
        return equipqty;
    }

    public void setEquipqty(int equipqty) {
        this.equipqty = equipqty;
    }

    public int getKeyqty() {
        return keyqty;
    }

    public void setKeyqty(int keyqty) {
        this.keyqty = keyqty;
    }

    public int getErrorqty() {
        return errorqty;
    }

    public void setErrorqty(int errorqty) {
        this.errorqty = errorqty;
    }

    public int getKeyerrorqty() {
        return keyerrorqty;
    }

    public void setKeyerrorqty(int keyerrorqty) {
        this.keyerrorqty = keyerrorqty;
    }

    public float getGoodrate() {
        return goodrate;
    }

    public void setGoodrate(float goodrate) {
        this.goodrate = goodrate;
    }

    public float getKeygoodrate() {
        return keygoodrate;
    }

    public void setKeygoodrate(float keygoodrate) {
        this.keygoodrate = keygoodrate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMonthType() {
        return monthType;
    }

    public void setMonthType(String monthType) {
        this.monthType = monthType;
    }

    public List<RepairItem> getRepairitems() {
        return repairitems;
    }

    public void setRepairitems(List<RepairItem> repairitems) {
        this.repairitems = repairitems;
    }

    /**
     * Builds a debug string by concatenation. Null strings and lists print as the word null, and
     * each list prints through its own toString, which uses each element's toString. repairitems
     * is wrapped in single quotes the same way the text fields are. monthType does not appear, so
     * two reports that differ only in monthType print alike.
     */
    @Override
    public String toString() {
        return "DeviceReport{" +
                "totalqty=" + totalqty +
                ", compqty=" + compqty +
                ", qualqty=" + qualqty +
                ", comprate=" + comprate +
                ", qualrate=" + qualrate +
                ", intrate=" + intrate +
                ", byqty=" + byqty +
                ", wxqty=" + wxqty +
                ", xjqty=" + xjqty +
                ", yjqty=" + yjqty +
                ", ktrate=" + ktrate +
                ", tmrate=" + tmrate +
                ", zmrate=" + zmrate +
                ", dtrate=" + dtrate +
                ", gpsrate=" + gpsrate +
                ", qdrate=" + qdrate +
                ", rdrate=" + rdrate +
                ", qtrate=" + qtrate +
                ", time='" + time + '\'' +
                ", monthitems=" + monthitems +
                ", equipqty=" + equipqty +
                ", keyqty=" + keyqty +
                ", errorqty=" + errorqty +
                ", keyerrorqty=" + keyerrorqty +
                ", goodrate=" + goodrate +
                ", keygoodrate=" + keygoodrate +
                ", type='" + type + '\'' +
                ", repairitems='" + repairitems + '\'' +
                '}';
    }
}

/*
 * Holds one row of DeviceReport.monthitems: an equipment count, a good count, a good rate and a
 * time label, each stored exactly as given with no check.
 */
package com.meldalix.model;

public class DeviceReportMonthItem {
    private int equipqty;
    private int goodqty;
    /**
     * goodrate is stored on its own. Setting goodqty or equipqty never updates it, so the producer
     * must set all three together.
     */
    private float goodrate;
    private String time;

    public int getEquipqty() {
        return equipqty;
    }

    public void setEquipqty(int equipqty) {
        this.equipqty = equipqty;
    }

    public int getGoodqty() {
        return goodqty;
    }

    public void setGoodqty(int goodqty) {
        this.goodqty = goodqty;
    }

    public float getGoodrate() {
        return goodrate;
    }

    public void setGoodrate(float goodrate) {
        this.goodrate = goodrate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Prints every field; time is quoted and shows null when unset.
     */
    @Override
    public String toString() {
        return "DeviceReportMonthItem{" +
                "equipqty=" + equipqty +
                ", goodqty=" + goodqty +
                ", goodrate=" + goodrate +
                ", time='" + time + '\'' +
                '}';
    }
}

/*
 * Pairs a repair category name with its share as a float, which reads 0 until setRate is called.
 */
package com.meldalix.model;

/**
 * 维修分类占比
 */
public class RepairItem {

    private String name;
    private float rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}

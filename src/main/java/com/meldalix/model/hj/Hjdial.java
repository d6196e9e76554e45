/*
 * Stores one dial band as a numeric range from min to max, with a colour string.
 */
package com.meldalix.model.hj;

/**
 * 表盘色带区间
 */
public class Hjdial {

    /**
     * Primitives, so an unset bound reads 0.0 rather than null.
     */
    private double min;
    private double max;
    private String color;

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

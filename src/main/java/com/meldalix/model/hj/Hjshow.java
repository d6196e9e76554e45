/*
 * Stores one point of a curve: a time label with the maximum, minimum and average value at that
 * time.
 */
package com.meldalix.model.hj;

/**
 * 曲线数据点：时间及最大、最小、平均值
 */
public class Hjshow {

    private String time;
    /**
     * Boxed Doubles, so any of the three can be null when no value was given.
     */
    private Double max;
    private Double min;
    private Double avg;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public Double getAvg() {
        return avg;
    }

    public void setAvg(Double avg) {
        this.avg = avg;
    }
}

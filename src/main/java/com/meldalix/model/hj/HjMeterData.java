/*
 * Holds one meter's data for display: its name, parameter name and id, the current reading with
 * its unit, and the dial range with its coloured bands. It also keeps an evaluation, a list of
 * Hjshow points and a single Hjshow. It only stores values that its callers set.
 */
package com.meldalix.model.hj;

import java.util.List;

/**
 * 环境仪表数据
 */
public class HjMeterData {

    private String meterName;
    private String paremName;
    private String meterParamId;
    /**
     * The reading is kept as text while the dial bounds below are numbers; nothing here converts
     * between them.
     */
    private String reading;
    private String unit;
    /**
     * Boxed Doubles, so null means the bound was not supplied.
     */
    private Double dialMin;
    private Double dialMax;
    /**
     * Each Hjdial covers a min to max range with a colour.
     */
    private List<Hjdial> dial;
    private Hjevaluate evaluate;
    /**
     * houer holds several Hjshow points, each with a time and max, min and avg values; show holds
     * just one.
     */
    private List<Hjshow> houer;
    private Hjshow show;

    public String getMeterName() {
        return meterName;
    }

    public void setMeterName(String meterName) {
        this.meterName = meterName;
    }

    public String getParemName() {
        return paremName;
    }

    public void setParemName(String paremName) {
        this.paremName = paremName;
    }

    public String getMeterParamId() {
        return meterParamId;
    }

    public void setMeterParamId(String meterParamId) {
        this.meterParamId = meterParamId;
    }

    public String getReading() {
        return reading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Double getDialMin() {
        return dialMin;
    }

    public void setDialMin(Double dialMin) {
        this.dialMin = dialMin;
    }

    public Double getDialMax() {
        return dialMax;
    }

    public void setDialMax(Double dialMax) {
        this.dialMax = dialMax;
    }

    public List<Hjdial> getDial() {
        return dial;
    }

    public void setDial(List<Hjdial> dial) {
        this.dial = dial;
    }

    public Hjevaluate getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(Hjevaluate evaluate) {
        this.evaluate = evaluate;
    }

    public List<Hjshow> getHouer() {
        return houer;
    }

    public void setHouer(List<Hjshow> houer) {
        this.houer = houer;
    }

    public Hjshow getShow() {
        return show;
    }

    public void setShow(Hjshow show) {
        this.show = show;
    }
}

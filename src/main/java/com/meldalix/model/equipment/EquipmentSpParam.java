/*
 * One named technical parameter of a device, with value and unit as strings and eqCode naming the
 * device it belongs to.
 */
package com.meldalix.model.equipment;

import java.io.Serializable;

/**
 * 设备技术参数
 */
public class EquipmentSpParam implements Serializable {

    private long id; // DbUtils 主键
    /**
     * eqCode is set on its own and is not checked against the owning EquipmentForAppVo code.
     */
    private String eqCode;
    private String paramName;
    /**
     * Value and unit are kept apart as text, so a reading of 380 with unit V is stored as two
     * strings, and nothing here parses 380 as a number.
     */
    private String paramValue;
    private String paramUnit;

    public String getEqCode() {
        return eqCode;
    }

    public void setEqCode(String eqCode) {
        this.eqCode = eqCode;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamUnit() {
        return paramUnit;
    }

    public void setParamUnit(String paramUnit) {
        this.paramUnit = paramUnit;
    }
}

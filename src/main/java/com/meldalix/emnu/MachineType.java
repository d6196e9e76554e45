/*
 * Lists device, facility and energy-using unit types, with ids 1 to 3 and Chinese labels.
 */
package com.meldalix.emnu;

/**
 * 类描述：设备类型
 *
 */
public enum MachineType {

    /**
     * 设备
     */
    DEVICE(1, "设备"),

    /**
     * 设施
     */
    FACILITY(2, "设施"),

    /**
     * 用能单位
     */
    DEPARMENT(3, "用能单位");

    public final int id;
    public final String value;

    MachineType(int id, String value) {
        this.id = id;
        this.value = value;
    }

}

package com.meldalix.emnu;

/**
 * 类描述：设备状态
 *
 */
public enum EquipmentStatus {
    /**
     * 使用中
     */
    INUSE("inuse"),
    /**
     * 故障
     */
    BROKEN("broken"),
    /**
     * 停用
     */
    STOP("stop"),
    /**
     * 维修
     */
    MAINTENANCE("maintenance"),

    /**
     * 待机
     */
    WAIT("wait");
    /**
     * Each code is the constant name in lowercase.
     */
    public final String code;

    EquipmentStatus(String code) {
        this.code = code;
    }
}

/*
 * Keys for offline data: the repair and maintenance types by name, with ALL mapped to the string
 * "-1".
 */
package com.meldalix.emnu;

/**
 * 类描述：离线数据键值
 */
public enum OffLineKeyEnum {
    /**
     * 维修
     */
    WX_TYPE("wxType"),
    /**
     * 保养
     */
    BY_TYPE("byType"),

    /**
     * 全部
     */
    ALL("-1");

    private String value;

    public String getValue() {
        return value;
    }

    OffLineKeyEnum(String value) {
        this.value = value;
    }
}

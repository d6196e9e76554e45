/*
 * Stores one key/value pair; key is a plain String and nothing here prevents duplicate keys.
 */
package com.meldalix.model;

/**
 * 离线配置（value 为 JSON 串）
 */
public class OffLineConfig {

    private long id; // DbUtils 主键
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Serializable key/value pair: the two-argument constructor fills both fields in one call, while
 * the empty one leaves both null for setters to fill.
 */
package com.meldalix.model;

import java.io.Serializable;

/**
 * 键值对（项目编码/名称、字典项）
 */
public class Project implements Serializable {

    private String key;
    private String value;

    public Project() {
    }

    public Project(String key, String value) {
        this.key = key;
        this.value = value;
    }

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

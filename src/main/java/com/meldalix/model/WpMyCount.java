/*
 * One attendance statistic made of an int type, its display name, a value string and a list of
 * string-to-string maps. The four-argument constructor sets all fields in one call, while the
 * empty one leaves type at 0 and the rest null for setters to fill.
 */
package com.meldalix.model;

import java.util.List;
import java.util.Map;

/**
 * 考勤统计项
 */
public class WpMyCount {

    private int type;
    private String typeName;
    private String value;
    private List<Map<String, String>> list;

    public WpMyCount() {
    }

    public WpMyCount(int type, String typeName, String value, List<Map<String, String>> list) {
        this.type = type;
        this.typeName = typeName;
        this.value = value;
        // The list is kept by reference, not copied, so later changes to the caller's list show up
        // here.
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<Map<String, String>> getList() {
        return list;
    }

    public void setList(List<Map<String, String>> list) {
        this.list = list;
    }
}

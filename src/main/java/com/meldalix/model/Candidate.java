/*
 * Holds a selectable person by name, code and userHead, and implements Serializable so instances
 * can go through Java serialization.
 */
package com.meldalix.model;

import java.io.Serializable;

/**
 * 可选人员（派单人、审批人）
 */
public class Candidate implements Serializable {

    private String name;
    private String code;
    private String userHead;

    public Candidate() {
    }

    /**
     * Convenience constructor for name and code only; userHead is left null and must be set
     * separately.
     */
    public Candidate(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }
}

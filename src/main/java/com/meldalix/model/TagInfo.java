/*
 * Holds what is read from an RFID tag: the equipment name, the tag id and the project name.
 */
package com.meldalix.model;

/**
 * Rfid标签的信息解析类.
 */
public class TagInfo {

    //設備編號
    private String eqName;
    //标签编号
    private String rfid;
    //项目编号
    private String projectName;

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Wraps each value in quotes, so a null field prints as 'null' in quotes and looks like the
     * text null.
     */
    @Override
    public String toString() {
        return "TagInfo{" +
                "eqName='" + eqName + '\'' +
                ", rfid='" + rfid + '\'' +
                ", projectName='" + projectName + '\'' +
                '}';
    }
}

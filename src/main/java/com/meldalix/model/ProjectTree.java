/*
 * Serializable node for project lists: it carries project code, name and type, city and division
 * data with coordinates, two int button switches, and a level and parentId that place the node in
 * a list. Three constructors build a blank bean, a header row keyed by level, and a child row
 * keyed by parentId with a code and a flag. The constructors set only the fields they take, and
 * every other field stays at its default until a setter runs.
 */
package com.meldalix.model;

import java.io.Serializable;

/**
 * 项目
 */
public class ProjectTree implements Serializable {

    private long id; // DbUtils 主键
    private String code;
    private String name;
    private String type;
    private String typeName;
    private String cityName;
    private String divisionCode;
    private String divisionName;
    /**
     * divisionLat and divisionLong are boxed Doubles, so they can be null when no coordinates are
     * set, while the primitive fields here default to 0 or false.
     */
    private Double divisionLat;
    private Double divisionLong;
    /**
     * Both button fields are ints that read 0 unless a setter has run; no constructor sets them.
     */
    private int backButton;
    private int xjScanButton;
    private int level;
    private long parentId;
    /**
     * bl is written only by the four-argument constructor and setBl in this class, and defaults to
     * false.
     */
    private boolean bl;

    public ProjectTree() {
    }

    // 分组标题或分隔行：选择列表按 level 区分，人员列表按 parentId 区分
    public ProjectTree(int level, String name) {
        this.level = level;
        // parentId gets the same value as level, so new ProjectTree(2, "X") has level 2 and
        // parentId 2, and either field can be checked; code stays null and bl stays false.
        this.parentId = level;
        this.name = name;
    }

    public ProjectTree(long parentId, String name, String code, boolean bl) {
        // Child row: level, type and the division fields stay at 0 or null, so a list that groups
        // by level sees it as level 0.
        this.parentId = parentId;
        this.name = name;
        this.code = code;
        this.bl = bl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public Double getDivisionLat() {
        return divisionLat;
    }

    public void setDivisionLat(Double divisionLat) {
        this.divisionLat = divisionLat;
    }

    public Double getDivisionLong() {
        return divisionLong;
    }

    public void setDivisionLong(Double divisionLong) {
        this.divisionLong = divisionLong;
    }

    public int getBackButton() {
        return backButton;
    }

    public void setBackButton(int backButton) {
        this.backButton = backButton;
    }

    public int getXjScanButton() {
        return xjScanButton;
    }

    public void setXjScanButton(int xjScanButton) {
        this.xjScanButton = xjScanButton;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public boolean isBl() {
        return bl;
    }

    public void setBl(boolean bl) {
        this.bl = bl;
    }
}

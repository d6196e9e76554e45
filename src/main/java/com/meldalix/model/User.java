/*
 * Holds the signed-in user's profile and session state: identity, contact details, role, login
 * token and flags, push alias and tag, and the projects the user can pick from. selectPro
 * remembers one chosen project, projectTreeList keeps the full list and selcetProjectList keeps
 * the choices made while reassigning. Every field is private, with a plain getter and setter that
 * store the value unchecked, and lists are kept by reference, so edits through a getter's result
 * change this user.
 */
package com.meldalix.model;

import java.util.List;

/**
 * 用户信息
 */
public class User {

    private String userId; // 用户ID
    private String userName; // 用户姓名
    private String userPass;
    private String avater; // 用户头像
    private String hotPhone; // 电话
    /**
     * Primitive boolean, so a user counts as not a manager until this is set.
     */
    private boolean manager;
    private String roleType; // 角色类型
    /**
     * Primitive int that reads 0 when unset; nothing here limits its range.
     */
    private int isLight;
    /**
     * An int rather than a boolean, and nothing limits it to 0 or 1.
     */
    private int isOffLine;//是否离线用户
    private String accessToken;
    /**
     * Kept apart from accessToken, so the two can disagree unless callers update both together.
     */
    private boolean logined;
    private String alias;//用户登录的别名
    private String JPushTag;//用户的标签
    /**
     * Not checked against projectTreeList, so any ProjectTree can be stored here, including one
     * absent from that list.
     */
    private ProjectTree selectPro;//用户上次选择的项目
    private List<ProjectTree> projectTreeList;//项目列表

    // 转派选择的人员
    private List<ProjectTree> selcetProjectList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public String getHotPhone() {
        return hotPhone;
    }

    public void setHotPhone(String hotPhone) {
        this.hotPhone = hotPhone;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public int getIsLight() {
        return isLight;
    }

    public void setIsLight(int isLight) {
        this.isLight = isLight;
    }

    public int getIsOffLine() {
        return isOffLine;
    }

    public void setIsOffLine(int isOffLine) {
        this.isOffLine = isOffLine;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getJPushTag() {
        return JPushTag;
    }

    /**
     * The accessor names follow the field name as written.
     */
    public void setJPushTag(String JPushTag) {
        this.JPushTag = JPushTag;
    }

    public ProjectTree getSelectPro() {
        return selectPro;
    }

    public void setSelectPro(ProjectTree selectPro) {
        this.selectPro = selectPro;
    }

    public List<ProjectTree> getProjectTreeList() {
        return projectTreeList;
    }

    public void setProjectTreeList(List<ProjectTree> projectTreeList) {
        this.projectTreeList = projectTreeList;
    }

    public List<ProjectTree> getSelcetProjectList() {
        return selcetProjectList;
    }

    public void setSelcetProjectList(List<ProjectTree> selcetProjectList) {
        this.selcetProjectList = selcetProjectList;
    }
}

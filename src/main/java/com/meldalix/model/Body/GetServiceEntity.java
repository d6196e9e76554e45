/*
 * Holds the online service query filters: user id, project code and type, all as strings.
 * MyNeedsFragment fills all three, using type "0" for the user's own questions. Any field that is
 * never set stays null.
 */
package com.meldalix.model.Body;

/**
 * 在线服务查询条件
 */
public class GetServiceEntity {

    private String userId;
    private String projectCode;
    private String type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

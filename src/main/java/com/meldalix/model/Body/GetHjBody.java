/*
 * Carries three string filters for an environment data query: project code, code and query name.
 * Any filter that is never set stays null.
 */
package com.meldalix.model.Body;

/**
 * 环境数据查询参数
 */
public class GetHjBody {

    private String projectCode;
    private String code;
    private String queryName;

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQueryName() {
        return queryName;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }
}

/*
 * Holds the three login inputs, user name, password and grantType, as plain strings with no
 * checks.
 */
package com.meldalix.model.Body;

/**
 * 登录参数
 */
public class LoginBody {

    private String userName;
    /**
     * The password is kept as an ordinary String field and getPassword returns it unchanged.
     */
    private String password;
    private String grantType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }
}

/*
 * Holds what a login returns: access and refresh tokens with their type, an expiresIn count and
 * the user's id, name and code.
 */
package com.meldalix.model;

/**
 * 登录令牌信息
 */
public class LoginUser {

    /**
     * Tokens are kept as plain strings in memory, with no expiry or refresh logic in this class.
     */
    private String accessToken;
    private String tokenType;
    private String refreshToken;
    /**
     * expiresIn is stored as given; its unit and start point are not fixed here, and no expiry
     * time is computed from it.
     */
    private long expiresIn;
    /**
     * userId is an int, so an id above Integer.MAX_VALUE cannot be held here.
     */
    private int userId;
    private String userName;
    private String userCode;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}

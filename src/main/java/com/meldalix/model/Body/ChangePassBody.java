/*
 * Carries the current and the new password as two plain strings; neither is checked here.
 */
package com.meldalix.model.Body;

/**
 * 修改密码参数
 */
public class ChangePassBody {

    private String passWord;
    private String newPassWord;

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getNewPassWord() {
        return newPassWord;
    }

    public void setNewPassWord(String newPassWord) {
        this.newPassWord = newPassWord;
    }
}

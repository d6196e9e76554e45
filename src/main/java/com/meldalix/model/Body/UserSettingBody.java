/*
 * Holds two settings: a hotPhone string and isLight, an int rather than a boolean, which reads 0
 * when never set.
 */
package com.meldalix.model.Body;

/**
 * 用户设置参数
 */
public class UserSettingBody {

    private String hotPhone;
    private int isLight;

    public String getHotPhone() {
        return hotPhone;
    }

    public void setHotPhone(String hotPhone) {
        this.hotPhone = hotPhone;
    }

    public int getIsLight() {
        return isLight;
    }

    public void setIsLight(int isLight) {
        this.isLight = isLight;
    }
}

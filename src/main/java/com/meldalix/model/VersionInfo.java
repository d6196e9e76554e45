/*
 * App version record with an int versionCode, a display versionName, a download url and an
 * isUninstallUpdate flag kept as a String.
 */
package com.meldalix.model;

/**
 * 版本信息
 */
public class VersionInfo {

    /**
     * As an int, versionCode can be compared numerically, for example 12 > 9, where comparing
     * names as text would put "9" after "12".
     */
    private int versionCode;
    private String versionName;
    private String url;
    /**
     * Kept as text, not boolean, so it may be null or any string.
     */
    private String isUninstallUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsUninstallUpdate() {
        return isUninstallUpdate;
    }

    public void setIsUninstallUpdate(String isUninstallUpdate) {
        this.isUninstallUpdate = isUninstallUpdate;
    }
}

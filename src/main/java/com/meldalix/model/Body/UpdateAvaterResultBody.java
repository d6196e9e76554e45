/*
 * Wraps a single url string, which stays null until setUrl is called.
 */
package com.meldalix.model.Body;

/**
 * 头像上传结果
 */
public class UpdateAvaterResultBody {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

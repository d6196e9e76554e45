/*
 * Serializable record of one pushed message, holding id, title, content, push time, push code,
 * type, read marker and url as separate fields with paired accessors. The time and the read marker
 * are kept as strings, so this class neither parses nor compares them.
 */
package com.meldalix.model;

import java.io.Serializable;

/**
 * 推送消息
 */
public class Push implements Serializable {

    private long id;
    private String title;
    private String content;
    /**
     * pushtime is text with no format enforced here.
     */
    private String pushtime;
    private String pushcode;
    private String type;
    /**
     * isread is a String, not a boolean, so it may be null or any value; Service keeps its read
     * marker as an int instead.
     */
    private String isread;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getPushcode() {
        return pushcode;
    }

    public void setPushcode(String pushcode) {
        this.pushcode = pushcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

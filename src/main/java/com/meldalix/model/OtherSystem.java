/*
 * Mutable holder for one switchable system, with a numeric id, a name, a packages string, a url
 * and a secret, each behind a plain getter and setter with no checks, so any string may be null
 * and id reads 0 until set.
 */
package com.meldalix.model;

/**
 * 可切换的其他系统
 */
public class OtherSystem {

    private int id;
    private String name;
    private String packages;
    private String url;
    private String secret;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}

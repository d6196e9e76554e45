/*
 * Bean for the response envelope, with a getter and setter for each field; result stays as raw
 * JSON text so a caller can parse it a second time into the type that endpoint returns.
 */
package com.gavin.xiong.net;

/**
 * The server's answer envelope: {"statusCode", "message", "result"}; result holds JSON text.
 */
public class ApiResult {
    private int statusCode;
    private String message;
    private String result;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

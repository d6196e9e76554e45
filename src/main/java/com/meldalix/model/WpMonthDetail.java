/*
 * One person's monthly attendance detail: user code, name and head image, a data string and a list
 * of WpClock days.
 */
package com.meldalix.model;

import java.util.List;

/**
 * 人员月度考勤明细
 */
public class WpMonthDetail {

    private String userCode;
    private String userName;
    private String userHead;
    /**
     * data is a single string stored beside clockList; no link between the two is enforced.
     */
    private String data;
    /**
     * clockList may be null, and it is stored and returned by reference, so edits through
     * getClockList change this object.
     */
    private List<WpClock> clockList;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<WpClock> getClockList() {
        return clockList;
    }

    public void setClockList(List<WpClock> clockList) {
        this.clockList = clockList;
    }
}

/*
 * Pairs a list of counts with rcount, which is kept as a String, so callers must parse it if they
 * need a number.
 */
package com.meldalix.model;

import java.util.List;

public class WpMonthCount {

    private List<WpMyCount> list;
    private String rcount;

    public List<WpMyCount> getList() {
        return list;
    }

    public void setList(List<WpMyCount> list) {
        this.list = list;
    }

    public String getRcount() {
        return rcount;
    }

    public void setRcount(String rcount) {
        this.rcount = rcount;
    }
}

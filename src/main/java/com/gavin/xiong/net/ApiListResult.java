package com.gavin.xiong.net;

/**
 * One page of a paged list: the page count and the page's items as JSON text.
 */
public class ApiListResult {
    private int totalPage;
    private String list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}

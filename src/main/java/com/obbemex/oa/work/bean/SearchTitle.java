package com.obbemex.oa.work.bean;

/**
 * A group header row of the search results ("员工" or "部门").
 */
public class SearchTitle {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

package com.obbemex.oa.work.bean;

/**
 * A banner page: its picture, the id it opens and its type.
 */
public class ItemArticle {
    private String picUrl;
    private String interId;
    private String type;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getInterId() {
        return interId;
    }

    public void setInterId(String interId) {
        this.interId = interId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

package com.obbemex.oa.luntan.adapter;

/**
 * A post as the Retrofit ForumService returns it (camel-case keys), shown by PostViewBinder.
 */
public class PostEntity {
    private String createUser;
    private String createTime;
    private String title;
    private int viewNum;
    private int plNum;
    private int zanNum;

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getPlNum() {
        return plNum;
    }

    public int getZanNum() {
        return zanNum;
    }
}

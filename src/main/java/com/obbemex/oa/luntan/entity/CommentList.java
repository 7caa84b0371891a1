/*
 * A plain holder whose package-private fields are filled from the reply's snake_case keys. Only
 * the head-picture path has a setter, so callers can replace it after parsing while the other
 * fields stay as received.
 */
package com.obbemex.oa.luntan.entity;

/**
 * One comment on a post, as comment_list and comment_post return it.
 */
public class CommentList {
    String comment_user_uuid;
    String comment_user_name;
    String comment_user_head_pic;
    String content;
    String create_time;

    public String getComment_user_uuid() {
        return comment_user_uuid;
    }

    public String getComment_user_name() {
        return comment_user_name;
    }

    public String getComment_user_head_pic() {
        return comment_user_head_pic;
    }

    public void setComment_user_head_pic(String comment_user_head_pic) {
        this.comment_user_head_pic = comment_user_head_pic;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}

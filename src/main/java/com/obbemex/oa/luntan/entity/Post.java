/*
 * Carries one post's data entirely as strings, counts and creation time included, with a getter
 * and setter per field and no validation. Any numeric or date handling is left to the code that
 * reads it. Being Serializable, it can be written whole through Java serialization.
 */
package com.obbemex.oa.luntan.entity;

import java.io.Serializable;

/**
 * None of the fourteen fields is transient, so serialization covers every one of them.
 */
public class Post implements Serializable {
    /**
     * These fields are package-private, so any class in the same package can read or change them
     * directly, bypassing the setters.
     */
    String uuid;
    String department_lev0_uuid;
    String post_level_id;
    String create_user;
    String user_name;
    String user_head_pic;
    String title;
    String content;
    /**
     * pl_num, view_num and zan_num are text, so arithmetic needs parsing first, and a null or
     * non-numeric value must be handled by the reader.
     */
    String pl_num;
    String view_num;
    String zan_num;
    String tj;
    /**
     * Kept as raw text; no date format is parsed or enforced here.
     */
    String create_time;
    /**
     * A string, not a boolean, so a test of this value is a text comparison, and null is a
     * possible state.
     */
    String is_praise;

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDepartment_lev0_uuid() {
        return department_lev0_uuid;
    }

    public void setDepartment_lev0_uuid(String department_lev0_uuid) {
        this.department_lev0_uuid = department_lev0_uuid;
    }

    public String getPost_level_id() {
        return post_level_id;
    }

    public void setPost_level_id(String post_level_id) {
        this.post_level_id = post_level_id;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_head_pic() {
        return user_head_pic;
    }

    public void setUser_head_pic(String user_head_pic) {
        this.user_head_pic = user_head_pic;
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

    public String getPl_num() {
        return pl_num;
    }

    public void setPl_num(String pl_num) {
        this.pl_num = pl_num;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getTj() {
        return tj;
    }

    public void setTj(String tj) {
        this.tj = tj;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}

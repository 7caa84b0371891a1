/*
 * Holds one person's entry in a department listing as a serializable bean: head picture, user
 * uuid, user name, plus d_name and d_duties. All five values are plain Strings stored and returned
 * as-is by the getters and setters with no validation, so any of them is null until set.
 */
package com.obbemex.oa.lianxiren.bean;

import java.io.Serializable;

public class UserDepartmentList implements Serializable {

    //头像
    private String d_user_head_pic;
    //用户UUid
    private String user_uuid;
    //用户姓名
    private String d_user_name;

    private String d_name;

    private String d_duties;

    public String getD_duties() {
        return d_duties;
    }

    public void setD_duties(String d_duties) {
        this.d_duties = d_duties;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getD_user_name() {
        return d_user_name;
    }

    public void setD_user_name(String d_user_name) {
        this.d_user_name = d_user_name;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getD_user_head_pic() {
        return d_user_head_pic;
    }

    public void setD_user_head_pic(String d_user_head_pic) {
        this.d_user_head_pic = d_user_head_pic;
    }
}

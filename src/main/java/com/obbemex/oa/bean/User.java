/*
 * Carries one user's profile as plain string fields plus a list of department entries, each with a
 * getter and setter. The field names match the JSON keys listed in the comment above them, so a
 * mapper that binds by field name can fill the object directly. Because it implements
 * Serializable, serializing a User with a non-empty departments list needs DepartmentList and the
 * list type to be serializable as well.
 */
package com.obbemex.oa.bean;

import com.obbemex.oa.lianxiren.bean.DepartmentList;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {


    /**
     * "d_uuid":"","user_uuid":"","d_name":"","d_user_name":""
     * ,"user_sex":"","user_mobile":""
     * ,"user_rongyunToken":"","d_duties":"","d_user_head_pic":"","d_is_admin":"","d_mail_box":""
     * ,"joined_date":"","english_user_name":"","tel":"",
     * "departments":[{"d_uuid":"","d_name":""}]
     */
    private String d_uuid;
    private String user_uuid;
    private String d_name;
    private String d_user_name;
    private String user_sex;
    private String user_mobile;
    private String user_rongyunToken;
    private String d_duties;
    private String d_user_head_pic;
    /**
     * Kept as a String rather than a boolean, so callers compare text rather than test a flag.
     */
    private String d_is_admin;
    private String d_mail_box;
    /**
     * Stored as received text; nothing here parses it or checks its format.
     */
    private String joined_date;
    private String english_user_name;
    private String tel;
    /**
     * Stays null until setDepartments is called, since no default list is created.
     */
    private List<DepartmentList> departments;

    /**
     * Accessors only read and write fields; none of them validates, trims or converts a value.
     */
    public String getJoined_date() {
        return joined_date;
    }

    public void setJoined_date(String joined_date) {
        this.joined_date = joined_date;
    }

    public String getEnglish_user_name() {
        return english_user_name;
    }

    public void setEnglish_user_name(String english_user_name) {
        this.english_user_name = english_user_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getD_uuid() {
        return d_uuid;
    }

    public void setD_uuid(String d_uuid) {
        this.d_uuid = d_uuid;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getD_is_admin() {
        return d_is_admin;
    }

    public void setD_is_admin(String d_is_admin) {
        this.d_is_admin = d_is_admin;
    }

    public String getD_user_name() {
        return d_user_name;
    }

    public void setD_user_name(String d_user_name) {
        this.d_user_name = d_user_name;
    }

    public String getD_user_head_pic() {
        return d_user_head_pic;
    }

    public void setD_user_head_pic(String d_user_head_pic) {
        this.d_user_head_pic = d_user_head_pic;
    }

    public String getD_mail_box() {
        return d_mail_box;
    }

    public void setD_mail_box(String d_mail_box) {
        this.d_mail_box = d_mail_box;
    }

    public String getD_duties() {
        return d_duties;
    }

    public void setD_duties(String d_duties) {
        this.d_duties = d_duties;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_rongyunToken() {
        return user_rongyunToken;
    }

    public void setUser_rongyunToken(String user_rongyunToken) {
        this.user_rongyunToken = user_rongyunToken;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this User.
     */
    public List<DepartmentList> getDepartments() {
        return departments;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here.
     */
    public void setDepartments(List<DepartmentList> departments) {
        this.departments = departments;
    }
}

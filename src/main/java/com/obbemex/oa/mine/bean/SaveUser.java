/*
 * Holds nine String values describing a user, each behind a plain getter and setter that store and
 * return the value as given, with no checks, so null or empty strings pass through unchanged.
 * Because the class is Serializable, an instance can go through Java serialization.
 */
package com.obbemex.oa.mine.bean;

import java.io.Serializable;

public class SaveUser implements Serializable {
    /**
     * These fields have package access, so classes in this package can read or write them without
     * going through the accessors.
     */
    String english_user_name;
    String d_user_head_pic;
    String d_user_name;
    String d_mail_box;
    String d_duties;
    /**
     * This is kept as text and never parsed as a date here, so its format is whatever the caller
     * sets.
     */
    String joined_date;
    String user_sex;
    String user_mobile;
    /**
     * tel and user_mobile are separate values, and nothing here keeps them in step.
     */
    String tel;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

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

    public String getD_user_head_pic() {
        return d_user_head_pic;
    }

    public void setD_user_head_pic(String d_user_head_pic) {
        this.d_user_head_pic = d_user_head_pic;
    }

    public String getD_user_name() {
        return d_user_name;
    }

    public void setD_user_name(String d_user_name) {
        this.d_user_name = d_user_name;
    }



    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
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
}

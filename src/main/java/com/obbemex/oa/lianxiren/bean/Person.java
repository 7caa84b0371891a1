/*
 * Three nested levels mirror the reply's JSON: Person, then ResultBean, then UserBean. fastjson
 * fills them through setters whose names match the JSON keys, such as d_user_name and user_sex.
 * result or user stays null when the reply leaves out that key, so a getResult().getUser() chain
 * needs null checks. Every field is a String, including dates and the sex code, so any parsing is
 * left to the code that reads them.
 */
package com.obbemex.oa.lianxiren.bean;

import java.util.List;

/**
 * A person's profile as other_home_page and edit_user_get_data answer it (read with fastjson):
 * code ("0" = success), msg and result.user, which holds the person's card in the company and
 * the departments they belong to.
 */
public class Person {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Holds only the user object. It exists because the profile sits one level down, under
     * result.user.
     */
    public static class ResultBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }

    /**
     * d_name is the company's name; user_sex is "1" for male, "2" for female.
     */
    public static class UserBean {
        private String d_name;
        private String d_user_name;
        private String d_user_head_pic;
        private String english_user_name;
        private String d_duties;
        private String user_sex;
        private String tel;
        private String d_mail_box;
        /**
         * Stored as the server's text; no date type is parsed here.
         */
        private String joined_date;
        /**
         * tel and user_mobile are separate keys. Both are kept as text, so leading zeros and signs
         * survive.
         */
        private String user_mobile;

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

        public String getD_user_head_pic() {
            return d_user_head_pic;
        }

        public void setD_user_head_pic(String d_user_head_pic) {
            this.d_user_head_pic = d_user_head_pic;
        }

        public String getEnglish_user_name() {
            return english_user_name;
        }

        public void setEnglish_user_name(String english_user_name) {
            this.english_user_name = english_user_name;
        }

        public String getD_duties() {
            return d_duties;
        }

        public void setD_duties(String d_duties) {
            this.d_duties = d_duties;
        }

        public String getUser_sex() {
            return user_sex;
        }

        public void setUser_sex(String user_sex) {
            this.user_sex = user_sex;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getD_mail_box() {
            return d_mail_box;
        }

        public void setD_mail_box(String d_mail_box) {
            this.d_mail_box = d_mail_box;
        }

        public String getJoined_date() {
            return joined_date;
        }

        public void setJoined_date(String joined_date) {
            this.joined_date = joined_date;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        /**
         * Declared after the accessors but bound like the other fields. It is null when the reply
         * has no departments key, and each entry is a DepartmentList whose getD_name gives the
         * shown name.
         */
        private List<DepartmentList> departments;

        public List<DepartmentList> getDepartments() {
            return departments;
        }

        /**
         * Keeps a reference to the caller's list rather than a copy, so later changes to that list
         * show through.
         */
        public void setDepartments(List<DepartmentList> departments) {
            this.departments = departments;
        }
    }
}

/*
 * Holds a parsed server reply in three parts: a code, a message and a result. The result wraps a
 * list of User objects. The nested DepartLev0sBean and DepartmentsBean classes describe an entry
 * with user fields and a list of child departments, but the result list is typed as User rather
 * than DepartLev0sBean. Every member is a plain getter or setter with no checks, so any field may
 * be null.
 */
package com.obbemex.oa.login.bean;

import com.obbemex.oa.bean.User;

import java.util.List;

/**
 * Property names use underscores, so a name-based JSON binding maps them to keys with the same
 * spelling. Renaming a field would change that mapping.
 */
public class Admin {

    private String code;
    private String msg;
    /**
     * Stays null until setResult is called; there is no default.
     */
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

    public static class ResultBean {
        /**
         * Elements are User objects, so an entry's fields are read through User accessors, not
         * through DepartLev0sBean.
         */
        private List<User> depart_lev0s;

        public List<User> getDepart_lev0s() {
            return depart_lev0s;
        }

        public void setDepart_lev0s(List<User> depart_lev0s) {
            this.depart_lev0s = depart_lev0s;
        }

        /**
         * Carries string fields for one entry together with its list of child departments. Each
         * field has a plain getter and setter, and nothing is derived or validated.
         */
        public static class DepartLev0sBean {

            private String d_uuid;
            private String d_name;
            /**
             * Kept as a string, matching the splash screen's status check, which sets 1 or 0 on
             * the User field of the same name.
             */
            private String d_is_admin;
            private String d_user_name;
            private String d_user_head_pic;
            private String d_mail_box;
            private String d_duties;
            private String user_uuid;
            private String user_mobile;
            /**
             * Token of the kind that the splash screen passes to RongYunConnectUtils.connect when
             * it is read from User.
             */
            private String user_rongyunToken;
            /**
             * Null until set. A null list and an empty list are distinct values here.
             */
            private List<DepartmentsBean> departments;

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

            public List<DepartmentsBean> getDepartments() {
                return departments;
            }

            public void setDepartments(List<DepartmentsBean> departments) {
                this.departments = departments;
            }

            /**
             * One child department: its name, its id and its parent's name as a plain string, with
             * no reference back to a parent object.
             */
            public static class DepartmentsBean {

                private String d_name;
                private String d_uuid;
                private String d_parent_name;

                public String getD_name() {
                    return d_name;
                }

                public void setD_name(String d_name) {
                    this.d_name = d_name;
                }

                public String getD_uuid() {
                    return d_uuid;
                }

                public void setD_uuid(String d_uuid) {
                    this.d_uuid = d_uuid;
                }

                public String getD_parent_name() {
                    return d_parent_name;
                }

                public void setD_parent_name(String d_parent_name) {
                    this.d_parent_name = d_parent_name;
                }
            }
        }
    }
}

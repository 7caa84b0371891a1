/*
 * Models a response envelope with a string code, a message, and a root DepartmentsAllBean holding
 * a department tree. Each node carries its id, its name, its parent id, the users directly under
 * it, and its child departments as a list of the same type. Walking the whole tree therefore means
 * recursing through getDepartments. The nested UsersBean is a separate flat user shape with id,
 * name and duties.
 */
package com.obbemex.oa.message.bean;

import com.obbemex.oa.bean.User;

import java.io.Serializable;
import java.util.List;

public class AllUserandDepart {

    /**
     * result : {"d_uuid":"","d_name":"","d_parent_depart_uuid":"","users":[...],"departments":[...]}
     * code : 200
     * msg : 请求成功！
     */

    private DepartmentsAllBean result;
    /**
     * Kept as a string, matching the sample where code is 200, so compare it as text rather than
     * as a number.
     */
    private String code;
    private String msg;

    public DepartmentsAllBean getResult() {
        return result;
    }

    public void setResult(DepartmentsAllBean result) {
        this.result = result;
    }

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

    /**
     * Implements Serializable, so a node and its users and departments lists are serialized
     * together. Java requires every element held in those lists to be serializable as well.
     */
    public static class DepartmentsAllBean implements Serializable{
        /**
         * d_uuid : department id
         * d_name : department name
         * d_parent_depart_uuid :
         * users : [{"user_uuid":"","d_user_name":"","d_duties":""}]
         * departments : [{"d_uuid":""}]
         */

        private String d_uuid;
        private String d_name;
        /**
         * May be empty, as in the sample.
         */
        private String d_parent_depart_uuid;
        /**
         * Holds com.obbemex.oa.bean.User, not the nested UsersBean declared below.
         */
        private List<User> users;
        /**
         * Child nodes of the same type form the recursion of the tree. If the JSON has no
         * departments key, this field keeps its Java default of null, so check it before
         * iterating.
         */
        private List<DepartmentsAllBean> departments;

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

        public String getD_parent_depart_uuid() {
            return d_parent_depart_uuid;
        }

        public void setD_parent_depart_uuid(String d_parent_depart_uuid) {
            this.d_parent_depart_uuid = d_parent_depart_uuid;
        }

        public List<User> getUsers() {
            return users;
        }

        public void setUsers(List<User> users) {
            this.users = users;
        }

        public List<DepartmentsAllBean> getDepartments() {
            return departments;
        }

        public void setDepartments(List<DepartmentsAllBean> departments) {
            this.departments = departments;
        }

        /**
         * Static nested, so it needs no enclosing department instance. Unlike the outer node, it
         * does not implement Serializable.
         */
        public static class UsersBean {
            /**
             * user_uuid : user id
             * d_user_name : user name
             * d_duties : duties
             */

            private String user_uuid;
            private String d_user_name;
            private String d_duties;

            public String getUser_uuid() {
                return user_uuid;
            }

            public void setUser_uuid(String user_uuid) {
                this.user_uuid = user_uuid;
            }

            public String getD_user_name() {
                return d_user_name;
            }

            public void setD_user_name(String d_user_name) {
                this.d_user_name = d_user_name;
            }

            public String getD_duties() {
                return d_duties;
            }

            public void setD_duties(String d_duties) {
                this.d_duties = d_duties;
            }
        }

    }




}

/*
 * Models the detail_three_department reply as a code plus a ResultBean whose single
 * department_users object bundles the department's intro with its member list. The getters and
 * setters are there for the JSON parser. No level is checked or defaulted, so a missing object or
 * list arrives as null.
 */
package com.obbemex.oa.work.bean;

import java.util.List;

/**
 * The detail_three_department reply (fastjson): a third-level department's intro and one page of
 * its members.
 */
public class Departmentusers {
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * A single object, not a list, even though it holds many users.
         */
        private DepartmentUsersBean department_users;

        public DepartmentUsersBean getDepartment_users() {
            return department_users;
        }

        public void setDepartment_users(DepartmentUsersBean department_users) {
            this.department_users = department_users;
        }

        public static class DepartmentUsersBean {
            private String intro;
            /**
             * Its elements are the top-level UserList type, which has the same fields as Leaders
             * but also has setters.
             */
            private List<UserList> userList;

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public List<UserList> getUserList() {
                return userList;
            }

            public void setUserList(List<UserList> userList) {
                this.userList = userList;
            }
        }
    }
}

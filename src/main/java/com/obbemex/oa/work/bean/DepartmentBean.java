/*
 * Holds the headquarters reply in three nested levels. ResultBean's list has one
 * DepartmentListBean per headquarters, and each of those carries its own list of ChildDepart
 * departments. NormalExpandableListAdapter uses the innermost level, showing ChildDepart.getName
 * as child rows. Any array of headquarters names and department rows built from this must
 * therefore keep the same order at both levels.
 */
package com.obbemex.oa.work.bean;

import java.util.List;

/**
 * The headquarters reply (fastjson): each headquarters with its second-level departments.
 */
public class DepartmentBean {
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
         * It shares the key name departmentList with the field inside DepartmentListBean, but the
         * element types differ: here each element is a headquarters, and there each is a
         * department.
         */
        private List<DepartmentListBean> departmentList;

        public List<DepartmentListBean> getDepartmentList() {
            return departmentList;
        }

        public void setDepartmentList(List<DepartmentListBean> departmentList) {
            this.departmentList = departmentList;
        }

        /**
         * One headquarters; the key heaquarters_name is spelt as the server sends it.
         */
        public static class DepartmentListBean {
            /**
             * The misspelt key must stay as it is; correcting the field or accessor name would
             * stop the parser from filling it.
             */
            private String heaquarters_name;
            /**
             * May be null when the reply has no list for a headquarters. Code that turns it into
             * an array row must handle that case, or the adapter fails on that group.
             */
            private List<ChildDepart> departmentList;

            public String getHeaquarters_name() {
                return heaquarters_name;
            }

            public void setHeaquarters_name(String heaquarters_name) {
                this.heaquarters_name = heaquarters_name;
            }

            public List<ChildDepart> getDepartmentList() {
                return departmentList;
            }

            public void setDepartmentList(List<ChildDepart> departmentList) {
                this.departmentList = departmentList;
            }

            /**
             * A second-level department of the headquarters.
             */
            public static class ChildDepart {
                /**
                 * Identifies the department to later requests, while name is only the text shown
                 * in the picker.
                 */
                private String department_uuid;
                private String name;

                public String getDepartment_uuid() {
                    return department_uuid;
                }

                public void setDepartment_uuid(String department_uuid) {
                    this.department_uuid = department_uuid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}

package com.obbemex.oa.work.bean;

/**
 * A person found by search_departments_and_users, with the department the search found him in.
 */
public class SearchUsers {
    private String user_uuid;
    private String depart_uuid;
    private String user_name;
    private String department_names;
    private String user_head_pic;

    public String getUser_uuid() {
        return user_uuid;
    }

    public String getDepart_uuid() {
        return depart_uuid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDepartment_names() {
        return department_names;
    }

    public String getUser_head_pic() {
        return user_head_pic;
    }
}

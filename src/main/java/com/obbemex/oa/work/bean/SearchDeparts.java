package com.obbemex.oa.work.bean;

/**
 * A department found by search_departments_and_users: lev "1" is second level, "2" third level under the parent named here.
 */
public class SearchDeparts {
    private String department_uuid;
    private String name;
    private String lev;
    private String parent_depart_name;
    private String parent_depart_uuid;

    public String getDepartment_uuid() {
        return department_uuid;
    }

    public String getName() {
        return name;
    }

    public String getLev() {
        return lev;
    }

    public String getParent_depart_name() {
        return parent_depart_name;
    }

    public String getParent_depart_uuid() {
        return parent_depart_uuid;
    }
}

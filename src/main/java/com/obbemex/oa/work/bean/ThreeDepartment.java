package com.obbemex.oa.work.bean;

/**
 * A third-level department of a headquarters department: one tab on the department page.
 */
public class ThreeDepartment {
    private String department_uuid;
    private String name;

    public String getDepartment_uuid() {
        return department_uuid;
    }

    public String getName() {
        return name;
    }
}

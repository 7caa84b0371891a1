/*
 * Holds one department record as a serializable bean: its uuid and name, whether it has child
 * departments, its parent's name and uuid, and its level. Every value, including the child flag
 * and the level, is kept as a String and passed through the getters and setters unchanged, with no
 * parsing or checks.
 */
package com.obbemex.oa.lianxiren.bean;

import java.io.Serializable;

/**
 * string字段，请求的部门列表数据
 */
public class DepartmentList implements Serializable{

    private String d_uuid;

    private String d_name;

    //是否有部门子类
    private String is_have_child;

    //上一级部门名称
    private String d_parent_depart_name;

    //上一级部门UUid
    private String d_parent_depart_uuid;

    //当前部门级别
    private String d_lev;

    public String getD_lev() {
        return d_lev;
    }

    public void setD_lev(String d_lev) {
        this.d_lev = d_lev;
    }

    public String getD_parent_depart_uuid() {
        return d_parent_depart_uuid;
    }

    public void setD_parent_depart_uuid(String d_parent_depart_uuid) {
        this.d_parent_depart_uuid = d_parent_depart_uuid;
    }

    public String getD_parent_depart_name() {
        return d_parent_depart_name;
    }

    public void setD_parent_depart_name(String d_parent_depart_name) {
        this.d_parent_depart_name = d_parent_depart_name;
    }

    /**
     * Returns the child flag as raw text, so callers must compare strings rather than test a
     * boolean.
     */
    public String getIs_have_child() {
        return is_have_child;
    }

    public void setIs_have_child(String is_have_child) {
        this.is_have_child = is_have_child;
    }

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
}

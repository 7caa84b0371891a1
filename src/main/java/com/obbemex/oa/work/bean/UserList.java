/*
 * A member of a third-level department, with four strings (picture, name, duties, intro) each
 * behind a getter and setter. It has the same fields as Leaders, but only this type can be filled
 * or changed through setters, and it is the element type of Departmentusers' userList.
 */
package com.obbemex.oa.work.bean;

/**
 * A member of a third-level department (detail_three_department's userList).
 */
public class UserList {
    private String pic;
    private String user_name;
    private String duties;
    private String intro;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDuties() {
        return duties;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}

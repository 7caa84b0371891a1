package com.obbemex.oa.work.bean;

/**
 * A leader of a department as detail_two_department lists it; intro shows when expanded.
 */
public class Leaders {
    private String pic;
    private String user_name;
    private String duties;
    private String intro;

    public String getPic() {
        return pic;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDuties() {
        return duties;
    }

    public String getIntro() {
        return intro;
    }
}

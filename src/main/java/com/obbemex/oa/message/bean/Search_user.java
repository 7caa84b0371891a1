/*
 * Holds one user search hit parsed from JSON: user id, head picture URL, user name and a
 * department name. The sample shows the head picture as null and d_name as empty, so both need a
 * fallback when shown. The class is Serializable, so a whole hit can be put into an Intent or a
 * Bundle.
 */
package com.obbemex.oa.message.bean;

import java.io.Serializable;

public class Search_user implements Serializable{
    /**
     * user_uuid : user id
     * d_user_head_pic : null
     * d_user_name : user name
     * d_name :
     */

    private String user_uuid;
    private String d_user_head_pic;
    private String d_user_name;
    private String d_name;

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getD_user_head_pic() {
        return d_user_head_pic;
    }

    public void setD_user_head_pic(String d_user_head_pic) {
        this.d_user_head_pic = d_user_head_pic;
    }

    public String getD_user_name() {
        return d_user_name;
    }

    public void setD_user_name(String d_user_name) {
        this.d_user_name = d_user_name;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

}

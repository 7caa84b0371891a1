/*
 * A Serializable pair of a user's name and head picture value, with package-private fields plus
 * getters and setters.
 */
package com.obbemex.oa.bean;

import java.io.Serializable;

public class UsernameAndPic implements Serializable {
    String d_user_name;
    String d_user_head_pic;

    public String getD_user_name() {
        return d_user_name;
    }

    public void setD_user_name(String d_user_name) {
        this.d_user_name = d_user_name;
    }

    public String getD_user_head_pic() {
        return d_user_head_pic;
    }

    public void setD_user_head_pic(String d_user_head_pic) {
        this.d_user_head_pic = d_user_head_pic;
    }
}

/*
 * Holds one system notice from JSON: its id, its title and its push time. The time stays a string
 * in the yyyy-MM-dd HH:mm:ss form shown in the sample. Sorting such strings as text orders them by
 * time only while every value keeps that fixed width.
 */
package com.obbemex.oa.message.bean;

import java.io.Serializable;

public class Sys_notices implements Serializable {


    /**
     * ifm_uuid : notice id
     * ifm_title : notice title
     * ifm_push_time : yyyy-MM-dd HH:mm:ss
     */

    private String ifm_uuid;
    private String ifm_title;
    private String ifm_push_time;

    public String getIfm_uuid() {
        return ifm_uuid;
    }

    public void setIfm_uuid(String ifm_uuid) {
        this.ifm_uuid = ifm_uuid;
    }

    public String getIfm_title() {
        return ifm_title;
    }

    public void setIfm_title(String ifm_title) {
        this.ifm_title = ifm_title;
    }

    public String getIfm_push_time() {
        return ifm_push_time;
    }

    public void setIfm_push_time(String ifm_push_time) {
        this.ifm_push_time = ifm_push_time;
    }
}

/*
 * Holds one department entry with its id, its name in the field d_namme, and an unread count. The
 * count arrives as a string, 1 in the sample, so it must be parsed before any arithmetic.
 */
package com.obbemex.oa.message.bean;

public class OtherDepartBean {


    /**
     * d_namme : department name
     * unreadCount : 1
     * d_uuid : department id
     */

    private String d_namme;
    private String unreadCount;
    private String d_uuid;

    public String getD_namme() {
        return d_namme;
    }

    public void setD_namme(String d_namme) {
        this.d_namme = d_namme;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getD_uuid() {
        return d_uuid;
    }

    public void setD_uuid(String d_uuid) {
        this.d_uuid = d_uuid;
    }


}

/*
 * Holds the two string fields is_praise and zan_num through plain accessors, with no parsing or
 * checks.
 */
package com.obbemex.oa.luntan.entity;

public class Parise {
    String is_praise;
    String zan_num;

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }
}

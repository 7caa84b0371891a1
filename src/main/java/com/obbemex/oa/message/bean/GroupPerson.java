/*
 * Holds one group member parsed from JSON: id, display name, head picture URL, duties, and a
 * string flag marking the group master, which is T in the sample. It also carries three more
 * string fields: a name pinyin, pinyinName and isIndex. The last two are public fields as well as
 * being reachable through their getters and setters. The class is Serializable, so a member can be
 * passed whole.
 */
package com.obbemex.oa.message.bean;

import java.io.Serializable;

public class GroupPerson implements Serializable{
    /**
     * user_uuid : user id
     * d_user_name : user name
     * d_user_head_pic : avatar url
     * d_duties : null
     * gp_is_master : T
     */
    private String user_uuid;
    private String d_user_name;
    private String d_user_head_pic;
    /**
     * The sample shows duties as null, so expect null here.
     */
    private String d_duties;
    private String gp_is_master;

    public String getD_user_name_pinyin() {
        return d_user_name_pinyin;
    }

    public void setD_user_name_pinyin(String d_user_name_pinyin) {
        this.d_user_name_pinyin = d_user_name_pinyin;
    }

    private String d_user_name_pinyin;

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    /**
     * Public and also wrapped by getPinyinName and setPinyinName, so a direct write and the setter
     * change the same field.
     */
    public String pinyinName;

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }

    public String isIndex;

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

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

    public String getD_duties() {
        return d_duties;
    }

    public void setD_duties(String d_duties) {
        this.d_duties = d_duties;
    }

    public String getGp_is_master() {
        return gp_is_master;
    }

    public void setGp_is_master(String gp_is_master) {
        this.gp_is_master = gp_is_master;
    }
}

/*
 * Holds one contact's id, name, its pinyin form, user uuid and head picture value. It has a full
 * constructor, a no-argument one, and getters and setters.
 */
package com.obbemex.oa.bean;

/**
 * 返回所有联系人的实体
 */
public class Person{
    /**
     * A boxed Long, so id can be null, as it is after the no-argument constructor.
     */
    private Long id;


    /**
     * Package-private, unlike id, so code in the same package can read and write these directly
     * without the accessors.
     */
    String d_user_name;
    String d_user_name_pinyin;
    String user_uuid;
    String d_user_head_pic;

    public Person(Long id, String d_user_name, String d_user_name_pinyin, String user_uuid, String d_user_head_pic) {
        this.id = id;
        this.d_user_name = d_user_name;
        this.d_user_name_pinyin = d_user_name_pinyin;
        this.user_uuid = user_uuid;
        this.d_user_head_pic = d_user_head_pic;
    }

    /**
     * Leaves every field null; values come only from the setters.
     */
    public Person() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getD_user_name() {
        return d_user_name;
    }

    public void setD_user_name(String d_user_name) {
        this.d_user_name = d_user_name;
    }

    public String getD_user_name_pinyin() {
        return d_user_name_pinyin;
    }

    public void setD_user_name_pinyin(String d_user_name_pinyin) {
        this.d_user_name_pinyin = d_user_name_pinyin;
    }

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
}

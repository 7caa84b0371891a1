/*
 * Exposes a picture, an intro, two phone numbers and a mail box through getters only. With no
 * setters or constructor, nothing in this class assigns them, and each stays null unless filled
 * from outside.
 */
package com.obbemex.oa.work.bean;

/**
 * A person's contact details in one department (person_info).
 */
public class PersonInfo {
    private String pic;
    private String intro;
    private String tel;
    private String mobile;
    private String mail_box;

    public String getPic() {
        return pic;
    }

    public String getIntro() {
        return intro;
    }

    public String getTel() {
        return tel;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMail_box() {
        return mail_box;
    }
}

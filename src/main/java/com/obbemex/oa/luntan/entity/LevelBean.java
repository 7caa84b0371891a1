package com.obbemex.oa.luntan.entity;

/**
 * The forum_list reply read with fastjson: code ("0" = success) and the root whose children are
 * the first-level sections.
 */
public class LevelBean {
    String code;
    LevelEntity result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public LevelEntity getResult() {
        return result;
    }

    public void setResult(LevelEntity result) {
        this.result = result;
    }
}

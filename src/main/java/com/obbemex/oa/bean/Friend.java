package com.obbemex.oa.bean;

/**
 * A friend in an alphabetic list: the shown name and its pinyin (the sort key).
 */
public class Friend {

    public String name;
    private String pinyinName;

    public Friend() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }
}

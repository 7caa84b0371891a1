package com.obbemex.oa.bean;

/**
 * A place in an alphabetic list: its name and the name's pinyin (the sort key).
 */
public class Location {

    private String name;
    private String pinyinName;

    public Location() {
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

package com.obbemex.oa.message.bean;

import java.io.Serializable;

/**
 * One group chat. Field names follow the JSON keys of "group" and "groupList".
 */
public class Group implements Serializable {
    /**
     * group_uuid : group id
     * group_name : group name
     * group_head_pic : group picture url
     */
    private String group_uuid;
    private String group_name;
    private String group_head_pic;

    public String getGroup_uuid() {
        return group_uuid;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_head_pic() {
        return group_head_pic;
    }
}

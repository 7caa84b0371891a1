package com.obbemex.oa.luntan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One forum section (版块) of the three-level tree that forum_list returns: uuid, name and its
 * sub-sections. type is the find_post_by_forum kind set on the app's side ("1" a whole section,
 * "2" a sub-section). Travels as a Serializable extra; the picker shows it by toString.
 */
public class LevelEntity implements Serializable {
    String uuid;
    String name;
    String type;
    List<LevelEntity> children;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<LevelEntity> getChildren() {
        return children;
    }

    public void setChildren(List<LevelEntity> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}

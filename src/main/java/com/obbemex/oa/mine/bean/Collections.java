package com.obbemex.oa.mine.bean;

import java.io.Serializable;

/**
 * One collected item. type: "1" text (content), "2" picture (pic), "3" video (video_id is its
 * address, pic its cover, video_size and video_length as text), "4" file (file, file_name,
 * file_size in bytes), "5" work video (video_uuid, video_cover, name, title). create_date is in
 * epoch milliseconds; other_user_* and group_name tell who sent it and in which group.
 */
public class Collections implements Serializable {

    private String uuid;
    private String type;
    private String content;
    private String pic;
    private String video_id;
    private String video_size;
    private String video_length;
    private String file;
    private String file_name;
    private String file_size;
    private String video_cover;
    private String name;
    private String title;
    private String create_date;
    private String group_name;
    private String other_user_name;
    private String other_user_head_pic;
    private String video_uuid;

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_size() {
        return video_size;
    }

    public String getVideo_length() {
        return video_length;
    }

    public String getFile() {
        return file;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getOther_user_name() {
        return other_user_name;
    }

    public String getOther_user_head_pic() {
        return other_user_head_pic;
    }

    public String getVideo_uuid() {
        return video_uuid;
    }
}

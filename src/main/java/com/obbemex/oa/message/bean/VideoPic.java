package com.obbemex.oa.message.bean;

/**
 * The stored addresses of an uploaded video and its cover picture ("videoPic").
 */
public class VideoPic {
    /**
     * video_path : video url
     * pic_path : cover picture url
     */
    private String video_path;
    private String pic_path;

    public String getVideo_path() {
        return video_path;
    }

    public String getPic_path() {
        return pic_path;
    }
}

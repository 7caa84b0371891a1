/*
 * Mirrors the video_detail reply in three levels: a code and ResultBean at the top, then a
 * VideoBean and a list of VideoCommentListBean, with the VideoBean in turn holding episodeList.
 * Every count and flag arrives as a String, so arithmetic or true/false checks need parsing first,
 * and a missing key leaves null. Only EpisodeListBean implements Serializable, so the episodes can
 * be passed between screens, but the video and its comments cannot.
 */
package com.obbemex.oa.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The video_detail reply, read with fastjson: the video (with its episodes) and one page of its
 * comments.
 */
public class Video {
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Null when the reply has no video object. Every field below is then unreachable, so
         * callers check this first.
         */
        private VideoBean video;
        /**
         * Replaced wholesale by setVideoCommentList. A caller that shows more pages has to append
         * each new page to its own list.
         */
        private List<VideoCommentListBean> videoCommentList;

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public List<VideoCommentListBean> getVideoCommentList() {
            return videoCommentList;
        }

        public void setVideoCommentList(List<VideoCommentListBean> videoCommentList) {
            this.videoCommentList = videoCommentList;
        }

        public static class VideoBean {
            /**
             * Matches EpisodeListBean.uuid for the same episode, so the playing entry in
             * episodeList can be found by comparing uuids.
             */
            private String uuid;
            private String name;
            private String title;
            /**
             * Address of the video file and, in the next field, of its cover picture. Both are
             * used as given.
             */
            private String video_path;
            private String video_cover;
            /**
             * is_collection and is_praise are flags kept as text. Changing one through its setter
             * does not touch praise_count or any other count, so the caller keeps them consistent.
             */
            private String is_collection;
            private String is_praise;
            /**
             * The three counts are strings. To show a new like, parse "12" to 12, add 1 and store
             * "13" with setPraise_count. Integer.parseInt throws NumberFormatException on null or
             * on text that is not a number.
             */
            private String play_count;
            private String praise_count;
            private String comment_count;
            /** The number of this episode, counted from 1. */
            private String several;
            /**
             * Null when the reply lists no episodes. Each entry carries its own several, and the
             * current episode's number is in this bean's own several field.
             */
            private List<EpisodeListBean> episodeList;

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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getVideo_path() {
                return video_path;
            }

            public void setVideo_path(String video_path) {
                this.video_path = video_path;
            }

            public String getVideo_cover() {
                return video_cover;
            }

            public void setVideo_cover(String video_cover) {
                this.video_cover = video_cover;
            }

            public String getIs_collection() {
                return is_collection;
            }

            public void setIs_collection(String is_collection) {
                this.is_collection = is_collection;
            }

            public String getIs_praise() {
                return is_praise;
            }

            public void setIs_praise(String is_praise) {
                this.is_praise = is_praise;
            }

            public String getPlay_count() {
                return play_count;
            }

            public void setPlay_count(String play_count) {
                this.play_count = play_count;
            }

            public String getPraise_count() {
                return praise_count;
            }

            public void setPraise_count(String praise_count) {
                this.praise_count = praise_count;
            }

            public String getComment_count() {
                return comment_count;
            }

            public void setComment_count(String comment_count) {
                this.comment_count = comment_count;
            }

            public String getSeveral() {
                return several;
            }

            public void setSeveral(String several) {
                this.several = several;
            }

            public List<EpisodeListBean> getEpisodeList() {
                return episodeList;
            }

            public void setEpisodeList(List<EpisodeListBean> episodeList) {
                this.episodeList = episodeList;
            }

            /** One episode of a series; handed to EpisodeActivity inside an Intent. */
            public static class EpisodeListBean implements Serializable {
                private String uuid;
                /**
                 * Text such as "2". Sorting entries by this string puts "10" before "2", so parse
                 * it to an int before ordering episodes.
                 */
                private String several;

                public String getUuid() {
                    return uuid;
                }

                public void setUuid(String uuid) {
                    this.uuid = uuid;
                }

                public String getSeveral() {
                    return several;
                }

                public void setSeveral(String several) {
                    this.several = several;
                }
            }
        }

        /**
         * Not Serializable, unlike EpisodeListBean, so comments cannot be put into an Intent as
         * they are.
         */
        public static class VideoCommentListBean {
            private String user_uuid;
            private String user_name;
            private String user_head_pic;
            private String content;
            /**
             * A string stored exactly as sent; nothing here parses or formats the date.
             */
            private String create_date;

            public String getUser_uuid() {
                return user_uuid;
            }

            public void setUser_uuid(String user_uuid) {
                this.user_uuid = user_uuid;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_head_pic() {
                return user_head_pic;
            }

            public void setUser_head_pic(String user_head_pic) {
                this.user_head_pic = user_head_pic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }
        }
    }
}

/*
 * Mirrors the list_activity reply as a status code plus a ResultBean holding two independent
 * lists: the banner pages and the activity entries. Each nested type is a static class with a
 * no-argument constructor and a getter and setter per field, which lets a reflection-based JSON
 * parser build it. Nothing here is computed or validated, so any key absent from the reply leaves
 * its field null.
 */
package com.obbemex.oa.work.bean;

import java.util.List;

/**
 * The list_activity reply (fastjson): the banner of an activity class and a page of its
 * activities.
 */
public class ActivityBean {
    /**
     * Kept as text and not interpreted by this class; callers compare it as a String.
     */
    private String code;
    /**
     * Null when the reply carries no result object, so callers must check it before reading either
     * list.
     */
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

    /**
     * Declared static so the parser can create it without an enclosing ActivityBean instance.
     */
    public static class ResultBean {
        /**
         * Unlike the lists in Template_manager, this one has no default value, so a missing key
         * yields null rather than an empty list.
         */
        private List<ActivityBannerListBean> activityBannerList;
        private List<ActivityListBean> activityList;

        public List<ActivityBannerListBean> getActivityBannerList() {
            return activityBannerList;
        }

        public void setActivityBannerList(List<ActivityBannerListBean> activityBannerList) {
            this.activityBannerList = activityBannerList;
        }

        public List<ActivityListBean> getActivityList() {
            return activityList;
        }

        public void setActivityList(List<ActivityListBean> activityList) {
            this.activityList = activityList;
        }

        /**
         * A banner page: its picture and the activity it shows.
         */
        public static class ActivityBannerListBean {
            private String pic;
            /**
             * The field name matches the JSON key exactly, because the parser pairs keys with
             * setter names. Renaming it would silently leave the field null.
             */
            private String activity_uuid;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getActivity_uuid() {
                return activity_uuid;
            }

            public void setActivity_uuid(String activity_uuid) {
                this.activity_uuid = activity_uuid;
            }
        }

        /**
         * One activity of the list: its picture, title and place.
         */
        public static class ActivityListBean {
            private String pic;
            private String title;
            /**
             * A plain string shown as given; nothing here formats or shortens it.
             */
            private String address;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}

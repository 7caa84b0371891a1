package com.obbemex.oa.common;

/**
 * Each constant needs its own case in CommonEmptyView.setType to get text.
 */
public enum CommonEmptyType {
    //该部门还没有成员
    depart,
    //还没有收藏
    collection,

    search_collection,
    //还没有视频
    video,

    searchvideo,
    //还没有记录
    record,
    //还没有评论
    comment,

    //还没有通知
    notice

}

/*
 * Declares the video catalog, listing, playback-record and membership-order calls as a Retrofit
 * interface, which NetProvider.videoInstance builds once on the shared client. Each method returns
 * an RxJava2 Observable of Result that is sent when subscribed. In getVideoList every filter is
 * boxed, so any filter left null is omitted and only the non-null ones appear in the query string.
 */
package com.obbemex.oa.net;

import com.obbemex.oa.luntan.entity.CatalogEntity;
import com.obbemex.oa.luntan.entity.ListEntity;
import com.obbemex.oa.luntan.entity.Result;
import com.obbemex.oa.luntan.entity.VideoEntity;
import com.obbemex.oa.luntan.entity.VipEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * play sends its HashMap as a JSON body through a PUT, and deleteRecord passes playIds as one
 * string under the playIds key.
 */
public interface VideoService {

    /**
     * 视频 分类
     */
    @GET("api/videoclient/catalogs")
    Observable<Result<List<CatalogEntity>>> getVideoCatalogs();

    /**
     * 获得视频列表
     */
    @GET("api/videoclient/listsearch")
    Observable<Result<ListEntity<VideoEntity>>> getVideoList(
            @Query("vdCatalog") Long vdCatalog,
            @Query("moditime") String moditime,
            @Query("vdPlaynum") Integer vdPlaynum,
            @Query("vdName") String vdName,
            @Query("page") Integer page,
            @Query("limit") Integer limit
    );


    /**
     * 播放视频，记录播放
     */
    @PUT("api/videoclient/play")
    Observable<Result<Object>> play(@Body HashMap<String, Object> volume);

    /**
     * 获得播放记录
     */
    @GET("api/videoclient/listrecord")
    Observable<Result<ListEntity<VideoEntity>>> getPlayRecord(
            @Query("page") Integer page,
            @Query("limit") Integer limit
    );

    /**
     * 删除播放记录
     */
    @DELETE("api/videoclient/deleterecord")
    Observable<Result<Object>> deleteRecord(@Query("playIds") String playId);

    /**
     * Takes no arguments and decodes the reply as an unpaged list of VipEntity; appPay below
     * returns its payment data as a single String.
     */
    @GET("api/vipoder/orderinfo")
    Observable<Result<List<VipEntity>>> getVipList();

    /**
     * 支付宝 支付 获得 订单信息
     */
    @GET("api/vipoder/appPay")
    Observable<Result<String>> appPay(@Query("id") Long id);
}

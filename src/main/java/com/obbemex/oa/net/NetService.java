/*
 * Declares the activity, order, account, video and upload-token calls as a Retrofit interface.
 * NetProvider.instance creates a single proxy for it on the shared client, so every request passes
 * through the header and cache interceptors there. Each method returns an RxJava2 Observable of
 * Result that sends its request on subscription, and null boxed query values are dropped from the
 * URL.
 */
package com.obbemex.oa.net;

import com.obbemex.oa.luntan.entity.ActivityEntity;
import com.obbemex.oa.luntan.entity.ActivityTypeEntity;
import com.obbemex.oa.luntan.entity.FieldEntity;
import com.obbemex.oa.luntan.entity.GradeEntity;
import com.obbemex.oa.luntan.entity.ListEntity;
import com.obbemex.oa.luntan.entity.OrderEntity;
import com.obbemex.oa.luntan.entity.ProvinceEntity;
import com.obbemex.oa.luntan.entity.QiNiuTokenEntity;
import com.obbemex.oa.luntan.entity.Result;
import com.obbemex.oa.luntan.entity.TokenEntity;
import com.obbemex.oa.luntan.entity.VideoEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * NetProvider's offline interceptor matches the literal getAreas path, including its query string,
 * to give area replies a four-week stale cache allowance, so changing that path silently ends the
 * rule. uploadCheck and getOrder are POSTs that carry their arguments only as query values.
 */
public interface NetService {


    /**
     * Map and entity bodies, here and in login, activityUpdate and updateOrder, are written as
     * JSON by the Gson converter, and map keys become the JSON field names.
     */
    @POST("api/activity/list")
    Observable<Result<ListEntity<ActivityEntity>>> activityList(
            @Body HashMap<String, Object> hashMap);

    /**
     * 修改 活动
     */
    @POST("api/activity/update")
    Observable<Result<Object>> activityUpdate(
            @Body ActivityEntity entity);


    /**
     * 登录 获得令牌
     */
    @POST("api/account/login")
    Observable<Result<TokenEntity>> login(
            @Body Map<String, String> body
    );

    /**
     * 获得活动列表
     */
    @GET("api/activity/myactivity")
    Observable<Result<ListEntity<ActivityEntity>>> myActivityList(
            @Query("page") Integer page,
            @Query("state") Integer state,
            @Query("timeType") Integer timeType,
            @Query("limit") Integer limit
    );

    /**
     * 获得订单列表
     */
    @GET("api/activityorder/myorderlist")
    Observable<Result<ListEntity<OrderEntity>>> getMyOrderList(
            @Query("page") Integer page,
            @Query("state") Integer state,
            @Query("timeType") Integer timeType,
            @Query("limit") Integer limit
    );

    /**
     * 更新订单
     */
    @POST("api/activityorder/update")
    Observable<Result<Long>> updateOrder(@Body HashMap<String, Object> hashMap);

    /**
     * 上传支付凭证图片
     *
     * @param payPic  支付凭证图片
     * @param orderId 订单id
     */
    @POST("api/activityorder/uploadcheck")
    Observable<Result<Object>> uploadCheck(
            @Query("payPic") String payPic,
            @Query("orderId") Long orderId
    );

    /**
     * 支付宝 支付 获得 订单信息
     */
    @GET("api/activityorder/appPay")
    Observable<Result<String>> getZhifubaoOrderInfo(
            @Query("orderId") Long orderId,
            @Query("token") String token
    );

    /**
     * 根据活动id查询信息
     *
     * @param id 活动id
     * @return 活动信息
     */
    @GET("api/activity/{id}")
    Observable<Result<ActivityEntity>> getActivity(
            @Path("id") Long id
    );

    /**
     * 获取订单信息
     *
     * @param id 订单id
     */
    @POST("api/activityorder/get")
    Observable<Result<OrderEntity>> getOrder(
            @Query("id") long id
    );

    /**
     * 视频信息
     */
    @GET("api/videoclient/detail")
    Observable<Result<VideoEntity>> getVideo(
            @Query("id") Long id
    );

    /**
     * 活动 类别
     */
    @GET("api/activityType/list")
    Observable<Result<List<ActivityTypeEntity>>> activityTypeList();

    /**
     * 七牛 token
     */
    @GET("api/qiniu/token")
    Observable<Result<QiNiuTokenEntity>> getQiniuToken();

    /**
     * 获得地区
     */
    @GET("api/activityType/listAll?all=1")
    Observable<Result<ProvinceEntity>> getAreas();

    /**
     * typeId is a primitive int, so it is always sent, and getFields and getGrades use the same
     * typeId query key.
     */
    @GET("api/activityType/getFields")
    Observable<Result<List<FieldEntity>>> getFields(@Query("typeId") int typeId);

    /**
     * Decodes the reply as an unpaged list of GradeEntity for the typeId sent.
     */
    @GET("api/activityType/getGrades")
    Observable<Result<List<GradeEntity>>> getGrades(@Query("typeId") int typeId);

    /**
     * A POST with no arguments or body; the count comes back as an Integer inside Result.
     */
    @POST("api/activityorder/countunpay")
    Observable<Result<Integer>> countUnpay();
}

/*
 * Declares the forum HTTP calls as a Retrofit interface, which NetProvider.forumInstance turns
 * into a proxy on the shared client with HOST as its base URL, so each relative path here resolves
 * against HOST. Every method returns an RxJava2 Observable of a Result wrapper, and the request is
 * sent only when that Observable is subscribed. Boxed Long and Integer query arguments are left
 * out of the URL when null, while primitive ones such as postZan's postId and state are always
 * sent.
 */
package com.obbemex.oa.net;

import com.obbemex.oa.luntan.adapter.PostEntity;
import com.obbemex.oa.luntan.entity.LevelEntity;
import com.obbemex.oa.luntan.entity.ListEntity;
import com.obbemex.oa.luntan.entity.Result;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Bodies such as createPost's HashMap are written as JSON by the Gson converter. getPostList sends
 * its postLevelId argument under the query key type, not postLevelId.
 */
public interface ForumService {

    /**
     * 发表帖子
     */
    @POST("api/forum/post")
    Observable<Result<Object>> createPost(@Body HashMap<String, Object> hashMap);

    /**
     * 获得全部帖子的列表
     *
     * @param postLevelId 分区Id
     */
    @GET("api/forum/post/findByLevel")
    Observable<Result<ListEntity<PostEntity>>> getAllPost(
            @Query("postLevelId") Long postLevelId,
            @Query("page") Integer page,
            @Query("limit") Integer limit
    );

    /**
     * 获得我的帖子的列表
     */
    @GET("api/forum/post/my")
    Observable<Result<ListEntity<PostEntity>>> getMyPostList(
            @Query("page") Integer page,
            @Query("limit") Integer limit
    );

    /**
     * 查询条件 帖子
     *
     * @param title       查询的标题
     */
    @GET("api/forum/post")
    Observable<Result<ListEntity<PostEntity>>> getPostList(
            @Query("type") String postLevelId,
            @Query("title") String title,
            @Query("page") Integer page,
            @Query("limit") Integer limit
    );

    /**
     * 点赞
     */
    @GET("api/forum/post/zan")
    Observable<Result<Object>> postZan(
            @Query("postId") long postId,
            @Query("state") int state
    );

    /**
     * 获得帖子的详情
     *
     * @param postId id
     */
    @GET("api/forum/post/{id}")
    Observable<Result<PostEntity>> getPostDetail(@Path("id") long postId);

    /**
     * 按分类查询帖子
     */
    @GET("api/forum/post/findByCategory")
    Observable<Result<ListEntity<PostEntity>>> getPostByCondition(
            @Query("postLevelId") Long postLevelId,
            @Query("page") Integer page,
            @Query("limit") Integer limit
    );

    /**
     * Sends parentId as a query value and decodes the reply as an unpaged list of LevelEntity.
     */
    @GET("api/forum/postlevel/findParent")
    Observable<Result<List<LevelEntity>>> getPostCategory(@Query("parentId") long parentId);

    /**
     * deep is always sent because it is a primitive int, and the reply is again an unpaged list of
     * LevelEntity.
     */
    @GET("api/forum/postlevel/tree")
    Observable<Result<List<LevelEntity>>> getPostLevelTree(@Query("deep") int deep);
}

/*
 * Loads a post's comments one page at a time. request(isLoadMore, post_uuid) either advances the
 * page counter or resets it, then POSTs the user uuid, the post uuid and the page to the
 * comment-list URL. The JSON response is parsed into ResponseResult<ArticleDetailInfo> and passed
 * on through returnData, or through returnError on failure. After any failure, parse error or
 * empty page, the counter is moved back so that the next load-more asks for the same page again.
 */
package com.obbemex.oa.luntan.activity;

import com.dream.base.common.JsonParse;
import com.dream.base.common.PageRequest;
import com.dream.base.common.ResponseResult;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.entity.ArticleDetailInfo;
import com.obbemex.oa.luntan.entity.CommentList;

import java.lang.reflect.Type;
import java.util.List;

public class CommentRequestByPage extends PageRequest<ResponseResult<ArticleDetailInfo>> {
    @Override
    protected void initPage() {
        // Pages count from 0, so a fresh load sends page "0".
        this.currentPage=0;
    }

    @Override
    public void request(boolean isLoadMore) {

    }

    public void request(final boolean isLoadMore,String post_uuid) {
        // Load-more raises currentPage before sending. After page 0 has loaded, the next load-more
        // sends "1".
        if (isLoadMore) {
            increasePage();
        } else {
            initPage();
        }

        // 1 = POST
        StringRequest dataRequest = new StringRequest(1, Url.comment_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {

                //如果后台没有返回数据 先将页码-1
                Type superType = new TypeToken<ResponseResult<ArticleDetailInfo>>(){}.getType();
                ResponseResult<ArticleDetailInfo> responseResult= JsonParse.parseWithHeader(response,superType);
                // A response that cannot be parsed, or that has no result, is reported as an
                // error, and the page advance is undone.
                if(responseResult == null){
                    returnError("数据解析失败");
                    decreasePage();
                }else{
                    ArticleDetailInfo result = responseResult.getResult();
                    if(result == null){
                        returnError("数据解析失败");
                        decreasePage();
                    }else{
                        List<CommentList> arr = responseResult.getResult().getCommentList();
                        // An empty comment list rolls the page back but is still passed to
                        // returnData. For example, at page 2 a load-more sends 3 and gets nothing
                        // back, the counter returns to 2, and the next load-more sends 3 again.
                        if(arr == null || arr.size() == 0){
                            decreasePage();
                        }
                        returnData(isLoadMore, responseResult);
                    }
                }
            }
            @Override
            public void onFailure(HttpError error) {
                // On a network failure the page is rolled back before the error is reported, so
                // that a retry requests the same page.
                decreasePage();
                returnError(error.getMessage());
            }
        });

        dataRequest.addPostParameter("user_uuid", NetBarConfig.getUser().getUser_uuid());
        dataRequest.addPostParameter("post_uuid",post_uuid);
        // Sends currentPage as a string, using the value already adjusted at the top of this
        // method.
        dataRequest.addPostParameter("page", "" + currentPage);
        dataRequest.execute();
    }

}

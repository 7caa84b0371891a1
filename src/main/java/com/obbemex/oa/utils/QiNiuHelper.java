package com.obbemex.oa.utils;

import android.content.Context;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.HashMap;

/**
 * Uploads a local file to Qiniu: asks the company server for an upload token (get_qiniu_token),
 * then hands the file to Qiniu's UploadManager with no key of its own, so Qiniu names it by its
 * hash. The handler hears Qiniu's answer ({"key":…,"hash":…} when info.isOK()), or a failed
 * ResponseInfo when no token could be had. The upload host is Qiniu's own, unless the system
 * property "oa.host" (the same one App reads) names another: then uploads go there, over http.
 */
public class QiNiuHelper {

    private static UploadManager uploadManager;

    private static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            String host = System.getProperty("oa.host");
            if (host != null && !host.isEmpty()) {
                String upHost = host.replaceFirst("^[a-z]+://", "").replaceAll("/+$", "");
                uploadManager = new UploadManager(new Configuration.Builder()
                        .zone(new FixedZone(new String[]{upHost})).useHttps(false).build());
            } else {
                uploadManager = new UploadManager();
            }
        }
        return uploadManager;
    }

    public static void uploadFile(final String path, final UpCompletionHandler handler) {
        StringRequest request = new StringRequest(1, Url.get_qiniu_token.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                String token = result != null && "0".equals(result.getCode()) ? JSONUtils.getJSONString(result.getResult(), "uptoken") : "";
                if (StringUtils.isEmpty(token)) {
                    handler.complete(null, ResponseInfo.invalidToken(result == null ? "no token" : result.getMsg()), null);
                } else {
                    getUploadManager().put(path, null, token, handler, null);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                handler.complete(null, ResponseInfo.invalidToken(error.getMessage()), null);
            }
        });
        request.setPostParameters(new HashMap<String, String>());
        request.execute();
    }

    public static void uploadFilewithContext(Context context, String path, UpCompletionHandler handler) {
        uploadFile(path, handler);
    }
}

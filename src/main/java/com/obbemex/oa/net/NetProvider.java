/*
 * Builds one shared OkHttpClient and, on top of it, lazily created Retrofit proxies for
 * NetService, VideoService and ForumService, all held in static fields. Each instance accessor
 * goes through createService, which first obtains the client (filling HOST if it is still empty)
 * and then fixes HOST as the base URL, so HOST must hold its final value before the first such
 * call. Every request passes through a header interceptor, then an offline interceptor that
 * consults hasNetworkDirect, and then the disk cache.
 */
package com.obbemex.oa.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.obbemex.oa.App;
import com.obbemex.oa.constants.AppConstants;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetProvider {

    /**
     * Read only when a proxy is created, so changing it later has no effect on proxies already
     * built.
     */
    public static String HOST = "";
    private static NetService service;
    private static ForumService forumService;
    private static VideoService videoService;
    /**
     * Built once and reused by every service, so all of them share its cache, timeouts and
     * interceptors.
     */
    private static OkHttpClient okHttpClient;
    private static MediaType MEDIATYPE = MediaType.parse("application/json; charset=utf-8");
    public static String TOKEN;
    /**
     * hasNetworkDirect stores TYPE_WIFI, TYPE_MOBILE or -1 here, while setCurrentNetworkType can
     * store any int.
     */
    private static int currentNetworkType;
    private final static String TAG = "OkHttp";

    private static final Interceptor REWRITE_RESPONSE_INTERCEPTOR = new Interceptor() {
        @Override public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            String cacheControl = originalResponse.header("Cache-Control");
            // These are substring checks: for example, a header of no-cache becomes public,
            // max-age=10, which lets the cache reuse the response for ten seconds, and any other
            // header is returned untouched.
            if (cacheControl == null || cacheControl.contains("no-store") || cacheControl.contains("no-cache") ||
                    cacheControl.contains("must-revalidate") || cacheControl.contains("max-age=0")) {
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + 10)
                        .build();
            } else {
                return originalResponse;
            }
        }
    };

    /**
     * Runs on each request before the cache, so the Cache-Control header it sets decides how the
     * cache answers.
     */
    private static final Interceptor OFFLINE_INTERCEPTOR = new Interceptor() {
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // When offline, only-if-cached makes OkHttp answer from the cache without using the
            // network, accepting entries up to 28800 seconds stale, or return a 504 response when
            // nothing is stored.
            if (!hasNetworkDirect()) {
                Log.d(TAG, "rewriting request");
                int maxStale = 60 * 60 * 8;  // Offline cache available for 8 hour
                request = request.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
            // Matches the getAreas path in NetService. Because header() replaces any earlier
            // Cache-Control, an offline area request loses only-if-cached and keeps only
            // max-stale=2419200, which accepts a cached copy up to four weeks old.
            if (request.url().toString().contains("api/activityType/listAll?all=1")) {
                Log.d(TAG, "area request, use cache first");
                int maxStale = 60 * 60 * 24 * 28;  // Offline cache available for 4 weeks
                request = request.newBuilder()
                        .header("Cache-Control", "public, max-stale=" + maxStale)
                        .build();
            }

            return chain.proceed(request);
        }
    };

    /**
     * Creates the proxy on the first call and returns that same proxy afterwards; videoInstance
     * and forumInstance follow the same pattern.
     */
    public static NetService instance() {
        if (service == null) {
            service = createService(NetService.class);
        }
        return service;
    }

    /**
     * The client is fetched before the builder reads HOST, so an empty HOST is filled in first;
     * the RxJava2 adapter turns each call into an Observable.
     */
    private static <T> T createService(Class<T> serviceClz) {
        OkHttpClient client = getOkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        return retrofit.create(serviceClz);
    }

    public static VideoService videoInstance() {
        if (videoService == null) {
            videoService = createService(VideoService.class);
        }
        return videoService;
    }

    public static ForumService forumInstance() {
        if (forumService == null) {
            forumService = createService(ForumService.class);
        }
        return forumService;
    }

    /**
     * Returns the stored client when there is one, so the cache directory and timeouts take effect
     * only on the first call.
     */
    @NonNull private static OkHttpClient getOkHttpClient() {
        if (NetProvider.okHttpClient != null) return NetProvider.okHttpClient;
        if (HOST.isEmpty()) HOST = "http://192.168.1.201:8080"; // kept when App set it from "oa.host"
        File httpCacheDirectory = new File(App.getApplication().getCacheDir(), "http_cache");
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        int TIME_OUT = 30 * 1000;
        //缓存
        Cache cache = new Cache(httpCacheDirectory, cacheSize);
        // All three timeouts are 30,000 ms, and retryOnConnectionFailure(false) makes a failed
        // connection surface as an error instead of being retried.
        NetProvider.okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override public Response intercept(Chain chain) throws IOException {
                        if (AppConstants.isDev)
                            Log.d(TAG, chain.request().url().toString());
                        // A null user id or user name is sent as an empty string. The name is
                        // URL-encoded as UTF-8 because OkHttp rejects non-ASCII header values, so
                        // a space becomes +. The secret has no such fallback, and OkHttp rejects a
                        // null header value. Connection: close asks the server to end the
                        // connection after each response.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("userId", App.getUserId_2() == null ? "" : String.valueOf(App.getUserId_2()))
                                .addHeader("userName", App.getUserName() == null ? ""
                                        : URLEncoder.encode(App.getUserName(), "UTF-8"))
                                .addHeader("secret", App.getSecret())
                                .addHeader("Connection", "close")
                                .build();

                        return chain.proceed(request);
                    }
                })
                .addInterceptor(OFFLINE_INTERCEPTOR)
                .cache(cache)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        return NetProvider.okHttpClient;
    }

    public static void setCurrentNetworkType(int currentNetworkType) {
        NetProvider.currentNetworkType = currentNetworkType;
    }

    public static int getCurrentNetworkType() {
        return currentNetworkType;
    }

    /**
     * OFFLINE_INTERCEPTOR calls this on every request, and each call overwrites currentNetworkType
     * as a side effect.
     */
    public static boolean hasNetworkDirect() {
        ConnectivityManager connMgr =
                (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobileNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        int type;
        // Wi-Fi is checked first, so when both Wi-Fi and mobile are connected the recorded type is
        // TYPE_WIFI; any other transport counts as offline.
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            type = ConnectivityManager.TYPE_WIFI;
        } else if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
            // 移动数据处于连接状态
            type = ConnectivityManager.TYPE_MOBILE;
        } else {
            type = -1;
        }
        Log.d("NetWorkStateReceiver", "current network type: " + type);
        currentNetworkType = type;
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE;
    }
}

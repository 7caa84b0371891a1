/*
 * Shows one forum post: a WebView renders the post page from a signed URL built from the post id
 * in the launching intent, and a list below it shows the post's comments fetched page by page.
 * When the page finishes loading, injected script reports the body height back through the "App"
 * bridge so the WebView is resized to its content, and it makes each image open a photo preview.
 * Half a second later the first comment page is requested. Pull-to-refresh reloads the page, which
 * leads back to that same comment reload, and pull-up fetches the next comment page. The like
 * button and the comment dialog post to the server and update the counters and list in place,
 * sharing the fields id, url, page and comment_count.
 */
package com.obbemex.oa.luntan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.base.common.Md5Util;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.AppConstants;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.adapter.GgCommentAdapter;
import com.obbemex.oa.luntan.entity.CommentList;
import com.obbemex.oa.luntan.entity.Parise;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.DialogFragment.CommentDialogFragment;
import com.obbemex.oa.view.DialogFragment.DialogFragmentDataCallback;
import com.obbemex.oa.view.MyListView;
import com.obbemex.oa.view.review_photo.PhotoPreviewActivity;
import com.obbemex.oa.view.scrollview_pull.PullToRefreshLayout;
import com.obbemex.oa.view.scrollview_pull.PullableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 帖子详情页
 */

public class PostDetailAct extends NewBaseActivity implements View.OnClickListener, DialogFragmentDataCallback {
    WebView webView;
    TextView tv_comment, tv_comment_count, tv_useful, tv_share;
    LinearLayout ll_top, viewloader_load;
    private MyListView list_comment;
    GgCommentAdapter adapter;
    List<CommentList> list_comments;
    PullableScrollView scrollView;
    /**
     * Filled by getUrl from id, and later used as the reference host when deciding which links
     * stay inside the WebView; it stays empty when id is empty.
     */
    String url = "";
    /**
     * Comment count as text, taken from the "plnum" extra; makeComment parses it as an int and
     * increments it after a successful post.
     */
    String comment_count;
    /**
     * Zero-based comment page index: load-more increments it before the request, and getComments
     * rolls it back when that page fails or comes back empty.
     */
    int page = 0;
    private TextView tv_comment_empty;
    /**
     * Created with the activity on the main thread, so the delayed comment request runs on the UI
     * thread.
     */
    private Handler handler = new Handler();
    private PullToRefreshLayout my_pull_frame;
    /**
     * Records that the WebView was paused through reflection, so onResume resumes it only after a
     * pause that actually happened.
     */
    boolean isOnPause = false;
    String id = "";

    /**
     * Both extras are read back in findViews; plnum must be an integer string for the count
     * increment in makeComment to parse.
     */
    public static void show(Activity from, String id, String plnum) {
        Intent intent = new Intent(from, PostDetailAct.class);
        intent.putExtra("id", id);
        intent.putExtra("plnum", plnum);
        from.startActivity(intent);
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("帖子内容");
    }

    /**
     * All setup happens here: views, the comment adapter, WebView settings, the bridges, click
     * handlers and the first page load.
     */
    @Override
    protected void findViews() {
        viewloader_load = findViewById(R.id.viewloaderload);
        viewloader_load.setVisibility(View.VISIBLE);
        my_pull_frame = findViewById(R.id.my_pull_frame);
        my_pull_frame.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Only the page is reloaded here; onPageFinished then resets page to 0 and calls
                // getComments("1"), whose response ends the refresh animation.
                webView.loadUrl(url);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request so it asks for the next page; for example, after
                // the first page (0) this asks for page 1.
                page++;
                getComments("2");
            }
        });
        scrollView = findViewById(R.id.scrollView);
        list_comment = findViewById(R.id.list_comment);
        list_comments = new ArrayList<>();
        // The adapter and this activity share list_comments, so every change to the list is
        // followed by notifyDataSetChanged.
        adapter = new GgCommentAdapter((NewBaseActivity) instance, list_comments);
        list_comment.setAdapter(adapter);
        ll_top = findViewById(R.id.ll_top);
        tv_comment_count = findViewById(R.id.tv_commentcount);
        tv_comment_empty = findViewById(R.id.tv_comment_empty);
        webView = findViewById(R.id.web_info_detail);
        WebSettings settings = webView.getSettings();
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Session cookies and cache are dropped before the first load, so each visit to this
        // screen starts the page without them.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        webView.clearCache(true); //清理缓存
        webView.clearHistory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // show() always puts both extras; reading them directly here relies on the activity being
        // launched that way.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        comment_count = bundle.getString("plnum");
        tv_comment_count.setText(comment_count);
        // Must run before loadUrl because it is what fills url.
        getUrl(id);
        Log.e("23232323232323", "findViews: " + url);

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                String pageHost = Uri.parse(PostDetailAct.this.url).getHost();
                if (pageHost != null && pageHost.equalsIgnoreCase(target.getHost())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            @SuppressLint("JavascriptInterface")
            public void onPageFinished(WebView view, String url) {
                // Passes the body height in CSS pixels to the "App" bridge; resize converts it to
                // device pixels.
                webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
                // Click handlers are attached to the img elements of the document just loaded, so
                // they are installed again after every load.
                setWebImageClick(view);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting page to 0 makes getComments replace the list instead of
                        // appending, so a refresh does not duplicate comments.
                        page = 0;
                        getComments("1");
                    }
                }, 500);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any page whose certificate raises an error.
                handler.cancel();
            }
        });
        webView.addJavascriptInterface(new JsCallJavaObj() {
            @Override
            @JavascriptInterface
            public void showBigImg(String url) {
                // The src received from the page is split on ";" into the list handed to the
                // preview, and the start index is always 1.
                Intent i = new Intent(instance, PhotoPreviewActivity.class);
                i.putExtra("currentImageIndex", 1);
                ArrayList<String> imgUrl = StringUtils.getList(url, ";");
                i.putStringArrayListExtra("fileList", imgUrl);
                PostDetailAct.this.startActivity(i);
            }
        }, "jsCallJavaObj");
        // Exposes this activity's @JavascriptInterface methods, i.e. resize, to the page as
        // window.App.
        webView.addJavascriptInterface(this, "App");
        tv_comment = findViewById(R.id.tv_comment);
        tv_useful = findViewById(R.id.tv_useful);
        tv_useful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prise();
            }
        });
        tv_comment_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls past the WebView to the comment list, with 100 px of extra offset.
                scrollView.smoothScrollTo(0, webView.getHeight() + 100);
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog works through the DialogFragmentDataCallback methods below: it reads
                // the initial text with getCommentText and returns the entered text through
                // setCommentText.
                CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
                commentDialogFragment.show(getFragmentManager(), "CommentDialogFragment");
            }
        });

    }

    /**
     * 点赞
     */
    private void Prise() {
        // Toggles the like for this post and adjusts the shown count by one according to the
        // is_praise returned. For example, with "12" shown, "1" gives "13" and selects the button,
        // and "0" gives "11" and deselects it. The label must already hold an integer, which
        // getComments sets from zan_num.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_id", NetBarConfig.getUser().getUser_uuid());
        parameter.put("post_id", id);
        StringRequest request = new StringRequest(1, Url.click_post_praise.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);

                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        String is_praise = JSONUtils.getJSONString(responseResult.getResult(), "is_praise");
                        if (!StringUtils.isEmpty(is_praise)) {
                            if (is_praise.equals("1")) {
                                int count = Integer.parseInt(tv_useful.getText().toString());//点赞数
                                tv_useful.setText(count + 1 + "");
                                tv_useful.setSelected(true);
                            } else if (is_praise.equals("0")) {
                                int count = Integer.parseInt(tv_useful.getText().toString());//点赞数
                                tv_useful.setText(count - 1 + "");
                                tv_useful.setSelected(false);
                            }

                        }
                    } else if (responseResult != null) {
                        // A non-zero code shows the server message and leaves the count unchanged.
                        ToastHelper.shortShow(instance, responseResult.getMsg());
                    }
                }

            }

            // Network failures are ignored, so the like state on screen stays as it was.
            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    private void makeComment(String comments) {
        // Empty text or an empty post id is rejected before any request is sent.
        if (StringUtils.isEmpty(comments)) {
            ToastHelper.shortShow(instance, "评论不能为空");
            return;
        }
        if (StringUtils.isEmpty(id)) {
            ToastHelper.shortShow(instance, "该动态已被删除");
            return;
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("user_id", NetBarConfig.getUser().getUser_uuid());
        parameters.put("post_id", id + "");
        parameters.put("content", comments);

        StringRequest request = new StringRequest(1, Url.comment_post.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        ToastHelper.shortShow(instance, "发布成功");
                        // The count is bumped before the new comment is parsed, so it stays
                        // incremented even when "postComment" is missing and a JSONException
                        // follows. For example, "5" becomes "6".
                        int tempP = Integer.parseInt(comment_count);
                        ++tempP;
                        comment_count = tempP + "";
                        tv_comment_count.setText(tempP + "");
                        try {
                            CommentList commen = JSONUtils.jsonObjectToBean(CommentList.class, responseResult.getResult().getJSONObject("postComment"));
                            if (commen != null) {
                                // The new comment goes to the top of the list, matching the
                                // position the list is moved to just below.
                                list_comments.add(0, commen);
                                adapter.notifyDataSetChanged();
                                tv_comment_empty.setVisibility(View.GONE);
                                list_comment.setSelection(0);
                            }
                            scrollView.smoothScrollTo(0, webView.getHeight() + 100);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (responseResult != null) {
                        ToastHelper.shortShow(instance, responseResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameters);
        request.execute();
    }

    private void setWebImageClick(WebView view) {
        // The injected script makes each img element that exists at this moment call
        // window.jsCallJavaObj.showBigImg with its own src; images added to the page later get no
        // handler.
        String jsCode = "javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].onclick=function(){" +
                "window.jsCallJavaObj.showBigImg(this.src);" +
                "}" +
                "}" +
                "})()";
        webView.loadUrl(jsCode);
    }

    @JavascriptInterface
    public void resize(final float height) {
        // Bridge calls arrive off the UI thread, so the layout change is posted to it.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Width is the full screen width, and height is CSS pixels times density,
                // truncated to an int; for example, 800 at density 2.0 gives 1600 px.
                webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources()
                        .getDisplayMetrics().density)));
                Log.e(TAG, "===========================run: " + (int) (height * getResources()
                        .getDisplayMetrics().density));
            }
        });
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The URL carries post_uuid and a sign, which is the lowercase MD5 of "post_uuid=" + id
     * followed by a fixed suffix. isDev selects the QA host instead of the production one. An
     * empty id leaves url unchanged and shows a toast.
     */
    private void getUrl(String Id) {
        if (!StringUtils.isEmpty(Id)) {
            if (AppConstants.isDev) {
                url = AppConstants.HOST_NAME_QA + "/post/post_detail?post_uuid=" + Id + "&sign=" + Md5Util.encodeLowerCase("post_uuid=" + Id + "SIGN_SALT_PLACEHOLDER");
            } else {
                url = AppConstants.HOST_NAME + "/post/post_detail?post_uuid=" + Id + "&sign=" + Md5Util.encodeLowerCase("post_uuid=" + Id + "SIGN_SALT_PLACEHOLDER");
            }
        } else {
            ToastHelper.shortShow(instance, "Id为空");
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Sets up no caching, software rendering, JavaScript and DOM storage, plus a client that
        // routes links itself.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存：
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("用户单击超连接", url);
                // Any URL containing "tel" anywhere is treated as a call link. The text after the
                // last "/" becomes the ACTION_CALL data; for example, ".../dial/tel:123" gives
                // "tel:123". Without CALL_PHONE permission it is requested with request code 1
                // instead of calling.
                if (url.contains("tel")) {
                    String mobile = url.substring(url.lastIndexOf("/") + 1);
                    Log.e("mobile----------->", mobile);
                    Intent mIntent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse(mobile);
                    mIntent.setData(data);
                    if (ActivityCompat.checkSelfPermission(PostDetailAct.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                        startActivity(mIntent);
                    } else {
                        ActivityCompat.requestPermissions(PostDetailAct.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                }
                // Every link is consumed, so the WebView never navigates by itself under this
                // client.
                return true;
            }
        });
    }


    /**
     * type "1" marks a refresh and "2" a load-more, and each ends its own pull animation: 0 when a
     * non-empty response arrives, 1 on network failure. The like count and state are also
     * refreshed from the "post" object of the same response.
     */
    private void getComments(String type) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("page", page + "");
        parameters.put("post_uuid", id + "");
        parameters.put("user_uuid", NetBarConfig.getUser().getUser_uuid());

        StringRequest request = new StringRequest(1, Url.comment_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    if (type.equals("1")) {
                        my_pull_frame.refreshFinish(0);
                    } else if (type.equals("2")) {
                        my_pull_frame.loadmoreFinish(0);
                    }
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        // The loading overlay is hidden only once a response with code "0"
                        // arrives.
                        viewloader_load.setVisibility(View.GONE);
                        List<CommentList> comments;
                        try {
                            comments = JSONUtils.jsonArrayToListBean(CommentList.class, responseResult.getResult().getJSONArray("commentList"));
                            Parise parise = JSONUtils.jsonObjectToBean(Parise.class, responseResult.getResult().getJSONObject("post"));
                            if (parise != null) {
                                tv_useful.setText(parise.getZan_num());
                                if (parise.getIs_praise().equals("1")) {
                                    tv_useful.setSelected(true);
                                } else if (parise.getIs_praise().equals("0")) {
                                    tv_useful.setSelected(false);
                                }
                            }
                            // Page 0 replaces the list and toggles the empty-state text; later
                            // pages append. An empty later page shows a toast and steps page back,
                            // so the next pull asks for the same page again. For example, page
                            // goes 0 → 1, the server returns no items, and page is back to 0.
                            if (page == 0) {
                                if (comments.size() == 0) {
                                    tv_comment_empty.setVisibility(View.VISIBLE);

                                } else {
                                    tv_comment_empty.setVisibility(View.GONE);
                                }
                                list_comments.clear();
                            } else {
                                if (comments.size() == 0) {
                                    ToastHelper.shortShow(instance, "没有更多了");
                                    page--;
                                }
                            }
                            list_comments.addAll(comments);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                }

            }

            @Override
            public void onFailure(HttpError e) {
                if (type.equals("1")) {
                    my_pull_frame.refreshFinish(1);
                } else if (type.equals("2")) {
                    my_pull_frame.loadmoreFinish(1);
                    // Rolls back the increment made before a failed load-more; a failed refresh
                    // leaves page at 0.
                    page--;
                }
            }
        });
        request.setPostParameters(parameters);
        request.execute();
    }

    /**
     * Declares the method that the anonymous object registered as "jsCallJavaObj" exposes to the
     * page.
     */
    private interface JsCallJavaObj {
        void showBigImg(String url);
    }

    @Override
    public String getCommentText() {
        // Gives the dialog the current text of the comment button as its starting text.
        return tv_comment.getText().toString();
    }

    @Override
    public void setCommentText(String commentTextTemp) {
        // The dialog hands back the entered text here; makeComment validates it and posts it.
        makeComment(commentTextTemp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                // WebView.onPause is called through reflection, and isOnPause is set only if that
                // call did not throw.
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                if (webView != null) {
                    // The flag is cleared after resuming, so a later onResume without a pause in
                    // between does nothing.
                    webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Adds nothing beyond the base class behaviour.
        super.onStop();
    }
}

/*
 * Drives an article detail list whose first row is a WebView showing the page at url and whose
 * later rows are comment views built from CommentWrap items. initData or addArticleComments lay
 * out the rows: position 0 for the page, position 1 from CommentWrap(false, true), then either
 * comments or a CommentWrap(true, false) placeholder. The isEnableWebRefrash flag lets the WebView
 * load url only on the first bind after initData or addNewComment, so rebinding row 0 while
 * scrolling does not reload the page. Page-load results, image taps and image long presses leave
 * through events posted on EventBusManager.
 */
package com.obbemex.oa.luntan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dream.base.common.CommonHolder;
import com.dream.base.common.CommonRecyclerAdapter;
import com.dream.base.common.LogUtil;
import com.dream.base.common.ScreenUtils;
import com.obbemex.oa.R;
import com.obbemex.oa.base.EventBusManager;
import com.obbemex.oa.common.JsIntention;
import com.obbemex.oa.luntan.entity.CommentList;
import com.obbemex.oa.luntan.entity.CommentWrap;
import com.obbemex.oa.luntan.event.SavePictureEvent;
import com.obbemex.oa.luntan.event.WebViewImagesEvent;
import com.obbemex.oa.luntan.event.WebViewLoadingStatus;
import com.obbemex.oa.luntan.widget.ArticleCommentView;

import java.util.List;

public class InfoDetailAdapter extends CommonRecyclerAdapter<CommentWrap> {
    private String TAG = "InfoDetailAdapter";
    /**
     * Its height sizes the empty-comments placeholder in CommentHolder.
     */
    private RecyclerView recyclerView;
    //评论列表更新时，是否刷新webview
    private boolean isEnableWebRefrash = false;
    /**
     * Posts the delayed page-loaded event.
     */
    private Handler handler = new Handler();
    /**
     * Read when row 0 is bound, not when its holder is built; addNewComment replaces it before
     * notifying.
     */
    private String url;

    public InfoDetailAdapter(RecyclerView recyclerView, String url) {
        this.recyclerView = recyclerView;
        this.url = url;
    }

    @Override
    public CommonHolder<CommentWrap> setViewHolder(ViewGroup parent, int viewType) {
        CommonHolder holder;
        // Type 0 is returned only for position 0, as set by getItemViewType.
        if (viewType == 0) {
            holder = new WebViewHolder(parent.getContext(), parent, url);
        } else {
            //处理评论数据
            ArticleCommentView view = new ArticleCommentView(parent.getContext());
            holder = new CommentHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Resets to three rows and arms the page load; row 2 is the placeholder that addNewComment
     * checks with isEmptyView. No notify call is made here, so the caller refreshes the adapter.
     */
    public void initData() {
        dataList.clear();
        isEnableWebRefrash = true;
        dataList.add(new CommentWrap(false, false));
        dataList.add(new CommentWrap(false, true));
        dataList.add(new CommentWrap(true, false));
    }

    /**
     * 添加评论
     *
     * @param data
     */
    public void addArticleComments(List<CommentList> data) {
        // The old size is recorded before the list is rebuilt, because the change notifications
        // below are computed from it. An empty data list yields the placeholder row instead of
        // comments, giving three rows; data must not be null.
        int oldSize = dataList.size();
        dataList.clear();
        dataList.add(new CommentWrap(false, false));
        dataList.add(new CommentWrap(false, true));
        if (data.size() > 0) {
            for (CommentList comment : data) {
                dataList.add(new CommentWrap(comment));
            }
        } else {
            dataList.add(new CommentWrap(true, false));
        }
        // Position 0 is left out, so the WebView row is not rebound. Rows kept are changed, and
        // the rest are reported as inserted or removed. Example: 4 comments after 3 rows give
        // range (1, 2) changed and (3, 3) inserted.
        notifyItemRangeChanged(1, Math.min(oldSize, dataList.size()) - 1);
        if (dataList.size() > oldSize) {
            notifyItemRangeInserted(oldSize, dataList.size() - oldSize);
        } else if (dataList.size() < oldSize) {
            notifyItemRangeRemoved(dataList.size(), oldSize - dataList.size());
        }
    }

    /**
     * 添加一条评论
     *
     * @param comment
     */
    public void addNewComment(CommentList comment, String url) {
        this.url = url;
        // The placeholder is dropped only when it is the sole row after the divider.
        if (dataList.size() == 3 && dataList.get(2).isEmptyView()) {
            dataList.remove(2);
        }
        // New comments go to index 2, just below the divider, so the newest is listed first; the
        // armed flag and full refresh make row 0 reload the new url.
        dataList.add(2, new CommentWrap(comment));
        isEnableWebRefrash = true;
        notifyDataSetChanged();
    }

    private class CommentHolder extends CommonHolder<CommentWrap> {
        private ArticleCommentView articleCommentView;

        public CommentHolder(ArticleCommentView itemView) {
            super(itemView);
            articleCommentView = itemView;
        }

        @Override
        public void bindData(CommentWrap commentWrap) {
            articleCommentView.setData(commentWrap);

            if (commentWrap.isEmptyView()) {
                // The placeholder fills the list height minus the status bar, 60dp and 20 px; e.g.
                // a 1920 px list, a 72 px status bar and 180 px from dip2px give 1648.
                int height = recyclerView.getHeight() - ScreenUtils.getStatusBarHeight(getContext()) - ScreenUtils.dip2px(getContext(), 60f) - 20;
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, height);
                itemView.setLayoutParams(params);
            }

            if (commentWrap.isDividerView()) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
                itemView.setLayoutParams(params);
            }
            if (commentWrap.getArticleComment() != null) {
                int position = getLayoutPosition();
                // A comment row shows its divider unless it is the last row or sits at position 0.
                if (position != dataList.size() - 1 && position != 0) {
                    articleCommentView.isShowDivider(true);
                } else {
                    articleCommentView.isShowDivider(false);
                }
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
                itemView.setLayoutParams(params);
            }

        }
    }

    private class WebViewHolder extends CommonHolder {
        private WebView webView;

        public WebViewHolder(Context context, ViewGroup root, String url) {

            super(context, root, R.layout.info_item_detail_webview);
        }

        @Override
        public void bindView() {
            // The layout's root view must be a WebView for this cast; JavaScript is enabled so the
            // scripts injected after each page load can run.
            webView = (WebView) itemView;
            webView.setFocusable(false);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
        }

        @Override
        public void bindData(Object o) {
            //供网页中的js调用java方法
            webView.addJavascriptInterface(new JsIntention(), "dyl");

            webView.setWebChromeClient(new WebChromeClient() {
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Image handlers are injected first; 800 ms later the page is reported as
                    // loaded through WebViewLoadingStatus(true).
                    addImageClickListener(view);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBusManager.getInstance().post(new WebViewLoadingStatus(true));
                        }
                    }, 800);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Only the article itself failing counts; a missing image or script does not.
                    if (request.isForMainFrame()) {
                        EventBusManager.getInstance().post(new WebViewLoadingStatus(false));
                    }
                }

                //点击图片
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean isBack = false;
                    LogUtil.i(TAG, "图片" + url);
                    // Image taps navigate to image-preview: plus the src through
                    // registerImageClickAction; those URLs become a WebViewImagesEvent, and true
                    // stops the WebView from loading them, while any other URL returns false and
                    // loads normally.
                    if (url.contains("image-preview")) {
                        LogUtil.i(TAG, url);
                        EventBusManager.getInstance().post(new WebViewImagesEvent(0, url));
                        //需要将这个设置为true
                        isBack = true;
                    }
                    return isBack;
                }


                // Both function definitions are loaded before the calls that use them. getImages
                // joins every img src with commas, e.g. a.png and b.png give "a.png,b.png", and
                // passes the string to window.dyl; registerImageClickAction sets each image's
                // onclick to navigate to image-preview: plus its src.
                private void addImageClickListener(WebView webView) {
                    String jsStr1 = "function getImages(){var objs = document.getElementsByTagName(\"img\");var imgScr = '';for(var i=0;i<objs.length;i++){if(i == 0){imgScr = imgScr + objs[i].src;}else {imgScr = imgScr + ',' + objs[i].src;}};window.dyl.webViewImagesStr(imgScr);};";
                    webView.loadUrl("javascript:" + jsStr1);
                    String jsStr2 = "function registerImageClickAction(){var imgs=document.getElementsByTagName(\"img\");var length=imgs.length;for(var i=0;i<length;i++){img=imgs[i];img.onclick=function(){window.location.href='image-preview:'+this.src}}}";
                    webView.loadUrl("javascript:" + jsStr2);
                    webView.loadUrl("javascript:getImages()");
                    webView.loadUrl("javascript:registerImageClickAction()");
                }


            });
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press on an image posts its URL, taken from getExtra, as a
                    // SavePictureEvent and consumes the press; other hit types return false and
                    // keep default handling.
                    WebView.HitTestResult result = ((WebView) view).getHitTestResult();
                    int type = result.getType();
                    if (type == WebView.HitTestResult.IMAGE_TYPE) {
                        String imgUrl = result.getExtra();
                        EventBusManager.getInstance().post(new SavePictureEvent(imgUrl));
                        return true;
                    }
                    return false;
                }
            });
            // The flag is cleared before loading, so later binds of row 0 leave the current page
            // in place.
            if (isEnableWebRefrash) {
                isEnableWebRefrash = false;
                webView.loadUrl(url);
            }
        }

    }


}

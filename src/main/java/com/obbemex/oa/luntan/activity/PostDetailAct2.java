/*
 * Shows one forum post: a list whose adapter is built with a signed detail-page address, a praise
 * toggle, a comment box and paged loading of comments. The post id and comment count come from the
 * launching intent and are stored in fields that the request callbacks later read and update. The
 * first page is requested from initData, and pull-up loads further pages through
 * CommentRequestByPage, with responses arriving in one listener. initData needs findViews to have
 * run and articleUrl to be set, because it shows the loading view and creates the adapter.
 * Web-view events for load status and pictures are received only while the screen is registered
 * with the event bus, from onResume to onStop.
 */
package com.obbemex.oa.luntan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.base.BaseActivity;
import com.dream.base.common.KeyBoardUtil;
import com.dream.base.common.LogUtil;
import com.dream.base.common.Md5Util;
import com.dream.base.common.PageRequestListener;
import com.dream.base.common.ResponseResult;
import com.dream.base.common.ToastUtil;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.EventBusManager;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.common.LoginCheckListener;
import com.obbemex.oa.common.RefreshHeader;
import com.obbemex.oa.constants.AppConstants;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.adapter.InfoDetailAdapter;
import com.obbemex.oa.luntan.entity.ArticleDetailInfo;
import com.obbemex.oa.luntan.entity.CommentList;
import com.obbemex.oa.luntan.event.WebViewImagesEvent;
import com.obbemex.oa.luntan.event.WebViewLoadingStatus;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.review_photo.PhotoPreviewActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * @Title: PostDetailAct2
 * @Description: 帖子详情界面
 */
public class PostDetailAct2 extends BaseActivity {
    /**
     * Holds the id of the open post from getExtraData until onDestroy sets it back to null.
     */
    public static String currentId = null;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private InfoDetailAdapter mAdapter;
    private LinearLayout mCommentCount;
    private LinearLayout mProCount;
    private TextView mCommentCountTv;
    private TextView mProCountTv;
    private EditText mInputEditText;
    private TextView mCommentButton;
    private Button mTestButton;
    private TextView mInputButton;
    private RelativeLayout mInputContainer;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private LinearLayout mShareBtn;
    private LinearLayout mCollection;
    private ImageView mCollectionIV;
    protected InputMethodManager inputMethodManager;
    private String currentArticleId;
    private String currentArticleTitle;
    private String shopId;
    private User currentUser;
    private ArticleDetailInfo detailInfo;
    private RelativeLayout mLoadingView;

    private final int requestLogin = 0x00000001;
    private final int requestLoginAndOpenShop = 0x00000002;
    private List<String> webViewImagesData = new ArrayList<>();
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    private List<CommentList> commentList = new ArrayList<>();//评论列表
    private boolean isCollected = false;
    private boolean isProed = false;
    private CommentRequestByPage commentRequestByPage;
    private ImageView mProIv;
    private String savePath;
    private long recipientUserId;
    private final int saveImageSuccess = 0x00000001;
    private final int saveImageFailure = 0x00000002;
    private String articleUrl;
    private String comment_count = "";

    /**
     * 图片保存结果提示
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Turns a save result into a toast; for saveImageSuccess, msg.obj must be the saved
            // path as a String.
            switch (msg.what) {
                case saveImageSuccess: {
                    String savedPath = (String) msg.obj;
                    ToastUtil.showShort(instance, "图片保存到：" + savedPath);
                    break;
                }
                case saveImageFailure:
                    ToastUtil.showShort(instance, "保存图片失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here and unregistration in onStop bracket each visible period, so the two
        // onEvent methods below run only within it.
        EventBusManager.getInstance().register(PostDetailAct2.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusManager.getInstance().unregister(PostDetailAct2.this);
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("帖子内容");
        commonTitleView.setOnLiftClick(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed before finishing so it does not stay open over the
                // previous screen.
                KeyBoardUtil.closeKeybord(mInputEditText, instance);
                finish();
            }
        });
    }

    @Override
    protected void getExtraData() {
        Bundle bundle = getIntent().getExtras();
        // "plnum" is kept as text and is parsed as an int when a comment succeeds, so it must hold
        // a whole number.
        comment_count = bundle.getString("plnum");
        currentArticleId = bundle.getString("id");
        currentId = currentArticleId;
        // Type "1" is used for the first load; after a comment is posted the address is rebuilt
        // with type "0".
        articleUrl = getUrl(currentArticleId, "1");
    }

    /**
     * The host depends on AppConstants.isDev, and sign is the lowercase MD5 of the query text plus
     * a fixed suffix. For example, id "abc" and type "1" give
     * post_uuid=abc&type=1&sign=md5("post_uuid=abc&type=1" + suffix). An empty id shows a toast
     * and returns "".
     */
    private String getUrl(String Id, String type) {
        String url = "";
        if (!StringUtils.isEmpty(Id)) {
            if (AppConstants.isDev) {
                url = AppConstants.HOST_NAME_QA + "/post/post_detail?post_uuid=" + Id + "&type=" + type + "&sign=" + Md5Util.encodeLowerCase("post_uuid=" + Id + "&type=" + type + "SIGN_SECRET_PLACEHOLDER");
            } else {
                url = AppConstants.HOST_NAME + "/post/post_detail?post_uuid=" + Id + "&type=" + type + "&sign=" + Md5Util.encodeLowerCase("post_uuid=" + Id + "&type=" + type + "SIGN_SECRET_PLACEHOLDER");
            }
            Log.e("456765445", "getUrl: " + url);
        } else {
            ToastHelper.shortShow(instance, "Id为空");
        }
        return url;

    }

    @Override
    protected void findViews() {
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.info_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.info_recyclerView);
        mLoadingView = (RelativeLayout) findViewById(R.id.load_container);
        mCommentCount = (LinearLayout) findViewById(R.id.ll_comment_count);
        mProCount = (LinearLayout) findViewById(R.id.ll_pro_count);
        mCommentCountTv = (TextView) findViewById(R.id.tv_comment_count);
        mProCountTv = (TextView) findViewById(R.id.tv_pro_count);
        mInputContainer = (RelativeLayout) findViewById(R.id.input_container);
        mInputEditText = (EditText) findViewById(R.id.et_comment_input);
        // The watcher only restyles the send button; it does not block sending.
        mInputEditText.addTextChangedListener(mTextWatcher);
        mCommentButton = (TextView) findViewById(R.id.btn_comment);
        mInputButton = (TextView) findViewById(R.id.tv_input_button);
        mTestButton = (Button) findViewById(R.id.btn_test);
    }

    @Override
    protected void initData() {
        commentRequestByPage = new CommentRequestByPage();
        // The paged request reports through this one listener, and only the first element of the
        // result list is read.
        commentRequestByPage.setRequestListener(new PageRequestListener<ResponseResult<ArticleDetailInfo>>() {
            @Override
            public void onSuccess(int currentPage, boolean isLoadMore, List<ResponseResult<ArticleDetailInfo>> result) {
                ResponseResult<ArticleDetailInfo> responseResult = result.get(0);

                if (responseResult.getCode() == 0) {
                    detailInfo = responseResult.getResult();
                    // A load-more appends the new page to the local list and hands the whole
                    // accumulated list to the adapter. An empty page only shows "no more data".
                    if (isLoadMore) {
                        if (detailInfo.getCommentList().size() > 0) {
                            commentList.addAll(detailInfo.getCommentList());
                            mAdapter.addArticleComments(commentList);
                            initArticleView();
                        } else {
                            ToastUtil.showShort(instance, "没有更多数据");
                        }
                    } else {
                        // A fresh load clears the list first, so a reload does not duplicate
                        // comments.
                        commentList.clear();
                        commentList.addAll(detailInfo.getCommentList());
                        mAdapter.addArticleComments(commentList);
                        initArticleView();
                    }

                } else {
                    ToastUtil.showShort(instance, responseResult.getMsg() + "");

                }
                // This runs after both success and error codes, so the footer spinner always
                // stops.
                dismissRefreshDialog();
            }

            @Override
            public void onFailure(int currentPage, String errorMsg) {
                ToastUtil.showShort(instance, errorMsg);
                dismissRefreshDialog();

            }
        });

        // The overlay stays up until a successful WebViewLoadingStatus event hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        RefreshHeader headerView = new RefreshHeader(instance);
        LoadingView footerView = new LoadingView(instance);
        mTwinklingRefreshLayout.setHeaderView(headerView);
        mTwinklingRefreshLayout.setBottomView(footerView);
        // Pull-down refresh is off, so in practice only load-more reaches the refresh listener.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        initRecyclerView();
        requestCommentAndCount(false);

    }

    /**
     * The parameter means "load more" and shadows the isLoading field; the field is set by the
     * refresh listener instead.
     */
    private void requestCommentAndCount(boolean isLoading) {
        commentRequestByPage.request(isLoading, currentArticleId);
    }

    /**
     * 隐藏下拉刷新对话框
     */
    private void dismissRefreshDialog() {
        // Each flag is reset once it is handled, so a later response does not end the same gesture
        // twice.
        if (isLoading) {
            isLoading = false;
            mTwinklingRefreshLayout.finishLoadmore();
        }
        if (isRefreshing) {
            isRefreshing = false;
            mTwinklingRefreshLayout.finishLoadmore();
        }
    }

    private void initArticleView() {
        String praiseCount = detailInfo.getPost().getZan_num();
        // The comment count comes from the local comment_count, not from the response, so it
        // reflects the intent extra plus comments posted here.
        mCommentCountTv.setText("" + comment_count);
        mProCountTv.setText(praiseCount);
        // Only "1" counts as praised; any other value clears the selected state.
        if (detailInfo.getPost().getIs_praise().equals("1")) {
            isProed = true;
            mProCountTv.setSelected(true);
        } else {
            mProCountTv.setSelected(false);
        }
    }

    @Override
    protected void setListeners() {

        mProCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                requestProArticle();
            }
        });


        // The click is wrapped in LoginCheckListener with the requestLogin code, and the input box
        // opens from the inner listener.
        mInputButton.setOnClickListener(new LoginCheckListener(instance, requestLogin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // recipientUserId is reset to 0 each time the box is opened from this button.
                recipientUserId = 0;
                mInputContainer.setVisibility(View.VISIBLE);
                mInputEditText.requestFocus();
                KeyBoardUtil.openKeybord(mInputEditText, instance);
            }
        }));

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

                isRefreshing = true;
                requestCommentAndCount(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {


                isLoading = true;
                requestCommentAndCount(true);
            }
        });


        mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means text made only of spaces is rejected, even though the watcher
                // highlights the button for it.
                String comment = mInputEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    requestComment(comment);
                    // The box is cleared and hidden at once, without waiting for the server reply.
                    mInputEditText.setText("");
                    KeyBoardUtil.closeKeybord(mInputEditText, instance);
                    mInputContainer.setVisibility(View.GONE);
                } else {
                    ToastUtil.showShort(instance, "评论不能为空");
                }
            }
        });
        mCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This scrolls to adapter position 1 and places that item 200 pixels below the top
                // of the list.
                linearLayoutManager.scrollToPositionWithOffset(1, 200);
            }
        });


    }

    /**
     * 赞
     */
    private void requestProArticle() {
        // The server replies with the new state, which arrives as is_praise and is passed to
        // updateProNumber; the code here is compared as the string "0".
        StringRequest request = new StringRequest(1, Url.click_post_praise.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {

                if (!StringUtils.isEmpty(response)) {
                    com.obbemex.oa.bean.ResponseResult result = JSONUtils.jsonObjectToBean(com.obbemex.oa.bean.ResponseResult.class, response);
                    if (result != null) {
                        if (result.getCode().equals("0")) {
                            String is_praise = JSONUtils.getJSONString(result.getResult(), "is_praise");
                            updateProNumber(is_praise);

                        } else {
                            ToastUtil.showShort(instance, result.getMsg() + "");

                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });

        request.addPostParameter("user_id", NetBarConfig.getUser().getUser_uuid());
        request.addPostParameter("post_id", currentArticleId);
        request.execute();
    }


    private void updateProNumber(String isParise) {

        // The count is read back from the TextView; text that is empty or does not parse leaves it
        // at 0.
        String temp = mProCountTv.getText().toString();
        int proCount = 0;
        if (!TextUtils.isEmpty(temp)) {
            try {
                proCount = Integer.parseInt(temp);
            } catch (Exception e) {

            }
        }
        // For example, shown "12" with "1" becomes 13, and with "0" becomes 11. Any other value
        // keeps the number but still rewrites the text.
        if (isParise.equals("1")) {
            proCount = proCount + 1;
            isProed = true;
            mProCountTv.setSelected(true);
        } else if (isParise.equals("0")) {
            proCount = proCount - 1;
            isProed = false;
            mProCountTv.setSelected(false);
        }

        mProCountTv.setText("" + proCount);
        // initArticleView, run again after a comment, shows the loaded post's praise
        if (detailInfo != null) {
            detailInfo.getPost().setZan_num("" + proCount);
            detailInfo.getPost().setIs_praise(isParise);
        }
    }

    /**
     * 评论
     *
     * @param commentText
     */
    private void requestComment(String commentText) {
        // With no logged-in user, nothing is sent and no message is shown.
        final User user = NetBarConfig.getUser();
        if (user != null) {
            // The dialog is dismissed on both the response and the failure path.
            showLoadingDialog();
            StringRequest request = new StringRequest(1, Url.comment_post.getUrl(), new StringRequesetListener() {
                @Override
                public void onResponse(String response) {
                    com.obbemex.oa.bean.ResponseResult result = JSONUtils.jsonObjectToBean(com.obbemex.oa.bean.ResponseResult.class, response);
                    if (result == null) {
                        LogUtil.e(TAG, "数据解析失败...");
                    } else {
                        if (result.getCode().equals("0")) {
                            CommentList tempComment = null;
                            try {
                                // A missing "postComment" object throws JSONException, which is
                                // caught here inside onResponse, so dismissLoadingDialog below
                                // still runs.
                                tempComment = JSONUtils.jsonObjectToBean(CommentList.class, result.getResult().getJSONObject("postComment"));
                                if (tempComment == null) {
                                    ToastUtil.showShort(instance, "评论失败");

                                } else {
                                    ToastUtil.showShort(instance, "评论成功");
                                    NotifyCenter.ishasnewcomment = true;//有新评论

                                    // The head picture is filled in from the current user before
                                    // the comment is handed to the adapter.
                                    tempComment.setComment_user_head_pic(NetBarConfig.getUser().getD_user_head_pic());

                                    articleUrl = getUrl(currentArticleId, "0");
                                    mAdapter.addNewComment(tempComment, articleUrl);
                                    // For example, "5" becomes "6". initArticleView then shows the
                                    // new count, but only once detailInfo has loaded, since it
                                    // reads the post from it.
                                    int count = Integer.parseInt(comment_count);
                                    count = count + 1;
                                    comment_count = "" + count;
                                    if (detailInfo != null) {
                                        initArticleView();
                                    }
                                    // This scrolls to adapter position 2 after the new comment has
                                    // been added.
                                    mRecyclerView.scrollToPosition(2);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil.showShort(instance, result.getMsg() + "");

                        }
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onFailure(HttpError error) {
                    dismissLoadingDialog();
                    LogUtil.e(TAG, "Error : " + error.getMessage());
                }
            });

            request.addPostParameter("user_id", NetBarConfig.getUser().getUser_uuid());
            request.addPostParameter("post_id", currentArticleId);
            request.addPostParameter("content", commentText);
            request.execute();
        }
    }

    /**
     * 评论框监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The check uses untrimmed text: any character gives a white label on comment_btn_bg,
            // and empty text gives grey on et_bg.
            if (!StringUtils.isEmpty(mInputEditText.getText().toString())) {
                mCommentButton.setTextColor(getResources().getColor(R.color.white));
                mCommentButton.setBackground(getResources().getDrawable(R.drawable.comment_btn_bg));
            } else {
                mCommentButton.setTextColor(getResources().getColor(R.color.color_999999));
                mCommentButton.setBackground(getResources().getDrawable(R.drawable.et_bg));
            }
        }
    };
    private int count = 0;

    /**
     * 初始化RecycleView
     */
    private void initRecyclerView() {

        linearLayoutManager = new LinearLayoutManager(instance);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives articleUrl when it is created, so getExtraData must already have
        // set it.
        mAdapter = new InfoDetailAdapter(mRecyclerView, articleUrl);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.initData();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_post_detail2;
    }

    @Override
    protected void hideSoftKeyboard() {
        // The keyboard is hidden only when the window is not already in the hidden soft-input
        // state and a view has focus to give a window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Subscribe
    public void onEvent(WebViewLoadingStatus isLoadSuccess) {
        // A null event and a failed load both show "load failed", and the loading overlay stays
        // visible.
        if (isLoadSuccess != null && isLoadSuccess.isSuccess()) {
            mLoadingView.setVisibility(View.GONE);
        } else {
            ToastUtil.showShort(instance, "加载失败");
        }
    }

    /**
     * (mend: nothing took these) Type 1 lists the page's pictures; type 0 is a tapped picture
     * ("image-preview:" and its address), opened among them in the picture viewer.
     */
    @Subscribe
    public void onEvent(WebViewImagesEvent event) {
        if (event.getType() == 1) {
            // The comma-separated value replaces the whole picture list used for later taps.
            webViewImagesData = StringUtils.getList(event.getValue(), ",");
        } else {
            String src = event.getValue().replaceFirst("^image-preview:", "");
            Intent intent = new Intent(instance, PhotoPreviewActivity.class);
            // indexOf gives -1 for an address not in the list, and max clamps it to 0. For
            // example, in [a, b, c] a tap on b opens index 1, and a tap on d opens index 0.
            intent.putExtra("currentImageIndex", Math.max(0, webViewImagesData.indexOf(src)));
            // The list is wrapped in an ArrayList because putStringArrayListExtra accepts only
            // that type.
            intent.putStringArrayListExtra("fileList", new ArrayList<>(webViewImagesData));
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // While the comment box is open, Back only closes it and stays on the screen.
        if (mInputContainer.getVisibility() == View.VISIBLE) {
            mInputContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentId=null;
    }

}

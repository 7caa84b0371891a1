/*
 * Shows one video's detail screen: it loads the video, its comments and its episode list from the
 * video_detail endpoint, fills the player and the page, and lets the user play, collect, praise,
 * comment, open the brief and download the video. getData is the single entry for loading; its
 * type argument picks refresh or load-more handling of the pull layout and the page counter, and
 * its flag decides whether setData may replace a video already playing. Shared fields such as
 * video, video_uuid, page, mSeekPosition and the comment list tie the request callbacks to the
 * click handlers, so each action posts against whichever episode video_uuid currently names. When
 * loading fails or returns nothing, findIfExist falls back to a finished download of the same
 * uuid. Downloads go through TasksManager and FileDownloader after the cover image is saved on a
 * worker thread.
 */
package com.obbemex.oa.work.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.common.Md5Util;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.AppConstants;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.DialogFragment.CommentDialogFragment;
import com.obbemex.oa.view.DialogFragment.DialogFragmentDataCallback;
import com.obbemex.oa.view.MyListView;
import com.obbemex.oa.view.RecyclerViewClickListener2;
import com.obbemex.oa.view.ScrollRecyclerView;
import com.obbemex.oa.view.UniversalMediaController;
import com.obbemex.oa.view.UniversalVideoView;
import com.obbemex.oa.view.scrollview_pull.PullToRefreshLayout;
import com.obbemex.oa.view.scrollview_pull.PullableScrollView;
import com.obbemex.oa.work.adapter.EpisodeAdapter;
import com.obbemex.oa.work.adapter.VideoCommentAdapter;
import com.obbemex.oa.work.bean.Video;
import com.obbemex.oa.work.db.DBController;
import com.obbemex.oa.work.download.TasksManager;
import com.obbemex.oa.work.download.TasksManagerModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 描述：视频介绍d页面
 */
public class VideoDetailActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback, View.OnClickListener, DialogFragmentDataCallback {

    /**
     * Praise toggle; its selected state mirrors is_praise from the detail load and from each
     * praise response.
     */
    TextView tv_parise;
    TextView tv_comment;

    /**
     * Bundle key under which mSeekPosition survives a recreated activity.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * uuid of the episode every request acts on; set from the intent, then replaced when another
     * episode is chosen.
     */
    String video_uuid = "";
    /**
     * Zero-based comment page sent with each detail request; 0 is the first page, which setData
     * treats as a reset of the comment list.
     */
    int page = 0;
    /**
     * One-based number of the current episode, parsed from the server's several field; 0 until a
     * response sets it.
     */
    int cur_Several = 0;
    String video_name = "";
    String video_path = "";
    String video_cover = "";
    String video_descrip = "";
    /**
     * Position from videoView.getCurrentPosition() saved in onPause and carried across recreation;
     * a value above zero makes play resume by seeking instead of starting fresh and recording a
     * play.
     */
    private int mSeekPosition;
    Video video;
    UniversalVideoView videoView;
    UniversalMediaController mediaController;
    private PullToRefreshLayout my_pull_frame;
    PullableScrollView scrollView;
    FrameLayout fr_pull;
    FrameLayout fr_HorizontalScrollView;
    FrameLayout mVideoLayout;
    //当前播放控件大小
    private int cachedHeight;
    /**
     * Set by onScaleChange; while true, touches on the scroll view are swallowed and back leaves
     * full screen before leaving the screen.
     */
    private boolean isFullscreen;
    TextView tv_episode_count;
    TextView tv_video_viewcount;
    public static ImageView ivPlay;
    public static ImageView ivCover;
    private VideoCommentAdapter commentAdapter;
    /**
     * Backing list of the comment adapter; setData and makeComment change it in place, so the
     * adapter keeps seeing this same instance.
     */
    List<Video.ResultBean.VideoCommentListBean> comments;
    ImageView img_download;
    TextView tv_video_brief;

    LinearLayout ll_back;
    private MyListView list_comment;
    LinearLayout ll_comment;
    private TextView tv_comment_empty;
    /**
     * Episodes of the current video, replaced by each detail response and sent whole to
     * EpisodeActivity.
     */
    List<Video.ResultBean.VideoBean.EpisodeListBean> eposodes;
    ScrollRecyclerView list_episode;
    LinearLayout ll_episode;
    LinearLayout ll_others;
    /**
     * Time in milliseconds of the last click isFastClick let through; static, so it is shared by
     * every instance.
     */
    private static long lastClickTime;
    VideoDetailActivity activity;
    EpisodeAdapter episodeadapter;
    TextView img_collect;
    TextView tv_video_name;
    /**
     * Guards the download button against re-entry while a tap is handled.
     */
    private boolean isclick = false;
    /**
     * Intent extra read in initData; when it is "1", a loaded or downloaded video starts playing
     * on its own. It is not getData's type argument, which shadows it inside that method.
     */
    String type = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetail);
        activity = this;
        //沉浸现在
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up the translucent flags are cleared and content is laid out under the
            // status bar, which is made transparent on API 21 and up; on 19 and 20 only the layout
            // flags apply.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);

            }
        }
        // initView must run first: the request started by initData calls back into my_pull_frame,
        // the video view and the comment adapter that initView creates.
        initView();
        initData();

    }

    /**
     * Without a video_uuid extra no request is made and the page stays empty.
     */
    private void initData() {
        video_uuid = getIntent().getStringExtra("video_uuid");
        type = getIntent().getStringExtra("type");
        if (!StringUtils.isEmpty(video_uuid)) {
            getData(video_uuid, "1", "1");
        }
        Log.e("999999", "initData: " + type);
    }

    /**
     * type "1" finishes a pull-to-refresh and "2" a load-more, and a failed load-more undoes the
     * page++ that onLoadMore made; flag is passed on to setData. Inside this method the video_uuid
     * and type parameters shadow the fields of the same names.
     */
    public void getData(final String video_uuid, final String type, final String flag) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("video_uuid", video_uuid);
        // page is read when the request is built, so callers set it before calling.
        parameter.put("page", page + "");
        StringRequest request = new StringRequest(1, Url.video_detail.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // An empty body is treated like a failure for the player: if nothing is playing, a
                // finished download of this uuid is used instead. The pull layout is not told to
                // finish in this branch.
                if (StringUtils.isEmpty(response)) {
                    if (videoView != null && !videoView.isPlaying()) {
                        findIfExist(video_uuid);
                    }
                } else {
                    if (type.equals("1")) {
                        my_pull_frame.refreshFinish(0);
                    } else if (type.equals("2")) {
                        my_pull_frame.loadmoreFinish(0);
                    }
                    // The parsed response replaces the video field, which praise, comment and
                    // download read later.
                    video = JSONObject.parseObject(response, Video.class);
                    if (video.getCode().equals("0")) {
                        setData(video, flag);
                    } else if (type.equals("2")) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Falls back to a local copy only when nothing is playing, so a running video is
                // not replaced.
                if (videoView != null && !videoView.isPlaying()) {
                    findIfExist(video_uuid);
                }
                if (type.equals("1")) {
                    my_pull_frame.refreshFinish(1);
                } else if (type.equals("2")) {
                    page--;
                    my_pull_frame.loadmoreFinish(1);
                }
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Applies a successful detail response to the player, counters, comments and episode strip.
     * flag "1" sets source and cover only when nothing is playing, so a refresh or load-more
     * leaves running playback alone; flag "2" stops any playback and always loads the new
     * episode's source.
     */
    private void setData(Video video, String flag) {
        Video.ResultBean.VideoBean videobean = video.getResult().getVideo();
        video_name = video.getResult().getVideo().getName();
        video_descrip = video.getResult().getVideo().getTitle();
        if (flag.equals("1")) {
            if (!videoView.isPlaying()) {
                // An empty path hides the play button, since there is nothing to start.
                if (!StringUtils.isEmpty(videobean.getVideo_path())) {
                    videoView.setVideoPath(videobean.getVideo_path());
                    video_path = videobean.getVideo_path();
                    ivPlay.setVisibility(View.VISIBLE);

                } else {
                    ivPlay.setVisibility(View.GONE);

                }
                if (!StringUtils.isEmpty(videobean.getVideo_cover())) {
                    video_cover = videobean.getVideo_cover();
                    ImageLoaderHelper.displayImagebyGlide(ivCover, videobean.getVideo_cover(), activity);
                }
            }
        } else if (flag.equals("2")) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            if (!StringUtils.isEmpty(videobean.getVideo_path())) {
                videoView.setVideoPath(videobean.getVideo_path());
                video_path = videobean.getVideo_path();
                ivPlay.setVisibility(View.VISIBLE);
            } else {
                ivPlay.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(videobean.getVideo_cover())) {
                // The cover is made visible again because playback of the previous episode had
                // hidden it.
                ivCover.setVisibility(View.VISIBLE);
                video_cover = videobean.getVideo_cover();
                ImageLoaderHelper.displayImagebyGlide(ivCover, videobean.getVideo_cover(), activity);
            }

        }


        tv_video_name.setText(videobean.getName());
        // A missing is_collection or is_praise leaves the previous selected state as it was.
        if (!StringUtils.isEmpty(video.getResult().getVideo().getIs_collection())) {
            if (video.getResult().getVideo().getIs_collection().equals("1")) {
                img_collect.setSelected(true);
            } else {
                img_collect.setSelected(false);
            }
        }

        if (!StringUtils.isEmpty(video.getResult().getVideo().getIs_praise())) {
            if (video.getResult().getVideo().getIs_praise().equals("1")) {
                tv_parise.setSelected(true);
            } else {
                tv_parise.setSelected(false);
            }

        }
        // Counts are joined as text, so play 120, praise 8 and comment 3 read "120次播放▪8次点赞▪3次评论".
        tv_video_viewcount.setText(videobean.getPlay_count() + "次播放▪" + videobean.getPraise_count() + "次点赞▪" + videobean.getComment_count
                () + "次评论");

        //处理评论
        List<Video.ResultBean.VideoCommentListBean> list = video.getResult().getVideoCommentList();
        // On page 0 the list is cleared and the empty hint follows the first page. On later pages
        // an empty result shows a toast and decrements page: page 2 empty sets page back to 1, and
        // the next load-more requests 2 again.
        if (page == 0) {
            if (list.size() == 0) {
                tv_comment_empty.setVisibility(View.VISIBLE);
            } else {
                tv_comment_empty.setVisibility(View.GONE);
            }
            comments.clear();
        } else {
            if (list.size() == 0) {
                ToastHelper.shortShow(activity, "没有更多了");
                page--;
            }
        }
        // New comments are appended after those already shown.
        comments.addAll(list);
        commentAdapter.notifyDataSetChanged();
        //处理几集
        eposodes = videobean.getEpisodeList();
        if (!StringUtils.isEmpty((video.getResult().getVideo().getSeveral()))) {

            // Integer.parseInt throws NumberFormatException here if several is not a number.
            cur_Several = Integer.parseInt(video.getResult().getVideo().getSeveral());
        }
        if (eposodes != null && eposodes.size() > 0) {
            ll_episode.setVisibility(View.VISIBLE);
            tv_episode_count.setText("共" + eposodes.size() + "个");
            // A new adapter is built each time so it receives the new cur_Several and can mark the
            // current episode.
            episodeadapter = new EpisodeAdapter(activity, eposodes, cur_Several);
            list_episode.setAdapter(episodeadapter);
            episodeadapter.notifyDataSetChanged();
        } else {
            ll_episode.setVisibility(View.GONE);
        }

        Log.e("77777", "initData: " + type);
        // Reads the type field from the intent, not getData's argument; only "1" auto-plays,
        // following the same start path as the play button.
        if (!StringUtils.isEmpty(type)) {
            if (type.equals("1")) {
                if (mSeekPosition > 0) {
                    // 跳转播放
                    videoView.seekTo(mSeekPosition);
                } else {
                    //播放后服务器记录
                    addRecord();
                    //添加下载的数据
                    findVdFileAndInit();
                    // 自动开始播放
                    videoView.setAutoRotation(true);
                    videoView.enableOrientationDetect();
                    videoView.start();
                }

                ivCover.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
            }
        }

    }

    //初始化控件
    private void initView() {
        // Refresh resets to page 0 and load-more advances page before requesting; both pass flag
        // "1" so a playing video keeps running.
        my_pull_frame = (PullToRefreshLayout) findViewById(R.id.my_pull_layout);
        my_pull_frame.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 0;
                getData(video_uuid, "1", "1");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                getData(video_uuid, "2", "1");
            }
        });
        scrollView = (PullableScrollView) findViewById(R.id.pull_scrollView);
        // Returning true in full screen consumes every touch, so the page behind cannot scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isFullscreen) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
        ll_comment = (LinearLayout) findViewById(R.id.ll_pinglun);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        videoView.setMediaController(mediaController);
        // setVideoAreaSize posts its work, so the height is set only after layout has given the
        // area a width.
        setVideoAreaSize();
        videoView.setVideoViewCallback(this);
        tv_video_name = (TextView) findViewById(R.id.video_name);
        tv_video_viewcount = (TextView) findViewById(R.id.video_viewcount);
        tv_video_brief = (TextView) findViewById(R.id.video_brief);
        tv_video_brief.setOnClickListener(this);
        list_comment = (MyListView) findViewById(R.id.list_videocomment);
        // comments is created before the adapter that holds it and never reassigned, so later
        // clear and add calls reach the adapter.
        comments = new ArrayList<Video.ResultBean.VideoCommentListBean>();
        commentAdapter = new VideoCommentAdapter(activity, comments);
        list_comment.setAdapter(commentAdapter);
        tv_comment_empty = (TextView) findViewById(R.id.tv_comment_empty);
        img_download = (ImageView) findViewById(R.id.img_download);
        img_download.setOnClickListener(this);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_collect = (TextView) findViewById(R.id.video_collect);
        img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
            }
        });
        tv_parise = (TextView) findViewById(R.id.tv_parise);
        tv_parise.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick ( View view ) {
                Prise();
            }
        } );
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity implements DialogFragmentDataCallback, whose setCommentText passes
                // the entered text to makeComment.
                CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
                commentDialogFragment.show(getFragmentManager(), "CommentDialogFragment");
            }
        });
        // The episode strip starts with an empty list; setData later swaps in a new adapter
        // holding the server's episodes.
        eposodes = new ArrayList<>();
        list_episode = (ScrollRecyclerView) findViewById(R.id.list_episode);
        ll_episode = (LinearLayout) findViewById(R.id.ll_episode);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_episode.setLayoutManager(linearLayoutManager);
        episodeadapter = new EpisodeAdapter(activity, eposodes, cur_Several);
        list_episode.setAdapter(episodeadapter);
        episodeadapter.notifyDataSetChanged();
        list_episode.addOnItemTouchListener(new RecyclerViewClickListener2(activity, list_episode, new RecyclerViewClickListener2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // cur_Several is one-based and position zero-based, so with several "3" a tap on
                // position 2 is the current episode and does nothing.
                if (cur_Several - 1 != position) {
                    video_uuid = eposodes.get(position).getUuid();
                    // Flag "2" forces the player to stop and load the chosen episode even while
                    // playing. video_uuid is updated first so collect, praise, comment and the
                    // brief link act on the new episode, whose comments start at their first page.
                    page = 0;
                    getData(eposodes.get(position).getUuid(), "1", "2");
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        ll_others = (LinearLayout) findViewById(R.id.ll_others);
        fr_pull = (FrameLayout) findViewById(R.id.fr_pull);
        fr_HorizontalScrollView = (FrameLayout) findViewById(R.id.fr_episode);
        tv_episode_count = (TextView) findViewById(R.id.eposode_count);
        tv_episode_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, EpisodeActivity.class);
                // Sends the current episode number as text and the episode list as Serializable;
                // request code 1009 is matched in onActivityResult.
                intent.putExtra("position", cur_Several + "");
                intent.putExtra("eposodes", (Serializable) eposodes);
                startActivityForResult(intent, 1009);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts a collection toggle for video_uuid; the server's is_collection decides the button
     * state. Only a successful collect shows a toast, and a failed request changes nothing.
     */
    private void collect() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("collector_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("department_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("video_id", video_uuid);
        parameter.put("type", "5");
        StringRequest request = new StringRequest(1, Url.chat_collection.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        String is_collection = JSONUtils.getJSONString(responseResult.getResult(), "is_collection");
                        if (!StringUtils.isEmpty(is_collection)) {
                            if (is_collection.equals("1")) {
                                img_collect.setSelected(true);
                                ToastHelper.shortShow(activity, "收藏成功");
                            } else if (is_collection.equals("0")) {
                                img_collect.setSelected(false);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * Posts a praise toggle and mirrors is_praise; the local praise count then moves by one so the
     * counter line updates without reloading, e.g. "12" becomes 13 on praise and 11 on unpraise.
     */
    private void Prise ( ) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put( "user_uuid", NetBarConfig.getUser().getUser_uuid() );
        parameter.put( "video_uuid", video_uuid );
        StringRequest request = new StringRequest( 1, Url.praise_video.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse ( String response ) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean( ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        String is_praise = JSONUtils.getJSONString(responseResult.getResult(), "is_praise" );
                        if (!StringUtils.isEmpty(is_praise) ) {
                            if (is_praise.equals("1")) {
                                tv_parise.setSelected(true);
                                //赞数量加1
                                String parise_count = video == null || video.getResult() == null ? null : video.getResult().getVideo().getPraise_count();
                                if (!StringUtils.isEmpty( parise_count )) {
                                    int par_count = Integer.parseInt( parise_count ) +1;
                                    video.getResult().getVideo().setPraise_count(par_count + "" );
                                    tv_video_viewcount.setText(video.getResult().getVideo().getPlay_count() + "次播放▪" + video.getResult().getVideo().getPraise_count() + "次点赞▪" + video.getResult().getVideo().getComment_count() + "次评论");
                                }
                            } else if (is_praise.equals("0")) {
                                tv_parise.setSelected( false );
                                //赞数量减1
                                String parise_count = video == null || video.getResult() == null ? null : video.getResult().getVideo().getPraise_count();
                                if (!StringUtils.isEmpty( parise_count )) {
                                    int par_count = Integer.parseInt( parise_count ) -1;
                                    video.getResult().getVideo().setPraise_count(par_count + "" );
                                    tv_video_viewcount.setText(video.getResult().getVideo().getPlay_count() + "次播放▪" + video.getResult().getVideo().getPraise_count() + "次点赞▪" + video.getResult().getVideo().getComment_count() + "次评论");
                                }
                            }
                        }
                    } else if (responseResult != null) {
                        // A non-zero code shows the server's message to the user.
                        ToastHelper.shortShow( activity, responseResult.getMsg() );
                    }
                }

            }

            @Override
            public void onFailure ( HttpError error ) {

            }
        } );
        request.setPostParameters( parameter );
        request.execute();
    }

    /**
     * Empty text is rejected locally with a toast and no request is sent.
     */
    private void makeComment(String comment) {
        if (StringUtils.isEmpty(comment)) {
            ToastHelper.shortShow(activity, "评论不能为空");
        } else {
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
            parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
            parameter.put("video_uuid", video_uuid);
            parameter.put("content", comment);
            StringRequest request = new StringRequest(1, Url.comment_video.getUrl(), new StringRequesetListener() {
                @Override
                public void onResponse(String response) {
                    if (!StringUtils.isEmpty(response)) {
                        ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                        if (responseResult != null && responseResult.getCode().equals("0")) {
                            //解析result放到videocomment中
                            try {
                                ToastHelper.shortShow(activity, "发布成功");
                                // The new comment is read from result.videoComment; a
                                // JSONException while reading it skips the count and list update,
                                // though the success toast has already shown.
                                Video.ResultBean.VideoCommentListBean comment = JSONUtils.jsonObjectToBean(Video.ResultBean.VideoCommentListBean.class, responseResult.getResult().getJSONObject("videoComment"));
                                //评论数量+1
                                String comment_count = video == null || video.getResult() == null ? null : video.getResult().getVideo().getComment_count();
                                if (!StringUtils.isEmpty( comment_count )) {
                                    int cmm_count = Integer.parseInt( comment_count ) +1;
                                    video.getResult().getVideo().setComment_count(cmm_count + "" );
                                    tv_video_viewcount.setText(video.getResult().getVideo().getPlay_count() + "次播放▪" + video.getResult().getVideo().getPraise_count() + "次点赞▪" + video.getResult().getVideo().getComment_count() + "次评论");
                                }
                                if (comment != null) {
                                    // Inserted at index 0 so the newest comment comes first; the
                                    // empty hint is hidden since the list now holds at least one
                                    // entry.
                                    comments.add(0, comment);
                                    commentAdapter.notifyDataSetChanged();
                                    tv_comment_empty.setVisibility(View.GONE);
                                    list_comment.setSelection(comments.size() - 1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(HttpError error) {

                }
            });
            request.setPostParameters(parameter);
            request.execute();
        }

    }

    /**
     * Keeps the video area at a 720:405 ratio of its measured width, posted so layout has given it
     * a width first, e.g. 1080 px wide gives 1080 × 405 / 720 = 607.5, truncated to 607.
     * cachedHeight is kept for leaving full screen.
     */
    private void setVideoAreaSize() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                //当前操作的宽高
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                videoView.requestFocus();
            }
        });
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // In full screen the rest of the page is hidden and the video area fills its parent;
        // leaving it restores cachedHeight from setVideoAreaSize.
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {

            fr_pull.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);


        } else {
            fr_pull.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        ivPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        ivCover.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen and only a second back leaves the screen.
        if (this.isFullscreen) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                Log.e("111ssss", "Position=: " + mSeekPosition);
                // A saved position means playback was interrupted, so it resumes by seeking
                // without recording another play; otherwise the play is recorded, the source is
                // switched to a finished download when one exists, and playback starts with
                // orientation-driven rotation.
                if (mSeekPosition > 0) {
                    // 跳转播放
                    videoView.seekTo(mSeekPosition);
                    videoView.start();
                } else {
                    //播放后服务器记录
                    addRecord();
                    //添加下载的数据
                    findVdFileAndInit();
                    // 自动开始播放
                    videoView.setAutoRotation(true);
                    videoView.enableOrientationDetect();
                    videoView.start();
                }

                // Cover and button are hidden at once, before the player reports onStart.
                ivCover.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);

                break;
            case R.id.img_download:
                // isclick blocks repeated taps while a tap is being handled, and is reset once
                // the tap is handled, whatever it did.
                if (!isclick) {
                    //添加到任务中
                    isclick = true;
                    // Needs a loaded detail response; a task already known under this uuid stops a
                    // second download.
                    if (video != null && video.getResult() != null) {
                        TasksManagerModel model = findDownloadTask(video.getResult().getVideo().getUuid());
                        if (model != null) {
                            ToastHelper.shortShow(activity, "已经在下载了" );
                        } else {
                            // The download starts only when both a video path and a cover URL
                            // exist; the cover is fetched on a new thread first.
                            if(!StringUtils.isEmpty(video_path) && !StringUtils.isEmpty(video.getResult().getVideo().getVideo_cover()) ) {
                                new Thread(networkTask).start();
                            }



                        }
                    }
                    isclick = false;

                }
                break;
            case R.id.video_brief:
                getUrl(video_uuid);
                break;

        }
    }


    /**
     * Downloads the cover, saves it as the video uuid plus ".png" and then queues the video
     * download with the saved file's path. An IOException while saving skips queuing entirely.
     */
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            // new Handler() needs a Looper on the creating thread, so one is prepared here.
            // handleMessage then runs on this worker thread, not the main thread, and quits its
            // loop after AddTask.
            Looper.prepare();
            // The cover is fetched from its URL here, on the thread started by the download
            // button.
            Bitmap bitmap = StringUtils.getHttpBitmap(video.getResult().getVideo().getVideo_cover());
            String imageName = video.getResult().getVideo().getUuid() + ".png";
            try {
                File file = StringUtils.saveFile(bitmap, imageName);
                // Stored in a field so the handler below can read it.
                file_videocover = "" + file.getAbsolutePath();
                Log.e("999999", "onClick: " + file_videocover);
                if (StringUtils.isEmpty(file_videocover)) {
                    file_videocover = "";
                }
                new Handler() {
                    @Override
                    public void handleMessage(Message
                                                      msg) {
                        super.handleMessage(msg);
                        AddTask(file_videocover);
                        Looper.myLooper().quit();
                    }

                }.sendEmptyMessage(0);
                Looper.loop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Local path of the saved cover, written by networkTask before AddTask reads it.
     */
    String file_videocover = "";

    /**
     * Registers the download with TasksManager using the fields setData filled, then creates a
     * FileDownloader task for the model's URL and path. A null model or URL ends with isclick
     * cleared; otherwise the task id is stored on the model before start so the download list can
     * match progress to it.
     */
    private void AddTask(String file_videocover) {
        TasksManagerModel taskmodel = TasksManager.getImpl()
                .addTask(video_cover, video_name, video_descrip, file_videocover, video_uuid, video_path);
        if (taskmodel == null) {
            isclick = false;

        } else {
            if (taskmodel.getUrl() == null) {
                isclick = false;
            } else {
                BaseDownloadTask task = FileDownloader.getImpl().create(taskmodel.getUrl())
                        .setPath(taskmodel.getPath())
                        .setCallbackProgressTimes(100);
                taskmodel.setId(task.getId());
                TasksManager.getImpl().addTaskForViewHolder(taskmodel, task);
                task.start();
                ToastHelper.shortShow(activity, "已加入缓存");
            }
        }


    }

    /**
     * Builds the brief link for this uuid with a sign parameter: the lower-case MD5 of
     * "video_uuid=" plus the uuid plus a fixed suffix. The dev flag picks the QA host over the
     * production host; an empty uuid only shows a toast.
     */
    private void getUrl(String video_uuid) {
        if (!StringUtils.isEmpty(video_uuid)) {
            String url = "";
            if (AppConstants.isDev) {
                url = AppConstants.HOST_NAME_QA + "/video/link_brief_intro?video_uuid=" + video_uuid + "&sign=" + Md5Util.encodeLowerCase("video_uuid=" + video_uuid + "SIGN_SALT_PLACEHOLDER");
            } else {
                url = AppConstants.HOST_NAME + "/video/link_brief_intro?video_uuid=" + video_uuid + "&sign=" + Md5Util.encodeLowerCase("video_uuid=" + video_uuid + "SIGN_SALT_PLACEHOLDER");
            }
            // The dialog gets the current video name and the link.
            DialogHelper.showjianjie(activity, video_name, url);
        } else {
            ToastHelper.shortShow(activity, "路径为空");
        }

    }


    /**
     * Tells the server the current video_uuid was played; success is only logged and failures are
     * ignored.
     */
    private void addRecord() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("video_uuid", video_uuid);
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        StringRequest request = new StringRequest(1, Url.play_video.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        Log.e("1111", "onResponse: 播放了" + video_uuid);
                    }
                }

            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1009 and a non-empty uuid reloads the page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1009) {
                if (data != null) {
                    // EpisodeActivity returns the chosen uuid under "video_uuid". Flag "1" keeps
                    // any playback already running. Collect, praise, comment and the brief link
                    // follow the chosen episode, whose comments start at their first page.
                    String uuid = data.getStringExtra("video_uuid");
                    if (!StringUtils.isEmpty(uuid)) {
                        video_uuid = uuid;
                        page = 0;
                        getData(uuid, "1", "1");
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public String getCommentText() {
        return tv_comment.getText().toString();
    }

    @Override
    public void setCommentText(String commentText) {
        Log.e("34567876", "setCommentText: " + commentText);
        makeComment(commentText);

    }

    /**
     * Offline fallback: if a download of uuid has finished, the player points at the local file
     * and the saved cover is shown, and with intent type "1" playback starts as in setData.
     * Unfinished or unknown downloads are only logged.
     */
    private void findIfExist(String uuid) {
        DBController.instance().getAllTasks();
        TasksManagerModel model = findDownloadTask(uuid);
        if (model != null) {
            final int status = TasksManager.getImpl().getStatus(model.getId(), model.getPath());
            if (TasksManager.getImpl().isDownloaded(status)) {
                Log.e("11111", "findIfExist: 000000000");
                ivPlay.setVisibility(View.VISIBLE);
                videoView.setVideoPath(model.getPath());
                if (!StringUtils.isEmpty(model.getFilecover())) {
                    Log.e("88888", "findIfExist: " + model.getFilecover());
                    ImageLoaderHelper.displayImage(ivCover, model.getFilecover());
                }
                if (!StringUtils.isEmpty(type)) {
                    if (type.equals("1")) {
                        if (mSeekPosition > 0) {
                            // 跳转播放
                            videoView.seekTo(mSeekPosition);
                        } else {
                            //播放后服务器记录
                            addRecord();
                            //添加下载的数据
                            findVdFileAndInit();
                            // 自动开始播放
                            videoView.setAutoRotation(true);
                            videoView.enableOrientationDetect();
                            videoView.start();
                        }

                        ivCover.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            } else {
                Log.e("11111", "findIfExist: 1111111");
            }
        } else {
            Log.e("11111", "findIfExist: 333333");
        }
    }

    /**
     * Chooses the playback source: the network path when no download task exists, the local file
     * when the task has finished, and otherwise the source already set stays.
     */
    private void findVdFileAndInit() {

        if (video != null && video.getResult() != null) {
            TasksManagerModel model = findDownloadTask(video.getResult().getVideo().getUuid());
            if (model == null) {
                videoView.setVideoPath(video.getResult().getVideo().getVideo_path());
            } else {
                final int status = TasksManager.getImpl().getStatus(model.getId(), model.getPath());
                if (TasksManager.getImpl().isDownloaded(status)) {
                    videoView.setVideoPath(model.getPath());
                }
            }
        }
    }

    /**
     * The id is FileDownloadUtils.generateId with the uuid as both URL and path, so a task is
     * found only when TasksManager holds one under that same id.
     */
    private TasksManagerModel findDownloadTask(String uuid) {
        final int id = FileDownloadUtils.generateId(uuid, uuid);
        return TasksManager.getImpl().getById(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved value is mSeekPosition as captured in onPause; the position logged here is not
        // what is stored.
        super.onSaveInstanceState(outState);
        Log.d("111", "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // A restored position above zero makes the play button and auto-play resume by seeking.
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
        Log.d("111", "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("111", "onPause ");
        // Only a playing video saves its position and is paused; a stopped or paused player leaves
        // mSeekPosition as it was.
        if (videoView != null && videoView.isPlaying()) {
            mSeekPosition = videoView.getCurrentPosition();
            Log.d("111", "onPause mSeekPosition=" + mSeekPosition);
            videoView.pause();
        }

    }

    /**
     * Returns true for a click less than 5000 ms after the last accepted one, without moving the
     * mark; e.g. accepted at 10000, a click at 13000 is fast, one at 15000 is not and becomes the
     * new mark. synchronized guards the shared static field.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 5000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
